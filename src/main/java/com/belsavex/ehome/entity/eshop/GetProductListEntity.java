/*
 * Wraps one GetSecondGoodsEntity in the datas field. It is null after the no-argument constructor
 * and otherwise holds whatever reference the constructor or setDatas last received.
 */
package com.belsavex.ehome.entity.eshop;

import com.belsavex.ehome.entity.BaseData;

import java.io.Serializable;

/**
 * 用途:二级商品分类列表数据类  点击中间列表一级列表后出现的列表数据
 */
public class GetProductListEntity  extends BaseData implements Serializable{
    private GetSecondGoodsEntity datas;

    public GetProductListEntity(GetSecondGoodsEntity datas) {
        this.datas = datas;
    }

    public GetProductListEntity() {
    }

    public GetSecondGoodsEntity getDatas() {
        return datas;
    }

    public void setDatas(GetSecondGoodsEntity datas) {
        this.datas = datas;
    }
}
