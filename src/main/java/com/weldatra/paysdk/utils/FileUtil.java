/*
 * Loads JSON text bundled on the classpath at /META-INF/mch.properties and exposes five string
 * fields from it through getters. The constructor reads the text with getStr and parses it with
 * initJson only when the text is non-empty. Otherwise, every field keeps its empty default.
 */
package com.weldatra.paysdk.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUtil {

    private String game_id = "";
    private String game_name = "";
    private String game_appid = "";
    private String promote_id = "";
    private String promote_account = "";
    private String is_test;
    private String version;

    public FileUtil() {
        super();
        String str = getStr();
        if (!TextUtils.isEmpty(str)) {
            initJson(str);
        }
    }

    public String getGameId() {
        return game_id;
    }

    public String getGameName() {
        return game_name;
    }

    public String getGameAppid() {
        return game_appid;
    }

    public String getPromoteId() {
        return promote_id;
    }

    public String getPromoteAccount() {
        return promote_account;
    }

    /**
     * getString throws when a key is missing. The catch then resets all five fields, so a partial
     * read is never kept and the fields are either all parsed or all empty.
     */
    private void initJson(String str) {
        try {
            JSONObject js = new JSONObject(str);
            game_id = js.getString("game_id");
            game_name = js.getString("game_name");
            game_appid = js.getString("game_appid");
            promote_id = js.getString("promote_id");
            promote_account = js.getString("promote_account");

        } catch (JSONException e) {
            game_id = "";
            game_name = "";
            game_appid = "";
            promote_id = "";
            promote_account = "";
        }
    }

    /**
     * Returns the resource text with a "\n" after each line. If the resource is absent, the null
     * stream fails when it is wrapped, and the catch returns "", which is the same result as for
     * any read error.
     */
    private String getStr() {
        InputStream is = null;
        String result = "";
        try {
            String ccfpath = "/META-INF/mch.properties";
            is = getClass().getResourceAsStream(ccfpath);
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is));
            StringBuilder sb = new StringBuilder();
            String line = "";
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            result = sb.toString();
        } catch (Exception e) {
            result = "";
        } finally {
            // The stream is closed even after a failure, and errors on close are ignored.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
        return result;
    }
}
