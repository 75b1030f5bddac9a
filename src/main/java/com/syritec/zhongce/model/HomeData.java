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
    public String title;
    public List pendingItems;
    public List failedItems;   
	public List banners;
	
    public HomeData()
    {
        loader = new Loader(this);
        ticker = new Ticker(this);
        pendingItems = new ArrayList();
        failedItems = new ArrayList();
		banners = new ArrayList();

    }
}
