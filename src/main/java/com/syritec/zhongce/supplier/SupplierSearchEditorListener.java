/*
 * Reacts only to the keyboard's search action. It stores the typed text as the search condition,
 * resets SupplierActivity's list, selection, count and page to a first-page state, and requests
 * the goods list.
 */
package com.syritec.zhongce.supplier;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SupplierSearchEditorListener implements TextView.OnEditorActionListener {
    final SupplierActivity activity;
    SupplierSearchEditorListener(SupplierActivity activity) {
        this.activity = activity;
    }

    public boolean onEditorAction(TextView textView, int actionId,
            KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.searchCondition = textView.getText().toString();
            activity.noDataView.setVisibility(View.GONE);
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.productList.clear();
            activity.selectedProducts.clear();
            activity.totalCount = 0;
            activity.pageNumber = "1";
            activity.requestGoodsList();
        }

        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs after the search starts.
        return false;
    }
}
