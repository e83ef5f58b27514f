/*
 * Turns Baidu location fixes into a task GPS track and uploads it. A lazily created singleton
 * registers its listener on the app's location service. Each usable fix is stamped and shown to
 * GPS listeners, then dropped if it lies within 10 m of the last kept point; otherwise it is
 * tagged with the newest task id and queued. pushGPS then sends the queue over the socket when
 * connected, or over HTTP otherwise. Points that cannot be sent are serialized into the
 * "sp_task_gps" preferences store, which start reloads and the next online push sends ahead of new
 * points; the same store holds the last kept point for the distance filter.
 */
package com.lordaza.chuck.gps.thread;

import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.lordaza.chuck.gps.api.ApiInterface;
import com.lordaza.chuck.gps.application.App;
import com.lordaza.chuck.gps.constant.Const;
import com.lordaza.chuck.gps.minaclient.utils.MsgEvent;
import com.lordaza.chuck.gps.minaclient.utils.UserMinaKey;
import com.lordaza.chuck.gps.modules.em.controller.GPSController;
import com.lordaza.chuck.gps.modules.em.entity.VGPSInfo;
import com.lordaza.chuck.gps.service.LocationService;
import com.lordaza.chuck.gps.utils.ByteArrayUtils;
import com.lordaza.chuck.gps.utils.ClearCache;
import com.lordaza.chuck.gps.utils.CoordinateConversion;
import com.lordaza.chuck.gps.utils.OnEventActivity;
import com.lordaza.chuck.gps.utils.TemException;
import com.lordaza.chuck.gps.viewUtil.TaskHaveView;
import com.ht.utils.netutils.http.RestClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 任务中GPS收集类
 */
public class Location extends OnEventActivity {
    private static Location this_;

    /**
     * The first call builds the instance, and the constructor also assigns this_. Later calls
     * return that same object.
     */
    public static Location getThis_() {
        return this_ == null ? this_ = new Location() : this_;
    }

    /**
     * Every lifecycle start restarts the location service and reloads persisted points.
     */
    @Override
    public void onStart() {
        super.onStart();
        start();
    }

