/*
 * Caches the seven TextViews of a CheckRecordAdapter row, looked up once by id, and stores itself
 * as the row's tag.
 */
package com.syritec.zhongce.widget;

import android.view.View;
import android.widget.TextView;

import com.syritec.zhongce.R;

class ItemViewHolder {
    final CheckRecordAdapter owner;
    TextView nameText;
    TextView phoneText;
    TextView directShopText;
    TextView directShopPhoneText;
    TextView indirectShopMoneyText;
    TextView indirectShopStatusText;
    TextView indirectShopTimeText;

    public ItemViewHolder(CheckRecordAdapter owner, View view) {
        this.owner = owner;
        nameText = (TextView) view.findViewById(R.id.name_tv);
        phoneText = (TextView) view.findViewById(R.id.phone_tv);
        directShopText = (TextView) view.findViewById(R.id.direct_shop_tv);
        directShopPhoneText = (TextView) view.findViewById(R.id.direct_shop_phone);
        indirectShopMoneyText = (TextView) view.findViewById(R.id.indirect_shop_money);
        indirectShopStatusText = (TextView) view.findViewById(R.id.indirect_shop_statu);
        indirectShopTimeText = (TextView) view.findViewById(R.id.indirect_shop_time);
        // Storing the holder in the tag lets a recycled row return it through getTag, which skips
        // the findViewById lookups on reuse.
        view.setTag(this);
    }
}
