/*
 * Runs the main screen: a three-page ViewPager of task fragments kept in step with a bottom
 * navigation bar, a hidden sidebar showing the user's name, phone and avatar, and buttons to log
 * out, change the password or clear the cache. onCreate binds the views, builds the pager, fills
 * the sidebar, requests the material map that is then stored in App and in a preference store, and
 * wires a floating commuting toggle that reports work status over the Mina connection or over
 * HTTP. EventBus events, received only between onStart and onStop, switch or rebuild pages and
 * keep App.taskIDS current. Logout, cache clearing and the Mina user_offline and errKey messages
 * all end in offline, which stops the Mina service and opens the login activity in a new task.
 */
package com.lordaza.chuck.gps;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lordaza.chuck.gps.UIuils.SidebarRelativeLayout;
import com.lordaza.chuck.gps.activity.BaseActivity;
import com.lordaza.chuck.gps.activity.LoginActivity;
import com.lordaza.chuck.gps.activity.PassWordModActivity;
import com.lordaza.chuck.gps.api.ApiInterface;
import com.lordaza.chuck.gps.application.App;
import com.lordaza.chuck.gps.bean.response.ResponseTaskStatus;
import com.lordaza.chuck.gps.bean.response.ResponseTasking;
import com.lordaza.chuck.gps.events.MessageEvent;
import com.lordaza.chuck.gps.events.TaskGpsEvent;
import com.lordaza.chuck.gps.fragment.TaskListFragment;
import com.lordaza.chuck.gps.fragment.TaskedFragment;
import com.lordaza.chuck.gps.fragment.TransportFragment;
import com.lordaza.chuck.gps.minaclient.services.MinaclientService;
import com.lordaza.chuck.gps.minaclient.utils.MinaKey;
import com.lordaza.chuck.gps.minaclient.utils.MsgEvent;
import com.lordaza.chuck.gps.modules.sys.entity.User;
import com.lordaza.chuck.gps.modules.sys.entity.controller.UserController;
import com.lordaza.chuck.gps.service.LocationService;
import com.lordaza.chuck.gps.utils.BitmapUtil;
import com.lordaza.chuck.gps.utils.ByteArrayUtils;
import com.lordaza.chuck.gps.utils.ClearCache;
import com.lordaza.chuck.gps.utils.TemException;
import com.lordaza.chuck.gps.viewUtil.CommutingView;
import com.ht.utils.netutils.http.RestClient;
import com.lwkandroid.rtpermission.listener.OnPermissionResultListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens to its own pager for page changes, to its sidebar buttons for clicks, and to runtime
 * permission results; of the permission callbacks, onAllGranted does nothing and onDeined only
 * shows a toast.
 */
