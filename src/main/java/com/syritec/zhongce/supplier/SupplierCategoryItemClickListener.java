/*
 * Applies a category picked in SupplierActivity's assortment popup: it closes the popup, stores
 * the chosen id, empties the product and selection lists, resets the count to 0 and the page to
 * "1", shows the loading view and requests the goods list again.
 */
package com.syritec.zhongce.supplier;

import android.view.View;
import android.widget.AdapterView;

class SupplierCategoryItemClickListener implements AdapterView.OnItemClickListener {
    final SupplierActivity activity;

    SupplierCategoryItemClickListener(SupplierActivity activity) {
        this.activity = activity;
    }

    /**
     * The position indexes categoryIds, so that list must line up with the popup's rows.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        activity.assortmentPopup.dismiss();
        // The cast is needed because categoryIds hands back Object; any entry that is not a String
        // fails here with ClassCastException.
        activity.categoryId = (String) activity.categoryIds.get(position);
        activity.noDataView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.productList.clear();
        activity.selectedProducts.clear();
        activity.totalCount = 0;
        activity.pageNumber = "1";
        activity.requestGoodsList();
    }
}
