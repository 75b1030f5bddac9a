/*
 * Shows one filtered list of check records: the arguments bundle carries the type and two filter
 * strings, onCreateView reads them back, configures the inflated list and triggers its first load.
 */
package com.syritec.zhongce.income;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syritec.zhongce.R;
import com.syritec.zhongce.widget.CheckRecordListView;

public class CheckRecordFragment extends Fragment{

	CheckRecordListView listView;
	int type;
	String verifyStatus;
	String accountType;

	public CheckRecordFragment(){

	}

	/**
	 * Values go into the arguments bundle as well as the fields so they survive the framework
	 * recreating the fragment through the empty constructor; accountType is stored under the key
	 * beginDate and verifyStatus under endDate, and onCreateView must read the same keys.
	 */
	public CheckRecordFragment(int type, String accountType, String verifyStatus) {
		this.type = type;
		this.verifyStatus = verifyStatus;
		this.accountType = accountType;
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putString("beginDate", accountType);
		args.putString("endDate", verifyStatus);
		setArguments(args);
	}

	/**
	 * Valid only after onCreateView has assigned listView.
	 */
	public void loadRecords() {
		listView.loadIfEmpty();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {


		if (getArguments() != null) {
			type = getArguments().getInt("type");
			accountType = getArguments().getString("beginDate");
			verifyStatus = getArguments().getString("endDate");
		}
		View view = inflater.inflate(R.layout.check_record_fragment, container, false);

		// The layout's root view is the list itself, so the inflated view is cast directly.
		listView = (CheckRecordListView) view;
		listView.setFilter(accountType,verifyStatus);
		listView.setRefreshListener(type);


		loadRecords();


		return view;
	}
}
