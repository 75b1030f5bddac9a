/*
 * Withdrawal screen. onCreate reads a rate table, a pipe-separated list of rate ids, a limit and
 * an account from the launching Intent, then builds the selectable rate list. Choosing a rate or
 * calling refreshFees recomputes the pay and clear fees through loadSelectedRate and clampAmount,
 * and derives the credited amount. The header OK button checks the entered amount against the
 * limits and asks for confirmation. sendSignRequest stores a signed request for createData, and
 * onDataLoaded checks the returned signature before opening CashResultActivity. All money values
 * are kept as integer strings, and PercentFormatter converts them to and from display text.
 */
package com.syritec.zhongce.pay;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Attachment;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.Note;
import com.syritec.zhongce.model.ResultMaps;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;
import com.syritec.zhongce.util.AmountMath;
import com.syritec.zhongce.util.AppConfig;
import com.syritec.zhongce.util.Logger;
import com.syritec.zhongce.util.PercentFormatter;
import com.syritec.zhongce.widget.NoScrollListView;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.node.ObjectNode;

//提现主页面
public class CashActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	TextView getMoneyText;
	TextView poundageText;
	TextView actualAccountText;
	
	String subAccountId;
	
	String subAccountName;
	
	/**
	 * Upper limit for the withdrawal, from the "tx_max" extra; onClick compares it with
	 * Integer.valueOf, so it must be an integer string.
	 */
	String txMax;
	
	/**
	 * Rate ids joined by '|'; loadRateItems splits this string and looks each id up in
	 * rateTable.nameMap.
	 */
	String rateIds;
	
	/**
	 * Starts as "0", so the first loadSelectedRate call in onCreate computes fees on a zero amount
	 * before anything is typed.
	 */
	String amount="0";
	/**
	 * Set by refreshFees as amount minus payFee minus clearFee, or "0" when amount is "0".
	 */
	String actualAmount;
	String payFee;
	String clearFee;
	
	String payRateId;
	String payRateType;
	String payRateValue;
	
	String clearRateId;
	String clearRateType;
	String clearRateValue;
	
	String rateItemId;
	
	CashTypeAdapter cashAdapter;
	NoScrollListView cashList;
	
	String requestData;
	
	/**
	 * Index into rateItems for the chosen rate; 0 picks the first item by default, and onItemClick
	 * replaces it.
	 */
	int selectedIndex = 0;
	
	Drawable highlightDrawable = null;
	Drawable highlightDrawableNormal = null;
	
	/**
	 * nameMap maps a rate id to a Note; valueMap maps a Note's payRateKey or clearRateKey to an
	 * Attachment holding the fee rule.
	 */
	ResultMaps rateTable = null;
	
	/**
	 * Notes in the order their ids appear in rateIds; ids with no entry in nameMap are left out.
	 */
	public  ArrayList rateItems = new  ArrayList();
	
	public  ArrayList extraList = new ArrayList();
	
	/**
	 * tmax:上限值
	 * tmin:下限值
	 * rateValue:费率
	 */
	private String clampAmount(String amount,String rateType,String rateValue,String tmin,String tmax)
	{
		// tierRate computes the raw fee. Only rate type "1" is clamped to [tmin, tmax], and tmin
		// is checked first. For example, a raw fee of 150 with tmin 200 and tmax 1000 becomes 200.
		// Other types are returned unclamped. All three values must parse as integers, or
		// Integer.valueOf throws NumberFormatException.
		String result = AmountMath.tierRate(amount, rateType, rateValue);
	
		if ("1".equalsIgnoreCase(rateType))
		{
			if(Integer.valueOf(result) <Integer.valueOf(tmin))
				result = tmin;
			else if (Integer.valueOf(result) >Integer.valueOf(tmax))
				result = tmax;
		}
		return result;
	}
	
	private void loadRateItems()
	{
		// The pipe is escaped because split takes a regex; "a|b|c" yields three ids, and a
		// repeated id is added once per occurrence.
		String[] rates = rateIds.split("\\|");
		
		for(int i = 0;i<rates.length;i++)
		{
			if(rateTable.nameMap.containsKey(rates[i]))
				rateItems.add((Note)rateTable.nameMap.get(rates[i]));
		}
		
		// Computes the fees for the default selection once the list is filled.
		loadSelectedRate();		
	}
	
	//发送签名请求
	final void sendSignRequest(){
		
		// The fee and amount values in the body are the ones last set by refreshFees or onClick.
		ObjectNode bodyNode = ChannelRequests.newObjectNode();
		bodyNode.put("", amount);//提现金额
		bodyNode.put("", payFee);//付款手续费
		bodyNode.put("", clearFee);//结算手续费
		bodyNode.put("", actualAmount);//到账金额
		bodyNode.put("", rateItemId);//选中的费率id
		bodyNode.put("pay_rate_id", payRateId);//付款循环费率id
		bodyNode.put("clear_rate_id", clearRateId);
		
		ObjectNode signNodes = ChannelRequests.newObjectNode();
		// The signature is the MD5 hex of the operator key; onDataLoaded expects the same digest
		// back.
		String data = UserSession.getInstance().getOperKey();//获取网点相关的域
		data = Md5Util.md5Hex(data);
		signNodes.put("signData", data);
		
		// requestData must be stored before startTask, because createData sends this field.
		requestData =ChannelRequests.buildRequest(bodyNode, signNodes);
		super.startTask();
	}
	
	//重新计算费率与到账
	final void refreshFees()
	{
		// Recomputes payFee and clearFee from the current amount first, so the subtraction below
		// uses fresh fees.
		loadSelectedRate();
		
		//重新评估，更新到账到分
		try {
	     if(!StringUtils.equalsIgnoreCase(amount, "0"))	//基本为零
	     {
	    	 
	     }
	     else
	     {
	    	 amount="0";
	     }
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		Logger.log(":setAmount ord_amt:"+amount);
		
		if(StringUtils.equalsIgnoreCase(amount, "0"))
		{
			actualAmount = "0";
		}
		else
		{
			// For example, amount 10000 with payFee 50 and clearFee 200 gives 9750.
			actualAmount = String.valueOf(Integer.valueOf(amount)-Integer.valueOf(payFee)-Integer.valueOf(clearFee));	//最终金额
		}
		
		//手板手续费=clear_fee+pay_fee
		//客户收到金额ord_amt-fee
		Logger.log(amount+""+payFee+""+clearFee+""+actualAmount);
		
		// An empty amount field shows a zero fee whatever was computed; otherwise the two fees are
		// summed and formatted with fromPercent.
		if(((EditText)findViewById(R.id.cash_money)).getText().toString().equals("")){
			poundageText.setText("结算手续费为0.00元");
		}
		else{
		poundageText.setText("结算手续费为"+PercentFormatter.fromPercent(String.valueOf(Integer.valueOf(payFee)+Integer.valueOf(clearFee)))+"");
	}
	
	updateHint();
	}
	
	private void loadSelectedRate()
	{
		// With no rate items, nothing is recomputed and the fee fields keep their previous values.
		if(rateItems.size()>0)
		{
			Note rateNote = (Note)rateItems.get(selectedIndex);
			
			rateItemId = rateNote.title;
			//付款
			if(rateNote.payRateKey!=null)
			{
				Attachment payRate = (Attachment)rateTable.valueMap.get(rateNote.payRateKey);
				if (payRate!=null) {
					payRateId = payRate.title;
					payRateType = payRate.rateType;
					payRateValue = payRate.rateValue;
					
					payFee = clampAmount(amount, payRate.rateType, payRate.rateValue, payRate.minFee, payRate.maxFee);
				}else{
					payRateId="0";
					payFee= "0";
				}
			}
			else
			{
				payRateId="0";
				payFee= "0";
			}
			
			//结算
			if(rateNote.clearRateKey!=null)
			{
				Attachment clearRate = (Attachment)rateTable.valueMap.get(rateNote.clearRateKey);
				//评估费用
				if(clearRate!=null)
				{
					clearRateId = clearRate.title;
					clearRateType = clearRate.rateType;
					clearRateValue = clearRate.rateValue;
					
					clearFee = clampAmount(amount, clearRate.rateType, clearRate.rateValue,clearRate.minFee,clearRate.maxFee);
				}
				else
				{
					clearRateId="0";
					clearFee= "0";
				}
			}
			else
			{
				clearRateId="0";
				clearFee= "0";
			}
		}
	}
	
	//设置输入框功能
	private void updateHint()
	{
		if(rateItems.size()>0)
		{
			Note rateNote = (Note)rateItems.get(selectedIndex);
			
			// The hint shows the selected clear rate's minimum amount. If that lookup yields null,
			// the dereference inside the try throws, the exception is only printed, and the old
			// hint stays.
			Attachment clearRate = (Attachment)rateTable.valueMap.get(rateNote.clearRateKey);
			try{
					SpannableString ss = new SpannableString("提现金额必须大于"+PercentFormatter.fromPercent(clearRate.minAmount)+"");
					  //设置字体大小
					  ss.setSpan(new AbsoluteSizeSpan(12, true), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					  //上面修改输入框提示文字的字体大小
					  SpannedString hint = new SpannedString(ss);
					  ((EditText)findViewById(R.id.cash_money)).setHint(hint);
				
		}catch(Exception e){
			e.printStackTrace();
		}
		}
	}
	
	@Override
	public void onDataLoaded(Object dataLoaded) {
		 //到账页面
		System.out.println(""+dataLoaded);
		// The response must be a JSONObject with "body" and "sign" objects; signData is compared
		// below.
		JSONObject object = (JSONObject)dataLoaded;		
		//拿出body数据
		JSONObject bodyJson = object.getJSONObject("body");		
		//拿出sign数据
		JSONObject signJson = object.getJSONObject("sign");		
		String sign = signJson.getString("signData");
		
		// The flag is set before the signature check, so it is set even when the check fails.
		AppConfig.refreshNeeded=true;
		
		// Success means the returned signData equals the same MD5 of the operator key that
		// sendSignRequest sent. The amounts are passed on, and finish removes this screen from the
		// back stack.
		if(Md5Util.md5Hex(UserSession.getInstance().getOperKey()).equals(sign)){
	
			  Intent intent =new Intent(CashActivity.this,CashResultActivity.class);		 
			  intent.putExtra("", amount);
			  intent.putExtra("", actualAmount);
			  startActivity(intent);
			  finish();
		}else{
			showToast("");
			
		}
	}

	@Override
	public void refresh() {
		
	}

	@Override
	protected void initContent() {
		useBaseLayout = false;
		setContentView(R.layout.activity_cash);
		
	}

	@Override
	public Object createData() {
		// Sends the request prepared by sendSignRequest.
		return ChannelRequests.request(requestData,"", true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitleText("");
		setRightButton(0, R.drawable.ok, this);
		
		Intent intent =this.getIntent();

		//获取费率表
		rateTable = (ResultMaps)intent.getSerializableExtra("");
		subAccountId = intent.getStringExtra("subacc_bs_id");
		Logger.log("subacc_bs_id:"+subAccountId);
		rateIds = intent.getStringExtra("");
		txMax = intent.getStringExtra("tx_max");
		subAccountName = intent.getStringExtra("subacc_bs_name");
		
		getMoneyText = (TextView)findViewById(R.id.cash_text_getmoney);
		poundageText = (TextView)findViewById(R.id.poundage_tv);
		actualAccountText = (TextView)findViewById(R.id.actual_to_account);
		
		setTitleText(subAccountName+"");
		
		((EditText)findViewById(R.id.cash_money)).addTextChangedListener(new CashMoneyWatcher(this));
		
		cashList = (NoScrollListView)findViewById(R.id.cash_list); 
		cashList.setOnItemClickListener(this);
		highlightDrawable = this.getResources().getDrawable(R.drawable.page_state_highlight);
		highlightDrawable.setBounds(0, 0, highlightDrawable.getMinimumWidth(), highlightDrawable.getMinimumHeight());
		
		highlightDrawableNormal = this.getResources().getDrawable(R.drawable.page_state_highlight_n);
		highlightDrawableNormal.setBounds(0, 0, highlightDrawableNormal.getMinimumWidth(), highlightDrawableNormal.getMinimumHeight());
		
	    // Needs rateTable and rateIds, which are read from the Intent above.
	    loadRateItems();
		
		cashAdapter = new CashTypeAdapter(this);
		cashList.setAdapter(cashAdapter);
		// Runs after loadRateItems, so the hint can use the first rate's clear Attachment.
		updateHint();
	}
	
	@Override
	public void onClick(View v) {
		
		if(v.getId() == R.id.head_img_right){
			
			String money = ((EditText)findViewById(R.id.cash_money)).getText().toString();
			
			 // An empty field only shows a toast.
			 if(0 >= money.length() )					//非金额型号确认
			 {
				 showToast("");
				 return ;
			 }
		 
			if(-1 == selectedIndex)						//未选费率信息不能转账
	    	{
				return ;
	    	}
			try
			{
				// A merchant status other than "4" opens the authentication dialog instead of
				// continuing.
				if (!"4".equalsIgnoreCase(UserSession.getInstance().getHomeData().userInfo.merStatus))					//需要高级认证
			     {
					
					showAuthDialog();
					return;
			     }
			else
			{
				if (rateItems.size()>0) {
					Note rateNote = (Note)rateItems.get(selectedIndex);
					
					Attachment clearRate = (Attachment)rateTable.valueMap.get(rateNote.clearRateKey);
					//评估费用
					amount = PercentFormatter.toPercent(money);
					if(Integer.valueOf(amount) > Integer.valueOf(txMax)||Integer.valueOf(amount) < Integer.valueOf(clearRate.minAmount))
					{
						showToast("您可结算金额为"+PercentFormatter.fromPercent(txMax)+"元，结算的最小金额为"+PercentFormatter.fromPercent(clearRate.minAmount)+"");
						return;
					}
					
					if(Integer.valueOf(amount) > Integer.valueOf(clearRate.maxAmount))
					{
						showToast("结算的最大金额为"+PercentFormatter.fromPercent(clearRate.maxAmount)+"");
						return;
					}
				}
	
	            // The dialog shows payFee, clearFee and actualAmount as last computed by
	            // refreshFees; this method does not recompute them for the new amount.
	            new AlertDialog.Builder(this).setTitle("")

	            .setMessage("您确定要进行结算吗？\n提现金额:"+PercentFormatter.fromPercent(amount)+""+PercentFormatter.fromPercent(String.valueOf(Integer.valueOf(payFee)+Integer.valueOf(clearFee)))+""+PercentFormatter.fromPercent(actualAmount))

	            .setPositiveButton("", new CashConfirmListener(this))

	            .setNegativeButton("", null)

	            .show();
	            
			}
			}catch(Exception e){
				// Any exception, including a failed integer parse, is printed and the click has no
				// further effect.
				e.printStackTrace();
			}
		
		}
	}
	//item 事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {		
		// Stores the choice, recomputes the fees for it, then rebinds the list rows.
		selectedIndex = position;
		
		refreshFees();
		
		cashAdapter.notifyDataSetChanged();
	}
}
