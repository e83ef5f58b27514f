/*
 * Looks up each required view of the main screen by resource id in the given source, casts it to
 * the type of the matching MainActivity field and stores it there, and later sets those fields
 * back to null. bind has to run after the layout is inflated, because every lookup is a required
 * one and ButterKnife fails the bind when a view is missing. unbind drops the references so the
 * activity no longer holds the views.
 */
package com.lordaza.chuck.gps;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * The type parameter lets one binder fill MainActivity or any subclass; it writes MainActivity's
 * package-private fields directly, which only works because it is declared in the same package.
 */
public class MainActivity$$ViewBinder<T extends com.lordaza.chuck.gps.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds a view in source and casts it to the declared type of the target
   * field; the quoted text only names the field in the error reported when a view is missing or
   * has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.navigation, "field 'navigation'");
    target.navigation = finder.castView(view, R.id.navigation, "field 'navigation'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.ll_back, "field 'llBack'");
    target.llBack = finder.castView(view, R.id.ll_back, "field 'llBack'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.btn_exit, "field 'btn_exit'");
    target.btn_exit = finder.castView(view, R.id.btn_exit, "field 'btn_exit'");
    view = finder.findRequiredView(source, R.id.btn_edit, "field 'btn_edit'");
    target.btn_edit = finder.castView(view, R.id.btn_edit, "field 'btn_edit'");
    // The view with id mobile goes into the field named phone, so the id and the field name differ
    // here; renaming either one means editing both of these lines.
    view = finder.findRequiredView(source, R.id.mobile, "field 'phone'");
    target.phone = finder.castView(view, R.id.mobile, "field 'phone'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.my_img_avatar2, "field 'my_img_avatar2'");
    target.my_img_avatar2 = finder.castView(view, R.id.my_img_avatar2, "field 'my_img_avatar2'");
    view = finder.findRequiredView(source, R.id.sidebar, "field 'sidebar'");
    target.sidebar = finder.castView(view, R.id.sidebar, "field 'sidebar'");
    // nosidebar is declared as a plain View, so the found view is assigned as it is, with no cast.
    view = finder.findRequiredView(source, R.id.nosidebar, "field 'nosidebar'");
    target.nosidebar = view;
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.rootView, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.ClearCache, "field 'clearCache'");
    target.clearCache = finder.castView(view, R.id.ClearCache, "field 'clearCache'");
  }

  /**
   * Nulls the same fifteen fields that bind sets, in the same order; any field added to bind must
   * also be cleared here so no stale view reference outlives the unbind.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.navigation = null;
    target.container = null;
    target.llBack = null;
    target.tvTitle = null;
    target.rlTitle = null;
    target.btn_exit = null;
    target.btn_edit = null;
    target.phone = null;
    target.username = null;
    target.my_img_avatar2 = null;
    target.sidebar = null;
    target.nosidebar = null;
    target.rootView = null;
    target.clearCache = null;
  }
}
