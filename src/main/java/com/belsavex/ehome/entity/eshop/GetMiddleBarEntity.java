/*
 * Carries a single list of LeftBarEntity items under sort. No constructor sets it, so it stays
 * null until setSort is called.
 */
package com.belsavex.ehome.entity.eshop;

import com.belsavex.ehome.entity.BaseData;

import java.io.Serializable;
import java.util.List;

/**
 * 用途:二级分类中间列表 接口返回数据存储类
 */
public class GetMiddleBarEntity extends BaseData implements Serializable{

  private List<LeftBarEntity> sort;

  public List<LeftBarEntity> getSort() {
    return sort;
  }

  public void setSort(List<LeftBarEntity> sort) {
    this.sort = sort;
  }
}
