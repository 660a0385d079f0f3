/*
 * Holds one tab entry read from the tab bar configuration: a title plus one image file name for
 * the unselected state and one for the selected state. It is built either empty and filled by
 * setters, or whole by the three-argument constructor.
 */
package com.belsavex.ehome.entity.data;

import java.io.Serializable;

/**
 * tabBarConfig.json 中 tabBarItems 的一项
 *
 * normalImage and selectedImage are file names inside the unzipped config directory
 * (StringUtil.jumi_directory).
 */
public class TabBaritem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String title;// 标题
	private String normalImage;// 未选中图片文件名
	private String selectedImage;// 选中图片文件名

	public TabBaritem() {
		super();
	}

	/**
	 * The order is title, normal image, selected image; swapping the two image names compiles and
	 * only shows as swapped icons.
	 */
	public TabBaritem(String title, String normalImage, String selectedImage) {
		super();
		this.title = title;
		this.normalImage = normalImage;
		this.selectedImage = selectedImage;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNormalImage() {
		return normalImage;
	}

	public void setNormalImage(String normalImage) {
		this.normalImage = normalImage;
	}

	public String getSelectedImage() {
		return selectedImage;
	}

	public void setSelectedImage(String selectedImage) {
		this.selectedImage = selectedImage;
	}
}
