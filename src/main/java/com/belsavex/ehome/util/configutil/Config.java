/*
 * Shared settings: HTTP client limits and one Universal Image Loader option set.
 */
package com.belsavex.ehome.util.configutil;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class Config {
	public static final int DEFAULT_SOCKET_BUFFER_SIZE = 8192;
	public static final String ENCODING_GZIP = "gzip";
	public static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
	public static int maxConnections = 10;
	/**
	 * 10 * 1000 = 10000 ms.
	 */
	public static int socketTimeout = 10 * 1000;
	public static int maxRetries = 5;
	public static int httpThreadCount = 3;
	public String charset = "utf-8";
	/**
	 * Downsamples by whole-number factors, honours EXIF orientation, decodes to RGB_565 at 2 bytes
	 * per pixel, caches in memory and on disk, and fades images in over 100 ms.
	 */
	public static DisplayImageOptions options = new DisplayImageOptions.Builder() 
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
	
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.displayer(new FadeInBitmapDisplayer(100)).build();

}
