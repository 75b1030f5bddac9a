/*
 * Plain holder: only the HomeData reference is fixed at construction, and the text fields are null
 * until set; code is the value that BusinessItem.clearCodes lists.
 */
package com.syritec.zhongce.model;

import java.io.Serializable;

/**
 * One clearing option (an entry of the login reply's bs_clear_list): its code, name and rate.
 * The final HomeData reference is serialized along with the item.
 */
public class ClearingItem implements Serializable
{
	public String title;
	public String date;
	public String content;
	public String code;
	public String name;
	public String rate;

	final HomeData m_homeData;
	
	public ClearingItem(HomeData homeData)
	{
		m_homeData = homeData;
	}
}
