/*
 * Exercises purchases from game.buy through ZeroPayActivity to the Google Play and PayPal paths,
 * the guest registration notice and the refusal cases. Each test logs in and opens the pay screen.
 * It then drives views by id through Sdk.view and answers any purchase screen or web page by hand.
 * Finally it checks the pay codes the game got, the toasts, and the orders PlatformServer
 * recorded. A purchase is tied to a server order through its developer payload. It reaches the
 * game with code 1 only after the order is marked paid and verification succeeds.
 */
package com.weldatra.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.weldatra.paysdk.activity.MCGuestPayNoticeActivity;
import com.weldatra.paysdk.activity.WFTWebActivity;
import com.weldatra.paysdk.activity.ZeroPayActivity;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.dialog.MCTipDialog;
import com.weldatra.paysdk.dialog.PlatformInfoLoginDialog;
import com.weldatra.paysdk.dialog.PlatformQuickRegisterDialog;
import com.weldatra.paysdk.example.ExampleGameActivity;
import com.weldatra.paysdk.example.Sdk;
import com.weldatra.paysdk.example.SdkRunner;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.billing.BillingServiceStandIn;
import stubs.server.PlatformServer;

@RunWith(SdkRunner.class)
public class PaymentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void defaultSwitches() {
        // Some tests change the pay way and public switch; restoring both after every test keeps
        // the next test on the default flow.
        PlatformServer.setPayWay("011");
        PlatformServer.setPublicSwitch("11101110000");
    }

    private static ExampleGameActivity loggedInGame() {
        ExampleGameActivity game = Sdk.startGame();
        Sdk.waitForLogin();
        // The Google path refuses to start without an advertising id, so this waits until one is
        // known.
        Sdk.waitUntil("the advertising id", () -> !MCHConstant.getInstance().getGoogle_id().isEmpty());
        return game;
    }

    /** The game buys; the pay screen opens and loads its pay switch. */
    private static ZeroPayActivity buy(ExampleGameActivity game) {
        // The price is in cents: 499 shows on screen as 4.99.
        game.buy("Gem pack", "gems_100", 499);
        ZeroPayActivity pay = Sdk.started(ZeroPayActivity.class).get();
        Sdk.waitUntil("the pay methods", () -> Sdk.view(pay, "btn_mc_pay") != null);
        return pay;
    }

    private static void payWithGoogle(ZeroPayActivity pay) {
        ((RadioButton) Sdk.view(pay, "rb_mc_google_pay")).setChecked(true);
        Sdk.view(pay, "btn_mc_pay").performClick();
    }

    /** The purchase screen the billing service opened, answered by the stand-in. */
    private static void answerPurchase(ZeroPayActivity pay, BillingServiceStandIn billing) throws Exception {
        ShadowActivity.IntentForResult screen = Sdk.startedForResult(pay);
        // The purchase must carry the server's latest order as its payload, which ties the bought
        // item to that order.
        assertEquals(PlatformServer.lastOrder(), screen.intent.getStringExtra("developerPayload"));
        shadowOf(pay).receiveResult(screen.intent, Activity.RESULT_OK, billing.answer(screen.intent));
    }

    @Test
    public void thePayScreenShowsTheOrderAndTheMethodsAndBackCancels() {
        ExampleGameActivity game = loggedInGame();
        ZeroPayActivity pay = buy(game);
        assertEquals("4.99", ((TextView) Sdk.view(pay, "textView5")).getText().toString());
        assertEquals("Gem pack", ((TextView) Sdk.view(pay, "textView4")).getText().toString());
        assertEquals(PersonalCenterModel.getInstance().channelAndGame.getNikeName(),
                ((TextView) Sdk.view(pay, "qw_pay_account")).getText().toString());
        assertEquals(View.VISIBLE, Sdk.view(pay, "rb_mc_google_pay").getVisibility());
        assertEquals(View.VISIBLE, Sdk.view(pay, "rb_mc_pal_pay").getVisibility());
        String token = PersonalCenterModel.getInstance().getLoginToken();
        // The login token must never be written to the log.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(token)));
        // Keys other than back report nothing.
        pay.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(ExampleGameActivity.payCodes.isEmpty());
        Sdk.view(pay, "iv_mch_pay_back").performClick();
        // The back icon reports code 0 once and finishes the screen.
        assertEquals(Arrays.asList(0), ExampleGameActivity.payCodes);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aGooglePlayPurchaseReachesTheGameOnlyWhenPaidAndVerified() throws Exception {
        ExampleGameActivity game = loggedInGame();
        BillingServiceStandIn billing = ExampleGameActivity.installPlayStore(app);
        ZeroPayActivity pay = buy(game);
        payWithGoogle(pay);
        answerPurchase(pay, billing);
        Sdk.waitUntil("the pay button again", () -> Sdk.view(pay, "btn_mc_pay").isEnabled());
        // Nothing was paid or marked paid yet, so the game gets code 2 while the screen stays and
        // its button re-enables.
        assertEquals(Arrays.asList(2), ExampleGameActivity.payCodes);

        // The first pass verifies with the server offline, the second online; only the second may
        // reach the game.
        for (boolean offline : new boolean[] {true, false}) {
            // Remembered so the wait below sees a new order for this attempt.
            String earlier = PlatformServer.lastOrder();
            payWithGoogle(pay);
            Sdk.waitUntil("a new order", () -> !earlier.equals(PlatformServer.lastOrder()));
            BillingServiceStandIn.payNextPurchase();
            // Store and server both treat this order as paid, so only the verification call
            // decides the outcome.
            PlatformServer.markPaid(PlatformServer.lastOrder());
            Sdk.offline("googlepayverifyUrl", offline);
            answerPurchase(pay, billing);
            if (offline) {
                Sdk.waitUntil("the network failure", () -> "Network Error".equals(ShadowToast.getTextOfLatestToast()));
                // After a network failure the progress dialog must not be left showing.
                assertFalse(((ProgressDialog) ReflectionHelpers.getField(pay, "progressDialog")).isShowing());
            }
        }
        // Code 1 arrives from the online pass, after which the screen finishes.
        Sdk.waitUntil("the payment", () -> ExampleGameActivity.payCodes.contains(1));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void aFailedInventoryStartsNoOrderAndAnItemStillOwnedIsNotBoughtAgain() throws Exception {
        ExampleGameActivity game = loggedInGame();
        BillingServiceStandIn billing = ExampleGameActivity.installPlayStore(app);
        // The billing service fails its next inventory query and clears this flag when it does,
        // which the wait below watches.
        BillingServiceStandIn.failNextQuery = true;
        String orders = PlatformServer.lastOrder();
        ZeroPayActivity pay = buy(game);
        Sdk.waitUntil("the inventory query", () -> !BillingServiceStandIn.failNextQuery);
        // Nothing marks the end of the failed query's handling, so 300 ms pass before checking
        // that no tip dialog appeared and no order was made.
        long settle = System.currentTimeMillis() + 300;
        Sdk.waitUntil("its answer", () -> System.currentTimeMillis() > settle);
        assertEquals(null, Sdk.dialog(pay, MCTipDialog.class));
        assertEquals(orders, PlatformServer.lastOrder());

        // paid in the store, but the result never came back: the item is still owned
        payWithGoogle(pay);
        ShadowActivity.IntentForResult screen = Sdk.startedForResult(pay);
        BillingServiceStandIn.payNextPurchase();
        billing.answer(screen.intent);
        // The store now records the item as bought, but the pay screen only sees a cancelled
        // result.
        shadowOf(pay).receiveResult(screen.intent, Activity.RESULT_CANCELED, new Intent());
        Sdk.waitUntil("the pay button again", () -> Sdk.view(pay, "btn_mc_pay").isEnabled());
        payWithGoogle(pay);
        // A new order starts and the button disables, yet no purchase screen opens, because the
        // item is still owned.
        Sdk.waitUntil("the new order", () -> !Sdk.view(pay, "btn_mc_pay").isEnabled());
        assertEquals(null, shadowOf(pay).peekNextStartedActivityForResult());
    }

    /** With PayPal the only method, the pay page opens at once; the page returns its order. */
    private Intent payPalRoundTrip(ZeroPayActivity pay, boolean paid) {
        Intent page = Sdk.startedForResult(pay).intent;
        assertEquals(WFTWebActivity.class.getName(), page.getComponent().getClassName());
        ActivityController<WFTWebActivity> web = org.robolectric.Robolectric.buildActivity(WFTWebActivity.class, page).setup();
        // The web view loads the page given in the html extra.
        assertEquals(page.getStringExtra("html"), shadowOf((WebView) Sdk.view(web.get(), "zhushou_web")).getLastLoadedUrl());
        if (paid) {
            // Marking the order paid before the page closes is what lets verification succeed.
            PlatformServer.markPaid(PlatformServer.lastOrder());
        }
        web.get().finish();
        // Hands the web activity's own result code and data back to the pay screen, as happens
        // after it finishes.
        shadowOf(pay).receiveResult(page, shadowOf(web.get()).getResultCode(), shadowOf(web.get()).getResultIntent());
        return page;
    }

    @Test
    public void aPayPalPaymentIsVerifiedWhenThePageCloses() {
        PlatformServer.setPayWay("001");
        ExampleGameActivity game = loggedInGame();
        ZeroPayActivity pay = buy(game);
        Intent page = payPalRoundTrip(pay, false);
        // The order was not marked paid, so verification fails: code 2, and the screen stays open
        // for another try.
        Sdk.waitUntil("the verification", () -> "Payment failure".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList(2), ExampleGameActivity.payCodes);
        assertFalse(pay.isFinishing());
        // A cancelled page only toasts and adds no pay code.
        shadowOf(pay).receiveResult(page, Activity.RESULT_CANCELED, null);
        assertEquals("onActivityResult+failed", ShadowToast.getTextOfLatestToast());
        Sdk.offline("wftwebpayverifyUrl", true);
        // A result carrying the order in num triggers verification, which fails here with the URL
        // offline.
        shadowOf(pay).receiveResult(page, Activity.RESULT_OK, new Intent().putExtra("num", PlatformServer.lastOrder()));
        Sdk.waitUntil("the network failure", () -> "Network Error".equals(ShadowToast.getTextOfLatestToast()));
        Sdk.offline("wftwebpayverifyUrl", false);
        pay.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back adds code 0 after the earlier 2.
        assertEquals(Arrays.asList(2, 0), ExampleGameActivity.payCodes);

        // A fresh pay screen with its order marked paid ends in code 1.
        payPalRoundTrip(buy(game), true);
        Sdk.waitUntil("the payment", () -> ExampleGameActivity.payCodes.contains(1));
    }

    @Test
    public void aPayingGuestIsAskedToRegisterAndTheGameMayPayAgainAfterwards() {
        // Under this public switch, a buying guest gets the guest pay notice instead of the pay
        // screen.
        PlatformServer.setPublicSwitch("11101110100");
        ExampleGameActivity game = loggedInGame();
        game.buy("Gem pack", "gems_100", 499);
        ActivityController<MCGuestPayNoticeActivity> notice = Sdk.started(MCGuestPayNoticeActivity.class);
        Sdk.view(notice.get(), "guest_pay_quickregister").performClick();
        // The notice opens the login choices, whose account button opens quick registration.
        View choices = Sdk.root(Sdk.waitForDialog(notice.get(), PlatformInfoLoginDialog.class));
        Sdk.view(choices, "zero_bt_account").performClick();
        View register = Sdk.root(Sdk.waitForDialog(notice.get(), PlatformQuickRegisterDialog.class));
        ((TextView) Sdk.view(register, "txt_mc_platform_quickregister_account")).setText("kate01");
        ((TextView) Sdk.view(register, "txt_mc_platform_quickregister_password")).setText("secret1");
        Sdk.view(register, "btn_mc_platform_quickregister").performClick();
        Sdk.waitUntil("the registered login", () -> "kate01".equals(PersonalCenterModel.getInstance().getAccount()));
        assertEquals(0, ExampleGameActivity.payAgainCalls);
        // Registration alone does not retry; the game's pay-again callback runs once when the
        // notice resumes, and the notice then finishes.
        notice.pause().resume();
        assertEquals(1, ExampleGameActivity.payAgainCalls);
        assertTrue(notice.get().isFinishing());
    }

    @Test
    public void noPaymentWithoutALoginOrWithoutGoogleServices() {
        ExampleGameActivity game = loggedInGame();
        // With user id "0", buying only toasts and starts no activity.
        PersonalCenterModel.getInstance().channelAndGame.setUserId("0");
        game.buy("Gem pack", "gems_100", 499);
        assertEquals("You are still a tourist account!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        game = loggedInGame();
        ZeroPayActivity pay = buy(game);
        // An empty advertising id blocks the Google path before any order is made, while PayPal
        // still opens its page.
        MCHConstant.getInstance().setGoogle_id("");
        String orders = PlatformServer.lastOrder();
        payWithGoogle(pay);
        assertEquals("Your device does not have Google services", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, PlatformServer.lastOrder());
        ((RadioButton) Sdk.view(pay, "rb_mc_pal_pay")).setChecked(true);
        Sdk.view(pay, "btn_mc_pay").performClick();
        assertEquals(WFTWebActivity.class.getName(), Sdk.startedForResult(pay).intent.getComponent().getClassName());
    }

    @Test
    public void aRefusedOrderAndMissingBillingAreReported() {
        ExampleGameActivity game = loggedInGame();
        ZeroPayActivity pay = buy(game);
        // No Play Store is installed in this test, so billing setup fails with this toast, yet the
        // pay screen still works.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Problem setting up in-app billing: "));
        // The server refuses the order when given a token it does not accept.
        PersonalCenterModel.getInstance().channelAndGame.setLogin_token("expired");
        payWithGoogle(pay);
        Sdk.waitUntil("the refusal", () -> "Order refused".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(pay);
    }
}
