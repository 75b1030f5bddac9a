/*
 * Looks up and keeps the controls of one goods row for ShopItemAdapter: the type, name, price,
 * commission, sales and stock texts, the product image, and the share, edit, undercarriage and
 * remove areas.
 */
package com.syritec.zhongce.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritec.zhongce.R;

/**
 * 
 * 商品列表项视图构建
 * 
 */
class GoodViewHolder {
	final ShopItemAdapter owner;
	TextView goodTypeTv, goodNameTv;
	TextView priceTv, commissionTv, salesNumberTv, stockTv;
	ImageView goodImageView;
	View shareLayout, editLayout, undercarriageLayout,removeLayout;

	public GoodViewHolder(ShopItemAdapter owner, View convertView) {
		this.owner = owner;
		goodTypeTv = (TextView) convertView.findViewById(R.id.good_type_tv);
		goodImageView = (ImageView) convertView.findViewById(R.id.goodimage_iv);
		goodNameTv = (TextView) convertView.findViewById(R.id.goodname_tv);
		priceTv = (TextView) convertView.findViewById(R.id.price_tv);
		commissionTv = (TextView) convertView.findViewById(R.id.commission_tv);
		salesNumberTv = (TextView) convertView
				.findViewById(R.id.sales_number_tv);
		stockTv = (TextView) convertView.findViewById(R.id.stock_tv);
		shareLayout = convertView.findViewById(R.id.share_ll);
		editLayout = convertView.findViewById(R.id.edit_shop_ll);
		undercarriageLayout = convertView.findViewById(R.id.undercarriage_ll);
		removeLayout = convertView.findViewById(R.id.remove_good_ll);

		// The share area's tag holds this row's image view, tying that share control to the row's
		// image.
		shareLayout.setTag(goodImageView);
		// Lets the image's rendered bitmap be read back through getDrawingCache.
		goodImageView.setDrawingCacheEnabled(true);
		// A recycled row hands this holder back through getTag.
		convertView.setTag(this);
	}

}
