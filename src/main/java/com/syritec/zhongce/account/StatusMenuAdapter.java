/*
 * Fills a menu list with one white TextView row per entry of activity.tabTitles, each with the
 * icon at the same index of activity.tabIcons to its left.
 */
package com.syritec.zhongce.account;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.zhongce.R;

class StatusMenuAdapter extends BaseAdapter {
	final AccountActivity activity;
	
	public StatusMenuAdapter(AccountActivity activity,
			Context context) {
		this.activity=activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return activity.tabTitles.length;
	}

	@Override
	public Object getItem(int position) {
		return activity.tabTitles[position];
	}

	@Override
	public long getItemId(int position) {
		// Every row reports the id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused, so only a fresh one is inflated, and its root must be a
		// TextView.
		if (view == null) {
			view = View.inflate(
					activity.getApplicationContext(),
					R.layout.list_item, null);
		}
		TextView text = (TextView) view;
		text.setText(activity.tabTitles[position]);
		text.setTextColor(Color.WHITE);
		// The padding between icon and text is 9 pixels.
		text.setCompoundDrawablePadding(9);
		Drawable drawable = context.getResources()
				.getDrawable(activity.tabIcons[position]);
		// setCompoundDrawables draws only within the bounds set here, so the icon is given its
		// minimum width and height.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		text.setCompoundDrawables(drawable, null, null, null);
		return view;
	}

	Context context;
}
