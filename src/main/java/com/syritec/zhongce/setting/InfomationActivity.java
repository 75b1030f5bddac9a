/*
 * Web page viewer. The "type" extra picks a page under AppConfig.htmlBaseUrl: 0, 1 or 2, where 1
 * and 2 add an operid query parameter. Any other type loads an empty URL. The back key and the
 * header's back image are handled here, and the back key steps through the web view's history
 * before leaving the screen.
 */
package com.syritec.zhongce.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.widget.ProgressWebView;
import com.syritec.zhongce.util.AppConfig;

public class InfomationActivity extends BaseActivity
{
  ProgressWebView webView;
  int type = 0;
  private ImageView backButton;

  @Override
  public void onDataLoaded(Object paramObject)
  {
  }

  @Override
  protected void initContent()
  {
    this.useBaseLayout = false;
    setContentView(R.layout.mywebview);
  }

  @Override
  public void refresh()
  {
  }

  @Override
  public Object createData()
  {
    return null;
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // A missing extra reads as 0, so the first page is the default.
    this.type = getIntent().getIntExtra("type", 0);
    
    String url;
    if (this.type==0)
    {
    	url = AppConfig.htmlBaseUrl + "715002.html";
     
    	}else if (this.type==1)
    	{
    	
            String operId = "0001";
     	    // For example, type 1 gives htmlBaseUrl followed by "715813.html?operid=0001".
     	    url = AppConfig.htmlBaseUrl + "715813.html?operid=" + operId;
     	  
    		
    	}  else if(this.type==2){
        	
    		 String operId = "0001";
    		 url = AppConfig.htmlBaseUrl + "715304.html?operid=" + operId;
    	}else url ="";
    	
    this.webView = ((ProgressWebView)findViewById(R.id.mywebview));
    this.webView.setWebChromeClient(new InfomationWebChromeClient(this));
    this.webView.setWebViewClient( new InfomationWebViewClient(this));
    this.webView.loadUrl(url);
    
    this.backButton = ((ImageView)findViewById(R.id.head_img_left));
    this.backButton.setOnClickListener(new InfomationBackClickListener(this));
  }

  @Override
  protected void onDestroy()
  {
    // The web view is hidden before the superclass teardown runs.
    this.webView.setVisibility(View.GONE);
    super.onDestroy();
  }


  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    if (paramInt == KeyEvent.KEYCODE_BACK)
    {
      // Pages visited inside the view are undone one at a time before the screen closes.
      if (this.webView.canGoBack())
      {
        this.webView.goBack();
        return true;
      }
      // With no history left, finish is called and the key event is still passed to the
      // superclass.
      finish();
    }
    return super.onKeyDown(paramInt, paramKeyEvent);
  }
}
