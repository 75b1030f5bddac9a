/*
 * Picker for receiving channels. The list is fetched once with a request that carries only a
 * signature and is cached in the static subAccounts, so later instances in the same process skip
 * the network call. onDataLoaded verifies the response signature, parses "bs_list" in either
 * object or array shape into BankInfo rows, and fills the adapter. A row tap returns that row's
 * fields to the caller; the right button opens ReceiveInfoActivity, and its OK result closes this
 * screen too.
 */
package com.syritec.zhongce.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;
import com.syritec.zhongce.widget.NoScrollListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.codehaus.jackson.node.ObjectNode;

public class FacetoPayActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	/**
	 * Shared by all instances; once non-null, onCreate binds it directly instead of sending a
	 * request.
	 */
	public static List subAccounts = null;	
	
	FacetoPayAdapter accountAdapter;
	//网点标识
	String accountId; 
	//银行标识
	String bsId;
	//收款标识
	String bsType;
	//渠道名称
	String bsName;
	//入账商品信息
	String goodsName;
	
	private String requestData;
	
	private void sendSignRequest() {
		
		ObjectNode signNodes = ChannelRequests.newObjectNode();
		String data = UserSession.getInstance().getOperKey();
		data = Md5Util.md5Hex(data);
		signNodes.put("signData", data);
		
		// Passing a null body means the request carries only the signature node.
		requestData =ChannelRequests.buildRequest(null, signNodes);
		super.startTask();
	}
	
	private void openReceiveInfo() {
		Intent intent = new Intent(this,ReceiveInfoActivity.class);
		intent.putExtra("bs_name", bsName);
		intent.putExtra("bs_type", bsType);
		intent.putExtra("", bsId);
		intent.putExtra("goods_name", goodsName);
		intent.putExtra("", accountId);
		startActivityForResult(intent, 1);	
	}
	@Override
 public void onDataLoaded(Object dataLoaded) {
		JSONObject body = (JSONObject)dataLoaded;		
		//拿出body数据
		JSONObject bodyJson = body.getJSONObject("body");		
		//拿出sign数据
		JSONObject signJson = body.getJSONObject("sign");		
		String sign = signJson.getString("signData");	
		// Here the expected signature is the MD5 of a body field followed by the operator key. On
		// a mismatch, a toast is shown and the screen finishes.
		String bs_list_record = bodyJson.getString("");
		bs_list_record = bs_list_record + UserSession.getInstance().getOperKey();
		bs_list_record = Md5Util.md5Hex(bs_list_record);
		if(bs_list_record.equals(sign))
		{
			
			if(subAccounts==null){
				subAccounts = new ArrayList();
		}
	   
		// Cleared on every verified load so entries are not added twice.
		subAccounts.clear();
		
		Object bs_list = bodyJson.get("bs_list");
		BankInfo  accountInfo =null;
		
		// The check uses the JSON text: "[]" means no rows, and a null value prints as "null",
		// which matches neither prefix below, so the list stays empty.
		if(!"[]".equals(String.valueOf(bs_list)))
		{
            //判断是JSONObject 还是 JSONArray
			if(String.valueOf(bs_list).startsWith("{"))
			{
				JSONObject bs_listLine = (JSONObject)bs_list;
				String record_num = bs_listLine.getString("record_num");
				// A missing record_num counts as one record. Above one, "record" is an array, for
				// example record_num "3" leads to iterating three objects; otherwise it is a
				// single object.
				int recordNum =( record_num == null ? 1 : Integer.valueOf(record_num));
				if(recordNum>1){
					JSONArray arr = bs_listLine.getJSONArray("record");
					Iterator it = arr.iterator();
					while(it.hasNext())
					{
						JSONObject oj = (JSONObject)it.next();
						 accountInfo = new BankInfo();
						// bs_name is stored in accountNumber and bs_type in bankName; onItemClick
						// reads them back under the same mapping.
						accountInfo.accountNumber = oj.getString("bs_name");//账户名称
						accountInfo.bankName = oj.getString("bs_type");//银行名称							
						accountInfo.branchName = oj.getString("");
						
				     	subAccounts.add(accountInfo);
					}
				}else{
					JSONObject arr = bs_listLine.getJSONObject("record");
					 accountInfo = new BankInfo();
					 accountInfo.accountNumber = arr.getString("bs_name");//账户名称
					 accountInfo.bankName = arr.getString("bs_type");//银行名称
					 accountInfo.branchName = arr.getString("");
					 
					 subAccounts.add(accountInfo);
						
				}
			}
			else if(String.valueOf(bs_list).startsWith("["))
			{
				JSONArray bs_listLine =(JSONArray)bs_list;
				Iterator it = bs_listLine.iterator();
				while(it.hasNext())
				{
					JSONObject oj = (JSONObject)it.next();
					accountInfo = new BankInfo();
					accountInfo.accountNumber = oj.getString("bs_name");//账户名称
					accountInfo.bankName = oj.getString("bs_type");//银行名称
					accountInfo.branchName = oj.getString("");
					
					subAccounts.add(accountInfo);
					
				}
			}
			
		}
		// The first row becomes the default bsType and bsName used by openReceiveInfo.
		if(subAccounts.size()>0)
		{
			accountInfo =(BankInfo) subAccounts.get(0);
			this.bsType = accountInfo.bankName;
			this.bsName = accountInfo.accountNumber;
						
		}
		// The adapter is handed the static list object itself.
		accountAdapter.setItems( subAccounts);
		accountAdapter.notifyDataSetChanged();
		
		}else{
			showToast("");
			finish();
			
		}
		  
		
		
	}

	@Override
	public void refresh() {
		
	}

	@Override
	protected void initContent() {
		setContentView(R.layout.activity_yunpay);
		
	}

	@Override
	public Object createData() {
		
		return ChannelRequests.request(requestData,"", true);
	}
	
	@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is the value of Activity.RESULT_OK.
		if(requestCode == 1&& resultCode== -1){
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.right_tv:
			openReceiveInfo();
			break;
		}
		
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		setTitleText("");
		
	((TextView)findViewById(R.id.tips)).setText(R.string.tips_1);
		
		NoScrollListView payList = (NoScrollListView)findViewById(R.id.yunpay_list_pay);
		payList.setSelected(false);
		
		accountAdapter = new FacetoPayAdapter(this);
		payList.setAdapter(accountAdapter);
		payList.setOnItemClickListener(this);	
		
		if(subAccounts!=null){
			accountAdapter.setItems(subAccounts);
			accountAdapter.notifyDataSetChanged();
		}else{
			sendSignRequest();			
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
			// The position indexes straight into subAccounts; bankName, accountNumber and
			// branchName return as "type", "name" and "pay_factor".
			BankInfo accountInfo = (BankInfo) subAccounts.get(position);
			this.bsType = accountInfo.bankName;
			this.bsName = accountInfo.accountNumber;
			Intent intent = new Intent();
		    intent.putExtra("type", accountInfo.bankName);
            intent.putExtra("name", accountInfo.accountNumber);		
            intent.putExtra("pay_factor", accountInfo.branchName);
			setResult(Activity.RESULT_OK, intent);
			finish();
		
	}

}
