package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's message (WeChat share): title, description, thumbnail and the
 * shared object.
 */
public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	/** What a message can carry: a web page or an image. */
	public interface IMediaObject {
	}
}
