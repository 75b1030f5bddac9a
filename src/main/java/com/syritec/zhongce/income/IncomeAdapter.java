/*
 * Fills each row of the income list from IncomeActivity.incomeItems, read live through the
 * activity, so count and contents follow whatever refreshViews last announced. getView reuses
 * convertView, sets the texts and the visibility of the detail and verified-amount parts, and
 * attaches click listeners that carry the row's item to the all-income, check-record and cash
 * screens.
 */
package com.syritec.zhongce.income;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.zhongce.R;
import com.syritec.zhongce.util.PercentFormatter;

class IncomeAdapter extends BaseAdapter {
    final IncomeActivity activity;

    IncomeAdapter(IncomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.incomeItems.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.incomeItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not stay tied to an item across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row keeps the visibility and listeners its previous item set, which is why
        // both branches below set every one of them.
        if (convertView == null) {
            convertView = View.inflate(activity.getApplicationContext(), R.layout.income_item, null);
        }
        final IncomeItem item = activity.incomeItems.get(position);

        if (item.totalAmountName.contains("") || item.totalAmountName.contains("")) {
            convertView.findViewById(R.id.detail).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.cash_goin).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.detail_ll).setOnClickListener(new OpenAllIncomeListener(this, item));

        } else {
            // Clearing the listener keeps a recycled row from opening the detail screen for an
            // earlier item.
            convertView.findViewById(R.id.detail_ll).setOnClickListener(null);
            convertView.findViewById(R.id.detail).setVisibility(View.GONE);
            convertView.findViewById(R.id.cash_goin).setVisibility(View.GONE);

        }

        ((TextView) convertView.findViewById(R.id.income_item_text_total)).setText(item.totalAmountName);
        ((TextView) convertView.findViewById(R.id.income_item_text_total_num)).setText("  " + PercentFormatter.fromPercent(item.totalAmount));
        ((TextView) convertView.findViewById(R.id.income_item_text)).setText(item.withdrawAmountName);
        ((TextView) convertView.findViewById(R.id.income_item_text_num)).setText("  " + PercentFormatter.fromPercent(item.withdrawAmount));

        // the verified-amount row is shown only when that amount is present
        if (item.verifiedAmount == null) {
            convertView.findViewById(R.id.shoukuan_item_text).setVisibility(View.GONE);
            convertView.findViewById(R.id.shoukuan_item_text_num).setVisibility(View.GONE);
            convertView.findViewById(R.id.shoukuan_item_text_get).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.shoukuan_item_text).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.shoukuan_item_text_num).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.shoukuan_item_text_get).setVisibility(View.VISIBLE);
        }

        ((TextView) convertView.findViewById(R.id.shoukuan_item_text)).setText("" + item.verifiedAmountName);
        ((TextView) convertView.findViewById(R.id.shoukuan_item_text_num)).setText("  " + PercentFormatter.fromPercent(item.verifiedAmount));
        // The check-record and cash listeners are attached on every row, whether or not their
        // views are visible.
        convertView.findViewById(R.id.shoukuan_item_text_get).setOnClickListener(new OpenCheckRecordListener(this, item));
        convertView.findViewById(R.id.income_item_text_get).setOnClickListener(new OpenCashListener(this, item));
        return convertView;
    }

}
