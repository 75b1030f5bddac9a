/*
 * On confirm, closes the agreement dialog that ShopActionListener stored in its MyShopActivity's
 * agreementDialog field.
 */
package com.syritec.zhongce.my;

import com.syritec.zhongce.widget.OnConfirmListener;

class DialogDismissListener implements OnConfirmListener {
	final ShopActionListener parent;

	DialogDismissListener(ShopActionListener parent) {
		this.parent = parent;
	}

	@Override
	public void onConfirm() {
		parent.activity.agreementDialog.dismiss();
	}
}
