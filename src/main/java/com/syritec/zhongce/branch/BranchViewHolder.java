/*
 * Caches a branch row's child views, found once in the inflated layout, and stores itself as the
 * row's tag. BranchAdapter reads that tag back to rebind recycled rows without repeating the
 * lookups.
 */
package com.syritec.zhongce.branch;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritec.zhongce.R;
import com.syritec.zhongce.widget.RoundImageView;

class BranchViewHolder {
    RoundImageView photoView;
    TextView levelView;
    TextView nameView;
    TextView phoneView;
    ImageView dialIcon;
    TextView directShopView;
    TextView indirectShopView;
    
    final BranchAdapter adapter;
	
	public BranchViewHolder(BranchAdapter branchAdapter, View convertView) {
		this.adapter = branchAdapter;

		this.photoView = (RoundImageView) convertView
				.findViewById(R.id.user_photo_riv); // logo
		this.levelView = (TextView) convertView
				.findViewById(R.id.level_tv); // 商户等级
		this.nameView = (TextView) convertView
				.findViewById(R.id.name_tv); // 商户名称
		this.phoneView = (TextView) convertView
				.findViewById(R.id.phone_tv); // 联系电话
		this.dialIcon = (ImageView) convertView
				.findViewById(R.id.dial_phone_iv); // 拨号按钮
		this.directShopView = (TextView) convertView
				.findViewById(R.id.direct_shop_tv); // 直营商户数量
		this.indirectShopView = (TextView) convertView
				.findViewById(R.id.indirect_shop_tv); // 非直营商户数量
		
		// getView finds this holder through the tag; a view without a tag is treated as not
		// reusable and is inflated again.
		convertView.setTag(this);
	}

}
