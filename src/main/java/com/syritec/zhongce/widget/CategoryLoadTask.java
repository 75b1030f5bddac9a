/*
 * Loads category entries for a CategoryHeader. doInBackground takes the header's getResult
 * response off the main thread. onPostExecute then parses it on the main thread, checks its
 * signature and appends one CategoryItem per record to header.items. Finally it resizes the header
 * and refreshes its adapter, both of which it shares with the header.
 */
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
        // The header's result must be a ResponseResult; its data field becomes the value passed to
        // onPostExecute.
        ResponseResult response = (ResponseResult) this.header.getResult();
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
            // A body that prints as [] means no data; any other body must be a JSON object.
            if (!"[]".equals(String.valueOf(body))) {
                JSONObject bodyObject = (JSONObject) body;
                JSONObject sign = dataObject.getJSONObject("sign");
                String signData = sign.getString("signData");
                // Records are added only when the response's signData equals md5Hex of the
                // session's operator key. On a mismatch parsing is skipped, but the header is
                // still resized and refreshed below.
                String localSign = Md5Util.md5Hex(UserSession.getInstance().getOperKey());
                if (localSign.equals(signData)) {
                    Object cateList = bodyObject.get("cate_list");
                    if (!"[]".equals(String.valueOf(cateList))) {
                        JSONObject categoryList = (JSONObject) cateList;
                        // record_num decides the shape of record. Above 1 it is read as an array,
                        // so record_num 3 iterates three entries; otherwise it is read as one
                        // object.
                        Integer num = Integer.valueOf(categoryList.getString("record_num"));
                        if (num > 1) {
                            JSONArray records = categoryList.getJSONArray("record");
                            for (Object element : records) {
                                JSONObject record = (JSONObject) element;
                                CategoryItem item = new CategoryItem(this.header, record.getString("category_id"));
                                item.name = record.getString("category_name");
                                item.imageUrl = record.getString("pic");
                                this.header.items.add(item);
                            }
                        } else {
                            JSONObject record = categoryList.getJSONObject("record");
                            CategoryItem item = new CategoryItem(this.header, record.getString("category_id"));
                            item.name = record.getString("category_name");
                            item.imageUrl = record.getString("pic");
                            this.header.items.add(item);
                        }
                    }
                }
            }
        }
        // Runs on every path, including null or rejected data. Items are appended without
        // clearing, so each run adds to what earlier runs added.
        this.header.adjustHeight();
        this.header.adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

}
