/*
 * Runs NewAccountListView.getResponse off the main thread and applies the reply to that view's
 * fields on the main thread. Two flags on the view steer the work: loading marks a load-more whose
 * marker row must be removed, and waitingForMore marks a pull-to-refresh that must be ended on
 * refreshListView.
 */
package com.syritec.zhongce.widget;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.model.AccountItem;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ResponseResult;

/**
 * Loads one page of NewAccountListView's bills and adds its records to the list, as CheckRecordTask
 * does for the check records: the "loading more" row goes while loading and comes back while the
 * list holds fewer than record_allnum rows. An expired session leads to the login, as in the other
 * list tasks.
 */
public class LoadAccountsTask extends AsyncTask<Void, Void, ResponseResult> {
	final NewAccountListView listView;

	public LoadAccountsTask(NewAccountListView listView) {
		this.listView = listView;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The loading view appears only for a first load, since a load-more or a pull refresh
		// already shows its own progress.
		if (!listView.loading && !listView.waitingForMore) {
			listView.loadingView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected ResponseResult doInBackground(Void... params) {
		return (ResponseResult) listView.getResponse();
	}

	@Override
	protected void onPostExecute(ResponseResult response) {
		super.onPostExecute(response);
		// These codes return before any list or view state changes, so both flags stay set.
		if ("4135".equals(response.code) || "01015".equals(response.code) || "90009".equals(response.code)) {
			if ("90009".equals(response.code)) {
				listView.showToast("操作结果:" + response.error.getMessage());
			}
			new Handler().postDelayed(new LoginRedirectTask(listView.getContext()), 2000);
			return;
		}
		if (listView.loading) {
			// Removes the "-1" marker row that the previous page added at the end.
			listView.items.remove(listView.items.size() - 1);
			listView.loading = false;
		}
		if (listView.waitingForMore) {
			listView.refreshListView.onRefreshComplete();
			listView.waitingForMore = false;
		}
		if (response.data == null) {
			// With no data, the error's message is shown; totals are kept, and only the visibility
			// updates below run.
			listView.showToast("操作结果:" + response.error.getMessage());
		} else {
			JSONObject data = (JSONObject) response.data;
			Object body = data.get("body");
			if (body != null && !"[]".equals(String.valueOf(body))) {
				JSONObject page = (JSONObject) body;
				String signData = data.getJSONObject("sign").getString("signData");
				// The page is used only when the reply's signData equals the MD5 hex of the
				// session's oper key.
				if (Md5Util.md5Hex(UserSession.getInstance().getOperKey()).equals(signData)) {
					String recordAllNum = page.getString("record_allnum");
					if (recordAllNum != null) {
						listView.totalCount = Integer.valueOf(recordAllNum);
					}
					// The stored page number is the returned one plus 1; for example, "4" becomes
					// "5".
					listView.pageNum = String.valueOf(Integer.valueOf(page.getString("pageNum")) + 1);
					Object list = page.get("clear_list");
					if (listView.totalCount > 0 && list != null && !"[]".equals(String.valueOf(list))) {
						JSONObject records = (JSONObject) list;
						// When record_num is above 1, record is an array; otherwise it is a single
						// object.
						if (Integer.valueOf(records.getString("record_num")) > 1) {
							JSONArray array = records.getJSONArray("record");
							for (Object element : array) {
								listView.items.add(toItem((JSONObject) element));
							}
						} else {
							listView.items.add(toItem(records.getJSONObject("record")));
						}
					}
					// Example: totalCount 30 with 20 rows adds the marker row, which
					// NewAccountListAdapter shows as centred text because it was made with "-1".
					if (listView.items.size() < listView.totalCount) {
						listView.hasMore = true;
						AccountItem more = new AccountItem("-1");
						more.clearName = "加载中...";
						listView.items.add(more);
					} else {
						listView.hasMore = false;
					}
				} else {
					listView.showToast("签名失败！");
				}
			}
		}
		if (listView.totalCount == 0) {
			listView.noDataView.setVisibility(View.VISIBLE);
		} else {
			listView.noDataView.setVisibility(View.GONE);
			// The list itself is shown only once some records exist.
			listView.refreshListView.setVisibility(View.VISIBLE);
		}
		listView.loadingView.setVisibility(View.GONE);
		listView.adapter.notifyDataSetChanged();
	}

	/**
	 * Copies one clear_list record's fields into an AccountItem keyed by serial_no.
	 */
	private AccountItem toItem(JSONObject record) {
		AccountItem item = new AccountItem(record.getString("serial_no"));
		item.accountNo = record.getString("account_no");
		item.clearType = record.getString("clear_type");
		item.clearName = record.getString("clear_name");
		item.amounts = record.getString("clear_amts");
		item.time = record.getString("clear_time");
		return item;
	}
}
