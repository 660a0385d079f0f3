/*
 * Wires GroupThreeFragment's three image views and three clickable item layouts from a layout root
 * into the fragment's fields, and sends clicks on each item to the fragment's onClick. bind must
 * run before those fields are read, and unbind leaves them null until the next bind.
 */
package com.belsavex.ehome.ui.fragment.group;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsavex.ehome.R;

public class GroupThreeFragment$$ViewBinder<T extends com.belsavex.ehome.ui.fragment.group.GroupThreeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not under source, with the quoted description in the
    // message, so a layout lacking any of these six ids fails at bind time.
    view = finder.findRequiredView(source, R.id.image1, "field 'image1'");
    target.image1 = finder.castView(view, R.id.image1, "field 'image1'");
    view = finder.findRequiredView(source, R.id.item1, "field 'item1' and method 'onClick'");
    target.item1 = finder.castView(view, R.id.item1, "field 'item1'");
    // The debouncing listener ignores clicks that follow too quickly after a handled one, so a
    // double tap starts one screen; item2 and item3 repeat this pattern.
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
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.image3, "field 'image3'");
    target.image3 = finder.castView(view, R.id.image3, "field 'image3'");
    view = finder.findRequiredView(source, R.id.item3, "field 'item3' and method 'onClick'");
    target.item3 = finder.castView(view, R.id.item3, "field 'item3'");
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
    // Only the fields are cleared; the click listeners stay set on the views.
    target.image1 = null;
    target.item1 = null;
    target.image2 = null;
    target.item2 = null;
    target.image3 = null;
    target.item3 = null;
  }
}
