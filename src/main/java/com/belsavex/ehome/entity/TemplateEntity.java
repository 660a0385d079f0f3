/*
 * Describes the home page layout as a three-level tree: a titled template holds
 * TemplateArrayEntity groups, each group holds TemplateItemArrayEntity cells, and each cell may
 * hold a JsonData of jump parameters. The nested classes are inner, not static, so each object is
 * tied to an enclosing object and must be created as outer.new TemplateArrayEntity(). Sizes are
 * stored as double ratios and cell positions as zero-based row and column indices.
 */
package com.belsavex.ehome.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 首页模板定义
 *
 */

public class TemplateEntity implements Serializable {

	private String title;// 标题
	private String titleImageUrl;// 标题图片链接 (可能不需要)
	private List<TemplateArrayEntity> templateArray;// 内部的 标题、子数组、子内容item

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleImageUrl(String titleImageUrl) {
		this.titleImageUrl = titleImageUrl;
	}

	public void setTemplateArray(List<TemplateArrayEntity> templateArray) {
		this.templateArray = templateArray;
	}

	public String getTitle() {
		return title;
	}

	public String getTitleImageUrl() {
		return titleImageUrl;
	}

	public List<TemplateArrayEntity> getTemplateArray() {
		return templateArray;
	}


	/**
	 * One group in the template, identified by templateId, with its size ratios, a repeat flag and
	 * the cells placed inside it. As an inner class it needs a TemplateEntity to be created, and
	 * serializing it also writes that enclosing object.
	 */
	public class TemplateArrayEntity implements Serializable {

		/**
		 * A primitive int, so a value that was never set reads as 0 rather than null.
		 */
		private int templateId;// 模板ID，

		private boolean isRepeate;// 是否循环引用
		/**
		 * Defaults to 0.0 when never set, like screenWidthRatio.
		 */
		private double aspectRatio;// 纵横比率
		private double screenWidthRatio;// 屏幕宽度比率
		private List<TemplateItemArrayEntity> templateItemArray;// 子数组支持模板定义

		public void setTemplateId(int templateId) {
			this.templateId = templateId;
		}

		public void setIsRepeate(boolean isRepeate) {
			this.isRepeate = isRepeate;
		}

		public void setAspectRatio(double aspectRatio) {
			this.aspectRatio = aspectRatio;
		}

		public void setScreenWidthRatio(double screenWidthRatio) {
			this.screenWidthRatio = screenWidthRatio;
		}

		public void setTemplateItemArray(
				List<TemplateItemArrayEntity> templateItemArray) {
			this.templateItemArray = templateItemArray;
		}

		public int getTemplateId() {
			return templateId;
		}

		public boolean isIsRepeate() {
			return isRepeate;
		}

		public double getAspectRatio() {
			return aspectRatio;
		}

		public double getScreenWidthRatio() {
			return screenWidthRatio;
		}

		public List<TemplateItemArrayEntity> getTemplateItemArray() {
			return templateItemArray;
		}


		/**
		 * One cell within a group: its title, image, click link, zero-based row and column, and
		 * its own size ratios kept beside those of the enclosing group.
		 */
		public class TemplateItemArrayEntity implements Serializable {
			private String title;// 标题
			private String imageUrl;// 图片链接
			/**
			 * With row, this places the cell inside its group; a value that was never set is 0,
			 * which is the same as the first position.
			 */
			private int column;// 在个数组中位置 0-n
			private int row;// 在个数组中位置 0-n
			private double aspectRatio;// 纵横比率
			private String clickUrl;// 点击跳转链接

			private double screenWidthRatio;// 屏幕宽度比率

			/**
			 * Stays null until setJsonData is called.
			 */
			private JsonData jsonData;

			public JsonData getJsonData() {
				return jsonData;
			}

			public void setJsonData(JsonData jsonData) {
				this.jsonData = jsonData;
			}

			public String getTitle() {
				return title;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public void setImageUrl(String imageUrl) {
				this.imageUrl = imageUrl;
			}

			public void setColumn(int column) {
				this.column = column;
			}

			public void setAspectRatio(double aspectRatio) {
				this.aspectRatio = aspectRatio;
			}

			public void setClickUrl(String clickUrl) {
				this.clickUrl = clickUrl;
			}

			public void setScreenWidthRatio(double screenWidthRatio) {
				this.screenWidthRatio = screenWidthRatio;
			}

			public void setRow(int row) {
				this.row = row;
			}

			public String getImageUrl() {
				return imageUrl;
			}

			public int getColumn() {
				return column;
			}

			public double getAspectRatio() {
				return aspectRatio;
			}

			public String getClickUrl() {
				return clickUrl;
			}

			public double getScreenWidthRatio() {
				return screenWidthRatio;
			}

			public int getRow() {
				return row;
			}

			/**
			 * Parameters for a cell's jump target, under upper-case field names, with functionName
			 * naming the target and PID a detail page. Every value is a string, including amounts
			 * such as CARRIAGE and STARTMONEY, so callers parse them before doing arithmetic.
			 */
			public class JsonData implements Serializable {

				private String SHOPID;// 商品或商家ID
				private String CLASSID;// 商品或商家分类ID (动态与资讯都用此字段并非笔误)
				private String SHOPUSERID;// 商家号
				private String STOREINFO;// (动态与资讯都用此字段并非笔误)
				
				private String PID;//详情页面
				private String functionName;//跳转业务名称

				public String getFunctionName() {
					return functionName;
				}

				public void setFunctionName(String functionName) {
					this.functionName = functionName;
				}

				public String getPID() {
					return PID;
				}

				public void setPID(String PID) {
					this.PID = PID;
				}

				private String CARRIAGE;// 邮费 (动态与资讯都用此字段并非笔误)
				private String STARTMONEY;// 起送钱 (动态与资讯都用此字段并非笔误)

				private String STORECELL;// 扩张字段 (动态与资讯都用此字段并非笔误)

				public void setSHOPID(String SHOPID) {
					this.SHOPID = SHOPID;
				}

				public void setCLASSID(String CLASSID) {
					this.CLASSID = CLASSID;
				}

				public void setSHOPUSERID(String SHOPUSERID) {
					this.SHOPUSERID = SHOPUSERID;
				}

				public void setCARRIAGE(String CARRIAGE) {
					this.CARRIAGE = CARRIAGE;
				}

				public void setSTARTMONEY(String STARTMONEY) {
					this.STARTMONEY = STARTMONEY;
				}

				public void setSTOREINFO(String STOREINFO) {
					this.STOREINFO = STOREINFO;
				}

				public void setSTORECELL(String STORECELL) {
					this.STORECELL = STORECELL;
				}

				public String getSHOPID() {
					return SHOPID;
				}

				public String getCLASSID() {
					return CLASSID;
				}

				public String getSHOPUSERID() {
					return SHOPUSERID;
				}

				public String getCARRIAGE() {
					return CARRIAGE;
				}

				public String getSTARTMONEY() {
					return STARTMONEY;
				}

				public String getSTOREINFO() {
					return STOREINFO;
				}

				public String getSTORECELL() {
					return STORECELL;
				}
			}

		}

	}

}
