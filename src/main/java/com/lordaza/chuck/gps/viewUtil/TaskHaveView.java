/*
 * Drives the screen for the task in progress: it finds the current task, fetches its GPS track,
 * draws it as a route on a map and lets the user end or drop the task. start first restores a
 * track saved per user in SharedPreferences, then either fetches the track for the last id in
 * App.taskIDS or first asks the server for the user's tasks to pick one. Fetch results and push
 * messages from MsgEvent go through setDataTaskController, which binds the task once, switches the
 * Location service by the car's flgStatus and passes points to setMapGPS; Location fixes go
 * straight to setMapGPS. getView must run before start, because binding and init create the views,
 * controller and lists that later steps use. An empty task list, task status 4 or 5, or a
 * successful status change ends in removeCache and a tab switch through temlistener.
 */
package com.lordaza.chuck.gps.viewUtil;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.activity.TaskInfoActivity;
import com.lordaza.chuck.gps.api.ApiInterface;
import com.lordaza.chuck.gps.application.App;
import com.lordaza.chuck.gps.bean.request.RequestModTaskStatus;
import com.lordaza.chuck.gps.bean.request.RequestTasking;
import com.lordaza.chuck.gps.bean.response.ResponseBase;
import com.lordaza.chuck.gps.bean.response.ResponseTasking;
import com.lordaza.chuck.gps.constant.Const;
import com.lordaza.chuck.gps.fragment.TaskListFragment;
import com.lordaza.chuck.gps.fragment.TaskedFragment;
import com.lordaza.chuck.gps.fragment.TransportFragment;
import com.lordaza.chuck.gps.minaclient.utils.MinaKey;
import com.lordaza.chuck.gps.minaclient.utils.MsgEvent;
import com.lordaza.chuck.gps.modules.em.controller.TaskController;
import com.lordaza.chuck.gps.modules.em.entity.Car;
import com.lordaza.chuck.gps.modules.em.entity.Task;
import com.lordaza.chuck.gps.modules.em.entity.VGPSInfo;
import com.lordaza.chuck.gps.thread.Location;
import com.lordaza.chuck.gps.utils.ByteArrayUtils;
import com.lordaza.chuck.gps.utils.ClearCache;
import com.lordaza.chuck.gps.utils.CoordinateConversion;
import com.lordaza.chuck.gps.utils.Douglas;
import com.lordaza.chuck.gps.utils.OnEventActivity;
import com.lordaza.chuck.gps.utils.TemException;
import com.ht.utils.netutils.http.RestClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *  执行中任务
 */
public class TaskHaveView extends OnEventActivity implements View.OnClickListener {
    public static String tag = "com.lordaza.chuck.gps.viewUtil.TaskHaveView";
    /**
     * Key passed to ClearCache both when addOrder registers the cache listener and when
     * removeCache asks for a clear.
     */
    public static String clearCacheType = "com.lordaza.chuck.gps.viewUtil.TaskHaveView";
    /**
     * Holds the most recently constructed instance, set in the constructor.
     */
    private static TaskHaveView this_;

    public static TaskHaveView getThis_() {
        return this_;
    }

    /**
     * Set false only by the connect listener when the push connection drops, and back to true only
     * after a refill in the track push listener succeeds; while false, matching pushes are queued
     * and a refill is requested.
     */
    boolean msgEventConnect = true;
    MsgEvent.ConnectListener connectListener;
    public boolean isOnDestroy = false;
    boolean isonStop = false;
    /**
     * Cleared by getTasking and set back to true only by a track response, so onClick refuses
     * clicks while a fetch is outstanding.
     */
    boolean loaded = true;
    String userid = null;
    /**
     * Page number for the task list request; nothing in this class changes it from 0.
     */
    protected int CURRENTPAGE = 0;
    private ArrayList<ResponseTasking.RESULTEntity.ListEntity> listData = new ArrayList<>();
    /**
     * Staleness threshold of 6 × 60 × 1000 = 360000 ms, compared with the time since
     * datesetDataTaskController by the timer that getTasking starts.
     */
    int timTask = 1000 * 60 * 6;
    /**
     * This is the delay and the period of the staleness check timer, also six minutes.
     */
    int timTaskPeriod = 1000 * 60 * 6;
    Timer staleTimer;
    TaskController taskController;
    String flgStatus;

    private Task task;
    Car taskCar;

    MsgEvent.MinaListener minaListener;

    //百度地图开始
    MapView mMapView;
    BaiduMap mBaiduMap;
    ArrayList<LatLng> latLngsAll;
    //百度地图结束

    String id = null;
    /**
     * True from a failed track fetch until the next success; the staleness timer skips its check
     * while the 5-second retry loop is running.
     */
    boolean isOnFailurethreadMap = false;
    /**
     * createDate of the last point added to the track; saved with the track and passed to every
     * getTaskGPS call, empty until points arrive and after a clear or destroy.
     */
    String taskDate = "";
    /**
     * Compared with car.getFlg() in setDataTaskController; a match while not in location mode ends
     * this view.
     */
    String onFlg = "1";

