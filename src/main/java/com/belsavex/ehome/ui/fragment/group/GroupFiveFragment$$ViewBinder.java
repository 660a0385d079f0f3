/*
 * Connects GroupFiveFragment's two image fields and two tile containers to views in its layout,
 * sends taps on both containers to the fragment's onClick, and clears those fields again in
 * unbind.
 */
package com.belsavex.ehome.ui.fragment.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsavex.ehome.R;

public class GroupFiveFragment$$ViewBinder<T extends GroupFiveFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if source has no view with this id, naming the field from the
        // quoted description; castView reports a view of the wrong class the same way.
        view = (View) finder.findRequiredView(source, R.id.image1, "field 'image1'");
        target.image1 = (ImageView) finder.castView(view, R.id.image1, "field 'image1'");
        view = (View) finder.findRequiredView(source, R.id.item1, "field 'item1' and method 'onClick'");
        target.item1 = (LinearLayout) finder.castView(view, R.id.item1, "field 'item1'");
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a quick double tap does not call onClick twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.image2, "field 'image2'");
        target.image2 = (ImageView) finder.castView(view, R.id.image2, "field 'image2'");
        view = (View) finder.findRequiredView(source, R.id.item2, "field 'item2' and method 'onClick'");
        target.item2 = (LinearLayout) finder.castView(view, R.id.item2, "field 'item2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind stay on the views.
        target.image1 = null;
        target.item1 = null;
        target.image2 = null;
        target.item2 = null;
    }
}
