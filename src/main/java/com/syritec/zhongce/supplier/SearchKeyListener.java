/*
 * Runs a search when Enter is pressed in SearchActivity: it hides the keyboard, saves the trimmed
 * query to the history if it is new, then opens product results in SupplierActivity or shop
 * results in StoreSearchActivity, chosen by the selector text, and finishes the search screen.
 */
package com.syritec.zhongce.supplier;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchKeyListener implements View.OnKeyListener {
	final SearchActivity activity;

	SearchKeyListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		// Only the key-down half of Enter acts, so one press does not search twice.
		if (keyCode == KeyEvent.KEYCODE_ENTER
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(activity.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			if (activity.searchEdit.getText().toString().length() > 0) {
				if (!activity.hasRecord(activity.searchEdit.getText().toString().trim())) {
					activity.saveRecord(activity.searchEdit.getText().toString().trim());
					activity.loadRecords("");
				}
				// Any selector text other than "商品" leads to the shop search.
				if (activity.selectText.getText().toString().equals("商品")) {
					Intent intent = new Intent(activity,
							SupplierActivity.class);
					intent.putExtra("control", 1);
					intent.putExtra("search", 1);
					// The query sent here is the untrimmed text, while the saved record is the
					// trimmed one.
					intent.putExtra("text", activity.searchEdit.getText()
							.toString());
					activity.startActivity(intent);
					activity.finish();
				} else {
					Intent intent = new Intent(activity,
							StoreSearchActivity.class);
					intent.putExtra("search", 1);
					intent.putExtra("text", activity.searchEdit.getText()
							.toString());
					activity.startActivity(intent);
					activity.finish();
				}
			}
		}
		// Returning false leaves the event unconsumed, so the view still gets its normal Enter
		// handling.
		return false;
	}
}
