/*
 * Plain holder. Because the item is Serializable and keeps its HomeData, writing an item also
 * writes that HomeData, which must itself be serializable or writeObject fails with
 * NotSerializableException.
 */
package com.syritec.zhongce.model;

import java.io.Serializable;

/**
 * One business of the merchant's level (an entry of the login reply's bs_list): its name, icon and
 * the codes of its clearing options, separated by '|'.
 * The final HomeData reference is serialized along with the item.
 */
public class BusinessItem implements Serializable
{
	public String name;
	public String url;
	public String description;
	public String iconUrl;
	public String clearCodes;

	final HomeData m_homeData;
	
	public BusinessItem(HomeData homeData)
	{
		m_homeData = homeData;
	}
}
