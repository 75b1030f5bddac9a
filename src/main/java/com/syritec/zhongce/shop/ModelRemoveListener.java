/*
 * Removes the model row stored as the clicked view's tag from AddGoodActivity's modelContainer, so
 * save no longer reads its name or stock.
 */
package com.syritec.zhongce.shop;

import android.view.View;

class ModelRemoveListener implements View.OnClickListener {
	final AddGoodActivity activity;

	ModelRemoveListener(AddGoodActivity addGoodActivity) {
		activity = addGoodActivity;
	}

	@Override
	public void onClick(View view) {
		View go = (View)view.getTag();
		activity.modelContainer.removeView(go);
	}
}
