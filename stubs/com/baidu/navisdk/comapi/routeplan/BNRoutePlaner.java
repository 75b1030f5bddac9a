package com.baidu.navisdk.comapi.routeplan;

/**
 * Stand-in for the Baidu navigation SDK's route planner. There is no map or route here, so
 * zooming to the route does nothing.
 */
public class BNRoutePlaner {

	private static BNRoutePlaner instance;

	public static synchronized BNRoutePlaner getInstance() {
		if (instance == null) {
			instance = new BNRoutePlaner();
		}
		return instance;
	}

	public void zoomToRouteBound() {
	}
}
