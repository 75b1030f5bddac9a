/*
 * Searches the income lists: the intent's type extra picks a ProfitListView layout for 0 or a
 * BroProfitListView layout otherwise, sets profit type "0" on it and wires the search box to
 * filter it.
 */
package com.syritec.zhongce.income;

import android.os.Bundle;
import android.widget.EditText;

import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.widget.BroProfitListView;
import com.syritec.zhongce.widget.ProfitListView;

public class IncomeSearchActivity extends BaseActivity {
    private int searchType = 0;

    @Override
    public void refresh() {

    }

    @Override
    protected void initContent() {
        setContentView(searchType==0?R.layout.activity_search_income:R.layout.activity_search_income_bro);
    }

    @Override
    public Object createData() {
        return null;
    }

    @Override
    public void onDataLoaded(Object jsonResult) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate because initContent chooses the layout from searchType, and
        // the views are looked up as soon as super returns.
        searchType = getIntent().getIntExtra("type", 0);
        super.onCreate(savedInstanceState);
        if (searchType == 0) {
            ProfitListView listView = (ProfitListView) findViewById(R.id.listview);
            listView.setProfitType("0");
            final EditText editText = (EditText) findViewById(R.id.edit_search);
            // Type 0 filters both on the keyboard search action and on text changes; the other
            // type filters only on text changes.
            editText.setOnEditorActionListener(new SearchEditorActionListener(this, listView, editText));
            editText.addTextChangedListener(new ProfitSearchWatcher(this,listView,editText));
        } else {

            BroProfitListView listView = (BroProfitListView) findViewById(R.id.listview);
            listView.setProfitType("0");


            final EditText editText = (EditText) findViewById(R.id.edit_search);
            editText.addTextChangedListener(new BroProfitSearchWatcher(this,listView,editText));
        }
    }
}
