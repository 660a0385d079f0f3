/*
 * Holds only the points total, as text, so it must be parsed before any arithmetic.
 */
package com.belsavex.ehome.entity.newentity;

/**
 * 积分页信息 (findAllInte 的 datas.page)
 */
public class PointPage {

	private String totalInte;// 总积分

	public PointPage() {
		super();
	}

	public String getTotalInte() {
		return totalInte;
	}

	public void setTotalInte(String totalInte) {
		this.totalInte = totalInte;
	}
}
