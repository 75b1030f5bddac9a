/*
 * Holds the merchant's account as text fields, each null until the login reply assigns it. The
 * HomeData given to the constructor is fixed for the object's life, and no field is parsed or
 * checked here.
 */
package com.syritec.zhongce.model;

/**
 * The logged-in merchant's account: operator, name, level, status, links and the app version
 * sent in every request head. The login reply fills it; HomeData also offers it as merchant,
 * userInfo and user. Receives its HomeData at construction.
 */
public class MerchantInfo extends BaseModel
{
	public String operId;
	public String merMobile;
	public String merName;
	public String merLevel;
	public String merLevelName;
	public String merLevelInfo;
	public String isFiliale;
	public String merType;
	public String merStatus;
	public String referrerMobile;
	public String referrerMerName;
	public String reviewRemark;
	public String merShortUrl;
	public String merLongUrl;
	public String directNum;
	public String version;
	public String realName;

	final HomeData m_homeData;

	public MerchantInfo(HomeData homeData)
	{
		m_homeData = homeData;
	}
}
