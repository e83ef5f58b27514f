/*
 * Binds the registration screen's ten view fields by resource id and clears them again. bind looks
 * up each id under source through the ButterKnife finder and casts the result to the field's
 * widget type before assigning it to target. unbind sets the same ten fields back to null, so it
 * belongs after the views are no longer used.
 */
package com.lordaza.chuck.gps.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordaza.chuck.gps.R;

@SuppressWarnings("all")
public class RegistActivity$$ViewBinder<T extends com.lordaza.chuck.gps.activity.RegistActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // layout, so a missing view stops binding here and does not leave a null field behind.
    view = finder.findRequiredView(source, R.id.exit, "field 'exit'");
    // exit and regist are declared as plain View, so they are assigned without a castView step.
    target.exit = view;
    view = finder.findRequiredView(source, R.id.code, "field 'code'");
    target.code = (EditText) finder.castView(view, R.id.code, "field 'code'");
    view = finder.findRequiredView(source, R.id.mobile, "field 'mobile'");
    target.mobile = (EditText) finder.castView(view, R.id.mobile, "field 'mobile'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = (EditText) finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = (EditText) finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.testPassword, "field 'testPassword'");
    target.testPassword = (EditText) finder.castView(view, R.id.testPassword, "field 'testPassword'");
    view = finder.findRequiredView(source, R.id.regist_getcode, "field 'regist_getcode'");
    target.regist_getcode = (Button) finder.castView(view, R.id.regist_getcode, "field 'regist_getcode'");
    view = finder.findRequiredView(source, R.id.regist, "field 'regist'");
    target.regist = view;
    view = finder.findRequiredView(source, R.id.check_box, "field 'check_box'");
    target.check_box = (CheckBox) finder.castView(view, R.id.check_box, "field 'check_box'");
    view = finder.findRequiredView(source, R.id.clause, "field 'clause'");
    target.clause = (TextView) finder.castView(view, R.id.clause, "field 'clause'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every bound field drops the activity's references to its views; the fields stay
    // null until bind runs again.
    target.exit = null;
    target.code = null;
    target.mobile = null;
    target.password = null;
    target.username = null;
    target.testPassword = null;
    target.regist_getcode = null;
    target.regist = null;
    target.check_box = null;
    target.clause = null;
  }
}