    /**
     * Time of the last setDataTaskController call that got past the early return; the staleness
     * timer measures from it.
     */
    long datesetDataTaskController = System.currentTimeMillis();
    /**
     * When true, the next redraw recentres on the newest point and flips it to false; destroy sets
     * it back, so each session recentres once.
     */
    boolean moveMap = true;
    TaskListFragment.Temlistener temlistener;
    CommutingView commutingView;

    /**
     * Preference key for the serialized track; the file name in strSPTaskHaveView includes the
     * user id, so each user's saved track is kept apart.
     */
    public String SPTask = "TaskHaveView_Task";
    public String strSPTaskHaveView;

    /**
     * Records this instance in this_ and reads the current user's id, which the preference file
     * name and the task requests use; App.app must already have a current user.
     */
    public TaskHaveView(final Activity activity, int tabIndex, TaskListFragment.Temlistener temlistener) {
        super(activity);
        this_ = this;
        this.tabIndex = tabIndex;
        this.temlistener = temlistener;
        userid = App.app.getCurrentUser().getId();
        strSPTaskHaveView = "TaskHaveView_SP_" + userid;
    }

    int tabIndex;


    @Override
    public void addOrder() {
        // Registers this view's listeners: the commuting guard only once per instance, and on
        // every call the car push listener, the cache listener and the connect listener that
        // setNew built.
        super.addOrder();
        if (commutingView == null) {
            commutingView = CommutingView.getObject();
            commutingView.setCommuting(true);
            commutingView.addOnOffListener(new CommutingView.OnOffListener() {
                @Override
                public boolean commuting(boolean commuting, int or) {
                    // Switching commuting off with or equal to 0 is refused while App.taskIDS
                    // holds any id: a notice dialog is shown and false is returned instead of the
                    // default result.
                    if (!commuting && 0 == or) {
                        if (null != App.taskIDS && App.taskIDS.size() > 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle("温馨提示：");
                            builder.setMessage("有任务正在进行中，打卡失败");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override

                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.show();
                            return false;
                        }
                    }
                    return super.commuting(commuting, or);
                }
            });
        }
        MsgEvent.getMsgEvent().addMinaclient("CarPush_threadMap", new MsgEvent.MinaListener() {
            @Override
            public void message(MinaKey key) {
                System.err.println(key.getMinaclientDATA());
                // Matching pushes are drawn on the UI thread because setDataTaskController changes
                // views.
                TaskController taskController = (TaskController) key.getObject(TaskController.class);
                // Pushes arrive on the push thread and may come before a task is bound.
                if (TaskHaveView.this.task != null && TaskHaveView.this.task.getId().equals(taskController.getTask().getId()))
                    getActivity().runOnUiThread(() -> setDataTaskController(taskController));
            }
        });

        ClearCache.ClearCacheListener cacheListener = new ClearCache.ClearCacheListener() {
            @Override
            public void clear(int postion, boolean isClearAll) {
                // A partial clear also forgets the bound task, car and taskDate so the next
                // response can bind a task again; a full clear keeps them and drops only the drawn
                // track and saved data.
                if (!isClearAll) {
                    TaskHaveView.this.task = null;
                    TaskHaveView.this.taskCar = null;
                    TaskHaveView.this.taskDate = "";
                }
                if (null != latLngsAll)
                    latLngsAll.clear();
                if (listAll != null)
                    listAll.clear();
                // Unregisters the track push listener, so no further pushes for this task are
                // drawn.
                MsgEvent.getMsgEvent().removeMinaListener("TaskHaveView_threadMap", minaListener);
                if (mBaiduMap != null)
                    mBaiduMap.clear();
                if (TaskHaveView.this.taskController != null) {
                    List<VGPSInfo> list = TaskHaveView.this.taskController.getList();
                    if (list != null)
                        list.clear();
                    List<Car> listCar = TaskHaveView.this.taskController.getListCar();
                    if (listCar != null)
                        listCar.clear();
                }
                // Drops the last-point cache and this user's saved track, so the next getTasking
                // has nothing to restore.
                SPUtils.getInstance("sp_task_gps").remove(Const.SP_TASK_GPS_History_CACHE);
                SPUtils.getInstance(strSPTaskHaveView).remove(SPTask);
                SPUtils.getInstance(strSPTaskHaveView).clear();
                // With no ids left, threadMap finds no task and the commuting guard stops
                // blocking.
                if (App.taskIDS != null) {
                    App.taskIDS.clear();
                }
            }

            @Override
            public void init(int postion, boolean isClearAll) {
            }
        };
        ClearCache.getThis_().addClear(cacheListener);
        ClearCache.getThis_().addClear(clearCacheType, cacheListener);
        MsgEvent.getMsgEvent().addConnectListener(connectListener);
    }

