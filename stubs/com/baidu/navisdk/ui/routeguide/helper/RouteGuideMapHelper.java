package com.baidu.navisdk.ui.routeguide.helper;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;
import com.baidu.nplatform.comapi.basestruct.MapStatus;

/**
 * Stand-in for the Baidu navigation SDK's map helper. There is no map here: it keeps one map
 * status, and a screen position maps to the status's centre.
 */
public class RouteGuideMapHelper {

	private static RouteGuideMapHelper instance;
	private MapStatus mapStatus = new MapStatus();

	public static synchronized RouteGuideMapHelper getInstance() {
		if (instance == null) {
			instance = new RouteGuideMapHelper();
		}
		return instance;
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public void setMapStatus(MapStatus status, int animationTime) {
		if (status != null) {
			mapStatus = status;
		}
	}

	public GeoPoint getGeoPosByScreenPos(int x, int y) {
		return new GeoPoint(mapStatus._CenterPtX, mapStatus._CenterPtY);
	}

	public void updateLayer(int layer) {
	}

	public void refreshLayer(int layer) {
	}

	public void showLayer(int layer, boolean show) {
	}
}
