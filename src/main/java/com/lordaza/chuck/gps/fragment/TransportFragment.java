/*
 * Shows the current user's tasks as rows of a TableLayout with header and footer refresh, plus two
 * totals from a second request. onCreateView inflates and binds once, wires one listener object to
 * both refresh gestures, and asks for page 1. getTasked's callback keeps the loaded rows in list,
 * replacing them on refresh and appending them on load-more. setData then rebuilds the whole table
 * and requests the totals shown in total and totalNumber. The flags onHeaderRefreshComplete and
 * onFooterRefresh stay true while a request for that gesture is pending, so repeated gestures are
 * dropped until the callback clears them.
 */
package com.lordaza.chuck.gps.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.UIuils.PullToRefreshView;
import com.lordaza.chuck.gps.api.ApiInterface;
import com.lordaza.chuck.gps.application.App;
import com.lordaza.chuck.gps.bean.request.RequestTasking;
import com.lordaza.chuck.gps.bean.response.ResponseTasking;
import com.lordaza.chuck.gps.bean.response.ResponseTaskInfo;
import com.lordaza.chuck.gps.viewUtil.TransportView;
import com.ht.utils.netutils.http.RestClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransportFragment extends Fragment {
    /**
     * Holds the most recently constructed instance; each constructor call overwrites it, and
     * getThis_ returns it.
     */
    private static TransportFragment this_;

    public static TransportFragment getThis_() {
        return this_;
    }
    public TransportFragment() {
        this_ = this;
    }

    Activity activity;
    @SuppressLint("ValidFragment")
    public TransportFragment(Activity activity) {
        this();
        this.activity = activity;
    }

    @Bind(R.id.total)
    TextView total;
    @Bind(R.id.total_number)
    TextView totalNumber;
    @Bind(R.id.TableLayout)
    TableLayout tableLayout;
    @Bind(R.id.swipe_refresh_layout)
    PullToRefreshView swipeRefreshView;



    /**
     * Root view kept across onCreateView calls, so inflating, binding, wiring listeners and the
     * first request each happen only once per fragment.
     */
    View view;
    protected final String TAG = getClass().getSimpleName();

    /**
     * One-based page last asked for; getTasked adds 1 on load-more and takes it back when that
     * request gets no body or fails.
     */
    protected int CURRENTPAGE = 1;
    /**
     * Rows of all pages loaded so far, null until the first reply with a body; setData draws every
     * row in it, not only the newest page.
     */
    List<ResponseTasking.RESULTEntity.ListEntity> list;

    FooterRefreshListener footerRefreshListener = new FooterRefreshListener();
    Handler handler = new Handler();
    boolean onHeaderRefreshComplete = false, onFooterRefresh = false;
    class FooterRefreshListener implements PullToRefreshView.OnFooterRefreshListener,
            PullToRefreshView.OnHeaderRefreshListener {

        /**
         * A header refresh passes true to setEndFooterRefresh, while a load-more that finds no
         * further rows passes false. It then starts a refresh unless one is already pending.
         */
        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            Log.e("刷新完成", "刷新完成");
            swipeRefreshView.setEndFooterRefresh(true);
            refresh();

        }

        @Override
        public void onFooterRefresh(final PullToRefreshView view) {
            Log.e("加载完成", "加载完成");
            // A second footer refresh while one is pending returns here without a request, so
            // CURRENTPAGE rises only once for that load.
            if (onFooterRefresh)
                return;
            onFooterRefresh = true;
            getTasked(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_transport, container, false);
            ButterKnife.bind(this, view);
            initView();
            getTasked(false);
        }
        return view;
    }

    private void initView() {

        swipeRefreshView.setOnFooterRefreshListener(footerRefreshListener);
        swipeRefreshView.setOnHeaderRefreshListener(footerRefreshListener);

    }

    public void refresh() {
        // Ignored while a header request is pending; otherwise page 1 is requested and its reply
        // replaces list.
        if (onHeaderRefreshComplete)
            return;
        onHeaderRefreshComplete = true;
        CURRENTPAGE = 1;
        getTasked(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void getTasked(boolean load) {
        // Load-more asks for the page after CURRENTPAGE, for example 2 after the first page, with
        // 30 rows per page.
        if (load)
            CURRENTPAGE += 1;
        ApiInterface apiService = RestClient.initRetrofit("http://203.0.113.10").create(ApiInterface.class);
        RequestTasking taskingRequest = new RequestTasking();
        taskingRequest.setUserId(App.app.getCurrentUser().getId());
        taskingRequest.setPageNo("" + CURRENTPAGE);
        taskingRequest.setPageSize("30");
        taskingRequest.setTaskStatus("4");
        taskingRequest.setKey("YOUR_API_KEY");
        System.out.println("--------------------1--");
        Call<ResponseTasking> call = apiService.findTaskList(taskingRequest);
        call.enqueue(new Callback<ResponseTasking>() {
            @Override
            public void onResponse(Call<ResponseTasking> call, Response<ResponseTasking> response) {
                ResponseTasking body = response.body();
                // Without a body nothing is drawn. A load-more puts CURRENTPAGE back, so from page
                // 2 it returns to 1, and the gesture that started the request is ended and its
                // flag cleared.
                if (body == null) {
                    if (load) {
                        CURRENTPAGE -= 1;
                        onFooterRefresh = false;
                        swipeRefreshView.onFooterRefreshComplete();
                    } else {
                        onHeaderRefreshComplete = false;
                        swipeRefreshView.onHeaderRefreshComplete();
                    }
                    return;
                }
                // pages is the page number the reply reports. A load-more whose rows are empty, or
                // whose CURRENTPAGE is above pages, ends the footer refresh and passes false to
                // setEndFooterRefresh without redrawing.
                int pages = body.getRESULT().getPageNo();
                if (load) {
                    List<ResponseTasking.RESULTEntity.ListEntity> rows = body.getRESULT().getList();
                    boolean isnodata = (rows == null || rows.size() < 1);

                    if (isnodata || CURRENTPAGE > pages) {
                        onFooterRefresh = false;
                        swipeRefreshView.onFooterRefreshComplete();
                        swipeRefreshView.setEndFooterRefresh(false);
                        return;
                    }
                    // The first rows received become list itself, and later pages are added to it.
                    if (list == null)
                        list = rows;
                    else
                        list.addAll(rows);
                    onFooterRefresh = false;
                    swipeRefreshView.onFooterRefreshComplete();
                } else {
                    // A refresh empties the previous rows and takes the reply's rows as the new
                    // list, which may be null.
                    if (list != null)
                        list.clear();
                    list = body.getRESULT().getList();
                    onHeaderRefreshComplete = false;
                    swipeRefreshView.onHeaderRefreshComplete();
                }
                // Only a non-empty list is drawn; an empty reply leaves the table showing what it
                // had.
                if (list == null || list.size() < 1)
                    return;
                setData(body);
            }

            @Override
            public void onFailure(Call<ResponseTasking> call, Throwable t) {
                ToastUtils.showShort(R.string.network_error);
                if (load) {
                    CURRENTPAGE -= 1;
                    onFooterRefresh = false;
                    swipeRefreshView.onFooterRefreshComplete();
                } else {
                    onHeaderRefreshComplete = false;
                    swipeRefreshView.onHeaderRefreshComplete();
                }

            }
        });
    }

    private void setData(ResponseTasking body) {
        // A reply may come after the fragment has left its activity.
        if (getActivity() == null) return;

        // The first row is a header view, followed by one TransportView per entry. An entry whose
        // view cannot be built is logged and left out, so the table can have fewer rows than
        // entries plus one.
        ArrayList<TransportView> rows = new ArrayList<>();
        TransportView transportView = new TransportView(getActivity());
        transportView.setHeader(true);
        rows.add(transportView);
        for (ResponseTasking.RESULTEntity.ListEntity listEntity : list) {
            TransportView row;
            try {
                row = new TransportView(getActivity(), listEntity);
                rows.add(row);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tableLayout.removeAllViews();
        getActivity().runOnUiThread(() -> {
            // Every row is added with the table's own layout parameters, set to full width and
            // content height.
            ViewGroup.LayoutParams layoutParams = tableLayout.getLayoutParams();

            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            for (TransportView row : rows) {
                tableLayout.addView(row.getView(), layoutParams);
            }




        });
        // If a header refresh is still marked pending here, it is ended now. This happens when a
        // load-more reply is drawn while a header request is in flight.
        if (onHeaderRefreshComplete) {
            onHeaderRefreshComplete = false;
            swipeRefreshView.onHeaderRefreshComplete();
        }


        // The totals request reuses the page number and page size from the list reply, with the
        // same user, status and key.
        ApiInterface apiService = RestClient.initRetrofit("http://203.0.113.10").create(ApiInterface.class);
        RequestTasking taskingRequest = new RequestTasking();
        taskingRequest.setUserId(App.app.getCurrentUser().getId());
        taskingRequest.setPageNo("" + body.getRESULT().getPageNo());
        taskingRequest.setPageSize("" + body.getRESULT().getPageSize());
        taskingRequest.setTaskStatus("4");
        taskingRequest.setKey("YOUR_API_KEY");
        Call<ResponseTaskInfo> countCall = apiService.findTaskCount(taskingRequest);
        countCall.enqueue(new Callback<ResponseTaskInfo>() {
            @Override
            public void onResponse(Call<ResponseTaskInfo> call, Response<ResponseTaskInfo> response) {
                // The totals are written only while the fragment still has an activity that is not
                // finishing and the reply has a body. total shows getTotalTrain and totalNumber
                // shows getTotalCube.
                if (getActivity() == null)
                    return;
                if (getActivity().isFinishing())
                    return;
                ResponseTaskInfo count = response.body();
                if (count == null)
                    return;
                getActivity().runOnUiThread(() -> {
                    total.setText("" + count.getRESULT().getTotalTrain());
                    totalNumber.setText("" + count.getRESULT().getTotalCube());
                });

            }

            @Override
            public void onFailure(Call<ResponseTaskInfo> call, Throwable t) {
                // A failed totals request only shows the network error, and both fields keep their
                // earlier text.
                ToastUtils.showShort(R.string.network_error);
            }
        });

    }

}
