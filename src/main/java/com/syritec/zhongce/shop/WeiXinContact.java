/*
 * Edits a contact name and phone in two signed server steps that share one request pipeline.
 * Tapping get-code builds a "channelRequest" JSON carrying the phone, sets requestMode to 0 and
 * calls startTask. Submit builds the phone, code and name request with requestMode 1. createData
 * sends whatever requestBody the last click built. onDataLoaded picks its branch by requestMode. A
 * successful code reply starts the countdown and sets contactVerified, which submit requires. A
 * successful submit returns the fields with RESULT_OK.
 */
package com.syritec.zhongce.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;
import com.syritec.zhongce.util.AppConfig;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.node.ObjectNode;

public class WeiXinContact extends BaseActivity implements View.OnClickListener {
	String contactName;
	String contactPhone;
	/**
	 * Stays 0 until a code request succeeds; submit refuses to run while it is 0.
	 */
	int contactVerified = 0;
	private String requestBody = null;
	TextView getCodeTv;
	/**
	 * Primed from AppConfig.codeCountdown before the handler is first messaged.
	 */
	int countdownSeconds = 0;
	private EditText contactNameEt;
	private EditText contactPhoneEt;
	private EditText verifyCodeEt;
	// 0 = request verification code, 1 = submit verified contact
	private int requestMode = 0;
	
	Handler countdownHandler = new CountdownHandler(this);

	@Override
	protected void initContent() {
		useBaseLayout = false;
		setContentView(R.layout.wei_xin_contact);
	}

	@Override
	public Object createData() {
		return requestMode == 0 ? ChannelRequests.request(
				requestBody, "", false) : ChannelRequests.request(
				        requestBody, "", false);
	}

	@Override
	public void onDataLoaded(Object result) {
		JSONObject jsonObject = (JSONObject)result;
		
		jsonObject.getJSONArray("body");
		JSONObject signObject = jsonObject.getJSONObject("sign");
		signObject.getString("signData");
		JSONObject head = jsonObject.getJSONObject("head");
		if(requestMode == 0) {
			// Re-enabled first so a failed reply leaves the button usable; on success it is
			// disabled again during the countdown.
			getCodeTv.setEnabled(true);
			
			if(head == null) {
				showToast("操作结果:数据头错误");
				return ;
			}
			
			String status = head.getString("");
			// Only status "00000", compared case-insensitively, counts as success; a null status
			// becomes empty and fails.
			status = status == null ? "" : status;
			if(!StringUtils.equalsIgnoreCase("00000", status)) {
				showToast(head.getString(""));			
				return ;
			} else {
				showToast("");
				
				countdownSeconds = AppConfig.codeCountdown;
				// Message 0 to countdownHandler starts the countdown from the seconds set just
				// above.
				countdownHandler.sendEmptyMessage(0);
				
				contactVerified = 1;
				// Clears any earlier code so that the user types the new one.
				verifyCodeEt.setText("");
				getCodeTv.setEnabled(false);
			}
		} else {
			// Re-enables the submit button that onClick disabled when it sent this request.
			rightTextView.setEnabled(true);
			
			if(head == null) {
				showToast("操作结果:数据头错误");
				return ;
			}
			String status = head.getString("");
			status = status == null ? "" : status;
			if(!StringUtils.equalsIgnoreCase("00000", status)) {
				showToast(head.getString(""));			
				return ;
			} else {
				showToast("");
				// Returns the current field text, not the values passed in when the screen opened.
				setResult(RESULT_OK, new Intent().putExtra("contact_name", contactNameEt.getText().toString())
						.putExtra("contact_phone", contactPhoneEt.getText().toString()));
				finish();
			}
		}
	}

