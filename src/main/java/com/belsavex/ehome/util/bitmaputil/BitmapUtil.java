package com.belsavex.ehome.util.bitmaputil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import com.belsavex.ehome.application.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片处理工具
 * <p>
 * Resources and content URIs are read through BaseApplication.applicationContext.
 */
public class BitmapUtil {

	private static final String TAG = "BitmapUtil";

	/**
	 * 上传前压缩图片的最长边，像素
	 */
	private static final int UPLOAD_MAX_SIDE = 1024;
	private static final int UPLOAD_QUALITY = 80;

	private BitmapUtil() {
	}

	/**
	 * Bitmap 转为 JPEG 字节数组（用于上传）
	 *
	 * @param bitmap  图片，null 时返回空数组
	 * @param quality 压缩质量 0-100
	 */
	public static byte[] BitmapToBytes(Bitmap bitmap, int quality) {
		if (bitmap == null) {
			return new byte[0];
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		return baos.toByteArray();
	}

	/**
	 * 资源 id 转 Bitmap
	 *
	 * @return 解码结果；不是位图资源时为 null
	 */
	public static Bitmap ResourcesIdToBitmap(int resId) {
		Context context = BaseApplication.applicationContext;
		if (context == null) {
			return null;
		}
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/**
	 * 读取 uri（file:// 或 content://）指向的图片，原尺寸解码
	 *
	 * @return 图片；读不到时为 null
	 */
	public static Bitmap decodeUriAsBitmap(Uri uri) {
		if (uri == null) {
			return null;
		}
		InputStream in = null;
		try {
			in = openUri(uri);
			return in == null ? null : BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			Log.e(TAG, "decodeUriAsBitmap " + uri, e);
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * 按目标尺寸采样读取文件中的图片，结果不小于 width x height 的一半
	 *
	 * @return 图片；文件不存在或不是图片时为 null
	 */
	public static Bitmap getBitmapFromFile(File file, int width, int height) {
		if (file == null || !file.exists()) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), opts);
		opts.inSampleSize = computeSampleSize(opts.outWidth, opts.outHeight, width, height);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(file.getPath(), opts);
	}

	/**
	 * 按目标尺寸采样读取 uri 指向的图片（相册返回的 content://）
	 *
	 * @return 图片；读不到时为 null
	 */
	public static Bitmap getBitmapFromURI(Uri uri, int width, int height) {
		if (uri == null) {
			return null;
		}
		InputStream in = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			in = openUri(uri);
			if (in == null) {
				return null;
			}
			BitmapFactory.decodeStream(in, null, opts);
			close(in);
			opts.inSampleSize = computeSampleSize(opts.outWidth, opts.outHeight, width, height);
			opts.inJustDecodeBounds = false;
			in = openUri(uri);
			return in == null ? null : BitmapFactory.decodeStream(in, null, opts);
		} catch (IOException e) {
			Log.e(TAG, "getBitmapFromURI " + uri, e);
			return null;
		} finally {
			close(in);
		}
	}

	/**
	 * 上传前压缩本地图片
	 * <p>
	 * The picture at path is decoded with its longest side brought down to about 1024 px and
	 * written as a JPEG (quality 80) into the app's cache directory; that file is returned for
	 * RawParams.put(String, File). When the picture cannot be decoded or written, the original
	 * file is returned unchanged.
	 *
	 * @param path 图片文件路径
	 */
	public static File upLoad(String path) {
		File source = new File(path);
		Context context = BaseApplication.applicationContext;
		if (!source.exists() || context == null) {
			return source;
		}
		Bitmap bitmap = getBitmapFromFile(source, UPLOAD_MAX_SIDE, UPLOAD_MAX_SIDE);
		if (bitmap == null) {
			return source;
		}
		File dir = new File(context.getCacheDir(), "upload");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File target = new File(dir, "upload_" + Integer.toHexString(path.hashCode())
				+ "_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(target);
			bitmap.compress(Bitmap.CompressFormat.JPEG, UPLOAD_QUALITY, out);
			out.flush();
			return target;
		} catch (IOException e) {
			Log.e(TAG, "upLoad " + path, e);
			return source;
		} finally {
			close(out);
			bitmap.recycle();
		}
	}

	/**
	 * Largest power of two that keeps the decoded picture at least as large as half the requested
	 * size on each side.
	 */
	private static int computeSampleSize(int outWidth, int outHeight, int reqWidth, int reqHeight) {
		int sampleSize = 1;
		if (outWidth <= 0 || outHeight <= 0 || reqWidth <= 0 || reqHeight <= 0) {
			return sampleSize;
		}
		while (outWidth / (sampleSize * 2) >= reqWidth || outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		return sampleSize;
	}

	private static InputStream openUri(Uri uri) throws IOException {
		if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
			return new java.io.FileInputStream(uri.getPath());
		}
		Context context = BaseApplication.applicationContext;
		if (context == null) {
			return null;
		}
		return context.getContentResolver().openInputStream(uri);
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
