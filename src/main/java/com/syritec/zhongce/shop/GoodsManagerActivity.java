/*
 * Shows a shop's goods as a paged list and lets the owner filter them, take items on or off the
 * shelf one at a time or in batch, delete them, add goods and share the shop. Every server call
 * follows the same path: a method fills requestData and requestType and calls startTask(), then
 * createData() sends the request and onDataLoaded() branches on requestType to merge the reply
 * into goods. Paging relies on pageNum, totalCount and a placeholder row kept at the end of the
 * list. Batch actions work on selectedGoods, and pendingAction, set when a confirm dialog opens,
 * decides what the reply does to those items.
 */
package com.syritec.zhongce.shop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.GoodsItem;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.my.MyShopQrcodeActivity;
import com.syritec.zhongce.my.ImageUtils;
import com.syritec.zhongce.network.ChannelRequests;
import com.syritec.zhongce.widget.AddGoodsDialog;
import com.syritec.zhongce.widget.ConfirmDialog;
import com.syritec.zhongce.widget.SharePopup;
import com.syritec.zhongce.util.Logger;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.node.ObjectNode;

/**
 * 商品管理界面
 */
public class GoodsManagerActivity extends BaseActivity implements AbsListView.OnScrollListener, View.OnClickListener {

	GoodsListAdapter adapter;
	private ListView listView;
	private String shopId;
	private PopupWindow typePopup;
	private SharePopup sharePopup;
	private View emptyView;
	private String shareUrl, shareTitle, shareDescription;
	private String statusFilter, typeFilter;
	//record_allnum 记录总数
	private String requestData;
	/**
	 * Sent as num_per_page on every list request, so it is also the most rows one reply can add.
	 */
	private int pageSize = 15; // 每页显示条数 不能为负
	/**
	 * Kept as a string because it goes into the request unchanged; onDataLoaded replaces it with
	 * the page number the server echoes plus one, and filter changes and reloads reset it to "1".
	 */
	private String pageNum = "1"; //页数从1开始，且请求数据加1
	/**
	 * Set from the server's record_allnum; while goods holds fewer rows than this, a placeholder
	 * row is appended and hasMore is set.
	 */
	private int totalCount = 0;   //用于判断分页
	/**
	 * Holds GoodsItem rows for the adapter, possibly followed by one placeholder whose productId
	 * is "-1".
	 */
	List goods = new ArrayList();
	// Row texts by index: product type badge (typeIndex), the shelf action offered outside batch
	// mode and the shelf state shown in batch mode (both by status, 0 off shelf, 1 on shelf).
	static final String[] typeLabels = {"品牌分销", "自营商品"};
	static final String[] shelfActionLabels = {"上架", "下架"};
	static final String[] shelfStateLabels = {"已下架", "已上架"};
	ArrayList<GoodsItem> selectedGoods = new ArrayList<GoodsItem>();//选择用于批量操作的商品
	/**
	 * atListEnd is set by onScroll and consumed by onScrollStateChanged; loadingMore marks a
	 * next-page request in flight, so its reply first drops the placeholder row.
	 */
	private boolean atListEnd = false, hasMore = false, loadingMore = false;
	boolean allSelected = false;//当前点击全选
	ImageView selectAllIcon;
	/**
	 * Starts in dp and is converted once in onCreate, e.g. at density 2.0 it becomes 200 px.
	 */
	int imageSizePx = 100;
	private int requestType = 0;//0 请求数据 1 切换上下架状态  2批量切换状态
	/**
	 * Index into goods of the row whose single shelf toggle is pending; onDataLoaded flips that
	 * row's status and resets this to -1.
	 */
	int editingIndex = -1;//正在切换上下架的项
	private int pendingAction = 0;// 0下架 1上架 2删除
	boolean batchMode = false;
	private View editLayout;
	private View noEditLayout;
	private IWXAPI wxApi;

	private IWeiboShareAPI weiboApi = null;

