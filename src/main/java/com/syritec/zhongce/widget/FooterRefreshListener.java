/*
 * Footer refresh callback that receives the PullToRefreshView which fired it, so one listener can
 * serve several views.
 */
package com.syritec.zhongce.widget;

public interface FooterRefreshListener {
        
    void onFooterRefresh(PullToRefreshView view);
}
