/*
 * Runs a search entry screen made of a type dropdown in a PopupWindow, a text box, a row of
 * history labels, and a row of stored searches read from the SQLite table records through
 * TempDbHelper. Tapping any label sends its text to a result screen chosen by the dropdown's
 * current text and closes this screen. saveRecord, hasRecord, clearHistory and loadRecords are
 * package-visible helpers for the listeners attached in onCreate and initViews. Each write opens
 * the writable database and closes it afterwards.
 */
package com.syritec.zhongce.supplier;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.db.TempDbHelper;
import com.syritec.zhongce.widget.MyFlowLayout;

public class SearchActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private TextView backView;
	private TextView clearView;
	TextView tipView;
	EditText searchEdit;
	MyFlowLayout historyFlow;
	MyFlowLayout searchFlow;
	// 热点布局
	LinearLayout hotContainer;
	// 下拉框框
	TextView selectText;
	private SQLiteDatabase database;
	private TempDbHelper dbHelper = new TempDbHelper(this);
	PopupWindow popupWindow;

	/**
	 * 搜索类型
	 */
	final static String[] typeNames = { "", "" };

	/**
	 * Deletes every row from records; labels already shown on screen are not removed here.
	 */
	final void clearHistory() {
		database = dbHelper.getWritableDatabase();
		String clearHisSql = "delete from records";
		database.execSQL(clearHisSql);
		database.close();
	}

	private void initViews() {
		searchEdit = (EditText) findViewById(R.id.edit_search_tv);
		tipView = (TextView) findViewById(R.id.tv_tip);
		clearView = (TextView) findViewById(R.id.tv_clear);
		historyFlow = (MyFlowLayout) findViewById(R.id.myflowlayout);
		searchFlow = (MyFlowLayout) findViewById(R.id.myflowlayout1);
		backView = (TextView) findViewById(R.id.head_img_left_tv);
		hotContainer = (LinearLayout) findViewById(R.id.search_hot);
		// 下拉框框
		selectText = (TextView) findViewById(R.id.select_tv);
		selectText.setOnClickListener(new SearchDropdownClickListener(this));

		initPopup();

		// 给搜索历史加内容
		for (int i = 0; i < 10; i++) {
			TextView tv = (TextView) getLayoutInflater().inflate(
					R.layout.mytextview, historyFlow, false);
			tv.setText("welcome" + i);
			tv.setOnClickListener(this);
			historyFlow.addView(tv);
		}
		backView.setOnClickListener(new SearchCategoryClickListener(this));
	}

	/**
	 * 插入到数据库
	 * 
	 * @param result
	 */
	final void saveRecord(String result) {
		// The name is bound as a statement parameter, so quotes in the search text are stored as
		// text and do not alter the SQL.
		database = dbHelper.getWritableDatabase();
		String sql = "insert into records(name) values(?)";
		database.execSQL(sql, new Object[] { result });
		database.close();
	}

	private void initPopup() {
		final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.popwindow_view, null,
				true);
		ListView lv = (ListView) layout.findViewById(R.id.popwindow_view);
		lv.setAdapter(new SearchTypeAdapter(this, this));
		lv.setOnItemClickListener(this);
		// PopupWindow takes its width in pixels, so the dropdown is 190 px wide regardless of
		// screen density.
		popupWindow = new PopupWindow(layout, 190,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.PopupAnimation2);
		// 设置POP_UP里的控件可获得焦点
		popupWindow.setFocusable(true);
		// 点击窗口外边popWindow消失
		popupWindow.setOutsideTouchable(true);
	}

	/**
	 * 加载匹配的搜索记录
	 * 
	 * @param searchText
	 */
	final void loadRecords(String searchText) {
		// 加载搜索历史
		String sql = "select id as _id,name from records where name like ? order by id desc ";
		// Matches names that contain searchText anywhere and lists them newest first by id. The
		// row is rebuilt from scratch on each call, and rows with empty names are skipped.
		Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery(sql,
				new String[] { "%" + searchText + "%" });
		// 刷新搜索历史
		searchFlow.removeAllViews();
		int i = 0;
		while (cursor.moveToNext()) {
			String tempstr = cursor.getString(cursor.getColumnIndex("name"));
			if (tempstr.length() > 0) {
				TextView tv = (TextView) getLayoutInflater().inflate(
						R.layout.mytextview, searchFlow, false);
				tv.setText(tempstr);
				tv.setOnClickListener(this);
				searchFlow.addView(tv);
			}
			i++;
		}

	}

	final boolean hasRecord(String record) {

		SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();

		// Looks up an exact match and returns true when at least one row has this name.
		Cursor cursor = sqLiteDatabase.rawQuery(
				"select id as _id,name from records where name =?",
				new String[] { record });

		if (cursor.moveToNext()) { // 有相同的值
			return true;

		} else {
			return false;
		}
	}

	@Override
	public void onDataLoaded(Object data) {

	}

	@Override
	public void refresh() {

	}

	@Override
	protected void initContent() {
		this.setContentView(R.layout.search_activity);
	}

	@Override
	public Object createData() {

		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();

		clearView.setOnClickListener(new ClearSearchClickListener(this));
		searchEdit.setFocusable(true);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard, which opens it if it is hidden when the screen starts.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		searchEdit.setOnKeyListener(new SearchKeyListener(this));
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));

		loadRecords("");

	}

	@Override
	public void onClick(View v) {
		// Both branches pass the tapped label's text with search set to 1 and finish this screen,
		// so back skips past the search page. Only the SupplierActivity branch also sets control
		// to 1.
		if (this.selectText.getText().toString().equals("")) {
			Intent i = new Intent(SearchActivity.this, SupplierActivity.class);
			i.putExtra("control", 1);
			i.putExtra("search", 1);
			i.putExtra("text", ((TextView) v).getText().toString());
			startActivity(i);
			finish();
		} else {
			Intent i = new Intent(SearchActivity.this,
					StoreSearchActivity.class);
			i.putExtra("search", 1);
			i.putExtra("text", ((TextView) v).getText().toString());
			startActivity(i);
			finish();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is used directly as an index into typeNames, so the popup's rows must line up
		// with that two-entry array.
		selectText.setText(typeNames[position]);
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}
}
