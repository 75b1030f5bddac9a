/*
 * Applies the search box text as a filter on a ProfitListView when the keyboard's search action
 * fires; other editor actions are ignored.
 */
package com.syritec.zhongce.income;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.syritec.zhongce.widget.ProfitListView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final IncomeSearchActivity activity;
    private final ProfitListView listView;
    private final EditText editText;

    SearchEditorActionListener(IncomeSearchActivity activity, ProfitListView listView, EditText editText) {
        this.activity = activity;
        this.listView = listView;
        this.editText = editText;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            listView.applyFilter(editText.getText().toString());
        }
        // Returning false leaves the event unconsumed, so the system still runs its default
        // handling for the action.
        return false;
    }
}
