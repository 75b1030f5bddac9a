/*
 * Inflates a three-icon navigation bar into this LinearLayout and handles the icons' clicks
 * itself. The right icon opens SettingActivity; the left icon returns to MainActivity and closes
 * the current activity.
 */
package com.syritec.zhongce.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syritec.zhongce.MainActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.setting.SettingActivity;

public class HomeSettingNavigatorBar extends LinearLayout implements View.OnClickListener{
	private ImageView leftIcon;
	private ImageView centerIcon;
	private ImageView rightIcon;
	public HomeSettingNavigatorBar(Context context,AttributeSet attr){
		super(context, attr);
		initViews(context);
	}
	/**
	 * The three-argument LinearLayout constructor needs a newer API level, which is why lint is
	 * suppressed here.
	 */
	@SuppressLint("NewApi")
	public HomeSettingNavigatorBar(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		initViews(context);
	}
	private void initViews(Context context){
		// attachToRoot is true, so the layout's views become children of this bar and the
		// findViewById calls below find them.
		LayoutInflater.from(context).inflate(R.layout.navigator_layout, this, true);
		leftIcon = (ImageView) findViewById(R.id.left);
		centerIcon = (ImageView) findViewById(R.id.center);
		rightIcon = (ImageView) findViewById(R.id.right);
		leftIcon.setOnClickListener(this);
		centerIcon.setOnClickListener(this);
		rightIcon.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		if(view==centerIcon){
			
		}else if(view==rightIcon){
			Intent intent = new Intent(getContext(), SettingActivity.class);
			getContext().startActivity(intent);
		}else if(view==leftIcon){
			Intent intent = new Intent(getContext(), MainActivity.class);
			// CLEAR_TOP removes the activities above an existing MainActivity instead of stacking
			// another MainActivity on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			// finish is then called on the bar's context, so the bar must live in an Activity or
			// the cast fails.
			getContext().startActivity(intent);
			((Activity)getContext()).finish();
		}
	}
}
