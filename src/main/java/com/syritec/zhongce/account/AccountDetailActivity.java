/*
 * Shows the detail of one account record, with the layout, title and field mapping chosen from
 * detailType and clearType taken from the intent. onCreate reads the extras, sets the title and
 * calls loadDetail. loadDetail builds a signed request URL and starts the task, and createData
 * sends it. onDataLoaded fills the views when the response sign matches and otherwise shows a
 * toast and closes.
 */
package com.syritec.zhongce.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;

import org.codehaus.jackson.node.ObjectNode;

public class AccountDetailActivity extends BaseActivity {
	String orderNo;
	String detailType;
	String clearType;
	String requestUrl;
	
	@Override
	protected void initContent() {
		useBaseLayout = false;
		// "0" and "1" share one layout and "2" uses the cash-order layout; any other detailType
		// sets no layout.
		if("0".equals(detailType))
			setContentView(R.layout.activity_account_detail);
		else if("1".equals(detailType))
			setContentView(R.layout.activity_account_detail);
		else if("2".equals(detailType))
			setContentView(R.layout.activity_cashorder_detail);	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate; initContent picks the layout from detailType, so
		// a call to it before these assignments would find null and set no layout.
		detailType = getIntent().getStringExtra("");
		orderNo = getIntent().getStringExtra("");
		clearType = getIntent().getStringExtra("clear_type");
		
		super.onCreate(savedInstanceState);
		// A clearType of "10" wins over detailType for the title, and fillDetail tests it in the
		// same order.
		if("10".equals(clearType))
			setTitleText("转入日息宝详情");		
		else if("0".equals(detailType))
			setTitleText("");
		else if("1".equals(detailType))
			setTitleText("");
		else if("2".equals(detailType))
			setTitleText("");
		loadDetail();
	}
	
	/**
	 * Three mappings: clearType "10" hides the name and real-price rows; detailType "2" also fills
	 * the name and bank info; all other types fill payer, channel, pay amount and the guarantee
	 * flag. Amount fields go through centsToYuan, and a null payer_name shows a single space.
	 */
	private void fillDetail(JSONObject data){
		((TextView) findViewById(R.id.order_detail_sn)).setText(""+data.getString(""));
		if("10".equals(clearType)){
			((TextView) findViewById(R.id.order_detail_name)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.order_detail_bank)).setText(data.getString("account_type_name")==null?"":data.getString("account_type_name")+"");
			((TextView) findViewById(R.id.order_detail_price)).setText(""+data.getString("clear_name"));
			((TextView) findViewById(R.id.order_detail_real_price)).setVisibility(View.GONE);
			((TextView) findViewById(R.id.order_detail_brok_amts)).setText(""+centsToYuan(data.getString("clear_amts")));
			((TextView) findViewById(R.id.order_detail_paytype)).setText(""+centsToYuan(data.getString("brok_amts")));
			((TextView) findViewById(R.id.order_detail_gettype)).setText(""+centsToYuan(data.getString("real_amts")));
			((TextView) findViewById(R.id.order_detail_paytime)).setText(""+data.getString("clear_time"));
		} else if("2".equals(detailType)){
			((TextView) findViewById(R.id.order_detail_name)).setText(data.getString("payer_name")==null?" ":data.getString("payer_name")+"");
			((TextView) findViewById(R.id.order_detail_bank)).setText(""+data.getString("account_type_name"));
			((TextView) findViewById(R.id.order_detail_price)).setText(""+data.getString("clear_name"));
			((TextView) findViewById(R.id.order_detail_real_price)).setText(""+data.getString("bank_info"));
			((TextView) findViewById(R.id.order_detail_brok_amts)).setText(""+centsToYuan(data.getString("clear_amts")));
			((TextView) findViewById(R.id.order_detail_paytype)).setText(""+centsToYuan(data.getString("brok_amts")));
			((TextView) findViewById(R.id.order_detail_gettype)).setText(""+centsToYuan(data.getString("real_amts")));
			((TextView) findViewById(R.id.order_detail_paytime)).setText(""+data.getString("clear_time"));
		}else{
			((TextView) findViewById(R.id.order_detail_name)).setText(data.getString("payer_name")==null?" ":data.getString("payer_name")+"");
			((TextView) findViewById(R.id.order_detail_price)).setText(""+data.getString("pay_channel_name"));
			((TextView) findViewById(R.id.order_detail_type)).setText(""+centsToYuan(data.getString("pay_amts")));
			((TextView) findViewById(R.id.order_detail_addtime)).setText(""+data.getString(""));
			((TextView) findViewById(R.id.order_detail_paytime)).setText(""+data.getString(""));
			((TextView) findViewById(R.id.order_detail_serven)).setText("七天担保交易  "+("0".equals(data.getString("guarantee_flag"))?"":""));
		}
	}
	
	private void loadDetail(){
		ObjectNode content = ChannelRequests.newObjectNode();
		// The request carries detailType and orderNo, so the same endpoint serves every layout
		// variant.
		content.put("",detailType);
		content.put("",orderNo);
		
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
		// A signData that differs from the locally computed MD5 shows a toast and finishes without
		// filling any view.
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