    @Override
    protected void setNew() {
        super.setNew();
        // Unregisters the old connect listener before replacing it so only one stays attached; the
        // new one is registered in addOrder, not here.
        if (null != connectListener)
            MsgEvent.getMsgEvent().removeConnectListener(connectListener);
        connectListener = new MsgEvent.ConnectListener() {
            @Override
            public void message(boolean connect, int or) {
                // Only a lost connection is recorded; a reconnect leaves the flag false until a
                // successful refill sets it.
                if (!connect) {
                    msgEventConnect = connect;
                }
            }
        };
    }

    View inflate;

    /**
     * The view is inflated once. Binding must come before init and setOnClick because both use
     * bound views.
     */
    public View getView() {
        // Inflating once keeps later calls from rebinding fields and rerunning init, which would
        // replace taskController and the point lists.
        if (inflate == null) {
            inflate = LayoutInflater.from(activity).inflate(R.layout.layout_fragment_have_task, null);
            TemException.runPrint(() -> {
                ButterKnife.bind(this, inflate);
                init();
                setOnClick();
            });
        }
        return inflate;
    }


    @Override
    public void init() {

        //carofTask = App.app.getCarofTask();
        taskController = new TaskController();
        latLngsAll = new ArrayList<>();
        listAll = new ArrayList<>();
        textureList = new ArrayList<>();

        // On destroy it clears the same in-memory state as a partial cache clear and sets
        // isOnDestroy, but leaves the saved preferences and App.taskIDS in place.
        addDestroyListener(new OnEventActivity.DestroyListener() {
            @Override
            public void onDestroy() {
                isOnDestroy = true;
                if (null != latLngsAll)
                    latLngsAll.clear();
                if (listAll != null)
                    listAll.clear();
                taskDate = "";
                TaskHaveView.this.task = null;
                TaskHaveView.this.taskCar = null;
                MsgEvent.getMsgEvent().removeMinaListener("TaskHaveView_threadMap", minaListener);
                if (mBaiduMap != null)
                    mBaiduMap.clear();
                if (TaskHaveView.this.taskController != null) {
                    List<VGPSInfo> list = TaskHaveView.this.taskController.getList();
                    if (list != null)
                        list.clear();
                    List<Car> listCar = TaskHaveView.this.taskController.getListCar();
                    if (listCar != null)
                        listCar.clear();
                }
            }
        });

    }

