/*
 * Holds process-wide state and sets up services when the process starts. onCreate initialises the
 * utility library, location service, vibrator, logging, a crash handler, an activity lifecycle
 * tracker and the Baidu map SDK in BD09LL coordinates. It also registers a cache-clear listener
 * that trims the stored user. The signed-in User is cached in memory and persisted under the USER
 * key of the PUBLIC_USER preferences through ByteArrayUtils. Static maps hold dictionaries that
 * other code sets and reads, such as TaskedAdapter's material lookup. A static activity list,
 * filled by addActivity, is closed by exit; a second list, filled by lifecycle callbacks, is
 * closed by the crash handler.
 */
package com.lordaza.chuck.gps.application;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.lordaza.chuck.gps.minaclient.utils.MsgEvent;
import com.lordaza.chuck.gps.modules.sys.entity.User;
import com.lordaza.chuck.gps.service.LocationService;
import com.lordaza.chuck.gps.thread.Location;
import com.lordaza.chuck.gps.utils.ByteArrayUtils;
import com.lordaza.chuck.gps.utils.ClearCache;
import com.lordaza.chuck.gps.viewUtil.CommutingView;
import com.youth.xframe.XFrame;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

 public class App extends MultiDexApplication {

    /**
     * Assigned in onCreate, so it is null until the Application has been created.
     */
    public static App app;
    private User user;
    private static final String PUBLIC_USER = "PUBLIC_USER";
    private static final String USER = "USER";
    public LocationService locationService;
    public Vibrator mVibrator;
    public static List<String> taskIDS = new ArrayList<>();
    private static Map<String,String> mapStatus;

    public static Map<String, String> getMapStatus() {
        return mapStatus;
    }

    public static void setMapStatus(Map<String, String> mapStatus) {
        App.mapStatus = mapStatus;
    }

    private static Map<String,String> mmapMaterials;

    public static Map<String, String> getMmapMaterials() {
        return mmapMaterials;
    }

    public static void setMmapMaterials(Map<String, String> mmapMaterials) {
        App.mmapMaterials = mmapMaterials;
    }

    private static  Map<String,String> mmapCFD;

    public static Map<String, String> getMmapCFD() {
        return mmapCFD;
    }

    /**
     * The old map is cleared before it is replaced. Any other holder of that map sees it emptied.
     * If the same instance is passed in, the stored map ends up empty.
     */
    public static void setMmapCFD(Map<String, String> mmapCFD) {
        if (App.mmapCFD!=null)
            App.mmapCFD.clear();
        App.mmapCFD = mmapCFD;
    }
 private static  Map<String,String> mmapMDD;

     public static Map<String, String> getMmapMDD() {
         return mmapMDD;
     }

     /**
      * Unlike setMmapCFD, this replaces the old map without clearing it.
      */
     public static void setMmapMDD(Map<String, String> map) {
         mmapMDD = map;
     }

     /**
      * The in-memory user is returned when present. Otherwise the stored string is decoded into a
      * User. The result is null when nothing or only blank text is stored, and also when decoding
      * throws, because those exceptions are only printed and user stays null.
      */
     public User getCurrentUser() throws NullPointerException {
        if (user == null) {
            SPUtils spUtils = SPUtils.getInstance(PUBLIC_USER);
            try {
                String s = spUtils.getString(USER);
                if (s == null || s.trim().isEmpty()) {
                    return null;
                }
                user = (User) ByteArrayUtils.ByteToBean(s);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        return user;
    }

    /**
     * Keeps memory and storage in step: null removes the stored entry, and any other user is
     * encoded and stored. If encoding fails, only the in-memory copy changes.
     */
    public void setUser(User user) {
        this.user = user;
        SPUtils spUtils = SPUtils.getInstance(PUBLIC_USER);
        if (user == null) {
            spUtils.remove(USER);
        } else {
            try {
                spUtils.put(USER, ByteArrayUtils.BeanTOByte(user));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }




    /**
     * Activities added by hand through addActivity; exit finishes these.
     */
    private static List<Activity> activitys = new ArrayList<>();
    private static final String TAG = "app";
    /**
     * Activities recorded by the lifecycle callbacks from creation until destruction; the crash
     * handler finishes these.
     */
    ArrayList<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        //项目启动时注册该服务
        locationService = new LocationService(getApplicationContext());
        //获取震动服务
        mVibrator =(Vibrator)getApplicationContext().getSystemService(VIBRATOR_SERVICE);
        app = this;
        XFrame.initXLog();
        //异常管理
        Thread.setDefaultUncaughtExceptionHandler(restartHandler); //程序崩溃时触发线程  以下用来捕获程序崩溃异常
        //监听生命周期
        registerActivityListener();

        //在使用 SDK 各组间之前初始化 context 信息，传入 ApplicationContext
        SDKInitializer.initialize(this);
        //使用百度坐标系
        SDKInitializer.setCoordType(CoordType.BD09LL);
        // A size of 0 or more keeps the stored user's id, password and login name and drops every
        // other field. A negative size keeps only the login name. Both paths read from
        // getCurrentUser, so a user must already be stored.
        ClearCache.getThis_().addClear(new ClearCache.ClearCacheListener() {
            @Override
            public void clear(int size,boolean isSplitLogin) {
                if (size>= 0){
                    User cachedUser = getCurrentUser();
                    User user = new User();
                    user.setId(cachedUser.getId());
                    user.setPassword(cachedUser.getPassword());
                    user.setLoginName(cachedUser.getLoginName());
                    setUser(user);
                }else{
                    User cachedUser = getCurrentUser();
                    User user = new User();
                    user.setLoginName(cachedUser.getLoginName());
                    setUser(user);
                }
            }

            @Override
            public void init(int type,boolean isSplitLogin) {

            }
        });
    }



    //添加页面到列表，有了列表后，在任意界面都可以结束掉App（关闭掉所有页面）
    public static void addActivity(Activity activity) {
        activitys.add(activity);
    }

    //删除页面集合中对应的Activity
    public static void deleteActivity(Activity activity) {
        activitys.remove(activity);
    }

    /**
     * True when nothing remains in the addActivity list.
     */
    public static boolean isEmpty() {
        return activitys.isEmpty();
    }

    // 点击任意页面的退出按钮调，结束所有页面
    public static void exit() {
        // Finishes each activity in the list but does not empty the list itself. Then it drops the
        // listeners held by the message, cache, GPS and commuting-view singletons.
        for (Activity activity : activitys) {
            activity.finish();
        }
       MsgEvent.getMsgEvent().clear();
        //清空清理数据接口
        ClearCache.getThis_().removeClear();
        ClearCache.getThis_().removeType();
        Location.getThis_().removeGPSListener();
        CommutingView.getObject().removeOnOffListener();
        CommutingView.getObject().removeOnOffClickListener();
    }

    //崩溃处理：记录异常、关闭所有页面并结束进程
    public Thread.UncaughtExceptionHandler restartHandler = new Thread.UncaughtExceptionHandler() {

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // Builds one string from the stack trace and each chained cause, logs it, finishes
            // every activity the lifecycle callbacks recorded, and then kills the process. The
            // previous default handler is not called.
            StringWriter sw = new StringWriter();
            PrintWriter wr = new PrintWriter(sw);
            ex.printStackTrace(wr);
            Throwable cause = ex.getCause();
// 循环着把所有的异常信息写入writer中
            while (cause != null) {
                cause.printStackTrace(wr);
                cause = cause.getCause();
            } String result = sw.toString();
            wr.flush();
            wr.close(); //记录日志

            Log.i("sss",result);
            for (Activity activity : activities) {
                Log.i("sss",activity.getLocalClassName());
                if (activity != null) {
                    activity.finish();
                }
            }

            //然后杀死当前的进程
            android.os.Process.killProcess(android.os.Process.myPid());

        }
    };

    private void registerActivityListener() {
        // Activity lifecycle callbacks exist from API 14, and below that the activities list stays
        // empty.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {

                    activities.add(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (activities == null && activities.isEmpty()) {
                        return;
                    }
                    // Removing destroyed activities means the crash handler only finishes ones
                    // still alive.
                    if (activities.contains(activity)) {
                        activities.remove(activity);
                    }

                }
            });
        }
    }
}
