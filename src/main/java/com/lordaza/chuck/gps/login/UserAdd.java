/*
 * Wraps four account requests as asynchronous Retrofit calls: getUser, getCode, forget and add.
 * Each sends its result to a UserAddlistener passed in with that call. Each method builds its own
 * Retrofit instance and ApiInterface, so no state is shared between calls. All four sort results
 * the same way. A CODE of "0" calls success, and any other CODE or a null body calls failed with
 * that body. A transport failure shows a network-error toast and calls failed with null. Only that
 * path shows a toast; server rejections are left to the listener.
 */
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


    /**
     * The listener is raw because success receives the User from RESULT, while failed receives the
     * ResponseLogin or null; a listener must handle both argument types.
     */
    public void getUser(String id, final UserAddlistener userAddlistener) throws Exception {

        // The base URL and app key are written out in each of the four methods, so changing them
        // means editing every method.
        Retrofit retrofit = RestClient.initRetrofit("http://203.0.113.10");
        final ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<ResponseLogin> call = apiInterface.getUser(id, "YOUR_APP_KEY");
        call.enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onFailure(Call<ResponseLogin> call, Throwable t) {
                Log.d(TAG, "onResponse:  getUser  fail");
                ToastUtils.showShort(R.string.network_error);
                userAddlistener.failed(null);

            }

            @Override
            public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {

                ResponseLogin body = response.body();
                if (body != null) {
                    // A non-"0" CODE is a server rejection; the body is passed on so the listener
                    // can read its message.
                    if (!body.getCODE().equals("0")) {
                        userAddlistener.failed(body);
                        return;
                    } else {
                        userAddlistener.success(body.getRESULT());
                    }
                } else {
                    // Here body is null, so the listener gets failed(null), the same as for a
                    // transport failure, and cannot tell the two apart by the argument.
                    userAddlistener.failed(body);
                }
                Log.d(TAG, "onResponse:  getUser  sucess");
            }
        });
    }

    /**
     * Calls apiInterface.code with mobile and template; on CODE "0" the whole ResponseUserAdd goes
     * to success.
     */
    public void getCode(String mobile, String code, String template, final UserAddlistener<ResponseUserAdd> userAddlistener) {

        Retrofit retrofit = RestClient.initRetrofit("http://203.0.113.10");
        final ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<ResponseUserAdd> call = apiInterface.code(mobile, template, "YOUR_APP_KEY");
        call.enqueue(new Callback<ResponseUserAdd>() {
            @Override
            public void onFailure(Call<ResponseUserAdd> call, Throwable t) {
                Log.d(TAG, "onResponse:  login  fail");
                ToastUtils.showShort(R.string.network_error);
                userAddlistener.failed(null);
            }

            @Override
            public void onResponse(Call<ResponseUserAdd> call, Response<ResponseUserAdd> response) {

                ResponseUserAdd body = response.body();
                if (body != null) {
                    if (!body.getCODE().equals("0")) {
                        userAddlistener.failed(body);
                        return;
                    } else {
                        userAddlistener.success(body);
                    }
                } else {
                    userAddlistener.failed(body);
                }
                Log.d(TAG, "onResponse:  login  sucess");
            }
        });

    }

    /**
     * The server's CODE decides the outcome, so a rejected code arrives as failed with the
     * response body, not as a transport failure.
     */
    public void forget(String password, String mobile, String code, final UserAddlistener<ResponseUserAdd> userAddlistener) {

        Retrofit retrofit = RestClient.initRetrofit("http://203.0.113.10");
        final ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<ResponseUserAdd> call = apiInterface.forget(password, mobile, code, "YOUR_APP_KEY");
        call.enqueue(new Callback<ResponseUserAdd>() {
            @Override
            public void onFailure(Call<ResponseUserAdd> call, Throwable t) {
                Log.d(TAG, "onResponse:  regist  fail");
                ToastUtils.showShort(R.string.network_error);
                userAddlistener.failed(null);
            }

            @Override
            public void onResponse(Call<ResponseUserAdd> call, Response<ResponseUserAdd> response) {

                ResponseUserAdd body = response.body();
                if (body != null) {
                    if (!body.getCODE().equals("0")) {
                        userAddlistener.failed(body);
                        return;
                    } else {
                        userAddlistener.success(body);
                    }
                } else {
                    userAddlistener.failed(body);
                }
                Log.d(TAG, "onResponse:  login  sucess");
            }
        });
    }

    /**
     * Sends loginName, password, mobile and code to apiInterface.add; as in forget, success and
     * failed both receive the ResponseUserAdd.
     */
    public void add(String loginName, String password, String mobile, String code, final UserAddlistener<ResponseUserAdd> userAddlistener) {

        Retrofit retrofit = RestClient.initRetrofit("http://203.0.113.10");
        final ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<ResponseUserAdd> call = apiInterface.add(loginName, password, mobile, code, "YOUR_APP_KEY");
        call.enqueue(new Callback<ResponseUserAdd>() {
            @Override
            public void onFailure(Call<ResponseUserAdd> call, Throwable t) {
                Log.d(TAG, "onResponse:  regist  fail");
                ToastUtils.showShort(R.string.network_error);
                userAddlistener.failed(null);
            }

            @Override
            public void onResponse(Call<ResponseUserAdd> call, Response<ResponseUserAdd> response) {

                ResponseUserAdd body = response.body();
                if (body != null) {
                    if (!body.getCODE().equals("0")) {
                        userAddlistener.failed(body);
                        return;
                    } else {
                        userAddlistener.success(body);
                    }
                } else {
                    userAddlistener.failed(body);
                }
                Log.d(TAG, "onResponse:  login  sucess");
            }
        });

    }
}
