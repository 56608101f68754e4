/*
 * Pins down two request helpers: how RequestParamUtil turns a parameter map into a signed query
 * string, and how ImeiUtils completes a 14-digit IMEI.
 */
package com.weldatra.paysdk;

import static org.junit.Assert.assertEquals;

import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.example.SdkRunner;
import com.weldatra.paysdk.utils.ImeiUtils;
import com.weldatra.paysdk.utils.RequestParamUtil;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

@RunWith(SdkRunner.class)
public class RequestRulesTest {

    @Test
    public void theQueryIsSortedEncodedAndSignedOverTheRawValuesAndTheGameNameFollows() {
        // The query takes game_name from MCHConstant, not from the map; its space encodes as +.
        ReflectionHelpers.setField(MCHConstant.getInstance(), "game_name", "test game");
        Map<String, String> map = new HashMap<>();
        String[] pairs = {"user_id", "0", "userToken", "y", "userID", "x", "account", "alice", "password", "abc123",
            "authTokenSecret", "z", "authToken", "w", "android_id", "a1b2c3", "client", "1", "deviceid", null,
            "game_id", "32", "game_ver", "1.0", "gps_adid", "", "is_test", "0", "login_token", "0",
            "promote_id", "14", "timestamp", "1700000000", "version", "2.0"};
        // pairs alternates key and value, so i steps by two.
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        // Keys sort by character code, so userID, userToken and user_id follow I < T < _. A null
        // value prints as null and an empty one stays empty. game_name and promote_account follow
        // the sorted keys, and sign ends the string.
        assertEquals("?account=alice&android_id=a1b2c3&authToken=w&authTokenSecret=z&client=1&deviceid=null"
                + "&game_id=32&game_ver=1.0&gps_adid=&is_test=0&login_token=0&password=abc123&promote_id=14"
                + "&timestamp=1700000000&userID=x&userToken=y&user_id=0&version=2.0&game_name=test+game"
                + "&promote_account=QWtest1&sign=a8c6c94bddcbbb6897b88cb5aed2b424",
                RequestParamUtil.getRequestParamString(map));
    }

    @Test
    public void aFourteenDigitImeiGetsItsLuhnCheckDigit() {
        // Doubling every second digit from the right of 49015420323751 and summing the digits
        // gives 52, so the check digit is 8.
        assertEquals("490154203237518", ImeiUtils.getImeiBy14("49015420323751"));
        assertEquals("352099001761481", ImeiUtils.getImeiBy14("35209900176148"));
    }
}
