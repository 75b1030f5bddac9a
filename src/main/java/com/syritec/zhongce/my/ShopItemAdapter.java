/*
 * Feeds the activity's goodsList into a list view, reading the list directly on every call so it
 * shows the current contents. Entries whose productId is "-1" render as a plain centred line of
 * text. All other entries use the goodlist_item_new layout through GoodViewHolder, filled with a
 * type badge, name, stock, sales, prices and image. Each goods row wires its share, edit, delete
 * and off-shelf controls to listeners that hold this adapter, which is how they reach the
 * activity.
 */
package com.syritec.zhongce.my;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syritec.zhongce.R;
import com.syritec.zhongce.model.GoodsItem;
import com.syritec.zhongce.util.Logger;
import com.syritec.zhongce.util.PercentFormatter;
import com.squareup.picasso.Picasso;

class ShopItemAdapter extends BaseAdapter{
		final MyShopActivity activity;

		public ShopItemAdapter(MyShopActivity activity){
			this.activity = activity;
		}
		@Override
		public int getCount() {
			return activity.goodsList.size();
		}
		@Override
		public Object getItem(int position) {
			return activity.goodsList.get(position);
		}
		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so ids cannot tell rows apart.
			return 0;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final GoodsItem goods=(GoodsItem) activity.goodsList.get(position);
			if(!"-1".equals(goods.productId)){
				GoodViewHolder holder=null;
				if (convertView == null) {
					convertView =View.inflate(activity, R.layout.goodlist_item_new,null);
					holder=new GoodViewHolder(this, convertView);
				} else {
					holder =(GoodViewHolder) convertView.getTag();
					// A recycled view may be a separator TextView, which carries no holder tag, so
					// a fresh layout is inflated instead of reusing it.
					if(holder == null){
						convertView =View.inflate(activity, R.layout.goodlist_item_new,null);
						holder=new GoodViewHolder(this, convertView);
					}
				}
				// typeIndex must parse as an integer within the bounds of goodsTypeLabels, or this throws.
				// Indexes 0 and 2 get the first badge and 1 and 3 the second; any other index
				// keeps the recycled view's background.
				int index=Integer.valueOf(goods.typeIndex);
				holder.goodTypeTv.setText(MyShopActivity.goodsTypeLabels[index]);
				if(index==0){
					holder.goodTypeTv.setBackgroundResource(R.drawable.supplier);
				}else if(index==1){
					holder.goodTypeTv.setBackgroundResource(R.drawable.supplier_2);
				}else if(index==2){
					holder.goodTypeTv.setBackgroundResource(R.drawable.supplier);
				}else if(index==3){
					holder.goodTypeTv.setBackgroundResource(R.drawable.supplier_2);
				}
				holder.goodNameTv.setText(goods.name);
				holder.stockTv.setText(goods.num);
				holder.salesNumberTv.setText(goods.sales);
				holder.priceTv.setText("售价："+"￥"+PercentFormatter.fromPercent(goods.price));
				holder.commissionTv.setText("佣金："+"￥"+PercentFormatter.fromPercent(goods.brokerage));
				// fit() sizes the image to the ImageView, and the same placeholder drawable covers
				// both loading and failure.
				Picasso.with(activity.getApplicationContext()).load(goods.picPath).placeholder(R.drawable.pinpai_small).error(R.drawable.pinpai_small).fit().into(holder.goodImageView);
				Logger.info("abc",goods.picPath+"1");
				final ImageView image=holder.goodImageView;
				// The listeners are created anew on each bind, so they capture this row's position
				// and goods rather than those of the view's previous row.
				holder.shareLayout.setOnClickListener(new GoodsShareClickListener(this,image,goods));
				holder.editLayout.setOnClickListener(new EditClickListener(this,goods));
				holder.removeLayout.setOnClickListener(new DeleteClickListener(this,position,goods));
				holder.undercarriageLayout.setOnClickListener(new OffShelfClickListener(this,position,goods));
			}else{
				// 分隔项：只显示一行文字
				TextView textView=new TextView(activity.getApplicationContext());
				convertView=textView;
				textView.setText(goods.name);
				textView.setGravity(Gravity.CENTER);
				textView.setPadding(10, 10, 10, 10);
				textView.setTextColor(0xff333333);
			}
			return convertView;
		}
	}
