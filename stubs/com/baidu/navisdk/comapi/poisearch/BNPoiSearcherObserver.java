package com.baidu.navisdk.comapi.poisearch;

import com.baidu.navisdk.comapi.base.BNSubject;

import java.util.ArrayList;

/**
 * Stand-in for the Baidu navigation SDK's POI search observer. A search result comes as type 3,
 * event 258 (success) or 259 (failure), with a SearchArg.
 */
public interface BNPoiSearcherObserver {

	void update(BNSubject subject, int typeCmd, int actionCmd, Object obj);

	/** What a space search reports: the net mode it ran in (0 offline, 1 online) and its hits. */
	class SearchArg {
		public int mNetMode;
		public ArrayList mPoiList = new ArrayList();

		public SearchArg(int netMode, ArrayList poiList) {
			mNetMode = netMode;
			mPoiList = poiList;
		}
	}
}
