/*
 * Connects the views of a TaskHaveView's inflated layout to its fields and releases them again;
 * TaskHaveView.getView calls ButterKnife.bind, which runs bind here, before any code that reads
 * those fields.
 */
package com.lordaza.chuck.gps.viewUtil;

import android.view.View;

import com.lordaza.chuck.gps.R;

public class TaskHaveView$$ViewBinder<T extends com.lordaza.chuck.gps.viewUtil.TaskHaveView> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * For each of the eight fields, findRequiredView fails with a message naming the field if the id
   * is missing from source, and castView converts the view to the field's declared type, so a
   * layout that drops an id or changes a widget class fails here at bind time.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.text, "field 'mTextView'");
    view = finder.findRequiredView(source, R.id.tv_lifang, "field 'tvLifang'");
    target.tvLifang = finder.castView(view, R.id.tv_lifang, "field 'tvLifang'");
    view = finder.findRequiredView(source, R.id.item, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.item, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.tv_uint, "field 'tvUint'");
    target.tvUint = finder.castView(view, R.id.tv_uint, "field 'tvUint'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.bt_stop, "field 'btStop'");
    target.btStop = finder.castView(view, R.id.bt_stop, "field 'btStop'");
    view = finder.findRequiredView(source, R.id.bt_End, "field 'btEnd'");
    target.btEnd = finder.castView(view, R.id.bt_End, "field 'btEnd'");
    view = finder.findRequiredView(source, R.id.tv_createdate, "field 'tvCreatedate'");
    target.tvCreatedate = finder.castView(view, R.id.tv_createdate, "field 'tvCreatedate'");
  }

  /**
   * Nulls exactly the fields bind filled, so the target stops holding the views.
   */
  @Override public void unbind(T target) {
    target.mTextView = null;
    target.tvLifang = null;
    target.linearLayout = null;
    target.tvUint = null;
    target.tvStatus = null;
    target.btStop = null;
    target.btEnd = null;
    target.tvCreatedate = null;
  }
}
