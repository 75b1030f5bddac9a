/*
 * Shows the sales agreement screen. Tapping accept returns RESULT_OK with an "agree" extra of "0"
 * and closes the screen. The incoming "agree" extra is read in onCreate, but accepting always
 * overwrites it.
 */
package com.syritec.zhongce.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;

public class SaleAgreement extends BaseActivity implements View.OnClickListener {

	@Override
	protected void initContent() {
		useBaseLayout = false;
		setContentView(R.layout.sale_agreement_layout);
	}

	@Override
	public Object createData() {
		return null;
	}

	@Override
	public void onDataLoaded(Object result) {
	}

	@Override
	public void refresh() {
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.accept_agreement:		
			Intent intent = new Intent();
			
			// Set to "0" whatever value arrived in the launching intent.
			agreeFlag = "0";
			intent.putExtra("agree", agreeFlag);
			
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}
	
	Button acceptButton;
	private String agreeFlag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setTitleText("");
		
		acceptButton = (Button)findViewById(R.id.accept_agreement);
		acceptButton.setOnClickListener(this);
		
		Intent intent = getIntent();
		agreeFlag = intent.getStringExtra("agree");
	}
}
