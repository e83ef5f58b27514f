package com.lordaza.chuck.gps.modules.em.service;

import com.lordaza.chuck.gps.modules.em.controller.CarController;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface CarService {


    /**
     * The header is added verbatim to every request; max-age is 30 days in seconds.
     */
    @Headers("Cache-Control:public ,max-age=2592000")
    @GET("/api/dict/list")
    Call<CarController> getTaskStatusandMaterial(@Query("dictType") String code, @Query("key") String key,@Query("userId") String userId);

}
