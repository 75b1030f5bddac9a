/*
 * Handles a pick in StoreSearchActivity's search-type popup. The chosen name is shown on the
 * selector and the popup closed; picking the 商品 entry hands the current query to SupplierActivity
 * and closes this screen, and any other pick reloads the shop list.
 */
package com.syritec.zhongce.supplier;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class StoreSearchItemClickListener implements AdapterView.OnItemClickListener {
	final StoreSearchActivity activity;

	StoreSearchItemClickListener(StoreSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		activity.selectView.setText(StoreSearchActivity.typeNames[position]);
		if (activity.popupWindow != null) {
			activity.popupWindow.dismiss();
		}

		if (StoreSearchActivity.typeNames[position] == "商品") {
			Intent intent = new Intent(activity, SupplierActivity.class);
			if (activity.searchEdit.getText().toString() != null) {
				intent.putExtra("search", 1);
				intent.putExtra("text", activity.searchEdit.getText()
						.toString());
			}
			intent.putExtra("control", 1);
			activity.startActivity(intent);
			activity.finish();
		} else {
			// The list, total and page are reset before requestStoreList, so the request starts
			// from page "1" with an empty list and a zero total.
			activity.noDataView.setVisibility(View.GONE);
			activity.loadingView.setVisibility(View.VISIBLE);
			activity.shopItems.clear();
			activity.totalCount = 0;
			activity.pageNum = "1";
			activity.requestStoreList();
		}
	}
}
