package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's share request (WeChat share); only the members the app uses.
 */
public class SendMessageToWX {
	/** A request to share one message to a chat (scene 0) or the timeline (scene 1). */
	public static class Req {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
