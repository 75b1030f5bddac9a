/*
 * Hosts a SupplierSearchFragment view that fills content_fl, without the base layout. createData
 * returns null and onDataLoaded ignores its argument, so all loading happens inside the fragment
 * view.
 */
package com.syritec.zhongce.supplier;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;

public class SupplierSearchActivity extends BaseActivity {
    private FrameLayout contentLayout;

    @Override
    protected void initContent() {
        useBaseLayout = false;
        setContentView(R.layout.supplier_search_activity);
    }

    @Override
    public Object createData() {
        return null;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onDataLoaded(Object data) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("");
        contentLayout = (FrameLayout) findViewById(R.id.content_fl);

        // Constructing the view already starts its category request.
        SupplierSearchFragment searchFragment = new SupplierSearchFragment(this);
        contentLayout.addView(searchFragment, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
