/*
 * Keeps a list of wrapped header containers and shares it by reference with the HeaderGridAdapter
 * built in setAdapter, so headers added later appear after a notifyDataSetChanged. The column
 * count is pushed into that adapter whenever the grid knows it. Item clicks pass through
 * HeaderGridClickListener.
 */
package com.syritec.zhongce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * GridView with header rows: each header is put in a HeaderFooterLayout as wide as the grid and
 * shown through HeaderGridAdapter above the items. Item clicks reach the listener with the
 * position in the caller's own adapter (headers not counted); clicks on headers are not passed on.
 */
public class GridViewWithHeaderAndFooter extends GridView {

	private final ArrayList<View> headerViews = new ArrayList<View>();
	HeaderGridAdapter headerAdapter;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void addHeaderView(View view) {
		HeaderFooterLayout container = new HeaderFooterLayout(this, getContext());
		// A view can have only one parent, so it is detached from any earlier parent before it
		// goes into the container.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		headerViews.add(container);
		if (headerAdapter != null) {
			headerAdapter.notifyDataSetChanged();
		}
	}

	public int getColumnWidthCompatible() {
		return getColumnWidth();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		headerAdapter = new HeaderGridAdapter(headerViews, adapter);
		// getNumColumns is not positive until the grid has a column count, so this step may be
		// skipped here and done later in onMeasure.
		if (getNumColumns() > 0) {
			headerAdapter.setNumColumns(getNumColumns());
		}
		super.setAdapter(headerAdapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerAdapter != null && getNumColumns() > 0) {
			headerAdapter.setNumColumns(getNumColumns());
		}
	}

	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		// A null listener clears the grid's listener instead of being wrapped.
		super.setOnItemClickListener(listener == null ? null : new HeaderGridClickListener(this, listener));
	}
}
