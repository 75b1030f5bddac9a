/*
 * Static screen that only inflates the warrant layout and sets a title. It loads no data, so the
 * BaseActivity data hooks return null or do nothing.
 */
package com.syritec.zhongce.shop;

import android.os.Bundle;

import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;

public class WarrantActivity extends BaseActivity {
	@Override
	protected void initContent() {
		setContentView(R.layout.warrant_activity);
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("");		
	}
}
