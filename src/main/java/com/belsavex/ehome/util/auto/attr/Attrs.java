/*
 * Bit flags for layout attributes, each a distinct power of two from 0x01 to 0x1000, so several
 * combine with | and are tested with &; for example, WIDTH | HEIGHT is 0x03.
 */
package com.belsavex.ehome.util.auto.attr;

public interface Attrs
{
	public static final int MARGIN = 0x10;
	public static final int MARGIN_LEFT = 0x20;
	public static final int MARGIN_RIGHT = 0x80;
	public static final int MARGIN_TOP = 0x40;
	public static final int MARGIN_BOTTOM = 0x100;

	public static final int WIDTH = 0x01;
	public static final int HEIGHT = 0x02;

	public static final int TEXTSIZE = 0x04;

	public static final int PADDING = 0x08;
	public static final int PADDING_LEFT = 0x200;
	public static final int PADDING_RIGHT = 0x800;
	public static final int PADDING_TOP = 0x400;
	public static final int PADDING_BOTTOM = 0x1000;

}
