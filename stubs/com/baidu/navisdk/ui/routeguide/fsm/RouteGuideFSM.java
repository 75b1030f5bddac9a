package com.baidu.navisdk.ui.routeguide.fsm;

/**
 * Stand-in for the Baidu navigation SDK's route guide state machine. There is no guidance here;
 * it keeps the last event it was asked to run.
 */
public class RouteGuideFSM {

	private static RouteGuideFSM instance;
	public String lastEvent;

	public static synchronized RouteGuideFSM getInstance() {
		if (instance == null) {
			instance = new RouteGuideFSM();
		}
		return instance;
	}

	public void run(String event) {
		lastEvent = event;
	}
}
