/*
 * Binds the thirteen annotated view fields of TaskInfoActivity to the views in its inflated
 * layout, and clears them again when unbound. bind fetches each view by id from the source through
 * the finder and casts it to the field's declared type. unbind sets the same fields back to null.
 * The two methods must cover the same field list, so a field added to the activity needs a
 * matching line in each.
 */
package com.lordaza.chuck.gps.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.lordaza.chuck.gps.R;

// Generated code from Butter Knife. Do not modify!
public class TaskInfoActivity$$ViewBinder<T extends com.lordaza.chuck.gps.activity.TaskInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs after the activity has set its content view, since the views are looked up by id in
   * source; findRequiredView fails at once on a missing id rather than leaving a null field, and
   * the quoted field name appears in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each value is only held until castView assigns it to
    // its field.
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    // castView converts the found view to the field's type, so rlTitle becomes a Toolbar and
    // container a LinearLayout, and a layout whose view has an unrelated type fails here.
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.tv_tasking_metail, "field 'tvTaskingMetail'");
    target.tvTaskingMetail = finder.castView(view, R.id.tv_tasking_metail, "field 'tvTaskingMetail'");
    view = finder.findRequiredView(source, R.id.tv_permission_name, "field 'tvPermissionName'");
    target.tvPermissionName = finder.castView(view, R.id.tv_permission_name, "field 'tvPermissionName'");
    view = finder.findRequiredView(source, R.id.tv_tasking_tiji, "field 'tvTaskingTiji'");
    target.tvTaskingTiji = finder.castView(view, R.id.tv_tasking_tiji, "field 'tvTaskingTiji'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.tv_tasking_start, "field 'tvTaskingStart'");
    target.tvTaskingStart = finder.castView(view, R.id.tv_tasking_start, "field 'tvTaskingStart'");
    view = finder.findRequiredView(source, R.id.tv_tasking_end, "field 'tvTaskingEnd'");
    target.tvTaskingEnd = finder.castView(view, R.id.tv_tasking_end, "field 'tvTaskingEnd'");
    view = finder.findRequiredView(source, R.id.tv_tasking_costtime, "field 'tvTaskingCosttime'");
    target.tvTaskingCosttime = finder.castView(view, R.id.tv_tasking_costtime, "field 'tvTaskingCosttime'");
    view = finder.findRequiredView(source, R.id.tv_tasking_start_add, "field 'tvTaskingStartAdd'");
    target.tvTaskingStartAdd = finder.castView(view, R.id.tv_tasking_start_add, "field 'tvTaskingStartAdd'");
    view = finder.findRequiredView(source, R.id.tv_tasking_end_add, "field 'tvTaskingEndAdd'");
    target.tvTaskingEndAdd = finder.castView(view, R.id.tv_tasking_end_add, "field 'tvTaskingEndAdd'");
    view = finder.findRequiredView(source, R.id.tv_tasking_number, "field 'tvTaskingNumber'");
    target.tvTaskingNumber = finder.castView(view, R.id.tv_tasking_number, "field 'tvTaskingNumber'");
  }

  /**
   * Drops every view reference bound above so the target stops holding onto the view hierarchy;
   * any use of these fields after this point sees null.
   */
  @Override public void unbind(T target) {
    target.llBack = null;
    target.tvTitle = null;
    target.rlTitle = null;
    target.tvTaskingMetail = null;
    target.tvPermissionName = null;
    target.tvTaskingTiji = null;
    target.container = null;
    target.tvTaskingStart = null;
    target.tvTaskingEnd = null;
    target.tvTaskingCosttime = null;
    target.tvTaskingStartAdd = null;
    target.tvTaskingEndAdd = null;
    target.tvTaskingNumber = null;
  }
}
