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
	String endDate;
	String beginDate;

	public CheckRecordFragment(){

	}

	public CheckRecordFragment(int type, String beginDate, String endDate) {
		this.type = type;
		this.endDate = endDate;
		this.beginDate = beginDate;
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putString("beginDate", beginDate);
		args.putString("endDate", endDate);
		setArguments(args);
	}

	public void loadRecords() {
		listView.loadIfEmpty();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {


		if (getArguments() != null) {
			type = getArguments().getInt("type");
			beginDate = getArguments().getString("beginDate");
			endDate = getArguments().getString("endDate");
		}
		View view = inflater.inflate(R.layout.check_record_fragment, container, false);

		listView = (CheckRecordListView) view;
		listView.setFilter(beginDate,endDate);
		listView.setRefreshListener(type);


		loadRecords();


		return view;
	}
}
