/*
 * Builds a search panel over the route-guidance map. Four category buttons each start a catalog
 * search around a pivot point, the results are drawn as markers on map layer 4, and a chosen
 * result can be added to the route as a via point. searchSpace issues the asynchronous request and
 * PoiSearchListener handles the reply, writing back hasSearchResult, searchCount and the poundage
 * button, so the two classes share that state. The constructor registers the listener and destroy
 * removes it and detaches the view. Order mode, entered through startOrderMode, swaps the
 * order-state row for orderPager and changes what the back action does.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.poisearch.BNPoiSearcher;
import com.baidu.navisdk.comapi.poisearch.BNPoiSearcherObserver;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.PoiSearchModel;
import com.baidu.navisdk.model.datastruct.SearchCircle;
import com.baidu.navisdk.model.datastruct.SearchPoi;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.helper.RouteGuideHelper;
import com.baidu.navisdk.ui.routeguide.helper.RouteGuideMapHelper;
import com.baidu.navisdk.ui.routeguide.helper.RouteGuideViewHelper;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.common.NetworkUtils;
import com.baidu.navisdk.util.common.ScreenUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.basestruct.MapStatus;
import com.baidu.nplatform.comjni.tools.JNITools;
import com.syritec.zhongce.R;

import java.util.ArrayList;

public class PoiSearchPanel extends BaseSubView implements View.OnClickListener {

	/**
	 * Catalog code of the latest search, decoded from catalogCodes in onClick; the listener also
	 * reads it when it retries a failed offline search online.
	 */
	int searchCatalog;
	/**
	 * Circle built by the latest searchSpace call; moveMapToCenter and the listener's online retry
	 * both reuse it.
	 */
	SearchCircle searchCircle;

	private View rootView;
	private ViewGroup container;

	Activity activity;

	/**
	 * Starts invisible and unclickable; the listener makes it clickable after a successful search,
	 * and applyTheme checks isClickable.
	 */
	ImageButton poundageButton;

	private SearchPoi selectedPoi;
	/**
	 * Index 0 to 3 of the last catalog button tapped, or -1 before any tap; it is passed to
	 * updateBkgCache, and the value 3 widens the search radius.
	 */
	private int searchIndex = -1;
	/**
	 * Count of successful searches, raised by the listener; zero makes the next search center on
	 * the current location, any other value on the screen center.
	 */
	int searchCount = 0;

	/**
	 * True between startOrderMode and exitOrderMode; it decides what back does and whether
	 * selectPoi shows orderPager.
	 */
	private boolean orderModeActive = false;

	/**
	 * A single instance per panel, so the object passed to setObserver is the same one later
	 * passed to deleteObserver.
	 */
	private BNPoiSearcherObserver searchObserver = new PoiSearchListener(this);

	private LinearLayout orderStateLayout;
	private TextView orderStateText;
	private LinearLayout scrollLayout;
	private RelativeLayout headerLayout;
	private ImageView photoImage;
	private TextView galleryText;
	private RelativeLayout subHeaderLayout;
	private ImageView changeIcon;
	private TextView nameText;
	private RelativeLayout categoryLayout;
	private ImageView categoryIcon;
	private TextView modeText;
	private RelativeLayout describeLayout;
	private ImageView deleteIcon;
	private TextView totalText;
	private View[] buttonViews;
	private RelativeLayout upgradeLayout;
	private TextView cashMoneyText;
	private TextView cashListText;
	private ImageView topIcon;
	private LinearLayout orderPager;

	public PoiSearchPanel(Activity activity, ViewGroup vg, SubViewListener sm) {
		this.activity = activity;
		this.subViewListener = sm;
		this.container = vg;

		// Every findViewById below reads from this inflated root, so the inflation must come
		// first.
		rootView = JarUtils.inflate(activity,
				R.layout.activity_choise, null);

		orderStateLayout = (LinearLayout) rootView
				.findViewById(R.id.radiobutton_order_state3);
		orderStateText = (TextView) rootView
				.findViewById(R.id.radiobutton_order_state4);
		scrollLayout = (LinearLayout) rootView.findViewById(R.id.scrollView1);
		headerLayout = (RelativeLayout) rootView.findViewById(R.id.textView2);
		photoImage = (ImageView) rootView.findViewById(R.id.photo_layout_new);
		galleryText = (TextView) rootView.findViewById(R.id.viewgallery);
		subHeaderLayout = (RelativeLayout) rootView
				.findViewById(R.id.relativeLayout3);
		changeIcon = (ImageView) rootView.findViewById(R.id.textView8);
		nameText = (TextView) rootView.findViewById(R.id.good_name_et);
		categoryLayout = (RelativeLayout) rootView
				.findViewById(R.id.classification_goods_iv);
		categoryIcon = (ImageView) rootView
				.findViewById(R.id.classification_goods_tv);
		modeText = (TextView) rootView.findViewById(R.id.mode_ll);
		describeLayout = (RelativeLayout) rootView
				.findViewById(R.id.good_describe_et);
		deleteIcon = (ImageView) rootView.findViewById(R.id.delete_tv);
		totalText = (TextView) rootView.findViewById(R.id.total_textview);
		buttonViews = new View[3];
		buttonViews[0] = rootView.findViewById(R.id.textView4);
		buttonViews[1] = rootView.findViewById(R.id.classification_goods);
		buttonViews[2] = rootView.findViewById(R.id.addmodle_ll);
		upgradeLayout = (RelativeLayout) rootView
				.findViewById(R.id.upgrade_linearlayout);
		cashMoneyText = (TextView) rootView.findViewById(R.id.cash_money);
		cashListText = (TextView) rootView.findViewById(R.id.cash_list);
		topIcon = (ImageView) rootView.findViewById(R.id.relativeLayout1);
		orderPager = (LinearLayout) rootView.findViewById(R.id.order_pager);

		// The detail row stays hidden until selectPoi shows it, and the order-state row is shown
		// in place of orderPager.
		upgradeLayout.setVisibility(View.GONE);
		setOrderPagerVisible(false);

		poundageButton = (ImageButton) rootView.findViewById(R.id.poundage_tv);
		poundageButton.setVisibility(View.INVISIBLE);
		poundageButton.setClickable(false);
		// setButtonIcon uses poundageButton, so it can only run after the lookup above.
		setButtonIcon(R.drawable.icon_cz);

		poundageButton.setOnClickListener(new PoundageButtonClickListener(this));

		// onClick reads catalogCodes[0..3], so this array needs at least four entries before
		// any search button can be tapped.
		catalogCodes = JarUtils.getResources().getStringArray(
				R.dimen.activity_vertical_margin);
		horizontalMargins = JarUtils.getResources().getStringArray(
				R.dimen.activity_horizontal_margin);

		orderStateLayout.setOnClickListener(this);
		headerLayout.setOnClickListener(this);
		subHeaderLayout.setOnClickListener(this);
		categoryLayout.setOnClickListener(this);
		describeLayout.setOnClickListener(this);
		topIcon.setOnClickListener(this);
		upgradeLayout.setOnClickListener(this);
		orderPager.setOnClickListener(this);
		// From here on, search replies reach this panel; destroy must run to unregister the
		// listener again.
		BNPoiSearcher.getInstance().setObserver(searchObserver);
		hasSearchResult = false;
		this.container.addView(rootView);
	}

	/**
	 * Pushes the positions from a result list to the marker layer. An empty list sends an empty
	 * cache, clears it and redraws layer 4, so old markers vanish. Otherwise the mViewPoint of
	 * each POI is collected, layer 4 is shown and refreshed with searchIndex, and the map is
	 * recentered.
	 */
	void updateBackgroundLayer(ArrayList poiList) {
		LogUtil.e("RouteGuide", "updateBkgLayer()");

		ArrayList<GeoPoint> pointList = new ArrayList<GeoPoint>();
		pointList.clear();
		if (poiList.size() == 0) {
			BNPoiSearcher.getInstance().updateBkgCache(pointList, searchIndex);
			BNPoiSearcher.getInstance().clearBkgCache();
			RouteGuideMapHelper.getInstance().updateLayer(4);
		} else {
			for (SearchPoi poi : (ArrayList<SearchPoi>) poiList) {
				pointList.add(poi.mViewPoint);
			}

			BNMapController.getInstance().showLayer(4, true);
			BNPoiSearcher.getInstance().updateBkgCache(pointList, searchIndex);
			BNMapController.getInstance().updateLayer(4);

			moveMapToCenter(poiList);
		}
	}

	/**
	 * Centers the map on the search circle's center, not on the results, at level 15 with zero
	 * tilt and offsets. Each E6 coordinate is divided by 100000.0 before LL2MC, so 11639742
	 * becomes 116.39742, and the returned MCx and MCy become the new center.
	 */
	private void moveMapToCenter(ArrayList poiList) {
		MapStatus ms = RouteGuideMapHelper.getInstance().getMapStatus();
		if (ms != null) {
			Bundle pt = JNITools.LL2MC(
					searchCircle.mCenter.getLongitudeE6() / 100000.0,
					searchCircle.mCenter.getLatitudeE6() / 100000.0);
			ms._CenterPtX = pt.getInt("MCx");
			ms._CenterPtY = pt.getInt("MCy");
			ms._Level = 15f;
			ms._Rotation = 1;
			ms._Overlooking = 0;
			ms._Xoffset = 0;
			ms._Yoffset = 0;
		}
		RouteGuideMapHelper.getInstance().setMapStatus(ms, 500);
	}

	/**
	 * Keeps orderPager and orderStateLayout mutually exclusive, so exactly one of them is visible;
	 * it does nothing while either view is missing.
	 */
	private void setOrderPagerVisible(boolean setVisible) {
		if (this.orderPager != null && this.orderStateLayout != null) {
			if (setVisible) {
				this.orderPager.setVisibility(View.VISIBLE);
				this.orderStateLayout.setVisibility(View.INVISIBLE);
			} else {
				this.orderPager.setVisibility(View.INVISIBLE);
				this.orderStateLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Starts a catalog search for searchCatalog. The progress dialog shown here is closed in this
	 * method when the search cannot start, and otherwise by PoiSearchListener when the results or
	 * a final failure arrive.
	 */
	private void searchSpace() {
		if (upgradeLayout != null) {
			upgradeLayout.setVisibility(View.GONE);
		}

		RouteGuideViewHelper.getInstance().showProgressDialog(
				JarUtils.getResources().getString(
						R.color.choose_eara_item_press_color));
		BNPoiSearcher.getInstance().cancelQuery();

		GeoPoint pivotPt = new GeoPoint();
		int mStatusBarHeight = ScreenUtil.getStatusBarHeight(activity);
		// The first search uses the current location and falls back to the screen center if that
		// location is invalid; later searches always use the screen center. For example, a
		// 1080x1920 screen with a 60 px status bar gives (540, 930).
		if (searchCount == 0) {
			pivotPt = RouteGuideHelper.getInstance().getCurrentLocation();
			if (!pivotPt.isValid()) {
				pivotPt = RouteGuideMapHelper.getInstance().getGeoPosByScreenPos(
						ScreenUtil.getWidth(activity) / 2,
						(ScreenUtil.getHeight(activity) - mStatusBarHeight) / 2);
			}
		} else {
			pivotPt = RouteGuideMapHelper.getInstance().getGeoPosByScreenPos(
					ScreenUtil.getWidth(activity) / 2,
					(ScreenUtil.getHeight(activity) - mStatusBarHeight) / 2);
		}

		// The radius is 5000 unless the fourth button (searchIndex 3) was tapped, which widens it
		// to 60000.
		int radius = 5000;
		if (searchIndex == 3)
			radius = 60000;
		SearchCircle sc = new SearchCircle(pivotPt, radius);
		searchCircle = sc;
		// When isCreateSuccess(0) is true the search runs offline with up to 100 results;
		// otherwise it runs online with up to 20.
		boolean isSupportLocalSearch = BNPoiSearcher.getInstance()
				.isCreateSuccess(0);

		LogUtil.e("RouteGuide", "searchSpace. isSupportLocalSearch = "
				+ isSupportLocalSearch);

		// net mode 0 = offline, 1 = online
		int netMode = 1;
		if (isSupportLocalSearch) {
			netMode = 0;
			LogUtil.e("RouteGuide",
					"searchSpace. asynGetPoiByPoint, netMode = NL_Net_Mode_OffLine");
		} else {
			LogUtil.e("RouteGuide",
					"searchSpace. asynGetPoiByPoint, netMode = NL_Net_Mode_OnLine");
		}

		int maxCount = 0;
		if (netMode == 0) {
			maxCount = 100;
		} else if (netMode == 1) {
			maxCount = 20;
		}

		// Only an online search needs the network; an offline search still runs without one.
		if (!NetworkUtils.isNetworkAvailable(activity)
				&& netMode == 1) {
			TipTool.onCreateToastDialog(
					activity,
					JarUtils.getResources().getString(
							R.color.popup_main_background));
			RouteGuideViewHelper.getInstance().dismissProgressDialog();
		} else {
			LogUtil.e("RouteGuide", "searchSpace by catalog:" + searchCatalog
					+ " center:" + searchCircle + " in netMode:" + netMode);
			// A false return means no request was started, so the dialog is closed here; on true,
			// PoiSearchListener closes it.
			if (!BNPoiSearcher.getInstance().asynSpaceSearchByCatalog(
					searchCatalog, searchCircle, maxCount, netMode)) {
				RouteGuideViewHelper.getInstance().dismissProgressDialog();
			}
		}
	}

	/**
	 * selectedPoi is null until selectPoi runs, and it is an empty SearchPoi if the index given
	 * there was out of range; a failure is only logged.
	 */
	private void addViaPointToRoute() {
		if (!RouteGuideHelper.getInstance().addViaPoint(selectedPoi)) {
			LogUtil.e("RouteGuide", "addViaPtToCalcRoute Failed");
		}
	}

	private void zoomToRouteBounds() {
		BNRoutePlaner.getInstance().zoomToRouteBound();
	}

	/**
	 * Sends the same state-machine event as the plain back action, restores the main view and map
	 * mode, and then clears the order-mode flag.
	 */
	private void exitOrderMode() {
		RouteGuideFSM.getInstance().run("[\u8fd4\u56de]\u6309\u94ae\u70b9\u51fb");
		RouteGuideViewHelper.getInstance().restoreMainView();
		RouteGuideViewHelper.getInstance().restoreMapMode();
		orderModeActive = false;
	}

	public void setButtonIcon(int resId) {
		poundageButton
				.setImageDrawable(JarUtils.getResources().getDrawable(resId));
	}

	/**
	 * Hiding uses GONE, unlike the constructor's INVISIBLE, so the hidden button takes no layout
	 * space.
	 */
	public void setPoundageVisible(boolean visible) {
		if (poundageButton != null) {
			if (visible) {
				poundageButton.setVisibility(View.VISIBLE);
			} else {
				poundageButton.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows one result from PoiSearchModel: the map recenters on its mViewPoint without changing
	 * the zoom level, and the detail row shows its name. selectedPoi is reset first, so an index
	 * past the end leaves an empty SearchPoi and changes nothing on screen. For example, with 5
	 * results, indices 0 to 4 pass the check and 5 does not.
	 */
	public void selectPoi(int selectedPoiIndex) {
		LogUtil.e("RouteGuide", "poiIndex = " + selectedPoiIndex);

		PoiSearchModel mPoiSearchModel = (PoiSearchModel) NaviDataEngine
				.getInstance().getModel("PoiSearchModel");
		selectedPoi = new SearchPoi();
		if (mPoiSearchModel.getPoiList() != null
				&& selectedPoiIndex <= mPoiSearchModel.getPoiList().size() - 1) {
			selectedPoi = (SearchPoi) mPoiSearchModel.getPoiList().get(selectedPoiIndex);

			MapStatus newMs = RouteGuideMapHelper.getInstance().getMapStatus();
			if (newMs != null) {
				Bundle pt = JNITools.LL2MC(selectedPoi.mViewPoint
						.getLongitudeE6() / 100000.0,
						selectedPoi.mViewPoint.getLatitudeE6() / 100000.0);
				newMs._CenterPtX = pt.getInt("MCx");
				newMs._CenterPtY = pt.getInt("MCy");
				newMs._Rotation = 1;
				newMs._Overlooking = 0;
				newMs._Xoffset = 0;
				newMs._Yoffset = 0;
			}
			RouteGuideMapHelper.getInstance().setMapStatus(newMs, 300);

			upgradeLayout.setVisibility(View.VISIBLE);
			// orderPager replaces the order-state row only while order mode is on.
			setOrderPagerVisible(orderModeActive);
			topIcon.setVisibility(View.VISIBLE);

			cashListText.setText(selectedPoi.mName);
		}
	}

	/**
	 * Switches backgrounds, icons and text colors between the day and night theme, and returns
	 * early if any of the listed views is null. Every color is an opaque ARGB constant picked per
	 * theme.
	 */
	public void applyTheme(boolean isDayTheme) {
		if (orderStateLayout == null || poundageButton == null
				|| poundageButton == null || scrollLayout == null
				|| upgradeLayout == null || galleryText == null
				|| nameText == null || totalText == null || modeText == null
				|| cashMoneyText == null || cashListText == null
				|| orderStateText == null) {
			return;
		}

		int textColorDay = 0xFF3F484B;
		int textColorNight = 0xFF88969E;

		int cashMoneyColorNight = 0xFF7D8487;

		int cashListColorDay = 0xFF333333;
		int cashListColorNight = 0xFFB2DDC1;

		orderStateLayout
				.setBackgroundDrawable(isDayTheme ? JarUtils.getResources()
						.getDrawable(R.drawable.aj_dot_bg) : JarUtils
						.getResources().getDrawable(R.drawable.address_bg));
		poundageButton
				.setBackgroundDrawable(isDayTheme ? JarUtils.getResources()
						.getDrawable(R.drawable.aj_dot_bg) : JarUtils
						.getResources().getDrawable(R.drawable.address_bg));
		if (poundageButton.isClickable())
			poundageButton
					.setImageDrawable(isDayTheme ? JarUtils.getResources()
							.getDrawable(R.drawable.icon_cz_tubiao) : JarUtils
							.getResources().getDrawable(R.drawable.icon_cz));
		else {
			poundageButton
					.setImageDrawable(isDayTheme ? JarUtils.getResources()
							.getDrawable(R.drawable.icon_cz_tubiao) : JarUtils
							.getResources().getDrawable(R.drawable.icon_cz));
		}
		scrollLayout
				.setBackgroundDrawable(isDayTheme ? JarUtils.getResources()
						.getDrawable(R.drawable.aj_dot_bg) : JarUtils
						.getResources().getDrawable(R.drawable.address_bg));
		upgradeLayout
				.setBackgroundDrawable(isDayTheme ? JarUtils.getResources()
						.getDrawable(R.drawable.aj_dot_bg) : JarUtils
						.getResources().getDrawable(R.drawable.address_bg));

		headerLayout.setBackgroundDrawable(isDayTheme ? JarUtils
				.getResources().getDrawable(R.drawable.cir_dia4) : JarUtils
				.getResources().getDrawable(R.drawable.cir_dia5));
		subHeaderLayout.setBackgroundDrawable(isDayTheme ? JarUtils
				.getResources().getDrawable(R.drawable.cir_dia4) : JarUtils
				.getResources().getDrawable(R.drawable.cir_dia5));
		describeLayout.setBackgroundDrawable(isDayTheme ? JarUtils
				.getResources().getDrawable(R.drawable.cir_dia4) : JarUtils
				.getResources().getDrawable(R.drawable.cir_dia5));
		categoryLayout.setBackgroundDrawable(isDayTheme ? JarUtils
				.getResources().getDrawable(R.drawable.cir_dia4) : JarUtils
				.getResources().getDrawable(R.drawable.cir_dia5));

		galleryText.setTextColor(isDayTheme ? textColorDay : textColorNight);
		nameText.setTextColor(isDayTheme ? textColorDay : textColorNight);
		totalText.setTextColor(isDayTheme ? textColorDay : textColorNight);
		modeText.setTextColor(isDayTheme ? textColorDay : textColorNight);

		cashMoneyText
				.setTextColor(isDayTheme ? textColorDay : cashMoneyColorNight);
		cashListText
				.setTextColor(isDayTheme ? cashListColorDay : cashListColorNight);

		changeIcon.setImageDrawable(isDayTheme ? JarUtils.getResources()
				.getDrawable(R.drawable.icon_dl) : JarUtils.getResources()
				.getDrawable(R.drawable.icon_dk_tu));
		photoImage.setImageDrawable(isDayTheme ? JarUtils.getResources()
				.getDrawable(R.drawable.icon_change_tubiao) : JarUtils
				.getResources().getDrawable(R.drawable.icon_change));
		categoryIcon.setImageDrawable(isDayTheme ? JarUtils.getResources()
				.getDrawable(R.drawable.icon_ckfl_tubiao) : JarUtils
				.getResources().getDrawable(R.drawable.icon_ckfl));
		deleteIcon
				.setImageDrawable(isDayTheme ? JarUtils.getResources()
						.getDrawable(R.drawable.icon_dk) : JarUtils
						.getResources().getDrawable(R.drawable.icon_del));

		orderStateText
				.setTextColor(isDayTheme ? textColorDay : textColorNight);
		// Null entries are skipped, so a missing button does not stop the remaining ones from
		// being themed.
		for (int i = 0; i < buttonViews.length; i++) {
			if (buttonViews[i] != null)
				buttonViews[i].setBackgroundDrawable(isDayTheme ? JarUtils
						.getResources().getDrawable(
								R.drawable.icon_bg_ne_press) : JarUtils
						.getResources().getDrawable(R.drawable.icon_bg_re));
		}
	}

	/**
	 * Detaches the view and unregisters the listener. Afterwards rootView is null, which onShow
	 * and onHide both check.
	 */
	public void destroy() {
		if (container != null && rootView != null) {
			container.removeView(rootView);
			rootView = null;
		}
		BNPoiSearcher.getInstance().deleteObserver(searchObserver);
	}

	@Override
	protected void onShow() {
		if (rootView != null) {
			rootView.setVisibility(View.VISIBLE);
		}
		super.onShow();
	}

	@Override
	protected void onHide() {
		if (rootView != null) {
			rootView.setVisibility(View.GONE);
		}
		super.onHide();
	}

	/**
	 * Reruns the last search only after one has succeeded.
	 */
	public void searchSpaceIfReady() {
		if (hasSearchResult)
			searchSpace();
	}

	/**
	 * Order mode swaps the order-state row for orderPager, zooms the map to the route bounds,
	 * refreshes and shows layer 3, shows layer 4 and hides layer 14.
	 */
	public void startOrderMode() {
		orderModeActive = true;
		setOrderPagerVisible(true);
		zoomToRouteBounds();

		RouteGuideMapHelper.getInstance().refreshLayer(3);
		RouteGuideMapHelper.getInstance().showLayer(3, true);
		RouteGuideMapHelper.getInstance().showLayer(4, true);
		RouteGuideMapHelper.getInstance().showLayer(14, false);
	}

	/**
	 * Back leaves order mode if it is active; otherwise it only forwards the back event to the
	 * state machine.
	 */
	public void onBackPressed() {
		if (orderModeActive) {
			exitOrderMode();
		} else {
			RouteGuideFSM.getInstance().run("[\u8fd4\u56de]\u6309\u94ae\u70b9\u51fb");
		}
	}

	@Override
	public void onClick(View view) {
		// The four catalog buttons map to catalogCodes[0..3] and searchIndex 0..3. Each code is
		// read as hex, so "1A" decodes as 0x1A = 26, and a non-hex entry makes Integer.decode
		// throw NumberFormatException.
		int viewId = view.getId();
		if (R.id.radiobutton_order_state3 == viewId) {
			onBackPressed();

		} else if (R.id.textView2 == viewId) {
			searchCatalog = java.lang.Integer.decode("0x"
					+ catalogCodes[0]);
			searchIndex = 0;
			searchSpace();

		} else if (R.id.relativeLayout3 == viewId) {
			searchCatalog = java.lang.Integer.decode("0x"
					+ catalogCodes[1]);
			searchIndex = 1;
			searchSpace();

		} else if (R.id.classification_goods_iv == viewId) {
			searchCatalog = java.lang.Integer.decode("0x"
					+ catalogCodes[2]);
			searchIndex = 2;
			searchSpace();

		} else if (R.id.good_describe_et == viewId) {
			searchCatalog = java.lang.Integer.decode("0x"
					+ catalogCodes[3]);
			searchIndex = 3;
			searchSpace();

		} else if (R.id.relativeLayout1 == viewId) {
			// Closes the detail row but keeps selectedPoi, so a later tap on the row would still
			// add that result.
			upgradeLayout.setVisibility(View.GONE);

		} else if (R.id.upgrade_linearlayout == viewId) {
			// Tapping the detail row adds the result it shows as a via point.
			addViaPointToRoute();

		} else if (R.id.order_pager == viewId) {
			exitOrderMode();
		}
	}

	private String catalogCodes[];
	private String horizontalMargins[];
	/**
	 * Set false in the constructor and true only by the listener's success path;
	 * searchSpaceIfReady checks it.
	 */
	boolean hasSearchResult;
}
