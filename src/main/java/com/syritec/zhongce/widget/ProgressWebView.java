/*
 * A WebView that carries its own horizontal progress bar as a child and sets itself up in the
 * constructor for zoom, JavaScript and DOM storage, with caching off. The bar is public so the
 * code loading pages can set its progress. onScrollChanged keeps the bar at the top of the visible
 * area. The only constructor takes an AttributeSet, which matches inflation from a layout.
 */
package com.syritec.zhongce.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {

	@SuppressLint("SetJavaScriptEnabled")
	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 实例化progressbar，此构造是绝对布局所对应的
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		// 设置progressbar长度为100
		progressBar.setMax(100);
		// 默认0
		progressBar.setProgress(0);

		// 绝对布局参数
		AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 5, 0 /* x */, 0 /* y */);
		// WebView lays out its children the way AbsoluteLayout does, so these params make the bar
		// full width and 5 px tall, starting at the origin.
		progressBar.setLayoutParams(layoutParams);

		addView(progressBar);
		this.clearHistory();
		this.clearFormData();
		// History, form data and cache are cleared whenever a view is built, and LOAD_NO_CACHE
		// keeps later loads from using the cache.
		this.clearCache(true);
		this.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	
		this.getSettings().setSupportZoom(true); // 支持缩放
		this.getSettings().setBuiltInZoomControls(true); // 启用内置缩放装置
		this.getSettings().setJavaScriptEnabled(true); // 启用JS脚本
		
		this.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);   // 提高渲染的优先级
		this.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		this.getSettings().setAllowFileAccess(true);                 // 允许访问文件
		this.getSettings().setAppCacheEnabled(false);
		this.getSettings().setSaveFormData(false);                   // 不保存表单数据
		this.getSettings().setLoadsImagesAutomatically(true);        // 加载图片
		this.getSettings().setDomStorageEnabled(true); 				// 开启DOM storage API
		this.getSettings().setUseWideViewPort(true);          		// 可任意比例缩放
		this.getSettings().setLoadWithOverviewMode(true);      		// 自适应屏幕
		

		}

	// 进度条跟着页面滚动
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar
				.getLayoutParams();
		// Moving the bar to the scroll offset stops it from scrolling away with the page.
		lp.x = l;
		lp.y = t;
		progressBar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
	
	
	public ProgressBar progressBar;

}
