package com.baidu.navisdk.ui.routeguide.helper;

import com.baidu.navisdk.model.datastruct.SearchPoi;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

/**
 * Stand-in for the Baidu navigation SDK's route guide helper. There is no location fix here, so
 * the current location is an invalid point; via points are kept in a list.
 */
public class RouteGuideHelper {

	private static RouteGuideHelper instance;
	public final ArrayList<SearchPoi> viaPoints = new ArrayList<SearchPoi>();

	public static synchronized RouteGuideHelper getInstance() {
		if (instance == null) {
			instance = new RouteGuideHelper();
		}
		return instance;
	}

	public GeoPoint getCurrentLocation() {
		return new GeoPoint();
	}

	public boolean addViaPoint(SearchPoi poi) {
		if (poi == null || poi.mName == null) {
			return false;
		}
		viaPoints.add(poi);
		return true;
	}
}
