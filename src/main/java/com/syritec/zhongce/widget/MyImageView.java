/*
 * ImageView that, once it has a drawable, takes the width offered by the width spec and sets its
 * height to keep the drawable's aspect ratio; with no drawable it measures as a plain ImageView.
 */
package com.syritec.zhongce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class MyImageView extends ImageView{
	protected Context context;
	public MyImageView(Context context){
		super(context);
		this.context = context;
	}
	public MyImageView(Context context,AttributeSet attrs){
		super(context, attrs);
		this.context = context;
	}
	public MyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if(getDrawable()==null)
			super.onMeasure(widthMeasureSpec,heightMeasureSpec);
		else
		{	
			int width = View.MeasureSpec.getSize(widthMeasureSpec);
			// For a 400×200 drawable and 1080 pixels of width, height is 200*1080/400 = 540.
			int height=getDrawable().getIntrinsicHeight()*width/getDrawable().getIntrinsicWidth();
			setMeasuredDimension(width, height);
		}
	}
}
