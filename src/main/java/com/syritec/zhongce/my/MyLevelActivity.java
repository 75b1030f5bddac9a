/*
 * Shows the merchant's current level, with its business types and clearing rates, and fetches the
 * next level's details from the server. It also starts paid upgrades. onResume fills the
 * current-level list from the session's home data and, below level 5, calls upgradeWeb. The shared
 * ispay flag, set before each startTask, decides which request createData sends and which branch
 * onDataLoaded takes. A query response fills the next-level list, and a pay response opens either
 * a web cashier or PayActivity. The upgrade buttons call upgrade or upgradeTo9, and the bottom-bar
 * tabs move to other screens.
 */
package com.syritec.zhongce.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.MainActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.WebViewActivity;
import com.syritec.zhongce.model.ClearingItem;
import com.syritec.zhongce.model.HomeData;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.BusinessItem;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ChannelRequests;
import com.syritec.zhongce.order.OrderManagerActivity;
import com.syritec.zhongce.pay.PayActivity;
import com.syritec.zhongce.pay.ReceiveInfoActivity;
import com.syritec.zhongce.setting.SettingActivity;
import com.syritec.zhongce.widget.NoScrollListView;
import com.syritec.zhongce.widget.ConfirmDialog;
import com.syritec.zhongce.util.AppConfig;
import com.syritec.zhongce.util.LevelBadge;
import com.syritec.zhongce.util.Logger;
import com.syritec.zhongce.util.PercentFormatter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.node.ObjectNode;

public class MyLevelActivity extends BaseActivity implements View.OnClickListener{

	NoScrollListView levelListView;
	NoScrollListView clearListView;
	String requestUrl;
	String nextMerLevel;
	TextView highest_level;
    int parameter;
    String baocun;
	private String [] pay_wei = {"","","","",""};
    /**
     * False while the next-level query is in flight and true for an upgrade payment request;
     * createData and onDataLoaded both branch on it, so it must be set before startTask.
     */
    boolean ispay = false;
    List lv_list = new ArrayList();
    List qs_lv_list = new ArrayList();
    int i = 0;
    int j = 0;
    Drawable draw = null;
	int t = 0;
    int l = 0;
    ConfirmDialog dialog;

