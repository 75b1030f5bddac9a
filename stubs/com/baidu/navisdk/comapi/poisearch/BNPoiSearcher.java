package com.baidu.navisdk.comapi.poisearch;

import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.PoiSearchModel;
import com.baidu.navisdk.model.datastruct.SearchCircle;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

/**
 * Stand-in for the Baidu navigation SDK's POI searcher. There is no search engine here: a space
 * search is recorded as the pending query and answered later through onSearchResult, which, like
 * the SDK, stores the hits in the PoiSearchModel and tells the observers (type 3, event 258 or
 * 259). No local engine is ever created, so isCreateSuccess answers false.
 */
public class BNPoiSearcher extends BNSubject {

	private static BNPoiSearcher instance;

	/** The pending query: catalog, circle, result cap and net mode of the last search. */
	public int queryCatalog = -1;
	public SearchCircle queryCircle;
	public int queryMaxCount;
	public int queryNetMode = -1;
	public boolean queryPending;

	/** The points last pushed into the background layer cache, and the button index they belong to. */
	public ArrayList<GeoPoint> bkgCache = new ArrayList<GeoPoint>();
	public int bkgIndex = -1;

	public static synchronized BNPoiSearcher getInstance() {
		if (instance == null) {
			instance = new BNPoiSearcher();
		}
		return instance;
	}

	public void setObserver(BNPoiSearcherObserver observer) {
		addObserver(observer);
	}

	public boolean isCreateSuccess(int engine) {
		return false;
	}

	public void cancelQuery() {
		queryPending = false;
	}

	public boolean asynSpaceSearchByCatalog(int catalog, SearchCircle circle, int maxCount, int netMode) {
		queryCatalog = catalog;
		queryCircle = circle;
		queryMaxCount = maxCount;
		queryNetMode = netMode;
		queryPending = true;
		return true;
	}

	/**
	 * Answers the pending query: a non-null list is a success (event 258, at most the query's cap
	 * of hits, kept in the PoiSearchModel), null a failure (event 259). Does nothing without a
	 * pending query.
	 */
	public void onSearchResult(ArrayList poiList) {
		if (!queryPending) {
			return;
		}
		queryPending = false;
		if (poiList == null) {
			notifyObservers(3, 259, new BNPoiSearcherObserver.SearchArg(queryNetMode, new ArrayList()));
			return;
		}
		ArrayList hits = new ArrayList(poiList.subList(0, Math.min(poiList.size(), queryMaxCount)));
		((PoiSearchModel) NaviDataEngine.getInstance().getModel("PoiSearchModel")).setPoiList(hits);
		notifyObservers(3, 258, new BNPoiSearcherObserver.SearchArg(queryNetMode, hits));
	}

	public void updateBkgCache(ArrayList<GeoPoint> points, int index) {
		bkgCache = new ArrayList<GeoPoint>(points);
		bkgIndex = index;
	}

	public void clearBkgCache() {
		bkgCache.clear();
	}
}
