/*
 * Only afterTextChanged acts. It runs on every change, including deletions and setText, and passes
 * the whole current text to SearchActivity.loadRecords, so an emptied box passes an empty string.
 */
package com.syritec.zhongce.supplier;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reloads the search history shown under the box with the records matching what is typed.
 */
class SearchTextWatcher implements TextWatcher {
	final SearchActivity activity;

	SearchTextWatcher(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.loadRecords(s.toString());
	}
}
