/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which is not served to this build.
 * WXMediaMessage: the message of a share (title, description, thumbnail and a media object such as
 * WXWebpageObject). Builder writes it to and reads it from Bundle extras.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

public final class WXMediaMessage {

	/** Largest thumbnail WeChat accepts, in bytes. */
	public static final int THUMB_LENGTH_LIMIT = 32 * 1024;
	public static final int TITLE_LENGTH_LIMIT = 512;
	public static final int DESCRIPTION_LENGTH_LIMIT = 1024;

	/** The content of a message: a web page, a picture, a text... */
	public interface IMediaObject {
		int TYPE_URL = 5;

		void serialize(Bundle bundle);

		void unserialize(Bundle bundle);

		int type();

		boolean checkArgs();
	}

	public String title;

	public String description;

	public byte[] thumbData;

	public IMediaObject mediaObject;

	public WXMediaMessage() {
		this(null);
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public int getType() {
		return mediaObject == null ? 0 : mediaObject.type();
	}

	/** The checks WeChat makes before it takes a message. */
	public boolean checkArgs() {
		if (thumbData != null && thumbData.length > THUMB_LENGTH_LIMIT) {
			return false;
		}
		if (title != null && title.length() > TITLE_LENGTH_LIMIT) {
			return false;
		}
		if (description != null && description.length() > DESCRIPTION_LENGTH_LIMIT) {
			return false;
		}
		return mediaObject != null && mediaObject.checkArgs();
	}

	/** Writes a message to Bundle extras and reads it back. */
	public static class Builder {

		private static final String KEY_TITLE = "_wxobject_title";
		private static final String KEY_DESCRIPTION = "_wxobject_description";
		private static final String KEY_THUMBDATA = "_wxobject_thumbdata";
		private static final String KEY_IDENTIFIER = "_wxobject_identifier_";

		public static Bundle toBundle(WXMediaMessage message) {
			Bundle bundle = new Bundle();
			bundle.putString(KEY_TITLE, message.title);
			bundle.putString(KEY_DESCRIPTION, message.description);
			bundle.putByteArray(KEY_THUMBDATA, message.thumbData);
			if (message.mediaObject != null) {
				bundle.putString(KEY_IDENTIFIER, message.mediaObject.getClass().getName());
				message.mediaObject.serialize(bundle);
			}
			return bundle;
		}

		public static WXMediaMessage fromBundle(Bundle bundle) {
			WXMediaMessage message = new WXMediaMessage();
			message.title = bundle.getString(KEY_TITLE);
			message.description = bundle.getString(KEY_DESCRIPTION);
			message.thumbData = bundle.getByteArray(KEY_THUMBDATA);
			String identifier = bundle.getString(KEY_IDENTIFIER);
			if (identifier != null && identifier.length() > 0) {
				try {
					IMediaObject object = (IMediaObject) Class.forName(identifier)
							.getDeclaredConstructor().newInstance();
					object.unserialize(bundle);
					message.mediaObject = object;
				} catch (Exception e) {
					// An unknown media object leaves the message without one.
					message.mediaObject = null;
				}
			}
			return message;
		}
	}
}
