/*
 * Adapter over a fixed list of prebuilt row views: the count, items and views come straight from
 * rows. Changing rows needs notifyDataSetChanged before the list shows the change.
 */
package com.syritec.zhongce.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Lists the level screen's rows, each already built as a view (one per business and its
 * clearing fees, from MyLevelActivity.buildLevelRows).
 */
class LevelAdapter extends BaseAdapter {
	final Context context;
	final List<View> rows;

	LevelAdapter(Context context, List<View> rows) {
		this.context = context;
		this.rows = rows;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not stay with a row when rows changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each row is its own view, so convertView is never reused.
		return rows.get(position);
	}
}
