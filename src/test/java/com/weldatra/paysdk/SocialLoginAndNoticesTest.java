package com.weldatra.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import com.weldatra.paysdk.activity.HfiveWebActivity;
import com.weldatra.paysdk.activity.TwitterWebActivity;
import com.weldatra.paysdk.bean.LoginModel;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.dialog.PlatformGongGaoDialog;
import com.weldatra.paysdk.dialog.PlatformGuestGonggaoDialog;
import com.weldatra.paysdk.dialog.PlatformInfoLoginDialog;
import com.weldatra.paysdk.dialog.PlatformLoginDialog;
import com.weldatra.paysdk.dialog.PlatformMainDialog;
import com.weldatra.paysdk.dialog.PlatformQuickRegisterDialog;
import com.weldatra.paysdk.example.ExampleGameActivity;
import com.weldatra.paysdk.example.Sdk;
import com.weldatra.paysdk.example.SdkRunner;
import com.weldatra.paysdk.utils.PreSharedManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.PlatformServer;

@RunWith(SdkRunner.class)
public class SocialLoginAndNoticesTest {
    private final Context app = RuntimeEnvironment.getApplication();



    /**
     * Setting the saved login way to "logout" before the start makes the game show the login
     * choices in PlatformMainDialog; its root view is returned so the buttons can be found by id
     * name.
     */
    private View chooser() {
        PreSharedManager.setString("loginway", "logout", app);
        return Sdk.root(Sdk.waitForDialog(Sdk.startGame(), PlatformMainDialog.class));
    }

    /**
     * Waits until at least n results have reached the game and returns the n-th, counted from 1;
     * each startGame empties the list, so after a restart loginNumber(1) is that start's login.
     */
    private static GPUserResult loginNumber(int n) {
        Sdk.waitUntil("login " + n, () -> ExampleGameActivity.logins.size() >= n);
        return ExampleGameActivity.logins.get(n - 1);
    }

    /**
     * Sdk.started takes the next started activity, checks that it is HfiveWebActivity and creates
     * it the way the system would.
     */
    private HfiveWebActivity facebookPage() {
        Sdk.view(chooser(), "mainzero_bt_facebook").performClick();
        return Sdk.started(HfiveWebActivity.class).get();
    }

    @Test
    public void facebookLoginStoresTheTokenAndEachLoginGetsTheSameServerAccount() {
        HfiveWebActivity page = facebookPage();
        assertEquals("Login", ((TextView) Sdk.view(page, "tv_mch_header_title")).getText().toString());
        // startedForResult skips starts with a negative request code, so this is the login intent
        // the page started for a result.
        Intent login = Sdk.startedForResult(page).intent;
        // Answering RESULT_OK with the access_token and user_id extras plays the part of the
        // Facebook login screen.
        shadowOf(page).receiveResult(login, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "fb-token-1").putExtra("user_id", "fb-user-1"));
        assertEquals("fb-token-1", PreSharedManager.getString("logintokenfb", app));
        assertTrue(page.isFinishing());
        GPUserResult first = loginNumber(1);
        assertEquals(1, first.getmErrCode());

