/*
 * Flow layout that places visible children left to right and starts a new row whenever the next
 * child, margins included, would not fit the width left after padding. onMeasure records each
 * child's row index and each finished row's height in two maps, and onLayout reads them back, so
 * layout depends on a measure pass having run over the same children. Children use
 * MarginLayoutParams, which the two generateLayoutParams overrides supply.
 */
package com.syritec.zhongce.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

public class MyFlowLayout extends ViewGroup {
	/**
	 * Height of each completed row, keyed by row index; the last row is added to the total height
	 * but never stored here.
	 */
	HashMap lineHeights;
	/**
	 * Row index of each visible child, keyed by child position; GONE children get no entry.
	 */
	HashMap childLine;

	public MyFlowLayout(Context context) {
		this(context, null);
	}

	public MyFlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyFlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	/**
	 * 控制子View的布局
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft(); // 保存左边界坐标
		int top = getPaddingTop(); // 保存上顶部坐标
		int horizontalMargin = 0;
		int verticalMargin = 0;
		int layoutX = 0; // 当前子View的左坐标
		int x = 0;
		int y = 0;
		int nextLineOffset = 0;
		int childLineIndex = 0;

		int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {
			View childrenView = getChildAt(i);

			if (childrenView.getVisibility() != View.GONE) {
				MarginLayoutParams params = (MarginLayoutParams) childrenView
						.getLayoutParams();
				x = childrenView.getMeasuredWidth();
				y = childrenView.getMeasuredHeight();
				horizontalMargin = params.leftMargin + x + params.rightMargin;
				verticalMargin = params.topMargin + y + params.bottomMargin;

				// Uses the row that onMeasure assigned to this child position.
				int wrapToNextLine = (Integer) this.childLine.get(i);

				// Rows advance one at a time, so on a new row the top edge drops by the previous
				// row's height: with rows of 40 and 30 pixels, row 2 starts at paddingTop + 70.
				if (childLineIndex != wrapToNextLine) {
					left = getPaddingLeft();
					nextLineOffset = top
							+ ((Integer) this.lineHeights.get(wrapToNextLine - 1));
					top = nextLineOffset;
					childLineIndex++;
				}

				layoutX = left + params.leftMargin;

				childrenView.layout(layoutX, top + params.topMargin, layoutX
						+ x, top + params.topMargin + y);
				left += horizontalMargin;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int horizontalMargin = 0;
		int verticalMargin = 0;
		int x = 0;
		int y = 0;
		int tempLineY = 0;
		int lineY = 0;
		int lineX = 0;
		int maxLineX = 0;
		int widthSize = MeasureSpec.getSize(widthMeasureSpec); // 本View建议的宽高和mode
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// 当前行号
		int line = 0;
		this.childLine = new HashMap();
		this.lineHeights = new HashMap();
		int childCount = getChildCount();
		// 遍历子View的情况
		for (int i = 0; i < childCount; i++) {
			View childrenView = getChildAt(i); // 获得指定的子View
			if (childrenView.getVisibility() != View.GONE) { // 判断子View是否显示

				// 测量子View
				measureChild(childrenView, widthMeasureSpec, heightMeasureSpec);

				// 　获取子视图的大小和外边距大小
				MarginLayoutParams layoutParams = (MarginLayoutParams) childrenView
						.getLayoutParams();
				y = childrenView.getMeasuredHeight();
				verticalMargin = layoutParams.topMargin + y
						+ layoutParams.bottomMargin;
				x = childrenView.getMeasuredWidth();
				horizontalMargin = layoutParams.leftMargin + x
						+ layoutParams.rightMargin;

				// 判断是否超过了父窗口
				if (lineX + horizontalMargin > widthSize - getPaddingLeft()
						- getPaddingRight()) {
					this.lineHeights.put(line, tempLineY);
					maxLineX = Math.max(maxLineX, lineX);
					lineY += tempLineY;
					line++;
					tempLineY = 0;
					lineX = 0;
				}

				lineX += horizontalMargin;
				tempLineY = Math.max(tempLineY, verticalMargin);

				this.childLine.put(i, line);
			}
			//判断是否是最后一个 如果是最后一个则多加一次
			if (i == childCount - 1) {
				lineY += tempLineY;
				maxLineX = Math.max(maxLineX, lineX);
			}
		}
		// Only an EXACTLY spec keeps the given size; AT_MOST and UNSPECIFIED take the widest row,
		// or the summed row heights, plus padding.
		widthSize = widthMode == MeasureSpec.EXACTLY ? widthSize
				: maxLineX + getPaddingLeft() + getPaddingRight();

		heightSize = heightMode == MeasureSpec.EXACTLY ? heightSize : lineY
				+ getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(widthSize, heightSize);

	}
}
