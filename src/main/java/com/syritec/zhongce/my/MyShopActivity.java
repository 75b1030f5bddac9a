/*
 * Shows the current session's shop: a header with shop details and action buttons sits above a
 * paged, swipeable goods list, with popups for editing, a three-item menu and sharing.
 * loadShopData and updateProductStatus each set requestType and requestParams and then start a
 * task; createData sends requestParams, and onDataLoaded tells the two reply kinds apart by
 * whether body.assure is present. A shop reply fills the header, advances pageNum and appends
 * goods, and a trailing placeholder item marks that more pages remain; scrolling to the end then
 * asks for the next page. Share actions in onClick read shareOwnShop, shareUrl and shareImagePath,
 * which are set just before the share popup opens.
 */
package com.syritec.zhongce.my;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.WebViewActivity;
import com.syritec.zhongce.model.GoodsItem;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;
import com.syritec.zhongce.shop.AddGoodActivity;
import com.syritec.zhongce.shop.BeautifyShopActivity;
import com.syritec.zhongce.shop.GoodsManagerActivity;
import com.syritec.zhongce.shop.GoodsQrcodeActivity;
import com.syritec.zhongce.widget.AddGoodsDialog;
import com.syritec.zhongce.widget.ConfirmDialog;
import com.syritec.zhongce.widget.RoundImageView;
import com.syritec.zhongce.util.AppConfig;
import com.syritec.zhongce.util.Logger;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.squareup.picasso.Picasso;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.node.ObjectNode;

