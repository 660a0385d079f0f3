/*
 * Builds request parameters and a signature over them. String values go into both a sorted map and
 * a RequestParams. done() computes an MD5 over the values in ascending key order plus a fixed
 * suffix, and adds it as the "key" field. doneNoKey returns the parameters without that field.
 */
package com.belsavex.ehome.util.netutil;

import com.belsavex.ehome.application.BaseApplication;
import com.belsavex.ehome.util.securityutil.MD5Util;
import com.belsavex.ehome.util.systemutil.MobileUtil;
import com.belsavex.ehome.util.testutil.MLogUtil;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.TreeMap;

public class RawParams implements Serializable {

	/**
	 * The sorted map fixes the key order, so the signature does not depend on insertion order.
	 */
	private TreeMap<String, String> treeMap;
	private RequestParams params;
	private StringBuffer pramsKey;

	public RawParams() {
		treeMap = new TreeMap<String, String>();
		params = new RequestParams();
		pramsKey = new StringBuffer();
	}

	public void put(String key, String values) {
		treeMap.put(key, values);
		params.put(key, values);
	}
	/**
	 * File parts go only into the request, so they are never part of the signature.
	 */
	public void put(String key, File values) {
		try {
			params.put(key, values,"multipart/form-data");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public void get(String key) {
		treeMap.get(key);
	}

	private void createKey() {
		if (null == params) {
			params = new RequestParams();
			params.setContentEncoding("utf-8");
		}
		// Values are concatenated in ascending key order and null values are skipped. For example,
		// put("b","2") then put("a","1") produces "12".
		for (String str : treeMap.keySet()) {
			if (null != treeMap.get(str)) {
				pramsKey.append(treeMap.get(str));
			}
		}
		MLogUtil.iLogPrint("未加密", pramsKey.toString());
		// The suffix is appended to the buffer itself and the buffer is never cleared. done
		// therefore should run only once per instance, or later signatures will cover repeated
		// text.
		params.put("key",
				MD5Util.encryptionToMD5(pramsKey.append("ehome").toString()));

		MLogUtil.iLogPrint("paramskey",
				MD5Util.encryptionToMD5(pramsKey.toString()));

		MLogUtil.iLogPrint("params", MobileUtil.getImei(BaseApplication.applicationContext));
	}

	public RequestParams done() {
		createKey();
		MLogUtil.iLogPrint("参数", params.toString());
		return params;
	}
	/**
	 * The "key" field is not added, so the server receives the values unsigned.
	 */
	public RequestParams doneNoKey() {
		MLogUtil.iLogPrint("参数", params.toString());
		return params;
	}
}
