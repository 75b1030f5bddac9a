/*
 * Turns grid click positions into positions of the caller's adapter before calling the caller's
 * listener.
 */
package com.syritec.zhongce.widget;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes a GridViewWithHeaderAndFooter item click on with the header cells taken off its
 * position; clicks on header cells go nowhere.
 */
class HeaderGridClickListener implements AdapterView.OnItemClickListener {

	final GridViewWithHeaderAndFooter grid;
	final AdapterView.OnItemClickListener listener;

	HeaderGridClickListener(GridViewWithHeaderAndFooter grid, AdapterView.OnItemClickListener listener) {
		this.grid = grid;
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: one header in a 2-column grid takes 2 cells, so a click at position 5 reaches
		// the listener as 3; the id is passed on unchanged.
		int headerCells = grid.headerAdapter == null ? 0 : grid.headerAdapter.getHeadersCount();
		if (position >= headerCells) {
			listener.onItemClick(parent, view, position - headerCells, id);
		}
	}
}
