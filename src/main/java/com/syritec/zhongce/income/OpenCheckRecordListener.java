/*
 * Opens CheckRecordActivity for a row's item, passing its accountType under account_type; the
 * listener keeps the item it was built with, so each row opens its own records.
 */
package com.syritec.zhongce.income;

import android.content.Intent;
import android.view.View;

class OpenCheckRecordListener implements View.OnClickListener {
    final IncomeAdapter adapter;
    private final IncomeItem item;

    OpenCheckRecordListener(IncomeAdapter adapter, IncomeItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, CheckRecordActivity.class);
        intent.putExtra("account_type", item.accountType);
        adapter.activity.startActivity(intent);
    }
}
