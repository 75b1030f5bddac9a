/*
 * Lists three booking entries, for flight, train and hotel, and each opens WebViewActivity with a
 * title and a URL on AppConfig.WEB_BASE_URL. The entries differ only in the action query parameter
 * of the same page. The BaseActivity data hooks are empty or return null, so this screen loads no
 * data of its own.
 */
package com.syritec.zhongce;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syritec.zhongce.util.AppConfig;

public class PreBookActivity extends BaseActivity implements View.OnClickListener {
	@Override
	public void onDataLoaded(Object obj) {

	}

	@Override
	public void refresh() {

	}

	@Override
	protected void initContent() {
		setContentView(R.layout.activity_ysl);
	}

	@Override
	public Object createData() {
		return null;
	}

	public void onClick(View v) {
		Intent intent = new Intent(this, WebViewActivity.class);
		String urlString = null;
		String title = null;
		switch (v.getId()){
		case R.id.ysl_rela_tbjp:
			title ="飞机票预订";
			// Only the action value changes between the three cases, for example
			// "715917.html?action=flight" for flights.
			urlString = AppConfig.WEB_BASE_URL+"715917.html?action=flight";
			break;
		case R.id.ysl_rela_tbhcp:
			title ="火车票预订";
			urlString = AppConfig.WEB_BASE_URL+"715917.html?action=train";
			break;
		case R.id.ysl_rela_hotel:
			title ="酒店预订";
			urlString = AppConfig.WEB_BASE_URL+"715917.html?action=hotel";
			break;

		// Any other view id leaves title and url null, and WebViewActivity is still started with
		// both extras null.
		default:
			break;
		}
		intent.putExtra("title", title);
		intent.putExtra("url", urlString);
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("云客商旅");
		findViewById(R.id.ysl_rela_tbjp).setOnClickListener(this);
		findViewById(R.id.ysl_rela_tbhcp).setOnClickListener(this);
		findViewById(R.id.ysl_rela_hotel).setOnClickListener(this);
	}

}
