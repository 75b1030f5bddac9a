/*
 * Read-only product grid for the shop-assignment screen, drawn from the activity's productList.
 * Each cell shows image, name and price. The subtitle and both selection icons are hidden, so
 * nothing can be picked here. Cells are recycled through GiveShopGoodsViewHolder.
 */
package com.syritec.zhongce.supplier;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.syritec.zhongce.R;
import com.syritec.zhongce.model.SupplierProduct;
import com.syritec.zhongce.util.PercentFormatter;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * 给小店指定产品
 */

class GiveShopGoodsAdapter extends BaseAdapter {

	final SupplierGiveShopActivity activity;

	GiveShopGoodsAdapter(final SupplierGiveShopActivity a) {
		this.activity = a;
	}
	@Override
	public int getCount() {
		return this.activity.productList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.activity.productList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SupplierProduct item = this.activity.productList.get(position);
		GiveShopGoodsViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(this.activity.getApplicationContext(), R.layout.provide_grvid, null);
			holder = new GiveShopGoodsViewHolder(this, convertView);
		} else {
			holder = (GiveShopGoodsViewHolder) convertView.getTag();
		}

		holder.image.setAdjustViewBounds(true);
		// New square params are made on every bind, so a recycled cell always matches the grid's
		// current column width. Margins are 1 px left and right and 5 px top and bottom.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.activity.gridView.getColumnWidthCompatible(), this.activity.gridView.getColumnWidthCompatible());
		params.setMargins(1,5,1,5);
		holder.image.setLayoutParams(params);
		// Joining with an empty string turns a null imageUrl into the text "null" instead of
		// passing null to Picasso. The callback takes no action on success or error.
		Picasso.with(this.activity.getApplicationContext()).load(item.imageUrl + "").placeholder(R.drawable.pinpai_small).error(R.drawable.pinpai_small).resize(this.activity.gridView.getColumnWidthCompatible(), this.activity.gridView.getColumnWidthCompatible()).into(holder.image,new Callback() {
			@Override
			public void onSuccess() {

			}

			@Override
			public void onError() {

			}
		});
		holder.titleView.setText(item.productName);
		holder.brokerageView.setText("售价：￥" + PercentFormatter.fromPercent(item.price));
		holder.subtitleView.setVisibility(View.GONE);
		holder.selectView.setVisibility(View.GONE);
		holder.selectedView.setVisibility(View.GONE);
		return convertView;
	}
}
