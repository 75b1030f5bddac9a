/*
 * Custom LinearLayout that inflates a category list and an item grid. Its adapters and click
 * listeners are built with this view, so they share categories, items and selectedIndex through
 * it. Construction calls initView, which wires the widgets and calls loadItems(null). loadItems
 * builds a signed request into requestData and starts a CategoryLoadTask. sendRequest sends
 * whatever requestData holds, so loadItems sets that field before starting the task.
 */
package com.syritec.zhongce.supplier;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.codehaus.jackson.node.ObjectNode;

/**
 *<h2>搜索界面</h2>
 */
public class SupplierSearchFragment extends LinearLayout {
    Context context;
    ArrayList<CategoryItem> categories = new ArrayList<CategoryItem>();
    ArrayList<CategoryItem> items = new ArrayList<CategoryItem>();
    /**
     * Starts at -1, outside every valid list index.
     */
    int selectedIndex = -1;
    int currentPage = 0;
    private ListView categoryList;
    private String requestData;
    PreCategoryAdapter categoryAdapter;
    CategoryGridAdapter itemAdapter;
    /**
     * 商品展示gridview
     */
    GridView itemGrid;

    public SupplierSearchFragment(Context ctx) {
        super(ctx);
        initView(ctx);
    }

    public SupplierSearchFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 3dp at density 1.5 gives 4.5,
     * plus 0.5 is 5.0, so 5.
     */
    public static int dpToPx(Context context, float dp) {
        float value = context.getResources().getDisplayMetrics().density;
        return (int) (dp * value + 0.5f);
    }

    /**
     * 获取GridView列宽，低于4.1时通过反射读取。
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    int getColumnWidthCompat(GridView gridView) {
        // getColumnWidth exists only from API 16. Below that, the private mColumnWidth field is
        // read by reflection. A missing field or denied access is rethrown as RuntimeException.
        int columnWidth = 0;
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Class mGridViewClass = gridView.getClass();
                Field mColumnWidth = mGridViewClass.getDeclaredField("mColumnWidth");
                mColumnWidth.setAccessible(true);
                columnWidth = mColumnWidth.getInt(gridView);
            } catch (NoSuchFieldException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        } else {
            columnWidth = gridView.getColumnWidth();
        }
        return columnWidth;
    }

    void loadItems(String category) {
        ObjectNode param = ChannelRequests.newObjectNode();

        // 判断并加入。
        if (category != null) {
            param.put("category_id", category);
        }

        // 系统参数。
        ObjectNode sysParam = ChannelRequests.newObjectNode();
        String operKey = UserSession.getInstance().getOperKey();
        String cri = Md5Util.md5Hex(operKey);
        // Signs the request with the MD5 hex of the operator key.
        sysParam.put("signData", cri);
        // 建立request
        requestData = ChannelRequests.buildRequest(param, sysParam);

        // Uses the context stored by initView.
        loadCategories(context);
    }

    private void initView(Context ctx) {
        // Stored before loadItems runs, because loadItems passes this field on to loadCategories.
        context = ctx;
        LayoutInflater inflater = LayoutInflater.from(ctx);
        inflater.inflate(R.layout.supplier_search_mainfragment, this, true);

        categoryList = (ListView) findViewById(R.id.category_lv);
        categoryAdapter = new PreCategoryAdapter(this);
        // 设置Adapter
        categoryList.setAdapter(categoryAdapter);
        categoryList.setOnItemClickListener(new PreCategoryClickListener(this));

        itemGrid = (GridView) findViewById(R.id.categort_item_gv);
        itemAdapter = new CategoryGridAdapter(this);
        itemGrid.setAdapter(itemAdapter);
        itemGrid.setOnItemClickListener(new CategoryClickListener(this));
        // Starts the first load while the view is still being constructed.
        loadItems(null);
    }

    public Object sendRequest() {
        // Sends the request built by the latest loadItems call.
        return ChannelRequests.request(requestData, "", false);
    }

    /**
     * Creates a new task on every call.
     */
    public void loadCategories(Context context) {
        (new CategoryLoadTask(this, context)).execute(new Void[0]);
    }
}
