/*
 * Drives the task-taking panel: a pull-to-refresh area and an add-task button. Both depend on
 * CommutingView's on-duty state and on whether the server returned a usable car. addOrder creates
 * the TaskController and registers with CommutingView so going on duty starts a fetch. getView
 * inflates, binds and fetches. setTaskController requests the current user's cars, and
 * setDataTaskController sets taskAdd and the button's opacity. onHeaderRefreshComplete marks a
 * pending refresh so a pull starts one request and the spinner stops when it ends.
 */
package com.lordaza.chuck.gps.viewUtil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.UIuils.PullToRefreshView;
import com.lordaza.chuck.gps.application.App;
import com.lordaza.chuck.gps.fragment.TaskListFragment;
import com.lordaza.chuck.gps.modules.em.controller.TaskController;
import com.lordaza.chuck.gps.modules.em.entity.Car;
import com.lordaza.chuck.gps.utils.OnEventActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 接任务
 */
public class TaskingView extends OnEventActivity implements View.OnClickListener {

  @Bind(R.id.swipe_refresh_layout)
  PullToRefreshView swipeRefreshView;
  public boolean endHeaderRefresh = true;
  FooterRefreshListener footerRefreshListener = new FooterRefreshListener();
  /**
   * True while a pull or button-started request is pending; cleared, with the spinner stopped,
   * when it ends or is skipped.
   */
  public boolean onHeaderRefreshComplete = false;

  TaskController taskController;
  @Bind(R.id.btn_add_task)
  Button button;

  private Handler handler = new Handler() {

    @Override
    public void handleMessage(Message msg) {

      switch (msg.what) {
        case 1:

          break;
        case 2:

          break;
        default:
          break;
      }
      ;
    }
  };

  /**
   * True only when the last response held at least one usable car; it sets button opacity and what
   * a click does.
   */
  public boolean taskAdd = false;
  /**
   * A click with a usable car switches to tab index+1.
   */
  int index;
  TaskListFragment.Temlistener temlistener;

  public TaskingView(Activity activity, int index,TaskListFragment.Temlistener temlistener) {
    super(activity);
    this.index = index;
    this.temlistener= temlistener;
  }


  @Override
  protected void addOrder() {
    super.addOrder();
    // Must come before the registration below, because its immediate -2 call may reach
    // setTaskController, which uses taskController.
    taskController = new TaskController();
    //监听上班 点击
    CommutingView.getObject().addOnOffClickListener(new CommutingView.OnOffListener() {
      @Override
      public boolean commuting(boolean commuting, int type) {
        // Fetches only when the state is on duty and no usable car is known yet; this includes the
        // immediate call at registration.
        if (commuting&&!taskAdd) {//上班了
          setTaskController();
        }
        // Returns true so later click listeners are still told.
        return super.commuting(commuting, type);
      }
    });
  }


  public View getView() {
    View view = LayoutInflater.from(activity).inflate(R.layout.layout_fragment_tasking, null);
    try {
      // Binding and setup errors are printed, and the view is still returned, possibly unbound.
      ButterKnife.bind(this, view);
      setOnClick();
      setButton();
      swipeRefreshView.setOnFooterRefreshListener(footerRefreshListener);
      swipeRefreshView.setOnHeaderRefreshListener(footerRefreshListener);
      swipeRefreshView.setEndFooterRefresh(false);
      swipeRefreshView.setEndHeaderRefresh(endHeaderRefresh);
      setTaskController();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return view;
  }

  public void setEndHeaderRefresh(boolean endIng) {
    this.endHeaderRefresh = endIng;
    // Needs swipeRefreshView, so getView must have run.
    swipeRefreshView.setEndHeaderRefresh(endIng);
  }

  @SuppressLint("ResourceAsColor")
  private void setButton() {
    if (!taskAdd) {
      // Alpha 30 of 255 dims the button while no usable car is known.
      button.getBackground().setAlpha(30);
    } else {
      button.getBackground().setAlpha(255);
    }
  }

  private void setOnClick() {
    button.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_add_task:
        // Off duty gives a toast only. On duty without a car gives a toast and a refresh, unless
        // one is pending. With a car it switches tabs.
        if (!CommutingView.getObject().isCommuting()) {
          Toast.makeText(getActivity(), "下班休息中", Toast.LENGTH_SHORT).show();
          ;
        } else {
          if (!taskAdd) {
            Toast.makeText(getActivity(), "爱车未在线", Toast.LENGTH_SHORT).show();
            ;
            if (!onHeaderRefreshComplete) {
              onHeaderRefreshComplete = true;
              setTaskController();
            }
          } else {
            temlistener.setTab(index+1);
          }
        }
        break;
    }
  }

  public void restart() {
    // Clears taskAdd and dims the button without any request.
    setDataTaskController(null);
  }

  /**
   * 获取当前任务
   */
  public void setTaskController() {
    // No request is made while off duty, and taskAdd keeps its value; a pull still ends.
    if (!CommutingView.getObject().isCommuting()) {//判断是否上班
      if (onHeaderRefreshComplete) {
        onHeaderRefreshComplete = false;
        swipeRefreshView.onHeaderRefreshComplete();
      }
      return;
    }
    // Both callbacks end a pending refresh first, so the spinner stops even if the activity is
    // gone.
    taskController.getTaskCar(App.app.getCurrentUser().getId(), new Callback<TaskController>() {
      @Override
      public void onResponse(Call<TaskController> call, Response<TaskController> response) {

        if (onHeaderRefreshComplete) {
          onHeaderRefreshComplete = false;
          swipeRefreshView.onHeaderRefreshComplete();
        }
        if (getActivity() == null) {
          return;
        }
        if (!getActivity().isFinishing()) {
          // A null body is passed on and leaves taskAdd false.
          setDataTaskController(response.body());
        }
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

  private void setDataTaskController(TaskController body) {
    // Cleared first, so a null body, a CODE other than "0", or no usable car all leave the button
    // dimmed.
    taskAdd = false;
    if (body != null && body.getCODE().equals("0")) {
      List<Car> listCar = body.getListCar();
      ArrayList<Car> usableCars = new ArrayList<>();
      for (Car car : listCar) {
        // A car counts when flg is "0" or flgStatus is "1". Example: flg "1" with flgStatus "1"
        // counts.
        if ("0".equals(car.getFlg()) || "1".equals(car.getFlgStatus())) {
          usableCars.add(car);
        }
      }
      if (usableCars.size() < 1) {
        taskAdd = false;
      } else {
        taskAdd = true;
      }
    }
    setButton();
  }

  /**
   * One instance serves as both the header and the footer listener.
   */
  class FooterRefreshListener
          implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
      Log.e("刷新完成", "刷新完成");
      // A pull while a request is pending is ignored; that request will stop the spinner.
      if (onHeaderRefreshComplete) {
        return;
      }
      onHeaderRefreshComplete = true;
      setTaskController();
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


}