    /**
     * Runs on the first start only: reads the map view from the inflated layout, hides zoom
     * controls, sets zoom 16 and enables the my-location layer.
     */
    private void setMBaiduMap() {
        //地图
        mMapView = inflate.findViewById(R.id.bmapTextureView);
        mBaiduMap = mMapView.getMap();
        mMapView.showZoomControls(false);
        //地图显示
        mBaiduMap = mMapView.getMap();
        //设置预放大比例
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(16).build()));
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
    }

    private void setOnClick() {
        btEnd.setOnClickListener(this);
        btStop.setOnClickListener(this);
        mTextView.setOnClickListener(this);
        linearLayout.setOnClickListener(this);
    }

    @Override
    public void start() {
        isonStop = false;
        // Later starts clear old overlays and centre on a fixed default point at zoom 11 before
        // fresh data redraws the track.
        if (mMapView == null) {
            setMBaiduMap();
        } else {
            mBaiduMap.clear();
            moveMap();
            mBaiduMap.setMyLocationEnabled(false);
        }
        // Errors from getTasking are caught and printed so start still goes on to resume the
        // Location service.
        try {
            getTasking();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the car of the last shown task has flgStatus "1", Location updates resume.
        if (taskCar != null)
            if ("1".equals(taskCar.getFlgStatus())) {
                Location.getThis_().start();
            }
    }

    @Override
    public void destroy() {
        if (mBaiduMap != null) {
            mBaiduMap.clear();
            mBaiduMap.setMyLocationEnabled(false);
        }
        isonStop = true;
        moveMap = true;
        if (taskCar != null)
            if ("1".equals(taskCar.getFlgStatus())) {
                Location.getThis_().stop();
            }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        if (!loaded) {
            Toast.makeText(getActivity(), "数据加载中，请稍后", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (view.getId()) {
            // End asks to set status 4 and stop status 5, each after the confirmation dialog in
            // onItemClick.
            case R.id.bt_End:
                TemException.runPrint(() -> onItemClick(4, "完成"));
                break;
            case R.id.bt_stop:
                TemException.runPrint(() -> onItemClick(5, "删除"));
                break;
            case R.id.text:
            case R.id.item:
                // task is set only by bindData, so this needs a successful track response first.
                if (task == null) break;
                Intent intent = new Intent(getActivity(), TaskInfoActivity.class);
                intent.putExtra("id", task.getId());
                activity.startActivity(intent);
                break;
        }
    }

    /**
     * Restores a saved track for the newest task id, then gets fresh data: with a task id it
     * fetches that task's track; without one it asks the server for the user's tasks (page
     * CURRENTPAGE, 10 per page, statuses 1, 2 and 3) and tracks the first one listed.
     */
    private void getTasking() throws Exception {
        try {
            TaskController.TaskData data = null;
            String string = SPUtils.getInstance(strSPTaskHaveView).getString(SPTask);
            if (null != string && (!string.isEmpty())) {
                // The string was written by ByteArrayUtils.BeanTOByte in setMapGPS; a decode
                // failure is caught below and only printed.
                data = (TaskController.TaskData) ByteArrayUtils.ByteToBean(string);
            }
            if (data != null) {
                taskDate = data.taskDate;
                TaskController tc = new TaskController(data);
                if (App.taskIDS != null)
                    if (App.taskIDS.size() > 0) {
                        String s = App.taskIDS.get(App.taskIDS.size() - 1);
                        // Only a saved track for the newest id in App.taskIDS is shown; one for
                        // another task is deleted, and with no ids it is neither shown nor
                        // deleted.
                        if (data.task.getId().equals(s)) {
                            setDataTaskController(tc);
                        } else {
                            SPUtils.getInstance(strSPTaskHaveView).remove(SPTask);
                        }
                    }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This blocks clicks until a threadMap response sets loaded back to true.
        loaded = false;
        if (App.taskIDS != null)
            if (App.taskIDS.size() > 0) {
                String s = App.taskIDS.get(App.taskIDS.size() - 1);
                if (null != s && (!s.isEmpty())) {
                    threadMap();
                    return;
                }
            }
        ApiInterface apiInterface = RestClient.initRetrofit("http://203.0.113.10").create(ApiInterface.class);
        RequestTasking value = new RequestTasking();
        value.setUserId(userid);
        value.setPageNo("" + CURRENTPAGE);
        value.setPageSize("10");
        value.setTaskStatus("1,2,3");
        value.setKey("YOUR_API_KEY");
        apiInterface.getTasking(value).enqueue(new Callback<ResponseTasking>() {
            @Override
            public void onResponse(Call<ResponseTasking> call, Response<ResponseTasking> response) {
                // No body, a CODE other than "0", or an empty list all count as no running task:
                // the cache is cleared and the tab switches to index 0.
                ResponseTasking responseTasking = response.body();
                boolean isData = true;
                if (responseTasking == null) isData = false;
                if (isData) {
                    String code = responseTasking.getCODE();
                    if (!code.equals("0"))
                        isData = false;
                }
                List<ResponseTasking.RESULTEntity.ListEntity> list = isData ? responseTasking.getRESULT().getList() : null;
                if (!isData || list == null || list.size() < 1)
                    isData = false;

                if (!isData) {
                    removeCache();
                    TaskHaveView.this.temlistener.setTab(0);
                    return;
                } else {
                    // Only the first listed task is kept, and its id enters App.taskIDS only if
                    // its status is "2"; a first task with status "1" leaves the ids empty, so
                    // threadMap finds no id and returns without fetching.
                    TaskHaveView.this.listData.clear();
                    TaskHaveView.this.listData.add(list.get(0));
                    App.taskIDS.clear();
                    for (ResponseTasking.RESULTEntity.ListEntity entity : TaskHaveView.this.listData) {
                        if ("2".equals(entity.getTaskStatus())) {
                            App.taskIDS.add(entity.getId());
                        }
                    }
                    threadMap();
                    //超过 timTask 未收到数据时重新拉取，每 timTaskPeriod 检查一次；只留一个计时器
                    if (staleTimer != null) staleTimer.cancel();
                    // Example: data arriving just after a check is just under 360000 ms old at the
                    // next check and is not refetched, so the refetch comes one period later,
                    // about 12 minutes after the data.
                    staleTimer = new Timer();
                    staleTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (!isOnFailurethreadMap) {
                                long time = System.currentTimeMillis();
                                if (time - datesetDataTaskController > timTask)
                                    threadMap();
                            }
                        }
                    }, timTaskPeriod, timTaskPeriod);
                }
            }

            @Override
            public void onFailure(Call<ResponseTasking> call, Throwable e) {
                // A failed list request shows a network error and runs getTasking again straight
                // away, with no delay between attempts.
                Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
                try {
                    getTasking();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the track of the newest id in App.taskIDS, passing taskDate, and hands a successful
     * result to setDataTaskController; it does nothing after destroy has set isonStop.
     */
    private void threadMap() {
        if (isonStop) return;
        try {
            try {
                //获取任务ID
                id = App.taskIDS.get(App.taskIDS.size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
                id = null;
            }
            // A missing or empty id means no task to track, so the push listener is unregistered
            // and nulled, letting addGPSPushKey register a fresh one later.
            if (null == id || id.isEmpty()) {
                MsgEvent.getMsgEvent().removeMinaListener("TaskHaveView_threadMap", minaListener);
                minaListener = null;
                return;
            }
            Task task = new Task(id);
            task.setUserId(userid);
            taskController.getTaskGPS(task, taskDate, null, new Callback<TaskController>() {

                @Override
                public void onResponse(Call<TaskController> call, Response<TaskController> response) {
                    // loaded is set before the checks, so a rejected or late response still
                    // unlocks clicks.
                    loaded = true;
                    TaskController taskController = response.body();
                    if (isonStop) {
                        TemException.printException();
                        return;
                    }
                    if (taskController == null) {
                        TemException.printException();
                        return;
                    }
                    if (!(taskController.getCODE().equals("0"))) {
                        TemException.printException();
                        return;
                    }
                    // Only a successful response registers the push listener and clears the
                    // failure flag.
                    setDataTaskController(taskController);
                    addGPSPushKey();
                    isOnFailurethreadMap = false;
                }

                @Override
                public void onFailure(Call<TaskController> call, Throwable t) {
                    t.printStackTrace();
                    // The flag pauses the staleness timer; each failure schedules one more
                    // threadMap 5000 ms later on a one-shot timer, so retries repeat while fetches
                    // keep failing and stop once destroy sets isonStop.
                    isOnFailurethreadMap = true;
                    //失败后 5 秒重新调用 threadMap
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            TaskHaveView.this.threadMap();
                        }
                    }, 1000 * 5);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // If starting the request throws, the push listener is still registered so pushes can
            // keep the track current.
            addGPSPushKey();
        }

    }

    /**
     * Registers the track push listener only while minaListener is null; threadMap with no id and
     * uploadTaskStatus null it, which allows a later registration.
     */
    private void addGPSPushKey() {
        if (null == minaListener) {
            MsgEvent msgEvent = MsgEvent.getMsgEvent();
            minaListener = new MsgEvent.MinaListener() {
                // While the push connection is marked down, the first push that carries points
                // triggers a refill request from that push's first point time. Later pushes wait
                // in hashSet until the refill succeeds, then they are replayed and the connection
                // is marked up again, in the order they came. A failed refill lets the next push
                // ask again.
                HashSet<TaskController> hashSet = new LinkedHashSet<>();

                @Override
                public void message(MinaKey key) {
                    /*根据当前网络状况，获取对应数据*/
                    try {
                        TaskController taskController = (TaskController) key.getObject(TaskController.class);
                        if (TaskHaveView.this.task != null && TaskHaveView.this.task.getId().equals(taskController.getTask().getId())) {
                            // msgEventConnect is set to false only by the connect listener and set
                            // back to true only after a refill succeeds, so a lost connection
                            // always forces a refill before pushes are drawn directly again.
                            if (!msgEventConnect) {
                                // A non-empty set means a refill request is already outstanding,
                                // so this push only waits in the queue.
                                if (hashSet.size() > 0) {
                                    hashSet.add(taskController);
                                    return;
                                }
                                List<VGPSInfo> recovery = taskController.getList();
                                if (null != recovery && recovery.size() > 0) {
                                    hashSet.add(taskController);
                                    VGPSInfo vgpsInfo = recovery.get(0);
                                    Task task = new Task(TaskHaveView.this.id);
                                    task.setUserId(TaskHaveView.this.userid);
                                    // The refill uses the id from the last threadMap call and
                                    // passes the createDate of this push's first point.
                                    new TaskController().getTaskGPS(task, TaskHaveView.this.taskDate, vgpsInfo.getCreateDate(), new Callback<TaskController>() {

                                        @Override
                                        public void onResponse(Call<TaskController> call, Response<TaskController> response) {
                                            loaded = true;
                                            TaskController taskController = response.body();
                                            if (isonStop) {
                                                TemException.printException();
                                                return;
                                            }
                                            if (taskController == null) {
                                                TemException.printException();
                                                // Emptying the queue on a bad response lets the next
                                                // push start a new refill; the queued pushes are
                                                // dropped.
                                                hashSet.clear();
                                                return;
                                            }
                                            if (!(taskController.getCODE().equals("0"))) {
                                                TemException.printException();
                                                hashSet.clear();
                                                return;
                                            }
                                            // The refill data is drawn before the queued pushes,
                                            // keeping arrival order; the queue is swapped for a
                                            // new set before the loop, so the replay works on its
                                            // own copy.
                                            setDataTaskController(taskController);
                                            msgEventConnect = true;
                                            HashSet<TaskController> queued = hashSet;
                                            hashSet = new LinkedHashSet<>();
                                            for (TaskController pending : queued) {
                                                setDataTaskController(pending);
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<TaskController> call, Throwable t) {
                                            t.printStackTrace();
                                            hashSet.clear();
                                        }
                                    });

                                    return;
                                }
                            }
                            // While the connection is marked up, each matching push is drawn
                            // directly on the UI thread.
                            getActivity().runOnUiThread(() -> setDataTaskController(taskController));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            msgEvent.addMinaclient("TaskHaveView_threadMap", minaListener);
        }

    }

    List<VGPSInfo> listAll;

    /**
     * Starts true, turns false when a response puts the car in location mode (flgStatus "1"), and
     * turns true again when a later response leaves that mode with a listener active.
     */
    public boolean isFlg_Status() {
        return flg_Status;
    }

    boolean flg_Status = true;

    /**
     * Applies one fetch result or push; the parameter is that response, while the field of the
     * same name only shows that init has run. It switches the Location service by the car's
     * flgStatus, ends the view on status 4 or 5 or when the car's flg matches onFlg, and otherwise
     * binds the task and draws its points.
     */
    public void setDataTaskController(TaskController taskController) {
        if (this.taskController == null)
            return;
        car = taskController.getCar();
        flgStatus = car.getFlgStatus();
        if ("1".equals(flgStatus)) {
            // The first "1" response for the known car, or before any car is known, warns the
            // user, makes this task the only id in App.taskIDS and starts the Location service
            // with a listener that feeds setMapGPS; later ones only set flg_Status.
            if (gpsListener == null && (taskCar == null || taskCar.getId().equals(car.getId()))) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("警告：");
                builder.setMessage("车载设备损坏，请尽快联系管理人员修复设备");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                App.taskIDS.clear();
                App.taskIDS.add(taskController.getTask().getId());
                builder.show();
                Location.getThis_().start();
                setGPSListener();
                Location.getThis_().addGPSListener(gpsListener);
                btEnd.setVisibility(View.VISIBLE);
                flg_Status = false;
            } else if (taskCar.getId().equals(car.getId())) {
                flg_Status = false;
            }
        } else {
            // Leaving location mode stops the service and hides the end button; the listener
            // object stays set until removeCache.
            if (gpsListener != null) {
                flg_Status = true;
                Location.getThis_().stop();
                Location.getThis_().removeGPSListener(gpsListener);
                getActivity().runOnUiThread(() -> this.btEnd.setVisibility(View.GONE));
            }
        }
        btEnd.setVisibility(View.VISIBLE);
        // Stamped before the status checks, so even a response that ends the view counts as fresh
        // data for the staleness timer.
        datesetDataTaskController = System.currentTimeMillis();
        Task task = taskController.getTask();
        // Statuses 4 and 5 end this view: the cache is cleared and the next tab is shown, with
        // nothing drawn.
        switch (task.getTaskStatus()) {
            case "4":
                removeCache();
                temlistener.setTab(tabIndex + 1);
                return;
            case "5":
                removeCache();
                temlistener.setTab(tabIndex + 1);
                return;
        }
        //保存车辆信息，保存时用
        taskCar = car;
        // bindData only takes effect for the first task bound, so later responses only add points.
        bindData(task);

        // Outside location mode, a car flg equal to onFlg also ends the view after a toast;
        // bindData has already run by then.
        if (!"1".equals(flgStatus) && onFlg.equals(car.getFlg())) {
            getActivity().runOnUiThread(() -> Toast.makeText(getActivity(), "任务保存成功", Toast.LENGTH_SHORT).show());
            removeCache();
            temlistener.setTab(tabIndex + 1);
            return;
        }

        // A response without points still binds the task but draws nothing.
        List<VGPSInfo> list = taskController.getList();
        if (list == null || list.size() < 1)
            return;
        setMapGPS(list);

    }

    /**
     * Points are edited in place: each one whose alignType is not 2 is converted from WGS84 to
     * BD09 and marked 2, so a point seen twice is converted only once.
     */
    private void setMapGPS(List<VGPSInfo> list) {
        if (list == null || list.size() < 1)
            return;
        for (VGPSInfo info : list) {
            if (info.getAlignType() != 2) {
                TemException.runPrint(() -> {
                    // The conversion returns "longitude,latitude", so index 1 goes to latitude and
                    // index 0 to longitude.
                    String[] conversion = (CoordinateConversion.wgs84tobd09(Double.valueOf(info.getLontitude()), Double.valueOf(info.getLatitude())).split(","));
                    info.setLatitude(conversion[1]);
                    info.setLontitude(conversion[0]);
                    info.setAlignType(2);
                });
            }
        }
        if (list.size() > 0) {
            VGPSInfo vgpsInfo = list.get(list.size() - 1);
            String string = vgpsInfo.getLatitude() + "," + vgpsInfo.getLontitude();
            // The newest point is cached as "lat,lon" under a shared key, in the same format
            // updateListenerView writes.
            SPUtils.getInstance("sp_task_gps").put(Const.SP_TASK_GPS_History_CACHE, string);
        }

        // The first batch is kept whole; later batches are thinned by
        // Douglas.douglasPeuckerVGPSInfo with tolerance 10 before they are appended.
        if (listAll.size() > 0)
            list = Douglas.douglasPeuckerVGPSInfo(list, 10);
        if (null != list)
            listAll.addAll(list);
        for (VGPSInfo info : list) {
            latLngsAll.add(new LatLng(Double.valueOf(info.getLatitude()), Double.valueOf(info.getLontitude())));
        }
        // taskDate becomes the createDate of the last kept point, used by the next fetch and the
        // saved copy.
        taskDate = list.get(list.size() - 1).getCreateDate();
        try {
            // The whole track so far is serialized with the bound task and car and replaces the
            // previous saved copy, which getTasking restores on a later start.
            TaskController.TaskData data = new TaskController.TaskData();
            data.car = car;
            data.task = task;
            data.list = listAll;
            data.taskDate = taskDate;
            SPUtils.getInstance(strSPTaskHaveView).remove(SPTask);
            Runtime.getRuntime().gc();
            SPUtils.getInstance(strSPTaskHaveView).put(SPTask, ByteArrayUtils.BeanTOByte(data));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The redraw is posted to the UI thread because it changes the map view.
        getActivity().runOnUiThread(() -> updateListenerView(TaskHaveView.this.latLngsAll));

    }


    /**
     * Buffers fixes from the Location service. Fixes with or equal to 1 go in batches: every 2
     * while the track has under 1500 points, then every 11; at 1500 points the buffer grows to 11
     * before one setMapGPS call. A fix with any other or is drawn alone, and only while the track
     * is empty.
     */
    private void setGPSListener() {
        gpsListener = new Location.GPSListener() {
            ArrayList<VGPSInfo> arrayList = new ArrayList<>();

            @Override
            public void message(VGPSInfo info, int or) {

                if (or == 1) {
                    arrayList.add(info);
                    if (listAll.size() < 1500) {
                        if (arrayList.size() > 1) {
                            setMapGPS(arrayList);
                            arrayList.clear();
                        }
                    } else {

                        if (arrayList.size() > 10) {
                            setMapGPS(arrayList);
                            arrayList.clear();
                        }
                    }
                } else {
                    if (listAll.size() < 1) {
                        arrayList.add(info);
                        setMapGPS(arrayList);
                        arrayList.clear();
                    }
                }
            }
        };

    }

    private Location.GPSListener gpsListener;

    /**
     * The first bound task wins: later calls are ignored until a cache clear or destroy sets task
     * to null. The material name is read from App's materials map by the task's material, and the
     * text is left as is when that map is empty.
     */
    public void bindData(Task task) {
        if (this.task != null)
            return;

        this.task = task;
        TemException.runPrint(() -> {
            if (null != App.getMmapMaterials() && App.getMmapMaterials().size() > 0)
                mTextView.setText(App.getMmapMaterials().get(task.getMaterial()));
            tvLifang.setText(task.getVolume());
            tvCreatedate.setText(task.getStartDate());
            tvUint.setText(task.getUnit());
        });
    }


    /**
     * Centres on a fixed default point at zoom 11 and enables the my-location layer.
     */
    private void moveMap() {
        mBaiduMap.setMyLocationEnabled(true);
        double latitude = 39.915523;
        double longitude = 116.403851;
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(new LatLng(latitude, longitude)).zoom(11).build());

        if (msu != null)
            mBaiduMap.setMapStatus(msu);
    }

    /**
     * Centres on the given point at zoom 15.
     */
    private void moveMap(LatLng latLng) {
        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(latLng).zoom(15).build());
        if (msu != null)
            mBaiduMap.setMapStatus(msu);
    }

    Car car;
    LatLng temlatLng;
    //绘制添加点

    private void updateListenerView(List<LatLng> liste) {
        System.gc();
        if (liste == null || liste.size() < 1)
            return;
        mBaiduMap.clear();
        drawMyRoute(liste);
        temlatLng = liste.get(0);
        //小蓝点
        MarkerOptions mCurrentMarker = new MarkerOptions()
                .flat(true)
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_positioning_big))
                .position(temlatLng);
        mBaiduMap.addOverlay(mCurrentMarker);
        LatLng latLng = liste.get(liste.size() - 1);
        if (latLng != null) {
            // Recentres only once per session, so later redraws leave the view where it is.
            if (moveMap) {
                moveMap(latLng);
                moveMap = !moveMap;
            }
            SPUtils.getInstance("sp_task_gps").remove(Const.SP_TASK_GPS_History_CACHE);
            String string = latLng.latitude + "," + latLng.longitude;
            SPUtils.getInstance("sp_task_gps").put(Const.SP_TASK_GPS_History_CACHE, string);
            MyLocationData.Builder builder = new MyLocationData.Builder();
            builder.accuracy(40);
            builder.direction(100);
            builder.latitude(latLng.latitude);
            builder.longitude(latLng.longitude);
            MyLocationData myLocationData = builder.build();
            mBaiduMap.setMyLocationData(myLocationData);
        }
    }


    //绘制路线
    List<BitmapDescriptor> textureList;
    List<Integer> textureIndexs;
    PolylineOptions points;

    /**
     * Draws the points as one dotted polyline 20 wide with a single texture; under 2 points draws
     * nothing. The texture and index 0 are made on first use and reused, and textureList must
     * already exist from init.
     */
    protected void drawMyRoute(List<LatLng> latLngs) {

        if (latLngs.size() < 2)
            return;
        if (textureIndexs == null) {
            BitmapDescriptor drawableDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.map_);
            textureList.add(drawableDescriptor);
            textureIndexs = new ArrayList<>();
            textureIndexs.add(0);
        }
        points = new PolylineOptions().width(20).dottedLine(true)
                .points(latLngs).customTextureList(textureList).textureIndex(textureIndexs);
        mBaiduMap.addOverlay(points);
    }


    /**
     * Filled by TaskHaveView$$ViewBinder during getView; the binder's field names must match
     * these.
     */
    @Bind(R.id.bt_End)
    Button btEnd;

    /**
     * Shows a confirmation with the given label; only the positive button sends the status change.
     */
    public void onItemClick(int taskStatus, String msString) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("修改任务状态");
        builder.setMessage(msString + "?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                uploadTaskStatus(taskStatus);
            }
        });
        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Requires a bound task. The track push listener is removed before the request is sent, so
     * pushes stop being drawn even if the request fails.
     */
    private void uploadTaskStatus(int s) {
        String taskId = task.getId();
        if (null == taskId || taskId.isEmpty()) {
            Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        MsgEvent.getMsgEvent().removeMinaListener("TaskHaveView_threadMap", minaListener);
        minaListener = null;
        ApiInterface apiInterface = RestClient.initRetrofit("http://203.0.113.10").create(ApiInterface.class);
        RequestModTaskStatus.ModTaskStatus modTaskStatus = new RequestModTaskStatus.ModTaskStatus();
        modTaskStatus.setId(taskId);
        modTaskStatus.setKey("YOUR_API_KEY");
        modTaskStatus.setStatus("" + s);
        // The end date sent is the current time in milliseconds as text.
        String endDate = "" + System.currentTimeMillis();
        modTaskStatus.setEndDate(endDate);
        apiInterface.modTaskInfo(task.getId(), "YOUR_API_KEY", "" + s, endDate, task.getUserId(), task.getPlateLicense()).enqueue(new Callback<ResponseBase>() {
            @Override
            public void onResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                ResponseBase body = response.body();
                if (body == null)
                    return;
                // A reply without a body or MESSAGE changes nothing; any non-empty MESSAGE is
                // shown and the view is left.
                if (StringUtils.isEmpty(body.getMESSAGE()))
                    return;

                Toast.makeText(getActivity(), body.getMESSAGE(), Toast.LENGTH_SHORT).show();
                removeCache();
                // Status 4 also refreshes the two other task lists through their static instances.
                if (s == 4) {
                    TaskedFragment.getThis_().refresh();
                    TransportFragment.getThis_().refresh();
                }
                temlistener.setTab(tabIndex + 1);
            }

            @Override
            public void onFailure(Call<ResponseBase> call, Throwable e) {
                Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });

    }


    @Bind(R.id.bt_stop)
    Button btStop;
    @Bind(R.id.text)
    TextView mTextView;
    @Bind(R.id.tv_lifang)
    TextView tvLifang;
    //任务布局
    @Bind(R.id.item)
    RelativeLayout linearLayout;
    //任务单位
    @Bind(R.id.tv_uint)
    TextView tvUint;
    //任务状态
    @Bind(R.id.tv_status)
    TextView tvStatus;
    //任务开始时间
    @Bind(R.id.tv_createdate)
    TextView tvCreatedate;


    /**
     * Asks ClearCache to clear under clearCacheType, stops the Location service and unregisters
     * the fix listener, nulling it so setDataTaskController can create a new one, then hides the
     * end button on the UI thread.
     */
    public void removeCache() {
        ClearCache.getThis_().clear(clearCacheType);
        try {
            Location.getThis_().stop();
            if (gpsListener != null) {
                Location.getThis_().removeGPSListener(gpsListener);
                gpsListener = null;
            }
            getActivity().runOnUiThread(() -> btEnd.setVisibility(View.GONE));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
