/*
 * Looks up the child views of one manage_goods_item row once, so GoodsListAdapter can refill a
 * recycled row without repeating the findViewById calls. The constructor stores itself as the
 * row's tag, which is how the adapter later gets it back; a row built any other way carries no
 * holder.
 */
package com.syritec.zhongce.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritec.zhongce.R;

class GoodsViewHolder {
    final GoodsListAdapter adapter;
    TextView typeText;
    ImageView goodImage;
    TextView nameText;
    TextView stockText;
    TextView priceText;
    TextView commissionText;
    ImageView selectImage;
    ImageView statusImage;
    TextView statusHintText;
    View upDownLayout;

    public GoodsViewHolder(GoodsListAdapter adapter, View itemView) {
        this.adapter = adapter;
        this.typeText = (TextView) itemView.findViewById(R.id.type_tv);
        this.goodImage = (ImageView) itemView.findViewById(R.id.goodimage_iv);
        this.nameText = (TextView) itemView.findViewById(R.id.goodname_tv);
        this.priceText = (TextView) itemView.findViewById(R.id.price_tv);
        this.commissionText = (TextView) itemView.findViewById(R.id.commission_tv);
        this.selectImage = (ImageView) itemView.findViewById(R.id.select_iv);
        this.stockText = (TextView) itemView.findViewById(R.id.stock_tv);
        this.statusImage = (ImageView) itemView.findViewById(R.id.status_image_iv);
        this.statusHintText = (TextView) itemView.findViewById(R.id.status_hint_tv);
        this.upDownLayout = itemView.findViewById(R.id.up_down_process_ll);
        // getView reads this tag back from convertView and inflates a new row when it finds none.
        itemView.setTag(this);
    }
}
