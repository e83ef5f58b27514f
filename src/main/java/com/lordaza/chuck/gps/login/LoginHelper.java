/*
 * Sends a login request through Retrofit and reports the result to one registered Loginlistener.
 * setOnLoginListener must be called before login, because every callback path calls the listener
 * with no null check. On success the returned user gets the entered password and is stored on
 * App.app before onLoginSuccess fires. A transport failure, an empty body or a CODE other than "0"
 * shows a toast and fires onLoginFailed.
 */
package com.lordaza.chuck.gps.login;

import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.api.ApiInterface;
import com.lordaza.chuck.gps.application.App;
import com.lordaza.chuck.gps.bean.response.ResponseLogin;
import com.lordaza.chuck.gps.modules.sys.entity.User;
import com.ht.utils.netutils.http.RestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LoginHelper {
    private final static String TAG = "LoginHelper";
    /**
     * Each setOnLoginListener call replaces this, so only the last listener set gets results.
     */
    private Loginlistener loginListener = null;

    //实现登录成功失败的接口
    public void setOnLoginListener(Loginlistener listener) {
        loginListener = listener;
    }


    //登录函数
    public void login(String userid, String password) {
        // Captured for the callback, which puts the entered password on the user record returned
        // by the server.
        final String pwd = password;
        Retrofit retrofit = RestClient.initRetrofit("http://203.0.113.10");
        final ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<ResponseLogin> loginCall = apiInterface.login(userid, password, "YOUR_APP_KEY");
        loginCall.enqueue(new Callback<ResponseLogin>() {

            @Override
            public void onFailure(Call<ResponseLogin> call, Throwable t) {
                Log.d(TAG, "onResponse:  login  fail");
                ToastUtils.showShort(R.string.network_error);
                loginListener.onLoginFailed();
            }

            @Override
            public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
                // Retrofit gives a null body for a non-success HTTP status, so this branch also
                // covers server error statuses.
                ResponseLogin body = response.body();
                if (body != null) {
                    if (!body.getCODE().equals("0")) {
                        ToastUtils.showShort(body.getMESSAGE());
                        loginListener.onLoginFailed();
                        return;
                    } else {
                        User mUser = body.getRESULT();
                        mUser.setPassword(pwd);
                        App.app.setUser(mUser);
                        loginListener.onLoginSuccess();
                    }
                } else {
                    ToastUtils.showShort(R.string.network_error);
                    loginListener.onLoginFailed();
                }
                Log.d(TAG, "onResponse:  login  sucess");
            }
        });

    }

}
