/*
 * Shows one income list whose widget depends on type: 0 inflates a ProfitListView layout and any
 * other value a BroProfitListView layout; both receive profitType and are asked to load if empty
 * each time the view is created.
 */
package com.syritec.zhongce.income;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syritec.zhongce.R;
import com.syritec.zhongce.widget.BroProfitListView;
import com.syritec.zhongce.widget.ProfitListView;

public class IncomeFragment extends Fragment{

	int type;
	String profitType;

	public IncomeFragment(){

	}

	/**
	 * Arguments duplicate the fields so the values survive recreation through the empty
	 * constructor and are read back in onCreateView.
	 */
	public IncomeFragment(int type,String profitType){
		this.type = type;
		this.profitType = profitType;
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putString("profitType", profitType);
		setArguments(args);
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			type = getArguments().getInt("type");
			profitType = getArguments().getString("profitType");
		}
		View view;
		if(type==0)
		{
			view = inflater.inflate(R.layout.allincome_fragment, container, false);
			ProfitListView listView = (ProfitListView) view;

			// The profit type is set before the first load is triggered.
			listView.setProfitType(profitType);
			listView.loadIfEmpty();

		}else
		{
			view = inflater.inflate(R.layout.bro_allincome_fragment, container, false);
			BroProfitListView listView = (BroProfitListView) view;

			listView.setProfitType(profitType);
			listView.loadIfEmpty();

		}




		return view;
	}






}
