package com.belsavex.ehome.entity.eshop;

import com.belsavex.ehome.entity.BaseData;

import java.io.Serializable;

/**
 * 用途:二级商品分类列表
 */
public class GetSecondGoodsEntity extends BaseData implements Serializable {

}
