/*
 * Stands in for a game that hosts the SDK and records each login result, pay result code and
 * pay-again callback in static fields that outlive any one activity instance; Sdk.startGame clears
 * them before each start, and tests read them by position.
 */
package com.weldatra.paysdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import com.weldatra.paysdk.GPUserResult;
import com.weldatra.paysdk.IGPUserObsv;
import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.bean.DoRelogin;
import com.weldatra.paysdk.callback.PayCallback;
import com.weldatra.paysdk.callback.PayClick;
import com.weldatra.paysdk.callback.ReloginCallback;
import com.weldatra.paysdk.entity.OrderInfo;
import com.weldatra.paysdk.payCallback;

import java.util.ArrayList;
import java.util.List;

import stubs.billing.BillingServiceStandIn;

/**
 * The example game, the host's part: it inits the SDK with its channel info, registers its
 * re-login hook, logs the player in and prints what the SDK gives back. Its buy() pays the way a
 * game does.
 */
public class ExampleGameActivity extends Activity {
    /**
     * Results are appended in arrival order, from the first login and from every relogin, because
     * both use the same observer.
     */
    public static final List<GPUserResult> logins = new ArrayList<>();
    public static final List<Integer> payCodes = new ArrayList<>();
    public static int payAgainCalls;

    private TextView screen;
    /**
     * The observer writes to screen, which onCreate sets before any login begins.
     */
    private final IGPUserObsv observer = new IGPUserObsv() {
        @Override
        public void onFinish(GPUserResult result) {
            logins.add(result);
            String text = "login result: mErrCode=" + result.getmErrCode() + " accountNo=" + result.getAccountNo()
                    + " token=" + result.getToken();
            System.out.println("[game] " + text);
            screen.setText("Example game\n" + text);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screen = new TextView(this);
        screen.setText("Example game");
        setContentView(screen);
        final MCApiFactory sdk = MCApiFactory.getMCApi();
        sdk.setChannelInfo("1.0", "YOUR_GAME_APPID", "32", "test", "14", "QWtest1", "0", getApplication());
        // When the SDK asks the host to log in again, this hook restarts the login with the same
        // observer, so the new result also lands in logins.
        DoRelogin relogin = new DoRelogin();
        relogin.callCP(new ReloginCallback() {
            @Override
            public void relogin() {
                sdk.startlogin(ExampleGameActivity.this, observer);
            }
        });
        sdk.outToLogin(relogin);
        PayClick payAgain = new PayClick();
        // Counts how often the SDK calls the pay-again hook, which tests compare against
        // payAgainCalls.
        payAgain.callCl(new PayCallback() {
            @Override
            public void doClick() {
                payAgainCalls++;
                System.out.println("[game] the player registered: the game can offer the purchase again");
            }
        });
        sdk.setPayClick(payAgain);
        // Login starts last, after the channel info and both hooks have been handed to the SDK.
        sdk.startlogin(this, observer);
    }

    public void buy(String productName, String productId, int cents) {
        OrderInfo order = new OrderInfo();
        order.setProductName(productName);
        order.setProductID(productId);
        order.setAmount(cents);
        order.setExtendInfo("level-3");
        // nanoTime makes each order number differ from the one before, for example "cp" followed
        // by the current nanosecond count.
        order.setEx_no("cp" + System.nanoTime());
        order.setPlayer_server("s1");
        order.setPlayer_role("hero");
        MCApiFactory.getMCApi().pay(this, getFragmentManager(), order, new payCallback() {
            @Override
            public void callback(int resultCode) {
                payCodes.add(resultCode);
                System.out.println("[game] pay callback: " + resultCode);
            }
        });
    }

    /** Registers the billing stand-in where the Play Store's billing service would be found. */
    public static BillingServiceStandIn installPlayStore(Context app) {
        String bind = "com.android.vending.billing.InAppBillingService.BIND";
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForService(store, new IntentFilter(bind));
        BillingServiceStandIn billing = new BillingServiceStandIn(app);
        shadowOf((android.app.Application) app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(bind).setPackage("com.android.vending"), store, billing);
        return billing;
    }
}