	/**
	 * 微信分享
	 */
	private void shareWebpage(String title, String des, String url, int wxScene) {
		// Stops before building a message when the WeChat app is absent, since sendReq needs it
		// installed.
		if (!wxApi.isWXAppInstalled()){
		 	showToast("");
		 	return;
		}
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher1_share);
        // The launcher icon is scaled to a fixed 150x150 thumbnail before it is JPEG-encoded into
        // thumbData.
        Bitmap bitmap = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        msg.thumbData = ImageUtils.bitmapToJpegBytes(bitmap, true);
        msg.title = title;
        msg.description = des;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A timestamp serves as the transaction id, so each request gets its own id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // wxScene picks the target: WXSceneSession for a chat, WXSceneTimeline for the moments
        // feed, as the share cases in onClick pass.
        req.scene = wxScene;
        wxApi.sendReq(req);
	}

	/**
	 * Sends one product's new status as a type-1 request; the row's local status changes only in
	 * onDataLoaded, through editingIndex.
	 */
	final void updateGoodsStatus(String id, String status) {
		requestType = 1;
		ObjectNode dataNode = ChannelRequests.newObjectNode();
		dataNode.put("product_id", id);
		dataNode.put("status", status);// 0下架 1 上架
		// 签名
		ObjectNode signNode = ChannelRequests.newObjectNode();
		// Each request here is signed with the MD5 hex of the session's operator key.
		signNode.put("signData", Md5Util.md5Hex(UserSession.getInstance().getOperKey()));
		requestData = ChannelRequests.buildRequest(dataNode, signNode);
		startTask();
		// For status "2" the selected rows are dropped from the list right away, without waiting
		// for the reply.
		if (status.equals("2")) {
			showToast("");
			goods.removeAll(selectedGoods);
		}
	}


	/**
	 * Selecting fills selectedGoods with every entry of goods; deselecting just empties it, and
	 * the adapter redraws either way.
	 */
	private void selectAll(boolean selected) {
		selectedGoods.clear();
		if (selected) {
			selectedGoods.addAll(goods);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Any filter change starts over: selection, list and paging are cleared and the select-all
	 * icon is reset before page 1 is requested under the new filter.
	 */
	private void applyTypeFilter(String title) {
		selectedGoods.clear();
		goods.clear();
		pageNum = "1";
		totalCount = 0;
		allSelected = false;
		selectAllIcon.setImageResource(R.drawable.glsp_icon_wdg);
		setTitleText(title);
		loadGoods();
	}

	/**
	 * The popup's seven options all route to onClick, where type_1..type_7 set
	 * typeFilter/statusFilter.
	 */
	private void initTypePopup() {
		View contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.product_type_status, null, true);
		contentView.findViewById(R.id.type_1).setOnClickListener(this);
		contentView.findViewById(R.id.type_2).setOnClickListener(this);
		contentView.findViewById(R.id.type_3).setOnClickListener(this);
		contentView.findViewById(R.id.type_4).setOnClickListener(this);
		contentView.findViewById(R.id.type_5).setOnClickListener(this);
		contentView.findViewById(R.id.type_6).setOnClickListener(this);
		contentView.findViewById(R.id.type_7).setOnClickListener(this);
		typePopup = new PopupWindow(contentView,
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// popup.
		typePopup.setBackgroundDrawable(new BitmapDrawable());
		typePopup.setAnimationStyle(R.style.PopupAnimation2);
		typePopup.setFocusable(true);
		typePopup.setOutsideTouchable(true);
	}

	// 0下架 1上架 2删除
	final void changeSelectedStatus(String status) {
		// With nothing selected only a toast is shown; this guard also keeps the substring below
		// from running on an empty string.
		if (selectedGoods.size() > 0) {
			requestType = 2;
			String idStr = "";

			for (GoodsItem gi : selectedGoods) {
				// Builds a comma-joined id list, e.g. ids 7 and 9 give "7,9," and, after the trim,
				// "7,9".
				idStr += gi.productId + ",";
			}
			// 去掉最后一个逗号
			idStr = idStr.substring(0, idStr.length() - 1);
			ObjectNode dataNode = ChannelRequests.newObjectNode();
			dataNode.put("product_id", idStr);
			dataNode.put("status", status);// 0下架 1 上架

			// 签名
			ObjectNode signNode = ChannelRequests.newObjectNode();
			signNode.put("signData", Md5Util.md5Hex(UserSession.getInstance().getOperKey()));
			requestData = ChannelRequests.buildRequest(dataNode, signNode);
			startTask();
			if (status.equals("1")) {// 立即上架
				showToast("");
			}
			if (status.equals("0")) {// 立即下架
				requestType = 1;
				showToast("");
			}
		} else {
			showToast("请选择要操作的商品");
		}
	}

	/**
	 * Requests the page pageNum with the current filters; filters left null are omitted from the
	 * request.
	 */
	private void loadGoods() {
		//这里执行筛选动作
		requestType = 0;
		ObjectNode dataNode = ChannelRequests.newObjectNode();
		dataNode.put("shop_id", shopId);
		if (typeFilter != null)
			dataNode.put("", typeFilter);
		if (statusFilter != null)
			dataNode.put("status", statusFilter);
		dataNode.put("num_per_page", String.valueOf(pageSize));
		dataNode.put("pageNum", pageNum);

		// 签名
		ObjectNode signNode = ChannelRequests.newObjectNode();
		signNode.put("signData", Md5Util.md5Hex(UserSession.getInstance().getOperKey()));
		requestData = ChannelRequests.buildRequest(dataNode, signNode);
		startTask();
	}

	/**
	 * Inserts the bitmap into the media store and reads back the file path in its DATA column;
	 * returns null when the insert yields no URI or the query finds no row.
	 */
	public String saveImageAndGetPath(Bitmap bitmap) {
		ContentResolver cr = getContentResolver();
		String insertUri = MediaStore.Images.Media.insertImage(cr, bitmap, null, null);
		String[] projection = { MediaStore.Images.ImageColumns.DATA };
		Cursor cursor = insertUri == null ? null : cr.query(Uri.parse(insertUri), projection, null, null, null);
		String path = null;
		if (cursor != null && cursor.moveToFirst()) {
			int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
			path = cursor.getString(columnIndex);
		}
		// The cursor is closed whether or not a row was found.
		if (cursor != null)
			cursor.close();
		return path;
	}
	String shopUrl;
	String shopName;
	String logoPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 前部
		setTitleText("");
		setRightText("", this);

		shopId = getIntent().getStringExtra("shop_id");
		shareUrl = getIntent().getStringExtra("shop_short_url");
		shareTitle = "";
		shopName = getIntent().getStringExtra("shop_name");
		shopUrl = getIntent().getStringExtra("shop_url");
		logoPath = getIntent().getStringExtra("logo_path");
		// shop_id comes from the launching intent; an empty id shows a toast and finishes the
		// activity.
		if (shopId.length() <= 0) {
			showToast("店铺不存在！");
			finish();
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 转换成px.
		imageSizePx = (int) (imageSizePx * dm.density);
		// 底部
		editLayout = findViewById(R.id.edit_ll);
		noEditLayout = findViewById(R.id.no_edit_ll);
		selectAllIcon = (ImageView) findViewById(R.id.isselect_iv);
		findViewById(R.id.addgood_ll).setOnClickListener(this);
		findViewById(R.id.batch_manage_ll).setOnClickListener(this);
		findViewById(R.id.share_shop_ll).setOnClickListener(this);
		findViewById(R.id.select_all_ll).setOnClickListener(this);
		findViewById(R.id.grounding_ll).setOnClickListener(this);
		findViewById(R.id.undercarriage_ll).setOnClickListener(this);
		findViewById(R.id.delete_ll).setOnClickListener(this);

		emptyView = findViewById(R.id.not_goods_ll);
		listView = (ListView) findViewById(R.id.goods_lv);
		listView.setOnScrollListener(this);
		adapter = new GoodsListAdapter(this);
		listView.setAdapter(adapter);
		sharePopup = new SharePopup(this,this);
		initTypePopup();
		wxApi = WXAPIFactory.createWXAPI(this, "", false);
		wxApi.registerApp("");

		// 创建微博分享API对象
		weiboApi = WeiboShareSDK.createWeiboAPI(this, "");
		weiboApi.registerApp();

		loadGoods();

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		wxApi.unregisterApp();
	}

	@Override
	public void onDataLoaded(Object result) {
		// List reply: it drops the placeholder if this was a next-page load, appends the new rows,
		// then re-adds a placeholder if more remain.
		if (requestType == 0) {//请求数据
			if (loadingMore) {
				goods.remove(goods.size() - 1);
				loadingMore = false;
			}
			Object body = ((JSONObject) result).get("body");
			// The server sends "[]" instead of an object when there is no body, so the text form
			// is checked before the cast.
			if (!"[]".equals(String.valueOf(body))) {
				JSONObject data = (JSONObject) body;
				String recordAllNum = data.getString("record_allnum");
				// A non-numeric count throws NumberFormatException from Integer.valueOf; a missing
				// one keeps the previous totalCount.
				if (recordAllNum != null) totalCount = Integer.valueOf(recordAllNum);
				// The next page is taken from the page the server echoes, not from the page asked
				// for.
				pageNum = String.valueOf(Integer.valueOf(data.getString("pageNum")) + 1);
				//数据为空时 product_list 返回 []
				Object list = data.get("product_list");
				if (totalCount > 0 && !"[]".equals((String.valueOf (list) ))) {
					JSONObject product_list = (JSONObject) list;
					int recordNum = Integer.valueOf(product_list.getString("record_num"));
					// A record_num above 1 means record is an array; otherwise record is a single
					// object and is read directly.
					if (recordNum > 1) {
						JSONArray array = product_list.getJSONArray("record");
						for (Object element : array) {
							JSONObject object = (JSONObject) element;
							GoodsItem gi = new GoodsItem(object.getString("product_id"));
							gi.name = object.getString("product_name");
							gi.price = object.getString("price");
							gi.num = object.getString("num");
							gi.picPath = object.getString("");
							gi.status = object.getString("status");
							gi.brokerage = object.getString("brokerage");
							gi.typeIndex = object.getString("");
							goods.add(gi);
						}
					} else {
						JSONObject object = product_list.getJSONObject("record");
						GoodsItem gi = new GoodsItem(object.getString("product_id"));
						gi.name = object.getString("product_name");
						gi.price = object.getString("price");
						gi.num = object.getString("num");
						gi.picPath = object.getString("");
						gi.status = object.getString("status");
						gi.brokerage = object.getString("brokerage");
						gi.typeIndex = object.getString("");
						goods.add(gi);
					}
				}
			}
			// The empty view is decided before the placeholder is added, so a placeholder alone
			// never hides it.
			if (goods.size() > 0) {
				emptyView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}
			// Example with 40 goods and 15 per page: page 1 gives 15 rows plus a placeholder; page
			// 2 removes it and gives 30 plus a placeholder; page 3 gives 40 and hasMore becomes
			// false.
			if (goods.size() < totalCount) {
				hasMore = true;
				GoodsItem emptyItem = new GoodsItem("-1");//此-1标记为不可用未处理的Item
				emptyItem.name = "";
				goods.add(emptyItem);
			} else hasMore = false;
			adapter.notifyDataSetChanged();
		}else if (requestType == 1) {//下架或者上架修改
			// A single toggle flips only status "0" or "1"; any other value is left as is.
			if (editingIndex != -1) {//正常修改状态
				GoodsItem item = (GoodsItem) goods.get(editingIndex);
				if ("0".equals(item.status)) {//下架
					item.status = "1";
				} else if ("1".equals(item.status)) {//上架
					item.status = "0";
				}
				editingIndex = -1;
			}
			// 用于全选等操作
			if (pendingAction == 0 || pendingAction == 1) {//下架或者上架
				for (GoodsItem gi : selectedGoods) {
					gi.status = pendingAction == 0 ? "0" : "1";
				}
			}
			Logger.debug("GoodsManagerActivity","");
		}else if (requestType == 2) {//批量操作
			if (pendingAction == 0 || pendingAction == 1) {
				for (GoodsItem gi : selectedGoods) {
					gi.status = pendingAction == 0 ? "0" : "1";
				}
			}
			// Delete removes the selected rows only after the server replies.
			if (pendingAction == 2) {
				goods.removeAll(selectedGoods);
			}
		}
		// Every reply, of any type, ends the current selection and resets the select-all icon.
		allSelected = false;
		selectAllIcon.setImageResource(R.drawable.glsp_icon_wdg);
		selectedGoods.clear();
		adapter.notifyDataSetChanged();

		Logger.debug("GoodsManagerActivity", "到底是上架还是下架");
	}

	@Override
	public void refresh() {

	}

	@Override
	public Object createData() {
		// Requests of types 0, 1 and 2 all send requestData the same way; any other requestType
		// yields null.
		if (requestType == 0) {
			return ChannelRequests.request(requestData, "", false);
		} else if (requestType == 1 || requestType == 2) {
			return ChannelRequests.request(requestData, "", false);
		}
		return null;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After a child screen returns, the list is reloaded from page 1 with the loading dialog
		// on.
		if (resultCode == Activity.RESULT_OK && requestCode == 1 ||requestCode == 2) {
			setShowLoadingDialog(true);
			goods.clear();
			pageNum = "1";
			totalCount = 0;
			loadGoods();
		}
	}
	@Override
	protected void initContent() {
		useBaseLayout = false;
		setContentView(R.layout.manage_goods_activity);
	}

	@Override
	public void onClick(View v) {
		ConfirmDialog dialog ;
		switch (v.getId()) {
			case R.id.select_all_ll:
				// Each tap flips the select-all state and its icon, then reapplies it to the whole
				// list.
				allSelected = allSelected ? false : true;
				selectAllIcon.setImageResource(allSelected ? R.drawable.glsp_icon_dg1
						: R.drawable.glsp_icon_wdg);
				selectAll(allSelected);
				break;
			case R.id.type_1:
				statusFilter = null;
				typeFilter = null;
				typePopup.dismiss();
				applyTypeFilter(((TextView)v).getText().toString());
				break;
			// type_2..type_5 filter by type values "0".."3"; type_6 and type_7 filter by status
			// "1" (on shelf) and "0" (off shelf); type_1 clears both filters.
			case R.id.type_2:
				statusFilter = null;
				typeFilter = "0";
				typePopup.dismiss();
				applyTypeFilter(((TextView)v).getText().toString());
				break;
			case R.id.type_3:
				statusFilter = null;
				typeFilter = "1";
				typePopup.dismiss();
				applyTypeFilter(((TextView)v).getText().toString());
				break;
			case R.id.type_4:
				statusFilter = null;
				typeFilter = "2";
				typePopup.dismiss();
				applyTypeFilter(((TextView)v).getText().toString());
				break;
			case R.id.type_5:
				statusFilter = null;
				typeFilter = "3";
				typePopup.dismiss();
				applyTypeFilter(((TextView)v).getText().toString());
				break;
			case R.id.type_6:
				statusFilter = "1";
				typeFilter = null;
				typePopup.dismiss();
				applyTypeFilter(((TextView)v).getText().toString());
				break;
			case R.id.type_7:
				statusFilter = "0";
				typeFilter = null;
				typePopup.dismiss();
				applyTypeFilter(((TextView)v).getText().toString());
				break;
			case R.id.right_tv:
				int[] outLocation = new int[2];
				// The popup opens at the tapped view's x, just below the header bar: the header's
				// screen y plus its height.
				findViewById(R.id.head_top_bg).getLocationOnScreen(outLocation);
				int start = outLocation[1];
				v.getLocationOnScreen(outLocation);
				typePopup.showAtLocation(v, Gravity.NO_GRAVITY, outLocation[0], start + findViewById(R.id.head_top_bg).getHeight());
				typePopup.update();
				break;
			case R.id.batch_manage_ll:
				// Batch mode swaps the bottom bars and redraws rows so they show the batch layout.
				editLayout.setVisibility(View.VISIBLE);
				noEditLayout.setVisibility(View.GONE);
				batchMode = true;
				adapter.notifyDataSetChanged();
				break;
			case R.id.share_shop_ll://用户点击分享店铺
				sharePopup.show(v);
				break;
			case R.id.cancle_iv:
				sharePopup.dismiss();
				break;
			case R.id.qq_share_ll:
				sharePopup.dismiss();
				// QQ sharing takes a file path, so the launcher icon is first saved to the media
				// store to get one.
				String picPath = saveImageAndGetPath(BitmapFactory
						.decodeResource(getResources(),
								R.drawable.ic_launcher1_share));
				shareLink(shopName, "精选商品在火热畅销中！", shareUrl, picPath);
				break;
			case R.id.weixin_share_ll:
				sharePopup.dismiss();
				shareWebpage(shareTitle, shopName+"精选商品在火热畅销中！", shareUrl, SendMessageToWX.Req.WXSceneSession);
				break;
			case R.id.phone_share_ll:
				Intent sms_intent = new Intent(Intent.ACTION_SEND);
				sms_intent.setType("text/plain");
				sms_intent.putExtra(Intent.EXTRA_SUBJECT, "");
				sms_intent.putExtra(Intent.EXTRA_TEXT, shopName+"精选商品在火热畅销中！" + shareUrl);
				startActivity(Intent.createChooser(sms_intent, getTitle()));
				sharePopup.dismiss();
				break;
			case R.id.friend_share_ll:
				sharePopup.dismiss();
				shareWebpage(shopName+"精选商品在火热畅销中！", shareDescription, shareUrl, SendMessageToWX.Req.WXSceneTimeline);
				break;
			case R.id.save_qr_ll:
				sharePopup.dismiss();
				Intent qrcodeIntent = new Intent(this,MyShopQrcodeActivity.class);
				qrcodeIntent.putExtra("shop_name",shopName);
				qrcodeIntent.putExtra("shop_url",shopUrl);
				qrcodeIntent.putExtra("logo_path",logoPath);
				startActivity(qrcodeIntent);
				break;
			case R.id.copy_line_ll:
				copyToClipboard(shareUrl);
				showToast("");
				sharePopup.dismiss();
				break;

			// 暂时只把微博放这
			case R.id.sina_space_share_ll:
				sharePopup.dismiss();
				break;


			/**添加商品***/
			case R.id.addgood_ll:
				AddGoodsDialog addGoodsDialog=new AddGoodsDialog(this, new GoodsManagerMenuListener(this));
				addGoodsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				addGoodsDialog.show();
				break;
			case R.id.undercarriage_ll://下架状态
				// pendingAction is set before the dialog opens, because onDataLoaded reads it to
				// decide what the reply does to selectedGoods.
				pendingAction = 0;
				dialog = new ConfirmDialog(this, new OffShelfTabCallback(this),true);
				dialog.show();
				dialog.setTitle("");
				dialog.setMessage("确定要下架吗？");
				break;
			case R.id.grounding_ll:
				pendingAction = 1;
				dialog = new ConfirmDialog(this, new OnShelfTabCallback(this),true);
				dialog.show();
				dialog.setTitle("");
				dialog.setMessage("确定要上架吗？");
				break;
			case R.id.delete_ll:
				pendingAction = 2;
				dialog = new ConfirmDialog(this, new DeleteTabCallback(this),true);
				dialog.show();
				dialog.setTitle("");
				dialog.setMessage("确定要删除吗？");
				break;

		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Marks that the last row is visible; an empty list never counts as at its end.
		if ((firstVisibleItem + visibleItemCount == totalItemCount) && (totalItemCount > 0)) {
			atListEnd = true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only once scrolling stops at the end, with no load in flight and
		// rows left on the server; the end flag is reset either way.
		if (atListEnd && scrollState == SCROLL_STATE_IDLE) {
			if (!loadingMore && hasMore) {
				loadingMore = true;
				// Next-page loads run without the loading dialog.
				setShowLoadingDialog(false);
				loadGoods();
			}
			atListEnd = false;
		}
	}

}
