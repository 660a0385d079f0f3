/*
 * Turns a bitmap into PNG bytes for a share thumbnail, optionally recycling the bitmap afterwards.
 */
package com.belsavex.ehome.util.thirdpartyutil.weixinpay;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 微信分享辅助工具
 */
public class Util {

	private Util() {
	}

	/**
	 * 将 Bitmap 压缩为 PNG 字节数组，用作分享缩略图（thumbData）
	 *
	 * @param bmp         图片，null 时返回空数组
	 * @param needRecycle 压缩后是否回收 bmp
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		if (bmp == null) {
			return new byte[0];
		}
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 is ignored.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		// Recycling has to come after compress, since a recycled bitmap can no longer be
		// compressed.
		if (needRecycle) {
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}
}
