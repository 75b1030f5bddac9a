/*
 * Background loader for the supplier search fragment. It shows a blocking progress dialog, runs
 * the fragment's sendRequest off the UI thread, then parses the reply on the UI thread. The
 * fragment's currentPage decides where parsed entries go: at 0 they fill categories, after which
 * the first category's items are requested; otherwise they are appended to items. Three reply
 * codes instead send the user to the login screen.
 */
package com.syritec.zhongce.supplier;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.LoginActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ResponseResult;

public class CategoryLoadTask extends AsyncTask {

	final SupplierSearchFragment fragment;
	ProgressDialog dialog = null;

	public CategoryLoadTask(SupplierSearchFragment supplierSearchFragment, Context mContext) {
		this.fragment = supplierSearchFragment;

		// 设置加载对话框的style
		dialog = new ProgressDialog(mContext,R.style.loading_dialog);
		dialog.setMessage("正在获取数据，请稍后...");
		dialog.setCancelable(false);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return request();
	}


	protected ResponseResult request(Void... params) {
		// The params are ignored; the fragment builds the whole request.
		return (ResponseResult) fragment.sendRequest();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		this.dialog.show();
		// The layout is set after show so that it replaces the content the ProgressDialog creates
		// when it is first shown.
		this.dialog.setContentView(R.layout.load_foot);
	}

	@Override
	protected void onPostExecute(Object res) {
		super.onPostExecute(res);
		ResponseResult result = (ResponseResult) res;

		// These codes mean the session has timed out, and only 90009 also shows the error text.
		// After two seconds the login screen starts in a fresh task and this screen finishes; the
		// dialog stays up until then.
		if("4135".equals(result.code) || "01015".equals(result.code) || "90009".equals(result.code)){
			// 会话超时
			if("90009".equals(result.code)){
				showToast("操作结果:" + result.error.getMessage());
			}
			Handler handler = new Handler();
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(fragment.getContext(), LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					fragment.getContext().startActivity(intent);
					dialog.dismiss();
					((Activity)fragment.getContext()).finish();
				}
			};
			handler.postDelayed(runnable, 2000);
		}else{
			if (result.data != null) {
				JSONObject json = (JSONObject) result.data;

				Object body = json.get("body");
				// An empty body arrives as an empty array rather than an object, so it is checked
				// as text before the cast.
				if ( !"[]".equals(body + "") ) {
					JSONObject bodyJson = (JSONObject) body;
					JSONObject sign = json.getJSONObject("sign");
					String signData = sign.getString("signData");

					// Entries are added only when signData equals the MD5 hex of the session's
					// oper key. Otherwise the reply is dropped and the lists stay as they were.
					if ( Md5Util.md5Hex(UserSession.getInstance().getOperKey()).equals( signData ) ) {
						Object category_list = bodyJson.get("cate_list");
						if ( !"[]".equals(category_list + "") ){
							JSONObject cate_list = (JSONObject) category_list;
							int  record_num = Integer.valueOf(cate_list.getString("record_num"));
							// record is an array when record_num is above 1 and a single object
							// otherwise, so each shape is read separately.
							if (record_num > 1) {
								//记录多条
								JSONArray listJson = cate_list.getJSONArray("record");
								for (Object itemObj : listJson)
								{
									JSONObject itemJson = (JSONObject) itemObj;
									CategoryItem ci = new CategoryItem(fragment, itemJson.getString("category_id"));
									ci.name = itemJson.getString("category_name");
									ci.picUrl = itemJson.getString("pic");
									if (fragment.currentPage == 0) {
										fragment.categories.add(ci);
									} else {
										fragment.items.add(ci);
									}
								}
							}else{
								//记录一条
								JSONObject itemJson = cate_list.getJSONObject("record");
								CategoryItem ci = new CategoryItem(fragment, itemJson.getString("category_id"));
								ci.name = itemJson.getString("category_name");
								ci.picUrl = itemJson.getString("pic");
								if (fragment.currentPage == 0) {
									fragment.categories.add(ci);
								} else {
									fragment.items.add(ci);
								}
							}
						}
					}
				}
			}
			this.dialog.dismiss();

			// On the first load, the selection is reset to the first category and currentPage
			// becomes 1, so later results go to items. loadItems is then called with that
			// category's id, but only if any categories arrived.
			if (fragment.currentPage == 0) {
				fragment.selectedIndex = 0;
				fragment.categoryAdapter.notifyDataSetChanged();
				fragment.currentPage = 1;
				if (fragment.categories.size() > 0) {
					fragment.loadItems(fragment.categories.get(0).id);
				}
			} else {
				fragment.itemAdapter.notifyDataSetChanged();
			}
		}
	}

	//Toast
	public void showToast(String info){
		//自定义toast
		LayoutInflater inflater = LayoutInflater.from(fragment.getContext());
		View view = inflater.inflate(R.layout.my_toast,null);

		Toast toast = new Toast(fragment.getContext());
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		TextView tv = (TextView) view.findViewById(R.id.TextViewInfo);
		tv.setText(info);
		toast.show();
	}
}
