/*
 * Feeds MyCollectionActivity's favourites list straight from the activity's shops list, so the
 * count and every row follow that list as it stands when the list draws. A Detail whose id is not
 * "-1" gets a provider_shop_item row, with a ShopItemHolder caching its views and Picasso loading
 * the icon at the activity's drawableWidth by drawableHeight; a Detail whose id is "-1" gets a
 * plain centred TextView showing its name.
 */
package com.syritec.zhongce.my;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Detail;
import com.squareup.picasso.Picasso;

/**
 * 
 * 我的收藏列表视图适配
 * 
 */
class CollectionAdapter extends BaseAdapter {

	Context context;
	final MyCollectionActivity activity;

	public CollectionAdapter(MyCollectionActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {

		return activity.shops.size();
	}

	@Override
	public Object getItem(int position) {

		return activity.shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final Detail detail = (Detail) activity.shops.get(position);
		// The "-1" id marks a text-only row instead of a shop row.
		if (!"-1".equals(detail.id)) {
			ShopItemHolder holder;
			if (convertView == null) {
				view = View.inflate(activity.getApplicationContext(),
						R.layout.provider_shop_item, null);
				holder = new ShopItemHolder(this, view);
			} else {
				view = convertView;
				holder = (ShopItemHolder) convertView.getTag();
				// A recycled view without a holder is the bare TextView built below for a "-1"
				// row, so a fresh shop row is inflated in its place.
				if (null == holder) {
					view = View.inflate(activity.getApplicationContext(),
							R.layout.provider_shop_item, null);
					holder = new ShopItemHolder(this, view);
				}
			}

			holder.nameTv.setText(detail.name);
			holder.addressTv.setText(detail.url);
			holder.phoneTv.setText(detail.description);
			// Concatenation turns a null icon into the text "null" rather than passing null to
			// load; a failed load shows icon_me_logo.
			Picasso.with(activity.getApplicationContext())
					.load("" + detail.icon)
					.resize(activity.drawableWidth, activity.drawableHeight)
					.centerCrop()
					.placeholder(R.drawable.icon_me_logo)
					.error(R.drawable.icon_me_logo)
					.into(holder.logoImageView);
		} else {
			// Built fresh each time rather than reused from convertView.
			TextView textView = new TextView(context);
			view = textView;
			textView.setText(detail.name);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(10, 10, 10, 10);
			textView.setTextColor(0xFF333333);
		}
		return view;
	}

}
