/*
 * Butter Knife binder for HomeGridViewItem, reached when that class calls ButterKnife.bind(this,
 * root). bind finds each of the seven ids in the source view, casts it and assigns it straight to
 * the matching field, which is why those fields cannot be private. unbind clears the same seven
 * fields.
 */
package com.belsavex.ehome.adapter.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belsavex.ehome.R;

public class HomeGridViewItem$$ViewBinder<T extends HomeGridViewItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field when the id is absent from the
    // inflated layout. Every id listed here must therefore exist in home_gridview_item.
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    // castView converts the found View to the declared field type; a layout element of a different
    // widget type fails at this point.
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.goods_name, "field 'goodsName'");
    target.goodsName = finder.castView(view, R.id.goods_name, "field 'goodsName'");
    view = finder.findRequiredView(source, R.id.store_price_view, "field 'storePriceView'");
    target.storePriceView = finder.castView(view, R.id.store_price_view, "field 'storePriceView'");
    view = finder.findRequiredView(source, R.id.store_price, "field 'storePrice'");
    target.storePrice = finder.castView(view, R.id.store_price, "field 'storePrice'");
    view = finder.findRequiredView(source, R.id.goods_price_view, "field 'goodsPriceView'");
    target.goodsPriceView = finder.castView(view, R.id.goods_price_view, "field 'goodsPriceView'");
    view = finder.findRequiredView(source, R.id.sell_view, "field 'sellView'");
    target.sellView = finder.castView(view, R.id.sell_view, "field 'sellView'");
    view = finder.findRequiredView(source, R.id.goods_salenum, "field 'goodsSalenum'");
    target.goodsSalenum = finder.castView(view, R.id.goods_salenum, "field 'goodsSalenum'");
  }

  /**
   * Setting the fields to null releases the item's references to the views of the layout it was
   * bound to.
   */
  @Override public void unbind(T target) {
    target.img = null;
    target.goodsName = null;
    target.storePriceView = null;
    target.storePrice = null;
    target.goodsPriceView = null;
    target.sellView = null;
    target.goodsSalenum = null;
  }
}
