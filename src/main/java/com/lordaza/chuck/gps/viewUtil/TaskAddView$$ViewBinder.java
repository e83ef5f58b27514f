/*
 * Binds the views of a TaskAddView screen to its fields and releases them again. bind looks up
 * each of the seven ids in the given source and casts the view into the matching field. unbind
 * sets all seven fields back to null. bind has to run before TaskAddView touches any of these
 * fields.
 */
package com.lordaza.chuck.gps.viewUtil;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.UIuils.PullToRefreshView;

public class TaskAddView$$ViewBinder<T extends TaskAddView> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws when the id is absent from source, and the quoted field text
   * names the field in the message. The layout must therefore contain all seven ids, or binding
   * stops at the first missing one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bt_submit, "field 'btSubmit'");
    target.btSubmit = finder.castView(view, R.id.bt_submit, "field 'btSubmit'");
    view = finder.findRequiredView(source, R.id.sp_matiel, "field 'spMatiel'");
    target.spMatiel = finder.castView(view, R.id.sp_matiel, "field 'spMatiel'");
    view = finder.findRequiredView(source, R.id.sp_cfd, "field 'spCFD'");
    target.spCFD = finder.castView(view, R.id.sp_cfd, "field 'spCFD'");
    view = finder.findRequiredView(source, R.id.sp_mdd, "field 'spMDD'");
    target.spMDD = finder.castView(view, R.id.sp_mdd, "field 'spMDD'");
    view = finder.findRequiredView(source, R.id.sp_car, "field 'spCAR'");
    target.spCAR = finder.castView(view, R.id.sp_car, "field 'spCAR'");
    view = finder.findRequiredView(source, R.id.tv_tasking_tiji, "field 'tvTaskingTiji'");
    target.tvTaskingTiji = finder.castView(view, R.id.tv_tasking_tiji, "field 'tvTaskingTiji'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshView'");
    target.swipeRefreshView = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshView'");
  }

  /**
   * After this call every view field on the target is null, so no listener or callback may use
   * them until bind runs again.
   */
  @Override public void unbind(T target) {
    target.btSubmit = null;
    target.spMatiel = null;
    target.spCFD = null;
    target.spMDD = null;
    target.spCAR = null;
    target.tvTaskingTiji = null;
    target.swipeRefreshView = null;
  }
}
