/*
 * Builds JSON requests for the mcservice backend, sends them and turns the replies into a
 * ResponseResult. buildRequest puts body and sign beside a head of session details from
 * buildHeadNode, under channelRequest, and serialises the result with the shared Jackson mapper.
 * request posts that string to a URL ending in the transaction code plus ".tran", then parses the
 * reply with fastjson. Once the head is read, error holds the server message on every reply, and
 * data is set only when the reply counts as usable.
 */
package com.syritec.zhongce.network;

import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.model.HomeData;
import com.syritec.zhongce.model.UserSession;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

public class ChannelRequests {

	/**
	 * Network failures and missing reply parts are reported through the returned ResponseResult
	 * instead of being thrown.
	 */
	public static Object request(String data,String tranCode,boolean isPro){
		
		ResponseResult result=new ResponseResult();
		String responseString = null;
		String url=isPro?"https://api.service.example:8800/mcservice/":"http://api.service.example:8801/mcservice/";
		// The system property "mcservice.url" points both at another server, such as a local one.
		url=System.getProperty("mcservice.url",url);
		url+=tranCode+".tran";
		try {
			responseString=HttpClientHelper.getInstance().post(url,data);
			System.out.println(responseString);
		} catch (Exception e) {
			e.printStackTrace();
			result.error=e;
		}
		
		// A failed post leaves responseString null, so the caught exception is replaced here by
		// the generic network message.
		if(responseString==null||"".equals(responseString)){
			result.error = new RuntimeException("网络异常，请确定网络是否连接或者稍后再试！");
			return result;
		}
		
		JSONObject jsonObject=JSONObject.parseObject(responseString);
		JSONObject channelResponseJsonObject=jsonObject.getJSONObject("channelResponse");
		if(channelResponseJsonObject==null){
			result.error = new RuntimeException("数据错误!");
			return result;
		}
		JSONObject head=channelResponseJsonObject.getJSONObject("head");
		if(head==null){
			result.error = new RuntimeException("数据错误!");
			return result;
		}
		String RspCod=head.getString("RspCod");
		// A missing RspCod becomes "", so code is never null once the head is read.
		if(RspCod==null){
			RspCod="";
		}
		result.code=RspCod;
		String RspMsg=head.getString("RspMsg");
		// error is filled from RspMsg whatever the code, so it carries the server message rather
		// than signalling failure.
		result.error = new RuntimeException(RspMsg);
		// 这些交易码无论返回码如何都返回响应数据
		if (StringUtils.equalsIgnoreCase("510203", tranCode)
				|| StringUtils.equalsIgnoreCase("510204", tranCode)
				|| StringUtils.equalsIgnoreCase("510002", tranCode)
				|| StringUtils.equalsIgnoreCase("510003", tranCode)
				|| StringUtils.equalsIgnoreCase("510006", tranCode)
				|| StringUtils.equalsIgnoreCase("510007", tranCode)) {
			result.data=channelResponseJsonObject;
		} else {
			// For any other transaction code, data stays null unless RspCod is "00000" or "00404";
			// in that case only code and error reach the caller.
			if("00000".equals(RspCod)||"00404".equals(RspCod)){
				result.data=channelResponseJsonObject;
			}
		}
		return result;
	}
	/**
	 * 把一个json数据对象转成json字符串
	 * @param objectNode ObjectNode类型json数据对象
	 * @return 转成的json字符串，出错返回空字符串
	 */
	public static String toJsonString(ObjectNode objectNode){
		try {
			System.out.println(objectNode);
			// A serialisation failure is printed and "" is returned, so buildRequest can yield an
			// empty string.
			return mapper.writeValueAsString(objectNode);
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	private static ObjectMapper mapper=new ObjectMapper();
	/**
	 * 生成json请求字符串，其json格式为{channelRequest:{head:{}, body:{}, sign:{}}}
	 * @param objectNode body部分的数据
	 * @param signObjectNode sign部分的数据
	 * @return 请求字符串
	 */
	public static String buildRequest(ObjectNode objectNode, ObjectNode signObjectNode){
		ObjectNode chnnelReq=ChannelRequests.buildHeadNode();
		// A null body is left out, while sign is added unconditionally.
		if(objectNode!=null){
			chnnelReq.put("body", objectNode);
		}
		chnnelReq.put("sign", signObjectNode);
		ObjectNode chnnelRequest=ChannelRequests.newObjectNode();
		chnnelRequest.put("channelRequest", chnnelReq);
		return toJsonString(chnnelRequest);
	}
	
	/**
	 * Returns {head:{...}} so buildRequest can add body and sign beside head in the same object.
	 * The session must already hold HomeData, because its loader version is read directly.
	 */
	public static ObjectNode buildHeadNode(){
		HomeData homedata=UserSession.getInstance().getHomeData();
		ObjectNode result=mapper.createObjectNode();
		ObjectNode head=mapper.createObjectNode();
		
		head.put("channelType", "APP"); // 渠道类型
		head.put("cSystem", "android"); // 操作系统
		System.out.println("我的版本"+homedata.loader.version);
		head.put("verId", homedata.loader.version); // APP版本号
		head.put("operId", "0001"); // 操作员号，固定为0001
		head.put("merId", UserSession.getInstance().getOperId());
		head.put("udid", UserSession.getInstance().getAppChannel());
		head.put("termCode",UserSession.getInstance().getIpAddress());
		head.put("imei", UserSession.getInstance().getSimSerial());
		// Fourteen digits, from year through seconds, in the device's default time zone.
		head.put("txnTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())); // 交易时间yyyyMMddHHmmss
		result.put("head", head);
		return result;
	}
	public static ObjectNode newObjectNode(){
		return mapper.createObjectNode();
	}
	public static ArrayNode newArrayNode(){
		return mapper.createArrayNode();
	}
}
