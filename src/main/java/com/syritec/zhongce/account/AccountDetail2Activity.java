/*
 * Loads one cash order by id from the intent and fills the cash-detail layout. onCreate reads the
 * id and calls loadDetail, which builds a signed request URL and starts the task. createData sends
 * that URL. onDataLoaded fills the views when the response sign matches and otherwise shows a
 * toast and closes the screen.
 */
package com.syritec.zhongce.account;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;

import org.codehaus.jackson.node.ObjectNode;

/**
 * 现金订单详情
 */
public class AccountDetail2Activity extends BaseActivity {
	String requestUrl;
	/**
	 * Only row 2 is read, indexed by the response's clear_status.
	 */
	String[][] stateLabels = {
				{"","",""},
				{"","",""}, 
				{"","","",""}
			};
	String orderId;
	
	@Override
	protected void initContent() {
		useBaseLayout = false;
		setContentView(R.layout.activity_order_cashdetail);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("");
		orderId = getIntent().getStringExtra("");
		
		loadDetail();
	}
	
	/**
	 * clear_status is parsed as an int and used as the column of stateLabels[2], so it must be 0
	 * to 3; a null clear_type or clear_time shows an empty text.
	 */
	private void fillDetail(JSONObject data){
		((TextView) findViewById(R.id.order_detail_sn)).setText(""+data.getString(""));
		((TextView) findViewById(R.id.order_detail_account_price)).setText(""+data.getString("clear_amt"));//金额
		((TextView) findViewById(R.id.order_detail_price)).setText("实到金额：￥"+data.getString(""));//实到金额
		((TextView) findViewById(R.id.order_detail_account_type)).setText(data.getString("clear_type")==null?"":data.getString("clear_type")+"");//结算账户类型
		((TextView) findViewById(R.id.order_detail_account_mode)).setText(""+data.getString("clear_name"));//结算账户名称
		((TextView) findViewById(R.id.order_detail_pay_fee)).setText(""+data.getString("clear_fee") );//提现手续费
		((TextView) findViewById(R.id.order_detail_status)).setText(""+stateLabels[2][Integer.valueOf(data.getString("clear_status"))]);//结算状态
		((TextView) findViewById(R.id.order_detail_gettime)).setText(""+data.getString(""));
		((TextView) findViewById(R.id.order_detail_overtime)).setText(data.getString("clear_time")==null?"":data.getString("clear_time")+"" );//处理时间
	}
	
	/**
	 * The content holds a fixed "2" and the order id; the sign is the MD5 hex of the session's
	 * operKey.
	 */
	private void loadDetail(){
		ObjectNode content = ChannelRequests.newObjectNode();
		content.put("","2");
		content.put("",orderId);
		ObjectNode sign = ChannelRequests.newObjectNode();
		sign.put("signData", Md5Util.md5Hex(UserSession.getInstance().getOperKey()));
		requestUrl = ChannelRequests.buildRequest(content, sign);
		
		startTask();
	}
	
	@Override
	public Object createData() {
		return ChannelRequests.request(requestUrl,"",false);
	}

	@Override
	public void onDataLoaded(Object obj) {
		// A signData that differs from the local MD5 leaves the views empty and finishes the
		// activity.
		JSONObject data = (JSONObject)obj;
		JSONObject body = data.getJSONObject("body");
		String serverSign = data.getJSONObject("sign").getString("signData");
		if (Md5Util.md5Hex(UserSession.getInstance().getOperKey()).equals(serverSign)) {
			fillDetail(body);
		} else {
			showToast("");
			finish();
		}

	}

	@Override
	public void refresh() {}

}
