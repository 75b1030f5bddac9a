package com.syritec.zhongce.shop;

import android.view.View;

class ImageRemoveListener implements View.OnClickListener {
	final AddGoodActivity activity;

	ImageRemoveListener(AddGoodActivity addGoodActivity) {
		activity = addGoodActivity;
	}

	@Override
	public void onClick(View view) {
		View go = (View)view.getTag();
		activity.modelContainer.removeView(go);
	}
}
