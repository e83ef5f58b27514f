/*
 * Binds ForgetActivity's annotated view fields to the views with matching ids in source, and
 * clears them again in unbind. findRequiredView fails when an id is missing, and castView converts
 * each view to the field's declared type; exit and regist are plain View fields, so they are
 * assigned without a cast.
 */
package com.lordaza.chuck.gps.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.lordaza.chuck.gps.R;

public class ForgetActivity$$ViewBinder<T extends ForgetActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.exit, "field 'exit'");
    target.exit = view;
    view = finder.findRequiredView(source, R.id.code, "field 'code'");
    target.code = finder.castView(view, R.id.code, "field 'code'");
    view = finder.findRequiredView(source, R.id.mobile, "field 'mobile'");
    target.mobile = finder.castView(view, R.id.mobile, "field 'mobile'");
    view = finder.findRequiredView(source, R.id.testPassword, "field 'testPassword'");
    target.testPassword = finder.castView(view, R.id.testPassword, "field 'testPassword'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.regist_getcode, "field 'regist_getcode'");
    target.regist_getcode = finder.castView(view, R.id.regist_getcode, "field 'regist_getcode'");
    view = finder.findRequiredView(source, R.id.regist, "field 'regist'");
    target.regist = view;
  }

  @Override
  public void unbind(T target) {
    // Sets every bound field to null so the target stops referring to its views.
    target.exit = null;
    target.code = null;
    target.mobile = null;
    target.testPassword = null;
    target.password = null;
    target.regist_getcode = null;
    target.regist = null;
  }
}
