/*
 * Builds a flat list of area-code entries from a JSON asset. The asset holds an array of groups,
 * each with an area_list. Every entry is copied into one list and tagged with its group's
 * short_name in zimu. An unreadable file or bad JSON gives an empty or partial list, never null.
 */
package com.syrerex.diffuser.Utils.CommonUtil;

import android.content.Context;

import com.android.commonbase.Utils.log.LogLevel;
import com.android.commonbase.Utils.log.Logger;
import com.android.commonbase.Utils.tools.JsonUtil;
import com.syrerex.diffuser.UI.Login.AModel.ACountry;
import com.syrerex.diffuser.UI.Login.AModel.Country;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CountryDataLoader {

    /***
     * 从assets的文件中，读取JSON格式的字符串
     */
    private static String readAssetFile(Context context, String fileName) {
        // The lines are joined without separators, so line breaks are dropped; JSON parsing does
        // not need them. Any exception, such as a missing asset, makes the method return null.
        try {
            StringBuffer sb=new StringBuffer();
            //从assets文件中获取输入流
            InputStream is = context.getAssets().open(fileName);
            //为字节输入流加缓冲
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line = null ;
            //循环遍历，读取字符串
            while((line = br.readLine()) != null){
                sb.append(line);
            }
            br.close();
            return sb.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }




    /***
     * 从assets文件夹中读取区号数据
     */
    public static List<Country> parseCountries(Context context, String fileName) {
        String json = readAssetFile(context, fileName);
        // The whole raw JSON is logged before parsing.
        Logger.e("parseData JSON Data:"+ json, LogLevel.DEFAULT);
        List<Country> listData = new ArrayList<>();
        List<ACountry> listA = new ArrayList<>();
        if (json != null) {
            try {
                // Gson parses the generic list type through the TypeToken. An exception here or in
                // the loop is caught, and the entries added so far are kept.
                listA = (List<ACountry>)JsonUtil.fromJson(json,new TypeToken<List<ACountry>>(){}.getType());
                if (listA != null) {
                    Logger.e("parseData listA size:"+ listA.size(), LogLevel.DEFAULT);
                    for (int i = 0; i< listA.size(); i++){
                        ACountry aCountry = listA.get(i);
                        // Groups without an area_list are skipped. For example, group "A" with
                        // entries x and y and group "B" with a null list give [x, y], both with
                        // zimu "A".
                        if (listA.get(i).area_list != null) {
                            for (int j=0; j< listA.get(i).area_list.size(); j++){
                                Country temp = listA.get(i).area_list.get(j);
                                // The parsed Country objects are changed in place; they are not
                                // copied.
                                temp.zimu = aCountry.short_name;
                                listData.add(temp);
                            }
                        }
                    }
                } else {
                    Logger.e("parseData json parse exception", LogLevel.DEFAULT);
                }
            }catch (Exception e){
                Logger.e("parseData json parse exception "+ e.getMessage(), LogLevel.DEFAULT);
                e.printStackTrace();
            }
        }
        return listData;
    }

}
