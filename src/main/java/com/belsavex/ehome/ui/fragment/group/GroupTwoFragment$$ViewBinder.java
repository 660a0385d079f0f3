/*
 * Binds GroupTwoFragment's two image views and two item layouts from the layout root into its
 * fields and sends clicks on both items to its onClick; unbind nulls the four fields.
 */
package com.belsavex.ehome.ui.fragment.group;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsavex.ehome.R;

public class GroupTwoFragment$$ViewBinder<T extends com.belsavex.ehome.ui.fragment.group.GroupTwoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image1, "field 'image1'");
    target.image1 = finder.castView(view, R.id.image1, "field 'image1'");
    // The description names both the field and the method and appears in the exception
    // findRequiredView throws when item1 is absent from the layout.
    view = finder.findRequiredView(source, R.id.item1, "field 'item1' and method 'onClick'");
    target.item1 = finder.castView(view, R.id.item1, "field 'item1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.image2, "field 'image2'");
    target.image2 = finder.castView(view, R.id.image2, "field 'image2'");
    view = finder.findRequiredView(source, R.id.item2, "field 'item2' and method 'onClick'");
    target.item2 = finder.castView(view, R.id.item2, "field 'item2'");
    // Each item gets its own debouncing listener, which ignores clicks that follow too quickly
    // after a handled one.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.image1 = null;
    target.item1 = null;
    target.image2 = null;
    target.item2 = null;
  }
}
