package com.syritec.zhongce.model;

import java.util.ArrayList;
import java.util.List;

/**
 * All lists start empty rather than null. MerchantInfo and CertInfo each receive this instance at
 * construction.
 */
public class HomeData extends BaseModel
{
    public int businessCount ;
    public int clearingCount ;
    public int total ;
    public MerchantInfo loader;
    public CertInfo ticker;
    /** The same MerchantInfo as loader, under the names the screens read it by. */
    public MerchantInfo merchant;
    public MerchantInfo userInfo;
    public MerchantInfo user;
    /** The same CertInfo as ticker, under the names the screens read it by. */
    public CertInfo certInfo;
    public CertInfo certificate;
    public String title;
    public List businessItems;
    public List clearingItems;   
	public List banners;
	
    public HomeData()
    {
        loader = new MerchantInfo(this);
        ticker = new CertInfo(this);
        merchant = loader;
        userInfo = loader;
        user = loader;
        certInfo = ticker;
        certificate = ticker;
        businessItems = new ArrayList();
        clearingItems = new ArrayList();
		banners = new ArrayList();

    }
}
