/*
 * Handles a tap on a goods row's delete control by opening a ConfirmDialog. The dialog gets a
 * DeleteConfirmCallback that carries this row's position and item, so the status change runs only
 * after the user confirms.
 */
package com.syritec.zhongce.my;

import android.view.View;

import com.syritec.zhongce.model.GoodsItem;
import com.syritec.zhongce.widget.ConfirmDialog;
import com.syritec.zhongce.util.Logger;

class DeleteClickListener implements View.OnClickListener {
	final ShopItemAdapter adapter;
	private final int position;
	private final GoodsItem item;
	
	DeleteClickListener(ShopItemAdapter adapter, int position, GoodsItem item) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {

		final ConfirmDialog dialog = new ConfirmDialog(adapter.activity,
				new DeleteConfirmCallback(this, position, item), true);
		dialog.show();
		dialog.setTitle("删除");
		dialog.setMessage("确定要删除吗？");
		Logger.info("MyShopActivity", "--------------->"+123);

	}
	
}
