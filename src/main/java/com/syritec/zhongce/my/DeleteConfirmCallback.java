/*
 * Runs after the delete dialog is confirmed. It records the row position on the activity, then
 * asks the activity to update the product's status, so the activity knows which row the update
 * concerns.
 */
package com.syritec.zhongce.my;

import com.syritec.zhongce.model.GoodsItem;
import com.syritec.zhongce.widget.OnConfirmListener;

class DeleteConfirmCallback implements OnConfirmListener {

	final DeleteClickListener owner;
	private final int position;
	private final GoodsItem item;
	
	DeleteConfirmCallback(DeleteClickListener owner, int position, GoodsItem item) {
		this.owner = owner;
		this.position = position;
		this.item = item;
	}
	
	@Override
	public void onConfirm() {
		owner.adapter.activity.selectedPosition = position;
		// 状态 "2"：删除商品
		owner.adapter.activity.updateProductStatus(item.productId, "2");
	}
	
}
