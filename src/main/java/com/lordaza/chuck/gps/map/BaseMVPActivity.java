package com.lordaza.chuck.gps.map;

import android.os.Bundle;

import com.lordaza.chuck.gps.activity.BaseActivity;

public abstract  class BaseMVPActivity<V extends BaseView,P extends BasePresenter<V>> extends BaseActivity implements BaseView {

    public P mActPersenter;
    protected abstract P createPresenter();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActPersenter = createPresenter();
        if(mActPersenter!=null)
        mActPersenter.attach((V) this);
    }


    @Override
    protected void onDestroy() {
        if(mActPersenter!=null)
        mActPersenter.detach();
        super.onDestroy();
    }

    @Override
    public void onRespondError(String message){
        showToast(message);
    }
}
