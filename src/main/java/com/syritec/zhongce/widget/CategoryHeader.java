/*
 * Four-column grid of categories that loads its items from the server and can size itself to fit
 * every row. requestCategories builds a signed request, optionally filtered by category id, and
 * starts the load task; getResult sends that stored request. adjustHeight sets the height only
 * once items are present.
 */
package com.syritec.zhongce.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;

import java.util.ArrayList;

import org.codehaus.jackson.node.ObjectNode;

public class CategoryHeader extends GridView {
	ArrayList<CategoryItem> items = new ArrayList<CategoryItem>();
	CategoryAdapter adapter;
	int columnWidth = 50;
	private int itemWidth=60;
	private int verticalSpacing = 10;
	private String requestJson;

	public CategoryHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CategoryHeader(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		setBackgroundColor(Color.WHITE);
		// The context must be an Activity for this cast. itemWidth becomes a quarter of the screen
		// width, e.g. 270 px on a 1080 px screen.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		columnWidth = (int) (columnWidth * metrics.density);
		itemWidth=metrics.widthPixels/4;
		setNumColumns(4);
		setVerticalSpacing(verticalSpacing);
		setColumnWidth(LayoutParams.MATCH_PARENT);
		adapter = new CategoryAdapter(this);
		setAdapter(adapter);
		setOnItemClickListener(new CategoryItemClickListener(this));

	}

	
    final void adjustHeight() {
        if (items.size() > 0) {
            int pix=0;
            // Measures the first item with unspecified size limits and uses its height plus 10 px
            // as the height of every row.
            View listItem = adapter.getView(0, null, this);
            listItem.measure(0, 0);
            pix=listItem.getMeasuredHeight()+10;
            // The parent must be a FrameLayout, or this cast fails.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            // (n + 3) / 4 rounds the row count up, e.g. 5 items give 2 rows, so 80 px items give
            // 90 × 2 = 180 px.
            params.height=pix*((items.size()+3)/4);
            setLayoutParams(params);
        }
    }
	
	
	
	public Object getResult(){
		return ChannelRequests.request(requestJson,"",false);
	}
	
	public void loadCategories(Context context){
		new CategoryLoadTask(this).execute();
	}
	
	public void requestCategories(String type){
		ObjectNode requestBodyJSON = ChannelRequests.newObjectNode();
		if (type != null) {
			requestBodyJSON.put("category_id", type);
		}
		
		ObjectNode reqBodyWrapperJSON = ChannelRequests.newObjectNode();
		String operKey = UserSession.getInstance().getOperKey();
		String md5 = Md5Util.md5Hex(operKey);
		reqBodyWrapperJSON.put("signData", md5);

		requestJson = ChannelRequests.buildRequest(requestBodyJSON,reqBodyWrapperJSON);
		loadCategories(this.getContext());
	}

}
