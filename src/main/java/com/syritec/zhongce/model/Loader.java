package com.syritec.zhongce.model;

/**
 * The logged-in merchant's account: operator, name, level, status, links and the app version
 * sent in every request head. The login reply fills it; HomeData also offers it as merchant,
 * userInfo and user. Receives its HomeData at construction.
 */
public class Loader extends BaseModel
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
	public String merchantName;
	public String appVersion;
	public String mobile;
	public String version;
	public String authLevel;
	public String level;
	public String levelName;
	public String levelDesc;
	public String name;
	public String userName;
	public String nickName;
	public String realName;
	public String shareUrl;
	public String id;
	public String telInfo;
	public String telNumber;
	public String stuInfo;

	final HomeData m_homeData;

	public Loader(HomeData homeData)
	{
		m_homeData = homeData;
	}
}
