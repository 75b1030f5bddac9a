/*
 * Decides what a tap on a row's edit control does, checking in order. If the activity's agree flag
 * is "1", an alert is shown. If the item's status is "0", a toast refuses the edit. Otherwise
 * AddGoodActivity opens for the product.
 */
package com.syritec.zhongce.my;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.syritec.zhongce.model.GoodsItem;
import com.syritec.zhongce.shop.AddGoodActivity;
import com.syritec.zhongce.util.Logger;

class EditClickListener implements View.OnClickListener {
	final ShopItemAdapter adapter;
	private final GoodsItem item;
	
	EditClickListener(ShopItemAdapter adapter, GoodsItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		if(adapter.activity.agree.equals("1")){
			
			new AlertDialog.Builder(adapter.activity).setTitle("提示")
					.setMessage("您还未签订销售协议，请前往微店设置中查看详情")
					.setPositiveButton("确定", 
							new EditConfirmListener(this)).show();
		}else if("0".equals(item.status))
		{
			Logger.info("abc", item.status);
			adapter.activity.showToast("该商品不可编辑");
		}else{
		Intent intent=new Intent(adapter.activity,AddGoodActivity.class);
		intent.putExtra("product_id", item.productId);
		// Request code 1 identifies this launch when the result comes back to the activity.
		adapter.activity.startActivityForResult(intent, 1);
		}
	}
	
}
