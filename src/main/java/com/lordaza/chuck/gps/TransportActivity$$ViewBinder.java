/*
 * Looks up each view that TransportActivity shows in the given source by its resource id, casts it
 * to the type of the field it is stored in, and assigns it to that field on the target activity.
 * unbind then sets the same twelve fields back to null. bind has to run before the activity reads
 * any of these fields, and after unbind all of them are null. Each quoted string names the target
 * field, so a failed lookup or cast can report which field it was.
 */
package com.lordaza.chuck.gps;

import android.view.View;

import butterknife.ButterKnife;

public class TransportActivity$$ViewBinder<T extends TransportActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout that lacks any of these ids makes bind
   * throw instead of leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup: each pair of lines first finds the view, then
    // casts it to the type inferred from the field being assigned.
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.tv_tasking_userName, "field 'tvTaskingUserName'");
    target.tvTaskingUserName = finder.castView(view, R.id.tv_tasking_userName, "field 'tvTaskingUserName'");
    view = finder.findRequiredView(source, R.id.tv_tasking_number, "field 'tvTaskingNumber'");
    target.tvTaskingNumber = finder.castView(view, R.id.tv_tasking_number, "field 'tvTaskingNumber'");
    view = finder.findRequiredView(source, R.id.tv_tasking_startAddress, "field 'tvTaskingStartAddress'");
    target.tvTaskingStartAddress = finder.castView(view, R.id.tv_tasking_startAddress, "field 'tvTaskingStartAddress'");
    view = finder.findRequiredView(source, R.id.tv_tasking_endAddress, "field 'tvTaskingEndAddress'");
    target.tvTaskingEndAddress = finder.castView(view, R.id.tv_tasking_endAddress, "field 'tvTaskingEndAddress'");
    view = finder.findRequiredView(source, R.id.tv_tasking_startTime, "field 'tvTaskingStartTime'");
    target.tvTaskingStartTime = finder.castView(view, R.id.tv_tasking_startTime, "field 'tvTaskingStartTime'");
    view = finder.findRequiredView(source, R.id.tv_tasking_endTime, "field 'tvTaskingEndTime'");
    target.tvTaskingEndTime = finder.castView(view, R.id.tv_tasking_endTime, "field 'tvTaskingEndTime'");
    view = finder.findRequiredView(source, R.id.tv_tasking_material, "field 'tvTaskingMaterial'");
    target.tvTaskingMaterial = finder.castView(view, R.id.tv_tasking_material, "field 'tvTaskingMaterial'");
    view = finder.findRequiredView(source, R.id.tv_tasking_count, "field 'tvTaskingCount'");
    target.tvTaskingCount = finder.castView(view, R.id.tv_tasking_count, "field 'tvTaskingCount'");
    view = finder.findRequiredView(source, R.id.tv_tasking_cube, "field 'tvTaskingCube'");
    target.tvTaskingCube = finder.castView(view, R.id.tv_tasking_cube, "field 'tvTaskingCube'");
    view = finder.findRequiredView(source, R.id.tv_title_chaName, "field 'tvTitleChaName'");
    target.tvTitleChaName = finder.castView(view, R.id.tv_title_chaName, "field 'tvTitleChaName'");
    view = finder.findRequiredView(source, R.id.tv_title_name, "field 'tvTitleName'");
    target.tvTitleName = finder.castView(view, R.id.tv_title_name, "field 'tvTitleName'");
  }

  /**
   * Clears exactly the twelve fields that bind filled, so the target no longer holds references to
   * its views; any code that reads them after this sees null.
   */
  @Override public void unbind(T target) {
    target.llBack = null;
    target.tvTaskingUserName = null;
    target.tvTaskingNumber = null;
    target.tvTaskingStartAddress = null;
    target.tvTaskingEndAddress = null;
    target.tvTaskingStartTime = null;
    target.tvTaskingEndTime = null;
    target.tvTaskingMaterial = null;
    target.tvTaskingCount = null;
    target.tvTaskingCube = null;
    target.tvTitleChaName = null;
    target.tvTitleName = null;
  }
}
