/*
 * Registered on the wrapped adapter by HeaderGridAdapter's constructor, so a change there
 * refreshes the whole grid, header cells included.
 */
package com.syritec.zhongce.widget;

import android.database.DataSetObserver;

/**
 * Passes a change of the wrapped adapter's data on to the HeaderGridAdapter around it.
 */
class HeaderGridObserver extends DataSetObserver {

	final HeaderGridAdapter adapter;

	HeaderGridObserver(HeaderGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onChanged() {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onInvalidated() {
		adapter.notifyDataSetInvalidated();
	}
}
