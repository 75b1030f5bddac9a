/*
 * One list row holding a title, a time, a read flag (0 means unread) and a msgId, where "-1" marks
 * the remote placeholder row.
 */
package com.syritec.zhongce.message;

class MessageItem {

	public MessageItem(MessageActivity activity, String msgId) {
		this.activity = activity;
		this.msgId = msgId;
	}

	final MessageActivity activity;
	public String title;
	public String time;
	public int read;
	public String msgId;
}
