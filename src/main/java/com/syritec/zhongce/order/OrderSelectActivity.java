/*
 * Lets the user choose between two order categories. It opens OrderManagerActivity with a type
 * extra of 0 for the o2o button or 1 for the shop button, and that type selects the tabLabels row
 * that OrderPagerAdapter uses.
 */
package com.syritec.zhongce.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;

public class OrderSelectActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	public void refresh() {
	}

	@Override
	protected void initContent() {
		setContentView(R.layout.order_select);

		findViewById(R.id.order_select_o2o).setOnClickListener(this);
		findViewById(R.id.order_select_shop).setOnClickListener(this);
	}

	@Override
	public Object createData() {
		return null;
	}

	@Override
	public void onDataLoaded(Object data) {
	}

	@Override
	public void onClick(View v) {
		// Only the two buttons registered in initContent use this listener, so each click sets one
		// of the two types.
		Intent intent = new Intent(this, OrderManagerActivity.class);

		switch (v.getId()) {
		case R.id.order_select_o2o:
			intent.putExtra("type", 0);
			break;

		case R.id.order_select_shop:
			intent.putExtra("type", 1);
			break;
		}

		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("");
	}
}
