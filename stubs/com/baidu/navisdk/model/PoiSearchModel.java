package com.baidu.navisdk.model;

import java.util.ArrayList;

/**
 * Stand-in for the Baidu navigation SDK's POI search model: the hits of the last search.
 */
public class PoiSearchModel {

	private ArrayList poiList;

	public ArrayList getPoiList() {
		return poiList;
	}

	public void setPoiList(ArrayList poiList) {
		this.poiList = poiList;
	}
}
