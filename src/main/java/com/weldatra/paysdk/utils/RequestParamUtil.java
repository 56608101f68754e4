/*
 * Builds a request query string from a parameter map, with keys in sorted order and an MD5
 * signature appended.
 */
package com.weldatra.paysdk.utils;

import com.weldatra.paysdk.configs.MCHConstant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 获取请求的参数拼装，加入加密key
 */
public class RequestParamUtil {

    public static String getRequestParamString(Map<String, String> map) {
        // A null or empty map yields "", with no signature.
        if (map == null || map.size() < 1) {
            return "";
        }
        //通过ArrayList构造函数把map.entrySet()转换成list
        List<Map.Entry<String, String>> mappingList = new ArrayList<Map.Entry<String, String>>(map.entrySet());
        //通过比较器实现比较排序
        Collections.sort(mappingList, new Comparator<Map.Entry<String, String>>() {
            // Sorting uses String.compareTo, so keys are ordered by character code; for example,
            // "a" comes before "b", and uppercase letters come before lowercase ones.
            public int compare(Map.Entry<String, String> mapping1, Map.Entry<String, String> mapping2) {
                return mapping1.getKey().compareTo(mapping2.getKey());
            }
        });

        String m = "";
        String query = "";
        String name = null;
        for (Map.Entry<String, String> mapping : mappingList) {
            String str = mapping.getKey().trim();//去除掉key中的空格
            String valueBefore = mapping.getValue();
            String value = null;

            //对游戏名和参数值做url编码，签名用原值
            try {
                name = URLEncoder.encode(MCHConstant.getInstance().getGameName(), "UTF-8");
                // A null value becomes the text "null". Only the query copy is URL-encoded, so
                // {"a":"x y","b":"2"} gives the signed text "a=x y&b=2" and the query "a=x+y&b=2".
                value = URLEncoder.encode(String.valueOf(valueBefore), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (m.equals("")) {
                m = str + "=" + valueBefore;
                query = str + "=" + value;
            } else {
                m += "&" + str + "=" + valueBefore;
                query += "&" + str + "=" + value;
            }
        }

        //拼接加密key后生成签名
        String md5key = PaykeyUtil.stringToMD5((m.trim()) + OrderInfoUtils.MCH_MD5KEY);
       // The signature is the MD5 of the raw-value string followed by MCH_MD5KEY. game_name and
       // promote_account are appended after signing, so the signature does not cover them.
       String mUrl = "?" + query + "&game_name=" + name + "&promote_account=" + MCHConstant.getInstance().getPromoteAccount() + "&sign=" + md5key;

        return mUrl;
    }
}
