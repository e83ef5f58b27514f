/*
 * Shows the transport record for one task, with driver, plate, route, times, material and volume,
 * looked up by the id in the launching intent. onCreate hides the title bar, inflates the layout,
 * binds the views, wires the back button and sends the request. The callback fills every text view
 * from the result when the response code is "0". A network failure shows a toast instead.
 */
package com.lordaza.chuck.gps.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.ht.utils.netutils.http.RestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class TransportInfoActivity extends AppCompatActivity implements View.OnClickListener{
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.tv_tasking_userName)
    TextView tvTaskingUserName;
    @Bind(R.id.tv_tasking_number)
    TextView tvTaskingNumber;
    @Bind(R.id.tv_tasking_startAddress)
    TextView tvTaskingStartAddress;
    @Bind(R.id.tv_tasking_endAddress)
    TextView tvTaskingEndAddress;
    @Bind(R.id.tv_tasking_startTime)
    TextView tvTaskingStartTime;
    @Bind(R.id.tv_tasking_endTime)
    TextView tvTaskingEndTime;
    @Bind(R.id.tv_tasking_material)
    TextView tvTaskingMaterial;
    @Bind(R.id.tv_tasking_count)
    TextView tvTaskingCount;
    @Bind(R.id.tv_tasking_cube)
    TextView tvTaskingCube;
    @Bind(R.id.tv_title_chaName)
    TextView tvTitleChaName;
    @Bind(R.id.tv_title_name)
    TextView tvTitleName;
    @Bind(R.id.tv_tasking_no)
    TextView tvTaskingNo;
    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These window changes must come before setContentView, because a window feature cannot be
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_transport_info);

        // Runs after setContentView so the bound fields refer to the inflated views.
        ButterKnife.bind(this);
        long millis = System.currentTimeMillis();
        Log.i("Info", "init used time:" + (System.currentTimeMillis() - millis));

        setOnClick();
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


    /**
     * Uses the getTaskInfoById endpoint rather than getById, but parses the reply into the same
     * ResponseTaskInfo type.
     */
    private void getinfo() {
        Retrofit retrofit =RestClient.initRetrofit("http://203.0.113.10");
        retrofit.create(ApiInterface.class).getTaskInfoById(getTaskinfoId(), "YOUR_API_KEY").enqueue(new Callback<ResponseTaskInfo>() {
            @Override
            public void onResponse(Call<ResponseTaskInfo> call, Response<ResponseTaskInfo> response) {
                // Skips updating views when the response arrives after the activity has started to
                // finish.
                if(TransportInfoActivity.this.isFinishing()){
                    return;
                }
                ResponseTaskInfo body = response.body();
                // Success is signalled by CODE "0"; otherwise nothing on screen changes.
                if(body!=null&&body.getCODE().equals("0")){
                tvTaskingUserName.setText(body.getRESULT().getUserName());
                tvTaskingNumber.setText(body.getRESULT().getPlateLicense());
                tvTaskingStartAddress.setText(body.getRESULT().getStartAddress());
                tvTaskingEndAddress.setText(body.getRESULT().getEndAddress());
                tvTaskingStartTime.setText(body.getRESULT().getStartDate());
                tvTaskingEndTime.setText(body.getRESULT().getEndDate());
                    // The material is stored as a key, so the text is the name the app-wide map
                    // holds for it, and it stays empty while the map is null.
                    tvTaskingMaterial.setText(App.getMmapMaterials()==null?"":App.getMmapMaterials().get(body.getRESULT().getMaterial()));

                // The count is always shown as "1", whatever the response holds.
                tvTaskingCount.setText("1");
                // Volume and unit are joined with no space between them.
                tvTaskingCube.setText(body.getRESULT().getVolume()+body.getRESULT().getUnit());
                tvTitleChaName.setText(body.getRESULT().getDepartmentName());
                tvTitleName.setText(body.getRESULT().getCompanyName());
                tvTaskingNo.setText(body.getRESULT().getId());
                }
            }

            @Override
            public void onFailure(Call<ResponseTaskInfo> call, Throwable t) {
                Toast.makeText(TransportInfoActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns null when the intent has no "id" extra.
     */
    private String getTaskinfoId() {
        return getIntent().getStringExtra("id");
    }


}
