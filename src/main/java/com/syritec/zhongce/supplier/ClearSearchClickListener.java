/*
 * Clears SearchActivity's saved search history and then calls loadRecords with an empty string so
 * the shown records are rebuilt after the clear.
 */
package com.syritec.zhongce.supplier;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
	final SearchActivity activity;

	ClearSearchClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.clearHistory();
		activity.loadRecords("");
	}
}
