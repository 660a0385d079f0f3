/*
 * Describes one category: its own id and its store's id, name, color, image id and address, and a
 * list of ChildData sub-entries; BigInfo keeps a list of these in sort. It is a plain serializable
 * bean whose members store and return values without checking them.
 */
package com.belsavex.ehome.entity.big;

import java.io.Serializable;
import java.util.List;

/**
 * 大分类数据结构
 * 
 */
public class BigItemData implements Serializable {
	/** 分类ID */
	private String classId;
	/** 门店ID */
	private String storeId;
	/** 分类名称 */
	private String className;
	/** 颜色标识 */
	private String color;
	/** 分类图片id */
	private String photo_id;
	/** 分类图片地址 */
	private String img_url;
	/** 分类子类 */
	private List<ChildData> child;

	/** 创建一个空对象 */
	public BigItemData() {
	}

	/**
	 * 创建一个带有参数的对象（userId、store_inf、store_telephone 不保存）
	 * 
	 * @param classId
	 * @param storeId
	 * @param userId
	 * @param store_inf
	 * @param store_telephone
	 * @param className
	 * @param color
	 * @param photo_id
	 * @param img_url
	 * @param child
	 */
	public BigItemData(String classId, String storeId,
			String userId, String store_inf, String store_telephone,
			String className, String color, String photo_id, String img_url,
			List<ChildData> child) {
		// Ten arguments are required in this order, but the third to fifth are dropped, so the
		// sixth, for example, lands in className.
		super();
		this.classId = classId;
		this.storeId = storeId;
		this.className = className;
		this.color = color;
		this.photo_id = photo_id;
		this.img_url = img_url;
		this.child = child;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getPhoto_id() {
		return photo_id;
	}

	public void setPhoto_id(String photo_id) {
		this.photo_id = photo_id;
	}

	/**
	 * Returns the stored list itself, so adding to it changes this object's children.
	 */
	public List<ChildData> getChild() {
		return child;
	}

	public void setChild(List<ChildData> child) {
		this.child = child;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	/**
	 * Set independently of BigInfo's storeId; nothing here keeps the two equal.
	 */
	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

}
