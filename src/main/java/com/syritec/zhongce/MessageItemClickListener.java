/*
 * List item click handler that opens MessageActivity. Every row leads to the same screen, and the
 * intent carries no extras about the clicked row.
 */
package com.syritec.zhongce;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.syritec.zhongce.message.MessageActivity;

class MessageItemClickListener implements AdapterView.OnItemClickListener
{
    final MainActivity activity;

    MessageItemClickListener( MainActivity activity )
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View view, int position, long id )
    {
        Intent intent = new Intent( activity, MessageActivity.class );
        activity.startActivity( intent );

    }
}
