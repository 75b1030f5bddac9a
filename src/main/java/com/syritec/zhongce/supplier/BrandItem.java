/*
 * Holds one brand ad's picture URL and shop id, tied to its activity.
 */
package com.syritec.zhongce.supplier;

public class BrandItem {


	final BrandActivity activity;
	public String picUrl;
	public String shopId;

	public BrandItem(BrandActivity a) {
		this.activity = a;
	}

}
