/*
 * Navigation callback for the brand screen. Pressing back opens MyShopActivity and finishes the
 * brand screen, so back never returns to the screen before it.
 */
package com.syritec.zhongce.supplier;

import android.content.Intent;

import com.syritec.zhongce.my.MyShopActivity;
import com.syritec.zhongce.widget.ContinueBackListener;

class BrandNavigationListener implements ContinueBackListener {
	
	final BrandActivity activity;
	
	BrandNavigationListener(BrandActivity a) {
		activity = a;
	}

	@Override
	public void onContinue() {
	}

	@Override
	public void onBack() {
		// 点击返回直接返回我的小店
		Intent intent = new Intent(activity,MyShopActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
