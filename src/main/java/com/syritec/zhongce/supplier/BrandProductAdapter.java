/*
 * Drives the brand list of BrandActivity, one row per BrandCategory in activity.categoryItems.
 * getView either builds a plain centered text row for a category whose id is "-1", or fills a
 * two-slot product row whose header names the category and whose slots show at most the first two
 * goods. Each bound slot gets a detail listener that opens GoodsDetailActivity and a status
 * listener that records the row position and the slot (0 left, 1 right) on the activity before
 * asking it to toggle the product's added state. Image size and status icons come from fields the
 * activity sets.
 */
package com.syritec.zhongce.supplier;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.zhongce.R;
import com.syritec.zhongce.model.SupplierProduct;
import com.syritec.zhongce.util.Logger;
import com.syritec.zhongce.util.PercentFormatter;
import com.squareup.picasso.Picasso;

class BrandProductAdapter extends BaseAdapter {
	final BrandActivity activity;

	BrandProductAdapter(final BrandActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Fills the left slot; groupPosition is the row index, handed to the status listener so the
	 * activity learns which row was tapped.
	 */
	private void bindLeftItem(final SupplierProduct sp, BrandViewHolder holder,
			int groupPosition) {
		// The image is squared to imageWidth on both sides, and the same small drawable stands in
		// while loading and when loading fails.
		Picasso.with(activity.getApplicationContext())
				.load(sp.imageUrl)
				.placeholder(R.drawable.pinpai_small)
				.error(R.drawable.pinpai_small)
				.resize(activity.imageWidth, activity.imageWidth)
				.into(holder.leftImage);

		holder.leftTitle.setText(sp.productName);
		holder.leftBrokerage.setText("售价：￥"
				+ PercentFormatter.fromPercent(sp.price));
		holder.leftPrice.setText("佣金：￥"
				+ PercentFormatter.fromPercent(sp.brokerage));
		holder.leftStatus.setText("");
		// Any added value other than "0", null included, shows addOnIcon. The icon is drawn above
		// the empty text, and setCompoundDrawables uses the bounds already set on the drawable.
		final Drawable status = "0".equals(sp.added) ? activity.addOffIcon
				: activity.addOnIcon;
		holder.leftStatus.setCompoundDrawables(null, status, null, null);

		holder.leftItem.setOnClickListener(new ProductDetailClickListener(this,
				sp));
		holder.leftStatus.setOnClickListener(new ProductActionClickListener(
				this, sp, groupPosition));
	}

	/**
	 * Mirror of bindLeftItem for the right slot; its listeners are the second-slot classes, so a
	 * status tap records slot 1 instead of 0.
	 */
	private void bindRightItem(SupplierProduct sp, BrandViewHolder holder,
			int groupPosition) {
		Picasso.with(activity.getApplicationContext())
				.load(sp.imageUrl)
				.placeholder(R.drawable.pinpai_small)
				.error(R.drawable.pinpai_small)
				.resize(activity.imageWidth, activity.imageWidth)
				.into(holder.rightImage);

		holder.rightTitle.setText(sp.productName);
		holder.rightBrokerage.setText("售价：￥"
				+ PercentFormatter.fromPercent(sp.price));
		holder.rightPrice.setText("佣金：￥"
				+ PercentFormatter.fromPercent(sp.brokerage));
		holder.rightStatus.setText("");
		final Drawable status = "0".equals(sp.added) ? activity.addOffIcon
				: activity.addOnIcon;
		holder.rightStatus.setCompoundDrawables(null, status, null, null);

		holder.rightItem.setOnClickListener(new ProductDetailSecondClickListener(
				this, sp));
		holder.rightStatus
				.setOnClickListener(new ProductActionAltClickListener(this, sp,
						groupPosition));
	}

	@Override
	public int getCount() {
		return activity.categoryItems.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.categoryItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an id stops matching its category once categoryItems
		// changes order or size.
		return position;
	}

	@Override
	public View getView(int position, View childView, ViewGroup group) {
		Logger.log("==getView:" + position);

		BrandCategory category = activity.categoryItems.get(position);
		// A "-1" id marks a text-only row that shows categoryName and carries no holder.
		if (!"-1".equals(category.categoryId)) {
			BrandViewHolder holder;
			View contentView;
			if (null == childView) {
				contentView = View
						.inflate(activity.getApplicationContext(),
								R.layout.brand_product_item, null);
				holder = new BrandViewHolder(this, contentView);
			} else {
				// The text rows built below have no tag, so when one comes back as childView
				// getTag yields null, which the next check handles.
				holder = (BrandViewHolder) childView.getTag();
				// a recycled view without a holder is inflated anew

				if (null == holder) {
					contentView = View
							.inflate(activity.getApplicationContext(),
									R.layout.brand_product_item, null);
					holder = new BrandViewHolder(this, contentView);
				} else {
					contentView = childView;
				}

			}
			Logger.log("holder.category:=" + holder.categoryTitle.getText());
			holder.categoryTitle.setText(category.categoryName);
			// A new listener is made on every bind so the more button of a recycled row points at
			// this row's category and not the one it showed before.
			holder.moreLayout.setOnClickListener(new CategoryMoreClickListener(
					this, category));
			Logger.log("==getView:categorys_id:" + category.categoryId);
			Logger.log("==getView:categorys_id:" + category.categoryName);
			Logger.log("==getView:sp.goods_list.size():" + category.goods.size());
			// Only goods 0 and 1 are shown; for example a category with 5 goods fills the slots
			// with goods[0] and goods[1] and the other three are not drawn here.
			if (category.goods.size() > 1) {

				holder.leftItem.setVisibility(View.VISIBLE);
				holder.rightItem.setVisibility(View.VISIBLE);
				bindLeftItem((SupplierProduct) category.goods.get(0), holder,
						position);
				bindRightItem((SupplierProduct) category.goods.get(1), holder,
						position);
			} else if (category.goods.size() > 0) {
				holder.leftItem.setVisibility(View.VISIBLE);
				bindLeftItem((SupplierProduct) category.goods.get(0), holder,
						position);
				// INVISIBLE keeps the right slot's space in the layout, while the empty case below
				// uses GONE and drops both slots.
				holder.rightItem.setVisibility(View.INVISIBLE);
			} else {
				holder.leftItem.setVisibility(View.GONE);
				holder.rightItem.setVisibility(View.GONE);
			}
			return contentView;
		} else {
			// A new TextView is made each time; having no tag is what makes the recycled-view
			// check above rebuild it as a product row.
			TextView tv = new TextView(activity.getApplicationContext());
			tv.setText(category.categoryName);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(10, 10, 10, 10);
			tv.setTextColor(0xFF333333);
			return tv;
		}
	}

}
