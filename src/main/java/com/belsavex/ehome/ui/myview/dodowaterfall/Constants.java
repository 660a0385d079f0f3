/*
 * Shared integer settings for the waterfall layout, including the message code that FlowView2 uses
 * when it reports to its handler.
 */
package com.belsavex.ehome.ui.myview.dodowaterfall;

public class Constants {
	public static final int HANDLER_WHAT = 1;
	public static final int COLUMN_COUNT = 4;
	public static final int PICTURE_COUNT_PER_LOAD = 30;
	public static final int PICTURE_TOTAL_COUNT = 10000;
	public static final int MESSAGE_DELAY = 200;//消息的延时
}
