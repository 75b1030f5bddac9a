/*
 * Shows the college01 layout with the title "星河学堂", a back-arrow left button and a "关闭" right
 * text, each wired to its own listener; its data hooks are empty.
 */
package com.syritec.zhongce;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

public class College extends BaseActivity implements OnClickListener {


	@Override
	public void onDataLoaded(Object o) {

	}

	@Override
	public void refresh() {

	}

	@Override
	protected void initContent() {
		// Must be set before setContentView, because BaseActivity.setContentView reads it to
		// choose the layout.
		this.useBaseLayout=false;
		this.setContentView(R.layout.college01);
	}

	@Override
	public Object createData() {
		return null;
	}
	@Override
	public void onClick(View view) {
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate must run first: it calls initContent and finds the header views that the
		// three setters use.
		super.onCreate(savedInstanceState);
		this.setLeftButton(View.VISIBLE, R.drawable.previous, new CollegeHomeClickListener(this));
		this.setRightText("关闭", new CollegeCloseListener(this));
		this.setTitleText("星河学堂");
	}
	
	
}
