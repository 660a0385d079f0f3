/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which is not served to this build.
 * SendMessageToWX: the request that shares a WXMediaMessage to a chat (WXSceneSession) or to the
 * timeline (WXSceneTimeline), and WeChat's response to it.
 */
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendMessageToWX {

	private SendMessageToWX() {
	}

	public static class Req extends BaseReq {

		/** To a friend or a group chat. */
		public static final int WXSceneSession = 0;
		/** To the timeline (朋友圈). */
		public static final int WXSceneTimeline = 1;

		private static final String KEY_SCENE = "_wxapi_sendmessagetowx_req_scene";

		public WXMediaMessage message;

		public int scene;

		public Req() {
		}

		public Req(Bundle bundle) {
			fromBundle(bundle);
		}

		@Override
		public int getType() {
			return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
		}

		@Override
		public boolean checkArgs() {
			return message != null && message.checkArgs();
		}

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			if (message != null) {
				bundle.putAll(WXMediaMessage.Builder.toBundle(message));
			}
			bundle.putInt(KEY_SCENE, scene);
		}

		@Override
		public void fromBundle(Bundle bundle) {
			super.fromBundle(bundle);
			message = WXMediaMessage.Builder.fromBundle(bundle);
			scene = bundle.getInt(KEY_SCENE);
		}
	}

	public static class Resp extends BaseResp {

		public Resp() {
		}

		public Resp(Bundle bundle) {
			fromBundle(bundle);
		}

		@Override
		public int getType() {
			return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
		}

		@Override
		public boolean checkArgs() {
			return true;
		}
	}
}
