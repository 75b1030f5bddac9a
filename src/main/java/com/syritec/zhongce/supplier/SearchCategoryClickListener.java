/*
 * Leaves the search screen for SupplierSearchCategory; finishing SearchActivity right after
 * starting the new screen keeps the search screen off the back stack.
 */
package com.syritec.zhongce.supplier;

import android.content.Intent;
import android.view.View;

class SearchCategoryClickListener implements View.OnClickListener {
	final SearchActivity activity;

	SearchCategoryClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SupplierSearchCategory.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
