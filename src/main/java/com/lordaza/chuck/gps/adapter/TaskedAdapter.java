/*
 * Shows a list of task entries in a RecyclerView, one item_tasked row per entry.
 * onCreateViewHolder inflates a row, and its ViewHolder binds the TextViews with ButterKnife.
 * onBindViewHolder fills them from the entry at that position, looks up the material name in App's
 * shared material map, and derives the elapsed time between the entry's start and end dates. Row
 * taps go to the callback set with setClickCallBack, if one is set.
 */
package com.lordaza.chuck.gps.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.application.App;
import com.lordaza.chuck.gps.bean.response.ResponseTasking;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TaskedAdapter extends RecyclerView.Adapter<TaskedAdapter.ViewHolder> {


    /**
     * The list that rows are read from. It is held as given by the constructor and is public, and
     * getItemCount reads its size on every call.
     */
    public ArrayList<ResponseTasking.RESULTEntity.ListEntity> datas = null;

    private ItemClickCallBack clickCallBack;

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface ItemClickCallBack {
        void onItemClick(int position);
    }

    public TaskedAdapter(ArrayList<ResponseTasking.RESULTEntity.ListEntity> datas) {
        this.datas = datas;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tasked, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A row is recycled across entries, and tvUseTime is set only when both dates parse.
        // Clearing it first keeps an earlier entry's duration from showing when parsing fails.
        holder.tvEnddate.setText("");
        holder.tvUseTime.setText("");
        // The material code is mapped to a name only once App's material map has entries. Until
        // then, text keeps whatever the recycled row showed before.
        if (App.getMmapMaterials()!=null&&App.getMmapMaterials().size()>0) {
            holder.text.setText(App.getMmapMaterials().get(datas.get(position).getMaterial()));
        }

        holder.tvLifang.setText(datas.get(position).getVolume());
        holder.tvCreatedate.setText(datas.get(position).getStartDate());
        holder.tvUint.setText(datas.get(position).getUnit());
        holder.tvStatus.setText(datas.get(position).getPlateLicense());
        holder.tvEnddate.setText(datas.get(position).getEndDate());

        // Both dates must match this pattern. A parse failure, or a null date, is caught below and
        // leaves the duration empty.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {

            Date d1 = df.parse(datas.get(position).getStartDate());
            Date d2 = df.parse(datas.get(position).getEndDate());
// 差值单位为毫秒
            long diff = d2.getTime() - d1.getTime();
            // The difference is split into whole days, hours, minutes and seconds. For example,
            // 90,061,000 ms gives 1 day, leaving 3,661,000; then 1 hour, leaving 61,000; then 1
            // minute and 1 second.
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
            long sec =(diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)-minutes*(1000 * 60)) / (1000);
            // Leading zero units are left out, and no unit is zero-padded. For example, 2,705,000
            // ms shows as 45'5'', and 90,061,000 ms shows as 1:1:1'1''.
            if (days>0){
                holder.tvUseTime.setText(days+":"+hours+":"+minutes+"'"+sec+"''");

            }else if (hours>0){
                holder.tvUseTime.setText(hours+":"+minutes+"'"+sec+"''");

            }else{
                holder.tvUseTime.setText(minutes+"'"+sec+"''");
            }
            Log.d("时间", "onBindViewHolder: "+days + "天" + hours + "小时" + minutes + "分"+sec+"秒");
        } catch (Exception e) {
        }
        // The listener captures the position from this bind, so it reports the position the row
        // had when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallBack != null) {
                    clickCallBack.onItemClick(position);
                }
            }
        });
   
    }

    /**
     * Passes straight to the superclass, which calls the two-argument overload. Payloads therefore
     * always lead to a full rebind.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.text)
        TextView text;
        @Bind(R.id.tv_lifang)
        TextView tvLifang;
        @Bind(R.id.tv_uint)
        TextView tvUint;
        @Bind(R.id.tv_status)
        TextView tvStatus;
        @Bind(R.id.tv_use_time)
        TextView tvUseTime;
        @Bind(R.id.tv_createdate)
        TextView tvCreatedate;
        @Bind(R.id.tv_enddate)
        TextView tvEnddate;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
