package com.baidu.navisdk.comapi.base;

import com.baidu.navisdk.comapi.poisearch.BNPoiSearcherObserver;

import java.util.ArrayList;

/**
 * Stand-in for the Baidu navigation SDK's observable base: it keeps its observers and hands each
 * event to all of them.
 */
public class BNSubject {

	private final ArrayList<BNPoiSearcherObserver> observers = new ArrayList<BNPoiSearcherObserver>();

	public void addObserver(BNPoiSearcherObserver observer) {
		if (observer != null && !observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public void deleteObserver(BNPoiSearcherObserver observer) {
		observers.remove(observer);
	}

	public void notifyObservers(int typeCmd, int actionCmd, Object arg) {
		for (BNPoiSearcherObserver observer : new ArrayList<BNPoiSearcherObserver>(observers)) {
			observer.update(this, typeCmd, actionCmd, arg);
		}
	}
}