    /**
     * Converts dp to pixels by scaling with the display density and adding 0.5 before the int
     * cast, which rounds half up; e.g. 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
     */
    public static int dip2px(Context context, float f) {
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }
    /**
     * Read once when the activity is constructed; onResume and onClick take level and status from
     * this snapshot, while the request builders re-read UserSession each time.
     */
    final HomeData hd = UserSession.getInstance().getHomeData();
    /**
     * Inflates one level_pay_head row per business item and returns the views for LevelAdapter.
     * Each row shows the item's icon, its name, and the names and rates of the clearing items
     * whose codes it lists, one per line in each column.
     */
    private List buildLevelRows(List businessList, List clearingList) {
        List toHead = new ArrayList();
        for (int j=0;j<businessList.size();j++) {
            BusinessItem item = (BusinessItem) businessList.get(j);
            View headView = LayoutInflater.from(this).inflate(R.layout.level_pay_head, null);
            Logger.log(""+ item.iconUrl);
            // An item without an icon URL hides the image; otherwise Picasso loads it cropped to
            // 80x80, with the logo as placeholder and error image.
            if (item.iconUrl == null) {

                headView.findViewById(R.id.image_tubiao).setVisibility(View.GONE);
            } else {
                Picasso.with(getApplicationContext()).load(item.iconUrl).resize(80, 80).centerCrop().placeholder(R.drawable.icon_me_logo).error(R.drawable.icon_me_logo).into((ImageView) headView.findViewById(R.id.image_tubiao));
            }
            ((TextView) headView.findViewById(R.id.level_pay_name)).setText(item.name);
            // the item lists its clearing codes separated by '|'
            String[] list = item.clearCodes.split("\\|");
            String qs = "";
            String fl = "";
            // The outer loop walks the item's codes and the inner one walks the clearings, so text
            // follows the item's code order. For codes "A|B" matching clearings named X and Y,
            // clear_name gets "X\nY\n"; a repeated code adds its line twice, and an unmatched code
            // adds nothing.
            for (int i = 0; i < list.length; i++) {
                for (int k = 0; k < clearingList.size(); k++) {
                    ClearingItem clearing = (ClearingItem) clearingList.get(k);
                    if (list[i].equals(clearing.code)) {
                        // A matched clearing with no name hides both text columns for this whole
                        // row.
                        if (clearing.name ==null) {
                            headView.findViewById(R.id.clear_name).setVisibility(View.GONE);
                            headView.findViewById(R.id.clear_fee).setVisibility(View.GONE);
                        }

                        qs += clearing.name + "\n";
                        fl += "" + PercentFormatter.format(clearing.rate) + "%" + "\n";
                    }

                }
            }
            ((TextView) headView.findViewById(R.id.clear_name)).setText(qs);
            ((TextView) headView.findViewById(R.id.clear_fee)).setText(fl);
            toHead.add(headView);
        }
        return toHead;
    }
	/**
	 * Builds the next-level query: the body carries the current level, and the signature is the
	 * MD5 of the operator key alone. requestUrl is stored before startTask because createData
	 * reads it from the field.
	 */
	private void upgradeWeb(){
		ispay = false;
		ObjectNode body = ChannelRequests.newObjectNode();
		final String myLeve = UserSession.getInstance().getHomeData().loader.merLevel;
		body.put("mer_level", myLeve);
		ObjectNode sign = ChannelRequests.newObjectNode();
		String sign1 = UserSession.getInstance().getOperKey();
		sign.put("signData", Md5Util.md5Hex(sign1));
		requestUrl = ChannelRequests.buildRequest(body, sign);
		startTask();
	}
	/**
	 * Builds the payment request from the current level to nextMerLevel, which an earlier query
	 * response set. The signature is the MD5 of operator id, current level, next level and
	 * operator key concatenated in that order.
	 */
	private void upgrade(){
		ispay = true;
		ObjectNode body = ChannelRequests.newObjectNode();
		final String myLeve = UserSession.getInstance().getHomeData().loader.merLevel;
		body.put("now_mer_level", myLeve);
		body.put("next_mer_level", nextMerLevel);
		ObjectNode sign = ChannelRequests.newObjectNode();
		String sign1 = UserSession.getInstance().getOperId() + myLeve +  nextMerLevel + UserSession.getInstance().getOperKey();
		sign.put("signData", Md5Util.md5Hex(sign1));
		requestUrl = ChannelRequests.buildRequest(body, sign);
		startTask();
	}
	/**
	 * Same as upgrade but targets one level above nextMerLevel; e.g. "2" becomes "3". nextMerLevel
	 * must hold an integer string, or Integer.valueOf throws.
	 */
	private void upgradeTo9(){
		ispay = true;
		final String myLeve = UserSession.getInstance().getHomeData().loader.merLevel;
		String nextLeve = String.valueOf( Integer.valueOf(nextMerLevel)+1 );
		ObjectNode body = ChannelRequests.newObjectNode();
		body.put("now_mer_level", myLeve);
		body.put("next_mer_level", nextLeve);
		ObjectNode sign = ChannelRequests.newObjectNode();
		String sign1 = UserSession.getInstance().getOperId() + myLeve +  nextLeve + UserSession.getInstance().getOperKey();
		sign.put("signData", Md5Util.md5Hex(sign1));
		requestUrl = ChannelRequests.buildRequest(body, sign);
		startTask();
	}

