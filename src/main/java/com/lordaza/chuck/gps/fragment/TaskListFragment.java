/*
 * Chooses which of three task panels to show, built by TaskingView, TaskAddView and TaskHaveView
 * for indexes 0, 1 and 2. onCreateView binds the layouts and calls initView, which calls
 * getTasking. getTasking either goes straight to panel 2 when the shared App.taskIDS list ends in
 * a non-empty id, or asks the server for the user's tasks. The reply reaches temlistener.setTab,
 * which runs setTabSelection on the UI thread to tear down the old panel and show the new one. The
 * field tab and App.taskIDS are the state shared across these calls.
 */
package com.lordaza.chuck.gps.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.UIuils.PullToRefreshView;
import com.lordaza.chuck.gps.api.ApiInterface;
import com.lordaza.chuck.gps.application.App;
import com.lordaza.chuck.gps.bean.request.RequestTasking;
import com.lordaza.chuck.gps.bean.response.ResponseTasking;
import com.lordaza.chuck.gps.constant.Const;
import com.lordaza.chuck.gps.viewUtil.CommutingView;
import com.lordaza.chuck.gps.viewUtil.TaskAddView;
import com.lordaza.chuck.gps.viewUtil.TaskHaveView;
import com.lordaza.chuck.gps.viewUtil.TaskingView;
import com.ht.utils.netutils.http.RestClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskListFragment extends Fragment implements View.OnClickListener {
    @Bind(R.id.ll_tasking)
    LinearLayout llTasking;
    @Bind(R.id.ll_done_)
    LinearLayout llTaskHave;
    @Bind(R.id.ll_done)
    LinearLayout llDone;
    TaskingView taskingView;
    @Bind(R.id.rootview)
    ViewGroup rootview;

    PullToRefreshView swipeRefreshView;
    /**
     * Guard for onHeaderRefresh; it only returns early if the flag is already true when that
     * method starts.
     */
    boolean onHeaderRefreshComplete = false;
    /**
     * Stores itself in the static this_, so getThis_ returns the instance built most recently.
     */
    public TaskListFragment(){
        this_=this;
    }
    @SuppressLint("ValidFragment")
	public TaskListFragment(Activity activity){
        this();
        this.activity=activity;
    }
	private static TaskListFragment this_;
    public static TaskListFragment getThis_(){return this_;}

    /**
     * Used only to post the delayed runnable in onFooterRefresh.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }


    };
    /**
     * After a successful reply that has entries, holds only the first task of that reply.
     */
    private ArrayList<ResponseTasking.RESULTEntity.ListEntity> listData = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.layout_fragment_task_list, container, false);
            // Binding and setting activity must come before initView: on the UI thread,
            // runOnUiThread runs at once, so setTabSelection can run inside initView and needs the
            // layouts and the activity.
            ButterKnife.bind(this, rootView);
            // A fragment the system recreates has no activity from the constructor.
            activity = getActivity();
            temlistener.setFragment(this);
            initView();
            setOnClick();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void setOnClick() {
    }

    private void initView() {
        getTasking();
        // Goes back to panel 0 when the switch turns off with type 1 while another panel is
        // showing.
        CommutingView.getObject().addOnOffClickListener(new CommutingView.OnOffListener() {
            @Override
            public boolean commuting(boolean on, int type) {
                if (!on&&type==1&&tab!=0){
                    setTabSelection(0);
                }
                return super.commuting(on, type);
            }
        });
    }

    public void getTasking() {
        // A cached id skips the request. For example, ["a1"] goes straight to panel 2, while
        // ["a1", ""] ends in an empty id and falls through to the server call.
        if (App.taskIDS!=null&&App.taskIDS.size()>0){
            String lastTaskId = App.taskIDS.get(App.taskIDS.size() - 1);
            if (lastTaskId!=null&&!lastTaskId.isEmpty()){
                temlistener.setTab(2);
                return;
            }
        }

        ApiInterface ai = RestClient.initRetrofit(Const.API_BASE_URL).create(ApiInterface.class);
        RequestTasking rt = new RequestTasking();
        rt.setUserId(App.app.getCurrentUser().getId());
        // Asks for up to 10 tasks whose status is 1, 2 or 3.
        rt.setPageSize("10");
        rt.setTaskStatus("1,2,3");
        rt.setKey(Const.KEY);
        ai.getTasking(rt).enqueue(new Callback<ResponseTasking>() {
            @Override
            public void onResponse(Call<ResponseTasking> call, Response<ResponseTasking> response) {
                // Retrofit gives a null body for a non-2xx reply, which is handled below like a
                // failure.
                ResponseTasking responseTasking = response.body();
                // A null body, a CODE other than RETURNX or an empty list each clear App.taskIDS,
                // leave have false and lead to panel 0.
                boolean have=true;
                if (responseTasking == null) {
                    App.taskIDS.clear();
                    have=false;
                }
                if (have){
                    if (!responseTasking.getCODE().equals(Const.RETURNX)){
                        App.taskIDS.clear();
                        have=false;
                    }
                }
                List<ResponseTasking.RESULTEntity.ListEntity> list = have ? responseTasking.getRESULT().getList() : null;
                if (have&&(list==null||list.size()<1)){
                    App.taskIDS.clear();
                    have=false;
                }
                // Keeps only the first task in the list.
                if (have&&responseTasking.getRESULT().getList().size()>0){
                    listData.clear();
                    listData.add(responseTasking.getRESULT().getList().get(0));
                }
                if (have){
                    App.taskIDS.clear();
                    // Rebuilds App.taskIDS from status "2" entries only. If the first task has
                    // status "3", the list ends up empty, but panel 2 is still shown, and the next
                    // getTasking sends a new request.
                    for (ResponseTasking.RESULTEntity.ListEntity entity:listData) {
                        if ("2".equals(entity.getTaskStatus())){
                            App.taskIDS.add(entity.getId());
                        }
                    }
                    temlistener.setTab(2);
                }else {
                    temlistener.setTab(0);
                }
            }

            @Override
            public void onFailure(Call<ResponseTasking> call, Throwable t) {
                // A network or parsing failure also falls back to panel 0.
                temlistener.setTab(0);
            }
        });
    }

    TaskAddView taskAddView;
    TaskHaveView taskHaveView;

    /**
     * -1 means no panel is shown yet, so the first call never returns early and the teardown
     * switch matches no case.
     */
    int tab = -1;

    private void setTabSelection(int index) {
        // For example, 4 becomes 1. A negative index keeps a negative remainder, matches no case
        // below and only sets tab.
        index = index % 3;
        // Repeating the current index does nothing, so a second setTab(2) does not restart the
        // panel.
        if (tab == index){
            return;
        }
        // Tears down the panel being left. Panels 1 and 2 are destroyed, while panel 0 is kept and
        // restarted when shown again.
        switch (tab) {
            case 0:
                break;
            case 1:
                if (taskAddView!=null){
                    taskAddView.destroy();
                }
                break;
            case 2:
                if (taskHaveView!=null){
                    taskHaveView.destroy();
                }
                break;
        }
            switch (index) {
                case 0:
                    // Built and added to llTasking once; its switch listener maps on or off to
                    // setEndHeaderRefresh and taskAdd and then restarts the view.
                    if (taskingView==null){
                        taskingView = new TaskingView(activity,0,temlistener);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                        llTasking.addView(taskingView.getView(), params);
                        CommutingView.getObject().addOnOffClickListener(new CommutingView.OnOffListener() {
                            @Override
                            public boolean commuting(boolean on,int type) {
                                if (!on) {
                                    taskingView.setEndHeaderRefresh(false);
                                    taskingView.taskAdd = false;
                                } else {
                                    taskingView.setEndHeaderRefresh(true);
                                    taskingView.taskAdd = true;
                                }
                                taskingView.restart();
                                return super.commuting(on, type);
                            }
                        });
                    }else {
                        taskingView.restart();
                    }
                    llTasking.setVisibility(View.VISIBLE);
                    llDone.setVisibility(View.GONE);
                    llTaskHave.setVisibility(View.GONE);
                    break;
                case 1:
                    // Created once and reused; start runs again after each earlier destroy.
                    if (taskAddView==null){
                        taskAddView = new TaskAddView(activity,1,temlistener);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                        llDone.addView(taskAddView.getView(), params);
                    }
                    goToTasked();
                    taskAddView.start();
                    break;
                case 2:
                    // A new panel is built and added when there is none or when the existing one
                    // has isOnDestroy set.
                    if (taskHaveView==null||taskHaveView.isOnDestroy){
                        taskHaveView = new TaskHaveView(activity,2,temlistener);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                        llTaskHave.addView(taskHaveView.getView(), params);
                    }
                    taskHaveView.start();
                    llTasking.setVisibility(View.GONE);
                    llDone.setVisibility(View.GONE);
                    llTaskHave.setVisibility(View.VISIBLE);
                    break;
            }
            // Set last so the next call's teardown switch knows which panel to destroy.
            tab=index;
    }

    private void goToTasked() {
        llTasking.setVisibility(View.GONE);
        llDone.setVisibility(View.VISIBLE);
        llTaskHave.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Both refresh callbacks for a PullToRefreshView.
     */
    class FooterRefreshListener implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            Log.e("刷新完成", "刷新完成");
            if (onHeaderRefreshComplete) {
                return;
            }
            // The flag is set and cleared within the same call, so each call ends the header
            // refresh at once and leaves the flag false.
            onHeaderRefreshComplete = true;
            if (onHeaderRefreshComplete) {
                onHeaderRefreshComplete = false;
                swipeRefreshView.onHeaderRefreshComplete();
            }
        }

        @Override
        public void onFooterRefresh(PullToRefreshView view) {
            Log.e("加载完成", "加载完成");
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                }
            }, 2000);
        }

    }

    /**
     * Handed to the three panels with their index. setTab is how panels and the server callback
     * switch panels.
     */
    public class Temlistener {

        TaskListFragment fragment;

        public TaskListFragment getFragment() {
            return fragment;
        }

        public void setFragment(TaskListFragment fragment) {
            this.fragment = fragment;
        }

        public void setTab(final int tab) {
            // A reply may come after the fragment has left its activity.
            if (getActivity() == null) return;
            // runOnUiThread runs the task at once when already on the UI thread and otherwise
            // queues it there, so setTabSelection always touches the views on the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTabSelection(tab);
                }
            });
        }
    }
    /**
     * One instance per fragment; as an inner class it calls this fragment's setTabSelection
     * directly.
     */
    TaskListFragment.Temlistener temlistener = new TaskListFragment.Temlistener();
    /**
     * Passed to each panel's constructor, so it must be set before setTabSelection first runs.
     */
    Activity activity;
}
