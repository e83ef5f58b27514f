/*
 * Binds a TaskingView's swipeRefreshView and button fields to the views with ids
 * swipe_refresh_layout and btn_add_task, casting each to the field's type, and sets both to null
 * on unbind.
 */
package com.lordaza.chuck.gps.viewUtil;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.UIuils.PullToRefreshView;

public class TaskingView$$ViewBinder<T extends TaskingView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshView'");
    target.swipeRefreshView = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshView'");
    // findRequiredView reports the quoted field name if btn_add_task is absent, so after bind
    // returns both fields are set.
    view = finder.findRequiredView(source, R.id.btn_add_task, "field 'button'");
    target.button = finder.castView(view, R.id.btn_add_task, "field 'button'");
  }

  @Override
  public void unbind(T target) {
    target.swipeRefreshView = null;
    target.button = null;
  }
}
