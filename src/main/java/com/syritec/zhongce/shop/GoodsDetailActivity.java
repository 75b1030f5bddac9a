/*
 * Shows a product page in a web view and lets the user toggle two flags on it: stocked (added) and
 * on sale (proStatus), each held as "0" or "1". onClick records which flag changes in actionType,
 * builds a signed request into requestParams, and calls startTask. createData sends requestParams,
 * and onDataLoaded flips the matching flag locally and redraws its icon. Both flags start from
 * intent extras read in onCreate.
 */
package com.syritec.zhongce.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.my.MyShopActivity;
import com.syritec.zhongce.network.ChannelRequests;
import com.syritec.zhongce.widget.ConfirmDialog;
import com.syritec.zhongce.widget.ProgressWebView;

import org.codehaus.jackson.node.ObjectNode;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener {

	// 商品上下架 proStatus: 0 下架， 1 上架 
	String proStatus = "0";
	/**
	 * Signed request shared by the two submit methods and createData; it must be built before
	 * startTask is called.
	 */
	String requestParams;
	String productId;
	boolean back;
	RelativeLayout bottomLayout;
	ProgressWebView webView;
	
	/**
	 * Selects the branch in createData and onDataLoaded: 0 is the stock toggle and 1 is the
	 * on-sale toggle. onClick sets it before each request.
	 */
	int actionType = 0;
	/**
	 * Read from the changedata extra; only 1 changes the layout in onCreate.
	 */
	int changeData = -1;
	
	String shopId;
    String added;

	private void updateInOutView() {
		((ImageView) findViewById(R.id.img_in_out)).setImageResource("1".equals(this.added) ? R.drawable.spxq_chuku : R.drawable.spxq_ruku);
		((TextView) findViewById(R.id.text_in_out)).setText("1".equals(this.added) ? "" : "");
	}

	private void updateUpDownView() {
		((ImageView) findViewById(R.id.img_up_down)).setImageResource("1".equals(this.proStatus) ? R.drawable.wdgl_icon_xj : R.drawable.wdgl_icon_sj);
		((TextView) findViewById(R.id.text_up_down)).setText("1".equals(this.proStatus) ? "" : "");
	}

    /**
     * The request carries only the product id, and onDataLoaded decides the new value of added
     * from its current one.
     */
    private void submitInOut() {
    	setShowLoadingDialog(true);

    	ObjectNode data = ChannelRequests.newObjectNode();
        data.put("product_id", productId);

        String operKey = UserSession.getInstance().getOperKey();
        ObjectNode security = ChannelRequests.newObjectNode();
        // The signature is the MD5 hex of the session oper key, the same scheme submitUpDown uses.
        security.put("signData", Md5Util.md5Hex(operKey));
        requestParams = ChannelRequests.buildRequest(data, security);

        startTask();
    }

    /**
     * Unlike submitInOut, this does not turn on the loading dialog. flag is the target status,
     * already inverted by onClick.
     */
    final void submitUpDown(String flag) {
    	ObjectNode data = ChannelRequests.newObjectNode();
        data.put("product_id", productId);
        data.put("status", flag);

        String operKey = UserSession.getInstance().getOperKey();
        ObjectNode security = ChannelRequests.newObjectNode();
        security.put("signData", Md5Util.md5Hex(operKey));
        requestParams = ChannelRequests.buildRequest(data, security);

        startTask();
    }
    
	@Override
	public void onDataLoaded(Object data) {
		// The response body is ignored and the local flag is flipped: added "0" becomes "1", and
		// any other value becomes "0".
		if(actionType == 0){//直供商品是否名录
			if("0".equals(added)){
				added = "1";//入库
				showToast("");
			}else{
				added = "0";//出库
				showToast("");
				/*出库后直供商品为下架状态*/
				proStatus = "0";
            	updateUpDownView();
			}
			updateInOutView();
			
		}else if(actionType == 1){//直供商品是否在售
			if("0".equals(proStatus)){
				//上架
            	added = "1";//入库
            	// A product put on sale is also treated as stocked, so added is set to "1"
            	// alongside.
            	proStatus = "1";
            	showToast("");
            }else{
            	//下架
            	proStatus = "0";
            	showToast("");
            }
            updateUpDownView();
		}
	}

	@Override
	public void refresh() { }

	@Override
	protected void initContent() {
		useBaseLayout = false;
		setContentView(R.layout.shop_direct_supply_goodswebview_activity);
    }

	@Override
	public Object createData() {
		// Both branches make the same call; only the request built by the submit method differs.
		// Any other actionType yields null.
		if(actionType == 0){//直供商品是否名录
			return ChannelRequests.request(requestParams, "", false);
		}else if(actionType == 1){//直供商品是否在售
			return ChannelRequests.request(requestParams, "", false);
		}
		return null;
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		case R.id.linear_in_out:
			actionType = 0;
			// Stocking happens at once, while taking stock out first asks for confirmation through
			// StockOutConfirmCallback.
			if ("0".equals(added)) {
				submitInOut();
			} else {
				ConfirmDialog d = new ConfirmDialog(GoodsDetailActivity.this, new StockOutConfirmCallback(this), true);
				d.show();
		    	d.setTitle("");
		    	d.setMessage("您确定要出库该商品吗？");
				
			}
			break;
		case R.id.linear_up_down:
			actionType = 1;
			// Example: proStatus "1" gives flag 1, so "0" (off sale) is submitted; "0" submits
			// "1".
			int flag = Integer.valueOf(proStatus); 
			submitUpDown(flag == 0 ? "1" : "0");
			break;
		case R.id.mygoods:
			Intent goMyShopActivity = new Intent(GoodsDetailActivity.this, MyShopActivity.class);
            startActivity(goMyShopActivity);
            break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitleText("");
		shopId = getIntent().getStringExtra("shop_id");
		productId = getIntent().getStringExtra("product_id");
		added = getIntent().getStringExtra("added");
		changeData = getIntent().getIntExtra("changedata",-1);
		proStatus = getIntent().getStringExtra("pro_status");
		back = getIntent().getBooleanExtra("back", false);
		bottomLayout = (RelativeLayout) findViewById(R.id.rela_bottom);
		findViewById(R.id.mygoods).setOnClickListener(this);
		findViewById(R.id.linear_in_out).setOnClickListener(this);
		findViewById(R.id.linear_up_down).setOnClickListener(this);
		
		String url = getIntent().getStringExtra("url");
		webView = (ProgressWebView) findViewById(R.id.mywebview);
		webView.setWebViewClient(new GoodsWebViewClient(this));
		webView.setWebChromeClient(new GoodsWebChromeClient(this));
		webView.loadUrl(url);
		// In browsing mode the bottom toggles are hidden, and the left and right title actions go
		// to WebBackClickListener and CloseClickListener.
		if(changeData == 1){
			rightTextView.setPadding(0,0,30,0);
			rightTextView.setTextSize(16);
			bottomLayout.setVisibility(View.GONE);//设置底部隐藏
			setLeftButton(0, R.drawable.previous, new WebBackClickListener(this));
			setRightText("",new CloseClickListener(this));
		}else{
			setRightText("", new SupplierShopClickListener(this));
		}
		// Both icons are drawn from the initial extras, since onDataLoaded only redraws them after
		// a request.
		updateInOutView();
		updateUpDownView();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
