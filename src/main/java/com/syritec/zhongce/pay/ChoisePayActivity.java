/*
 * Picker screen that lists the entries of choiceNames with a shared icon through a SimpleAdapter.
 * Tapping a row returns that row's map, as text under "value", to the caller with RESULT_OK and
 * closes the screen.
 */
package com.syritec.zhongce.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.syritec.zhongce.BaseActivity;
import com.syritec.zhongce.R;
import com.syritec.zhongce.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoisePayActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	private ListView listView;
	private SimpleAdapter choiceAdapter;
	/**
	 * Each entry becomes one list row, so five entries give five rows.
	 */
	private String[] choiceNames={"","","","",""};
	
	private List choiceItems;
	private int choiceIcon = R.drawable.dot_gray;  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitleText("");
	
	      listView =(ListView)findViewById(R.id.listView);
	      choiceItems= new ArrayList();
	      for(int i=0;i<choiceNames.length;i++){
		      Map map= new HashMap();
		      map.put("names", choiceNames[i]);
		      map.put("",choiceIcon);    	  
		      
		      choiceItems.add(map);
	     }
	     // The from and to arrays pair in order: "names" binds to w_name, and the second key binds
	     // to imageView.
	     choiceAdapter = new SimpleAdapter(this,choiceItems,R.layout.activity_choise,
		   new String[]{"names",""},
		   new int[]{R.id.w_name,R.id.imageView});
	     listView.setAdapter(choiceAdapter);
	     listView.setOnItemClickListener(this);
	   }
	  @Override
		public void onDataLoaded(Object dataLoaded) {
			
	  	}
     @Override
        public void refresh() {
		
        }
     @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		  
		Map map = (Map)choiceItems.get(position);
        // With setResult, the component class does not route anything; the Intent only carries the
        // extra.
        Intent intent = new Intent(this,ReceiveInfoActivity.class);
        // HashMap.toString gives "{key=value, ...}" text, not a structured value.
        String detail = map.toString();
        Logger.logWithTag("111", "1111");
        intent.putExtra("value", detail);
        
        setResult(Activity.RESULT_OK,intent);
        finish();
		
		}
	 @Override
        protected void initContent() {
		  setContentView(R.layout.listitem);
	
			
		}
	 @Override
		public Object createData() {
			 return null;
		}
	    
}
