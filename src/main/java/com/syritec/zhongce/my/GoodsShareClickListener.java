/*
 * Per-row share button. It copies that product's picture, name and links into the share fields of
 * ShopItemAdapter's activity, which holds the share state for every row. It then shows the
 * activity's share popup at the bottom of headerView, after all the fields are filled.
 */
package com.syritec.zhongce.my;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.syritec.zhongce.model.GoodsItem;
import com.syritec.zhongce.util.Logger;

/**
 * Copies one product into the activity's share fields, then opens the share popup at the bottom of
 * the header view.
 */
class GoodsShareClickListener implements View.OnClickListener {

	final ShopItemAdapter adapter;
	private final ImageView image;
	private final GoodsItem item;
	
	GoodsShareClickListener(ShopItemAdapter adapter, ImageView image, GoodsItem item) {
		this.adapter = adapter;
		this.image = image;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		
		Logger.debug("holder.share_ll:onClick");
		adapter.activity.shareOwnShop = false;
		// invalidate asks for a redraw before the drawing cache is taken.
		image.invalidate();
		// The cache must be enabled before getDrawingCache; shareBitmap then holds the view's own
		// cache bitmap.
		image.setDrawingCacheEnabled(true);
		adapter.activity.shareBitmap = image.getDrawingCache();
		adapter.activity.shareImagePath=item.picPath;
		Logger.info("abc",item.picPath+"2");
		// goodsName, promoText and shareTitle all receive the product name.
		adapter.activity.goodsName = item.name;
		adapter.activity.promoText = item.name;
		adapter.activity.shareTitle = item.name;
		adapter.activity.shareUrl = item.url;
		adapter.activity.shareLink = item.longUrl;
		adapter.activity.sharePopup.showAtLocation(adapter.activity.headerView, Gravity.BOTTOM, 0, 0);
		// update is called after showAtLocation to apply the popup's current settings to the shown
		// window.
		adapter.activity.sharePopup.update();
	}
	
}
