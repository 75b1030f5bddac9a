/*
 * Shows a search screen whose result list is a NewOrderListView set up for the order type in the
 * intent's type extra, which defaults to 0. Text typed in the search box goes to a
 * SearchTextWatcher, and createData supplies no data.
 */
package com.syritec.zhongce.order;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.widget.NewOrderListView;

public class OrderSearchActivity extends BaseActivity {

	NewOrderListView resultList;

	private int searchType = 0;

	@Override
	protected void initContent() {
		useBaseLayout = false;
		setContentView(R.layout.activity_search_ordershop);
	}

	@Override
	public void refresh() {
	}

	@Override
	public Object createData() {
		return null;
	}

	@Override
	public void onDataLoaded(Object data) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When request 1 returns RESULT_OK, the result list re-applies its condition with null, as
		// OrderListFragment does.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			resultList.applyCondition(null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		searchType = intent.getIntExtra("type", 0);

		resultList = (NewOrderListView) findViewById(R.id.listview);

		resultList.setOrderType(searchType, null);

		resultList.setRefreshListener(9);

		final EditText editText = (EditText) findViewById(R.id.edit_search);

		editText.addTextChangedListener(new SearchTextWatcher(this, editText));
	}
}
