/*
 * Grid that, when header views are registered, gives GridView a HeaderGridAdapter wrapping the
 * caller's adapter in place of that adapter, and tells the wrapper the grid's column count after
 * each measure pass. Child clipping is switched off at construction, and any later request to turn
 * it back on is ignored.
 */
package com.syritec.zhongce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * 支持头部视图的GridView，有头部视图时用HeaderGridAdapter包装原适配器
 */
public class HeaderGridView extends GridView {

	private ArrayList headerViews = new ArrayList();

	public HeaderGridView(Context context) {
		super(context);
		disableClipChildren();
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		disableClipChildren();
	}

	public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		disableClipChildren();
	}

	/**
	 * Calls the superclass directly because this class's own setClipChildren override discards
	 * every value.
	 */
	private void disableClipChildren() {
		super.setClipChildren(false);
	}

	@Override
	public void setClipChildren(boolean clipChildren) {
		// 始终不裁剪子视图，忽略外部设置
	}

	public int getHeaderViewCount() {
		return headerViews.size();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		ListAdapter adapter = getAdapter();
		// The column count is pushed after super.onMeasure because the grid settles its columns
		// during measurement.
		if(adapter != null && (adapter instanceof HeaderGridAdapter)) {
			((HeaderGridAdapter) adapter).setNumColumns(getNumColumns());
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (headerViews.size() > 0) {
			HeaderGridAdapter headerAdapter = new HeaderGridAdapter(headerViews, adapter);
			int numColumns = getNumColumns();
			if (numColumns > 1) {
				headerAdapter.setNumColumns(numColumns);
			}
			super.setAdapter(headerAdapter);
		} else {
			super.setAdapter(adapter);
		}
	}

}
