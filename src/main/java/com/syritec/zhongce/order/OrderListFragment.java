/*
 * Hosts one NewOrderListView for an order tab, set up from a tab index, an order type and a status
 * string. These values travel in the argument Bundle, so they survive when the fragment manager
 * re-creates the fragment. The fragment is retained, so the same list view is returned again
 * whenever the view is rebuilt.
 */
package com.syritec.zhongce.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syritec.zhongce.R;
import com.syritec.zhongce.widget.NewOrderListView;

public class OrderListFragment extends Fragment {

	int tabIndex;

	int orderType;

	String orderStatus;

	NewOrderListView listView;

	public void reload() {
		listView.loadIfEmpty();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// When request code 1 returns RESULT_OK, the list re-applies its condition with null.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			listView.applyCondition(null);
		}
	}

	public OrderListFragment() {
	}

	public OrderListFragment(int tabIndex, int orderType, String orderStatus) {
		this.tabIndex = tabIndex;
		this.orderType = orderType;
		this.orderStatus = orderStatus;
		Bundle args = new Bundle();
		args.putInt("type", tabIndex);
		args.putInt("status", orderType);
		args.putString("keyword", orderStatus);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Arguments override the field values, so the no-argument constructor used on re-creation
		// still receives the tab settings.
		if (getArguments() != null) {
			tabIndex = getArguments().getInt("type");
			orderType = getArguments().getInt("status");
			orderStatus = getArguments().getString("keyword");
		}

		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (listView == null) {

			listView = (NewOrderListView) inflater.inflate(
					R.layout.order_fragment, container, false);

			listView.setOrderType(orderType, orderStatus);

			listView.setRefreshListener(tabIndex);

			reload();
		} else {
			// A retained list view may still be attached to the old container. Detaching it first
			// avoids returning a view that already has a parent.
			ViewGroup vp = ((ViewGroup) listView.getParent());
			if (vp != null) {
				vp.removeView(listView);
			}
		}

		return listView;
	}
}
