/*
 * Shows a category list for supplier goods. onCreate sends a signed request with no category id,
 * and the entries of the first reply's cate_list become Option items in categories, which
 * ClassificationAdapter displays. loadStage then moves to 1 and, if any category came back, a
 * second request is sent with the first option's label as category_id. Replies after that are
 * parsed but add nothing and send nothing further.
 */
package com.syritec.zhongce.supplier;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.Option;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;

import java.util.ArrayList;

import org.codehaus.jackson.node.ObjectNode;

public class ClassificationGoods extends BaseActivity {
	ListView goodsListView;
	LinearLayout emptyView;
	ClassificationAdapter adapter;
	private String requestUrl;
	int loadStage = 0;

	int selectedIndex = -1;

	/**
	 * A null cate_id leaves category_id out of the request; onCreate passes null for the first
	 * load.
	 */
	private void requestGoods(String cate_id) {
		ObjectNode params = ChannelRequests.newObjectNode();

		if (cate_id != null) {
			params.put("category_id", cate_id);
		}

		ObjectNode signParams = ChannelRequests.newObjectNode();
		signParams.put("signData", Md5Util
				.md5Hex(UserSession.getInstance().getOperKey()));
		requestUrl = ChannelRequests.buildRequest(params, signParams);
		this.startTask();
	}

	ArrayList<Option> categories = new ArrayList<Option>();

	@Override
	public void onDataLoaded(Object data) {
		if (data != null) {
			JSONObject jsonObject = (JSONObject) data;
			// 判断body是否为空
			Object object = jsonObject.get("body");
			// An empty body arrives as the string "[]". Otherwise the reply is used only if its
			// sign.signData equals the MD5 of the session operator key.
			if ("[]".equals(String.valueOf(object))) {

			} else {
				JSONObject bodyObj = (JSONObject) object;
				String signStr = jsonObject.getJSONObject(
						"sign").getString(
						"signData");
				String buff = Md5Util.md5Hex(UserSession.getInstance()
						.getOperKey());

				if (buff.equals(signStr)) {
					object = bodyObj.get("cate_list");
					if ("[]".equals(String.valueOf(object))) {

					} else {
						JSONObject cateList = (JSONObject) object;

						String recordNumText = cateList.getString("record_num");
						int recordNum = Integer.valueOf(recordNumText);
						// record is an array when record_num is above 1 and a single object
						// otherwise.
						if (recordNum > 1) {
							JSONArray types = cateList
									.getJSONArray("record");
							for (int i = 0; i < types.size(); i++) {
								JSONObject record = types.getJSONObject(i);
								Option newItem = new Option(
										record.getString("category_id"));
								newItem.code = record
										.getString("category_name");
								if (loadStage == 0)
									categories.add(newItem);
							}

						} else {
							JSONObject types = cateList
									.getJSONObject("record");
							Option newItem = new Option(
									types.getString("category_id"));
							newItem.code = types.getString("category_name");
							if (loadStage == 0)
								categories.add(newItem);
						}
					}
				}
			}

			// Stage 0 handles only the first reply. Switching to 1 before the next request keeps
			// the goods reply from re-adding categories or starting another request.
			if (loadStage == 0) {
				adapter.notifyDataSetChanged();
				loadStage = 1;
				if (!categories.isEmpty()) {
					requestGoods(categories.get(0).label);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitleText("");
		emptyView = (LinearLayout) this.findViewById(R.id.no_edit_ll);
		emptyView.setVisibility(View.GONE);
		goodsListView = (ListView) this.findViewById(R.id.goods_lv);
		adapter = new ClassificationAdapter(this);
		goodsListView.setAdapter(adapter);
		goodsListView
				.setOnItemClickListener(new ClassificationItemClickListener(
						this));
		requestGoods(null);
	}

	@Override
	protected void initContent() {
		useBaseLayout = false;
		this.setContentView(R.layout.manage_goods_activity);
	}

	@Override
	public void refresh() {

	}

	@Override
	public Object createData() {
		return ChannelRequests.request(requestUrl, "", false);
	}

}
