/*
 * Product grid for the supplier shop screen, drawn from the activity's products. Each cell shows
 * image, name, price and commission, plus a select or selected icon. Tapping select adds the
 * product to selectedProducts and calls submitSelection. Tapping selected removes a product that
 * has not yet been added. Cells are recycled through ShopGoodsViewHolder.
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
 * 商品适配器
 */

class ShopGoodsAdapter extends BaseAdapter {

	final SupplierShopActivity activity;

	ShopGoodsAdapter(final SupplierShopActivity a) {
		this.activity = a;
	}
	@Override
	public int getCount() {
		return this.activity.products.size();
	}

	@Override
	public Object getItem(int position) {
		return this.activity.products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		SupplierProduct item = (SupplierProduct) this.activity.products.get(position);
		ShopGoodsViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(this.activity.getApplicationContext(), R.layout.provide_grvid, null);
			holder = new ShopGoodsViewHolder(this, convertView);
		} else {
			holder = (ShopGoodsViewHolder) convertView.getTag();
		}
		holder.image.setAdjustViewBounds(true);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.activity.gridView.getColumnWidthCompatible(), this.activity.gridView.getColumnWidthCompatible());
		params.setMargins(1,5,1,5);
		holder.image.setLayoutParams(params);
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
		holder.subtitleView.setText("佣金: ￥" + PercentFormatter.fromPercent(item.brokerage));
		// A product shows as selected when added is not "0" or when it is already in
		// selectedProducts. Only the icon that is shown gets the product as its tag.
		if ("0".equals(item.added) && !activity.selectedProducts.contains(item)) {
			holder.selectView.setTag(item);
			holder.selectView.setVisibility(View.VISIBLE);
			holder.selectedView.setVisibility(View.GONE);
		}
		else {
			holder.selectedView.setTag(item);
			holder.selectedView.setVisibility(View.VISIBLE);
			holder.selectView.setVisibility(View.GONE);
		}

		// Listeners are set on every bind because a recycled cell may belong to another product.
		// Each one reads its product from the clicked view's tag rather than from the loop's item.
		holder.selectView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//状态变为已选择
				activity.selectedProducts.add((SupplierProduct)v.getTag());
				activity.submitSelection();
			}
		});

		holder.selectedView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {//已选过的再次点击可以取消
				//数量减去1
				SupplierProduct pi = (SupplierProduct)v.getTag();
				// Products whose added is not "0" cannot be deselected. Otherwise the product
				// leaves selectedProducts, pendingCount drops by one, and setSelectNumber and the
				// adapter refresh show the change.
				if ("0".equals(pi.added))
				{
					activity.selectedProducts.remove(pi);
					activity.pendingCount--;
					activity.setSelectNumber(activity.pendingCount, 0);
					activity.adapter.notifyDataSetChanged();
				}
			}
		});

		return convertView;
	}
}
