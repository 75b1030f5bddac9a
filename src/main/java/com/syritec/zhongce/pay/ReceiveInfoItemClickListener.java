/*
 * Handles a tap on a product-name row of ReceiveInfoActivity's popup list. It copies that name
 * into the activity's name field and closes the popup.
 */
package com.syritec.zhongce.pay;

import android.view.View;
import android.widget.AdapterView;

class ReceiveInfoItemClickListener implements AdapterView.OnItemClickListener
{
    final ReceiveInfoActivity activity;
    
    ReceiveInfoItemClickListener(ReceiveInfoActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
    {
    	    activity.nameEdit.setFocusable(true);
        // The position indexes pinmingNames directly, so the popup's rows must follow that array's
        // order.
        activity.nameEdit.setText(ReceiveInfoActivity.pinmingNames[pos]);
        activity.pinmingPopup.dismiss();
    }
}
