/*
 * Requests a dictionary list for a code and a user id asynchronously; the parsed CarController
 * reaches the caller's callback.
 */
package com.lordaza.chuck.gps.modules.em.controller;

import com.lordaza.chuck.gps.modules.base.controller.BaseController;
import com.lordaza.chuck.gps.modules.em.entity.Car;
import com.lordaza.chuck.gps.modules.em.service.CarService;
import com.ht.utils.netutils.http.RestClient;

import retrofit2.Callback;

public class CarController extends BaseController<CarController,Car> {
    /**
     * Each instance builds its own Retrofit client and service proxy when it is constructed.
     */
    CarService carService = RestClient.initRetrofit("http://203.0.113.10").create(CarService.class);

    public void getTaskStatusandMaterial(String code,String userid, Callback<CarController> callback) {
        carService.getTaskStatusandMaterial(code,"YOUR_API_KEY",userid).enqueue(callback);
    }
}
