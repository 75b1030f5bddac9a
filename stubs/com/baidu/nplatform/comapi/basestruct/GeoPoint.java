package com.baidu.nplatform.comapi.basestruct;

/**
 * Stand-in for the Baidu navigation platform's geographic point, in degrees times 1e5 as the
 * callers divide by 100000. A point made without coordinates is not valid.
 */
public class GeoPoint {

	private int longitudeE6;
	private int latitudeE6;
	private boolean valid;

	public GeoPoint() {
	}

	public GeoPoint(int longitudeE6, int latitudeE6) {
		this.longitudeE6 = longitudeE6;
		this.latitudeE6 = latitudeE6;
		this.valid = true;
	}

	public int getLongitudeE6() {
		return longitudeE6;
	}

	public int getLatitudeE6() {
		return latitudeE6;
	}

	public boolean isValid() {
		return valid;
	}

	@Override
	public String toString() {
		return "GeoPoint[" + longitudeE6 + "," + latitudeE6 + "]";
	}
}
