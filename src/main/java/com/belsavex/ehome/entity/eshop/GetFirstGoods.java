/*
 * Pairs one FirstGoods object with a list of LeftBarEntity entries. Values come from the
 * two-argument constructor or the setters, and the getters hand back the same references, which
 * are null if never set.
 */
package com.belsavex.ehome.entity.eshop;

import com.belsavex.ehome.entity.BaseData;

import java.io.Serializable;
import java.util.List;

/**
 * 用途:一级商品页面 查询一级导航的商品信息
 */

public class GetFirstGoods  extends BaseData implements Serializable {
    private FirstGoods firstgoods;//商品列表
    private List<LeftBarEntity> sort;//中间导航栏的数据
    public GetFirstGoods(FirstGoods firstgoods, List<LeftBarEntity> sort) {
        this.firstgoods = firstgoods;
        this.sort = sort;
    }

    public GetFirstGoods() {
    }

    public FirstGoods getFirstgoods() {
        return firstgoods;
    }

    public void setFirstgoods(FirstGoods firstgoods) {
        this.firstgoods = firstgoods;
    }

    public List<LeftBarEntity> getSort() {
        return sort;
    }

    public void setSort(List<LeftBarEntity> sort) {
        this.sort = sort;
    }
}
