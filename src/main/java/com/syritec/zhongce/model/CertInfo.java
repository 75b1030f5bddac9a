/*
 * All fields are text and stay null until assigned, so a reader must allow for null when the reply
 * lacks a value; the HomeData passed in is fixed for the object's life.
 */
package com.syritec.zhongce.model;

/**
 * The logged-in merchant's identity and bank-card details and the certificate picture links,
 * filled by the login reply; HomeData also offers it as certInfo and certificate. Receives its
 * HomeData at construction.
 */
public class CertInfo extends BaseModel
{
	public String idCardNo;
	public String bankCardNo;
	public String bankArea;
	public String bankCardPicUrl;
	public String bankBranch;
	public String bankCity;
	public String bankCounty;
	public String bankName;
	public String idCardPicUrl;
	public String selfPicUrl;
	public String videoUrl;

	final HomeData m_homeData;

	public CertInfo(HomeData homeData)
	{
		m_homeData = homeData;
	}
}
