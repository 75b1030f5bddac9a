/*
 * Hosts one NewAccountListView as a fragment page and configures it from two integers, refreshType
 * and orderType. The two-argument constructor stores both values in the argument bundle, and
 * onCreateView reads them back from there, so a fragment rebuilt through the empty constructor is
 * set up the same way. The list asks for data only after both values are applied.
 */
package com.syritec.zhongce.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syritec.zhongce.R;
import com.syritec.zhongce.widget.NewAccountListView;

public class AccountListFragment extends Fragment {
	NewAccountListView listView;
	
	int refreshType;

	/**
	 * Lets the framework re-create the fragment; refreshType and orderType then come back from
	 * its arguments.
	 */
	public AccountListFragment() {
	}

	/**
	 * Writes both values into the fields and into the arguments, which are the copy that survives
	 * recreation.
	 */
	public AccountListFragment(int refreshType,int orderType) {
		this.refreshType = refreshType;
		this.orderType=orderType;
		Bundle args = new Bundle();
		args.putInt("refreshType", refreshType);
		args.putInt("orderType", orderType);
		setArguments(args);
	}

	public void refreshList() {
		listView.loadIfEmpty();
	}
	
	int orderType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.account_fragment, container,
				false);

		// The layout's root view is the list itself, so the inflated view is cast directly.
		listView = (NewAccountListView) view;
		// The values are read from the arguments rather than the fields, because the fields are
		// zero after the framework rebuilds the fragment.
		refreshType = getArguments().getInt("refreshType");
		orderType = getArguments().getInt("orderType");
		listView.setOrderType(orderType);
		listView.setRefreshListener(refreshType);
		// Called after setOrderType and setRefreshListener so the first load uses them.
		refreshList();
		

		return view;
	}
}
