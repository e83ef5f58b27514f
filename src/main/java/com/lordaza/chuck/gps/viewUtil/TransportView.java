/*
 * Builds one row of the transport table from a ResponseTasking list entry, or the header row when
 * setHeader(true) is called before getView. Clicking a data row opens TransportInfoActivity with
 * the entry's id.
 */
package com.lordaza.chuck.gps.viewUtil;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.activity.TransportInfoActivity;
import com.lordaza.chuck.gps.application.App;
import com.lordaza.chuck.gps.bean.response.ResponseTasking;

/**
 * 运输统计表的一行（或表头）；点击记录行进入运输详情
 */
public class TransportView implements View.OnClickListener {
    private final Activity activity;
    private final ResponseTasking.RESULTEntity.ListEntity entity;
    private boolean header = false;

    /**
     * Leaves entity null, so it suits only the header row; a data row would throw on its first
     * getter.
     */
    public TransportView(Activity activity) {
        this(activity, null);
    }

    public TransportView(Activity activity, ResponseTasking.RESULTEntity.ListEntity entity) {
        this.activity = activity;
        this.entity = entity;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public View getView() {
        // Inflates a new view on each call with no parent, so the container it is added to
        // supplies its layout parameters.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_transport, null);
        TextView plate = view.findViewById(R.id.tv_plate);
        TextView material = view.findViewById(R.id.tv_material);
        TextView volume = view.findViewById(R.id.tv_volume);
        TextView start = view.findViewById(R.id.tv_start);
        TextView end = view.findViewById(R.id.tv_end);
        if (header) {
            plate.setText("车牌号");
            material.setText("材料");
            volume.setText("方量");
            start.setText("开始时间");
            end.setText("结束时间");
        } else {
            plate.setText(entity.getPlateLicense());
            // Material codes are mapped to names through App's materials map when that map exists;
            // when the map is null, the raw code is shown.
            material.setText(App.getMmapMaterials() == null ? entity.getMaterial() : App.getMmapMaterials().get(entity.getMaterial()));
            // Volume and unit are joined without a space, so "12" and "m³" give "12m³".
            volume.setText(entity.getVolume() + entity.getUnit());
            start.setText(entity.getStartDate());
            end.setText(entity.getEndDate());
            view.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, TransportInfoActivity.class);
        intent.putExtra("id", entity.getId());
        activity.startActivity(intent);
    }
}
