/*
 * Click handler that opens the CityList screen with startActivityForResult and request code 1, so
 * the chosen result comes back to MainActivity under that code.
 */
package com.syritec.zhongce;

import android.content.Intent;
import android.view.View;

import com.gugalor.citylist.CityList;

class CityPickClickListener implements View.OnClickListener
{
    final MainActivity activity;
    CityPickClickListener(MainActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity,CityList.class);
        activity.startActivityForResult( intent ,1 );
    }
}
