/*
 * Shows the splash layout for one timer interval and then decides where the app starts. A Timer
 * posts to a main-thread Handler at once and then every 800 ms; on the second tick the handler
 * cancels the timer and runs setInit. setInit clears the first-run flag, then opens the login
 * screen unless the cached user has an id the server still resolves. In that case it stores the
 * fresh user and opens MainActivity.
 */
package com.lordaza.chuck.gps.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.lordaza.chuck.gps.MainActivity;
import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.application.App;
import com.lordaza.chuck.gps.login.UserAdd;
import com.lordaza.chuck.gps.login.UserAddlistener;
import com.lordaza.chuck.gps.modules.sys.entity.User;
import com.lordaza.chuck.gps.utils.TemException;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能名称:欢迎界面
 * 功能描述:进程打开时进入该界面
 */


public class SplashActivity extends AppCompatActivity {
    public String tag = "com.lordaza.chuck.gps.activity.SplashActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each window setup call is passed to TemException.run as a lambda, and the feature
        // request comes before setContentView.
        TemException.run(()->requestWindowFeature(Window.FEATURE_NO_TITLE));
        TemException.run(()->getSupportActionBar().hide());
        TemException.run(()->getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN));
        setContentView(R.layout.activity_splashactivity);
        startTime();
    }

    /**
     * 启动主程序加载
     * 1、获取缓存的登录信息
     * 2、按用户id获取用户信息
     * 3、成功进入主界面，否则进入登录界面
     */
    private void setInit() {
        SharedPreferences preferences=getSharedPreferences("share", MODE_PRIVATE);
        // isFirstRun defaults to true, so it reads true only until the first launch writes false;
        // commit writes it synchronously.
        boolean isFirstRun=preferences.getBoolean("isFirstRun",true);
        SharedPreferences.Editor editor=preferences.edit();
        if (isFirstRun) {
            editor.putBoolean("isFirstRun", false);
            editor.commit();
        }
        UserAdd userAdd = new UserAdd();
        User cachedUser = App.app.getCurrentUser();
        // A missing cached user, or one with a null or empty id, goes straight to login without a
        // server call.
        if (cachedUser == null) {
            goLoginActivity();
            return;
        }
        if (cachedUser.getId() == null || cachedUser.getId().isEmpty()) {
            goLoginActivity();
            return;
        } else {
            try {
                userAdd.getUser(cachedUser.getId(), new UserAddlistener<Object>() {
                    @Override
                    public void success(Object u) {
                        User user = (User) u;
                        // The fetched user is given the cached password before it becomes the
                        // app's current user.
                        user.setPassword(cachedUser.getPassword());
                        App.app.setUser(user);
                        goHomeActivity();
                    }

                    @Override
                    public void failed(Object u) {
                        goLoginActivity();
                    }
                });

            } catch (Exception e) {
                // If getUser throws instead of reporting failure, the login screen opens just as
                // it does in the failed callback.
                Log.i(tag,"获取失败，需要重新登录");
                e.printStackTrace();
                goLoginActivity();
            }
        }
    }

    private void goLoginActivity() {
        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
        User cachedUser = App.app.getCurrentUser();
        if (cachedUser != null) {
            // The cached login name and password are passed on with result code 2; without a
            // cached user, the extras are left out.
            intent.putExtra("loginName", cachedUser.getLoginName());
            intent.putExtra("password", cachedUser.getPassword());
        }
        setResult(2, intent);
        startActivity(intent);
        finish();
    }

    private void goHomeActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();

    }

    Timer timer;
    TimerTask task;
    /**
     * Counts handler ticks. Tick 1 arrives at once and tick 2 after 800 ms, when codeTime becomes
     * 2 and setInit runs.
     */
    int codeTime = 0;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            codeTime++;
            if (codeTime > 1) {
                timer.cancel();
                setInit();
            }
        }

    };


    private void startTime() {
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                handler.sendMessage(message);
            }
        };
        timer.schedule(task, 0, 800);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and clearing queued messages stops setInit from running after the
        // splash screen is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }
}
