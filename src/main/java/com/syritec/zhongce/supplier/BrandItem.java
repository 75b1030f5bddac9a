package com.syritec.zhongce.supplier;

public class BrandItem {


	final BrandActivity activity;
	public String brandId;
	public String brandName;

	public BrandItem(BrandActivity a) {
		this.activity = a;
	}

}
