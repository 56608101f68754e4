/*
 * Checks the first start and a restart of the example game. With no account, the SDK logs in as a
 * guest bound to the device id and sends that id to both the Jfq open and the guest access
 * endpoints. A later start reaches the same guest account with a new token.
 */
package com.weldatra.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.example.ExampleGameActivity;
import com.weldatra.paysdk.example.Sdk;
import com.weldatra.paysdk.example.SdkRunner;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.server.PlatformServer;

@RunWith(SdkRunner.class)
public class GameStartTest {

    @Test
    public void aNewPlayerIsLoggedInAsThisDevicesGuestAgainAndAgain() {
        Sdk.startGame();
        Sdk.waitUntil("the first login", () -> !ExampleGameActivity.logins.isEmpty());
        GPUserResult first = ExampleGameActivity.logins.get(0);
        // The first login carries error code 1, alongside an account and token used below.
        assertEquals(1, first.getmErrCode());
        String deviceId = MCHConstant.getInstance().getImei();
        List<String> seen = PlatformServer.requests();
        assertTrue(seen.stream().anyMatch(r -> r.startsWith("/index.php/Jfq/jfq_open") && r.contains("deviceid=" + deviceId + "&")));
        // The guest request must carry the device id and a non-empty gps_adid.
        assertTrue(seen.stream().anyMatch(r -> r.startsWith("/index.php/User/guest_access")
                && r.contains("deviceid=" + deviceId + "&") && !r.contains("gps_adid=&")));

        Sdk.startGame();
        Sdk.waitUntil("the second login", () -> !ExampleGameActivity.logins.isEmpty());
        // Read from index 0 again; since its token differs from the first, the list now holds the
        // second start's login.
        GPUserResult again = ExampleGameActivity.logins.get(0);
        assertEquals(first.getAccountNo(), again.getAccountNo());
        assertTrue(!first.getToken().equals(again.getToken()));
    }
}
