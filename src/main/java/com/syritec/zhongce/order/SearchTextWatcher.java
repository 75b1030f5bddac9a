/*
 * Order search box watcher: only afterTextChanged acts, sending the trimmed text to
 * resultList.applyCondition.
 */
package com.syritec.zhongce.order;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Order search box: each change of a non-empty text asks the result list for the first page of
 * orders matching it.
 */
class SearchTextWatcher implements TextWatcher {
	final OrderSearchActivity activity;
	private final EditText editText;

	SearchTextWatcher(OrderSearchActivity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String keyword = editText.getText().toString().trim();
		// Empty or all-space text is ignored, so clearing the box leaves the last results on
		// screen.
		if (keyword.length() > 0) {
			activity.resultList.applyCondition(keyword);
		}
	}
}
