/*
 * Base activity that posts persistent status-bar notifications. onCreate looks up the
 * NotificationManager that clearNotify, clearAllNotify and showCzNotify use, so these work only
 * after onCreate. sendNormalNotification chooses by API level: from 26 it creates a channel and
 * posts notification 2 through a freshly looked-up manager; below 26 it falls back to
 * showCzNotify, which posts under notifyId.
 */
package com.lordaza.chuck.gps.activity;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.service.LocationService;

public class BaseBuilderActivity extends AppCompatActivity {
    private TextView mTextMessage;
    /**
     * Channel id, used both to create the channel and to build the notification on API 26+, so the
     * two stay matched.
     */
    private String id = "qxz_id";
    public NotificationManager mNotificationManager;
    NotificationCompat.Builder mBuilder;
    /**
     * Fixed id, so each showCzNotify call replaces the previous notification rather than adding
     * another; it differs from the id 2 used on API 26+.
     */
    int notifyId = 1000000000;
    private LocationService locationService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initService();
    }

    private void initService() {
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    /**
     * 清除通知
     *
     * @param id
     */
    public void clearNotify(int id) {
        mNotificationManager.cancel(id);
    }

    /**
     * 清除所有通知
     */
    public void clearAllNotify() {
        mNotificationManager.cancelAll();
    }

    /**
     * 此PendingIntent点击切换到Activity
     *
     * @param flags FLAG_ONE_SHOT：一次性使用 ，FLAG_NO_CREATE：不创建
     */
    public PendingIntent getDefaultIntent(int flags) {
        // Wraps an empty Intent with request code 1; flags are passed straight to
        // PendingIntent.getActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(BaseBuilderActivity.this, 1, new Intent(), flags);
        return pendingIntent;
    }

    public void showCzNotify() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        // Tapping the notification relaunches with the Intent that started this activity, using
        // request code 0 and flags 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, getIntent(), 0);
        builder.setSmallIcon(R.mipmap.ic_icon)
                .setTicker("任务进行中")
                .setContentTitle("任务进行中")
                .setContentText("正在运行中。。。。。。")
                .setContentIntent(pendingIntent);
        //新建一个notication传入builder
        Notification notification = builder.build();
        // These fields are written after build(), overriding what the builder set; the flags
        // assignment replaces all flags rather than adding one.
        notification.icon = R.mipmap.ic_icon;
        //常驻通知栏
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.defaults = Notification.DEFAULT_VIBRATE;
        notification.tickerText = "通知来了";
        notification.when = System.currentTimeMillis();
        //每个ID一定不能重复
        mNotificationManager.notify(notifyId, notification);
    }

    public void sendNormalNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        //兼容8.0通知
        if (Build.VERSION.SDK_INT >= 26) {
            // IMPORTANCE_MAX channel; once a channel with this id exists, later calls do not apply
            // changed settings such as lights or vibration.
            NotificationChannel channelThree = new NotificationChannel(id, "黔小智", NotificationManager.IMPORTANCE_MAX);
            channelThree.canBypassDnd();//可否绕过，免打扰模式
            channelThree.enableLights(true);//闪光
            channelThree.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//锁屏不显示
            channelThree.setLightColor(Color.RED);//指示灯颜色
            channelThree.canShowBadge();//桌面launcher消息角标
            channelThree.enableVibration(true);//是否允许震动
            channelThree.getAudioAttributes();//获取系统通知响铃声音配置
            channelThree.setBypassDnd(true);//可否绕过，免打扰模式
            channelThree.setVibrationPattern(new long[]{100, 100, 100});//设置震动模式
            channelThree.shouldShowLights();//是否会闪光
            manager.createNotificationChannel(channelThree);//需要添加这个渠道
        }
        if (Build.VERSION.SDK_INT >= 26) {
            Notification notification = new Notification.Builder(this, id)
                    .setChannelId(id)
                    .setContentText("这是8.0以上版本通知栏")
                    .setContentTitle("这是8.0以上版本通知栏")
                    .setSmallIcon(R.mipmap.ic_icon)
                    .setOngoing(true)
                    .build();
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            manager.notify(2, notification);
        } else {
            showCzNotify();
        }
    }
}
