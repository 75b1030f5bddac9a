/*
 * Plain holder of an order's reply fields, all text. The constructor sets only ordId, so amounts
 * such as totalPrice stay text and are never parsed here.
 */
package com.syritec.zhongce.model;

/**
 * One order of the order lists, with the reply's fields (ord_id, ord_status, actual_amts,
 * buyer_mobile, buyer_name, freight, income, model_name, num, pic, pro_type, price,
 * product_name, total_num, total_price). An ordId of "-1" marks the "loading more" row.
 */
public class NewOrderItem {
	public String ordId;
	public String ordStatus;
	public String actualAmts;
	public String buyerMobile;
	public String buyerName;
	public String freight;
	public String income;
	public String modelName;
	public String num;
	public String pic;
	public String proType;
	public String price;
	public String productName;
	public String totalNum;
	public String totalPrice;

	public NewOrderItem(String ordId) {
		this.ordId = ordId;
	}
}
