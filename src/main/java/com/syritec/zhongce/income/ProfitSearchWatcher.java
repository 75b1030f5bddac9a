/*
 * Filters the profit list as the user types: after every edit, the box's full text, empty
 * included, goes to applyFilter untrimmed.
 */
package com.syritec.zhongce.income;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.syritec.zhongce.widget.ProfitListView;

/**
 * Reloads the profit list filtered by the text typed in the search box.
 */
class ProfitSearchWatcher implements TextWatcher {
    final IncomeSearchActivity activity;
    private final ProfitListView listView;
    private final EditText editText;

    ProfitSearchWatcher(IncomeSearchActivity activity, ProfitListView listView, EditText editText) {
        this.activity = activity;
        this.listView = listView;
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
        // Unlike the broker watcher, this applies a filter rather than reloading; the two other
        // callbacks stay empty because only the final text is used.
        listView.applyFilter(editText.getText().toString());
    }
}
