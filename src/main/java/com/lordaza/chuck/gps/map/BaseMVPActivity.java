/*
 * Activity base that builds its presenter in onCreate via createPresenter, attaches itself as the
 * view, and detaches it in onDestroy before super teardown. A null presenter skips both steps, and
 * onRespondError passes the message to showToast.
 */
package com.lordaza.chuck.gps.map;

import android.os.Bundle;

import com.lordaza.chuck.gps.activity.BaseActivity;

public abstract  class BaseMVPActivity<V extends BaseView,P extends BasePresenter<V>> extends BaseActivity implements BaseView {

    public P mActPresenter;
    protected abstract P createPresenter();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActPresenter = createPresenter();
        if(mActPresenter!=null)
        mActPresenter.attach((V) this);
    }


    @Override
    protected void onDestroy() {
        if(mActPresenter!=null)
        mActPresenter.detach();
        super.onDestroy();
    }

    @Override
    public void onRespondError(String message){
        showToast(message);
    }
}
