/*
 * Confirmation step for taking a product off the shelf. It stores the row position on the activity
 * before asking the activity to update the status, like the delete callback but with a different
 * status code.
 */
package com.syritec.zhongce.my;

import com.syritec.zhongce.model.GoodsItem;
import com.syritec.zhongce.widget.OnConfirmListener;

class OffShelfConfirmCallback implements OnConfirmListener {

	final OffShelfClickListener owner;
	private final int position;
	private final GoodsItem item;
	
	OffShelfConfirmCallback(OffShelfClickListener owner, int position, GoodsItem item) {
		this.owner = owner;
		this.position = position;
		this.item = item;
	}
	
	@Override
	public void onConfirm() {
		owner.adapter.activity.selectedPosition = position;
		// 状态 "0"：下架商品
		owner.adapter.activity.updateProductStatus(item.productId,"0");
	}
	
}
