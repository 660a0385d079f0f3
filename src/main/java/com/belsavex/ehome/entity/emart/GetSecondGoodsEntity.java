/*
 * Declares no fields of its own, so anything it holds is inherited from BaseData.
 */
package com.belsavex.ehome.entity.emart;

import com.belsavex.ehome.entity.BaseData;

import java.io.Serializable;

public class GetSecondGoodsEntity extends BaseData implements Serializable{

	public GetSecondGoodsEntity() {
		super();
	}
	
	
}
