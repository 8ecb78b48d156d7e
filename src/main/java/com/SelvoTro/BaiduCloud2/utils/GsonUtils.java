/*
 * Parses a JSON response string, finds its top-level "info" object and turns each entry of that
 * object into a BaiduTypeInfo with the given Gson. Only entries with a positive count are kept,
 * each tagged with its key parsed as an integer type. A malformed JSON string is logged and
 * whatever was collected so far is returned.
 */
package com.SelvoTro.BaiduCloud2.utils;

import com.SelvoTro.BaiduCloud2.bean.BaiduTypeInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonUtils {
    /**
     * 获取文件分类info字段信息
     */
    public static List<BaiduTypeInfo> getTypeFileInfo(String result, Gson gson){
        List<BaiduTypeInfo> typeLis = new ArrayList<>();
        try {
            JSONObject jsonAs = new JSONObject(result);
            Iterator<String> iterator = jsonAs.keys();
            String key00 = "";
            JSONObject jsonValue01 ;
            while(iterator.hasNext()){
                key00 = (String) iterator.next();
                // Only the "info" key is read; any other top-level key is skipped.
                if (key00.equals("info")) {
                    //解析info，得到文件分类信息;
                    jsonValue01 = new JSONObject(jsonAs.getString(key00));
                    BaiduTypeInfo baiduTypeFileInfo ;
                    Iterator<String> iterator2 = jsonValue01.keys();
                    while (iterator2.hasNext()){
                        //解析各分类字段，得到文件分类信息
                        String key01 =  (String) iterator2.next();
                        // Each value under "info" is itself a JSON object, mapped field by field
                        // onto BaiduTypeInfo.
                        baiduTypeFileInfo = gson.fromJson(jsonValue01.getString(key01), BaiduTypeInfo.class);
                        // Empty categories are dropped, so {"1":{"count":3},"2":{"count":0}} gives
                        // one item, with type 1.
                        if (baiduTypeFileInfo.getCount()>0) {
                            baiduTypeFileInfo.setType(Integer.parseInt(key01));
                            typeLis.add(baiduTypeFileInfo);
                        }
                    }
                    // Stops the outer scan once "info" is handled, since no other key is used.
                    break;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Empty, never null, when "info" is absent or the input cannot be parsed.
        return typeLis;
    }



}
