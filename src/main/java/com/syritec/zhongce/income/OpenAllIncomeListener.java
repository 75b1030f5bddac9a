/*
 * Opens AllIncomeActivity for a row's item, passing a type extra of 0 or 1 chosen from the item's
 * totalAmountName.
 */
package com.syritec.zhongce.income;

import android.content.Intent;
import android.view.View;

/**
 * Each instance keeps the item it was built with, so every row opens for its own entry.
 */
class OpenAllIncomeListener implements View.OnClickListener {
    final IncomeAdapter adapter;
    private final IncomeItem item;

    OpenAllIncomeListener(IncomeAdapter adapter, IncomeItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, AllIncomeActivity.class);
        intent.putExtra("type", item.totalAmountName.contains("") ? 0 : 1);
        adapter.activity.startActivity(intent);
    }
}
