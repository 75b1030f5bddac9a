package com.syritec.zhongce.model;

import java.io.Serializable;

/**
 * The final HomeData reference is serialized along with the item.
 */
public class ProductItem implements Serializable
{
	public String name;
	public String url;
	public String description;
	public String iconUrl;
	public String clearCodes;

	final HomeData m_homeData;
	
	public ProductItem(HomeData homeData)
	{
		m_homeData = homeData;
	}
}
