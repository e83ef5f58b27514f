/*
 * Binds the tasked page's list view: bind looks up the view with id recview_tasking_tased, which
 * must exist, and stores it as an XRecyclerView in recviewTasking, and unbind sets that field back
 * to null.
 */
package com.lordaza.chuck.gps.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.lordaza.chuck.gps.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class TaskedFragment$$ViewBinder<T extends TaskedFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recview_tasking_tased, "field 'recviewTasking'");
    target.recviewTasking = finder.<XRecyclerView>castView(view, R.id.recview_tasking_tased, "field 'recviewTasking'");
  }

  @Override public void unbind(T target) {
    target.recviewTasking = null;
  }
}
