/*
 * Loads one page of profit records for a ProfitListView. doInBackground calls
 * listView.fetchProfits. onPostExecute then runs on the UI thread: it checks the response code,
 * verifies the body's signature, updates the totals and next page number, appends items plus a
 * trailing loading row, and refreshes the views. The task shares loading, items, total, page and
 * hasMore with the list view; loading marks a next-page request whose loading row is still the
 * last item.
 */
package com.syritec.zhongce.widget;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ResponseResult;

public class ProfitLoadTask extends AsyncTask<Void, Void, ResponseResult>{

	final ProfitListView listView ;
	
	public ProfitLoadTask(ProfitListView listView){
		super();
		this.listView = listView ;
	}
	
	protected ResponseResult fetchProfits(Void... params) {
		return (ResponseResult)listView.fetchProfits();
	}
	
	protected void onPostExecute(ResponseResult res) {
		super.onPostExecute(res);
		// These three codes stop processing. Only 90009 also shows a toast, and a
		// LoginRedirectTask is posted to run after 2000 ms. The list and the loading indicator are
		// left unchanged.
		if("4135".equals(res.code)||
			"01015".equals(res.code)||
				"90009".equals(res.code)){
			if("90009".equals(res.code))
				listView.showToast("操作结果:"+res.error.getMessage());
			new Handler().postDelayed(new LoginRedirectTask(listView.getContext()), 2000);
			return ;
		}
		Object data = res.data;
		if(listView.loading){
			if(listView.items.isEmpty()){ // applyFilter已清空列表：丢弃过滤前申请的下一页
				listView.loading = false ;
				return ;
			}
			// Drops the trailing loading row added with the previous page, so items.size counts
			// real records only.
			listView.items.remove(listView.items.size()-1);
			listView.loading = false ;
		}
		JSONObject page = null ; String sign = null;
		if(data!=null){
			JSONObject ret = (JSONObject)data;
			Object body = ret.get("body");
			// A body that serializes as "[]" counts as empty and leaves items unchanged.
			if(body!=null && !"[]".equals(String.valueOf(body))){
				page = (JSONObject)body;
				sign = ret.getJSONObject("sign").getString("signData");
				String operKey = UserSession.getInstance().getOperKey();
				// The page is used only when signData equals the MD5 hex of the session's oper
				// key. Otherwise a toast reports the failure and nothing is added.
				if(Md5Util.md5Hex(operKey).equals(sign)){
					String total = page.getString("record_allnum");
					if(total!=null) listView.total = Integer.valueOf(total);
					// Stores the following page number as a string, so pageNum "3" gives "4".
					listView.page = String.valueOf(Integer.valueOf(page.getString("pageNum"))+1); 
					listView.totalMoneyView.setText(listView.formatMoney(page.getString("tot_income_amts")));
					listView.totalCashView.setText(listView.formatMoney(page.getString("tot_benefit_amts")));
					Object obj = page.get("profit_list");
					if(listView.total>0&&!"[]".equals(String.valueOf(obj))){
						JSONObject profits = (JSONObject)obj;
						// record is an array when record_num is above 1 and a single object
						// otherwise. Both shapes are parsed into the same fields.
						if(Integer.valueOf(profits.getString("record_num"))>1){
							JSONArray records = profits.getJSONArray("record");
							for(Object element:records){
								JSONObject profit = (JSONObject)element;
								ProfitItem item = new ProfitItem(listView, profit.getString("mer_level"));
								item.merName = profit.getString("mer_name");
								item.merMobile = profit.getString("mer_mobile");
								item.incomeName = profit.getString("income_name");
								item.incomeAmts = profit.getString("income_amts");
								item.benefitName = profit.getString("benefit_name");
								item.benefitAmts = profit.getString("benefit_amts");
								item.benefitDesc = profit.getString("benefit_desc");
								item.benefitTime = profit.getString("benefit_time");
								item.profitTypeName = profit.getString("profit_type_name");
								item.shopLogoPath = profit.getString("shop_logo_path");
								listView.items.add(item);
							}
						}else{
							JSONObject profit = profits.getJSONObject("record");
							ProfitItem item = new ProfitItem(listView, profit.getString("mer_level"));
							item.merName = profit.getString("mer_name");
							item.merMobile = profit.getString("mer_mobile");
							item.incomeName = profit.getString("income_name");
							item.incomeAmts = profit.getString("income_amts");
							item.benefitName = profit.getString("benefit_name");
							item.benefitAmts = profit.getString("benefit_amts");
							item.benefitDesc = profit.getString("benefit_desc");
							item.benefitTime = profit.getString("benefit_time");
							item.profitTypeName = profit.getString("profit_type_name");
							item.shopLogoPath = profit.getString("shop_logo_path");
							listView.items.add(item);
						}
					}
					// Example: total 25 with 20 items adds the loading row and sets hasMore. With
					// 25 items, hasMore becomes false.
					if(listView.items.size()< listView.total){
						listView.hasMore = true ;
						ProfitItem loadmore = new ProfitItem(listView, "-1");
						loadmore.merName = "加载中...";
						listView.items.add(loadmore);
					}else
						listView.hasMore = false ;
				}else 
					listView.showToast("签名失败！");
			}
		}
		// total keeps its previous value when no valid page arrived, so the empty view reflects
		// the last known count.
		if(listView.total==0) 
			listView.noDataView.setVisibility(View.VISIBLE);
		else 
			listView.noDataView.setVisibility(View.GONE);
		listView.loadingView.setVisibility(View.GONE);
		listView.adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// A next-page load skips loadingView, because the list's trailing loading row already
		// shows progress.
		if(!listView.loading)
			listView.loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	protected ResponseResult doInBackground(Void... params) {
		return fetchProfits(params);
	}
}
