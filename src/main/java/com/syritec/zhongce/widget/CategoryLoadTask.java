package com.syritec.zhongce.widget;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syritec.zhongce.model.Md5Util;
import com.syritec.zhongce.model.UserSession;
import com.syritec.zhongce.network.ResponseResult;

public class CategoryLoadTask extends AsyncTask<Void, Void, Object> {
    final CategoryHeader header;

    public CategoryLoadTask(CategoryHeader header) {
        this.header = header;
    }

    protected Object fetchCategories(Void... params) {
        ResponseResult response = (ResponseResult) this.header.parseResponse();
        return response.data;
    }

    @Override
    protected Object doInBackground(Void... params) {
        return fetchCategories(params);
    }

    @Override
    protected void onPostExecute(Object data) {
        super.onPostExecute(data);
        if (data != null) {
            JSONObject dataObject = (JSONObject) data;
            Object body = dataObject.get("body");
            if (!"[]".equals(String.valueOf(body))) {
                JSONObject body2 = (JSONObject) body;
                JSONObject sing = dataObject.getJSONObject("sign");
                String signData = sing.getString("signData");
                String localSign = Md5Util.md5Hex(UserSession.getInstance().getCityCode());
                if (localSign.equals(signData)) {
                    Object cateList = body2.get("cate_list");
                    if (!"[]".equals(String.valueOf(cateList))) {
                        JSONObject bodyObj = (JSONObject) cateList;
                        Integer num = Integer.valueOf(bodyObj.getString("record_num"));
                        if (num > 1) {
                            JSONArray is = bodyObj.getJSONArray("record");
                            for (Object o : is) {
                                JSONObject i = (JSONObject) o;
                                CategoryItem item = new CategoryItem(this.header, i.getString("category_id"));
                                item.name = i.getString("category_name");
                                item.imageUrl = i.getString("pic");
                                this.header.items.add(item);
                            }
                        } else {
                            JSONObject i = bodyObj.getJSONObject("record");
                            CategoryItem item = new CategoryItem(this.header, i.getString("category_id"));
                            item.name = i.getString("category_name");
                            item.imageUrl = i.getString("pic");
                            this.header.items.add(item);
                        }
                    }
                }
            }
        }
        this.header.adjustHeight();
        this.header.adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

}
