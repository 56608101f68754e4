/*
 * Robolectric tests for the floating button service and the screens it opens: the guest and
 * account centres, email binding and unbinding, password change and logout. Helpers start the game
 * as a guest, or log an account in through the login dialog. MCHFloatService is built by hand from
 * the start intent the SDK sent. The float's window is found among the views the window manager
 * shadow holds, and its menu items are pressed. Assertions read widgets by id name, the latest
 * toast, started intents and the PersonalCenterModel singleton.
 */
package com.weldatra.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.weldatra.paysdk.activity.MCBindPhoneActivity;
import com.weldatra.paysdk.activity.MCChangePasswordActivity;
import com.weldatra.paysdk.activity.MCGuestPersonInfoActivity;
import com.weldatra.paysdk.activity.MCPersonalInfoActivity;
import com.weldatra.paysdk.activity.ZeroGonggaoActivity;
import com.weldatra.paysdk.bean.LoginModel;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.dialog.PlatformInfoLoginDialog;
import com.weldatra.paysdk.dialog.PlatformLoginDialog;
import com.weldatra.paysdk.dialog.PlatformMainDialog;
import com.weldatra.paysdk.dialog.PlatformQuickRegisterDialog;
import com.weldatra.paysdk.dialog.PlatformYoukeRegisterDialog;
import com.weldatra.paysdk.example.ExampleGameActivity;
import com.weldatra.paysdk.example.Sdk;
import com.weldatra.paysdk.example.SdkRunner;
import com.weldatra.paysdk.server.MCHFloatService;
import com.weldatra.paysdk.utils.PreSharedManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubs.server.PlatformServer;

