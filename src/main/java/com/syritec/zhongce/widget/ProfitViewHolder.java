/*
 * Caches the child views of one profit_item row and stores itself as the row's tag. ProfitAdapter
 * can then rebind a recycled row through getTag without repeating the findViewById lookups.
 */
package com.syritec.zhongce.widget;

import android.view.View;
import android.widget.TextView;

import com.syritec.zhongce.R;

class ProfitViewHolder {
	
	final ProfitAdapter adapter ;
	RoundImageView photo ;
	TextView name ;
	TextView phone ;
	TextView directShop ;
	TextView indirectShop ;
	TextView benefitDesc ;
	TextView profitTypeName ;
	TextView benefitTime ;
	
	public ProfitViewHolder(ProfitAdapter adapter, View view){
		this.adapter = adapter;
		photo = (RoundImageView)view.findViewById(R.id.user_photo_riv);
		name = (TextView)view.findViewById(R.id.name_tv);
		phone = (TextView)view.findViewById(R.id.phone_tv);
		directShop = (TextView)view.findViewById(R.id.direct_shop_tv) ;
		indirectShop = (TextView)view.findViewById(R.id.indirect_shop_tv);
		benefitDesc = (TextView)view.findViewById(R.id.benefit_desc_tv);	
		profitTypeName = (TextView)view.findViewById(R.id.profit_type_name_tv);
		benefitTime = (TextView)view.findViewById(R.id.benefit_time_tv);
		// ProfitAdapter treats a view that lacks this tag as not reusable and replaces it.
		view.setTag(this);
	}
	
}
