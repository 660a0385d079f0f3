/*
 * getInstance lazily creates one shared PubData under the class lock; the private datas field
 * hides the inherited one.
 */
package com.belsavex.ehome.entity.data;

/**
 * 初始化数据
 *
 *
 */
public class PubData extends BaseData {
	/** 最后一次修改记录的版本 */
	private String version;
	private Object datas;
	private static PubData pubData = null;

	public static synchronized PubData getInstance() {
		if (pubData == null) {
			pubData = new PubData();
		}
		return pubData;
	}
}

/* end of file */
