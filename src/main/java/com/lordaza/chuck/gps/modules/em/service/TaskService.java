/*
 * Retrofit declarations for three task endpoints: a POST that sends a UserMinaKey body, and two
 * GETs that pass a key query parameter and parse the reply into TaskController.
 */
package com.lordaza.chuck.gps.modules.em.service;

import com.lordaza.chuck.gps.minaclient.utils.UserMinaKey;
import com.lordaza.chuck.gps.modules.em.controller.GPSController;
import com.lordaza.chuck.gps.modules.em.controller.TaskController;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TaskService {
   /**
    * Retrofit serializes the whole UserMinaKey, including its userId, as the request body.
    */
   @POST("/api/em/taskHave/gps")
    Call<GPSController> gps(@Body UserMinaKey userMinaKey);

    @GET("/api/em/taskHave/getTaskGPS")
    Call<TaskController> getTaskGPS(@Query("key") String key, @Query("id") String taskId, @Query("date") String date, @Query("endDate") String endDate);

    /**
     * The id argument is sent under the query name userid.
     */
    @GET("/api/em/taskHave/getTaskCar")
    Call<TaskController> getTaskCar(@Query("key") String key, @Query("userid") String id);
}
