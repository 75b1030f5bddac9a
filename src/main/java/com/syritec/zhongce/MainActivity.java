/*
 * Runs the app's home screen: a banner gallery with one dot indicator per banner, a news list,
 * shortcut icons that open other screens, and a header bar whose background follows the scroll
 * position. parseNews splits a JSON reply into news items and banners, and the banners go into the
 * HomeData held by UserSession, which onCreate, onItemClick and onItemSelected also read.
 * createData and onDataLoaded both branch on the operation field: 1 means the message list, and
 * any other value means push-id registration. Each reply is accepted only when its signData equals
 * the MD5 of the operator key. onResume uploads the push id, sets the unread icon and starts a
 * Timer, and onPause and onDestroy cancel it.
 */
package com.syritec.zhongce;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.branch.BranchOfficeActivity;
import com.syritec.zhongce.db.MessageProvider;
import com.syritec.zhongce.message.MessageActivity;
import com.syritec.zhongce.model.BannerItem;
import com.syritec.zhongce.model.HomeData;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.NewsAdapter;
import com.syritec.zhongce.model.NewsItem;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.my.MyQrcodeActivity;
import com.syritec.zhongce.my.MyShopActivity;
import com.syritec.zhongce.network.ChannelRequests;
import com.syritec.zhongce.order.OrderManagerActivity;
import com.syritec.zhongce.supplier.BrandActivity;
import com.syritec.zhongce.supplier.SupplierSearchCategory;
import com.syritec.zhongce.widget.AdGallery;
import com.syritec.zhongce.widget.AdHeadRefreshListener;
import com.syritec.zhongce.widget.ConfirmDialog;
import com.syritec.zhongce.widget.MyScrollView;
import com.syritec.zhongce.widget.OnScrollChangedListener;
import com.syritec.zhongce.widget.PullToRefreshAdHead;
import com.syritec.zhongce.util.AppConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.node.ObjectNode;

