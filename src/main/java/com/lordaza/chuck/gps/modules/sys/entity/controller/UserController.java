/*
 * Fetches a user's work status, or the value named CFDMDD, for a date without blocking; each reply
 * parses into a UserController passed to the callback.
 */
package com.lordaza.chuck.gps.modules.sys.entity.controller;

import com.lordaza.chuck.gps.modules.base.controller.BaseController;
import com.lordaza.chuck.gps.modules.sys.entity.service.UserService;
import com.ht.utils.netutils.http.RestClient;

import retrofit2.Callback;

/**
 * T types only the data payload, and the self-type argument is the raw UserController.
 */
public class UserController<T> extends BaseController<UserController, T> {

    UserService userService = RestClient.initRetrofit("http://203.0.113.10").create(UserService.class);

    public void userInfoWorkStatus(String userid,String date, Callback<UserController> callback) {
        userService.userInfoWorkStatus("YOUR_API_KEY",userid,date).enqueue(callback);
    }
    public void getUserCFDMDD(String userid,String date, Callback<UserController> callback) {
        userService.getUserCFDMDD("YOUR_API_KEY",userid,date).enqueue(callback);
    }
}
