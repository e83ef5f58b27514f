/*
 * Declares the back-end HTTP endpoints as a Retrofit service. Each method maps to a fixed path and
 * returns a Call, which the caller executes or enqueues. User-account endpoints send all their
 * inputs as query parameters, together with a key. Task list, count and save endpoints send a
 * request object as the body, encoded by the converter of the Retrofit instance that builds this
 * service. Image upload is the one multipart request, and the dictionary lookup carries a cache
 * header.
 */
package com.lordaza.chuck.gps.api;

import com.lordaza.chuck.gps.bean.request.RequestAddTask;
import com.lordaza.chuck.gps.bean.request.RequestTasking;
import com.lordaza.chuck.gps.bean.response.ResponseBase;
import com.lordaza.chuck.gps.bean.response.ResponseImage;
import com.lordaza.chuck.gps.bean.response.ResponseLogin;
import com.lordaza.chuck.gps.bean.response.ResponseTaskInfo;
import com.lordaza.chuck.gps.bean.response.ResponseTaskStatus;
import com.lordaza.chuck.gps.bean.response.ResponseTasking;
import com.lordaza.chuck.gps.bean.response.ResponseUserAdd;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Several endpoints share a response type. add, code and forget return ResponseUserAdd. login and
 * getUser return ResponseLogin. getById, getTaskInfo, getTaskInfoById and findTaskCount return
 * ResponseTaskInfo. findTaskList and getTasking both post a RequestTasking and return
 * ResponseTasking. On getTaskStatusandMaterial, max-age=2592000 seconds is 30 days, so an HTTP
 * cache on the client may answer with a stored dictionary up to that age instead of asking the
 * server.
 */
public interface ApiInterface {
    //用户注册
    @GET("/api/user/add")
    Call<ResponseUserAdd> add(@Query("loginName") String loginName, @Query("password") String password, @Query("mobile") String mobile, @Query("code") String code, @Query("key") String key);
    //获取验证码
    @GET("/api/user/code")
    Call<ResponseUserAdd> code(@Query("mobile") String mobile, @Query("template") String template, @Query("key") String key);

    //用户登陆
    @GET("/api/user/login")
    Call<ResponseLogin> login(@Query("name") String name, @Query("password") String password, @Query("key") String key);




    //运单列表
    @POST("/api/em/task/findTaskList")
    Call<ResponseTasking> findTaskList(@Body RequestTasking requestTasking);

    //运单列表
    @POST("/api/em/task/list")
    Call<ResponseTasking> getTasking(@Body RequestTasking requestTasking);

    //获取已登录人员的信息
    @GET("/api/user/getUser")
    Call<ResponseLogin> getUser(@Query("id")String id,@Query("key") String key);
    //上传任务
    @POST("/api/em/task/save")
    Call<ResponseBase> uploadTask(@Body RequestAddTask requestTasking);
    //修改密码
    @GET("/api/user/updatePassword")
    Call<ResponseBase> modPassword(@Query("id")String userid,@Query("key")String key,
                                   @Query("oldPassword") String oldPwd, @Query("newPassword") String newPwd);

    //找回密码
    @GET("/api/user/forget")
    Call<ResponseUserAdd> forget(@Query("password") String password, @Query("mobile") String mobile, @Query("code") String code,@Query("key") String key);
    //根据ID获取任务信息
    @GET("/api/em/task/getById")
    Call<ResponseTaskInfo> getById(@Query("id") String id, @Query("key") String key);
    //根据任务ID获取任务详细信息
    @GET("/api/em/task/get")
    Call<ResponseTaskInfo> getTaskInfo(@Query("id") String logisticsId, @Query("key") String key);
    //根据运单编号获取任务详细信息
    @GET("/api/em/task/getTaskInfoById")
    Call<ResponseTaskInfo> getTaskInfoById(@Query("id") String id, @Query("key") String key);
    //任务统计数
    @POST("/api/em/task/findTaskCount")
    Call<ResponseTaskInfo> findTaskCount(@Body RequestTasking requestTasking);

//修改任务状态

    @GET("/api/em/task/updateStatus")
    Call<ResponseBase> modTaskInfo(@Query("id") String id, @Query("key") String key, @Query("status") String status,
                                   @Query("endDate") String endDate,@Query("userId") String userId,@Query("plateLicense") String plateLicense);
    //上传图片到服务器，
    @Multipart
    @POST("/api/em/task/upload")
    Call<ResponseImage> upLoadImage(@Part MultipartBody.Part part);

    //获取运单状态、材料
    @Headers("Cache-Control:public ,max-age=2592000")
    @GET("/api/dict/list")
    Call<ResponseTaskStatus> getTaskStatusandMaterial(@Query("dictType") String dictType, @Query("key") String key, @Query("userId") String userId);
}
