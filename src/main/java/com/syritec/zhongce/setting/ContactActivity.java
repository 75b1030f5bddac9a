/*
 * Static screen that sets its own layout and a title. It loads no data: createData returns null,
 * and onDataLoaded and refresh do nothing.
 */
package com.syritec.zhongce.setting;

import android.os.Bundle;

import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;

public class ContactActivity extends BaseActivity
{
    @Override
    public Object createData()
    {
        return null;
    }
    
    @Override
    protected void initContent()
    {
        this.useBaseLayout = false;
        setContentView(R.layout.contract_activitiy);
    }
    
    @Override
    public void onDataLoaded(Object paramObject)
    {
    }
    
    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setTitleText("");
    }
    
    @Override
    public void refresh()
    {
    }
}
