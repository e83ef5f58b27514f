/*
 * Binds the five login-screen views to the matching fields of a LoginActivity and clears them
 * again, so the activity can use the fields once bind has run.
 */
package com.lordaza.chuck.gps.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordaza.chuck.gps.R;

public class LoginActivity$$ViewBinder<T extends com.lordaza.chuck.gps.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field gets the view found under its id, then cast to the field's type, from the given
   * source; the quoted field name shows up in the error the finder raises when a required view is
   * absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.password, "field 'password'");
    target.password = finder.castView(view, R.id.password, "field 'password'");
    view = finder.findRequiredView(source, R.id.wangji, "field 'wangji'");
    target.wangji = finder.castView(view, R.id.wangji, "field 'wangji'");
    view = finder.findRequiredView(source, R.id.login, "field 'login'");
    target.login = finder.castView(view, R.id.login, "field 'login'");
    view = finder.findRequiredView(source, R.id.tv_regist, "field 'tvRegist'");
    target.tvRegist = finder.castView(view, R.id.tv_regist, "field 'tvRegist'");
  }

  /**
   * Nulling each field drops the activity's references to the views, so the fields must not be
   * used after unbind.
   */
  @Override public void unbind(T target) {
    target.username = null;
    target.password = null;
    target.wangji = null;
    target.login = null;
    target.tvRegist = null;
  }
}
