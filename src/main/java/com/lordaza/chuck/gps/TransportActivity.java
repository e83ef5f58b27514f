/*
 * Shows the details of one transport task. onCreate inflates the layout, binds the view fields,
 * registers the back button and starts an asynchronous request for the task whose id comes from
 * the launching intent's "id" extra. The Retrofit callback fills the text views only when the
 * response body's CODE is "0". A failed call shows a network-error toast instead. The callback
 * writes to the bound fields, so binding has to finish before getinfo sends the request.
 */
package com.lordaza.chuck.gps;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordaza.chuck.gps.api.ApiInterface;
import com.lordaza.chuck.gps.application.App;
import com.lordaza.chuck.gps.bean.response.ResponseTaskInfo;
import com.ht.utils.netutils.http.RestClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles its own clicks: one onClick serves every registered view and picks the action by view
 * id.
 */
public class TransportActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These fields are package-private so that the binder class in the same package can assign
     * them directly.
     */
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

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android accepts requestWindowFeature only before content is added, so this call has to
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_transport);
        // Must follow setContentView so that the views exist, and must precede getinfo because the
        // response callback writes to these fields.
        ButterKnife.bind(this);

        long start = System.currentTimeMillis();
        Log.i("Info","init used time:"+(System.currentTimeMillis()-start));

        setOnClick();
        getinfo();
    }

    private void setOnClick() {
        llBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the ll_back id has a case, and any other id does nothing.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    private void getinfo() {


        ApiInterface service = RestClient.initRetrofit("http://203.0.113.10").create(ApiInterface.class);
        // enqueue returns at once. On Android, Retrofit delivers the callback on the main thread,
        // which lets the callback set the TextViews directly.
        service.getById(getTaskinfoId(), "API_KEY_PLACEHOLDER").enqueue(new Callback<ResponseTaskInfo>() {
            @Override
            public void onResponse(Call<ResponseTaskInfo> call, Response<ResponseTaskInfo> response) {
                // The response can arrive after the user has left the screen. In that case no
                // views are updated.
                if (isFinishing()) {
                    return;
                }
                // body() is null for a non-2xx HTTP status, so such responses, like any CODE other
                // than "0", leave the fields unchanged and show no toast.
                ResponseTaskInfo body = response.body();
                if (body != null && body.getCODE().equals("0")) {

                    tvTaskingUserName.setText(body.getRESULT().getUserName());
                    tvTaskingNumber.setText(body.getRESULT().getPlateLicense());
                    tvTaskingStartAddress.setText(body.getRESULT().getStartAddress());
                    tvTaskingEndAddress.setText(body.getRESULT().getEndAddress());
                    tvTaskingStartTime.setText(body.getRESULT().getStartDate());
                    tvTaskingEndTime.setText(body.getRESULT().getEndDate());
                    // The material code is looked up in the app-wide map.
                    tvTaskingMaterial.setText(App.getMmapMaterials().get(body.getRESULT().getMaterial()));
                    // The count is fixed at "1" and is not read from the response.
                    tvTaskingCount.setText("1");
                    tvTaskingCube.setText(body.getRESULT().getVolume());
                    tvTitleChaName.setText(body.getRESULT().getDepartmentName());
                    tvTitleName.setText(body.getRESULT().getCompanyName());
                }
            }

            @Override
            public void onFailure(Call<ResponseTaskInfo> call, Throwable t) {
                // onFailure runs for transport or parsing errors. Error HTTP statuses still reach
                // onResponse.
                Toast.makeText(TransportActivity.this,R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Returns null when the launching intent carries no "id" extra.
     */
    private String getTaskinfoId() {
       return getIntent().getStringExtra("id");
    }
}
