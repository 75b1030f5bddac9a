/*
 * Holds a supplier product's reply values as text, so price and brokerage are never parsed here; a
 * field the reply lacks stays null.
 */
package com.syritec.zhongce.model;

/**
 * One product of a supplier's goods list (supplier, shop, give-shop and brand screens), as parsed
 * from the reply's product records. Only the product id is set at construction.
 */
public class SupplierProduct extends BaseModel
{
	public String productId;
	public String productName;
	public String price;
	public String brokerage;
	public String imageUrl;
	public String added;
	public String extraInfo;
	public String num;
	public String productUrl;
	public String shopId;
	public String proStatus;

	public SupplierProduct( String productId )
	{
		this.productId = productId;
	}
}
