/*
 * Wraps one GetProductListEntity under the name firstgoods, set through the constructor or the
 * setter. It stays null after the no-argument constructor, and the getter returns the stored
 * reference.
 */
package com.belsavex.ehome.entity.eshop;

import com.belsavex.ehome.entity.BaseData;

import java.io.Serializable;

/**
 * 用途:通过点击一级商品 筛选中间列表点击发起的 二级商品分类接口返回数据存储类
 */
public class GetFirstGoodsEntity extends BaseData implements Serializable{
  private GetProductListEntity firstgoods;

  public GetFirstGoodsEntity() {
  }



  public GetFirstGoodsEntity(GetProductListEntity firstgoods) {
    this.firstgoods = firstgoods;
  }

  public GetProductListEntity getFirstgoods() {
    return firstgoods;
  }

  public void setFirstgoods(GetProductListEntity firstgoods) {
    this.firstgoods = firstgoods;
  }
}
