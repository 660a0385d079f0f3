package com.belsavex.ehome.entity.data;

/**
 * 移动消息
 * 
 * 
 */
public class MsgData extends com.belsavex.ehome.entity.BaseData {
	/** 消息ID */
	private String tId;

}

/* end of file */