	@Override
	public void refresh() {
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.get_confirmation_code_tv:			
			String contactName = contactNameEt.getText().toString();
			String phoneNumber = contactPhoneEt.getText().toString();
			// If both name and phone equal the values passed in, no code is requested. If those
			// extras were absent, the comparison fails and a request is sent.
			if(contactName.equals(this.contactName) && phoneNumber.equals(contactPhone)) {
				showToast("");
				return ;
			} else {
				requestMode = 0;
				setShowLoadingDialog(true);							
				ObjectNode headNode = ChannelRequests.buildHeadNode();							
				ObjectNode bodyNode = ChannelRequests.newObjectNode();											
				bodyNode.put("mobile", phoneNumber);
				headNode.put("body", bodyNode);
				
				// The signature is the MD5 hex of operId, phone and operKey joined with no
				// separator, e.g. "A" + "138" + "K" hashes "A138K".
				String signData = Md5Util.md5Hex(
						UserSession.getInstance().getOperId() + phoneNumber +
						UserSession.getInstance().getOperKey());
				ObjectNode signNode = ChannelRequests.newObjectNode();
				signNode.put("signData", signData);
				headNode.put("sign", signNode);
							
				ObjectNode mainNode = ChannelRequests.newObjectNode();
				// Body and sign are placed inside the head node, which is then wrapped under the
				// single "channelRequest" key.
				mainNode.put("channelRequest", headNode);
				requestBody = ChannelRequests.toJsonString(mainNode);											
								
				startTask();
			}
						
			break;
		case R.id.right_tv:			
			// Only a successful code request in this screen's lifetime unlocks submission.
			if(contactVerified == 0) {
				showToast("");
				return ;
			}
			
			String contactName1 = contactNameEt.getText().toString();
			if(StringUtils.isBlank(contactName1)) {
				showToast("请输入联系人姓名!");
				return ;
			}
			String phoneNumber1 = contactPhoneEt.getText().toString();	
			if(StringUtils.isBlank(phoneNumber1)) {
				showToast("");
				return ;
			}
			String verifyCode = verifyCodeEt.getText().toString();
			if(StringUtils.isBlank(verifyCode)) {
				showToast("");
				return ;
			}
			requestMode = 1;
			setShowLoadingDialog(true);						
			ObjectNode headNode2 = ChannelRequests.buildHeadNode();							
			ObjectNode bodyNode2 = ChannelRequests.newObjectNode();				
			bodyNode2.put("mobile", phoneNumber1);
			bodyNode2.put("verify_code", verifyCode);
			bodyNode2.put("", contactName1);
			headNode2.put("body", bodyNode2);
			
			// Signs operId, phone, code, name and operKey joined in that order, e.g. "A" + "138" +
			// "9999" + "Li" + "K".
			String signData2 = Md5Util.md5Hex(
					UserSession.getInstance().getOperId() + phoneNumber1 +
					verifyCode + contactName1 +
					UserSession.getInstance().getOperKey());
			ObjectNode signNode2 = ChannelRequests.newObjectNode();
			signNode2.put("signData", signData2);
			headNode2.put("sign", signNode2);
			
			ObjectNode mainNode2 = ChannelRequests.newObjectNode();
			mainNode2.put("channelRequest", headNode2);
			requestBody = ChannelRequests.toJsonString(mainNode2);											
            							
			startTask();
			
			// Stays disabled until onDataLoaded re-enables it, which blocks a double submit.
			rightTextView.setEnabled(false);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("修改联系方式");
		setRightText("", this);
		
		Intent intent = getIntent();
		
		contactNameEt = (EditText)findViewById(R.id.contact_et);
		// These clicks reach onClick but match no case, so tapping the fields triggers nothing.
		contactNameEt.setOnClickListener(this);
		contactName = intent.getStringExtra("contactName");
		contactNameEt.setText(contactName);
		
		contactPhoneEt = (EditText)findViewById(R.id.contact_phone_tel);
		contactPhoneEt.setOnClickListener(this);
		contactPhone = intent.getStringExtra("contactPhone");
		contactPhoneEt.setText(contactPhone);
		
		verifyCodeEt = (EditText)findViewById(R.id.get_confirmation_et);
		
		getCodeTv = (TextView)findViewById(R.id.get_confirmation_code_tv);
		getCodeTv.setOnClickListener(this);
	}
}
