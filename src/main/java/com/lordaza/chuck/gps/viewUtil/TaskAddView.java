/*
 * Drives a form for starting a new task. It first asks the server whether the user already has a
 * task, and otherwise fills spinners for material, origin, destination and car. start() calls
 * getTasking: if a started task is known or returned, the host is moved to the next tab; if not,
 * initData loads the three choice lists and setTaskController loads the user's cars. Each choice
 * list falls back to a copy cached in SharedPreferences through SPUtils when its request fails.
 * The spinner listeners write the picks into one shared RequestAddTask, which addTask completes
 * and uploads when the submit button is clicked. The onHeaderRefreshComplete flag is shared by all
 * callbacks so a pull-down refresh is ended exactly where a request path finishes.
 */
package com.lordaza.chuck.gps.viewUtil;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.blankj.utilcode.util.SPUtils;
import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.UIuils.PullToRefreshView;
import com.lordaza.chuck.gps.api.ApiInterface;
import com.lordaza.chuck.gps.application.App;
import com.lordaza.chuck.gps.bean.request.RequestAddTask;
import com.lordaza.chuck.gps.bean.request.RequestTasking;
import com.lordaza.chuck.gps.bean.response.ResponseBase;
import com.lordaza.chuck.gps.bean.response.ResponseTaskStatus;
import com.lordaza.chuck.gps.bean.response.ResponseTasking;
import com.lordaza.chuck.gps.fragment.SpinnerItem;
import com.lordaza.chuck.gps.fragment.TaskListFragment;
import com.lordaza.chuck.gps.modules.em.controller.TaskController;
import com.lordaza.chuck.gps.modules.em.entity.Car;
import com.lordaza.chuck.gps.utils.ByteArrayUtils;
import com.lordaza.chuck.gps.utils.OnEventActivity;
import com.lordaza.chuck.gps.utils.TemException;
import com.ht.utils.netutils.http.RestClient;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskAddView extends OnEventActivity implements View.OnClickListener {
    private static final String TAG = TaskAddView.class.getName();

    @Bind(R.id.bt_submit)
    Button btSubmit;
    @Bind(R.id.sp_matiel)
    Spinner spMatiel;
    @Bind(R.id.sp_cfd)
    Spinner spCFD;
    @Bind(R.id.sp_mdd)
    Spinner spMDD;
    @Bind(R.id.sp_car)
    Spinner spCAR;
    /**
     * Car picked in the vehicle spinner. It stays null until a selection event fires, and addTask
     * sends nothing while it is null.
     */
    Car car;
    @Bind(R.id.tv_tasking_tiji)
    EditText tvTaskingTiji;
    @Bind(R.id.swipe_refresh_layout)
    PullToRefreshView swipeRefreshView;
    /**
     * Holds at most one task, the first from the last successful getTasking reply. It is cleared
     * before that task is added.
     */
    private ArrayList<ResponseTasking.RESULTEntity.ListEntity> listData = new ArrayList<>();
    /**
     * getView creates this dialog, addTask replaces it before each upload, and both upload
     * callbacks dismiss it.
     */
    protected SVProgressHUD _dialog = null;

    /**
     * Reassigned by both the origin and destination loaders. Each spinner's ArrayAdapter keeps the
     * list it was built with, so a later reassignment does not change the other spinner's items.
     */
    List<SpinnerItem> listSpinnerItem = new ArrayList<>();
    /**
     * One request object is reused across picks and submits. Spinner listeners set material,
     * origin and destination, addTask fills in the rest, and values from an earlier submit remain
     * until they are overwritten.
     */
    RequestAddTask requestAddTask = new RequestAddTask();
    private String taskid = "";
    FooterRefreshListener footerRefreshListener = new FooterRefreshListener();
    /**
     * True while a pull-down refresh is running. onHeaderRefresh sets it, and the network
     * callbacks clear it when they end the refresh animation.
     */
    boolean onHeaderRefreshComplete = false;
    Handler handler = new Handler();
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    List<SpinnerItem> lists = new ArrayList<>();
    TaskController taskController = new TaskController();

    public boolean taskAdd = false;
    int tabIndex;
    /**
     * Host callback used to switch tabs. It is called with tabIndex + 1 when a task is known or
     * started, tabIndex - 1 when no cars come back, and 0 when commuting is switched off.
     */
    TaskListFragment.Temlistener temlistener;
    String userId;

    /**
     * The user id is read once here for setTaskController, while the other requests read the
     * current user again each time.
     */
    public TaskAddView(Activity activity, int tabIndex, TaskListFragment.Temlistener temlistener) {
        super(activity);
        this.tabIndex = tabIndex;
        this.temlistener = temlistener;
        userId = App.app.getCurrentUser().getId();
    }


    /**
     * Inflates the form layout and binds its views; setOnClick and initView need the bound fields,
     * so they run after ButterKnife.bind.
     */
    public View getView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_fragment_addtask, null);
        try {
            ButterKnife.bind(this, view);
            _dialog = new SVProgressHUD(getActivity());
            setOnClick();
            initView();
            // When the commuting switch turns off, the host is sent back to tab 0; the base
            // implementation still decides the return value.
            CommutingView.getObject().addOnOffClickListener(new CommutingView.OnOffListener() {
                @Override
                public boolean commuting(boolean on, int tab) {
                    if (!on) {
                        temlistener.setTab(0);
                    }
                    return super.commuting(on, tab);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Decides whether to show the form at all: a known or returned task sends the host onward, and
     * only the no-task case loads the form data through initData.
     */
    private void getTasking() {
        // A non-empty last id in App.taskIDS means a started task is already known, so no request
        // is made and the host moves straight to the next tab.
        if (App.taskIDS != null && App.taskIDS.size() > 0) {
            String tem = App.taskIDS.get(App.taskIDS.size() - 1);
            if (tem != null && !tem.isEmpty()) {
                this.onHeaderRefreshComplete = false;
                swipeRefreshView.onHeaderRefreshComplete();
                temlistener.setTab(tabIndex + 1);
                return;
            }
        }
        ApiInterface mService = RestClient.initRetrofit("http://203.0.113.10").create(ApiInterface.class);
        RequestTasking requestTasking = new RequestTasking();
        requestTasking.setUserId(App.app.getCurrentUser().getId());
        // Asks for a page of up to 10 of the user's tasks in statuses 1, 2 or 3.
        requestTasking.setPageSize("10");
        requestTasking.setTaskStatus("1,2,3");
        requestTasking.setKey("YOUR_API_KEY");
        mService.getTasking(requestTasking).enqueue(new Callback<ResponseTasking>() {
            @Override
            public void onResponse(Call<ResponseTasking> call, Response<ResponseTasking> response) {
                ResponseTasking responseTasking = response.body();
                // is stays true only if the body exists, CODE is "0" and the list is non-empty.
                // Each failed check also empties App.taskIDS, so the next getTasking call will
                // query the server again.
                boolean is = true;
                if (responseTasking == null) {
                    is = false;
                    App.taskIDS.clear();
                }
                if (is) {
                    if (!responseTasking.getCODE().equals("0")) {
                        is = false;
                        App.taskIDS.clear();
                    }
                }
                List<ResponseTasking.RESULTEntity.ListEntity> listStateInTem = null;
                if (is) {
                    listStateInTem = responseTasking.getRESULT().getList();
                    if (listStateInTem == null || listStateInTem.size() < 1) {
                        is = false;
                        App.taskIDS.clear();
                    }
                }
                if (is) {
                    // Only the first task in the reply is kept, replacing any earlier one.
                    if (responseTasking.getRESULT().getList().size() > 0) {
                        listData.clear();
                        listData.add(responseTasking.getRESULT().getList().get(0));
                    }
                }
                // Without a usable task the form data is loaded. Otherwise App.taskIDS is rebuilt
                // from the kept task, and stays empty unless that task's status is "2"; the host
                // then moves to the next tab in both cases.
                if (!is) {
                    initData();
                } else {
                    App.taskIDS.clear();
                    for (ResponseTasking.RESULTEntity.ListEntity iDTem : listData) {
                        if ("2".equals(iDTem.getTaskStatus())) {//已启动
                            App.taskIDS.add(iDTem.getId());
                        }
                    }
                    onHeaderRefreshComplete = false;
                    swipeRefreshView.onHeaderRefreshComplete();
                    temlistener.setTab(tabIndex + 1);
                }
            }

            @Override
            public void onFailure(Call<ResponseTasking> call, Throwable t) {
                // On network failure the form is neither loaded nor switched away from; only a
                // running pull-down refresh is ended.
                Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                if (onHeaderRefreshComplete) {
                    onHeaderRefreshComplete = false;
                    swipeRefreshView.onHeaderRefreshComplete();
                }
            }
        });

    }

    private void setOnClick() {
        btSubmit.setOnClickListener(this);
    }


    public void onClick(View v) {
        // Errors thrown while building or queuing the upload are handed to TemException.runPrint
        // instead of reaching the click dispatcher.
        TemException.runPrint(() -> {
            addTask();
        });
    }

    /**
     * Starts the running-task check; the form's choices load only when that check finds no task.
     */
    public void start() {
        getTasking();
    }

    public void onStop() {
        // Replaces the controller, so the next setTaskController call uses a fresh instance.
        taskController = new TaskController();
    }

    /**
     * 设置各种组件的点击事件，初始化
     */
    private void initView() {
        // One listener object serves both header and footer pulls. The header refresh stays
        // enabled and the footer refresh does not.
        swipeRefreshView.setOnFooterRefreshListener(footerRefreshListener);
        swipeRefreshView.setOnHeaderRefreshListener(footerRefreshListener);
        swipeRefreshView.setEndFooterRefresh(false);
        swipeRefreshView.setEndHeaderRefresh(true);
        setSelectedListener();
    }

    private void setSelectedListener() {

        spMatiel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the selected item's id, not its label, in the shared request; the origin
                // and destination spinners follow the same pattern.
                requestAddTask.setMaterial(((SpinnerItem) parent.getSelectedItem()).getID());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spCFD.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                requestAddTask.setOriginId(((SpinnerItem) parent.getSelectedItem()).getID());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spMDD.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                requestAddTask.setDestinationId(((SpinnerItem) parent.getSelectedItem()).getID());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spCAR.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Items in this spinner are Car objects from setDataTaskController. The volume box
                // is prefilled from the car but stays editable, and its text is read again on
                // submit.
                car = (Car) parent.getSelectedItem();
                Double tiji = car.getCubicVolume();
                tvTaskingTiji.setText(tiji.toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    private void initData() {
        // Queues three independent requests, for material types, origins and destinations, and
        // then the car request. Replies can arrive in any order, and each one fills only its own
        // spinner.
        ApiInterface mService = RestClient.initRetrofit("http://203.0.113.10").create(ApiInterface.class);
        mService.getTaskStatusandMaterial("material_type", "YOUR_API_KEY", App.app.getCurrentUser().getId()).enqueue(new Callback<ResponseTaskStatus>() {
            @Override
            public void onResponse(Call<ResponseTaskStatus> call, Response<ResponseTaskStatus> response) {
                // Replies that arrive after the activity is gone or finishing are dropped before
                // any view is touched.
                if (getActivity() == null) return;
                if (getActivity().isFinishing()) return;
                ResponseTaskStatus body = response.body();
                if (body != null) {
                    Map<String, String> mmapMaterials = new HashMap<>();
                    // A CODE other than "0" leaves the spinner unchanged and skips the cache
                    // write.
                    if (!body.getCODE().equals("0")) {
                        return;
                    }
                    lists = new ArrayList<>();
                    // RESULT is a list of maps, and every key/value pair becomes one SpinnerItem
                    // while all the maps are merged. For example, [{a=x},{b=y}] gives items a and
                    // b and the merged map {a=x, b=y}. A key repeated across maps appears twice in
                    // the list, but only once, with the later value, in the merged map.
                    for (Map<String, String> map : body.getRESULT()) {
                        // 默认遍历keySet，该方法返回该map中所有的key
                        for (Object key : map.keySet()) {
                            SpinnerItem mateItem = new SpinnerItem((String) key, map.get(key));
                            lists.add(mateItem);
                        }
                        mmapMaterials.putAll(map);
                    }
                    App.setMmapMaterials(mmapMaterials);
                    ArrayAdapter matelAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, lists);
                    spMatiel.setAdapter(matelAdapter);
                    try {
                        // The merged map is serialised to bytes and cached, so a later failed
                        // request can rebuild the spinner from it.
                        SPUtils.getInstance("sp_metails").put("sp_metail_list", ByteArrayUtils.BeanTOByte(mmapMaterials));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseTaskStatus> call, Throwable t) {
                Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
                try {
                    // On failure the last cached map is restored and published to App. An
                    // IOException or ClassNotFoundException while reading it is only printed, and
                    // the spinner is left as it was.
                    Map<String, String> map = (Map<String, String>) ByteArrayUtils.ByteToBean(SPUtils.getInstance("sp_metails").getString("sp_metail_list"));
                    App.setMmapMaterials(map);
                    lists = new ArrayList<>();
                    // 默认遍历keySet，该方法返回该map中所有的key
                    for (Object key : map.keySet()) {
                        SpinnerItem mateItem = new SpinnerItem((String) key, map.get(key));
                        lists.add(mateItem);
                    }
                    ArrayAdapter matelAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, lists);
                    spMatiel.setAdapter(matelAdapter);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        // Same flow as the material request, for origins, with the sp_cfd cache store.
        mService.getTaskStatusandMaterial("origin", "YOUR_API_KEY", App.app.getCurrentUser().getId()).enqueue(new Callback<ResponseTaskStatus>() {
            @Override
            public void onResponse(Call<ResponseTaskStatus> call, Response<ResponseTaskStatus> response) {
                if (getActivity() == null) return;
                if (getActivity().isFinishing()) return;
                ResponseTaskStatus body = response.body();
                if (body != null) {
                    Map<String, String> mmapCFD = new HashMap<>();
                    if (!body.getCODE().equals("0")) {
                        return;
                    }
                    listSpinnerItem = new ArrayList<>();
                    for (Map<String, String> map : body.getRESULT()) {
                        // 默认遍历keySet，该方法返回该map中所有的key
                        for (Object key : map.keySet()) {
                            SpinnerItem mateItem = new SpinnerItem((String) key, map.get(key));
                            listSpinnerItem.add(mateItem);
                        }
                        mmapCFD.putAll(map);
                    }
                    App.setMmapCFD(mmapCFD);
                    ArrayAdapter cfdAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, listSpinnerItem);
                    spCFD.setAdapter(cfdAdapter);
                    try {
                        SPUtils.getInstance("sp_cfd").put("sp_cfd_list", ByteArrayUtils.BeanTOByte(mmapCFD));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseTaskStatus> call, Throwable t) {
                Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
                try {
                    Map<String, String> map = (Map<String, String>) ByteArrayUtils.ByteToBean(SPUtils.getInstance("sp_cfd").getString("sp_cfd_list"));
                    App.setMmapCFD(map);
                    listSpinnerItem = new ArrayList<>();
                    // 默认遍历keySet，该方法返回该map中所有的key
                    for (Object key : map.keySet()) {
                        SpinnerItem mateItem = new SpinnerItem((String) key, map.get(key));
                        listSpinnerItem.add(mateItem);
                    }
                    ArrayAdapter cfdAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, listSpinnerItem);
                    spCFD.setAdapter(cfdAdapter);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        // Same flow again for destinations, with the sp_mdd cache store.
        mService.getTaskStatusandMaterial("destination", "YOUR_API_KEY", App.app.getCurrentUser().getId()).enqueue(new Callback<ResponseTaskStatus>() {
            @Override
            public void onResponse(Call<ResponseTaskStatus> call, Response<ResponseTaskStatus> response) {
                if (getActivity() == null) return;
                if (getActivity().isFinishing()) return;
                ResponseTaskStatus body = response.body();
                if (body != null) {
                    Map<String, String> mmapMDD = new HashMap<>();
                    if (!body.getCODE().equals("0")) {
                        return;
                    }
                    listSpinnerItem = new ArrayList<>();
                    for (Map<String, String> map : body.getRESULT()) {
                        // 默认遍历keySet，该方法返回该map中所有的key
                        for (Object key : map.keySet()) {
                            SpinnerItem mateItem = new SpinnerItem((String) key, map.get(key));
                            listSpinnerItem.add(mateItem);
                        }
                        mmapMDD.putAll(map);
                    }
                    App.setMmapMDD(mmapMDD);
                    ArrayAdapter cfdAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, listSpinnerItem);
                    spMDD.setAdapter(cfdAdapter);
                    try {
                        SPUtils.getInstance("sp_mdd").put("sp_mdd_list", ByteArrayUtils.BeanTOByte(mmapMDD));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseTaskStatus> call, Throwable t) {
                Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
                try {
                    Map<String, String> map = (Map<String, String>) ByteArrayUtils.ByteToBean(SPUtils.getInstance("sp_mdd").getString("sp_mdd_list"));
                    App.setMmapMDD(map);
                    listSpinnerItem = new ArrayList<>();
                    // 默认遍历keySet，该方法返回该map中所有的key
                    for (Object key : map.keySet()) {
                        SpinnerItem mateItem = new SpinnerItem((String) key, map.get(key));
                        listSpinnerItem.add(mateItem);
                    }
                    ArrayAdapter cfdAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, listSpinnerItem);
                    spMDD.setAdapter(cfdAdapter);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // Runs right after the three requests are queued, not after they finish. The pull-down
        // refresh is therefore ended here, before those replies arrive.
        setTaskController();
        if (onHeaderRefreshComplete) {
            onHeaderRefreshComplete = false;
            swipeRefreshView.onHeaderRefreshComplete();
        }
    }


    /**
     * 添加任务
     */
    private void addTask() {
        // Nothing is sent until a car has been selected.
        if (car == null) return;
        requestAddTask.setPlateLicense(car.getPlateNumber());
        // The button stays disabled until the upload replies or fails, which blocks a second
        // submit in between.
        btSubmit.setEnabled(false);
        _dialog = new SVProgressHUD(getActivity());
        Random random=new Random();
        // Builds the task id from the current time in milliseconds plus a suffix of two to four
        // digits. a is 0..9998, so c is a + 10 for a below 9990 and a - 9980 otherwise, always
        // 10..9999. For example, a = 5 gives c = 15, and at 1000 ms the id is "100015".
        int a = random.nextInt(9999);
        int c=a%9990+10;
        taskid = System.currentTimeMillis()+""+c;
        requestAddTask.setId(taskid);
        ApiInterface mService = RestClient.initRetrofit("http://203.0.113.10").create(ApiInterface.class);
        // New tasks are uploaded with status "2", the status getTasking records in App.taskIDS.
        requestAddTask.setTaskStatus("2");
        requestAddTask.setKey("YOUR_API_KEY");
        requestAddTask.setUserId(App.app.getCurrentUser().getId());
        String formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
        requestAddTask.setCreateDate(formatDate);
        // Volume is read from the text field, so a user edit overrides the value prefilled from
        // the car.
        requestAddTask.setVolume(tvTaskingTiji.getEditableText().toString());
        requestAddTask.setUnit("m³");
        mService.uploadTask(requestAddTask).enqueue(new retrofit2.Callback<ResponseBase>() {
            @Override
            public void onResponse(Call<ResponseBase> call, Response<ResponseBase> response) {
                ResponseBase body = response.body();
                _dialog.dismiss();
                // A failed submit can be tried again.
                btSubmit.setEnabled(true);
                // A null body only closes the dialog, and a CODE other than "0" shows the failure
                // toast. A "0" CODE shows the server message and the success toast and moves the
                // host to the next tab.
                if (body != null) {
                    if (!body.getCODE().equals("0")) {
                        Toast.makeText(getActivity(), "任务开启失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), body.getMESSAGE(), Toast.LENGTH_SHORT).show();
                        btSubmit.setEnabled(true);
                        Toast.makeText(getActivity(), "任务开启成功", Toast.LENGTH_SHORT).show();

                        temlistener.setTab(tabIndex + 1);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBase> call, Throwable t) {
                // Re-enabling the button allows another try, and each try through addTask builds a
                // new task id.
                Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
                _dialog.dismiss();
                btSubmit.setEnabled(true);
            }
        });
    }

    public void setTaskController() {
        // Loads the user's cars through the controller. The refresh is ended before the activity
        // check, so it stops even when the reply is dropped.
        taskController.getTaskCar(userId, new retrofit2.Callback<TaskController>() {
            @Override
            public void onResponse(Call<TaskController> call, Response<TaskController> response) {
                if (onHeaderRefreshComplete) {
                    onHeaderRefreshComplete = false;
                    swipeRefreshView.onHeaderRefreshComplete();
                }
                if (getActivity() == null) return;
                if (getActivity().isFinishing()) return;
                setDataTaskController(response.body());
            }

            @Override
            public void onFailure(Call<TaskController> call, Throwable t) {
                t.printStackTrace();
                if (onHeaderRefreshComplete) {
                    onHeaderRefreshComplete = false;
                    swipeRefreshView.onHeaderRefreshComplete();
                }

            }
        });
    }

    private void setDataTaskController(TaskController taskController) {
        // With no reply or no cars, the host is sent to the previous tab and the car spinner keeps
        // its old items.
        if (taskController == null) {
            temlistener.setTab(tabIndex - 1);
            return;
        }
        List<Car> listCar = taskController.getListCar();
        if (listCar == null || listCar.size() < 1) {
            temlistener.setTab(tabIndex - 1);
            return;
        }
        List<Car> usableCars = new ArrayList();
        for (Car car : listCar) {
            // A car is offered when either its flg is "0" or its flgStatus is "1".
            if ("0".equals(car.getFlg()) || "1".equals(car.getFlgStatus())) {
                usableCars.add(car);
            }
        }
        // Set once the car list has loaded, even when no car passes the filter and the spinner
        // ends up empty.
        taskAdd = true;
        ArrayAdapter carAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, usableCars);
        spCAR.setAdapter(carAdapter);
    }

    class FooterRefreshListener implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
        @Override
        public void onHeaderRefresh(final PullToRefreshView view) {
            Log.e("刷新完成", "刷新完成");
            // A new pull is ignored while one is running; whichever callback ends the refresh
            // clears the flag.
            if (onHeaderRefreshComplete) return;
            onHeaderRefreshComplete = true;
            getTasking();
        }

        @Override
        public void onFooterRefresh(final PullToRefreshView view) {
            Log.e("加载完成", "加载完成");
            // Footer pulls fetch no data; the posted runnable only closes the footer.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    swipeRefreshView.onFooterRefreshComplete();
                }
            }, 2000);//模拟2秒的延迟效果
        }
    }

}
