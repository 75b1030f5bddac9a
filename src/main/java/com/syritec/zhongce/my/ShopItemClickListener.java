/*
 * Opens a tapped goods row of MyShopActivity in WebViewActivity, titled 商品详情 and loading that
 * item's url.
 */
package com.syritec.zhongce.my;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syritec.zhongce.WebViewActivity;
import com.syritec.zhongce.model.GoodsItem;
import com.syritec.zhongce.util.AppConfig;

/**
 * 
 * 我的店铺列表页子项点击事件
 * 
 */
class ShopItemClickListener implements AdapterView.OnItemClickListener {
	final MyShopActivity activity;

	ShopItemClickListener(MyShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row 0 is not a goods entry, so row p maps to goodsList index p - 1; tapping row 3 opens
		// goodsList.get(2).
		if (position > 0) {
			// The global openGoodsDetail flag is set before each launch.
			AppConfig.openGoodsDetail = true;
			Intent taobaoIntent = new Intent(activity, WebViewActivity.class);
			taobaoIntent.putExtra("title", "商品详情");
			taobaoIntent.putExtra("url", ((GoodsItem) activity.goodsList.get(position - 1)).url);
			activity.startActivity(taobaoIntent);
		}
	}
}