	@Override
	public void onDataLoaded(Object result) {
		// Each response carries a body and a sign object, and the sign's signData is checked
		// against an MD5 computed locally before any field is used.
		JSONObject jsonObj = (JSONObject) result;
		JSONObject jo = jsonObj.getJSONObject("body");
		JSONObject jsign = jsonObj.getJSONObject("sign");
		String sign = jsign.getString("signData");
		// The query response is accepted only when its signature equals the MD5 of name + next
		// level + operator key. On a match it shows the next level's badge and name and parses the
		// business and clearing lists; otherwise it shows a toast.
		if (ispay == false) {
			final String merName = jo.getString("");
			nextMerLevel = jo.getString("next_mer_level");
			final String sign_wf =UserSession.getInstance().getOperKey() ;
			String sign_aa = Md5Util.md5Hex(merName + nextMerLevel + sign_wf);
			if (sign_aa.equals(sign)) {
				ImageView tubiao = (ImageView)findViewById(R.id.leve_img_gotohead);
				int nl = Integer.valueOf(nextMerLevel).intValue();
				LevelBadge.setLevelImage(tubiao, nextMerLevel);

				((TextView) findViewById(R.id.leve_text_gotoleve_name)).setText(merName);


				JSONObject json_bs;
				JSONObject json_qs;

				List levelList = new ArrayList();
				List clearingList =  new ArrayList();
				Object obj = jo.get("bs_list");
				Object obj2 = jo.get("bs_clear_list");
				// A list that serializes to "[]" counts as having no records; any other value is
				// cast to a JSONObject holding record_num and record.
				String obj_s = String.valueOf(obj);
				String obj2_s = String.valueOf(obj2);
				if (!("[]".equals(obj_s))) {

					json_bs = (JSONObject) obj;
					String num =json_bs.getString("record_num");
					int int_num = Integer.valueOf(num);
					// A count above 1 means record is an array; a count of exactly 1 means record
					// is a single object. Zero or less adds nothing, and a missing record_num
					// makes Integer.valueOf throw here.
					if (int_num>1) {
						JSONArray bs = json_bs.getJSONArray("record");
						for (Object record : bs) {
							JSONObject j1 = (JSONObject) record;
							BusinessItem business = new BusinessItem(UserSession.getInstance().getHomeData());
							business.name = j1.getString("bs_name");
							business.iconUrl = j1.getString("");
							business.clearCodes = j1.getString("");
							levelList.add(business);
						}
					} else if (int_num > 0) {
						json_bs = json_bs.getJSONObject("record");
						BusinessItem business = new BusinessItem(UserSession.getInstance().getHomeData());
						business.name = json_bs.getString("bs_name");
						business.iconUrl = json_bs.getString("");
						business.clearCodes = json_bs.getString("");
						levelList.add(business);
					}
				}
				if (!("[]".equals(obj2_s))) {

					json_qs = (JSONObject) obj2;

					String qs = json_qs.getString("record_num");
					int int_qs = 0;
					// Unlike the business list, a missing record_num is treated as zero, so no
					// clearing rows are added.
					if (qs!=null) {
						int_qs = Integer.valueOf(qs);
					}

					if(int_qs>1) {
						JSONArray bs2 = json_qs.getJSONArray("record");
						for (Object record : bs2) {
							JSONObject j2 = (JSONObject) record;

							ClearingItem clearing = new ClearingItem(UserSession.getInstance().getHomeData());
							clearing.code = j2.getString("");
							clearing.name = j2.getString("bs_clear_name");
							clearing.rate = j2.getString("");
							clearingList.add(clearing);
						}
					} else if (int_qs>0){
						json_qs = json_qs.getJSONObject("record");
						ClearingItem clearing = new ClearingItem(UserSession.getInstance().getHomeData());
						clearing.code = json_qs.getString("");
						clearing.name = json_qs.getString("bs_clear_name");
						clearing.rate = json_qs.getString("");
						clearingList.add(clearing);
					}

				}
				// Next-level rows go into clearListView, while onResume puts the current level's
				// rows into levelListView.
				LevelAdapter adapter = new LevelAdapter(this,
						(List<View>) buildLevelRows(levelList, clearingList));
				clearListView.setAdapter(adapter);
			} else {
				showToast("");
			}
		} else {
			  Logger.log( "sign:"+sign );
			  Logger.log( "sign1:" +Md5Util.md5Hex(UserSession.getInstance().getOperKey()));
			// The payment response is accepted only when its signature equals the MD5 of the
			// operator key alone.
			if ( Md5Util.md5Hex(UserSession.getInstance().getOperKey()).equals(sign) ) {
				// The "2" comparison ignores case; pay_mode "2" with a non-blank webPayUrl opens
				// the web cashier, and every other response opens PayActivity.
				if (StringUtils.equalsIgnoreCase("2",jo.getString("pay_mode")) && StringUtils.isNotBlank(jo.getString("webPayUrl"))) {

					// Sets the AppConfig flags around the launch and finishes this screen with
					// RESULT_OK, so the web cashier takes its place; finish does not stop the
					// remaining statements.
					AppConfig.webPayStarted = true;
					Intent webCashier = new Intent(this, WebViewActivity.class);
					webCashier.putExtra("title", "");
					webCashier.putExtra("url", jo.getString("webPayUrl"));
					webCashier.putExtra("LoginActivity", 91);
					// Request content and method are added only when the response includes them.
					if (jo.getString("webreq_content")!=null) {
						webCashier.putExtra("data", jo.getString("webreq_content"));
					}
					if (jo.getString("webreq_type")!=null) {
						webCashier.putExtra("webReqMethod", jo.getString("webreq_type"));
					}
					startActivity(webCashier);
					setResult(RESULT_OK);
					finish();
					AppConfig.paymentPending = true;
				}else{
					Intent pay = new Intent(this, PayActivity.class);
					pay.putExtra("title", "");
					pay.putExtra("goods_name", "");
					pay.putExtra("", jo.getString(""));
					pay.putExtra("", jo.getString(""));
					pay.putExtra("bs_type",jo.getString("bs_type"));
					pay.putExtra("pay_factor",jo.getString("pay_factor"));
					pay.putExtra("shengji", 1);
					startActivity(pay);
				}

			} else {
				showToast("");
			}

		}
	}
	/**
	 * Joins the bottom bar's tabs (home, orders, receive money, settings) to onClick; the level
	 * tab is this screen, and selected sets whether it shows as the chosen one.
	 */
	void initBottomBar(boolean selected) {
		findViewById(R.id.left).setOnClickListener(this);
		findViewById(R.id.left_right).setOnClickListener(this);
		findViewById(R.id.center).setOnClickListener(this);
		findViewById(R.id.right).setOnClickListener(this);
		// right_left is only marked selected and gets no listener, and onClick has no case for it.
		findViewById(R.id.right_left).setSelected(selected);
	}
	@Override
	public void refresh() {
	}
	@Override
	protected void initContent() {
		useBaseLayout = false;
		setContentView(R.layout.activity_new_level);
	}
	@Override
	public Object createData() {
		
		// The query and the payment request differ only in the last argument passed to
		// ChannelRequests.request, taken from ispay.
		if ( ispay == false) {
			return ChannelRequests.request(requestUrl, "", false);
		} else {
			return ChannelRequests.request(requestUrl, "",true);
		}
	}
	@Override
	public void onClick(View view) {
	    Intent intent=null;
		switch (view.getId()) {
		// Below level 3 the upgrade needs merStatus "4", and otherwise shows the auth dialog. At
		// level 3 and above it shows a confirmation dialog instead, whose buttons
		// LevelDialogListener handles.
		case R.id.pay_upgrade:
				int curLeve  = Integer.valueOf(hd.loader.merLevel);
				if (curLeve<3){
					if ("4".equals(hd.loader.merStatus)) {
						upgrade();
					}else {
						showAuthDialog();
					}
				} else {
					dialog = new ConfirmDialog(this,new LevelDialogListener(this) ,true);
					dialog.show();
					dialog.setTitle( "" );
					dialog.setMessage("");
				}
			break;
			// The partner button has the same status check but then requests the level after
			// nextMerLevel.
			case R.id.pay_upgrade_partner:
				if ("4".equals(hd.loader.merStatus)) {
					upgradeTo9();
				}else{
					showAuthDialog();
				}
				break;
        // The home tab brings MainActivity to the front, clears the activities above it and
        // finishes this one; the other tabs stack their screens on top.
        case R.id.left:
            intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(intent);
            finish();
            break;
        case R.id.left_right:
            intent = new Intent(this, OrderManagerActivity.class);
            startActivity(intent);
            break;
        case R.id.center:
            intent = new Intent(this, ReceiveInfoActivity.class);
            startActivity(intent);
            break;
        case R.id.right:
            intent = new Intent(this, SettingActivity.class);
            startActivity(intent);
            break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("");
        Intent in =getIntent();
        // parameter defaults to -1 when the intent lacks it, and onResume checks it for the value
        // 1.
        parameter= in.getIntExtra("parameter", -1);
        baocun =  in.getStringExtra("baocun");
        // A non-null baocun extra hides the bottom bar. Without it, the left title button is
        // hidden and the scroll view gets 60dp of bottom padding so content clears the bar.
        if (baocun!=null) {
        	findViewById(R.id.bottom_bar_new).setVisibility(View.GONE);
        }else {
    		setLeftVisibility(View.GONE);
    		((ScrollView)findViewById(R.id.scrollview)).setPadding(0, 0, 0, dip2px(this, 60));
    		initBottomBar(false);
		}
		// Looked up here because onResume, which runs after onCreate, fills and hides these lists.
		levelListView = (NoScrollListView) findViewById(R.id.listView3);
        clearListView = (NoScrollListView) findViewById(R.id.listView4);

	}
	@Override
	protected void onResume() {
		super.onResume();
        // Runs on every return to the screen, so the current-level rows are rebuilt and the
        // next-level query is sent again.
        lv_list.clear();
        qs_lv_list.clear();
        ImageView topImage = (ImageView) findViewById(R.id.leve_img_head);
            int level = Integer.valueOf(hd.loader.merLevel);
            // Only level 5 acts in this switch: it hides the next-level list and the upgrade views
            // and fills highest_level.
            switch (level){
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    break;
                case 5:
                    setTitleText("");
                    clearListView.setVisibility(View.GONE);
                    findViewById(R.id.pay_upgrade).setVisibility(View.GONE);
                    findViewById(R.id.gotoupgrade).setVisibility(View.GONE);
                    highest_level = (TextView) findViewById(R.id.highest_level);
                    highest_level.setText( "" );

                    break;
                default:
                    break;
            }
            // parameter 1 produces the same top-level view at any level, and also hides the
            // partner button.
            if (parameter==1) {
            	setTitleText("");
                clearListView.setVisibility(View.GONE);
                findViewById(R.id.pay_upgrade).setVisibility(View.GONE);
                findViewById(R.id.gotoupgrade).setVisibility(View.GONE);
                findViewById(R.id.pay_upgrade_partner).setVisibility(View.GONE);
                highest_level = (TextView) findViewById(R.id.highest_level);
                highest_level.setText( "" );
            }

            LevelBadge.setLevelImage(topImage,hd.loader.merLevel);
            ((TextView)findViewById(R.id.leve_text_leve_name)).setText(hd.loader.merLevelName);
          Logger.log(""+hd.loader.merLevelInfo);
            // The partner upgrade button is offered only at level 1 and is hidden at every other
            // level.
            if ( level == 1 ) {
                findViewById(R.id.pay_upgrade).setOnClickListener(this);
                findViewById(R.id.pay_upgrade_partner).setOnClickListener(this);
            } else {
                findViewById(R.id.pay_upgrade).setOnClickListener(this);
                findViewById(R.id.pay_upgrade_partner).setVisibility(View.GONE);

            }
            LevelAdapter adapter = new LevelAdapter(this, (List<View>) buildLevelRows(hd.businessItems,UserSession.getInstance().getHomeData().clearingItems));
            levelListView.setAdapter(adapter);
            // Level 5 skips the next-level query.
            if (level != 5) {
                upgradeWeb();
            }

	
	}

}
