package com.belsavex.ehome.entity.lazy;

import com.belsavex.ehome.entity.BaseData;

import java.io.Serializable;

/**
 * 首页懒人商城入口 (V2getHomeList.do 的 datas.lazyList / lazyList2 元素)
 *
 * lId picks the tile: landeqiang, landexuan, landekanjia, landelin, landechi (lazyList) and
 * quanqiugou (lazyList2). It must not be null.
 */
public class LazyData extends BaseData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String lId;// 入口标识
	private String imgUrl;// 图片地址
	private String subtitle;// 副标题

	public LazyData() {
		super();
	}

	public LazyData(String lId, String imgUrl, String subtitle) {
		super();
		this.lId = lId;
		this.imgUrl = imgUrl;
		this.subtitle = subtitle;
	}

	public String getlId() {
		return lId;
	}

	public void setlId(String lId) {
		this.lId = lId;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
}
