package com.lordaza.chuck.gps.login;

import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.api.ApiInterface;
import com.lordaza.chuck.gps.bean.response.ResponseLogin;
import com.lordaza.chuck.gps.bean.response.ResponseUserAdd;
import com.ht.utils.netutils.http.RestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UserAdd {

    private final static String TAG = "UserAdd";


    public void getUser(String username, final UserAddlistener userAddlistener) throws Exception {

        Retrofit mIntroFiedRetrofit = RestClient.initRetrofit("http://203.0.113.10");
        final ApiInterface apiInterface = mIntroFiedRetrofit.create(ApiInterface.class);
        Call<ResponseLogin> call = apiInterface.getUser(username, "YOUR_APP_KEY");
        call.enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onFailure(Call<ResponseLogin> call, Throwable t) {
                Log.d(TAG, "onResponse:  getUser  fail");
                ToastUtils.showShort(R.string.network_error);
                userAddlistener.falid(null);

            }

            @Override
            public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {

                ResponseLogin ResponseLogin = response.body();
                if (ResponseLogin != null) {
                    if (!ResponseLogin.getCODE().equals("0")) {
                        userAddlistener.falid(ResponseLogin);
                        return;
                    } else {
                        userAddlistener.sucess(ResponseLogin.getRESULT());
                    }
                } else {
                    userAddlistener.falid(ResponseLogin);
                }
                Log.d(TAG, "onResponse:  getUser  sucess");
            }
        });
    }

    public void getCode(String userid, String password, String password_confirm, final UserAddlistener<ResponseUserAdd> userAddlistenerAddlistener) {

        Retrofit mIntroFiedRetrofit = RestClient.initRetrofit("http://203.0.113.10");
        final ApiInterface apiInterface = mIntroFiedRetrofit.create(ApiInterface.class);
        Call<ResponseUserAdd> call = apiInterface.code(userid, password_confirm, "YOUR_APP_KEY");
        call.enqueue(new Callback<ResponseUserAdd>() {
            @Override
            public void onFailure(Call<ResponseUserAdd> call, Throwable t) {
                Log.d(TAG, "onResponse:  login  fail");
                ToastUtils.showShort(R.string.network_error);
                userAddlistenerAddlistener.falid(null);
            }

            @Override
            public void onResponse(Call<ResponseUserAdd> call, Response<ResponseUserAdd> response) {

                ResponseUserAdd ResponseUserAdd = response.body();
                if (ResponseUserAdd != null) {
                    if (!ResponseUserAdd.getCODE().equals("0")) {
                        userAddlistenerAddlistener.falid(ResponseUserAdd);
                        return;
                    } else {
                        userAddlistenerAddlistener.sucess(ResponseUserAdd);
                    }
                } else {
                    userAddlistenerAddlistener.falid(ResponseUserAdd);
                }
                Log.d(TAG, "onResponse:  login  sucess");
            }
        });

    }

    public void forget(String username, String password, String repassword, final UserAddlistener<ResponseUserAdd> userAddlistenerAddlistener) {

        Retrofit mIntroFiedRetrofit = RestClient.initRetrofit("http://203.0.113.10");
        final ApiInterface apiInterface = mIntroFiedRetrofit.create(ApiInterface.class);
        Call<ResponseUserAdd> call = apiInterface.forget(username, password, repassword, "YOUR_APP_KEY");
        call.enqueue(new Callback<ResponseUserAdd>() {
            @Override
            public void onFailure(Call<ResponseUserAdd> call, Throwable t) {
                Log.d(TAG, "onResponse:  regist  fail");
                ToastUtils.showShort(R.string.network_error);
                userAddlistenerAddlistener.falid(null);
            }

            @Override
            public void onResponse(Call<ResponseUserAdd> call, Response<ResponseUserAdd> response) {

                ResponseUserAdd ResponseUserAdd = response.body();
                if (ResponseUserAdd != null) {
                    if (!ResponseUserAdd.getCODE().equals("0")) {
                        userAddlistenerAddlistener.falid(ResponseUserAdd);
                        return;
                    } else {
                        userAddlistenerAddlistener.sucess(ResponseUserAdd);
                    }
                } else {
                    userAddlistenerAddlistener.falid(ResponseUserAdd);
                }
                Log.d(TAG, "onResponse:  login  sucess");
            }
        });
    }

    public void add(String userid, String password, String password_confirm, String telphone, final UserAddlistener<ResponseUserAdd> userAddlistenerAddlistener) {

        Retrofit mIntroFiedRetrofit = RestClient.initRetrofit("http://203.0.113.10");
        final ApiInterface apiInterface = mIntroFiedRetrofit.create(ApiInterface.class);
        Call<ResponseUserAdd> call = apiInterface.add(userid, password, password_confirm, telphone, "YOUR_APP_KEY");
        call.enqueue(new Callback<ResponseUserAdd>() {
            @Override
            public void onFailure(Call<ResponseUserAdd> call, Throwable t) {
                Log.d(TAG, "onResponse:  regist  fail");
                ToastUtils.showShort(R.string.network_error);
                userAddlistenerAddlistener.falid(null);
            }

            @Override
            public void onResponse(Call<ResponseUserAdd> call, Response<ResponseUserAdd> response) {

                ResponseUserAdd ResponseUserAdd = response.body();
                if (ResponseUserAdd != null) {
                    if (!ResponseUserAdd.getCODE().equals("0")) {
                        userAddlistenerAddlistener.falid(ResponseUserAdd);
                        return;
                    } else {
                        userAddlistenerAddlistener.sucess(ResponseUserAdd);
                    }
                } else {
                    userAddlistenerAddlistener.falid(ResponseUserAdd);
                }
                Log.d(TAG, "onResponse:  login  sucess");
            }
        });

    }
}
