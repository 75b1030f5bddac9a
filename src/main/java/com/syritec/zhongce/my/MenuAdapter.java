/*
 * Builds MyShopActivity's menu rows, one per tabLabels entry, each a white TextView showing the
 * label with the icon of the same index in menuIcons at its left. Both arrays are read at the same
 * position, so menuIcons must be at least as long as tabLabels.
 */
package com.syritec.zhongce.my;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.zhongce.R;

class MenuAdapter extends BaseAdapter {
	Context context;
	final MyShopActivity activity;

	public MenuAdapter(MyShopActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return activity.tabLabels.length;
	}

	@Override
	public Object getItem(int position) {
		return activity.tabLabels[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = View.inflate(activity.getApplicationContext(),
					R.layout.list_item, null);
		} else {
			view = convertView;
		}

		// Assumes the root of the list_item layout is itself a TextView.
		TextView tv = (TextView) view;

		tv.setText(activity.tabLabels[position]);
		tv.setTextColor(Color.WHITE);
		tv.setCompoundDrawablePadding(9);
		Drawable drawable = context.getResources().getDrawable(
				activity.menuIcons[position]);
		// setCompoundDrawables draws the icon within its bounds, so they are set to its minimum
		// size; without them the icon has no size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv.setCompoundDrawables(drawable, null, null, null);

		return view;
	}

}
