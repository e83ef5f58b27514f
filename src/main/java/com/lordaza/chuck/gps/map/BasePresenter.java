/*
 * Presenter base that keeps its view only through a WeakReference. attach is ignored while a
 * reference is held, until detach clears it. getView returns null once the view is collected and
 * fails after detach, so check isViewAttached first.
 */
package com.lordaza.chuck.gps.map;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<T extends BaseView> {
    public WeakReference<T> mActView;

    protected T getView() {
        return mActView.get();
    }

    public boolean isViewAttached() {
        return mActView != null && mActView.get() != null;
    }

    public void attach(T view) {
        if (mActView == null) {
            mActView = new WeakReference<T>(view);
        }
    }

    public void detach() {
        if (mActView != null) {
            mActView.clear();
            mActView = null;
        }
    }
}