// CHECKSTYLE:OFF
public class MyShopActivity extends BaseActivity implements
		OnClickListener, OnScrollListener, OnItemClickListener {

	RoundImageView photoView;

	private TextView shopNameTv, assureTv, titleTv, weixinTv,
			mobileTv, announcementTv;

	private String shopName;
	/**
	 * Status sent by the latest updateProductStatus call; a status-change reply reads it to pick
	 * its toast, with "2" and "0" each handled.
	 */
	private String productStatus = null;
	private View emptyView;
	private ShopItemAdapter goodsAdapter;

	/**
	 * Short shop URL, used for previews, QR screens, copying and most shares; shopLongUrl below is
	 * used only by the scene-1 WeChat share of the own shop.
	 */
	private String shopShortUrl = "";
	private String shopLongUrl = "";
	String shareLink = "";

	private String shopSign = "";
	String shareUrl, promoText, shareTitle, shareImagePath, goodsName, logoPath;
	private String goodsPath;
	Bitmap shareBitmap = null;

	/**
	 * Sent as num_per_page on every page request.
	 */
	private int pageSize = 15;

	/**
	 * Kept as a String because it goes straight into the request body; each shop reply sets it to
	 * the reply's pageNum plus one.
	 */
	private String pageNum = "1";

	private String shopId;
	String agree;
	private String assure;
	private String wechatId;
	private String mobile;
	private String affiche;

	/**
	 * Total goods count from record_allnum; compared with goodsList.size() to decide whether
	 * another page exists.
	 */
	private int recordCount = 0;
	/**
	 * Rows are GoodsItem objects; while more pages remain, the last row is a placeholder whose id
	 * is "-1".
	 */
	List goodsList = new ArrayList();

	private SwipeMenuListView goodsListView;
	private PopupWindow itemPopup;
	private PopupWindow editPopup;
	PopupWindow sharePopup;

	/**
	 * When true, the share handlers build shop-level text and links; otherwise they use the goods
	 * text built from promoText.
	 */
	boolean shareOwnShop = false;

	private IWXAPI wxApi;
	private IWeiboShareAPI weiboApi = null;
	ConfirmDialog agreementDialog;
	/**
	 * Starts as 100 and is multiplied by the display density in onCreate, e.g. 100 × 2.0 = 200
	 * pixels on a density-2.0 screen.
	 */
	private int thumbSizePx = 100;
	/**
	 * Set by onScroll when the last row is visible, and consumed and cleared by
	 * onScrollStateChanged once scrolling stops.
	 */
	private boolean atListEnd = false;
	static final String[] goodsTypeLabels = { "", "" };
	String[] tabLabels = { "", "", "" };
	int[] menuIcons = { R.drawable.icon_shop_add, R.drawable.icon_shop_qr, R.drawable.icon_shop_share };
	/**
	 * Index in goodsList of the row whose status change is pending; -1 means none, and a status
	 * reply is then ignored.
	 */
	int selectedPosition = -1;
	/**
	 * hasMore mirrors whether the placeholder row was appended; loadingMore is true between a
	 * next-page request and its reply, which blocks duplicate requests.
	 */
	private boolean hasMore = false;
	private boolean loadingMore = false;

	// 0: load shop data, 1: update product status
	private int requestType = 0;

	/**
	 * Shared with createData, so the request built last is the one sent; a second build before the
	 * task reads it overwrites the first.
	 */
	private String requestParams;

	/**
	 * Inserts the bitmap into MediaStore, then queries the returned content URI for its DATA
	 * column to get a file path. Returns null when the insert yields no URI or the query finds no
	 * row.
	 */
	public String saveBitmap(Bitmap img) {
		Logger.debug("aaa", img + "");
		String uri = MediaStore.Images.Media.insertImage(getContentResolver(), img, null, null);
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor mCursor = uri == null ? null : getContentResolver().query(Uri.parse(uri), proj, null, null, null);
		String path = null;
		if (mCursor != null && mCursor.moveToFirst()) {
			int dataNameIndex = mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			path = mCursor.getString(dataNameIndex);
			mCursor.close();
		}
		return path;
	}

	/**
	 * Sends a web-page message through the WeChat SDK with a fixed 150×150 thumbnail made from the
	 * app's share icon; scene 0 is WXSceneSession and 1 is WXSceneTimeline, which the click
	 * handlers pass.
	 */
	private void shareToWeChat(String title, String text, String url,
			int scene) {
		// With no WeChat app installed, only a toast is shown and nothing is sent.
		if (!wxApi.isWXAppInstalled()) {
			showToast("");
		} else {
			WXWebpageObject web = new WXWebpageObject();
			web.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(web);

			Bitmap bmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher1_share);
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
			msg.thumbData = ImageUtils.bitmapToJpegBytes(thumbBmp, true);
			// Timeline messages take the body text as their title and chat messages take the
			// passed title; both set the description to text.
			if (scene == SendMessageToWX.Req.WXSceneTimeline) {
				msg.title = text;
			} else if (scene == SendMessageToWX.Req.WXSceneSession) {
				msg.title = title;
			}
			msg.description = text;

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The current time in milliseconds gives each request a distinct transaction string.
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = msg;
			req.scene = scene;
			wxApi.sendReq(req);
		}
	}

	@Override
	protected void initContent() {
		useBaseLayout = false;

		setContentView(R.layout.activity_my_shop);
	}

	@Override
	public Object createData() {
		Object reObj = null;
		if (requestType == 0) {
			reObj = ChannelRequests.request(requestParams, "", false);
		} else if (requestType == 1) {
			reObj = ChannelRequests.request(requestParams, "", false);
		}

		return reObj;
	}

	@Override
	public void refresh() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful return from request code 1 (shop edit or add goods), or any return from
		// code 7, clears the list and reloads from page 1 with the loading dialog shown.
		if ((resultCode == RESULT_OK && requestCode == 1) || requestCode == 7) {
			setShowLoadingDialog(true);
			goodsList.clear();
			pageNum = "1";
			recordCount = 0;
			loadShopData();
		} else if (requestCode == 2) {
			pageNum = "1";
			recordCount = 0;
			goodsList.clear();
			loadShopData();
		} else {
			// Results with any other request code go to the tencent object when it is set.
			if (tencent != null) {
				tencent.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onDataLoaded(Object data) {
		String allNumStr;

		// a page and a status change may both be in flight: a reply is the shop's page when it carries the shop's fields
		if (JSONPath.contains(data, "$.body.assure")) {
			JSONObject jsonRoot = (JSONObject) data;
			JSONObject jsonBody = jsonRoot.getJSONObject("body");
			String pageNumStr;

			agree = jsonBody.getString("agree");
			shopSign = jsonBody.getString("shop_sign");
			shopShortUrl = jsonBody.getString("shop_short_url");
			shopLongUrl = jsonBody.getString("shop_long_url");
			shopName = jsonBody.getString("shop_name");
			if (!TextUtils.isEmpty(shopName)) {
				shopNameTv.setText(shopName);
			}
			shopId = jsonBody.getString("shop_id");
			logoPath = jsonBody.getString("logo_path");
			assure = jsonBody.getString("assure");
			// An assure value of "0" hides the guarantee label; any other value shows it.
			if (assure.equalsIgnoreCase("0")) {
				assureTv.setVisibility(View.GONE);
			} else {
				assureTv.setVisibility(View.VISIBLE);
			}
			wechatId = jsonBody.getString("wechat_id");
			if (!TextUtils.isEmpty(wechatId)) {
				weixinTv.setText(wechatId);
			}
			mobile = jsonBody.getString("mobile");
			if (!TextUtils.isEmpty(mobile)) {
				mobileTv.setText(mobile);
			}
			affiche = jsonBody.getString("affiche");
			if (!TextUtils.isEmpty(affiche)) {
				announcementTv.setText("" + affiche);
			}

			// Resizes to photoView's current width and height, so the size depends on whether the
			// header has been laid out yet.
			if (logoPath != null) {
				Picasso.with(getApplicationContext()).load(logoPath)
						.placeholder(R.drawable.dian_00)
						.error(R.drawable.dian_00)
						.resize(photoView.getWidth(), photoView.getHeight())
						.into(photoView);
			}
			allNumStr = jsonBody.getString("record_allnum");
			if (allNumStr != null) {
				recordCount = Integer.valueOf(allNumStr);
			}
			// The next request asks for the page after the one returned, e.g. a reply with pageNum
			// "1" leaves pageNum as "2".
			pageNumStr = jsonBody.getString("pageNum");
			if (pageNumStr != null) {
				pageNum = String.valueOf(Integer.valueOf(pageNumStr) + 1);
			}
			// drop the "load more" placeholder before appending the next page
			if (loadingMore) {
				// This relies on the placeholder being the last row whenever loadingMore is true,
				// which holds because a next-page request starts only while hasMore is set.
				goodsList.remove(goodsList.size() - 1);
			}

			Object obj = jsonBody.get("product_list");
			JSONArray jsonArr = null;
			JSONObject jsonObj = null;
			GoodsItem model;

			String productIdStr;

			// Goods are parsed only when the total is positive and product_list is not an empty
			// JSON array; otherwise product_list is treated as an object.
			if (recordCount > 0 && !"[]".equals(String.valueOf(obj))) {
				jsonObj = (JSONObject) obj;
				// When record_num is above 1, record is an array of products; when it is 1 or
				// less, record is a single product object.
				if (Integer.valueOf(jsonObj.getString("record_num")) > 1) {
					jsonArr = jsonObj.getJSONArray("record");
					for (Iterator iterator = jsonArr.iterator(); iterator
							.hasNext();) {
						jsonObj = (JSONObject) iterator.next();

						productIdStr = jsonObj.getString("product_id");
						model = new GoodsItem(productIdStr);
						model.name = jsonObj.getString("product_name");
						model.url = jsonObj.getString("product_url");
						model.longUrl = jsonObj.getString("product_long_url");
						model.price = jsonObj.getString("price");
						model.num = jsonObj.getString("num");
						model.sales = jsonObj.getString("sales");
						model.picPath = jsonObj.getString("product_pic_path");
						model.summary = jsonObj.getString("");
						model.brokerage = jsonObj.getString("brokerage");
						model.typeIndex = jsonObj.getString("");
						goodsList.add(model);
					}
				} else {
					jsonObj = jsonObj.getJSONObject("record");
					productIdStr = jsonObj.getString("product_id");
					model = new GoodsItem(productIdStr);
					model.name = jsonObj.getString("product_name");
					model.url = jsonObj.getString("product_url");
					model.longUrl = jsonObj.getString("product_long_url");
					model.price = jsonObj.getString("price");
					model.num = jsonObj.getString("num");
					model.sales = jsonObj.getString("sales");
					model.picPath = jsonObj.getString("product_pic_path");
					model.summary = jsonObj.getString("");
					model.brokerage = jsonObj.getString("brokerage");
					model.typeIndex = jsonObj.getString("");
					goodsList.add(model);
				}
			}

			// The empty view follows goodsList, so a list holding only the placeholder still
			// counts as non-empty.
			if (goodsList.size() > 0) {
				emptyView.setVisibility(View.GONE);
			} else {
				emptyView.setVisibility(View.VISIBLE);
			}

			// Example: with record_allnum 40 and 15 per page, the first reply leaves 15 rows, so a
			// placeholder is added and hasMore is set; after the third reply there are 40 rows, so
			// no placeholder is added and hasMore turns false.
			if (goodsList.size() < recordCount) {
				hasMore = true;
				model = new GoodsItem("-1");
				model.name = "";
				goodsList.add(model);
			} else {
				hasMore = false;
			}
			loadingMore = false;
			goodsAdapter.notifyDataSetChanged();

		} else {
			// Any reply without body.assure is treated as the result of a status change for the
			// row at selectedPosition.
			if (selectedPosition == -1) {
				return;
			}
			if (StringUtils.equalsIgnoreCase(productStatus, "2")) {
				showToast("");
			} else if (StringUtils.equalsIgnoreCase(productStatus, "0")) {
				showToast("");
			}
			// The row is removed locally rather than reloaded, and selectedPosition is reset so a
			// later stray reply does nothing.
			goodsList.remove(selectedPosition);
			selectedPosition = -1;
			goodsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping the header itself opens the edit popup at the bottom of the screen.
		if (v == headerView) {
			editPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			editPopup.update();
		} else {
			switch (v.getId()) {
			case R.id.dian_02:
				// shopId is set only by a shop reply, so until one arrives every guarded button
				// shows the no-shop toast.
				if (shopId != null) {
					Intent intent = new Intent(MyShopActivity.this,
							MyShopQrcodeActivity.class);
					intent.putExtra("shop_name", shopName);
					intent.putExtra("shop_url", shopShortUrl);
					intent.putExtra("shop_sign", shopSign);
					intent.putExtra("logo_path", logoPath);
					startActivity(intent);
				} else {
					showToast("您还尚未拥有店铺");
				}

				break;
			case R.id.dian_01:
				if (shopId != null) {
					Intent intent = new Intent(MyShopActivity.this,
							BeautifyShopActivity.class);
					intent.putExtra("shop_name", shopName);
					intent.putExtra("shop_id", shopId);
					intent.putExtra("shop_sign", shopSign);
					// Request code 1 makes onActivityResult reload the list when the editor
					// returns RESULT_OK.
					startActivityForResult(intent, 1);
				} else {
					showToast("您还尚未拥有店铺");
				}

				break;
			case R.id.dian_03:
				if (shopId != null) {
					Intent intent = new Intent(MyShopActivity.this,
							GoodsManagerActivity.class);
					intent.putExtra("shop_id", shopId);
					intent.putExtra("shop_short_url", shopShortUrl);
					intent.putExtra("shop_name", shopName);
					intent.putExtra("shop_url", shopShortUrl);
					intent.putExtra("logo_path", logoPath);
					// Request code 2 makes onActivityResult reload the list on any return from the
					// goods manager.
					startActivityForResult(intent, 2);
				} else {
					showToast("您还尚未拥有店铺");
				}

				break;
			case R.id.right_tv:

				// Prepares an own-shop share: the title comes from shopName and the image from
				// logoPath, or from the saved share icon when there is no logo.
				shareOwnShop = true;
				shareTitle = shopName;
				shareImagePath = logoPath;
				promoText = "精选商品在火热畅销中！";
				Bitmap bm = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_launcher1_share);
				// saveBitmap may itself return null, and the share handlers then fall back to
				// goodsPath.
				if (shareImagePath == null) {
					shareImagePath = saveBitmap(bm);

				}
				if (logoPath != null) {
					Picasso.with(getApplicationContext()).load(logoPath)
							.placeholder(R.drawable.ic_launcher1_share)
							.error(R.drawable.ic_launcher1_share)
							.into(new LogoTarget(this));
				} else {
					shareBitmap = null;
				}
				shareUrl = shopShortUrl;
				sharePopup.showAtLocation(headerView, Gravity.BOTTOM, 0, 0);
				sharePopup.update();

				break;
			case R.id.dian_04:
				if (shopId != null) {
					// The add-goods dialog reports choices through a ShopActionListener bound to
					// this activity.
					AddGoodsDialog dialog = new AddGoodsDialog(
							MyShopActivity.this, new ShopActionListener(
									MyShopActivity.this));
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.show();
				} else {
					showToast("您还尚未拥有店铺");
				}
				break;
			case R.id.dian_05:

				if (shopId != null) {
					Intent intent = new Intent(MyShopActivity.this,
							WebViewActivity.class);
					intent.putExtra("title", "");
					intent.putExtra("url", shopShortUrl);
					startActivity(intent);
				} else {
					showToast("您还尚未拥有店铺");
				}
				break;
			// xiugai and edit_shop_tv both open the shop editor with code 1; neither passes
			// shop_sign, unlike dian_01.
			case R.id.xiugai:
				editPopup.dismiss();
				if (shopId != null) {
					Intent intent = new Intent(MyShopActivity.this,
							BeautifyShopActivity.class);
					intent.putExtra("shop_name", shopName);
					intent.putExtra("shop_id", shopId);
					startActivityForResult(intent, 1);
				}

				break;
			case R.id.shop_preview_tv:
				editPopup.dismiss();
				Intent intent = new Intent(MyShopActivity.this,
						WebViewActivity.class);
				intent.putExtra("title", "");
				intent.putExtra("url", shopShortUrl);
				startActivity(intent);
				break;
			case R.id.edit_shop_tv:
				editPopup.dismiss();
				if (shopId != null) {
					intent = new Intent(MyShopActivity.this,
							BeautifyShopActivity.class);
					intent.putExtra("shop_name", shopName);
					intent.putExtra("shop_id", shopId);
					startActivityForResult(intent, 1);
				}

				break;
			case R.id.cancle_tv:
				editPopup.dismiss();
				break;
			case R.id.cancle_iv:
				sharePopup.dismiss();
				break;
			case R.id.qq_share_ll:

				// An empty or missing shareTitle blocks this share with a toast and leaves the
				// popup open.
				if (shareTitle == null || shareTitle.equals("")) {
					showToast("");
				} else {
					sharePopup.dismiss();
					Logger.info(" qq shareTitle:" + shareTitle + ":shareName  shareString:" + shareUrl);

					// Own-shop text uses, in order of preference, the shop name, the merchant name
					// from the session, then a generic greeting; the same three-way choice repeats
					// for WeChat and the text share.
					if (shareOwnShop) {
						if (shopName != null) {
							shareLink(AppConfig.appTitle, shopName + "", shareUrl, shareImagePath == null ? goodsPath : shareImagePath);
						} else if (UserSession.getInstance().getHomeData().userInfo.merName != null) {
							shareLink(AppConfig.appTitle, UserSession.getInstance().getHomeData().userInfo.merName + "的店铺,欢迎你!",
									shareUrl, shareImagePath == null ? goodsPath : shareImagePath);
						} else {
							shareLink(AppConfig.appTitle,
									"我的店铺,欢迎您!",
									shareUrl, shareImagePath == null ? goodsPath : shareImagePath);
						}
					} else {
						shareLink(
								AppConfig.appTitle,
								shopName + "" + promoText + "火热销售中,点击查看",
								shareUrl, shareImagePath == null ? goodsPath : shareImagePath);
					}

				}

				break;
			case R.id.weixin_share_ll:

				sharePopup.dismiss();
				Logger.info(" vv shareShop:" + shareOwnShop
						+ "shareTitle: "
						+ shareTitle
						+ ":shareName  shareString:"
						+ shareUrl);
				if (shareOwnShop) {
					if (shopName != null) {
						shareToWeChat(AppConfig.appTitle, shopName + "", shareUrl, 0);
					} else if (UserSession.getInstance().getHomeData().userInfo.merName != null) {
						shareToWeChat(AppConfig.appTitle, UserSession.getInstance().getHomeData().userInfo.merName + "的店铺,欢迎你!",
								shareUrl, 0);
					} else {
						shareToWeChat(AppConfig.appTitle,
								"我的店铺,欢迎您!",
								shareUrl, 0);
					}
				} else {
					shareToWeChat(
							AppConfig.appTitle,
							shopName + "" + promoText + "火热销售中,点击查看",
							shareUrl, 0);
				}
				break;
			case R.id.phone_share_ll:
				// Plain-text ACTION_SEND, offered through a chooser; the body is the chosen label
				// followed directly by shareUrl.
				Intent smsIntent = new Intent(Intent.ACTION_SEND);
				smsIntent.setType("text/plain");
				smsIntent.putExtra(Intent.EXTRA_SUBJECT, "");

				Logger.info("pohone " + shareUrl);
				if (shareOwnShop) {
					if (shopName != null) {
						smsIntent.putExtra(
								Intent.EXTRA_TEXT,
								shopName
										+ ""
										+ shareUrl);
					} else if (UserSession.getInstance().getHomeData().userInfo.merName != null) {
						smsIntent.putExtra(
								Intent.EXTRA_TEXT,
								UserSession.getInstance().getHomeData().userInfo.merName + "的店铺,欢迎你!"
										+ shareUrl);
					} else {
						smsIntent.putExtra(
								Intent.EXTRA_TEXT,
								"我的店铺,欢迎您!"
										+ shareUrl);
					}
				} else {
					smsIntent.putExtra(
							Intent.EXTRA_TEXT,
							shopName
									+ ""
									+ promoText
									+ "火热销售中,点击查看"
									+ shareUrl);
				}

				startActivity(Intent.createChooser(smsIntent, getTitle()));
				sharePopup.dismiss();

				break;
			case R.id.friend_share_ll:

				sharePopup.dismiss();
				Logger.info("friend_share " + shareUrl + "shareName");

				// Scene 1 is the WeChat timeline; for the own shop it shares shopLongUrl rather
				// than shareUrl.
				if (shareOwnShop) {
					if (shopName != null) {
						shareToWeChat(AppConfig.appTitle, shopName + "", shopLongUrl, 1);
					} else if (UserSession.getInstance().getHomeData().userInfo.merName != null) {
						shareToWeChat(AppConfig.appTitle, UserSession.getInstance().getHomeData().userInfo.merName + "的店铺,欢迎你!",
								shopLongUrl, 1);
					} else {
						shareToWeChat(AppConfig.appTitle,
								"我的店铺,欢迎您!",
								shopLongUrl, 1);
					}
				} else {
					shareToWeChat(
							AppConfig.appTitle,
							shopName + "" + promoText + "火热销售中,点击查看",
							shareLink, 1);
				}

				break;
			case R.id.sina_space_share_ll:
				sharePopup.dismiss();
				break;
			case R.id.save_qr_ll:

				// Own shop opens the shop QR screen; otherwise the goods QR screen, whose image
				// falls back from goodsPath to shareImagePath.
				if (shareOwnShop) {
					intent = new Intent(MyShopActivity.this,
							MyShopQrcodeActivity.class);
					intent.putExtra("shop_name", shopName);

					intent.putExtra("shop_url", shopShortUrl);
					intent.putExtra("logo_path", logoPath);
					intent.putExtra("shop_sign", shopSign);
					startActivity(intent);

				} else {
					intent = new Intent(MyShopActivity.this,
							GoodsQrcodeActivity.class);
					intent.putExtra("", shopShortUrl);
					intent.putExtra("shop_name", shopName);
					intent.putExtra("goods_path",
							goodsPath == null ? shareImagePath : goodsPath);
					intent.putExtra("goods_name", goodsName);
					startActivity(intent);
				}

				sharePopup.dismiss();
				break;
			case R.id.copy_line_ll:
				// Copies shareUrl as set by the most recent share setup.
				copyToClipboard(shareUrl);
				showToast("");
				sharePopup.dismiss();
				break;
			default:
				break;
			}
		}
	}

	View headerView;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("");
		setRightText("", this);

		headerView = LayoutInflater.from(this).inflate(
				R.layout.goodlist_header_new, null);
		shopNameTv = (TextView) headerView.findViewById(R.id.shopname_tv);
		assureTv = (TextView) headerView.findViewById(R.id.bao_tv);
		titleTv = (TextView) headerView.findViewById(R.id.title_tv);
		weixinTv = (TextView) headerView.findViewById(R.id.weixin_tv);
		mobileTv = (TextView) headerView.findViewById(R.id.mobile_tv);
		announcementTv = (TextView) headerView.findViewById(R.id.gonggao_tv);
		photoView = (RoundImageView) headerView.findViewById(R.id.photo_iv);

		headerView.findViewById(R.id.dian_01).setOnClickListener(this);
		headerView.findViewById(R.id.dian_02).setOnClickListener(this);
		headerView.findViewById(R.id.dian_03).setOnClickListener(this);
		headerView.findViewById(R.id.dian_04).setOnClickListener(this);
		headerView.findViewById(R.id.dian_05).setOnClickListener(this);
		headerView.findViewById(R.id.xiugai).setOnClickListener(this);

		goodsListView = (SwipeMenuListView) findViewById(R.id.goodlist_lv);

		// The header is added before setAdapter, which older Android versions require for ListView
		// headers.
		goodsListView.addHeaderView(headerView);

		goodsListView
				.setOnItemClickListener(new ShopItemClickListener(this));

		emptyView = findViewById(R.id.not_goods_ll);

		goodsListView.setOnScrollListener(this);

		goodsAdapter = new ShopItemAdapter(this);

		goodsListView.setAdapter(goodsAdapter);

		initHooks();

		initItemPopup();
		initEditPopup();
		initSharePopup();

		// Converts the base thumbnail size to pixels for this screen's density.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		thumbSizePx = (int) (metrics.density * thumbSizePx);

		// The WeChat API object registered here is unregistered in onDestroy.
		wxApi = WXAPIFactory.createWXAPI(this, "", false);
		wxApi.registerApp("");

		weiboApi = WeiboShareSDK.createWeiboAPI(this, "");
		weiboApi.registerApp();

		// First page request, with pageNum still at its initial "1".
		loadShopData();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		wxApi.unregisterApp();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// totalItemCount counts the header, so requiring more than 1 ignores a list that holds
		// only the header.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount > 1) {
			atListEnd = true;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The next page is requested only once scrolling stops at the end, and only if no page is
		// already loading and more records exist.
		if (atListEnd && scrollState == SCROLL_STATE_IDLE) {
			if (!loadingMore && hasMore) {
				loadingMore = true;
				// Paging loads run without the loading dialog, unlike reloads after returning from
				// the editors.
				setShowLoadingDialog(false);

				loadShopData();
			}
			atListEnd = false;
		}

	}

	/**
	 * Builds a page request from pageSize and the current pageNum; requestType 0 marks it as a
	 * shop load for createData.
	 */
	private void loadShopData() {
		requestType = 0;

		ObjectNode bodyNode = ChannelRequests.newObjectNode();
		bodyNode.put("num_per_page", String.valueOf(pageSize));
		bodyNode.put("pageNum", pageNum);

		ObjectNode signNode = ChannelRequests.newObjectNode();
		// signData is the MD5 hex of the session's operator key, and updateProductStatus signs the
		// same way.
		signNode.put("signData", Md5Util.md5Hex(UserSession.getInstance()
				.getOperKey()));

		// requestParams has to be set before startTask because createData reads it.
		requestParams = ChannelRequests.buildRequest(bodyNode, signNode);

		startTask();
	}

	/**
	 * Builds a status-change request for one product; requestType 1 tells createData which kind of
	 * request it is.
	 */
	final void updateProductStatus(String productId, String status) {
		requestType = 1;

		ObjectNode bodyNode = ChannelRequests.newObjectNode();
		bodyNode.put("product_id", productId);
		bodyNode.put("status", status);

		ObjectNode signNode = ChannelRequests.newObjectNode();
		signNode.put("signData", Md5Util.md5Hex(UserSession.getInstance()
				.getOperKey()));

		requestParams = ChannelRequests.buildRequest(bodyNode, signNode);

		// Stored so that onDataLoaded can choose its toast from the status that was sent.
		productStatus = status;

		startTask();
	}

	/**
	 * The share popup fills the width and wraps its content; each share target routes through
	 * onClick.
	 */
	private void initSharePopup() {
		View view = ((LayoutInflater) (getSystemService(Activity.LAYOUT_INFLATER_SERVICE))).inflate(
				R.layout.sharepopwindow, null, true);
		view.findViewById(R.id.cancle_iv).setOnClickListener(this);
		view.findViewById(R.id.qq_share_ll).setOnClickListener(this);
		view.findViewById(R.id.weixin_share_ll).setOnClickListener(this);
		view.findViewById(R.id.phone_share_ll).setOnClickListener(this);
		view.findViewById(R.id.friend_share_ll).setOnClickListener(this);
		view.findViewById(R.id.sina_space_share_ll).setOnClickListener(this);
		view.findViewById(R.id.save_qr_ll).setOnClickListener(this);
		view.findViewById(R.id.copy_line_ll).setOnClickListener(this);

		sharePopup = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so that PopupWindow dismisses on outside touches and the
		// back key.
		sharePopup.setBackgroundDrawable(new BitmapDrawable());
		sharePopup.setAnimationStyle(R.style.PopupAnimation);
		sharePopup.setFocusable(true);
		sharePopup.setOutsideTouchable(true);
	}

	private void initEditPopup() {
		View view = ((LayoutInflater) (getSystemService(Activity.LAYOUT_INFLATER_SERVICE))).inflate(
				R.layout.editshop_dialog, null, true);
		view.findViewById(R.id.shop_preview_tv).setOnClickListener(this);
		view.findViewById(R.id.edit_shop_tv).setOnClickListener(this);
		view.findViewById(R.id.cancle_tv).setOnClickListener(this);

		editPopup = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		editPopup.setBackgroundDrawable(new BitmapDrawable());
		editPopup.setAnimationStyle(R.style.PopupAnimation);
		editPopup.setFocusable(true);
		editPopup.setOutsideTouchable(true);
	}

	private void initItemPopup() {
		View view = ((LayoutInflater) (getSystemService(Activity.LAYOUT_INFLATER_SERVICE))).inflate(
				R.layout.popwindow_view, null, true);
		ListView list = (ListView) view.findViewById(R.id.popwindow_view);
		MenuAdapter adapter = new MenuAdapter(this, this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		// The menu popup is a fixed 190 pixels wide, and its list routes taps to onItemClick.
		itemPopup = new PopupWindow(view, 190, LayoutParams.WRAP_CONTENT,
				true);
		itemPopup.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.popwindow_bg));
		itemPopup.setAnimationStyle(R.style.PopupAnimation2);
		itemPopup.setFocusable(true);
		itemPopup.setOutsideTouchable(true);
	}

	/**
	 * Handles taps in the menu popup: position 0 opens add goods with code 1, 1 opens the shop QR
	 * screen, and 2 opens the share popup for the own shop.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		itemPopup.dismiss();
		switch (position) {
		case 0:
			Intent addGoodIntent = new Intent(MyShopActivity.this,
					AddGoodActivity.class);
			startActivityForResult(addGoodIntent, 1);
			break;
		case 1:

			Intent intent = new Intent(MyShopActivity.this,
					MyShopQrcodeActivity.class);
			intent.putExtra("shop_name", shopName);
			intent.putExtra("shop_url", shopShortUrl);
			intent.putExtra("shop_sign", shopSign);
			intent.putExtra("logo_path", logoPath);
			startActivity(intent);
			break;
		case 2:
			shareOwnShop = true;
			shareUrl = shopShortUrl;

			sharePopup.showAtLocation(headerView, Gravity.BOTTOM, 0, 0);
			sharePopup.update();
			break;
		default:
			break;
		}

	}

	private void initHooks() {

	}

}
