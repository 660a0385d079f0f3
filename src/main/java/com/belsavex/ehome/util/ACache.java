package com.belsavex.ehome.util;

import android.content.Context;
import android.util.Log;

import com.belsavex.ehome.application.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 小型文件缓存：按 key 保存可序列化对象
 * <p>
 * Each value is Java-serialised into its own file in the folder "ACache" of the app's files
 * directory (not the cache directory, so the system does not drop it: MainActivityNew reads the
 * tab-bar "config" whenever a skin has been downloaded). One instance per folder.
 */
public class ACache {

	private static final String TAG = "ACache";
	private static final String DIR_NAME = "ACache";
	private static final Map<String, ACache> instances = new HashMap<String, ACache>();

	private final File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	public static ACache get(Context context) {
		if (context == null) {
			context = BaseApplication.applicationContext;
		}
		return get(new File(context.getFilesDir(), DIR_NAME));
	}

	private static synchronized ACache get(File cacheDir) {
		String path = cacheDir.getAbsolutePath();
		ACache cache = instances.get(path);
		if (cache == null) {
			cache = new ACache(cacheDir);
			instances.put(path, cache);
		}
		return cache;
	}

	/**
	 * 保存对象；value 为 null 时删除该 key
	 */
	public synchronized void put(String key, Serializable value) {
		File file = fileFor(key);
		if (value == null) {
			file.delete();
			return;
		}
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		File tmp = new File(cacheDir, file.getName() + ".tmp");
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(tmp));
			out.writeObject(value);
			out.flush();
			out.close();
			out = null;
			if (file.exists()) {
				file.delete();
			}
			if (!tmp.renameTo(file)) {
				Log.e(TAG, "put " + key + ": rename failed");
			}
		} catch (IOException e) {
			Log.e(TAG, "put " + key, e);
			tmp.delete();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	/**
	 * 读取对象
	 *
	 * @return 保存的对象；没有、已损坏或类已不兼容时为 null
	 */
	public synchronized Object getAsObject(String key) {
		File file = fileFor(key);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			return in.readObject();
		} catch (Exception e) {
			Log.e(TAG, "getAsObject " + key, e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	private File fileFor(String key) {
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}
}