        // The restart keeps the stored Facebook token, so this login comes without the chooser and
        // must get the same account number as the first one.
        Sdk.startGame();
        assertEquals(first.getAccountNo(), loginNumber(1).getAccountNo());
        // The trailing "&" pins the exact value, so a user id such as fb-user-10 would not match.
        assertTrue(PlatformServer.requests().stream().anyMatch(r -> r.startsWith("/index.php/User/fb_access")
                && r.contains("userID=fb-user-1&")));
    }

    @Test
    public void aCancelledFacebookLoginLeavesNoToken() {
        HfiveWebActivity page = facebookPage();
        Intent login = Sdk.startedForResult(page).intent;
        // A cancelled login comes back with no data at all.
        shadowOf(page).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertEquals("", PreSharedManager.getString("logintokenfb", app));
        assertTrue(ExampleGameActivity.logins.isEmpty());
    }

    @Test
    public void twitterLoginGoesThroughOAuthAndEachLoginGetsTheSameServerAccount() {
        Sdk.view(chooser(), "mainzero_bt_twitter").performClick();
        TwitterWebActivity page = Sdk.started(TwitterWebActivity.class).get();
        WebView web = Sdk.view(page, "zhushou_web");
        Sdk.waitUntil("the authentication page", () -> shadowOf(web).getLastLoadedUrl() != null);
        String authentication = shadowOf(web).getLastLoadedUrl();
        assertTrue(authentication.startsWith("https://api.gamesdk.example/oauth/authenticate?oauth_token="));
        // Everything after the first '=' is taken, which holds while the URL carries a single
        // query parameter: "...?oauth_token=abc" gives "abc".
        String token = authentication.substring(authentication.indexOf('=') + 1);

        // an invalid certificate is refused: the page offers no way to go on
        boolean[] cancelled = {false};
        // The handler records the cancel in a one-element array, because the lambda checked in
        // waitUntil can only read a final local.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, authentication));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, alert.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Sdk.waitUntil("the cancel", () -> cancelled[0]);

        // Sending the browser to the callback address with the same token and a verifier stands in
        // for the user approving the app.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://game.example/callback?oauth_token=" + token + "&oauth_verifier=tina");
        assertFalse(page.isFinishing());
        GPUserResult first = loginNumber(1);
        assertEquals(1, first.getmErrCode());
        assertEquals("twitter", PreSharedManager.getString("loginway", app));

        Sdk.startGame();
        assertEquals(first.getAccountNo(), loginNumber(1).getAccountNo());
    }

    @Test
    public void anExpiredTwitterTokenIsClearedAndTheLoginChoicesShowAgain() {
        // These preferences look like an earlier Twitter login whose token the server never
        // issued, so the start has to reject it.
        PreSharedManager.setString(LoginModel.LOGIN_CODE, "sanfang", app);
        PreSharedManager.setString("loginway", "twitter", app);
        PreSharedManager.setString("loginid", "42", app);
        PreSharedManager.setString("logintoken", "42-not-issued", app);
        ExampleGameActivity game = Sdk.startGame();
        assertNotNull(Sdk.waitForDialog(game, PlatformInfoLoginDialog.class));
        assertEquals("Authorization expired", ShadowToast.getTextOfLatestToast());
        assertEquals("", PreSharedManager.getString("logintoken", app));
    }

    @Test
    public void changingAccountOnTheSavedTwitterLoginStopsItsAutoLogin() {
        PreSharedManager.setString(LoginModel.LOGIN_CODE, "sanfang", app);
        PreSharedManager.setString("loginway", "twitter", app);
        // The number of tw_access calls is counted before and after, so any auto-login sent during
        // the test shows up as a difference.
        java.util.function.LongSupplier twitterLogins = () -> PlatformServer.requests().stream()
                .filter(r -> r.startsWith("/index.php/User/tw_access")).count();
        long before = twitterLogins.getAsLong();
        ExampleGameActivity game = Sdk.startGame();
        Sdk.waitUntil("the auto-login popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        // Clicking this view in the auto-login popup switches account, which brings up
        // PlatformInfoLoginDialog.
        Sdk.view(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "mch_xuanfu_tv").performClick();
        assertNotNull(Sdk.waitForDialog(game, PlatformInfoLoginDialog.class));
        // Four seconds of looper time pass, since waitUntil idles the main looper 100 ms per step,
        // so any delayed auto-login would have run by then.
        long later = android.os.SystemClock.uptimeMillis() + 4000;
        Sdk.waitUntil("the auto-login's time", () -> android.os.SystemClock.uptimeMillis() > later);
        // Another half second of real time lets a request already sent reach the server thread
        // before the count is taken.
        long settle = System.currentTimeMillis() + 500;
        Sdk.waitUntil("a reply", () -> System.currentTimeMillis() > settle);
        assertEquals(before, twitterLogins.getAsLong());
    }

    @Test
    public void theAgreementLinkOpensTheAgreementPage() {
        ExampleGameActivity game = Sdk.startGame();
        // The onClick handler is called directly with a null view to open the quick register
        // dialog.
        new LoginModel(game).getShowQuickRegisterClick().onClick(null);
        Sdk.view(Sdk.root(Sdk.waitForDialog(game, PlatformQuickRegisterDialog.class)), "mch_xieyi_tv_quick").performClick();
        ActivityController<HfiveWebActivity> page = Sdk.started(HfiveWebActivity.class);
        assertEquals("User Registration Service Agreement", ((TextView) Sdk.view(page.get(), "tv_mch_header_title")).getText().toString());
        WebView web = Sdk.view(page.get(), "zhushou_web");
        assertEquals(MCHConstant.getInstance().getReg_protocol(), shadowOf(web).getLastLoadedUrl());
        // a link to an app that is not installed leaves the page as it is
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        // Destroying the page must also destroy its WebView.
        page.pause().stop().destroy();
        assertTrue(shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void theNoticesShowTheSignedGameNoticeAndTheReturningGuestsUpgradeChoices() {
        PlatformServer.setPublicSwitch("11101110011");
        try {
            // The first start's login makes the second start a returning player, for whom the
            // notices are shown.
            Sdk.startGame();
            loginNumber(1);
            ExampleGameActivity game = Sdk.startGame();
            loginNumber(1);
            MCApiFactory.getMCApi().showGameGonggao(game);
            WebView notice = Sdk.view(Sdk.root(Sdk.waitForDialog(game, PlatformGongGaoDialog.class)), "qw_wb_gonggao");
            String url = shadowOf(notice).getLastLoadedUrl();
            // The notice address must be the configured notice URL with a query that ends up
            // carrying a sign parameter.
            assertTrue(url.startsWith(MCHConstant.getInstance().getGonggao() + "?") && url.contains("&sign="));
            View upgrade = Sdk.root(Sdk.waitForDialog(game, PlatformGuestGonggaoDialog.class));
            Sdk.view(upgrade, "guest_nt_tv_facebook").performClick();
            // The Facebook upgrade choice has to start the login page; the upgrade dialog stays
            // usable, so its other choice is clicked next.
            Sdk.started(HfiveWebActivity.class).get();
            Sdk.view(upgrade, "guest_nt_tv_og").performClick();
            assertNotNull(Sdk.waitForDialog(game, PlatformLoginDialog.class));
        } finally {
            PlatformServer.setPublicSwitch("11101110000");
        }
    }
}
