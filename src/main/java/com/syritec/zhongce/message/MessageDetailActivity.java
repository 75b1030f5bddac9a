/*
 * Shows one message's title, time and text, chosen by the msg_id and msg_type extras. Type 0
 * builds a signed request for the id and lets startTask, createData and onDataLoaded fetch and
 * show it. Any other type, including a missing extra, reads the row from MessageProvider instead.
 */
package com.syritec.zhongce.message;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.db.MessageProvider;
import com.syritec.zhongce.network.ChannelRequests;

import org.codehaus.jackson.node.ObjectNode;

public class MessageDetailActivity extends BaseActivity {
    
    private String request;

    /**
     * The request carries only msg_id and the MD5 hex of the operator key; createData sends it.
     */
    private void requestDetail(String msgId) {
        ObjectNode head = ChannelRequests.newObjectNode();
        head.put("msg_id", msgId);
        ObjectNode sign = ChannelRequests.newObjectNode();
        String operKey = UserSession.getInstance().getOperKey();
        sign.put("signData", Md5Util.md5Hex(operKey));
        request = ChannelRequests.buildRequest(head, sign);

        startTask();
    }

    @Override
    public void onDataLoaded(Object obj) {
        JSONObject json = (JSONObject) obj;
    	JSONObject body = json.getJSONObject("body");
        JSONObject sign = json.getJSONObject("sign");
        String responseMD5 = sign.getString("signData");
        // The three text fields are filled only when the reply's signData matches the MD5 hex of
        // the current operator key.
        if (Md5Util.md5Hex(UserSession.getInstance().getOperKey()).equals(
				responseMD5)) {
			((TextView) findViewById(R.id.content_title)).setText(body
					.getString("msg_title"));
			((TextView) findViewById(R.id.time_tv)).setText(body
					.getString("msg_time"));
			((TextView) findViewById(R.id.content_tv)).setText(body
					.getString("msg_txt"));
		} else {
			showToast("");
		}
    }

    @Override
    public void refresh() {

    }

    @Override
    protected void initContent() {
        setContentView(R.layout.message_center_content_activity);
    }

    @Override
    public Object createData() {
        return ChannelRequests.request(request, "", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("");
        Intent intent = getIntent();
        // A missing msg_type yields -1, which takes the local path below.
        int msgType = intent.getIntExtra("msg_type", -1);
        String msgId = intent.getStringExtra("msg_id");
        if (msgType == 0) {
            requestDetail(msgId);
        } else {
            Cursor c = getContentResolver().query(MessageProvider.CONTENT_URI, null, "msg_id=?",
                    new String[] { msgId }, null);
            // moveToFirst is called before the count check. Columns 1, 3 and 2 give the title,
            // time and body text. Nothing is shown when no row matches the id.
            if (c != null) {
                c.moveToFirst();
                int count = c.getCount();
                if (count > 0) {
                    ((TextView) findViewById(R.id.content_title)).setText(c.getString(1));
                    ((TextView) findViewById(R.id.time_tv)).setText(c.getString(3));
                    ((TextView) findViewById(R.id.content_tv)).setText(c.getString(2));
                }
                c.close();
            }
        }
    }
}
