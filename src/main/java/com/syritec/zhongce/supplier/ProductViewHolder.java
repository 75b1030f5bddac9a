/*
 * Caches the child views of one provide_grvid grid cell so the product adapter can rebind a
 * recycled cell without looking up its views again. The constructor finds each view once and
 * stores the holder as the cell's tag, which getView later reads back.
 */
package com.syritec.zhongce.supplier;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritec.zhongce.R;

class ProductViewHolder {
    final SupplierProductAdapter adapter;
    ImageView thumbnail;
    TextView titleView;
    TextView subtitleView;
    TextView brokerageView;
    ImageView selectIcon;
    ImageView selectedIcon;

    public ProductViewHolder(SupplierProductAdapter adapter, View view) {
        this.adapter = adapter;
        thumbnail = ((ImageView) view.findViewById(R.id.image_provide));
        titleView = ((TextView) view
                .findViewById(R.id.provide_textView_title));
        subtitleView = ((TextView) view
                .findViewById(R.id.provide_textView_title2));
        brokerageView = ((TextView) view
                .findViewById(R.id.provide_textView_brokerage));
        selectIcon = ((ImageView) view
                .findViewById(R.id.provide_img_select));
        selectedIcon = ((ImageView) view
                .findViewById(R.id.provide_img_selected));
        // getView casts convertView.getTag() back to this type, so the cell view's own tag must
        // stay this holder; item tags go on the icon views instead.
        view.setTag(this);
    }
}
