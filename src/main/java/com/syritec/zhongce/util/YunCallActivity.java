/*
 * Activity that shows a single screen titled "云客云话" whose next_tv button opens WebViewActivity.
 * The page title and URL are passed as the "title" and "url" intent extras. The data hooks
 * inherited from BaseActivity are left empty, and createData returns null.
 */
package com.syritec.zhongce.util;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.WebViewActivity;

public class YunCallActivity extends BaseActivity implements View.OnClickListener{


    @Override
    public void onDataLoaded(Object data) {

    }

    @Override
    protected void initContent() {
        // The layout set here must contain next_tv, because onCreate looks it up and attaches this
        // activity as its click listener.
        setContentView(R.layout.yun_call_activity);
    }

    @Override
    public Object createData() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.next_tv:
                // WebViewActivity reads the page to show from the "title" and "url" extras.
                Intent intent = new Intent(YunCallActivity.this, WebViewActivity.class);
                intent.putExtra("title", "云客云话");
                intent.putExtra("url", "http://s.dingtalk.com/market/dingtalk/download.php?lwfrom=20150813115952553");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void refresh() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("云客云话");
        // The lookup runs after super.onCreate, so the content view must already be set by then,
        // or findViewById returns null and this call throws.
        findViewById(R.id.next_tv).setOnClickListener(this);
    }
}
