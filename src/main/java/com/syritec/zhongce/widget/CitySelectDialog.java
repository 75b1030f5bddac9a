/*
 * Full-screen popup with three linked wheels for province, city and area, filled from a JSON raw
 * resource. The constructor parses the resource once, fills the province lists, then loads the
 * city and area lists that match the starting names. ProvinceSelectListener and CitySelectListener
 * call loadCities and loadAreas to refill the lower wheels when a selection changes. The cancel
 * and ok buttons go to the caller's listener, which reads the result through the getSelected
 * methods.
 */
package com.syritec.zhongce.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.R;
import com.syritec.zhongce.util.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CitySelectDialog {  
    private PopupWindow popup;
  
    /**
     * provinces and provinceIds are filled in step, so index i of one matches index i of the
     * other. cities and cityIds follow the same rule, and the listeners rely on it to map a name
     * to its id.
     */
    ArrayList provinces = new ArrayList();  
    ArrayList provinceIds = new ArrayList();  
    ArrayList cities = new ArrayList();  
    ArrayList cityIds = new ArrayList();  
    ArrayList areas = new ArrayList();  
    private JSONArray cityData;
    private JSONArray areaData;
    private WheelView provinceWheel;
    WheelView cityWheel;
    WheelView areaWheel;
    
    public CitySelectDialog(Context context, View.OnClickListener listener, String province, String city, String area){  
        // The string is the value of Context.LAYOUT_INFLATER_SERVICE.
        View view = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.select_city, null, true);  
          
        view.findViewById(R.id.cancel).setOnClickListener(listener);
        view.findViewById(R.id.ok).setOnClickListener(listener);
          
        provinceWheel = (WheelView)view.findViewById(R.id.province);  
        cityWheel = (WheelView)view.findViewById(R.id.city);  
        areaWheel = (WheelView)view.findViewById(R.id.area);  
          
        String areaJson = readAreaJson(context);  
        // The expected shape is a province array of name and pid, a city array of pid, name and
        // cid, and an area array of cid and name.
        JSONObject jo = JSONObject.parseObject(areaJson);  
          
        JSONArray ja = jo.getJSONArray("province");  
        for(int i=0; i<ja.size();i++){  
            JSONObject oneja = ja.getJSONObject(i);  
            provinces.add(i, oneja.getString("name"));  
            provinceIds.add(i, oneja.getString("pid"));  
        }  
          
        cityData = jo.getJSONArray("city");
          
        areaData = jo.getJSONArray("area");  
          
        provinceWheel.setData(provinces);  
        provinceWheel.setDefault(provinceWheel.getIndexOf(province));  
        provinceWheel.setOnSelectListener(new ProvinceSelectListener(this));  
          
        //城市
        String oneProvince;  
        int index = 0;  
        // A null or empty province, or a name not in the list (indexOf gives -1), falls back to
        // the first province. For example, an unknown name uses provinceIds.get(0).
        if(null==province || province.equals("")){  
            oneProvince = (String) provinceIds.get(0);  
        }else{  
        	Logger.log("oneProvince:=="+province);
            index = provinces.indexOf(province);  
            if(-1 == index) index = 0;  
            //得到默认地址的市  
            oneProvince = (String) provinceIds.get(index);  
              
        }  
          
        /********************加载市信息********************/  
        loadCities(oneProvince);  
          
        cityWheel.setData(cities);  
        cityWheel.setDefault(cityWheel.getIndexOf(city));  
        cityWheel.setOnSelectListener(new CitySelectListener(this));  
          
        /********************加载地区信息********************/  
        if(null==city || city.equalsIgnoreCase("")){  
            // From here oneProvince holds a city id. The same fallback to index 0 applies, and
            // cityIds must not be empty or get(0) throws.
            oneProvince = (String) cityIds.get(0);  
        }else{  
            index = cities.indexOf(city);  
            if(-1 == index) index = 0;  
            oneProvince = (String) cityIds.get(index);  
        }  
        loadAreas(oneProvince);  
          
        areaWheel.setData(areas);  
        areaWheel.setDefault(areaWheel.getIndexOf(area));  
        // MATCH_PARENT in both directions plus focusable means the popup covers the window and
        // takes input until it is dismissed.
        popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setAnimationStyle(android.R.style.Animation_Dialog);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
    }  

    /**
     * Rebuilds cities and cityIds for one province id. cityData must keep each province's cities
     * contiguous: the loop stops at the first non-matching record after a match, so a later stray
     * record is skipped. An id with no match leaves both lists empty.
     */
    final void loadCities(String oneProvince) {  
        boolean loadSuccess = false;  
    	cities.clear();
        cityIds.clear();
        for(int i=0; i<cityData.size(); i++){  
            JSONObject oneCity = cityData.getJSONObject(i);  
            String pid = oneCity.getString("pid");  
            if(pid.equals(oneProvince)){  
                loadSuccess = true;  
                cities.add(oneCity.getString("name"));  
                cityIds.add(oneCity.getString("cid"));  
            }else{   
                if(loadSuccess) break;  
            }  
        }  
    }  
  
    /**
     * Uses the same contiguous scan as loadCities, over areaData keyed by city id. It fills only
     * areas, because area ids are never read.
     */
    final void loadAreas(String oneCity){  
        boolean loadSuccess = false;  
    	areas.clear();
        for(int i=0; i<areaData.size(); i++){  
            JSONObject oneArea = areaData.getJSONObject(i);  
            String cid = oneArea.getString("cid");  
            if(cid.equals(oneCity)){  
                loadSuccess = true;  
                areas.add(oneArea.getString("name"));
            }else{   
                if(loadSuccess) break;  
            }  
        }  
    }  
  
    /**
     * Joins the resource's lines with no separator, which JSON parsing tolerates. Any read failure
     * prints the trace and returns null.
     */
    public String readAreaJson(Context context){  
        String result = null;  
        try{  
            InputStreamReader inputReader = new InputStreamReader(context.getResources().openRawResource(R.raw.area));  
              
            BufferedReader bufReader = new BufferedReader(inputReader);  
            String line="";  
            result = "";  
            while((line = bufReader.readLine()) != null)  
                result += line;  
        } catch(Exception e){  
            e.printStackTrace();  
            result = null;
        }  
        return result;  
    }  
      
    public void dismiss(){  
        popup.dismiss();  
    }  
      
    public void show(View parent){  
    	// Placed at offset 0,0 with no gravity over the parent's window.
    	popup.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    	popup.update();
    }
      
    public String getSelectedCity(){  
        return cityWheel.getSelectedText();  
    }  
  
    public String getSelectedArea(){  
        return areaWheel.getSelectedText();  
    }  
      
    public String getSelectedProvince(){  
        return provinceWheel.getSelectedText();  
    }  
}
