package com.syritec.zhongce.supplier;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.syritec.zhongce.R;
import com.syritec.zhongce.model.SupplierProduct;
import com.syritec.zhongce.util.PercentFormatter;
import com.squareup.picasso.Picasso;

class SupplierProductAdapter extends BaseAdapter {
    final SupplierActivity activity;

    SupplierProductAdapter(SupplierActivity activity) {
        this.activity = activity;
    }

    public int getCount() {
        return activity.productList.size();
    }

    public Object getItem(int paramInt) {
        return activity.productList.get(paramInt);
    }

    public long getItemId(int paramInt) {
        return paramInt;
    }

    public View getView(int paramInt, View paramView,
            ViewGroup paramViewGroup) {
        SupplierProduct localProductItem2 = (SupplierProduct) activity.productList
                .get(paramInt);
        ProductViewHolder localProductViewHolder;
        if (paramView == null) {
            paramView = View.inflate(activity.getApplicationContext(),
                    R.layout.provide_grvid, null);
            localProductViewHolder = new ProductViewHolder(this, paramView);
        } else {
            localProductViewHolder = (ProductViewHolder) paramView.getTag();
        }
        localProductViewHolder.thumbnail.setAdjustViewBounds(true);
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
                activity.gridView
                        .getColumnWidthCompatible(),
                activity.gridView
                        .getColumnWidthCompatible());
        localLayoutParams.setMargins(1, 5, 1, 5);
        localProductViewHolder.thumbnail.setLayoutParams(localLayoutParams);
        Picasso.with(activity.getApplicationContext()).load(""+localProductItem2.imageUrl).placeholder(R.drawable.pinpai_small).error(R.drawable.pinpai_small)
        .resize(this.activity.gridView.getColumnWidthCompatible(), this.activity.gridView.getColumnWidthCompatible()).into(localProductViewHolder.thumbnail, new ProductImageCallback(this));

        localProductViewHolder.titleView.setText(localProductItem2.productName);
        localProductViewHolder.brokerageView.setText(""
                + PercentFormatter.fromPercent(localProductItem2.price));
        localProductViewHolder.subtitleView.setText(""
                + PercentFormatter.fromPercent(localProductItem2.brokerage));

        if ("0".equals(localProductItem2.added)) {
            localProductViewHolder.selectIcon.setTag(localProductItem2);
            localProductViewHolder.selectIcon.setVisibility(View.VISIBLE);
            localProductViewHolder.selectedIcon.setVisibility(View.GONE);
        } else {
            localProductViewHolder.selectedIcon.setTag(localProductItem2);
            localProductViewHolder.selectedIcon.setVisibility(View.VISIBLE);
            localProductViewHolder.selectIcon.setVisibility(View.GONE);
        }

        localProductViewHolder.selectIcon
                .setOnClickListener(new ProductSelectClickListener(this));
        localProductViewHolder.selectedIcon
                .setOnClickListener(new ProductSelectedClickListener(this));
        return paramView;
    }
}
