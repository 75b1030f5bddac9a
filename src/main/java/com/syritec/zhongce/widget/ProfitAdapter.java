/*
 * Adapter over ProfitListView.items that renders two kinds of row. An item whose merLevel is "-1"
 * becomes a centered plain text row; ProfitLoadTask appends one as the loading row. Any other item
 * fills a recycled profit_item layout through ProfitViewHolder. Items are read straight from the
 * list view, so the adapter must be notified after that list changes.
 */
package com.syritec.zhongce.widget;

import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritec.zhongce.R;
import com.syritec.zhongce.util.Logger;
import com.syritec.zhongce.util.PercentFormatter;
import com.squareup.picasso.Picasso;

@SuppressWarnings("rawtypes")
class ProfitAdapter extends BaseAdapter {

	final ProfitListView listView ;
	
	ProfitAdapter(ProfitListView listView){
		this.listView = listView ;
	}
	
	@Override
	public int getCount() {
		return listView.items.size();
	}

	@Override
	public Object getItem(int pos) {
		return listView.items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		ProfitItem item = (ProfitItem)listView.items.get(pos);
		// The text row is built fresh each time and never reuses convertView, since it has no
		// holder.
		if("-1".equals(item.merLevel)){
			TextView label = new TextView(listView.context);
			label.setText(item.merName);
			label.setGravity(Gravity.CENTER);
			label.setPadding(10, 10, 10, 10);
			label.setTextColor(0xFF333333);
			view = label ;
		}else{
			ProfitViewHolder holder = null ;
			if(view==null){
				view = View.inflate(listView.context, R.layout.profit_item, null);
				holder = new ProfitViewHolder(this, view);
			} else {
				holder = (ProfitViewHolder)view.getTag();
				// A recycled view without a holder tag is the plain text row, which has no
				// profit_item children, so a new layout is inflated instead.
				if(holder==null){
					view = View.inflate(listView.context, R.layout.profit_item, null);
					holder = new ProfitViewHolder(this, view);
				}
			}
			// Blanks null fields in the item itself so the name line never shows "null". For
			// example, a null level and the name "A" give " A".
			if(item.merLevel==null) item.merLevel = "";
			if(item.merName==null) item.merName ="";
			holder.name.setText(new StringBuilder().append(item.merLevel).append(" ").append(item.merName).toString());
			holder.phone.setText(item.merMobile);
			// Amounts go through PercentFormatter.fromPercent and are shown in red through the
			// HTML font tag.
			holder.directShop.setText(Html.fromHtml(
					new StringBuilder().append(item.incomeName)
					.append(" ").append("<font color=\"#ff6766\">")
					.append(PercentFormatter.fromPercent(item.incomeAmts))
					.append("</font>").toString()));
			holder.indirectShop.setText(Html.fromHtml(
					new StringBuilder().append(item.benefitName)
					.append(" ").append("<font color=\"#ff6766\">")
					.append(PercentFormatter.fromPercent(item.benefitAmts))
					.append("</font>").toString()));
			String shopLogoPath = item.shopLogoPath ;
			Logger.log("shop_logo_path:" + shopLogoPath);
			Picasso.with(listView.context).load(shopLogoPath)
					.placeholder(R.drawable.pinpai_small)
					.error(R.drawable.pinpai_small)
					.into(holder.photo);
			holder.benefitDesc.setText(item.benefitDesc);
			holder.profitTypeName.setText(item.profitTypeName);
			holder.benefitTime.setText(item.benefitTime);
		}
		return view;
	}
}
