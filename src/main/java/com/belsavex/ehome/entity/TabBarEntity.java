package com.belsavex.ehome.entity;

import java.io.Serializable;

/**
 * 底部导航配置版本 (services/webServiceV6/getTitleBar 的 datas)
 *
 * code is the config version the client stores (parsed with Integer.valueOf, so it must be
 * numeric text) and path is the URL of the zip that holds tabBarConfig.json and the images.
 */
public class TabBarEntity implements Serializable {

	private String code;// 配置版本号
	private String path;// 资源压缩包下载地址

	public TabBarEntity() {
		super();
	}

	public TabBarEntity(String code, String path) {
		super();
		this.code = code;
		this.path = path;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
