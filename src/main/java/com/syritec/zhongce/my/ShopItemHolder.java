/*
 * Caches the logo, name, address and phone views of a provider_shop_item row and sets itself as
 * the row's tag, which CollectionAdapter reads back to reuse the holder; that adapter puts the
 * Detail's url in addressTv and its description in phoneTv.
 */
package com.syritec.zhongce.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritec.zhongce.R;

class ShopItemHolder {
	ImageView logoImageView;
	TextView nameTv;
	TextView addressTv;
	TextView phoneTv;
	final CollectionAdapter owner;

	public ShopItemHolder(CollectionAdapter owner, View convertView) {
		this.owner = owner;
		logoImageView = (ImageView) convertView
				.findViewById(R.id.logo_iv);
		nameTv = (TextView) convertView.findViewById(R.id.name_tv);
		addressTv = (TextView) convertView.findViewById(R.id.address_tv);
		phoneTv = (TextView) convertView.findViewById(R.id.phone_tv);
		convertView.setTag(this);
	}
}