public class MainActivity extends BaseActivity implements OnPermissionResultListener, View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * activity, _this and mainActivity all end up pointing at this instance: _this is set during
     * construction, activity in onCreate and mainActivity in setInit, and anonymous callbacks
     * reach the activity through _this or mainActivity.
     */
    MainActivity activity;
    MainActivity _this = this;
    MainActivity mainActivity;
    public static final String TAG = "com.lordaza.chuck.gps.MainActivity";
    /**
     * Message codes handled by Hand: 1 carries the avatar bitmap in msg.obj, while 2 and 3 only
     * show a network-failure toast.
     */
    public static final int GET_DATA_SUCCESS = 1;
    public static final int NETWORK_ERROR = 2;
    public static final int SERVER_ERROR = 3;
    private LocationService locationService;
    private TextView mTextMessage;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.navigation)
    BottomNavigationView navigation;
    @Bind(R.id.container)
    ConstraintLayout container;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.rl_title)
    Toolbar rlTitle;
    @Bind(R.id.btn_exit)
    Button btn_exit;
    @Bind(R.id.btn_edit)
    TextView btn_edit;
    @Bind(R.id.mobile)
    TextView phone;
    @Bind(R.id.username)
    TextView username;
    @Bind(R.id.my_img_avatar2)
    ImageView my_img_avatar2;
    @Bind(R.id.sidebar)
    RelativeLayout sidebar;
    @Bind(R.id.nosidebar)
    View nosidebar;
    @Bind(R.id.rootView)
    ViewGroup rootView;
    /**
     * Preference store named taskinfo; the ClearCache listener registered in addOrder clears this
     * same store.
     */
    protected SPUtils spGPS;
    @Bind(R.id.ClearCache)
    RelativeLayout clearCache;
    private LocationManager locationManager;
    private String provider;
    private ArrayList<ResponseTasking.RESULTEntity.ListEntity> listData = new ArrayList<>();
    ApiInterface serviceAPi = RestClient.initRetrofit("http://203.0.113.10").create(ApiInterface.class);
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to route
     * the result back to the location check.
     */
    private static final int BAIDU_READ_PHONE_STATE = 100;//定位权限请求
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {


        @Override
        protected Object clone() throws CloneNotSupportedException {

            return super.clone();
        }

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // The item's order, not its id, is used as the page index, so the menu items must be
            // ordered 0, 1 and 2 to match the three pager pages; returning true marks the tapped
            // item as selected.
            viewPager.setCurrentItem(item.getOrder());
            Log.d(getClass().getName(), "onNavigationItemSelected: " + (item.getOrder()));
            return true;
        }
    };
    public MainActivity() {
        // Registers the cache-clear and Mina message listeners as soon as the instance is built,
        // which is before onCreate and before any view exists.
        addOrder();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Window features can only be requested before setContentView, so this call has to stay
        // above it.
        TemException.run(() -> requestWindowFeature(Window.FEATURE_NO_TITLE));
        TemException.run(() -> getSupportActionBar().hide());
        setContentView(R.layout.activity_main);
        // Binding has to follow setContentView because every bound view is looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        CommutingView.addFloatDragView(this, rootView);
        spGPS = SPUtils.getInstance("taskinfo");
        viewPager.addOnPageChangeListener(this);
        // With three pages, a limit of 3 keeps every fragment alive instead of rebuilding it when
        // it is swiped out of view.
        viewPager.setOffscreenPageLimit(3);
        mTextMessage = findViewById(R.id.message);
        ((BottomNavigationView) findViewById(R.id.navigation))
                .setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        setOnClick();
        initViewPager();
        // Moves the sidebar to the top of its parent's drawing order so it covers the pager when
        // shown, then hides it until ll_back is tapped.
        ViewGroup viewGroup = ((ViewGroup) sidebar.getParent());
        View view = viewGroup.getChildAt(viewGroup.indexOfChild(sidebar));
        viewGroup.bringChildToFront(view);
        viewGroup.invalidate();
        sidebar.setVisibility(View.GONE);

        setInit();

        // Runtime permission requests exist only from API 23, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= 23) {
            showContacts();
        }

        try {
            CommutingView.getObject().addOnOffClickListener(new CommutingView.OnOffListener() {
                @Override
                public boolean commuting(boolean isCommuting, int code) {
                    // Only code 1 sends a work-status update; any other code goes straight to the
                    // superclass result.
                    if (code == 1) {
                        // When the Mina connection is up, the status goes over it as a message
                        // carrying the whole current user; otherwise it is sent through the HTTP
                        // user controller.
                        if(MsgEvent.getMsgEvent().isConnect()){
                            MinaKey key = new MinaKey("UserRestController_userInfoCommuting");
                            key.setMinaclientDATA(App.app.getCurrentUser());
                            MsgEvent.getMsgEvent().writeMsg(key);

                        }else{
                            // isCommuting true is sent as "0" and false as "1", the same mapping
                            // the start-up call below uses when it treats a workStatus of "0" as
                            // commuting.
                            new UserController().userInfoWorkStatus(App.app.getCurrentUser().getId(), isCommuting ? "0" : "1", new Callback<UserController>() {
                                @Override
                                public void onResponse(Call<UserController> call, Response<UserController> response) {
                                    UserController data = response.body();
                                    boolean ok = true;
                                    // ok becomes false when the body is null or its CODE is not
                                    // "0"; the toast then reports the failure and the toggle is
                                    // flipped back to the state it had before the tap.
                                    if (data == null || (ok && !data.getCODE().equals("0")))
                                        ok = false;
                                    if (!ok) {
                                        Toast.makeText(_this, "打卡失败", Toast.LENGTH_SHORT).show();
                                        CommutingView.getObject().setCommuting(!isCommuting);
                                    }
                                }

                                @Override
                                public void onFailure(Call<UserController> call, Throwable t) {
                                    // A network failure gets the same toast and toggle rollback as
                                    // a rejected response.
                                    t.printStackTrace();
                                    Toast.makeText(_this, "打卡失败", Toast.LENGTH_SHORT).show();
                                    CommutingView.getObject().setCommuting(!isCommuting);
                                }
                            });
                        }

                    }
                    return super.commuting(isCommuting, code);
                }
            });
            // Sets the toggle's starting state from the stored user, where a workStatus of "0"
            // means commuting; any exception from this setup is only printed, so the screen still
            // opens.
            CommutingView.getObject().setCommuting("0".equals(App.app.getCurrentUser().getWorkStatus()));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Fills the sidebar header from the current user, starts the avatar download, sets up the
     * sidebar view and asks the server for the material map.
     */
    private void setInit() {
        User user = App.app.getCurrentUser();
        String name = user.getName();
        phone.setText(user.getMobile());
        // Falls back to the login name when the display name is null or empty.
        if (name != null && !name.isEmpty()) {
            username.setText(name);
        } else {
            username.setText(user.getLoginName());
        }
        String url_headimg = user.getPhoto();
        try {
            // Only photo strings longer than 10 characters are fetched; the handler passed in is
            // Hand, which puts the bitmap into the avatar view on GET_DATA_SUCCESS.
            if (url_headimg != null && url_headimg.length() > 10) {
                BitmapUtil.getURLimage(url_headimg, this.handler);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((SidebarRelativeLayout) sidebar).set();
        // The sidebar field must hold a SidebarRelativeLayout in the layout, or the cast just
        // above throws.
        ApiInterface serviceAPi = RestClient.initRetrofit("http://203.0.113.10").create(ApiInterface.class);
        Call<ResponseTaskStatus> callmeTails = serviceAPi.getTaskStatusandMaterial("material_type", "GZQA2018", user.getId());
        callmeTails.enqueue(new Callback<ResponseTaskStatus>() {
            @Override
            public void onResponse(Call<ResponseTaskStatus> call, Response<ResponseTaskStatus> response) {
                // The response can arrive after the activity has started finishing, so nothing is
                // stored then.
                if (isFinishing()) {
                    return;
                }
                ResponseTaskStatus responseTaskStatus = response.body();
                if (responseTaskStatus != null) {
                    Map<String, String> values = new HashMap<>();
                    // Only CODE "0" counts as success; any other code leaves the previously stored
                    // materials unchanged.
                    if (!responseTaskStatus.getCODE().equals("0")) {
                        return;
                    }
                    List<String> list = new ArrayList<>();
                    // Every map in RESULT is merged into one, and a repeated key takes the later
                    // value: for [{a=1}, {a=2, b=3}] the merge gives {a=2, b=3}.
                    for (Map<String, String> map : responseTaskStatus.getRESULT()) {
                        Set<String> set = map.keySet();
                        for (String s : set) {
                            list.add(map.get(s));
                        }
                        values.putAll(map);
                    }
                    // The merged map is handed to App first and then serialized into the
                    // sp_metails store; an IOException from serialization is only printed, so the
                    // in-memory copy is still set.
                    App.setMmapMaterials(values);
                    try {
                        SPUtils.getInstance("sp_metails").put("sp_metail_list", ByteArrayUtils.BeanTOByte(values));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseTaskStatus> call, Throwable t) {
                t.printStackTrace();
            }
        });
        // mainActivity must be assigned before loadMaterials runs, because that callback returns
        // early while the field is null.
        mainActivity = this;
        loadMaterials();
    }


    /**
     * Sends the same material request and merge as setInit, but reaches the activity through
     * mainActivity, checking it for null before calling isFinishing.
     */
    private void loadMaterials() {
        ApiInterface api = RestClient.initRetrofit("http://203.0.113.10").create(ApiInterface.class);

        Call<ResponseTaskStatus> callMeTails = api.getTaskStatusandMaterial("material_type", "GZQA2018", App.app.getCurrentUser().getId());
        callMeTails.enqueue(new Callback<ResponseTaskStatus>() {
            @Override
            public void onResponse(Call<ResponseTaskStatus> call, Response<ResponseTaskStatus> response) {
                if (mainActivity == null) {
                    return;
                }
                if (mainActivity.isFinishing()) {
                    return;
                }
                ResponseTaskStatus responseTaskStatus = response.body();
                if (responseTaskStatus != null) {
                    Map<String, String> values = new HashMap<>();
                    if (!responseTaskStatus.getCODE().equals("0")) {
                        return;
                    }
                    List<String> list = new ArrayList<>();
                    for (Map<String, String> map : responseTaskStatus.getRESULT()) {
                        Set<String> set = map.keySet();
                        for (String key : set) {
                            list.add(map.get(key));
                        }
                        values.putAll(map);
                    }
                    App.setMmapMaterials(values);
                    try {
                        SPUtils.getInstance("sp_metails").put("sp_metail_list", ByteArrayUtils.BeanTOByte(values));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseTaskStatus> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    protected void addOrder() {
        // Whenever ClearCache runs a clear, this listener wipes the taskinfo store; its init
        // callback does nothing.
        ClearCache.getThis_().addClear(new ClearCache.ClearCacheListener() {
            @Override
            public void clear(int child, boolean isOK) {
                SPUtils.getInstance("taskinfo").clear();
            }

            @Override
            public void init(int child, boolean isOK) {

            }
        });
        // Registers Mina handlers for the user_offline and errKey keys; both show a toast and then
        // log out after a delay.
        MsgEvent.getMsgEvent().addMinaclient("user_offline", new MsgEvent.MinaListener() {
            @Override
            public void message(MinaKey minaKey) {
                // Shows the payload sent with the message, then waits 1.5 seconds before logging
                // out so the toast has time to appear.
                ToastUtils.showShort(minaKey.getMinaclientDATA().toString());
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The timer runs this task once on its own background thread; cancelling
                        // it inside the task lets that thread end. clear(-1) followed by offline
                        // is the same sequence the logout button uses.
                        timer.cancel();
                        ClearCache.getThis_().clear(-1);
                        offline();
                    }
                }, 1500);
            }
        });
        MsgEvent.getMsgEvent().addMinaclient("errKey", new MsgEvent.MinaListener() {
            @Override
            public void message(MinaKey minaKey) {
                // Same delayed logout as user_offline, but with a fixed message instead of the
                // payload.
                ToastUtils.showShort("APP已实效");
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        ClearCache.getThis_().clear(-1);
                        offline();
                    }
                }, 1500);
            }
        });
    }

    /**
     * A Handler created without a looper argument binds to the thread that builds the activity, so
     * the avatar update and toasts run on that thread; this is the handler setInit passes to
     * BitmapUtil.getURLimage.
     */
    class Hand extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_DATA_SUCCESS:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    MainActivity.this.setImageBitmap(bitmap);
                    break;
                case NETWORK_ERROR:
                    Toast.makeText(MainActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    break;
                case SERVER_ERROR:
                    System.err.println("服务器发生错误");
                    Toast.makeText(MainActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    private Handler handler = new Hand();

    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap is ignored and the current avatar stays.
        if (bitmap != null) {
            my_img_avatar2.setImageBitmap(bitmap);
        }
    }

    private void setOnClick() {

        // All five views share onClick, which dispatches on the view id.
        llBack.setOnClickListener(this);
        nosidebar.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
        btn_edit.setOnClickListener(this);
        clearCache.setOnClickListener(this);
    }

    private void initViewPager() {

        // Each call installs a new adapter, and onMessageEvent type 0 relies on this to rebuild
        // the pages. Positions 0 to 2 give the task list, tasked and transport fragments, each
        // built with this activity; any other position returns null, and getCount of 3 means the
        // pager never asks for one.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new TaskListFragment(_this);
                    case 1:
                        return new TaskedFragment(_this);
                    case 2:
                        return new TransportFragment(_this);
                    default:
                        return null;
                }
            }

            @Override
            public int getCount() {
                return 3;
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop, so both @Subscribe methods receive
        // events only while the activity is visible; events posted while it is stopped are not
        // delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onPageSelected(int position) {

        // Keeps the bottom bar in step when the page changes by swiping, then posts a type 3
        // event; this class's own subscriber acts only on types 0 and 4, so the event is meant for
        // other subscribers.
        navigation.getMenu().getItem(position).setChecked(true);
        MessageEvent msg = new MessageEvent();
        msg.setType(3);
        msg.setMsg("刷新我的界面");
        EventBus.getDefault().post(msg);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onAllGranted(String[] allPermissions) {

    }

    @Override
    public void onDeined(String[] deniedPermissions) {
        Toast.makeText(MainActivity.this, "无法获取所有权限", Toast.LENGTH_SHORT).show();
    }


    /**
     * EventBus 回调方法
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Type 0 rebuilds the pager and returns to the first page, type 4 moves to page 1, and any
        // other type is ignored; the bar is checked by hand because the jump is made in code.
        switch (messageEvent.getType()) {
            //刷新任务列表
            case 0:
                initViewPager();
                viewPager.setCurrentItem(0);
                navigation.getMenu().getItem(0).setChecked(true);
                break;
            case 4:
                viewPager.setCurrentItem(1);
                navigation.getMenu().getItem(1).setChecked(true);
        }

    }


    /*
     * @Description : 记录任务
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskGpsEvent(TaskGpsEvent taskGpsEvent) {
        // For type "2" the id is added only when absent, so App.taskIDS never holds it twice;
        // types "4" and "5" remove it, and any other type changes nothing.
        switch (taskGpsEvent.getTasktype()) {
            case "2":
                if (!App.taskIDS.contains(taskGpsEvent.getTaskid()))
                    App.taskIDS.add(taskGpsEvent.getTaskid());
                break;
            case "4":
                App.taskIDS.remove(taskGpsEvent.getTaskid());
                break;
            case "5":
                App.taskIDS.remove(taskGpsEvent.getTaskid());
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // ll_back opens the sidebar, nosidebar closes it, and the remaining buttons lead to
        // logout, password change or cache clearing.
        switch (v.getId()) {
            case R.id.ll_back:
                sidebar.setVisibility(View.VISIBLE);
                break;
            case R.id.nosidebar:
                sidebar.setVisibility(View.GONE);
                break;
            case R.id.btn_exit:
                exitLogin();
                break;
            case R.id.btn_edit:
                Intent intent = new Intent(this, PassWordModActivity.class);
                startActivity(intent);
                break;
            case R.id.ClearCache:
                // Cache clearing passes 0 to clear, where logout and the Mina handlers pass -1;
                // both paths then go offline and back to the login screen.
                ClearCache.getThis_().clear(0);
                offline();
                break;
        }
    }

    private void exitLogin() {
        // Logs out only after the user confirms in the dialog; the negative button just closes it.
        final AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setTitle("退出登录");
        normalDialog.setMessage("确定退出?");
        normalDialog.setPositiveButton("确定",
                (dialog, which) -> {
                    ClearCache.getThis_().clear(-1);
                    offline();

                });
        normalDialog.setNegativeButton("关闭",
                (dialog, which) -> {
                });

        // 显示
        normalDialog.show();
    }

    private void gotoLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back on the login screen
        // cannot return here; finish also closes this instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void offline() {
        // Stops the Mina client service before calling App.exit and opening the login screen; it
        // is called from click handlers and also from the Timer thread in addOrder's handlers.
        stopService(new Intent(this, MinaclientService.class));
        App.exit();
        gotoLoginActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 申请定位权限
     */
    public void showContacts() {

        // If any one of the eight permissions is missing, all eight are requested together in a
        // single call.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.CHANGE_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            // 没有权限，申请权限。

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INTERNET,
                            Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                            Manifest.permission.CHANGE_WIFI_STATE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_COARSE_LOCATION},

                    BAIDU_READ_PHONE_STATE);
        }
    }

    /**
     * 响应授权
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            // Result indices follow the order of the requested array, not the order of the checks:
            // index 3 is ACCESS_FINE_LOCATION, so only a denied fine-location permission shows
            // this toast, and the length check covers the empty result a cancelled request
            // returns.
            case BAIDU_READ_PHONE_STATE:
                // 未获取到定位权限
                if (grantResults.length > 3 && grantResults[3] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "获取位置权限失败，请手动开启", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

}
