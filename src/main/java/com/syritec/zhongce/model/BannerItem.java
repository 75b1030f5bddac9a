/*
 * Serializable banner entry with an image URL and title. It also keeps its owning HomeData, so
 * serializing a banner serializes that HomeData as well.
 */
package com.syritec.zhongce.model;

import java.io.Serializable;

public class BannerItem implements Serializable
{
	public String imageUrl ;
	public String title;

	final HomeData m_homeData;
	
	public BannerItem(HomeData homeData)
	{
		m_homeData = homeData;
	}
}
