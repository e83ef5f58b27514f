/*
 * Downloads an image off the main thread and reports the result to a Handler as a message, so the
 * caller handles the bitmap on the handler's thread.
 */
package com.lordaza.chuck.gps.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.lordaza.chuck.gps.MainActivity;
import com.lordaza.chuck.gps.map.ThreadPoolUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtil {
    /**
     * 在后台线程下载图片，结果以 MainActivity 的 GET_DATA_SUCCESS / SERVER_ERROR / NETWORK_ERROR 发给 handler
     */
    public static void getURLimage(final String url, final Handler handler) {
        ThreadPoolUtils.getInstance().addTask(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Only the connect phase is bounded, to 6000 ms; no read timeout is set here.
                connection.setConnectTimeout(6000);
                if (connection.getResponseCode() == 200) {
                    InputStream in = connection.getInputStream();
                    // decodeStream returns null for data it can't decode, so a 200 reply that
                    // isn't an image still arrives as GET_DATA_SUCCESS with a null object.
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    handler.obtainMessage(MainActivity.GET_DATA_SUCCESS, bitmap).sendToTarget();
                } else {
                    handler.sendEmptyMessage(MainActivity.SERVER_ERROR);
                }
                connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(MainActivity.NETWORK_ERROR);
            }
        });
    }
}