    /**
     * Collection keeps running after the host stops; only onDestroy, through destroy, stops it.
     */
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroy();
    }

    ApiInterface serviceAPi = RestClient.initRetrofit("http://203.0.113.10").create(ApiInterface.class);

    /**
     * Field initializers run before this body, so mListener is already built when it is registered
     * here. App.app.locationService must exist by the first getThis_ call.
     */
    private Location() {
        this_ = this;
        locationService = App.app.locationService;
        locationService.registerListener(mListener);
    }

    public BDAbstractLocationListener mListener = new LocationListener();
    private LocationService locationService;

    /**
     * Handles every fix the SDK delivers and decides whether it reaches upLoadTaskGps.
     */
    public class LocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // While the TaskHaveView flag is set, fixes are ignored entirely: no log, no listener
            // call, no upload.
            if (TaskHaveView.getThis_().isFlg_Status()) {
                return;
            }

            if (location != null && location.getLocType() != BDLocation.TypeServerError) {
                // The text built from here down to the print is only a diagnostic dump on stderr;
                // none of it feeds the upload.
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                /**
                 * 时间也可以使用systemClock.elapsedRealtime()方法 获取的是自从开机以来，每次回调的时间；
                 * location.getTime() 是指服务端出本次结果的时间，如果位置不发生变化，则时间不变
                 */
                sb.append(location.getTime());
                sb.append("\nlocType : ");// 定位类型
                sb.append(location.getLocType());
                sb.append("\nlocType description : ");// *****对应的定位类型说明*****
                sb.append(location.getLocTypeDescription());
                sb.append("\nlatitude : ");// 纬度
                sb.append(location.getLatitude());
                sb.append("\nlontitude : ");// 经度
                sb.append(location.getLongitude());
                sb.append("\nradius : ");// 半径
                sb.append(location.getRadius());
                sb.append("\nCountryCode : ");// 国家码
                sb.append(location.getCountryCode());
                sb.append("\nCountry : ");// 国家名称
                sb.append(location.getCountry());
                sb.append("\ncitycode : ");// 城市编码
                sb.append(location.getCityCode());
                sb.append("\ncity : ");// 城市
                sb.append(location.getCity());
                sb.append("\nDistrict : ");// 区
                sb.append(location.getDistrict());
                sb.append("\nStreet : ");// 街道
                sb.append(location.getStreet());
                sb.append("\naddr : ");// 地址信息
                sb.append(location.getAddrStr());
                sb.append("\nUserIndoorState: ");// *****返回用户室内外判断结果*****
                sb.append(location.getUserIndoorState());
                sb.append("\nDirection(not all devices have value): ");
                sb.append(location.getDirection());// 方向
                sb.append("\nlocationdescribe: ");
                sb.append(location.getLocationDescribe());// 位置语义化信息
                sb.append("\nPoi: ");// POI信息
                if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                    for (int i = 0; i < location.getPoiList().size(); i++) {
                        Poi poi = location.getPoiList().get(i);
                        sb.append(poi.getName() + ";");
                    }
                }
                if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                    sb.append("\nspeed : ");
                    sb.append(location.getSpeed());// 速度 单位：km/h
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());// 卫星数目
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());// 海拔高度 单位：米
                    sb.append("\ngps gps质量判断 : ");
                    sb.append(location.getGpsAccuracyStatus());// *****gps质量判断*****
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    if (location.hasAltitude()) {// *****如果有海拔高度*****
                        sb.append("\nheight : ");
                        sb.append(location.getAltitude());// 单位：米
                    }
                    sb.append("\noperationers : ");// 运营商信息
                    sb.append(location.getOperators());
                    sb.append("\ndescribe : ");
                    sb.append("网络定位成功");
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                    sb.append("\ndescribe : ");
                    sb.append("离线定位成功，离线定位结果也是有效的");
                } else if (location.getLocType() == BDLocation.TypeServerError) {
                    sb.append("\ndescribe : ");
                    sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    sb.append("\ndescribe : ");
                    sb.append("网络不同导致定位失败，请检查网络是否通畅");
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    sb.append("\ndescribe : ");
                    sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                }
                System.err.println(sb.toString());

                // The fix is timed with the device clock at callback time, not with
                // location.getTime().
                String date_tamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));

                String latitude = "" + location.getLatitude();
                // A latitude that prints as Double.MIN_VALUE counts as a failed fix. The toast is
                // throttled by err_count: it shows at counts 0, 1 and 2, then only at 10, 20, 30
                // and so on, because 3 to 9 and 11 to 19 fail both tests. A good fix resets the
                // count to 0.
                if (latitude.equals("4.9E-324") || latitude == null) {
                    if (err_count < 3) {
                        Toast.makeText(getActivity(), "获取位置失败，请打开位置服务或者授权程序", Toast.LENGTH_SHORT).show();
                    } else if (err_count % 10 == 0) {
                        Toast.makeText(getActivity(), "获取位置失败，请打开位置服务或者授权程序", Toast.LENGTH_SHORT).show();
                    }
                    ++err_count;
                    return;
                }
                err_count = 0;

                //任务GPS
                upLoadTaskGps(location.getLatitude() + "", location.getLongitude() + "", date_tamp);
            }
        }
    }
    /**
     * err_count counts consecutive failed fixes, arrayList holds queued points not yet pushed, and
     * tim records when a push last finished its bookkeeping.
     */
    int err_count;
    ArrayList<VGPSInfo> arrayList = new ArrayList<VGPSInfo>();
    long tim = -1;
    /**
     * tem_k is set to 1 at a first point and only grows afterwards, which decides whether a queued
     * point triggers a push.
     */
    int tem_k = 0;

    /**
     * The registered cache-clear wipes the whole "sp_task_gps" store. That removes both the
     * persisted unsent points and the last-kept-point entry, so the next fix is treated as a first
     * point.
     */
    @Override
    public void addOrder() {
        super.addOrder();
        ClearCache.getThis_().addClear(new ClearCache.ClearCacheListener() {
            @Override
            public void clear(int memory, boolean hint) {
                SPUtils.getInstance("sp_task_gps").clear();
            }

            @Override
            public void init(int memory, boolean hint) {

            }
        });
    }

    @Override
    public void start() {
        // Any failure while starting or restoring is logged and swallowed, so start never throws.
        try {
            locationService.start();

            // Restores points persisted after a failed send, replacing the in-memory list; they are
            // then pending there alone, so the next push does not read them a second time.
            // Unreadable data is logged, and arrayList is left as it was.
            String gpss = SPUtils.getInstance("sp_task_gps").getString("sp_task_gps");
            ArrayList<VGPSInfo> vgpsInfos = null;
            try {
                if (gpss != null && !gpss.isEmpty()) {
                    vgpsInfos = (ArrayList<VGPSInfo>) ByteArrayUtils.ByteToBean(gpss);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (vgpsInfos != null) {
                arrayList.clear();
                arrayList.addAll(vgpsInfos);
                SPUtils.getInstance("sp_task_gps").remove("sp_task_gps");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stopping drops every listener and forgets the last kept point, so after a restart the first
     * fix is kept regardless of distance. Queued and persisted points are kept.
     */
    @Override
    public void stop() {
        try {
            locationService.stop();
            listeners.clear();
            SPUtils.getInstance("sp_task_gps").remove(Const.SP_TASK_GPS_History_CACHE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        stop();
    }

    /**
     * Listeners get every fix with type -1, before the 10 m filter. Type 1 comes only once the
     * point has a task id and is queued.
     */
    private void upLoadTaskGps(String latitude, String longitude, String date) {
        VGPSInfo vgpsInfo = new VGPSInfo(latitude, longitude, date);
        String date_now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        vgpsInfo.setCreateDate(date_now);
        vgpsInfo.setUpdateDate(date_now);

        vgpsInfo.setAlignType(2);

        // Listeners see the raw fix before filtering or task tagging, so a fix that is later
        // dropped still reaches them.
        for (GPSListener gpsListener : listeners) {
            TemException.runPrint(() -> gpsListener.message(vgpsInfo, -1));
        }
        String lastPoint = SPUtils.getInstance("sp_task_gps").getString(Const.SP_TASK_GPS_History_CACHE);


        // The history entry holds the last kept point as "latitude,longitude".
        if (lastPoint == null || "".equals(lastPoint)) {//第一个点
            lastPoint = latitude + "," + longitude;
            SPUtils.getInstance("sp_task_gps")
                    .put(Const.SP_TASK_GPS_History_CACHE, lastPoint);
            tem_k = 1;
        } else {
            String[] ms = lastPoint.split(",");
            // The stored entry is "latitude,longitude", so ms[1] is the longitude and ms[0] the
            // latitude, matching the longitude-first order of the new point's arguments.
            double distanceMeter = CoordinateConversion.getGreatCircleDistance(longitude, latitude, ms[1], ms[0]);
            if (distanceMeter < 10) {//距上一个点不足10米的点不收集
                return;
            }
            // Only kept points move the reference, so the filter measures from the last kept
            // point, not the last fix. Fixes 0, 4, 8 and 12 m along a line keep the 12 m one,
            // because 4 and 8 are under 10 m from 0.
            SPUtils.getInstance("sp_task_gps").remove(Const.SP_TASK_GPS_History_CACHE);
            lastPoint = latitude + "," + longitude;
            SPUtils.getInstance("sp_task_gps")
                    .put(Const.SP_TASK_GPS_History_CACHE, lastPoint);
        }


        // For a first point tem_k goes from 1 to 2; later points raise it further, so the test
        // below passes for every point that reaches it.
        ++tem_k;

        try {
            // The newest entry of App.taskIDS becomes the task id. If the list is empty or
            // missing, the exception ends the method: the point is neither queued nor reported
            // with type 1, though the history entry was already moved to it.
            vgpsInfo.setTaskId(App.taskIDS.get(App.taskIDS.size() - 1));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        arrayList.add(vgpsInfo);

        for (GPSListener gpsListener : listeners) {
            TemException.runPrint(() -> gpsListener.message(vgpsInfo, 1));

        }

        if (tem_k > 1) {
            //有数据才上传
            if (arrayList.size() > 0) {
                pushGPS();
            }
        }

    }

    /**
     * Pushes the whole queue. Online, the points persisted earlier are sent first, followed by the
     * queued ones. Offline, the queued points are appended to the persisted ones. In both cases
     * the queue is cleared afterwards, but an exception skips the clear, so the points stay queued
     * for the next push.
     */
    private void pushGPS() {
        try {

            boolean flg_network = NetworkUtils.isConnected();

            if (flg_network) {
                String tmp = SPUtils.getInstance("sp_task_gps").getString("sp_task_gps");
                ArrayList<VGPSInfo> vgpsInfos = null;
                if (tmp != null && !tmp.isEmpty()) {
                    vgpsInfos = (ArrayList<VGPSInfo>) ByteArrayUtils.ByteToBean(tmp);
                }
                if (vgpsInfos != null) {
                    vgpsInfos.addAll(arrayList);
                } else {
                    // With nothing persisted, the queue list object itself is handed on as the
                    // batch.
                    vgpsInfos = arrayList;
                }

                // An empty batch returns before the clear and the tim update.
                if (vgpsInfos.size() < 1) {
                    return;
                }

                UserMinaKey userMinaKey = new UserMinaKey("mobilePushTaskGPS", vgpsInfos);
                writeMsg(userMinaKey);

                //清楚缓存_定位
                SPUtils.getInstance("sp_task_gps").remove("sp_task_gps");
            } else {
                // Offline, the in-memory points join the persisted ones before they are cleared below.
                String tmp = SPUtils.getInstance("sp_task_gps").getString("sp_task_gps");
                // Nothing persisted yields a fresh empty list, so the save below stores just the
                // queued points.
                ArrayList<VGPSInfo> vgpsInfos = tmp == null || tmp.isEmpty() ? new ArrayList<VGPSInfo>() : (ArrayList<VGPSInfo>) ByteArrayUtils.ByteToBean(tmp);
                vgpsInfos.addAll(arrayList);
                SPUtils.getInstance("sp_task_gps").put("sp_task_gps", ByteArrayUtils.BeanTOByte(vgpsInfos));
                // The toast is posted to the UI thread of the host activity.
                getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show());
            }

            arrayList.clear();
            tim = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A connected socket takes the batch directly; otherwise it goes over HTTP, and the callbacks
     * decide whether it must be kept.
     */
    private void writeMsg(UserMinaKey userMinaKey) {
        if (MsgEvent.getMsgEvent().isConnect()) {
            MsgEvent.getMsgEvent().writeMsg(userMinaKey);
        } else {
            new GPSController().gps(userMinaKey, new Callback<GPSController>() {
                @Override
                public void onResponse(Call<GPSController> call, Response<GPSController> response) {
                    try {
                        GPSController gpsController = response.body();
                        // flg_fail ends up true only when a body came back and its CODE equals
                        // "0". A null body or any other code leaves it false, and the batch is
                        // saved.
                        boolean flg_fail = gpsController != null;//code=0
                        flg_fail = flg_fail ? gpsController.getCODE().equals("0") : flg_fail;

                        if (!flg_fail) {
                            //写入
                            ArrayList<VGPSInfo> vgpsInfos = new ArrayList<VGPSInfo>(userMinaKey.ListObject(VGPSInfo.class));
                            // The saved entry is replaced by exactly this batch, not merged with
                            // what the store holds.
                            SPUtils.getInstance("sp_task_gps").remove("sp_task_gps");
                            SPUtils.getInstance("sp_task_gps")
                                    .put("sp_task_gps", ByteArrayUtils.BeanTOByte(vgpsInfos));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<GPSController> call, Throwable t) {
                    // A transport failure saves the batch the same way as a rejected response.
                    t.printStackTrace();
                    try {
                        //写入
                        ArrayList<VGPSInfo> vgpsInfos = new ArrayList<VGPSInfo>(userMinaKey.ListObject(VGPSInfo.class));
                        SPUtils.getInstance("sp_task_gps").remove("sp_task_gps");
                        SPUtils.getInstance("sp_task_gps").put("sp_task_gps", ByteArrayUtils.BeanTOByte(vgpsInfos));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Being a set, the same listener added twice is notified once, and the order of notification
     * is not defined.
     */
    HashSet<GPSListener> listeners = new HashSet<>();

    /**
     * Removes every listener at once, as stop also does.
     */
    public void removeGPSListener() {
        listeners.clear();
    }

    public void removeGPSListener(GPSListener gpsListener) {
        listeners.remove(gpsListener);
    }

    public void addGPSListener(GPSListener gpsListener) {
        listeners.add(gpsListener);
    }

    /**
     * A kept point reaches each listener twice, first with -1 and then with 1; a filtered point
     * arrives only with -1.
     */
    public interface GPSListener {
        /**
         * @param vgpsInfo 位置信息
         * @param type     -1，收到新位置；1，位置已加入待上传列表
         */
        void message(VGPSInfo vgpsInfo, int type);
    }


}
