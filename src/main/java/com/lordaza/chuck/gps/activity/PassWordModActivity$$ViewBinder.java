/*
 * Binds the eight views of the password-change screen to the matching PassWordModActivity fields,
 * and clears those fields on unbind.
 */
package com.lordaza.chuck.gps.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordaza.chuck.gps.R;

public class PassWordModActivity$$ViewBinder<T extends com.lordaza.chuck.gps.activity.PassWordModActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required by its id and cast to the field's type; the quoted name
   * labels the error when a view is missing or of another type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.password_old, "field 'passwordOld'");
    target.passwordOld = finder.castView(view, R.id.password_old, "field 'passwordOld'");
    view = finder.findRequiredView(source, R.id.password_new, "field 'passwordNew'");
    target.passwordNew = finder.castView(view, R.id.password_new, "field 'passwordNew'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
  }

  /**
   * After this runs the fields hold null, so any handler still touching them would fail.
   */
  @Override public void unbind(T target) {
    target.llBack = null;
    target.tvTitle = null;
    target.rlTitle = null;
    target.passwordOld = null;
    target.passwordNew = null;
    target.password = null;
    target.btnSubmit = null;
    target.container = null;
  }
}
