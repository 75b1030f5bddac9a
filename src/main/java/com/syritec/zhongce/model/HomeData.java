package com.syritec.zhongce.model;

import java.util.ArrayList;
import java.util.List;

/**
 * All lists start empty rather than null. Loader and Ticker each receive this instance at
 * construction.
 */
public class HomeData extends BaseModel
{
    public int index ;
    public int count ;
    public int total ;
    public Loader loader;
    public Ticker ticker;
    /** The same Loader as loader, under the names the screens read it by. */
    public Loader merchant;
    public Loader userInfo;
    public Loader user;
    /** The same Ticker as ticker, under the names the screens read it by. */
    public Ticker certInfo;
    public Ticker certificate;
    public String title;
    public List pendingItems;
    public List failedItems;   
	public List banners;
	
    public HomeData()
    {
        loader = new Loader(this);
        ticker = new Ticker(this);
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
