/*
 * Plain holder with public text fields. The constructor sets only productId, and every other field
 * stays null until the list parser assigns it, so readers must allow for null.
 */
package com.syritec.zhongce.model;

/**
 * One product of the merchant's shop, as the goods lists (my shop, goods manager) hold it.
 * A productId of "-1" marks the "load more" row at the end of a list.
 * The fields are named after the reply's keys (product_id, product_name, product_url,
 * product_long_url, price, num, sales, product_pic_path, brokerage, status); typeIndex is the
 * product's type (0 or 1) that the adapters turn into a badge.
 */
public class GoodsItem {
	public String productId;
	public String name;
	public String url;
	public String longUrl;
	public String price;
	public String num;
	public String sales;
	public String picPath;
	public String summary;
	public String brokerage;
	public String status;
	public String typeIndex;

	public GoodsItem(String productId) {
		this.productId = productId;
	}
}
