package com.baidu.navisdk.comapi.mapcontrol;

/**
 * Stand-in for the Baidu navigation SDK's map controller. There is no map here; it only keeps
 * which layers are shown.
 */
public class BNMapController {

	private static BNMapController instance;
	private final boolean[] shownLayers = new boolean[32];

	public static synchronized BNMapController getInstance() {
		if (instance == null) {
			instance = new BNMapController();
		}
		return instance;
	}

	public void showLayer(int layer, boolean show) {
		shownLayers[layer] = show;
	}

	public void updateLayer(int layer) {
	}
}
