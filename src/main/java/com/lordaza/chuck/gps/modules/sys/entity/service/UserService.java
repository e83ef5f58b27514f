/*
 * Declares the Retrofit endpoints for user data: one sends a user's work status and the other asks
 * for a dictionary by type. Both return calls that parse into UserController.
 */
package com.lordaza.chuck.gps.modules.sys.entity.service;

import com.lordaza.chuck.gps.modules.sys.entity.controller.UserController;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface UserService {
    /**
     * The header lets responses be cached publicly for 2592000 s, which is 30 days. Only this
     * endpoint carries it.
     */
    @Headers("Cache-Control:public ,max-age=2592000")
    @GET("/api/user/userInfoWorkStatus")
    Call<UserController> userInfoWorkStatus(
            @Query("key") String key,
            @Query("id") String id,
            @Query("workStatus") String workStatus

    );

    @GET("/api/user/getUserCFDMDD")
    Call<UserController> getUserCFDMDD(
            @Query("key") String key,
            @Query("id") String id,
            @Query("dictType") String dictType

    );
}
