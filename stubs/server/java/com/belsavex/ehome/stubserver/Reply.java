package com.belsavex.ehome.stubserver;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * Part of the stand-in for the app's back ends ({@link StubServer}): what a route answers,
 * usually the app's envelope {stateCode, errMsg, version, datas}, else raw bytes (images, the
 * tab-bar zip) or an HTTP error.
 */
public final class Reply {

	/** The "version" every envelope carries. */
	public static final String VERSION = "1.0";

	final int status;
	final String contentType;
	final byte[] body;
	final Map<String, String> headers = new LinkedHashMap<String, String>();

	private Reply(int status, String contentType, byte[] body) {
		this.status = status;
		this.contentType = contentType;
		this.body = body;
	}

	/** A success envelope: the stateCode the caller checks, an empty errMsg, and datas. */
	public static Reply ok(String stateCode, Object datas) {
		return envelope(stateCode, "", datas);
	}

	/** A failure envelope without datas; the app shows errMsg. */
	public static Reply fail(String stateCode, String errMsg) {
		return envelope(stateCode, errMsg, null);
	}

	public static Reply envelope(String stateCode, String errMsg, Object datas) {
		JSONObject env = new JSONObject(true);
		env.put("stateCode", stateCode);
		env.put("errMsg", errMsg);
		env.put("version", VERSION);
		env.put("datas", datas);
		String text = JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect);
		return new Reply(200, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply bytes(String contentType, byte[] body) {
		return new Reply(200, contentType, body);
	}

	public static Reply text(String contentType, String body) {
		return new Reply(200, contentType, body.getBytes(StandardCharsets.UTF_8));
	}

	/** An HTTP error (the app's onFailure runs), with a short plain-text body. */
	public static Reply error(int status, String message) {
		return new Reply(status, "text/plain;charset=UTF-8", message.getBytes(StandardCharsets.UTF_8));
	}

	public Reply header(String name, String value) {
		headers.put(name, value);
		return this;
	}

	/** The body as text (for tests and logs). */
	public String bodyText() {
		return new String(body, StandardCharsets.UTF_8);
	}
}
