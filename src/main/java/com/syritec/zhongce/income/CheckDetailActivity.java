/*
 * Loads and shows the detail of one check record. onCreate reads the record id, then loadDetail
 * builds a request carrying it, signed with an MD5 digest of the operator key, and starts the
 * task; createData sends that request. onDataLoaded accepts the reply only when its signData
 * equals the same digest, binding the body fields to the layout, and otherwise shows a toast and
 * closes. The submit button, wired only for some statuses, opens the verification picture in
 * CheckNameExampleActivity.
 */
package com.syritec.zhongce.income;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.DateFormatter;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;
import com.syritec.zhongce.setting.CheckNameExampleActivity;
import com.syritec.zhongce.util.PercentFormatter;

import org.codehaus.jackson.node.ObjectNode;

public class CheckDetailActivity extends BaseActivity implements View.OnClickListener {
	String recordId;
	Button submitButton;
	String requestData;
	String picPath;
	
	private void bindDetail(JSONObject content) {
		// Kept for onClick, which passes it to the example screen.
		picPath  = content.getString("verify_pic_path");
		
		((TextView) findViewById(R.id.receive_text_no)).setText(""
				+ content.getString(""));
		((TextView) findViewById(R.id.receive_text_money)).setText(""
				+ content.getString("ord_card_text"));
		((TextView) findViewById(R.id.pay_edit_bank)).setText(""
				+ content.getString(""));
		// 和交易相关的手机号
		((TextView) findViewById(R.id.pay_edit_time)).setText(""
				+ content.getString("ord_mobile"));
		((TextView) findViewById(R.id.pay_rela_money_tv1)).setText(""
				+ PercentFormatter.fromPercent(content.getString("")));
		TextView exchangeBefor = (TextView) findViewById(R.id.pay_edit_name);
		if (content.getString("") == null) {
			exchangeBefor.setText("");
		} else {
			exchangeBefor.setText(""
					+ DateFormatter.format(content.getString("")));
		}
		TextView firstChecktime = (TextView) findViewById(R.id.pay_edit_idcart);
		// Missing dates show as empty text rather than being passed to DateFormatter; the same
		// pattern repeats for verify_date.
		if (content.getString("upload_date") == null) {
			firstChecktime.setText("");
		} else {
			firstChecktime.setText(""
					+ DateFormatter.format(content.getString("upload_date")));
		}
		TextView twoChecktime = (TextView) findViewById(R.id.pay_edit_tel);
		if (content.getString("verify_date") == null) {
			twoChecktime.setText("");
		} else {
			twoChecktime.setText(DateFormatter.format(content
					.getString("verify_date")));
		}
		// 审核状态
		((TextView) findViewById(R.id.pay_edit_st_rl)).setText(content
				.getString("ord_verify_status_text"));
		
		// For status 0 no click listener is set here, so the example screen cannot be opened from
		// this button.
		if (!content.getString("ord_verify_status").equals("0")) {
			submitButton = (Button) findViewById(R.id.submit);
			submitButton.setOnClickListener(this);
		}
		// The verify_desc row is hidden when there is no description or the status is 2, and shown
		// with the description otherwise.
		if (content.getString("verify_desc")==null||content.getString("ord_verify_status").equals("2")) {
			findViewById(R.id.pay_edit_tel_tv1).setVisibility(View.GONE);
			findViewById(R.id.pay_rela_tel_rl).setVisibility(View.GONE);
		}else {
			findViewById(R.id.pay_rela_tel_rl).setVisibility(View.VISIBLE);
			findViewById(R.id.pay_edit_tel_tv1).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.pay_edit_tel_tv1)).setText(""
					+ content.getString("verify_desc"));
		}
	}

	@Override
	protected void initContent() {
		useBaseLayout = false;
		setContentView(R.layout.zhuanru_spotpay);
	}

	@Override
	public Object createData() {
		// Sends requestData, so loadDetail must have built it before startTask.
		return ChannelRequests.request(requestData, "", false);
	}

	@Override
	public void refresh() {
	}

	@Override
	public void onDataLoaded(Object result) {
		JSONObject response = (JSONObject) result;
		JSONObject content = response.getJSONObject("body");
		JSONObject sign = response.getJSONObject("sign");
		// Recomputes the digest sent in loadDetail; a reply whose sign does not match is rejected.
		String checkSign = Md5Util.md5Hex(UserSession
				.getInstance().getOperKey());
		if (checkSign.equals(sign.getString("signData"))) {
			bindDetail(content);
		} else {
			showToast("");
			finish();
		}
	}

	private void openExample(String path,int type){
		Intent intent = new Intent(this, CheckNameExampleActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("numdata", type);
		startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		// Each click on the wired button opens the stored picture path with type 1.
		openExample(picPath,1);
	}

	private void loadDetail() {
		ObjectNode data = ChannelRequests.newObjectNode();
		data.put("", recordId);
		ObjectNode sign = ChannelRequests.newObjectNode();
		sign.put("signData",
				Md5Util.md5Hex(UserSession
						.getInstance().getOperKey()));
		requestData = ChannelRequests
				.buildRequest(data, sign);
		startTask();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// recordId must be set before loadDetail, which puts it into the request body.
		recordId = getIntent().getStringExtra("");
		super.onCreate(savedInstanceState);
		setTitleText("");
		loadDetail();
	}
}
