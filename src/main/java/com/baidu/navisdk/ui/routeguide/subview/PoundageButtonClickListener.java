/*
 * A click handler that keeps its panel and passes every tap on its view to the panel's
 * searchSpaceIfReady, with no view details passed along.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.view.View;

/**
 * The panel's poundage button: once a search has succeeded it repeats the last search.
 */
class PoundageButtonClickListener implements View.OnClickListener {

	final PoiSearchPanel panel;

	PoundageButtonClickListener(PoiSearchPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		panel.searchSpaceIfReady();
	}
}
