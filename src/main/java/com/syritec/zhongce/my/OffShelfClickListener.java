/*
 * Handles a tap on a row's off-shelf control by showing a ConfirmDialog. The status change is left
 * to the OffShelfConfirmCallback built here with the row's position and item.
 */
package com.syritec.zhongce.my;

import android.view.View;

import com.syritec.zhongce.model.GoodsItem;
import com.syritec.zhongce.widget.ConfirmDialog;

class OffShelfClickListener implements View.OnClickListener {

	final ShopItemAdapter adapter;
	private final int position;
	private final GoodsItem item;
	
	OffShelfClickListener(ShopItemAdapter adapter, int position, GoodsItem item) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		final ConfirmDialog dialog = new ConfirmDialog(adapter.activity,
				new OffShelfConfirmCallback(this, position, item), true);
		dialog.show();
		dialog.setTitle("下架");
		dialog.setMessage("确定要下架吗？");
	}
	
}
