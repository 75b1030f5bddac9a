/*
 * Lists shops from StoreSearchActivity.shopItems, each entry read as a Reply. An entry whose title
 * is "-1" becomes a plain centered TextView showing its content; any other entry fills a
 * store_list_item row with author as the name and date loaded by Picasso as the logo. Rows are
 * reused through a StoreViewHolder tag.
 */
package com.syritec.zhongce.supplier;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Reply;
import com.squareup.picasso.Picasso;

class StoreListAdapter extends BaseAdapter {
	final StoreSearchActivity activity;

	StoreListAdapter(StoreSearchActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.shopItems.size();
	}

	@Override
	public Object getItem(int item) {
		return activity.shopItems.get(item);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup list) {
		// The cast means every entry in shopItems has to be a Reply, or getView throws
		// ClassCastException.
		Reply s = (Reply) activity.shopItems.get(position);
		if (!"-1".equals(s.title)) {
			View contentView;
			StoreViewHolder holder;
			if (convertView == null) {
				contentView = View.inflate(activity, R.layout.store_list_item,
						null);

				holder = new StoreViewHolder(this, contentView);
			} else {
				contentView = convertView;
				holder = (StoreViewHolder) contentView.getTag();
				// A recycled view can be one of the untagged text rows; its null tag leads to a
				// fresh row.
				if (null == holder) {
					contentView = View.inflate(activity,
							R.layout.store_list_item, null);

					holder = new StoreViewHolder(this, contentView);
				}
			}

			holder.titleText.setText(s.author);
			// The logo is scaled to logoWidth by logoHeight and center-cropped, with the same icon
			// shown while loading and on error.
			Picasso.with(activity.context)
					.load(s.date)
					.resize(activity.logoWidth, activity.logoHeight)
					.centerCrop().placeholder(R.drawable.icon_me_logo)
					.error(R.drawable.icon_me_logo).into(holder.imageView);
			return contentView;
		} else {
			TextView tv = new TextView(activity);
			tv.setText(s.content);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(10, 10, 10, 10);
			tv.setTextColor(0xFF333333);
			return tv;
		}
	}

}
