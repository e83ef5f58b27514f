/*
 * Sends a UserMinaKey as the JSON body of the gps POST without blocking; the reply parses into a
 * GPSController that is passed to the callback.
 */
package com.lordaza.chuck.gps.modules.em.controller;

import com.lordaza.chuck.gps.minaclient.utils.UserMinaKey;
import com.lordaza.chuck.gps.modules.base.controller.BaseController;
import com.lordaza.chuck.gps.modules.em.entity.VGPSInfo;
import com.lordaza.chuck.gps.modules.em.service.TaskService;
import com.ht.utils.netutils.http.RestClient;

import retrofit2.Callback;

public class GPSController extends BaseController<GPSController, VGPSInfo> {
    TaskService taskService = RestClient.initRetrofit("http://203.0.113.10").create(TaskService.class);

    public void gps(UserMinaKey userMinaKey, Callback<GPSController> callback) {
        // This runs on the key before Retrofit serializes it, so any change it makes to the key is
        // part of the posted body.
        userMinaKey.dataToString();
        taskService.gps(userMinaKey).enqueue(callback);
    }
}
