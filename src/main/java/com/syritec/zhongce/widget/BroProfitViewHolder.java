/*
 * Caches the child views of one profit_item row, so BroProfitListAdapter looks them up only once
 * per inflated row. The constructor stores the holder as the row's tag, and the adapter uses that
 * tag to find it again when the row is recycled.
 */
package com.syritec.zhongce.widget;

import android.view.View;
import android.widget.TextView;

import com.syritec.zhongce.R;

class BroProfitViewHolder {

    RoundImageView photo;

    TextView nameView;

    TextView benefitTimeView;

    TextView phoneView;

    TextView directShopView;

    TextView indirectShopView;

    TextView profitTypeView;

    TextView benefitDescView;

    final BroProfitListAdapter adapter;

    public BroProfitViewHolder(BroProfitListAdapter adapter, View convertView) {
        this.adapter = adapter;
        photo = (RoundImageView) convertView.findViewById(R.id.user_photo_riv);
        nameView = (TextView) convertView.findViewById(R.id.name_tv);
        phoneView = (TextView) convertView.findViewById(R.id.phone_tv);
        directShopView = (TextView) convertView.findViewById(R.id.direct_shop_tv);
        benefitTimeView = (TextView) convertView.findViewById(R.id.benefit_time_tv);
        indirectShopView = (TextView) convertView.findViewById(R.id.indirect_shop_tv);
        profitTypeView = (TextView) convertView.findViewById(R.id.profit_type_name_tv);
        benefitDescView = (TextView) convertView.findViewById(R.id.benefit_desc_tv);

        // Without this tag, a recycled row would return null from getTag and would be inflated
        // again.
        convertView.setTag(this);
    }

}
