/*
 * Wires the seven TextView fields of a TaskedAdapter.ViewHolder to their views in a row, and
 * clears them again. bind looks up each id in source through the finder, which treats every view
 * as required, then casts it to the field's type. unbind sets the same fields back to null, so the
 * holder no longer refers to the row's views.
 */
package com.lordaza.chuck.gps.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordaza.chuck.gps.R;

public class TaskedAdapter$ViewHolder$$ViewBinder<T extends TaskedAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls handles one id: find the view, then cast it. The description string names
   * the field in the error the finder raises when the view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.tv_lifang, "field 'tvLifang'");
    target.tvLifang = finder.castView(view, R.id.tv_lifang, "field 'tvLifang'");
    view = finder.findRequiredView(source, R.id.tv_uint, "field 'tvUint'");
    target.tvUint = finder.castView(view, R.id.tv_uint, "field 'tvUint'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tv_status, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.tv_use_time, "field 'tvUseTime'");
    target.tvUseTime = finder.castView(view, R.id.tv_use_time, "field 'tvUseTime'");
    view = finder.findRequiredView(source, R.id.tv_createdate, "field 'tvCreatedate'");
    target.tvCreatedate = finder.castView(view, R.id.tv_createdate, "field 'tvCreatedate'");
    view = finder.findRequiredView(source, R.id.tv_enddate, "field 'tvEnddate'");
    target.tvEnddate = finder.castView(view, R.id.tv_enddate, "field 'tvEnddate'");
  }

  /**
   * Clears exactly the fields that bind set, so a bind after unbind starts from the same state.
   */
  @Override public void unbind(T target) {
    target.text = null;
    target.tvLifang = null;
    target.tvUint = null;
    target.tvStatus = null;
    target.tvUseTime = null;
    target.tvCreatedate = null;
    target.tvEnddate = null;
  }
}
