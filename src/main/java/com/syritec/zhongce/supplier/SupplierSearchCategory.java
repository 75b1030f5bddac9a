/*
 * Search screen with a type picker above a SupplierSearchFragment view. Tapping select_tv opens a
 * dropdown PopupWindow of search types. Choosing a row writes typeNames[position] into select_tv
 * and closes the popup. The search bar cannot take focus, so a tap goes to SearchBarClickListener
 * instead of editing text. initPopupWindow runs in onCreate before any click, because onClick uses
 * popupWindow without a null check.
 */
package com.syritec.zhongce.supplier;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syritec.zhongce.R;
import com.syritec.zhongce.SwipeFragmentActivity;

/**
 *<h2>为供货商搜索代理的界面</h2>
 */
public class SupplierSearchCategory extends SwipeFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView backView;
    private TextView selectView;
    private TextView searchEdit;
    private FrameLayout contentLayout;
    PopupWindow popupWindow;

    /**
     * Indexed by popup row position, so it needs at least as many entries as
     * CategorySearchTypeAdapter shows rows; otherwise onItemClick throws
     * ArrayIndexOutOfBoundsException.
     */
    final static String[] typeNames = new String[]{"", ""};

    private void initPopupWindow() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = layoutInflater.inflate(R.layout.popwindow_view, null, true);

        //实例化listView
        final ListView listView = (ListView) layout.findViewById(R.id.popwindow_view);

        // The activity is passed twice: as a context and as the adapter's second argument.
        CategorySearchTypeAdapter adapter = new CategorySearchTypeAdapter(this, this);
        //设置每个项目
        listView.setAdapter(adapter);
        //设置每一项item的监听
        listView.setOnItemClickListener(this);
        // Width is 190 raw pixels, not dp. Height wraps the list. The final true makes the popup
        // focusable.
        popupWindow = new PopupWindow(layout, 190, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //设置PopupWindow的隐藏动画
        popupWindow.setAnimationStyle(R.style.PopupAnimation2);

        popupWindow.setFocusable(true);

        // Together with focusable, lets touches outside the popup reach it so they can dismiss it.
        popupWindow.setOutsideTouchable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_img_left_tv:
                finish();
                break;
            case R.id.select_tv:
                popupWindow.showAsDropDown(v);

                // Applies the popup's current settings after it is shown under select_tv.
                popupWindow.update();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.supplier_search_activity);
        contentLayout = (FrameLayout) findViewById(R.id.content_fl);
        backView = (TextView) findViewById(R.id.head_img_left_tv);
        selectView = (TextView) findViewById(R.id.select_tv);
        searchEdit = (TextView) findViewById(R.id.edit_search_tv);
        // Not focusable, so tapping runs the click listener without focusing the field.
        searchEdit.setFocusable(false);
        searchEdit.setOnClickListener(new SearchBarClickListener(this));

        //创建搜索界面
        SupplierSearchFragment searchFragment = new SupplierSearchFragment(this);

        //初始化popupWindow窗口
        initPopupWindow();
        //将fragment视图添加到内容布局
        contentLayout.addView(searchFragment, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        backView.setOnClickListener(SupplierSearchCategory.this);
        selectView.setOnClickListener(SupplierSearchCategory.this);
    }

    /**
     * 实现OnItemClickListener接口
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Sets the label from the chosen row, then closes the popup if it exists.
        selectView.setText(typeNames[position]);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
