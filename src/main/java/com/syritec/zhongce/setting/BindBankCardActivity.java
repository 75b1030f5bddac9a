/*
 * Screen for entering or viewing a bank card binding: card number, bank, branch, and province,
 * city and area. onCreate reads the merchant status from the session's home data. Status 0 fills
 * the fields from the launching intent's extras, and any other status fills them from the stored
 * ticker data. Status 4 makes the screen read-only: the fields are disabled and no listeners,
 * picker or bank popup are created. On save, the values are checked and returned to the caller as
 * result extras under the same keys onCreate reads.
 */
package com.syritec.zhongce.setting;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.model.HomeData;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.widget.CitySelectDialog;
import com.syritec.zhongce.util.Logger;

public class BindBankCardActivity extends BaseActivity
  implements View.OnClickListener, AdapterView.OnItemClickListener
{
  /**
   * Parsed from merStatus: 0 means prefill from intent extras, and 4 means read-only.
   */
  private int bindStatus;
  /**
   * Entries of the bank popup, and onItemClick indexes this same array, so the list and the array
   * always match.
   */
  private String[] bankNames = { "", "", "", "", "", "", "", "", "", "", "", "", "" };
  private EditText branchEdit;
  private EditText cardNumberEdit;
  private HomeData accountInfo;
  private TextView areaView;
  private TextView bankView;
  private PopupWindow bankPopup;
  private TextView cityView;
  private CitySelectDialog areaPicker;
  private String province;
  private String city;
  private String area;
  private TextView provinceView;

  @Override
  public void onDataLoaded(Object paramObject)
  {
   
  }

  @Override
  protected void initContent()
  {
    this.useBaseLayout = false;
    setContentView(R.layout.bind_the_bankcard_activity);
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

  private void initPopup()
  {
    // The popup's height is fixed at 300 dp converted to pixels, for example 600 px at density
    // 2.0. Its width is reset to the bank field's width each time it opens.
    View localView = ((LayoutInflater)getSystemService("layout_inflater")).inflate(R.layout.category_listview, null, true);
    ListView localListView = (ListView)localView.findViewById(R.id.listview);
    localListView.setAdapter(new ArrayAdapter(this, R.layout.spinner_item, R.id.spinner_tv, this.bankNames));
    localListView.setOnItemClickListener(this);
    DisplayMetrics localDisplayMetrics = getResources().getDisplayMetrics();
    this.bankPopup = new PopupWindow(localView, ViewGroup.LayoutParams.MATCH_PARENT, (int)(300.0F * localDisplayMetrics.density), true);
    // A background drawable is set along with outside-touchable so that touches outside the popup
    // close it.
    this.bankPopup.setBackgroundDrawable(new BitmapDrawable());
    this.bankPopup.setAnimationStyle(R.style.PopupAnimation2);
    this.bankPopup.setFocusable(true);
    this.bankPopup.setOutsideTouchable(true);
  }

  @Override
  public void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    
    
    default:
      return;
    // These three views all open the same region picker. It is only built when bindStatus is not
    // 4, which is also the only case where these listeners are set.
    case R.id.area_tv:
    case R.id.province_tv:
    case R.id.city_tv:
      Logger.log("bbb", this.areaPicker + "");
      this.areaPicker.show(paramView);
      break;
   
    case R.id.right_tv:
    	 String cardno = this.cardNumberEdit.getText().toString();
    	 // Each check stops at the first empty field with a toast and does not set a result.
    	 if (cardno.length() <= 0)
         {
    	    showToast("");
           
            return;
         }
    	String name = this.bankView.getText().toString();
    	if (name.length() <= 0)
         {
            showToast("请输入所属银行");
            
            return;
         }
    	String branch = this.branchEdit.getText().toString();
    	
		if (branch.length() <= 0) 
		{
            showToast("请输入银行支行");
           
            return;
		}
		
		 this.province = this.provinceView.getText().toString();
	       this.city = this.cityView.getText().toString();
	       this.area = this.areaView.getText().toString();
	       // Only the province is required; the city and area may be empty.
	       if (TextUtils.isEmpty(this.province))
	       {
	          showToast("");
	          return;
	       }
	    
		
		 Intent localIntent = new Intent();
	       // The key names match those read in onCreate for status 0, so a caller can pass this
	       // result back in to prefill the screen.
	       localIntent.putExtra("bankcardno", cardno);
	       localIntent.putExtra("bankname", name);
	       localIntent.putExtra("bankbranch", branch);
	       localIntent.putExtra("bankarea", this.province);
	       localIntent.putExtra("bankcity", this.city);
	       localIntent.putExtra("bankcountry", this.area);
	       setResult(RESULT_OK, localIntent);
	   
		showToast("");
		finish();
		
		break;		
	case R.id.bank_tv:
		int[] location = new int[2];
	     paramView.getLocationOnScreen(location);
	     this.bankPopup.setWidth(paramView.getWidth());
	     // The popup opens 3 px below the bank field, aligned to its left edge in screen
	     // coordinates.
	     this.bankPopup.showAtLocation(paramView, 0, location[0], location[1] + paramView.getHeight() + 3);
	     this.bankPopup.update();
	     break; 
	 
	case R.id.ok:
		 // The picker's choice is copied to the three fields and to the matching fields that the
		 // save path reads again.
		 this.province = this.areaPicker.getSelectedProvince();
		    this.provinceView.setText(this.province);
		    this.city = this.areaPicker.getSelectedCity();
		    this.cityView.setText(this.city);
		    this.area = this.areaPicker.getSelectedArea();
		    this.areaView.setText(this.area);
    // Reached from ok by fall-through as well as directly, so the picker is closed in both cases.
    case R.id.cancel:
    	this.areaPicker.dismiss();
      
    }
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setTitleText("");
    Intent localIntent = getIntent();
    this.accountInfo = UserSession.getInstance().getHomeData();
    // A merStatus that is not an integer string makes valueOf throw here, before any view is set
    // up.
    this.bindStatus = Integer.valueOf(this.accountInfo.loader.merStatus).intValue();
    if (this.bindStatus != 4)
       setRightText("", this);
    
    this.bankView = ((TextView)findViewById(R.id.bank_tv));
    String stringExtra;
    if (bindStatus==0)
      {
         stringExtra = localIntent.getStringExtra("bankname");
        
        Logger.log("BindBankCardActivity", "");
       // With no "bankname" extra, the field shows the first entry of bankNames.
       this.bankView.setText(stringExtra == null ? this.bankNames[0] : stringExtra);
      }  else{
         this.bankView.setText(this.accountInfo.ticker.bankName);
      }
   
    this.cardNumberEdit = ((EditText)findViewById(R.id.bank_et));
    if (this.bindStatus == 0)
      {
        String backcard = localIntent.getStringExtra("bankcardno");
       this.cardNumberEdit.setText(backcard);
      }
    else
       this.cardNumberEdit.setText(this.accountInfo.ticker.bankCardNo);
    
    this.cardNumberEdit.setEnabled(this.bindStatus != 4);
    
    this.branchEdit = ((EditText)findViewById(R.id.son_et));
    if (this.bindStatus == 0)
       this.branchEdit.setText(localIntent.getStringExtra("bankbranch"));
    else
       this.branchEdit.setText(this.accountInfo.ticker.bankBranch);
    this.branchEdit.setEnabled(this.bindStatus != 4);
    
    this.provinceView = ((TextView)findViewById(R.id.province_tv));
    if (this.bindStatus == 0)
       this.provinceView.setText(localIntent.getStringExtra("bankarea"));
    else
       this.provinceView.setText(this.accountInfo.ticker.bankArea);
    this.provinceView.setEnabled(this.bindStatus != 4);
    
    this.cityView = ((TextView)findViewById(R.id.city_tv));
    if (this.bindStatus == 0)
       this.cityView.setText(localIntent.getStringExtra("bankcity"));
    else
       this.cityView.setText(this.accountInfo.ticker.bankCity);
    this.cityView.setEnabled(this.bindStatus != 4);
    
    this.areaView = ((TextView)findViewById(R.id.area_tv));
    if (this.bindStatus == 0)
       this.areaView.setText(localIntent.getStringExtra("bankcountry"));
    else
       this.areaView.setText(this.accountInfo.ticker.bankCounty);
    
    this.areaView.setEnabled(this.bindStatus != 4);
    if (this.bindStatus != 4)
    {
       this.provinceView.setOnClickListener(this);
       this.cityView.setOnClickListener(this);
       this.areaView.setOnClickListener(this);
       this.bankView.setOnClickListener(this);
       Logger.log("BindBankCardActivity", "");
      
       // The picker opens with the region currently shown in the three fields as its starting
       // selection.
       this.areaPicker = new CitySelectDialog(this, this, this.provinceView.getText().toString(), this.cityView.getText().toString(), this.areaView.getText().toString());
       
       initPopup();
       return ;
    }
   
  }

  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The tapped position indexes bankNames, the same array the popup adapter was built from.
    this.bankView.setText(this.bankNames[position]);
   Logger.log("BindBankCardActivity", "");
    this.bankPopup.dismiss();
  }
}
