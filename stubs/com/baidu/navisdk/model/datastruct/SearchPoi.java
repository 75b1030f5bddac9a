package com.baidu.navisdk.model.datastruct;

import com.baidu.nplatform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the Baidu navigation SDK's POI search hit: its name and the point it is shown at.
 */
public class SearchPoi {

	public String mName;
	public GeoPoint mViewPoint = new GeoPoint();
}
