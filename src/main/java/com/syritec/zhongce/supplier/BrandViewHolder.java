/*
 * Caches the widgets of one brand_product_item row: a category header with a more button and two
 * product slots, left and right, each with an item view, an image, a title, two text lines and a
 * status view. The constructor looks every view up once and tags the row with the holder, so
 * BrandProductAdapter can reuse a recycled row through getTag instead of searching its views
 * again.
 */
package com.syritec.zhongce.supplier;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syritec.zhongce.R;

class BrandViewHolder {
    TextView categoryTitle;
    LinearLayout moreLayout;

    View leftItem;
    ImageView leftImage;
    TextView leftTitle;
    TextView leftBrokerage;
    TextView leftPrice;
    TextView leftStatus;
    View rightItem;
    ImageView rightImage;
    TextView rightTitle;
    TextView rightBrokerage;
    TextView rightPrice;
    TextView rightStatus;
    final BrandProductAdapter owner;

    public BrandViewHolder(BrandProductAdapter owner, View contentView) {
        this.owner = owner;

        categoryTitle = (TextView) contentView
                .findViewById(R.id.category);
        moreLayout = (LinearLayout) contentView.findViewById(R.id.more);

        // Left-slot ids carry no suffix and right-slot ids end in 1; the adapter fills each slot
        // from its own product through this pairing.
        leftItem = contentView.findViewById(R.id.item_ll);
        rightItem = contentView.findViewById(R.id.item_ll1);

        leftImage = (ImageView) contentView
                .findViewById(R.id.image_provide);
        rightImage = (ImageView) contentView
                .findViewById(R.id.image_provide1);

        leftTitle = (TextView) contentView
                .findViewById(R.id.provide_textView_title);
        rightTitle = (TextView) contentView
                .findViewById(R.id.provide_textView_title1);

        leftBrokerage = (TextView) contentView
                .findViewById(R.id.provide_textView_brokerage);
        rightBrokerage = (TextView) contentView
                .findViewById(R.id.provide_textView_brokerage1);

        leftPrice = (TextView) contentView
                .findViewById(R.id.provide_textView_price);
        rightPrice = (TextView) contentView
                .findViewById(R.id.provide_textView_price1);

        leftStatus = (TextView) contentView
                .findViewById(R.id.provide_textView_status);
        rightStatus = (TextView) contentView
                .findViewById(R.id.provide_textView_status1);

        // Without this tag the adapter gets null from getTag on reuse and inflates a fresh row.
        contentView.setTag(this);
    }
}
