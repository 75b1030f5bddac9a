/*
 * Robolectric tests that build a PoiSearchPanel inside a FrameLayout, click its controls, and read
 * the query fields left on the BNPoiSearcher singleton. Search hits are fed back by calling
 * onSearchResult directly. The tests then check the effect on the panel, the PoiSearchModel, the
 * searcher's cache and the route's via points.
 */
package com.baidu.navisdk.ui.routeguide.subview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.navisdk.comapi.poisearch.BNPoiSearcher;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.PoiSearchModel;
import com.baidu.navisdk.model.datastruct.SearchPoi;
import com.baidu.navisdk.ui.routeguide.helper.RouteGuideHelper;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.syritec.zhongce.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PoiSearchPanelTest {
	FrameLayout container;
	PoiSearchPanel panel;
	BNPoiSearcher searcher = BNPoiSearcher.getInstance();

	@Before
	public void open() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		container = new FrameLayout(activity);
		// The listener overrides nothing, so panel callbacks are ignored here.
		panel = new PoiSearchPanel(activity, container, new SubViewListener() {
		});
	}

	@After
	public void close() {
		// Each test destroys its panel so the next test starts from a fresh one.
		panel.destroy();
	}

	static SearchPoi poi(String name, int lon, int lat) {
		SearchPoi poi = new SearchPoi();
		poi.mName = name;
		poi.mViewPoint = new GeoPoint(lon, lat);
		return poi;
	}

	@Test
	public void aCatalogSearchReachesTheSearcherAndItsHitsCanBePicked() {
		// The container starts empty, so exactly one view is expected to have been added by the
		// panel.
		assertEquals(1, container.getChildCount());
		container.findViewById(R.id.good_describe_et).performClick();
		assertTrue(searcher.queryPending);
		assertEquals(4, searcher.queryCatalog);
		assertEquals(60000, searcher.queryCircle.mRadius);
		assertEquals(1, searcher.queryNetMode);

		ArrayList<SearchPoi> hits = new ArrayList<SearchPoi>();
		hits.add(poi("Gas A", 12015000, 3027000));
		hits.add(poi("Gas B", 12016000, 3028000));
		// Feeds two hits as the searcher's result; both are expected in the model's list and in
		// bkgCache.
		searcher.onSearchResult(hits);
		assertTrue(panel.hasSearchResult);
		assertTrue(panel.poundageButton.isClickable());
		assertEquals(2, ((PoiSearchModel) NaviDataEngine.getInstance().getModel("PoiSearchModel")).getPoiList().size());
		assertEquals(2, searcher.bkgCache.size());

		// Index 1 is the second hit, so the detail row shows Gas B.
		panel.selectPoi(1);
		View detail = container.findViewById(R.id.upgrade_linearlayout);
		assertEquals(View.VISIBLE, detail.getVisibility());
		assertEquals("Gas B", ((TextView) container.findViewById(R.id.cash_list)).getText().toString());
		// RouteGuideHelper is a singleton, so earlier via points are cleared to make index 0 the
		// point from this click.
		RouteGuideHelper.getInstance().viaPoints.clear();
		detail.performClick();
		assertEquals("Gas B", RouteGuideHelper.getInstance().viaPoints.get(0).mName);

		// The refresh button repeats the last search once one has succeeded.
		panel.poundageButton.performClick();
		assertTrue(searcher.queryPending);
		assertEquals(4, searcher.queryCatalog);
	}

	@Test
	public void anOnlineFailureTellsTheUserAndRefreshDoesNothing() {
		container.findViewById(R.id.textView2).performClick();
		assertEquals(1, searcher.queryCatalog);
		assertEquals(5000, searcher.queryCircle.mRadius);
		// A null result counts as a failure: no result flag, a toast, and a later refresh click
		// starts no query.
		searcher.onSearchResult(null);
		assertFalse(panel.hasSearchResult);
		assertTrue(ShadowToast.getLatestToast() != null);
		panel.poundageButton.performClick();
		assertFalse(searcher.queryPending);
	}
}
