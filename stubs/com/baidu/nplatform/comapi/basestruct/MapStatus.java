package com.baidu.nplatform.comapi.basestruct;

/**
 * Stand-in for the Baidu navigation platform's map status: centre in Mercator units, level,
 * rotation, overlooking and offsets.
 */
public class MapStatus {

	public int _CenterPtX;
	public int _CenterPtY;
	public float _Level;
	public int _Rotation;
	public int _Overlooking;
	public int _Xoffset;
	public int _Yoffset;
}
