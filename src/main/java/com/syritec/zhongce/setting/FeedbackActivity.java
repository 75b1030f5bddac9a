/*
 * Feedback form with five type options, a content field and a phone field. Tapping an option sets
 * feedbackType and shows only that option's marker image. Tapping the right title button checks
 * both text fields, then builds a signed request into requestBody and calls startTask. createData
 * sends requestBody through ChannelRequests, and onDataLoaded shows a toast and closes the screen
 * once a response arrives.
 */
package com.syritec.zhongce.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.network.ChannelRequests;

import org.codehaus.jackson.node.ObjectNode;

public class FeedbackActivity extends BaseActivity
  implements View.OnClickListener
{
  /**
   * Ranges from 0 to 4, one value per option row. It starts at 0 but no marker is set up in
   * onCreate, so the markers keep their layout defaults until the first tap.
   */
  private int feedbackType = 0;
  private View fourImage;
  private EditText contentEdit;
  private EditText phoneEdit;
  private View threeImage;
  private View twoImage;
  private View oneImage;
  private View zeroImage;
  /**
   * Written by onClick just before startTask. createData reads it, so it must be set before the
   * task starts.
   */
  private String requestBody;

  @Override
  public void onDataLoaded(Object paramObject)
  {
    showToast("");
    finish();
  }

  @Override
  protected void initContent()
  {
    this.useBaseLayout = false;
    setContentView(R.layout.feedback_activity);
  }

  @Override
  public void refresh()
  {
  }

  @Override
  public Object createData()
  {
    return ChannelRequests.request(this.requestBody, "", false);
  }

  /**
   * The visibility comes from the feedbackType field, not from the argument, so the field must be
   * set before this is called. Each marker is set to visible or gone, which leaves exactly one
   * shown for values 0 to 4.
   */
  private void selectTab(int paramInt)
  {
    if (this.feedbackType == 0)
       this.zeroImage.setVisibility(View.VISIBLE);
    else
      this.zeroImage.setVisibility(View.GONE);
    
    if (this.feedbackType == 1)
       this.oneImage.setVisibility(View.VISIBLE);
    else
       this.oneImage.setVisibility(View.GONE);
    
    if (this.feedbackType == 2)
       this.twoImage.setVisibility(View.VISIBLE);
    else
       this.twoImage.setVisibility(View.GONE);
    
    if (this.feedbackType == 3)
       this.threeImage.setVisibility(View.VISIBLE);
    else
       this.threeImage.setVisibility(View.GONE);
    
    if (this.feedbackType == 4)
       this.fourImage.setVisibility(View.VISIBLE);
    else
       this.fourImage.setVisibility(View.GONE);
  }

  @Override
  public void onClick(View paramView)
  {
    ObjectNode body;
    switch (paramView.getId())
    {
    case R.id.feeback_rela_zero:
    	feedbackType = 0;
        selectTab(this.feedbackType);
	break;
		
	case R.id.feeback_rela_one:
        this.feedbackType = 1;
        selectTab(this.feedbackType);
	 break;
 
	case R.id.feeback_rela_two:
		  this.feedbackType = 2;
          selectTab(this.feedbackType);
	  break;
		
	case R.id.feeback_rela_three:
	    this.feedbackType = 3;
        selectTab(this.feedbackType);
	   break;
		
	case R.id.feeback_rela_four:
		this.feedbackType = 4;
        selectTab(this.feedbackType);
	  break;

    case R.id.right_tv:
    	 String phoneNumber = phoneEdit.getText().toString();
         if (phoneNumber.length() <= 0)
         {
            showToast("");
            // Breaking here leaves the request unsent; the form stays open for correction.
            break;
         }
    	
    	String content = this.contentEdit.getText().toString();
        if (content.length() <= 0)
        {
           showToast("");
           break;
        }
    	
        body = ChannelRequests.newObjectNode();
        // The type is sent as a string, for example "3" for the fourth option.
        body.put("feedback_type", String.valueOf(feedbackType));
   
        body.put("content", content);
        body.put("mobile", phoneNumber);
      
        ObjectNode sign = ChannelRequests.newObjectNode();
        // The signature is the MD5 hex of the session's operator key and goes in a separate node
        // from the body.
        sign.put("signData", Md5Util.md5Hex(UserSession.getInstance().getOperKey()));
        this.requestBody = ChannelRequests.buildRequest(body, sign);
        startTask();
    }
  } 

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setTitleText("");
    setRightText("", this);
    
    findViewById(R.id.feeback_rela_zero).setOnClickListener(this);
    findViewById(R.id.feeback_rela_one).setOnClickListener(this);
    findViewById(R.id.feeback_rela_two).setOnClickListener(this);
    findViewById(R.id.feeback_rela_three).setOnClickListener(this);
    findViewById(R.id.feeback_rela_four).setOnClickListener(this);
   
    this.zeroImage = findViewById(R.id.feeback_img_zero);
    this.oneImage = findViewById(R.id.feeback_img_one);
    this.twoImage = findViewById(R.id.feeback_img_two);
    this.threeImage = findViewById(R.id.feeback_img_three);
    this.fourImage = findViewById(R.id.feeback_img_four);
    this.contentEdit = ((EditText)findViewById(R.id.content_et));
    this.phoneEdit = ((EditText)findViewById(R.id.phone_et));
  }

  
}