@RunWith(SdkRunner.class)
public class FloatingAndAccountCentreTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Starts the game with no saved state and waits for its login, which the tests that use it
     * treat as a guest session.
     */
    private static ExampleGameActivity guest() {
        ExampleGameActivity game = Sdk.startGame();
        Sdk.waitForLogin();
        return game;
    }

    /**
     * Puts the account on the stub with password secret1, logs it in through the login dialog and
     * returns only once PersonalCenterModel names it.
     */
    private ExampleGameActivity accountPlayer(String account, String email) {
        PlatformServer.addAccount(account, "secret1", email);
        PreSharedManager.setString(LoginModel.LOGIN_CODE, "putong", app);
        ExampleGameActivity game = Sdk.startGame();
        View login = Sdk.root(Sdk.waitForDialog(game, PlatformLoginDialog.class));
        ((EditText) Sdk.view(login, "edt_mc_platform_login_account")).setText(account);
        ((EditText) Sdk.view(login, "edt_mc_platform_login_password")).setText("secret1");
        Sdk.view(login, "btn_mc_platform_login").performClick();
        Sdk.waitUntil("the account login", () -> account.equals(PersonalCenterModel.getInstance().getAccount()));
        return game;
    }

    /** The float's window, or null when it is not on screen. */
    private View floatButton() {
        // Checks every view the window manager shadow holds and picks the one that contains the
        // float's menu list.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View window : windows.getViews()) {
            if (Sdk.view(window, "ll_mch_menu_list") != null) {
                return window;
            }
        }
        return null;
    }

    /**
     * The game starts the float; the system creates the service the SDK asked for. Its onStart,
     * startForeground(0, null), means "not in the foreground" on a device but throws in
     * Robolectric's shadow, so the start command is not delivered here.
     */
    private ServiceController<MCHFloatService> startFloat(ExampleGameActivity game) {
        // Without the overlay permission, startFloating opens the permission screen instead, as a
        // later test shows.
        ShadowSettings.setCanDrawOverlays(true);
        MCApiFactory.getMCApi().startFloating(game);
        // The shadow records the start request instead of running the service, so the test builds
        // the service from that same intent.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MCHFloatService.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildService(MCHFloatService.class, started).create();
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up share one time and point, so the float sees a tap with no movement.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 20, 20, 0));
    }

    /** Opens the float's menu and presses one of its items. */
    private void menu(String item) {
        View button = floatButton();
        // Tapping only while the list is hidden keeps an open menu from being tapped again.
        if (Sdk.view(button, "ll_mch_menu_list").getVisibility() != View.VISIBLE) {
            tap(button);
        }
        Sdk.view(button, item).performClick();
    }

    /**
     * Opens the account centre from the float's personal item and returns once the nickname field
     * has text.
     */
    private ActivityController<MCPersonalInfoActivity> accountCentre(ExampleGameActivity game) {
        startFloat(game);
        menu("ll_mch_floating_personal");
        ActivityController<MCPersonalInfoActivity> centre = Sdk.started(MCPersonalInfoActivity.class);
        Sdk.waitUntil("the account details", () -> !((TextView) Sdk.view(centre.get(), "txt_mch_nike_name")).getText().toString().isEmpty());
        return centre;
    }

    private static String text(android.app.Activity activity, String id) {
        return ((TextView) Sdk.view(activity, id)).getText().toString();
    }

    /**
     * A tap opens the menu list. A close-system-dialogs broadcast with reason homekey makes the
     * float service request its own stop, and destroying the service takes its window off screen.
     * A float started again is stopped through stopFloating.
     */
    @Test
    public void theFloatingButtonShowsItsMenuStopsAndLeavesOnHome() {
        ExampleGameActivity game = guest();
        ServiceController<MCHFloatService> service = startFloat(game);
        View button = floatButton();
        assertEquals(View.GONE, Sdk.view(button, "ll_mch_menu_list").getVisibility());
        tap(button);
        assertEquals(View.VISIBLE, Sdk.view(button, "ll_mch_menu_list").getVisibility());

        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // Delivers the pending broadcast on the main looper before the stop is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MCHFloatService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The shadow only records the stop, so the test destroys the service itself to check that
        // its window is removed.
        service.destroy();
        assertEquals(null, floatButton());

        startFloat(game);
        MCApiFactory.getMCApi().stopFloating(game);
        assertEquals(MCHFloatService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /**
     * Without the overlay permission, startFloating opens the system settings screen for it and
     * starts no service; once the permission is granted, the same call starts the float service.
     */
    @Test
    public void withoutOverlayPermissionThePermissionScreenOpensInstead() {
        ExampleGameActivity game = guest();
        ShadowSettings.setCanDrawOverlays(false);
        MCApiFactory.getMCApi().startFloating(game);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(app).getNextStartedService());
        ShadowSettings.setCanDrawOverlays(true);
        MCApiFactory.getMCApi().startFloating(game);
        assertEquals(MCHFloatService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /**
     * For a guest, the personal item opens the guest centre with the nickname and the support
     * email; its upgrade button leads through the choices dialog to quick register. The pack item
     * opens the notice screen with a URL made of the configured notice address plus a query. The
     * gonglue item makes the service stop itself.
     */
    @Test
    public void theMenuOpensTheGuestsCentreTheSignedNoticeAndClosesTheFloat() {
        ExampleGameActivity game = guest();
        ServiceController<MCHFloatService> service = startFloat(game);
        menu("ll_mch_floating_personal");
        MCGuestPersonInfoActivity centre = Sdk.started(MCGuestPersonInfoActivity.class).get();
        assertEquals(PersonalCenterModel.getInstance().channelAndGame.getNikeName(), text(centre, "guest_personinfo_tv"));
        assertEquals("support@gamesdk.example", text(centre, "guest_email"));
        Sdk.view(centre, "guest_personalinfo_btn").performClick();
        Sdk.view(Sdk.root(Sdk.waitForDialog(centre, PlatformInfoLoginDialog.class)), "zero_bt_account").performClick();
        assertNotNull(Sdk.waitForDialog(centre, PlatformQuickRegisterDialog.class));

        menu("ll_mch_floating_pack");
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals(ZeroGonggaoActivity.class.getName(), notice.getComponent().getClassName());
        assertTrue(notice.getStringExtra("html").startsWith(MCHConstant.getInstance().getGonggao() + "?"));

        menu("ll_mch_floating_gonglue");
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    /**
     * An account player's centre shows the account name as nickname, the support email and the sys
     * id. With no email bound, it shows a Bind Email label. Change password is offered, and guest
     * registration is hidden.
     */
    @Test
    public void theAccountCentreShowsWhatTheServerKnowsOfThePlayer() {
        ExampleGameActivity game = accountPlayer("mia01", "");
        MCPersonalInfoActivity centre = accountCentre(game).get();
        assertEquals("mia01", text(centre, "txt_mch_nike_name"));
        assertEquals("support@gamesdk.example", text(centre, "qw_tv_rz"));
        assertEquals(PersonalCenterModel.getInstance().channelAndGame.getSysid(), text(centre, "txt_mch_id"));
        assertEquals("Bind Email", text(centre, "tv_1"));
        assertEquals(View.VISIBLE, Sdk.view(centre, "qw_personal_change_pwd").getVisibility());
        assertEquals(View.GONE, Sdk.view(centre, "qw_personal_register").getVisibility());
    }

    /**
     * The centre is built directly rather than from the float. Upgrading the guest to nina01 there
     * updates the nickname, shows the registration toast and change password, and keeps the
     * guest's first account number as user id.
     */
    @Test
    public void aGuestUpgradesInTheAccountCentreAndItShowsTheNewAccount() {
        ExampleGameActivity game = guest();
        ActivityController<MCPersonalInfoActivity> centre = Robolectric.buildActivity(MCPersonalInfoActivity.class).setup();
        Sdk.waitUntil("the guest's details", () -> !text(centre.get(), "txt_mch_nike_name").isEmpty());
        Sdk.view(centre.get(), "qw_personal_register").performClick();
        View register = Sdk.root(Sdk.waitForDialog(centre.get(), PlatformYoukeRegisterDialog.class));
        ((EditText) Sdk.view(register, "qw_youke_register_account")).setText("nina01");
        ((EditText) Sdk.view(register, "qw_youke_register_password")).setText("secret1");
        Sdk.view(register, "btn_mc_platform_quickregister").performClick();
        Sdk.waitUntil("the new account", () -> "nina01".equals(text(centre.get(), "txt_mch_nike_name")));
        assertEquals("registration success", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, Sdk.view(centre.get(), "qw_personal_change_pwd").getVisibility());
        assertEquals(ExampleGameActivity.logins.get(0).getAccountNo(), PersonalCenterModel.getInstance().getUserId());
    }

    /**
     * The centre starts the email screen for a result, which the shadow only records, so the test
     * builds that activity from the recorded intent.
     */
    private MCBindPhoneActivity emailScreen(MCPersonalInfoActivity centre) {
        Sdk.view(centre, "rl_mch_bind_phone").performClick();
        Intent screen = Sdk.startedForResult(centre).intent;
        return Robolectric.buildActivity(MCBindPhoneActivity.class, screen).setup().get();
    }

    /**
     * A code is sent to a new email, and once the countdown label ends in s, a code certain to
     * differ is refused. The right code then binds the email and finishes the screen. Pausing and
     * resuming the centre brings its label to Unbind Email.
     */
    @Test
    public void anEmailIsBoundWithTheCodeSentToItAndAWrongCodeIsRefused() {
        ExampleGameActivity game = accountPlayer("owen01", "");
        ActivityController<MCPersonalInfoActivity> centre = accountCentre(game);
        MCBindPhoneActivity bind = emailScreen(centre.get());
        assertEquals("Bind Email", text(bind, "qw_bindphone_title"));
        ((EditText) Sdk.view(bind, "edt_bindphone")).setText("owen@example.test");
        Sdk.view(bind, "msg_mm").performClick();
        Sdk.waitUntil("the code", () -> PlatformServer.lastCode("owen@example.test") != null);
        Sdk.waitUntil("the countdown", () -> text(bind, "msg_mm").endsWith("s"));
        ((EditText) Sdk.view(bind, "edt_bindphone1")).setText("000000".equals(PlatformServer.lastCode("owen@example.test")) ? "111111" : "000000");
        Sdk.view(bind, "qw_bindphone_bt").performClick();
        Sdk.waitUntil("the refusal", () -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) Sdk.view(bind, "edt_bindphone1")).setText(PlatformServer.lastCode("owen@example.test"));
        Sdk.view(bind, "qw_bindphone_bt").performClick();
        Sdk.waitUntil("the binding", () -> bind.isFinishing());
        assertEquals("Bind success", ShadowToast.getTextOfLatestToast());
        // Resuming makes the centre show the new binding, which the wait below checks.
        centre.pause().resume();
        Sdk.waitUntil("the bound email", () -> "Unbind Email".equals(text(centre.get(), "tv_1")));
        assertEquals("owen@example.test", PersonalCenterModel.getInstance().getPhone());
    }

    /**
     * With an email already bound, the centre offers unbinding. The screen shows that address, and
     * the code sent to it unbinds it, leaving the model's phone empty.
     */
    @Test
    public void theBoundEmailIsUnboundWithTheCodeSentToIt() {
        ExampleGameActivity game = accountPlayer("pia01", "pia@example.test");
        MCPersonalInfoActivity centre = accountCentre(game).get();
        assertEquals("Unbind Email", text(centre, "tv_1"));
        MCBindPhoneActivity unbind = emailScreen(centre);
        assertEquals("pia@example.test", text(unbind, "qw_bindphone_num"));
        Sdk.view(unbind, "msg_mm").performClick();
        Sdk.waitUntil("the code", () -> PlatformServer.lastCode("pia@example.test") != null);
        ((EditText) Sdk.view(unbind, "edt_bindphone1")).setText(PlatformServer.lastCode("pia@example.test"));
        Sdk.view(unbind, "qw_bindphone_bt").performClick();
        Sdk.waitUntil("the unbinding", () -> unbind.isFinishing());
        assertEquals("Unbind success", ShadowToast.getTextOfLatestToast());
        assertEquals("", PersonalCenterModel.getInstance().getPhone());
    }

    /**
     * A wrong old password is refused, and the screen stays open; the right one finishes it. With
     * savepwd 0, a new start shows the login dialog, and logging in with the new password returns
     * code 1 as the first result.
     */
    @Test
    public void thePasswordChangesOnlyWithTheRightOldOneAndTheNewOneLogsIn() {
        ExampleGameActivity game = accountPlayer("quin01", "");
        MCPersonalInfoActivity centre = accountCentre(game).get();
        Sdk.view(centre, "qw_personal_change_pwd").performClick();
        MCChangePasswordActivity change = Sdk.started(MCChangePasswordActivity.class).get();
        ((EditText) Sdk.view(change, "qw_changepwd_oldpwd")).setText("wrong1");
        ((EditText) Sdk.view(change, "qw_changepwd_new")).setText("newpass1");
        ((EditText) Sdk.view(change, "qw_changepwd_newpwd")).setText("newpass1");
        Sdk.view(change, "qw_bt_changepwd").performClick();
        Sdk.waitUntil("the refusal", () -> "Old password is wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());

        ((EditText) Sdk.view(change, "qw_changepwd_oldpwd")).setText("secret1");
        Sdk.view(change, "qw_bt_changepwd").performClick();
        Sdk.waitUntil("the change", () -> change.isFinishing());

        PreSharedManager.setString("savepwd", "0", app);
        game = Sdk.startGame();
        View login = Sdk.root(Sdk.waitForDialog(game, PlatformLoginDialog.class));
        ((EditText) Sdk.view(login, "edt_mc_platform_login_account")).setText("quin01");
        ((EditText) Sdk.view(login, "edt_mc_platform_login_password")).setText("newpass1");
        Sdk.view(login, "btn_mc_platform_login").performClick();
        Sdk.waitUntil("the login", () -> !ExampleGameActivity.logins.isEmpty());
        assertEquals(1, ExampleGameActivity.logins.get(0).getmErrCode());
    }

    /**
     * The centre's exit button sets the user id to "0" at once and brings back the main chooser.
     * The user_logout request is only waited for afterwards, so it may arrive later.
     */
    @Test
    public void loggingOutInTheCentreEndsTheSessionAndTheGameIsOfferedTheMainChooser() {
        ExampleGameActivity game = accountPlayer("rosa01", "");
        MCPersonalInfoActivity centre = accountCentre(game).get();
        Sdk.view(centre, "btn_perifo_ext").performClick();
        assertEquals("0", PersonalCenterModel.getInstance().getUserId());
        assertNotNull(Sdk.waitForDialog(game, PlatformMainDialog.class));
        Sdk.waitUntil("the logout request", () -> PlatformServer.requests().stream().anyMatch(r -> r.startsWith("/index.php/User/user_logout")));
    }

    /**
     * Waiting until the model holds the bound email before calling bindPhone lets the screen start
     * in unbind mode, showing the address.
     */
    @Test
    public void bindPhoneOpensTheEmailScreenInTheModeItsCodePicks() {
        ExampleGameActivity game = accountPlayer("sam01", "sam@example.test");
        Sdk.waitUntil("the account details", () -> "sam@example.test".equals(PersonalCenterModel.getInstance().getPhone()));
        MCApiFactory.getMCApi().bindPhone(game);
        MCBindPhoneActivity screen = Sdk.started(MCBindPhoneActivity.class).get();
        assertEquals("Unbind Email", text(screen, "qw_bindphone_title"));
        assertEquals("sam@example.test", text(screen, "qw_bindphone_num"));
    }
}
