/*
 * Bottom tab bar that inflates its four tab images into itself and, as the click listener of each,
 * starts one of four screens through the hosting context. The inflated layout must contain all
 * four tab ids, since each found view gets a listener straight away.
 */
package com.syritec.zhongce.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syritec.zhongce.MainActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.income.IncomeActivity;
import com.syritec.zhongce.pay.ReceiveInfoActivity;
import com.syritec.zhongce.setting.SettingActivity01;

public class NavigatorBar extends LinearLayout implements View.OnClickListener{
	
	private ImageView tab1;
	private ImageView tab2;
	private ImageView tab3;
	private ImageView tab4;
	
	public NavigatorBar(Context context) {
		super(context);
		initViews(context);
	}
	
	public NavigatorBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	@SuppressLint("NewApi")
	public NavigatorBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	private void initViews(Context context){
		// Attaching to this bar (third argument true) makes the inflated tabs its children, so the
		// findViewById calls below can reach them.
		LayoutInflater.from(context).inflate(R.layout.navigator_layout1, this, true);
		tab1 = (ImageView) findViewById(R.id.gy_tabbar1);
		tab2 = (ImageView) findViewById(R.id.gy_tabbar2);
		tab3 = (ImageView) findViewById(R.id.gy_tabbar3);
		tab4 = (ImageView) findViewById(R.id.gy_tabbar4);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.gy_tabbar1:
			Intent intent = new Intent(getContext(), MainActivity.class);
			// CLEAR_TOP reuses a MainActivity already in the task and finishes the screens above
			// it, so going home does not stack another copy; the other tabs start a new screen on
			// every tap.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			getContext().startActivity(intent);
			break;
		case R.id.gy_tabbar2:
			Intent intent2 = new Intent(getContext(), IncomeActivity.class);
			getContext().startActivity(intent2);
			break;
		case R.id.gy_tabbar3:
			Intent intent3 = new Intent(getContext(), ReceiveInfoActivity.class);
			getContext().startActivity(intent3);
			break;
		case R.id.gy_tabbar4:
			Intent intent4 = new Intent(getContext(), SettingActivity01.class);
			getContext().startActivity(intent4);
			break;
		}
		
	}

}