public class MainActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, OnScrollChangedListener,
		AdHeadRefreshListener {
	/**
	 * adCount is the banner count, taken from HomeData in onCreate and from parseNews;
	 * onItemSelected uses it to decide whether the old dot index is still in range, and copies it
	 * into lastAdCount.
	 */
	private int adCount, lastAdCount;
	private AdGallery adGallery;
	LinearLayout zongLayout, adDotContainer, headChangeLayout;
	private LinearLayout activityLayout;
	BannerAdapter adPagerAdapter;
	/**
	 * One inflated dot view per banner, added in onCreate and indexed by banner position in
	 * onItemSelected.
	 */
	List dotViews = new ArrayList<View>();

	/**
	 * Index of the dot currently drawn as "on"; onItemSelected switches it off before lighting the
	 * new one.
	 */
	int currentAdIndex = 0;

	long touchUpTime;
	long touchDownTime;

	private MyScrollView scrollView;
	/**
	 * Bottom edge of headChangeLayout, read in onWindowFocusChanged once layout has run; until
	 * then it is 0, so any positive scroll counts as past the header.
	 */
	private int headBottom;
	private int pullThreshold = 360;

	// 广告刷新（下拉）
	private FrameLayout adHeadFrame; // 广告head的父容器
	private PullToRefreshAdHead pullContainer; // PullToRefresView容器
	/**
	 * The field starts at 0, so a request started without setting it takes the push-registration
	 * branch in both createData and onDataLoaded.
	 */
	private int operation; // 网络请求的意图标识:1--消息列表|其它--注册推送cid
	private String requestBody = null;
	private String requestUrl = null;
	private String unusedText = null;
	/**
	 * Push id sent by the last registration request, saved into UserSession only after the reply's
	 * signature checks out.
	 */
	private String pushCid = null;

	// 首页的内容
	ImageView guoyueStartImage; // 首页视频启动图片
	ProgressBar guoyueProgress; // 首页圆形滚动条

	Handler newsHandler = new DotIndicatorHandler(this);

	// 接收下载完成广播
	private DownloadCompleteReceiver downloadReceiver;

	ImageView guoyueVideoImage; // 片头的第一帧图
	ListView newsList; // 消息列表控件
	NewsAdapter newsAdapter; // 消息适配器
	Handler scrollHandler = new AutoScrollHandler(this);
	LinearLayout headLeft;
	private TextView cityText;
	private Timer timer;
	ImageView freeGiftIcon, collegeIcon, earnAdIcon, pointsShopIcon;
	Drawable guoyueTabDrawable = null, defaultDrawable = null;
	List newsItems = new ArrayList();
	/**
	 * moving is true only while a MOVE touch is in progress on the scroll view; onScrollChanged
	 * hides the header for negative scroll only in that state. headFixed records whether the
	 * opaque header style is in use.
	 */
	private boolean moving = false, headFixed = false;
	LinearLayout messageLayout;

	TextView searchText;

	int scrollPosition = 0;
	private ImageView messageIcon_img;
	private ContentResolver contentResolver;

	float touchDownY = 0.0f, startTouchX = 0.0f, touchDragY = 0.0f;
	/**
	 * Holds the "success" value of the last parsed reply; onActivityResult has a parameter of the
	 * same name that hides this field.
	 */
	private int resultCode;
	/**
	 * 消息列表内容在服务器的Url (the system property "store.url" points it at another server)
	 */
	String newsUrl = System.getProperty("store.url", "http://store.example/") + "app/news.php";
	private JSONArray newsArray; // json数组
	/**
	 * Natural height of one news row, measured in onCreate.
	 */
	int newsItemHeight; // 消息单项高度
	/**
	 * 视频地址
	 */
	private String mVideoPath = "http://store.example/app/video.mp4";
	Bitmap videoFrame;

	/**
	 * 从返回的json串中解析广告项参数
	 */
	final List parseNews(String json) {
		// When the text does not parse to an object, null is returned and neither list is touched.
		JSONObject nodes = JSON.parseObject(json);
		if (nodes != null) {
			// 获取json数组
			resultCode = nodes.getIntValue("success");
			newsArray = nodes.getJSONArray("news");
		} else
			return null;

		if (newsArray != null) {
			// Both lists are cleared first, so each call replaces the previous content. The
			// cleared banner list is the same shared object that the gallery handlers read.
			newsItems.clear();

			HomeData homePage = UserSession.getInstance().getHomeData();
			homePage.banners.clear();

			// 遍历
			for (int i = 0; i < newsArray.size(); i++) {
				JSONObject jo = newsArray.getJSONObject(i);

				String openurl = jo.getString("");
				if (openurl.length() == 0) {
					String title, detail, link;
					link = jo.getString("");
					title = jo.getString("title");
					detail = jo.getString("detail");
					NewsItem item = new NewsItem(title, detail, link);
					newsItems.add(item);
				}
				else if (jo.getString("").length() > 0) {
					BannerItem item = new BannerItem(homePage);
					item.imageUrl = System.getProperty("store.url", "http://store.example/") + "mobile/" + jo.getString("");
					item.title = jo.getString("title");
					homePage.banners.add(item);
				}
			}

			// Both counts become the new banner total; for example, three banner entries give
			// total 3 and adCount 3. Dot views are created only in onCreate, so their number stays
			// at the count seen there.
			homePage.total = homePage.banners.size();
			adCount = homePage.total;
			return newsItems;
		}
		return null;
	}
/**
 * Opens the remote video at mVideoPath with MediaMetadataRetriever, reads its duration, and grabs
 * one frame near the 3-second mark. Any exception is rethrown unchecked through sneakyThrow, and
 * the retriever is released in every case; the result can be null if no frame is found.
 */
final Bitmap getVideoFrame() {  
        
        MediaMetadataRetriever media = null;  
        Bitmap bitmap = null;  
           
        try {  
            media = new MediaMetadataRetriever();  
              
            // From API 14 the overload taking a header map is used, here with an empty map; older
            // versions take the URL-only overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)  
                media.setDataSource(mVideoPath, new HashMap());  
            else  
                media.setDataSource(mVideoPath);
              
            String mDuration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);  
            int duration = Integer.valueOf(mDuration) / 1000;  
            // getFrameAtTime takes microseconds, so 3000000 means 3 s; OPTION_CLOSEST_SYNC returns
            // the nearest key frame, which may lie a little before or after that point.
            bitmap = media.getFrameAtTime(3000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);  
        } catch (Exception ex) {  
            ex.printStackTrace();  
            // sneakyThrow lets a Throwable leave a method that declares no checked exceptions; the
            // cause's message is appended to the text.
            throw sneakyThrow(new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)" + ex.getMessage()));  
        } finally {  
            if (media != null) {  
                try {
                    // Released in finally so the native retriever is freed whether or not
                    // extraction succeeded.
                    media.release();  
                } catch (IOException e) { // release() declares IOException since API 29
                    e.printStackTrace();
                }
            }  
        }  
        return bitmap;  
}
	/**
	 * Each call starts a separate thread running DataLoadTask on this activity; onCreate and
	 * onRefresh both call it.
	 */
	private void loadNews() { // 开始读新闻
	    Thread thread = new Thread(new DataLoadTask(this));
        thread.start();
	}

	/**
	 * 上传或更新推送ID
	 */
	private void uploadPushCid() {
		// A request is built only when a client id exists and either none is stored or it differs
		// from the stored one, so repeated resumes with an unchanged id send nothing.
		if (StringUtils.isNotBlank(PushReceiver.clientId)) {
			if (StringUtils.isBlank(UserSession.getInstance().getPushCid())
					|| !StringUtils.equals(PushReceiver.clientId, UserSession.getInstance().getPushCid())) {
				// 构造注册推送Id报文
				ObjectNode packageNode = ChannelRequests.buildHeadNode();
				// body
				ObjectNode bodyNode = ChannelRequests.newObjectNode();
				// Remembered so that onDataLoaded can store exactly the id that was sent once the
				// reply verifies.
				pushCid = PushReceiver.clientId;
				bodyNode.put("pushcid", PushReceiver.clientId);
				packageNode.put("body", bodyNode);
				// sign
				ObjectNode signNode = ChannelRequests.newObjectNode();
				// The signature is the MD5 hex of the operator key, the same value onDataLoaded
				// expects back in each reply.
				signNode.put("signData", Md5Util.md5Hex(UserSession.getInstance().getOperKey()));
				packageNode.put("sign", signNode);
				ObjectNode httpNode = ChannelRequests.newObjectNode();
				httpNode.put("channelRequest", packageNode);
				// The final text has the shape {"channelRequest": {head fields, "body":
				// {"pushcid": id}, "sign": {"signData": md5}}}.
				requestBody = ChannelRequests.toJsonString(httpNode);

				// operation is not changed here, so unless it holds 1, createData sends
				// requestBody.
				startTask();
			}
		}
	}

    /**
     * The reply arrives as a JSONObject; the branch is chosen by the same operation flag that
     * createData used to pick the request.
     */
    @Override
    public void onDataLoaded(Object data) {
// 获取新消息并显示消息标记
        if (operation == 1) {// 请求接口返回的消息列表数据报文
            JSONObject nodes = (JSONObject) data;
            JSONObject bodyNode = nodes.getJSONObject("body");
            JSONObject signNode = nodes.getJSONObject("sign");
            String signData = signNode.getString("signData");

            // 校验消息报文
            String signTrue = Md5Util.md5Hex(UserSession.getInstance().getOperKey());
            // The message list is used only when the returned signData matches the locally
            // computed MD5; otherwise the list is left cleared-free and a toast is shown.
            if (signTrue.equals(signData)) {
                Object msg_list = bodyNode.get("msg_list");
                newsItems.clear();
                // 如果新消息集不为空
                if (!"[]".equals(String.valueOf(msg_list))) {
                    JSONObject record = (JSONObject) msg_list;
                    // 如果新消息数目超过1
                    if (Integer.valueOf(record.getString("record_num")) > 1) {
                        // 遍历消息报文集
                        for (Object element : record.getJSONArray("record")) {
                            JSONObject item = (JSONObject) element;
                            NewsItem newsItem = new NewsItem();
                            newsItem.setTitle(item.getString("msg_title"));
                            newsItem.setTime(item.getString("msg_time"));
                            newsItems.add(newsItem);// 添加到新闻集
                        }
                    } else {
                        // 如果只有一条新消息
                        record = record.getJSONObject("record");
                        NewsItem newsItem = new NewsItem();
                        newsItem.setTitle(record.getString("msg_title"));
                        newsItem.setTime(record.getString("msg_time"));
                        newsItems.add(newsItem);
                    }

                }
                // 否则认为新消息没有
                Log.d("HomeDebug", "onPostExcute_notifyData");
                // A fresh adapter is built over newsItems and set on the list, rather than
                // notifying the old one.
                newsAdapter = new NewsAdapter(MainActivity.this, R.layout.helper_news, newsItems);
                newsList.setAdapter(newsAdapter);
            } else {
                showToast("");
            }
            // 再次置操作标识为0
            operation = 0;
            Log.d("onPostExcute_oper==1", String.valueOf(operation));
        } else {
            // 当操作标识不为1的时候认为此次请求是用于绑定用户登录名与个推Client_Id用于个推消息推送，注册推送ID接口
            JSONObject nodes = (JSONObject) data;
            JSONObject signNode = nodes.getJSONObject("sign");
            String signData = signNode.getString("signData");

            // 校验消息报文
            String signTrue = Md5Util.md5Hex(UserSession.getInstance().getOperKey());
            // 报文合法
            if (signTrue.equals(signData)) {
                // Saving the id here makes the next uploadPushCid comparison find it equal and
                // skip sending again.
                UserSession.getInstance().setPushCid(pushCid);
            } else {
                showToast("");
            }
            Log.d("HomeDebug", "onPostExcute_oper!=1");
        }
    }

	@Override
	public void refresh() {
	}

	@Override
	public void onScrollChanged(int y) {
		// Three ranges are handled. With headBottom 120, y = 200 gives an opaque top_bg header, y
		// = 50 gives a transparent one, and y = -10 while a finger is moving hides the header;
		// onTouch shows it again when the touch ends.
		if (y > headBottom) {
			headChangeLayout.setVisibility(View.VISIBLE);
			headChangeLayout.setBackgroundColor(getResources().getColor(R.color.top_bg));
			headFixed = true;
		} else if (y >= 0 && y <= headBottom) {
			headChangeLayout.setVisibility(View.VISIBLE);
			headChangeLayout.setBackgroundColor(Color.TRANSPARENT);
			headFixed = false;
		} else {
			if (moving) {
				headChangeLayout.setVisibility(View.GONE);
			}

		}

	}

	@Override
	protected void initContent() {
		useBaseLayout = false;
		setContentView(R.layout.activity_main);
	}

	@Override
	public Object createData() {
		// 获取新消息于消息列中
		if (operation == 1) { // 1--获取消息列表
			Log.d("HomeDebug", "doInBackground_oper==1");
			// Both branches call ChannelRequests.request with the same extra arguments; only the
			// first argument differs, requestUrl here and requestBody below.
			return ChannelRequests.request(requestUrl, "", false);
		} else { // 其它--注册推送ID
			Log.d("HomeDebug", "doInBackground_oper!=1");
			return ChannelRequests.request(requestBody, "", false);
		}
	}

	public void loadVideoFrame() {
		// Started first in onCreate, before any view is looked up.
		BitmapLoadTask frameLoader = new BitmapLoadTask(this, this); // 异步获取视频首帧
		frameLoader.execute();
	}

	public void unregisterDownloadReceiver() {// 注销发送广播
		// The null check lets this run even when registration never happened.
		if (downloadReceiver != null) {
			MainActivity.this.unregisterReceiver(downloadReceiver);
		}
	}

	public void registerDownloadReceiver() {// 注册发送广播
		// Listens for DownloadManager.ACTION_DOWNLOAD_COMPLETE; it is registered in onCreate and
		// unregistered in onDestroy.
		downloadReceiver = new DownloadCompleteReceiver(this);
		MainActivity.this.registerReceiver(downloadReceiver,
				new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	// =============待执行刷新组件以提供下拉刷新功能=========================
	@Override
	public void onRefresh() {
		// The load runs on its own thread, so finishRefreshing runs at once and the pull indicator
		// does not wait for the data.
		loadNews();
		pullContainer.finishRefreshing();
	}

	// =============根据城市选择结果刷新UI=====================
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (null != data) {
			// Result code 2 carries the chosen city in the "city" extra; results without data are
			// ignored.
			switch (resultCode) {
			case 2:

				cityText.setText(data.getStringExtra("city"));

				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {

		// super.onBackPressed is not called, so pressing back only shows the dialog, and
		// ExitCallback receives the choice. The title and message are set after show.
		ConfirmDialog confirmDialog = new ConfirmDialog(this, new ExitCallback(this), true);
		confirmDialog.show();
		confirmDialog.setTitle("");
		confirmDialog.setMessage("确定退出吗？");
	}

	// 跳转页面监听事件
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		// Every branch starts another screen. The order shortcut passes type 1 to
		// OrderManagerActivity, and the transaction-bill shortcut opens it with no extra. The web
		// shortcuts pass num 1, most also pass only 47, and each passes its own url.
		switch (vid) {
		case R.id.edit_search_tv:
			startActivity(new Intent(this, SupplierSearchCategory.class));
			break;
		case R.id.text_xiaoxi:
			startActivity(new Intent(this, MessageActivity.class));
			break;
		case R.id.img_guoyuevideo:
			Intent in = new Intent(this, GuoYueVideo.class);
			in.putExtra("", mVideoPath);
			startActivity(in);
			break;
		case R.id.my_dingdan1:
			Intent intent = new Intent(this, OrderManagerActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.my_jiaoyizhangdan1:
			startActivity(new Intent(this, OrderManagerActivity.class));
			break;
		case R.id.my_small_shop111:
			startActivity(new Intent(this, MyShopActivity.class));
			break;
		case R.id.my_qr_code111:
			startActivity(new Intent(this, MyQrcodeActivity.class));
			break;
		case R.id.distribution_centre111:
			startActivity(new Intent(this, BrandActivity.class));
			break;
		case R.id.my_fendian111:
			startActivity(new Intent(this, BranchOfficeActivity.class));
			break;
		case R.id.kaitong_fendian111:
			startActivity(new Intent(this, AddBussinessActivity.class));
			break;
		case R.id.ruhe_zhuanqian111:
			Intent i0 = new Intent(this, WebViewActivity.class);
			i0.putExtra("num", 1);
			// This page URL is built from AppConfig.baseUrl, while the other web shortcuts use
			// fixed addresses.
			i0.putExtra("url", AppConfig.baseUrl + "715917.html?action=earn");
			startActivity(i0);
			break;
		case R.id.free_giftbag111:
			Intent i1 = new Intent(this, WebViewActivity.class);
			i1.putExtra("num", 1);
			i1.putExtra("only", 47);
			i1.putExtra("url", "http://store.example/mobile/libao.php?username=%@");
			startActivity(i1);
			break;
		case R.id.business_college111:
			startActivity(new Intent(this, College.class));
			break;
		case R.id.beconomy_earnad111:
			Intent i2 = new Intent(this, WebViewActivity.class);
			i2.putExtra("num", 1);
			i2.putExtra("only", 47);
			i2.putExtra("url", "http://store.example/mobile/adv.php");
			startActivity(i2);
			break;
		case R.id.points_shop111:
			Intent i3 = new Intent(this, WebViewActivity.class);
			i3.putExtra("num", 1);
			i3.putExtra("only", 47);
			i3.putExtra("url", "http://store.example/mobile/shop.php");
			startActivity(i3);
			break;
		default:
			break;

		}

	}

	/** 页面初始化 **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both counts start from whatever banners HomeData already holds, before loadNews
		// refreshes them.
		loadVideoFrame();
		adCount = UserSession.getInstance().getHomeData().banners.size();
		lastAdCount = adCount;

		setShowLoadingDialog(false);
		registerDownloadReceiver();
		UpdateManager.getInstance(this).initHandler(this);
		// initHandler is called before checkUpdate on the same UpdateManager instance.
		UpdateManager.getInstance(this).checkUpdate();
		// 广告滑动容器
		adGallery = (AdGallery) this.findViewById(R.id.gallery_ad);

		zongLayout = (LinearLayout) this.findViewById(R.id.zong_ll);
		scrollView = (MyScrollView) this.findViewById(R.id.zong_ll_src); // 滚动布局源
		adHeadFrame = (FrameLayout) this.findViewById(R.id.ad_head_frame);
		pullContainer = (PullToRefreshAdHead) this.findViewById(R.id.pull_container1);
		pullContainer.setOnRefreshListener(this);
		activityLayout = (LinearLayout) this.findViewById(R.id.activity_linear111);

		scrollView.setOnScrollListener(this); // 监听滚动位置并根据阈值改变主题头布局
		scrollView.setOnTouchListener(this);

		headChangeLayout = (LinearLayout) this.findViewById(R.id.head_change);

		// 为广告滑动容器提供数据源
		adPagerAdapter = new BannerAdapter(this);
		adGallery.setAdapter(adPagerAdapter);
		adGallery.setOnItemClickListener(this);
		adGallery.setOnItemSelectedListener(this);

		adDotContainer = (LinearLayout) this.findViewById(R.id.linear_ad);

		// 我的订单
		findViewById(R.id.my_dingdan1).setOnClickListener(this);
		findViewById(R.id.my_jiaoyizhangdan1).setOnClickListener(this);
		// 我的二维码
		findViewById(R.id.my_qr_code111).setOnClickListener(this);
		// 我的小店
		findViewById(R.id.my_small_shop111).setOnClickListener(this);
		// 开通/我的分店
		findViewById(R.id.my_fendian111).setOnClickListener(this);
		findViewById(R.id.kaitong_fendian111).setOnClickListener(this);
		// 分销中心
		findViewById(R.id.distribution_centre111).setOnClickListener(this);
		// 免费礼包
		freeGiftIcon = (ImageView) this.findViewById(R.id.free_giftbag111);
		freeGiftIcon.setOnClickListener(this);
		// 如何赚钱
		findViewById(R.id.ruhe_zhuanqian111).setOnClickListener(this);
		// 经营学院
		collegeIcon = (ImageView) this.findViewById(R.id.business_college111);
		collegeIcon.setOnClickListener(this);
		// 赚广告钱
		earnAdIcon = (ImageView) this.findViewById(R.id.beconomy_earnad111);
		earnAdIcon.setOnClickListener(this);
		// 赚积分商城
		pointsShopIcon = (ImageView) this.findViewById(R.id.points_shop111);
		pointsShopIcon.setOnClickListener(this);

		guoyueTabDrawable = this.getResources().getDrawable(R.drawable.guoyue_tabbar1_s);
		((ImageView) findViewById(R.id.gy_tabbar1)).setImageDrawable(guoyueTabDrawable);

		headLeft = (LinearLayout) this.findViewById(R.id.head_tv_left);
		cityText = (TextView) this.findViewById(R.id.head_tv_left_tv);

		messageLayout = (LinearLayout) this.findViewById(R.id.text_xiaoxi);
		searchText = (TextView) this.findViewById(R.id.edit_search_tv);
		messageLayout.setOnClickListener(this);
		headLeft.setOnClickListener(new CityPickClickListener(this));// 打开二级城市级联列表选择界面

		// The number of dots equals the banner count at this moment; the default top image is
		// hidden as soon as at least one banner exists.
		int length = UserSession.getInstance().getHomeData().banners.size();
		// 广告分页布局
		if (length > 0) {
			this.findViewById(R.id.img_top_default).setVisibility(View.GONE);
		}
		for (int i = 0; i < length; i++) {
			View dotView = LayoutInflater.from(this).inflate(R.layout.dot_view, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// LayoutParams margins are in pixels, giving 3 px on the left and right of each dot.
			params.setMargins(3, 0, 3, 0);
			dotView.setLayoutParams(params);

			dotViews.add(dotView);
			adDotContainer.addView(dotView, dotView.getLayoutParams());
		}

		searchText.setOnClickListener(this);

		// 获得消息列视图和数据适配器
		newsList = (ListView) this.findViewById(R.id.listView_news);
		Log.d("HomeDebug", "");
		newsAdapter = new NewsAdapter(this, R.layout.helper_news, newsItems);

		newsList.setAdapter(newsAdapter);
		newsList.setOnItemClickListener(new MessageItemClickListener(this));

		newsList.setOnTouchListener(new NewsTouchListener(this));
		// 测量单个消息的高度
		View item = newsAdapter.getView(0, null, newsList);
		item.measure(0, 0);
		newsItemHeight = item.getMeasuredHeight();
		// 开始异步加载数据
		loadNews();

		// 第一帧视频
		guoyueVideoImage = (ImageView) this.findViewById(R.id.img_guoyuevideo);
		guoyueVideoImage.setOnClickListener(this);

		guoyueStartImage = (ImageView) this.findViewById(R.id.img_startiv_guoyue);
		guoyueProgress = (ProgressBar) this.findViewById(R.id.pb_guoyue);
		guoyueProgress.setVisibility(View.VISIBLE);

	}

	// 摧毁活动，释放一些缓存
	@Override
	protected void onDestroy() {
		// Three shared HomeData lists are emptied so a later onCreate does not reuse them. The
		// timer cancelled below is the one created in onResume.
		super.onDestroy();
		UserSession.getInstance().getHomeData().clearingItems.clear();
		UserSession.getInstance().getHomeData().banners.clear();
		UserSession.getInstance().getHomeData().businessItems.clear();
		adGallery.stopAutoScroll();
		// 注销广播
		unregisterDownloadReceiver();
		// 停用数据刷新线程
		timer.cancel();

	}

	// 点击某一栏广告进行跳转（不同广告跳转至不同网址）
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		position = position < UserSession.getInstance().getHomeData().banners.size() ? position
				: position % UserSession.getInstance().getHomeData().banners.size();
		String url = ((BannerItem) UserSession.getInstance().getHomeData().banners.get(position)).title;
		if (!url.startsWith("http")) {
			url = "http://" + url;
		}
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse(url));
		startActivity(intent); // 启动浏览器
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Same wrap as onItemClick, guarded against a count of zero, which would otherwise divide
		// by zero.
		if (position >= UserSession.getInstance().getHomeData().banners.size()
				&& UserSession.getInstance().getHomeData().banners.size() > 0) {
			position %= UserSession.getInstance().getHomeData().banners.size();
		}
		// The previous dot is switched off only when its index is still below adCount.
		if (currentAdIndex < adCount)
			((View) dotViews.get(currentAdIndex)).setBackgroundResource(R.drawable.ad_gallery_off);

		((View) dotViews.get(position)).setBackgroundResource(R.drawable.ad_gallery_on);
		currentAdIndex = position;
		lastAdCount = adCount;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A cancelled Timer cannot be scheduled again, so onResume creates a new one each time.
		timer.cancel();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 上传推送信息
		uploadPushCid();

		// 设置消息标记

		contentResolver = this.getContentResolver();
		// Selects messages with read=0; any such row switches the icon to newmessage1. The cursor
		// is closed right after counting.
		Cursor msgCursor = contentResolver.query(MessageProvider.CONTENT_URI, null, "read=" + 0, null, null);
		messageIcon_img = (ImageView) findViewById(R.id.text_xiaoxi_iv);
		if (msgCursor.getCount() > 0) {// 显示未读数。
			messageIcon_img.setBackgroundResource(R.drawable.newmessage1);
		} else {
			messageIcon_img.setBackgroundResource(R.drawable.newmessage);
		}
		msgCursor.close();
		Log.d("HomeDebug", "onResume");

		timer = new Timer();
		// AutoScrollTask runs at once and then every 2700 ms until onPause or onDestroy cancels
		// the timer.
		timer.schedule(new AutoScrollTask(this), 0, 27 * 100); // 每2.7s执行一次
	}

	/***
	 * 定义listview父容器的滑动监听
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any action other than MOVE ends the moving state and shows the header. Returning false
		// lets the scroll view still handle the event.
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			moving = true;
		} else {
			moving = false;
			headChangeLayout.setVisibility(View.VISIBLE);
		}
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// getBottom is valid only after layout, and gaining focus is the first point where it
			// is known; the value is read again on each later focus gain.
			headBottom = headChangeLayout.getBottom();
		}

	}

	// 以非受检方式抛出任意异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the Throwable is thrown as is without a checked-exception
		// declaration; the RuntimeException return type only lets callers write "throw
		// sneakyThrow(...)".
		throw (T) thrown;
	}
}
