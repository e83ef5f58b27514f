/*
 * Binds the transport page's views from its layout. bind looks up four views by id, each of which
 * must exist, and casts them to two TextViews, a TableLayout and a PullToRefreshView. It stores
 * them in the fragment's fields, and unbind sets the same four fields back to null.
 */
package com.lordaza.chuck.gps.fragment;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordaza.chuck.gps.R;
import com.lordaza.chuck.gps.UIuils.PullToRefreshView;

public class TransportFragment$$ViewBinder<T extends TransportFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the target field and appears in the error raised when that view
   * is missing or of the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.total, "field 'total'");
    target.total = finder.<TextView>castView(view, R.id.total, "field 'total'");
    view = finder.findRequiredView(source, R.id.total_number, "field 'totalNumber'");
    target.totalNumber = finder.<TextView>castView(view, R.id.total_number, "field 'totalNumber'");
    view = finder.findRequiredView(source, R.id.TableLayout, "field 'tableLayout'");
    target.tableLayout = finder.<TableLayout>castView(view, R.id.TableLayout, "field 'tableLayout'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshView'");
    target.swipeRefreshView = finder.<PullToRefreshView>castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshView'");
  }

  @Override public void unbind(T target) {
    target.total = null;
    target.totalNumber = null;
    target.tableLayout = null;
    target.swipeRefreshView = null;
  }
}
