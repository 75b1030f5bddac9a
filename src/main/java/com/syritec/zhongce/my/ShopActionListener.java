/*
 * Handles the two choices of MyShopActivity's add-goods dialog. Picking from a supplier opens
 * BrandActivity with request code 7. Adding own goods opens AddGoodActivity with request code 1,
 * unless the activity's agree flag is "1"; then a ConfirmDialog about the unsigned sales agreement
 * is shown instead.
 */
package com.syritec.zhongce.my;

import android.content.Intent;

import com.syritec.zhongce.shop.AddGoodActivity;
import com.syritec.zhongce.supplier.BrandActivity;
import com.syritec.zhongce.widget.AddGoodsDialogListener;
import com.syritec.zhongce.widget.ConfirmDialog;

/**
 * 
 * 店铺操作界面单击事件
 * 
 */
class ShopActionListener implements AddGoodsDialogListener {
	final MyShopActivity activity;

	ShopActionListener(MyShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSupplierSelected() {
		// 供应商处选择商品
		Intent itemSel = new Intent(activity, BrandActivity.class);
		activity.startActivityForResult(itemSel, 7);
	}

	@Override
	public void onSelfGoodsSelected() {
		// 自身商铺里添加商品
		if(activity.agree.equals("1")){
			// Kept on the activity so DialogDismissListener, reaching it through this listener,
			// can close it.
			activity.agreementDialog = new ConfirmDialog(activity, new DialogDismissListener(this),
					true);
			activity.agreementDialog.show();
			activity.agreementDialog.setTitle("提示");
			activity.agreementDialog.setMessage("您还未签订销售协议，请前往微店设置中查看详情。");
		}else{
			Intent addGood = new Intent(activity, AddGoodActivity.class);
			activity.startActivityForResult(addGood, 1);
		}
	}
}
