/*
 * Sets up a RecyclerView adapter that inflates one item_transport row for each task entry in the
 * list passed to the constructor. The list size gives the item count. Binding leaves each row as
 * it was inflated, and a click callback can be stored through setClickCallBack.
 */
package com.lordaza.chuck.gps.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.bean.response.ResponseTasking;

import java.util.ArrayList;
import java.util.List;

public class TransportAdapter extends RecyclerView.Adapter<TransportAdapter.ViewHolder> {


    /**
     * The list that getItemCount measures on every call; it is held as given.
     */
    public ArrayList<ResponseTasking.RESULTEntity.ListEntity> datas = null;

    private ItemClickCallBack clickCallBack;

    public void setClickCallBack(ItemClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    /**
     * Receives the adapter position of a tapped item.
     */
    public interface ItemClickCallBack {
        void onItemClick(int position);
    }

    public TransportAdapter(ArrayList<ResponseTasking.RESULTEntity.ListEntity> datas) {
        this.datas = datas;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transport, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        

    }

    /**
     * Passes to the superclass, which forwards to the two-argument overload.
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


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
