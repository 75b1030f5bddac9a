/*
 * Builds a supplier brand home screen: a ListView whose header holds an auto-scrolling ad gallery
 * with one dot per ad, up to five "choice" shop images, and below them paged categories of
 * supplier products. Every network call builds requestUrl with an MD5 signature of the session
 * operator key and then calls startTask; createData sends that URL and onDataLoaded reads the
 * reply. requestType tells onDataLoaded which reply it has: 0 for a product page from
 * requestProducts, 1 for the added-state toggle from requestAddedToggle. Paging is driven by
 * pageNum, totalCount, hasMore and loadingMore, which the scroll callbacks and onResume set.
 */
package com.syritec.zhongce.supplier;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.SupplierProduct;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;
import com.syritec.zhongce.widget.AdGallery;
import com.syritec.zhongce.widget.ContinueBackDialog;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.node.ObjectNode;

public class BrandActivity extends BaseActivity implements
		AbsListView.OnScrollListener, View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

	private ListView listView;
	private View headerView;
	private String requestUrl;
	private BrandProductAdapter productAdapter;
	private AdGallery adGallery;
	private BrandGalleryAdapter adGalleryAdapter;
	public ArrayList<BrandCategory> categoryItems = new ArrayList<BrandCategory>();
	public ArrayList<BrandItem> adItems = new ArrayList<BrandItem>();
	List<View> dotViews = new ArrayList<View>();
	int currentAdIndex = 0;
	LinearLayout adDotContainer;

	Drawable addOffIcon;
	Drawable addOnIcon;
	private int imageHeight = 230;
	int imageWidth = 250;
	private int pageSize = 15;
	int totalCount = 0;
	String pageNum = "1";

	int selectedChild = -1; // 选中商品在分类中的位置
	int selectedGroup = -1; // 选中的分类位置

	/**
	 * Shows choice image i in the header and opens its shop on tap. The view id is found by adding
	 * i to img_supplier_choice1, so the choice image ids must be consecutive integers for i from 0
	 * to 4. Picasso shows the default brand image while loading and when loading fails.
	 */
	private void loadChoiceImage(int i, String url, final String shop_id) {
		ImageView imgView = (ImageView) headerView
				.findViewById(R.id.img_supplier_choice1 + i);
		Picasso.with(getApplicationContext()).load(url)
				.placeholder(R.drawable.pinpai_jinxuan)
				.error(R.drawable.pinpai_jinxuan).into(imgView);
		imgView.setOnClickListener(new ShopOpenClickListener(this, shop_id));

	}

	/**
	 * Server lists come in one of two shapes: the string "[]" when empty, or an object whose
	 * record is an array when record_num is above 1 and a single object otherwise, so each reader
	 * branches on record_num. Home ads become BrandItem entries in adItems, and addDots then
	 * builds one indicator dot per entry.
	 */
	private void loadHomeAds(JSONObject body) {
		Object object = body.get("home_ads_list");
		if ("[]".equals(String.valueOf(object))) {

		} else {
			JSONObject homeListJsonObject = (JSONObject) object;
			String home_ads_num = homeListJsonObject.getString("record_num");
			if (Integer.valueOf(home_ads_num) > 1) {
				JSONArray homeAds = homeListJsonObject.getJSONArray("record");
				for (int i = 0; i < homeAds.size(); i++) {
					JSONObject brandItem = homeAds.getJSONObject(i);
					BrandItem item = new BrandItem(this);
					item.picUrl = brandItem.getString("home_pic_path");
					item.shopId = brandItem.getString("shop_id");
					adItems.add(item);
				}

			} else {
				JSONObject brandItem = homeListJsonObject
						.getJSONObject("record");
				BrandItem item = new BrandItem(this);
				item.picUrl = brandItem.getString("home_pic_path");
				item.shopId = brandItem.getString("shop_id");
				adItems.add(item);
			}

			addDots();
		}
	}

	/**
	 * Fills at most five choice slots, because the loop stops at i = 4. A single record fills only
	 * slot 0, and an empty list leaves every slot untouched.
	 */
	private void loadChoiceAds(JSONObject body) {
		Object object = body.get("choice_ads_list");

		if ("[]".equals(String.valueOf(object))) {

		} else {

			JSONObject choiceListJsonObject = (JSONObject) object;
			String choice_ads_num = choiceListJsonObject.getString("record_num");
			if (Integer.valueOf(choice_ads_num) > 1) {
				JSONArray choiceAds = choiceListJsonObject
						.getJSONArray("record");
				for (int i = 0; i < choiceAds.size() && i < 5; i++) {
					JSONObject brandItem = choiceAds.getJSONObject(i);
					loadChoiceImage(i, brandItem.getString("choice_pic_path"),
							brandItem.getString("shop_id"));
				}

			} else {
				JSONObject brandItem = choiceListJsonObject
						.getJSONObject("record");
				loadChoiceImage(0, brandItem.getString("choice_pic_path"),
						brandItem.getString("shop_id"));
			}

		}

	}

	/**
	 * Builds one category and its product list from a record, using the same single-versus-array
	 * record shape as the ad lists. A category whose product list is "[]" comes back with no
	 * goods.
	 */
	private BrandCategory parseCategory(JSONObject record) {
		String category_id = record.getString("categorys_id");
		BrandCategory category = new BrandCategory(this, category_id);
		category.categoryName = record.getString("categorys_name");
		Object object = record.get("");
		if ("[]".equals(String.valueOf(object))) {

		} else {
			int j = 0;
			JSONObject productsObj = (JSONObject) object;
			String product_num = productsObj.getString("record_num");
			if (Integer.valueOf(product_num) <= 1) {
				JSONObject productObj = productsObj.getJSONObject("record");
				SupplierProduct product = new SupplierProduct(
						productObj.getString("product_id"));
				product.productName = productObj.getString("product_name");
				product.price = productObj.getString("price");
				product.brokerage = productObj.getString("brokerage");
				product.imageUrl = productObj.getString("");
				product.added = productObj.getString("added");
				product.productUrl = productObj.getString("product_url");
				product.shopId = productObj.getString("shop_id");
				product.proStatus = productObj.getString("pro_status");
				category.goods.add(product);
			} else {
				JSONArray products = productsObj.getJSONArray("record");
				for (j = 0; j < products.size(); j++) {
					JSONObject productObj = products.getJSONObject(j);
					SupplierProduct product = new SupplierProduct(
							productObj.getString("product_id"));
					product.productName = productObj.getString("product_name");
					product.price = productObj.getString("price");
					product.brokerage = productObj.getString("brokerage");
					product.imageUrl = productObj.getString("");
					product.added = productObj.getString("added");
					product.productUrl = productObj.getString("product_url");
					product.shopId = productObj.getString("shop_id");
					product.proStatus = productObj.getString("pro_status");
					category.goods.add(product);
				}
			}
		}
		return category;
	}

	/**
	 * Requests page pageNum with 15 categories per page. Setting requestType to 0 before startTask
	 * makes onDataLoaded parse the reply as a product page.
	 */
	private void requestProducts() {

		requestType = 0;

		ObjectNode params = ChannelRequests.newObjectNode();
		params.put("num_per_page", String.valueOf(pageSize));
		params.put("pageNum", pageNum);
		ObjectNode signParams = ChannelRequests.newObjectNode();
		signParams.put("signData", Md5Util
				.md5Hex(UserSession.getInstance().getOperKey()));
		requestUrl = ChannelRequests.buildRequest(params, signParams);
		this.setShowLoadingDialog(false);
		this.startTask();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitleText("");
		this.setRightText("", this);

		// The header is inflated separately and added before setAdapter, because older ListView
		// versions require header views to be added before the adapter.
		headerView = LayoutInflater.from(this).inflate(
				R.layout.supplier_mainfragment_header, null);

		adGallery = (AdGallery) headerView.findViewById(R.id.gallery_ad);
		adGalleryAdapter = new BrandGalleryAdapter(this);
		adGallery.setAdapter(adGalleryAdapter);
		adGallery.setOnItemClickListener(this);
		adGallery.setOnItemSelectedListener(this);

		adDotContainer = (LinearLayout) headerView.findViewById(R.id.linear_ad);

		listView = (ListView) this.findViewById(R.id.listview);
		listView.addHeaderView(headerView);
		productAdapter = new BrandProductAdapter(this);

		listView.setAdapter(productAdapter);
		listView.setOnScrollListener(this);

		DisplayMetrics dm2 = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm2);
		// Converts the 230 dp base into pixels, so density 2 gives 460 px. imageWidth is half the
		// screen width after a 20 dp margin: 1080 px at density 3 gives (1080 - 60) / 2 = 510 px.
		imageHeight = (int) (imageHeight * dm2.density);
		imageWidth = (dm2.widthPixels - (int) (dm2.density * 20)) / 2;

		// ads
		WindowManager manager = this.getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(outMetrics);

		int width = outMetrics.widthPixels;

		View choiceView = this.findViewById(R.id.choice_ll);
		// The choice block is sized to three quarters of the screen width, so a 1080 px screen
		// gives 810 px.
		choiceView.getLayoutParams().height = width * 3 / 4;

		this.addOffIcon = getResources().getDrawable(R.drawable.add_off);
		// Drawables loaded from resources need bounds before they can be drawn as compound
		// drawables, so both icons are given their minimum size.
		addOffIcon.setBounds(0, 0, addOffIcon.getMinimumWidth(),
				addOffIcon.getMinimumHeight());
		this.addOnIcon = getResources().getDrawable(R.drawable.add_on);
		addOnIcon.setBounds(0, 0, addOnIcon.getMinimumWidth(),
				addOnIcon.getMinimumHeight());
		requestProducts();
		Log.d("", "");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		adGallery.stopAutoScroll();
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// Gallery positions can run past the ad count, so they are folded back with a modulo.
		// Position 7 with 3 ads opens the shop of ad 1.
		int adPosition = position;
		if (position >= adItems.size())
			adPosition = position % adItems.size();

		Intent adIntent = new Intent(this, SupplierShopActivity.class);
		adIntent.putExtra("shop_id", adItems.get(adPosition).shopId);
		this.startActivity(adIntent);

	}

	@Override
	public void onItemSelected(AdapterView<?> adapter, View view, int position,
			long id) {
		// Folds the position the same way as onItemClick, turns the previous dot off and the new
		// one on, and stores the index in currentAdIndex for the next switch. dotViews and adItems
		// share indices because addDots makes one dot per ad.
		if (position >= adItems.size())
			position = position % adItems.size();

		dotViews.get(currentAdIndex).setBackgroundResource(
				R.drawable.ad_gallery_off);
		dotViews.get(position).setBackgroundResource(R.drawable.ad_gallery_on);
		currentAdIndex = position;
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapter) {
	}

	@Override
	protected void initContent() {
		this.setContentView(R.layout.supplier_main);
	}

	@Override
	public void refresh() {
	}

	@Override
	public Object createData() {
		// Both request types send requestUrl exactly as the last requestProducts or
		// requestAddedToggle call built it.
		if (requestType == 0) {
			return ChannelRequests.request(requestUrl, "", false);
		} else {
			return ChannelRequests.request(requestUrl, "", false);
		}

	}

	@Override
	public void onDataLoaded(Object data) {

		if (requestType == 0) {
			// A page request made while scrolling leaves the loading placeholder row at the end of
			// categoryItems. It is removed here, before new rows are added, so the count compared
			// with totalCount below holds real categories only.
			if (loadingMore) {
				// 把加载中的view去掉
				categoryItems.remove(categoryItems.size() - 1);
				loadingMore = false;
			}

			if (data != null) {
				JSONObject jsonObject = (JSONObject) data;
				// 判断body是否为空
				Object object = jsonObject.get("body");
				if (object == null) {

				} else {
					if ("[]".equals(String.valueOf(object))) {

					} else {
						JSONObject bodyObj = (JSONObject) object;
						String signStr = jsonObject
								.getJSONObject("sign").getString(
										"signData");
						String buff = Md5Util.md5Hex(UserSession.getInstance()
								.getOperKey());

						// The reply is used only when its sign.signData equals the MD5 of this
						// session's operator key. If they differ, the body is skipped, but the
						// paging check below still runs.
						if (buff.equals(signStr)) {
							// Home ads are read only while adItems is empty, so later pages and
							// onResume reloads do not append duplicate ads and dots.
							if (adItems.size() == 0)
								loadHomeAds(bodyObj);
							loadChoiceAds(bodyObj);

							String totalCountStr = bodyObj
									.getString("record_allnum");
							if (totalCountStr != null) {
								totalCount = Integer.valueOf(totalCountStr);

							}

							// The next request asks for the page after the one returned, so a
							// reply with pageNum 2 makes the next request ask for page 3.
							pageNum = String.valueOf(Integer.valueOf(bodyObj
									.getString("pageNum")) + 1);

							object = bodyObj.get("sup_product_list");
							if (totalCount <= 0
									|| "[]".equals(String.valueOf(object))) {

							} else {
								JSONObject productListObj = (JSONObject) object;

								String recordNumText = productListObj
										.getString("record_num");
								int recordNum = Integer.valueOf(recordNumText);

								// A page-1 reply replaces the list, which lets onResume reload
								// from the start without duplicating categories.
								if ("1".equals(bodyObj.getString("pageNum")))
									categoryItems.clear();

								if (recordNum > 1) {
									JSONArray records = productListObj
											.getJSONArray("record");
									for (int i = 0; i < records.size(); i++) {
										JSONObject record = records
												.getJSONObject(i);
										BrandCategory category = parseCategory(record);
										categoryItems.add(category);
									}
								} else {
									JSONObject record = productListObj
											.getJSONObject("record");
									BrandCategory category = parseCategory(record);
									categoryItems.add(category);
								}
							}
						}
					}
				}
			}

			// While fewer categories are held than record_allnum, a placeholder row with id "-1"
			// is appended and hasMore is true. With totalCount 40, a first page of 15 gives 16
			// rows, the last being the placeholder.
			if (categoryItems.size() < totalCount) {
				hasMore = true;
				// 最后一行显示加载中
				BrandCategory loadingRow = new BrandCategory(this, "-1");
				loadingRow.categoryName = "";
				categoryItems.add(loadingRow);
			} else {
				hasMore = false;
			}
			productAdapter.notifyDataSetChanged();
		} else {
			// In the toggle branch the reply body is not examined; the product at selectedGroup
			// and selectedChild has its added flag flipped locally. Going from 0 to 1 shows the
			// continue-or-back dialog, while going from 1 to 0 only refreshes the list. Both paths
			// reset the selection to -1.
			if (selectedGroup != -1) {
				SupplierProduct productItem2 = (SupplierProduct) categoryItems.get(selectedGroup).goods
						.get(selectedChild);
				if ("0".equals(productItem2.added)) {
					productItem2.added = "1";
				} else if ("1".equals(productItem2.added)) {
					productItem2.added = "0";

					selectedChild = -1;
					selectedGroup = -1;

					productAdapter.notifyDataSetChanged();
					return;
				}

				selectedChild = -1;
				selectedGroup = -1;

				productAdapter.notifyDataSetChanged();

				ContinueBackDialog dialog = new ContinueBackDialog(this,
						R.style.DialogTransparent,
						new BrandNavigationListener(this));
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.show();

			}
		}
	}

	/**
	 * loadingMore blocks a second page request while one is pending. lvScrolled records that the
	 * list reached its end during a scroll, and onDataLoaded sets hasMore while categories remain.
	 */
	boolean loadingMore = false;
	private boolean lvScrolled = false;
	private boolean hasMore = false;
	int requestType = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.right_tv:
			Intent i = new Intent(BrandActivity.this,
					SupplierSearchCategory.class);
			startActivity(i);

			break;
		default:
			break;
		}

	}

	/**
	 * Sends an add or remove request for one product. requestType 1 routes the reply to the toggle
	 * branch of onDataLoaded, which reads selectedGroup and selectedChild, so both must point at
	 * the product before the reply arrives.
	 */
	final void requestAddedToggle(String productId) {
		this.setShowLoadingDialog(true);
		requestType = 1;

		ObjectNode params = ChannelRequests.newObjectNode();
		params.put("product_id", productId);

		ObjectNode signParams = ChannelRequests.newObjectNode();
		signParams.put("signData", Md5Util
				.md5Hex(UserSession.getInstance().getOperKey()));
		requestUrl = ChannelRequests.buildRequest(params, signParams);
		this.setShowLoadingDialog(false);
		this.startTask();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The end is reached when the last visible item is the last item. totalItemCount includes
		// the header, so requiring more than one item means at least one row besides the header.
		if ((firstVisibleItem + visibleItemCount) == totalItemCount
				&& totalItemCount > 1) {
			this.lvScrolled = true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page is fetched only after the scroll settles at the end, and only when no page
		// is pending and more remain. lvScrolled is cleared either way, so a later idle state that
		// never reached the end does not trigger a load.
		if (this.lvScrolled && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (!loadingMore && hasMore) {
				loadingMore = true;

				setShowLoadingDialog(false);

				requestProducts();
			}

			lvScrolled = false;
		}
	}

	/**
	 * Hides the default top image once any ad exists, appends one dot per entry in adItems, and
	 * refreshes the gallery adapter so it shows the ads. It is called only from loadHomeAds, which
	 * runs only while adItems is empty, so dots are never added twice.
	 */
	private void addDots() {
		int len = adItems.size();
		if (len > 0) {
			findViewById(R.id.img_top_default).setVisibility(View.GONE);
		}

		for (int i = 0; i < len; i++) {
			View vv = LayoutInflater.from(this).inflate(R.layout.dot_view, null);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(3, 0, 3, 0);
			vv.setLayoutParams(lp);
			dotViews.add(vv);
			adDotContainer.addView(vv, vv.getLayoutParams());
		}
		adGalleryAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting pageNum to 1 makes the reply clear and rebuild categoryItems, so the list is
		// reloaded from the first page each time the screen resumes.
		pageNum = "1";
		requestProducts();
		this.productAdapter.notifyDataSetChanged();
		Log.d("", "更新了入库信息吗");
	}
}
