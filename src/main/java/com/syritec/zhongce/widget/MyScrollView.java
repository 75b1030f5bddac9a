/*
 * ScrollView that reports its current vertical scroll offset to a registered listener on every
 * touch event, before the superclass handles that event, and posts a message to its ScrollHandler
 * 20 milliseconds after the finger lifts.
 */
package com.syritec.zhongce.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	OnScrollChangedListener scrollListener;
	/**
	 * Last offset passed to the listener; it is written only while a listener is set.
	 */
	int scrollY;
	Handler scrollHandler=new ScrollHandler(this);
	public MyScrollView(Context context) {
		super(context, null);
	}
	public MyScrollView(Context context,AttributeSet attrs) {
		super(context, attrs,0);
	}
	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if(scrollListener!=null)
		{
			scrollY=this.getScrollY();
			scrollListener.onScrollChanged(scrollY);
		}
		switch(ev.getAction())
		{//-判断用户是否松开屏幕了-//
			case MotionEvent.ACTION_UP:
				//-发送一条延时消息-//
				scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(), 20L);
			break;
		}
		return super.onTouchEvent(ev);
	}
	public void setOnScrollListener(OnScrollChangedListener listener)
	{
		this.scrollListener = listener;
	}
}
