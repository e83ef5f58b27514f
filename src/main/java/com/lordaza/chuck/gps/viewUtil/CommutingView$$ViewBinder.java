/*
 * Binds a CommutingView's relativeLayout and textView fields to the views with ids view and text
 * found in the source, and sets both to null again on unbind.
 */
package com.lordaza.chuck.gps.viewUtil;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordaza.chuck.gps.R;

public class CommutingView$$ViewBinder<T extends CommutingView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a
    // successful bind never leaves either field null.
    view = finder.findRequiredView(source, R.id.view, "field 'relativeLayout'");
    target.relativeLayout = finder.castView(view, R.id.view, "field 'relativeLayout'");
    view = finder.findRequiredView(source, R.id.text, "field 'textView'");
    target.textView = finder.castView(view, R.id.text, "field 'textView'");
  }

  @Override
  public void unbind(T target) {
    target.relativeLayout = null;
    target.textView = null;
  }
}
