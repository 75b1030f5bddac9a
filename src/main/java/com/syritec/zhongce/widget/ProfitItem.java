/*
 * Plain holder with package-private fields, which loaders fill in and adapters read directly.
 */
package com.syritec.zhongce.widget;

/**
 * One row of the profit lists (a record of the reply's profit_list). A level of "-1" marks the
 * "loading more" row. ProfitListView's rows keep the level in merLevel, BroProfitListView's in
 * level, as their adapters read them.
 */
class ProfitItem {
	String merLevel;
	String level;
	String merName;
	String merMobile;
	String incomeName;
	String incomeAmts;
	String benefitName;
	String benefitAmts;
	String benefitDesc;
	String benefitTime;
	String benefitTypeName;
	String profitTypeName;
	String shopLogoPath;

	/**
	 * The list argument only selects the overload; this one sets merLevel and leaves level null.
	 */
	ProfitItem(ProfitListView listView, String merLevel) {
		this.merLevel = merLevel;
	}

	/**
	 * This overload sets level and leaves merLevel null.
	 */
	ProfitItem(BroProfitListView listView, String level) {
		this.level = level;
	}
}
