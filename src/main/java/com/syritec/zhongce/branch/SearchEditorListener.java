/*
 * On the keyboard's search action, stores the typed text as the activity's search condition,
 * clears the list, total and page number, and requests page one.
 */
package com.syritec.zhongce.branch;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

class SearchEditorListener implements TextView.OnEditorActionListener {
	private final EditText searchText;
    final BranchOfficeActivity activity;
    
	SearchEditorListener(BranchOfficeActivity activity, EditText etSearch) {
		this.activity = activity;
		searchText = etSearch;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId,
			KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.searchCondition = searchText.getText().toString();
            
            activity.branches.clear();
            activity.adapter.notifyDataSetChanged();
            activity.totalRecords = 0;
            activity.pageNum = "1";
            activity.requestBranches();
        }
		
		// Returning false leaves the action unconsumed, so the editor's default handling still
		// runs.
		return false;
	}

}
