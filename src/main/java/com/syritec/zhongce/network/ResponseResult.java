/*
 * Mutable holder that ChannelRequests.request fills with a reply's error, data and response code.
 */
package com.syritec.zhongce.network;

public class ResponseResult {
	public Exception error=null;
	public Object data=null;
	public String code=null;
}
