/*
 * Shows a paged, pull-to-refresh list of the current user's tasks in an XRecyclerView, and starts
 * TaskInfoActivity with a row's id when that row is tapped. onCreateView binds the view, sets up
 * the list and asks for page 1. A refresh resets to page 1, and a load-more raises CURRENTPAGE and
 * asks for the next page. getTasked's callback either replaces or extends listData, tells the
 * adapter and ends the loading states. A failed, empty or out-of-range reply instead marks the
 * list as having no more pages.
 */
package com.lordaza.chuck.gps.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.activity.TaskInfoActivity;
import com.lordaza.chuck.gps.adapter.TaskedAdapter;
import com.lordaza.chuck.gps.api.ApiInterface;
import com.lordaza.chuck.gps.application.App;
import com.lordaza.chuck.gps.bean.request.RequestTasking;
import com.lordaza.chuck.gps.bean.response.ResponseTasking;
import com.lordaza.chuck.gps.utils.ClearCache;
import com.ht.utils.netutils.http.RestClient;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskedFragment extends Fragment {

    public static String clearCacheType = "com.lordaza.chuck.gps.fragment.TaskedFragment";

    /**
     * Holds the most recently constructed instance; each constructor call overwrites it, and
     * getThis_ returns it, or null before any instance exists.
     */
    private static TaskedFragment this_;

    public static TaskedFragment getThis_() {
        return this_;
    }
    /**
     * Every instance registers its listener with ClearCache here, including instances made through
     * the Activity constructor, which calls this one first.
     */
    public TaskedFragment() {
        this_ = this;
        ClearCache.getThis_().addClear(clearCacheListener);
    }

     ClearCache.ClearCacheListener clearCacheListener=new ClearCache.ClearCacheListener() {
        @Override
        public void clear(int between,boolean isclose) {

        }

        @Override
        public void init(int between,boolean isclose) {

        }
    };
    Activity activity;
    /**
     * The no-argument constructor runs first, so the static instance and the ClearCache
     * registration are set before the activity is stored.
     */
    @SuppressLint("ValidFragment")
    public TaskedFragment(Activity activity) {
        this();
        this.activity = activity;
    }

    @Bind(R.id.recview_tasking_tased)
    XRecyclerView recviewTasking;


    /**
     * Rows shown by the list; the adapter is built over this list, and the reply handler clears or
     * extends it before calling notifyDataSetChanged.
     */
    private ArrayList<ResponseTasking.RESULTEntity.ListEntity> listData = new ArrayList<>();
    private TaskedAdapter mAdapter;
    /**
     * One-based page number of the next request; refresh resets it to 1 and each load-more adds 1
     * before calling getTasked.
     */
    protected int CURRENTPAGE = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.layout_fragment_tased, container, false);
        // Binding must come before initView, which configures recviewTasking, and before the first
        // request, whose callback uses it.
        ButterKnife.bind(this,inflate);
        initView();
        getTasked(false);
        return inflate;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets recviewTasking back to null; replies that arrive later find it null and return
        // without touching the list.
        ButterKnife.unbind(this);
    }

    protected final String TAG = getClass().getSimpleName();
    /**
     * 刷新
     */
    public void refresh() {
        // Resets paging to page 1 and turns load-more back on, which failed or empty replies
        // switch off. It then requests page 1 and empties the shown rows at once, so the list is
        // blank until the reply fills it.
        CURRENTPAGE = 1;
        recviewTasking.setNoMore(false);
        getTasked(false);
        listData.clear();
        mAdapter.notifyDataSetChanged();
    }
    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recviewTasking.setLayoutManager(layoutManager);

        // A refresh calls refresh() and a load-more asks for the next page; both states are ended
        // by loadMoreComplete and refreshComplete in getTasked's callbacks.
        recviewTasking.setLoadingMoreEnabled(true);
        recviewTasking.setPullRefreshEnabled(true);

        recviewTasking.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request, so from page 2 this asks for page 3.
                ++CURRENTPAGE;
                getTasked(true);
            }
        });

        mAdapter = new TaskedAdapter(listData);
        recviewTasking.setAdapter(mAdapter);
        mAdapter.setClickCallBack(new TaskedAdapter.ItemClickCallBack() {
            @Override
            public void onItemClick(int position) {
                // The tapped position indexes listData, and that row's id is passed to
                // TaskInfoActivity under the extra key id.
                Intent intent = new Intent(getActivity(),TaskInfoActivity.class);
                intent.putExtra("id",listData.get(position).getId());
                startActivity(intent);
            }
        });

    }

    /**
     * loadMore true appends the reply's rows to listData, and false replaces them. Each call
     * builds a new Retrofit service and asks for 15 rows of page CURRENTPAGE for the current user.
     */
    private void getTasked(boolean loadMore) {
        ApiInterface apiService = RestClient.initRetrofit("http://203.0.113.10").create(ApiInterface.class);

        RequestTasking taskingRequest = new RequestTasking();
        taskingRequest.setUserId(App.app.getCurrentUser().getId());
        taskingRequest.setPageNo("" + CURRENTPAGE);
        taskingRequest.setPageSize("15");
        taskingRequest.setTaskStatus("4");
        taskingRequest.setKey("YOUR_API_KEY");

        Call<ResponseTasking> taskingCall = apiService.getTasking(taskingRequest);
        taskingCall.enqueue(new Callback<ResponseTasking>() {
            @Override
            public void onResponse(Call<ResponseTasking> call, Response<ResponseTasking> response) {
                // The views are unbound once the page's view is gone.
                if (recviewTasking == null) return;
                // A missing body, or any CODE other than 0, ends both loading states and marks the
                // list as having no more pages. It then redraws without changing listData.
                ResponseTasking body = response.body();
                boolean isHasData = true;
                if (body == null)
                    isHasData = false;
                if (isHasData) {
                    if (!body.getCODE().equals("0"))
                        isHasData = false;
                }
                if (!isHasData) {
                    recviewTasking.loadMoreComplete();
                    recviewTasking.refreshComplete();
                    recviewTasking.setNoMore(true);
                    mAdapter.notifyDataSetChanged();
                    return;
                }
                List<ResponseTasking.RESULTEntity.ListEntity> list = body.getRESULT().getList();
                if (isHasData) {
                    if (list == null || list.size() < 1)
                        isHasData = false;
                }

                // Stops when the reply has no rows or CURRENTPAGE is past the page number the
                // reply reports. For example, CURRENTPAGE 4 against a reported 3 ends loading and
                // sets no more pages.
                int SUMPAGE = body.getRESULT().getPageNo();
                if (!isHasData || CURRENTPAGE > SUMPAGE) {
                    recviewTasking.loadMoreComplete();
                    recviewTasking.refreshComplete();
                    recviewTasking.setNoMore(true);
                    mAdapter.notifyDataSetChanged();
                    return;
                }
                // A first load or refresh replaces the rows; a load-more keeps them and adds the
                // new page after them.
                if (!loadMore)
                    listData.clear();
                List<ResponseTasking.RESULTEntity.ListEntity> rows = body.getRESULT().getList();
                listData.addAll(rows);
                if (body.getRESULT().getList().size()==0) {
                    recviewTasking.setNoMore(true);
                }
                if(!body.getCODE().equals("0")){
                    Toast.makeText(getActivity(),body.getMESSAGE(),Toast.LENGTH_SHORT).show();
                }

                // Redraws the list, then ends whichever loading state, refresh or load-more,
                // started this request.
                mAdapter.notifyDataSetChanged();
                recviewTasking.loadMoreComplete();
                recviewTasking.refreshComplete();
            }


            @Override
            public void onFailure(Call<ResponseTasking> call, Throwable throwable) {
                if (recviewTasking == null) return;
                // A failed call ends both loading states and turns off load-more until refresh
                // turns it back on, then shows the network error message.
                recviewTasking.loadMoreComplete();
                recviewTasking.refreshComplete();
                recviewTasking.setNoMore(true);
                Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
