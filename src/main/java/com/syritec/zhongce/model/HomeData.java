package com.syritec.zhongce.model;

import java.util.ArrayList;
import java.util.List;

/**
 * All lists start empty rather than null. MerchantInfo and CertInfo each receive this instance at
 * construction.
 */
public class HomeData extends BaseModel
{
    public int index ;
    public int count ;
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
    public List pendingItems;
    public List failedItems;   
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
        pendingItems = new ArrayList();
        failedItems = new ArrayList();
		banners = new ArrayList();

    }
}
