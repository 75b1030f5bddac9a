/*
 * Handles a choice in SupplierActivity's type list. It shows the chosen name in selectTextView and
 * closes the popup if there is one. It then either opens StoreSearchActivity with the box's text
 * under text and search set to 1 and finishes, or restarts the goods search from page 1.
 */
package com.syritec.zhongce.supplier;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SupplierSearchTypeClickListener implements AdapterView.OnItemClickListener {
    final SupplierActivity activity;
    SupplierSearchTypeClickListener(SupplierActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view,
            int position, long id) {
        activity.selectTextView.setText(SupplierActivity.typeNames[position]);
        if (activity.selectPopup != null)
            activity.selectPopup.dismiss();
        if (SupplierActivity.typeNames[position] == "") {
            Intent intent = new Intent(this.activity,
                    StoreSearchActivity.class);
            if (activity.searchEdit.getText().toString() != null) {
                intent.putExtra("search", 1);
                intent.putExtra("text",
                        activity.searchEdit.getText().toString());
            }
            activity.startActivity(intent);
            activity.finish();
        } else {
            activity.noDataView.setVisibility(View.GONE);
            activity.loadingView.setVisibility(View.VISIBLE);
            // Unlike the keyboard search, this path does not clear selectedProducts, and
            // searchCondition keeps whatever value it last had.
            activity.productList.clear();
            activity.totalCount = 0;
            activity.pageNumber = "1";
            activity.requestGoodsList();
        }
    }
}
