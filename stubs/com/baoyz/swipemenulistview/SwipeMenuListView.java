package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * Stand-in for com.baoyz.swipemenulistview.SwipeMenuListView: a ListView whose rows, once a menu
 * creator is set, each carry a menu (the creator's items as buttons) beside the row. Swiping a
 * row to the left opens its menu, swiping right or tapping an item closes it; a tap on an item
 * calls the menu item listener with the row's adapter position and the item's index.
 */
public class SwipeMenuListView extends ListView {
	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemListener;
	private OnSwipeListener swipeListener;
	private float downX, downY;
	private int downPosition = -1;
	private RowLayout openRow;

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		this.swipeListener = listener;
	}

	/**
	 * Gets the row's adapter position and the clicked item's index; returning false closes the
	 * menu.
	 */
	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/** onSwipeStart(position) when a row's swipe starts, onSwipeEnd(position) when it ends. */
	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
			break;
		// Here the menu opens or closes only when the finger lifts, all at once, and onSwipeStart
		// and onSwipeEnd then fire one right after the other. The library's list works
		// differently: it drags the row's menu into view while the finger moves, then animates it
		// open or shut.
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (menuCreator != null && downPosition != INVALID_POSITION && Math.abs(dx) > slop
					&& Math.abs(dx) > Math.abs(dy)) {
				View child = getChildAt(downPosition - getFirstVisiblePosition());
				if (child instanceof RowLayout) {
					RowLayout row = (RowLayout) child;
					if (swipeListener != null) {
						swipeListener.onSwipeStart(row.position);
					}
					if (dx < 0) {
						openMenu(row);
					} else {
						closeMenu();
					}
					if (swipeListener != null) {
						swipeListener.onSwipeEnd(row.position);
					}
					// a swipe is no tap: the list drops the press it began
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					return true;
				}
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void openMenu(RowLayout row) {
		closeMenu();
		// Opening only makes the buttons visible beside the row. The row's own view, laid out with
		// weight 1, narrows to make room for them. The library's row instead scrolls its content
		// aside to uncover the menu.
		row.menuView.setVisibility(View.VISIBLE);
		openRow = row;
	}

	private void closeMenu() {
		if (openRow != null) {
			openRow.menuView.setVisibility(View.GONE);
			openRow = null;
		}
	}

	/** One row: the adapter's own view with the menu's buttons beside it (hidden until opened). */
	private class RowLayout extends LinearLayout {
		final LinearLayout menuView;
		final SwipeMenu menu;
		View contentView;
		int position;

		RowLayout(Context context, View contentView) {
			super(context);
			setOrientation(HORIZONTAL);
			this.contentView = contentView;
			addView(contentView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			menu = new SwipeMenu(context);
			menuCreator.create(menu);
			menuView = new LinearLayout(context);
			menuView.setOrientation(HORIZONTAL);
			for (int k = 0; k < menu.items.size(); k++) {
				menuView.addView(createButton(menu.items.get(k), k),
						new LayoutParams(menu.items.get(k).width, LayoutParams.MATCH_PARENT));
			}
			menuView.setVisibility(View.GONE);
			addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}

		private TextView createButton(SwipeMenuItem item, final int index) {
			TextView button = new TextView(getContext());
			button.setText(item.title);
			button.setTextSize(item.titleSize);
			button.setTextColor(item.titleColor);
			button.setGravity(Gravity.CENTER);
			if (item.background != null) {
				button.setBackgroundDrawable(item.background);
			}
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					boolean keepOpen = menuItemListener != null
							&& menuItemListener.onMenuItemClick(position, menu, index);
					if (!keepOpen) {
						closeMenu();
					}
				}
			});
			return button;
		}

		void setContent(View view) {
			if (view != contentView) {
				removeView(contentView);
				contentView = view;
				addView(view, 0, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
		}
	}

	/** Wraps the app's adapter so that each row carries its menu. */
	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (menuCreator == null) {
				return adapter.getView(position, convertView, parent);
			}
			RowLayout row;
			if (convertView instanceof RowLayout) {
				row = (RowLayout) convertView;
				row.setContent(adapter.getView(position, row.contentView, parent));
				if (row == openRow) {
					closeMenu();
				}
			} else {
				row = new RowLayout(getContext(), adapter.getView(position, null, parent));
			}
			row.position = position;
			return row;
		}

		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		public int getCount() {
			return adapter.getCount();
		}

		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		public int getItemViewType(int position) {
			return menuCreator == null ? adapter.getItemViewType(position) : 0;
		}

		public int getViewTypeCount() {
			return menuCreator == null ? adapter.getViewTypeCount() : 1;
		}

		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
