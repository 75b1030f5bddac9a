/*
 * No-argument refresh callback that AdHeadResetTask invokes from its worker thread after resetting
 * the header.
 */
package com.syritec.zhongce.widget;

public interface AdHeadRefreshListener {
        
    void onRefresh();
}
