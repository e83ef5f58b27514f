/*
 * Shows the details of one task, fetched by the id passed in the launching intent. onCreate hides
 * the title bar, inflates the layout, binds the views, wires the back button and starts the
 * request. The Retrofit callback fills the text views and derives an elapsed time from the start
 * and end dates. A failed call shows a short toast, and a response whose code is not "0" leaves
 * the views untouched.
 */
package com.lordaza.chuck.gps.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.api.ApiInterface;
import com.lordaza.chuck.gps.application.App;
import com.lordaza.chuck.gps.bean.response.ResponseTaskInfo;
import com.lordaza.chuck.gps.utils.TemException;
import com.ht.utils.netutils.http.RestClient;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The bound fields below are null until ButterKnife.bind runs in onCreate, so no code may touch
 * them before that.
 */
public class TaskInfoActivity  extends AppCompatActivity implements View.OnClickListener {
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.rl_title)
    Toolbar rlTitle;
    @Bind(R.id.tv_tasking_metail)
    TextView tvTaskingMetail;
    @Bind(R.id.tv_permission_name)
    TextView tvPermissionName;
    @Bind(R.id.tv_tasking_tiji)
    TextView tvTaskingTiji;
    @Bind(R.id.container)
    LinearLayout container;
    @Bind(R.id.tv_tasking_start)
    TextView tvTaskingStart;
    @Bind(R.id.tv_tasking_end)
    TextView tvTaskingEnd;
    @Bind(R.id.tv_tasking_costtime)
    TextView tvTaskingCosttime;
    @Bind(R.id.tv_tasking_start_add)
    TextView tvTaskingStartAdd;
    @Bind(R.id.tv_tasking_end_add)
    TextView tvTaskingEndAdd;
    @Bind(R.id.tv_tasking_number)
    TextView tvTaskingNumber;


    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only takes effect before setContentView, which is why both window
        // calls come ahead of the layout inflation below.
        TemException.run(()-> requestWindowFeature(Window.FEATURE_NO_TITLE));
        TemException.run(()->getSupportActionBar().hide());
        setContentView(R.layout.activity_task_info);

        // Must follow setContentView, because binding looks the views up in the layout that call
        // inflates.
        ButterKnife.bind(this);
        long millis = System.currentTimeMillis();
        Log.i("Info", "init used time:" + (System.currentTimeMillis() - millis));

        setOnClick();
        // Runs last, so the callback has bound views to write into when the response arrives.
        getinfo();
    }

    private void setOnClick() {
        llBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }



    private void getinfo() {
        Retrofit retrofit =RestClient.initRetrofit("http://203.0.113.10");
        // The task id comes from the intent's "id" extra, and the response is delivered later
        // through the callback below.
        retrofit.create(ApiInterface.class).getById(getTaskinfoId(), "YOUR_API_KEY").enqueue(new Callback<ResponseTaskInfo>() {
            @Override
            public void onResponse(Call<ResponseTaskInfo> call, Response<ResponseTaskInfo> response) {
                // The response can arrive after the user has pressed back, so the views of a
                // closing activity are left alone.
                if(TaskInfoActivity.this.isFinishing()){
                    return;
                }
                ResponseTaskInfo responseBody = response.body();
                // Only a body whose CODE is "0" is shown; any other code, or a missing body,
                // leaves the screen as laid out.
                if(responseBody!=null&&responseBody.getCODE().equals("0")){
                    // a task without an end date hides the end and duration rows
                    if(responseBody.getRESULT().getEndDate()==null){
                        LinearLayout ll_hide = findViewById(R.id.ll_hide);
                        LinearLayout time_hide = findViewById(R.id.time_hide);
                        ll_hide.setVisibility(View.GONE);
                        time_hide.setVisibility(View.GONE);
                    }


                    // The material field holds a key into the app-wide materials map, so the shown
                    // name is the map's value for it, and the text is empty while that map is
                    // null.
                    tvTaskingMetail.setText(App.getMmapMaterials()==null?"":App.getMmapMaterials().get(responseBody.getRESULT().getMaterial()));
                    // Volume and unit are joined with no separator, for example 12 and "m³" give
                    // "12m³".
                    tvTaskingTiji.setText(responseBody.getRESULT().getVolume()+responseBody.getRESULT().getUnit());
                    tvTaskingStart .setText(responseBody.getRESULT().getStartDate());
                    tvTaskingEnd.setText(responseBody.getRESULT().getEndDate());
                    tvTaskingEndAdd.setText(responseBody.getRESULT().getEndAddress());
                    tvTaskingStartAdd.setText(responseBody.getRESULT().getStartAddress());
                    SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    tvTaskingNumber.setText(responseBody.getRESULT().getId());

                    // A date that does not match the pattern makes parse throw, and the catch
                    // below swallows it, so the duration is simply not filled.
                    try{

                        // Without both dates no duration can be computed, and the return skips
                        // only that row, since the other fields are already set.
                        if(responseBody.getRESULT().getStartDate()==null|| responseBody.getRESULT().getEndDate()==null){
                            return;
                        }
                        Date start=simpleDateFormat.parse(responseBody.getRESULT().getStartDate());
                        Date end=simpleDateFormat.parse(responseBody.getRESULT().getEndDate());
                        // diff is in milliseconds, and each unit below is taken from the remainder
                        // after the larger units; for example 90061000 ms gives 1 day, 1 hour, 1
                        // minute and 1 second.
                        long diff=end.getTime()-start.getTime();
                        long days=diff/(1000*60*60*24);
                        long hours=(diff-days*(1000*60*60*24))/(1000*60*60);
                        long minutes=(diff-days*(1000*60*60*24)-hours*(1000*60*60))/(1000*60);
                        long seconds=(diff-days*(1000*60*60*24)-hours*(1000*60*60)-minutes*(1000*60))/1000;
                        // The leading units are dropped while they are zero, so the example above
                        // shows "1:1:1'1''", while a diff of 125000 ms shows only "2'5''".
                        if(days > 0){
                            tvTaskingCosttime.setText(days+ ":" +hours+ ":" + minutes +"'" + seconds +"''");
                        }else if(hours>0){
                            tvTaskingCosttime.setText(hours+ ":" + minutes +"'" + seconds +"''");
                        }else {
                            tvTaskingCosttime.setText(minutes +"'" + seconds +"''");
                        }
                        Log.d("时间", "onBindViewHolder: "+days+"天"+hours+"小时"+minutes+"分"+seconds+"秒");
                    }catch (Exception e){

                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseTaskInfo> call, Throwable t) {
                // Any transport or conversion failure ends here with a short toast, and the screen
                // keeps its empty views.
                Toast.makeText(TaskInfoActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * getStringExtra returns null when the intent carries no "id" extra, and that null is passed
     * on to the request.
     */
    private String getTaskinfoId() {
        return getIntent().getStringExtra("id");
    }

    /**
     * onStart, onStop and onDestroy only call through to the superclass.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
