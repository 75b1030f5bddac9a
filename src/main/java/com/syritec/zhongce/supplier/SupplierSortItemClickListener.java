package com.syritec.zhongce.supplier;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SupplierSortItemClickListener implements AdapterView.OnItemClickListener {
    final SupplierActivity activity;
    SupplierSortItemClickListener(SupplierActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view,
            int position, long paramLong) {
        activity.selectTextView.setText(SupplierActivity.defaultPair[position]);
        if (activity.selectPopup != null)
            activity.selectPopup.dismiss();
        if (SupplierActivity.defaultPair[position] == "") {
            Intent localIntent = new Intent(this.activity,
                    StoreSearchActivity.class);
            if (activity.searchEdit.getText().toString() != null) {
                localIntent.putExtra("search", 1);
                localIntent.putExtra("text",
                        activity.searchEdit.getText().toString());
            }
            activity.startActivity(localIntent);
            activity.finish();
        } else {
            activity.noDataView.setVisibility(View.GONE);
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.productList.clear();
            activity.totalCount = 0;
            activity.pageNumber = "1";
            activity.requestGoodsList();
        }
    }
}
