/*
 * Connects GroupOneFragment's three image fields and three tile containers to views in its layout,
 * sends taps on each container to the fragment's onClick, and clears the fields in unbind.
 */
package com.belsavex.ehome.ui.fragment.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsavex.ehome.R;

public class GroupOneFragment$$ViewBinder<T extends GroupOneFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Fields are looked up and type-checked one at a time. A missing id or a view of the wrong
        // class throws with the quoted description, so the layout must define all six ids.
        view = (View) finder.findRequiredView(source, R.id.image1, "field 'image1'");
        target.image1 = (ImageView) finder.castView(view, R.id.image1, "field 'image1'");
        // The tile container both fills a field and gets a click listener, which is why its
        // description also names the onClick method.
        view = (View) finder.findRequiredView(source, R.id.item1, "field 'item1' and method 'onClick'");
        target.item1 = (LinearLayout) finder.castView(view, R.id.item1, "field 'item1'");
        // All three tiles share the one onClick, which tells them apart by view id.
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
        view = (View) finder.findRequiredView(source, R.id.image3, "field 'image3'");
        target.image3 = (ImageView) finder.castView(view, R.id.image3, "field 'image3'");
        view = (View) finder.findRequiredView(source, R.id.item3, "field 'item3' and method 'onClick'");
        target.item3 = (LinearLayout) finder.castView(view, R.id.item3, "field 'item3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners set in bind remain on the views.
        target.image1 = null;
        target.item1 = null;
        target.image2 = null;
        target.item2 = null;
        target.image3 = null;
        target.item3 = null;
    }
}
