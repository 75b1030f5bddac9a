/*
 * Reads SearchActivity's static array rather than any instance data, so every SearchTypeAdapter
 * shows the same rows. Rows are inflated from list_item with the activity's application context,
 * and the stored context is not used here.
 */
package com.syritec.zhongce.supplier;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.zhongce.R;

/**
 * Lists the static SearchActivity.typeNames, one row per entry.
 */
class SearchTypeAdapter extends BaseAdapter {
	final SearchActivity activity;
	Context context;

	public SearchTypeAdapter(SearchActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return SearchActivity.typeNames.length;
	}

	@Override
	public Object getItem(int position) {
		return SearchActivity.typeNames[position];
	}

	@Override
	public long getItemId(int id) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result;
		// A recycled row is reused without inflating. Only its text and white colour are reset,
		// which is all a row holds.
		if (convertView == null) {
			result = View.inflate(activity.getApplicationContext(),
					R.layout.list_item, null);
		} else {
			result = convertView;
		}

		// The cast needs list_item's root view to be a TextView.
		TextView tv = (TextView) result;

		tv.setText(SearchActivity.typeNames[position]);
		tv.setTextColor(0xFFFFFFFF);
		return result;
	}
}
