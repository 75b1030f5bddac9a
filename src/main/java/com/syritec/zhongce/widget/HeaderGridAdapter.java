/*
 * Maps grid positions onto header rows and the wrapped adapter. numColumns is kept in step with
 * the grid, and the wrapped adapter's changes are relayed through a HeaderGridObserver.
 */
package com.syritec.zhongce.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * Wraps a grid's adapter so that each header view fills a whole row: a header takes the first
 * cell of its row and the other numColumns - 1 cells stay empty, then the wrapped items follow.
 * Used by HeaderGridView and GridViewWithHeaderAndFooter.
 */
class HeaderGridAdapter extends BaseAdapter {

	private final ArrayList<View> headers;
	private final ListAdapter adapter;
	private int numColumns = 1;

	HeaderGridAdapter(ArrayList<View> headers, ListAdapter adapter) {
		this.headers = headers;
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(new HeaderGridObserver(this));
		}
	}

	/**
	 * Non-positive or unchanged counts are ignored, so the repeated calls from onMeasure notify
	 * only when the count really changes.
	 */
	public void setNumColumns(int numColumns) {
		if (numColumns > 0 && this.numColumns != numColumns) {
			this.numColumns = numColumns;
			notifyDataSetChanged();
		}
	}

	int getHeadersCount() {
		// Example: 2 headers in a 3-column grid take 6 cells; position 3 is header 1, position 4
		// is one of its fillers, and position 6 is item 0 of the wrapped adapter.
		return headers.size() * numColumns;
	}

	@Override
	public int getCount() {
		return getHeadersCount() + (adapter == null ? 0 : adapter.getCount());
	}

	@Override
	public Object getItem(int position) {
		int headerCells = getHeadersCount();
		if (position < headerCells) {
			return position % numColumns == 0 ? headers.get(position / numColumns) : null;
		}
		return adapter.getItem(position - headerCells);
	}

	@Override
	public long getItemId(int position) {
		int headerCells = getHeadersCount();
		if (position < headerCells || adapter == null) {
			return -1;
		}
		return adapter.getItemId(position - headerCells);
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Header cells are never enabled, so not all items are.
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		int headerCells = getHeadersCount();
		return position >= headerCells && adapter.isEnabled(position - headerCells);
	}

	@Override
	public int getViewTypeCount() {
		return (adapter == null ? 1 : adapter.getViewTypeCount()) + 1;
	}

	@Override
	public int getItemViewType(int position) {
		int headerCells = getHeadersCount();
		if (position < headerCells) {
			// Header cells are kept out of view recycling, so a header or filler is never passed
			// to the wrapped adapter as a convertView.
			return IGNORE_ITEM_VIEW_TYPE;
		}
		return adapter.getItemViewType(position - headerCells);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int headerCells = getHeadersCount();
		if (position < headerCells) {
			if (position % numColumns == 0) {
				return headers.get(position / numColumns);
			}
			// the other cells of a header row: empty, as tall as the header
			View filler = new View(parent.getContext());
			filler.setVisibility(View.INVISIBLE);
			// A header that has not been laid out yet has height 0, so its fillers start with no
			// minimum height.
			filler.setMinimumHeight(headers.get(position / numColumns).getHeight());
			return filler;
		}
		return adapter.getView(position - headerCells, convertView, parent);
	}
}
