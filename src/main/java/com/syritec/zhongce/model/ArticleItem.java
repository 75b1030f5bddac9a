package com.syritec.zhongce.model;

import java.io.Serializable;

/**
 * The final HomeData reference is serialized along with the item.
 */
public class ArticleItem implements Serializable
{
	public String title;
	public String date;
	public String content;
	public String code;
	public String name;
	public String rate;

	final HomeData m_homeData;
	
	public ArticleItem(HomeData homeData)
	{
		m_homeData = homeData;
	}
}
