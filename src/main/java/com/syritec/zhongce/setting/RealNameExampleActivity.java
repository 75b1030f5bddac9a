/*
 * Shows a sample screen for the verification steps, opened from the example row in
 * RealNameActivity. Tapping the video text opens VideoPlayActivity with no path extra. Its data
 * hooks return null or do nothing, so the screen loads no data.
 */
package com.syritec.zhongce.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;

public class RealNameExampleActivity extends BaseActivity implements View.OnClickListener{
	@Override
	protected void initContent() {
		useBaseLayout=false;
		setContentView(R.layout.example);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("身份认证-示例");

		findViewById(R.id.example_text_voide).setOnClickListener(this);
	}

	@Override
	public Object createData() {
		return null;
	}

	@Override
	public void refresh() {

	}

	@Override
	public void onDataLoaded(Object data) {

	}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.example_text_voide:
			Intent i = new Intent(RealNameExampleActivity.this,VideoPlayActivity.class);
			startActivity(i);
			break;

		default:
			break;
		}
		
		
	}

}
