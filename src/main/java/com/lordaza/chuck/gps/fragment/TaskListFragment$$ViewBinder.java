/*
 * Binds the four layout views that TaskListFragment uses and clears them again. bind looks each
 * one up by resource id, casts it to the field's type and stores it; unbind sets the same four
 * fields back to null.
 */
package com.lordaza.chuck.gps.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.lordaza.chuck.gps.R;

public class TaskListFragment$$ViewBinder<T extends com.lordaza.chuck.gps.fragment.TaskListFragment>
        implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target,
                               Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.ll_tasking,
                "field 'llTasking'");
        target.llTasking = finder.castView(view, R.id.ll_tasking, "field 'llTasking'");
        // The field llTaskHave comes from R.id.ll_done_, while llDone below comes from
        // R.id.ll_done; the trailing underscore is the only difference.
        view = finder.findRequiredView(source, R.id.ll_done_,
                "field 'llTaskHave'");
        target.llTaskHave = finder.castView(view, R.id.ll_done_, "field 'llTaskHave'");
        view = finder.findRequiredView(source, R.id.ll_done,
                "field 'llDone'");
        target.llDone = finder.castView(view, R.id.ll_done, "field 'llDone'");
        view = finder.findRequiredView(source, R.id.rootview,
                "field 'rootview'");
        target.rootview = finder.castView(view, R.id.rootview, "field 'rootview'");
    }

    /**
     * Nulls each field that bind set, so the fragment stops holding views after unbinding.
     */
    @Override public void unbind(T target) {
        target.llTasking = null;
        target.llTaskHave = null;
        target.llDone = null;
        target.rootview = null;
    }
}
