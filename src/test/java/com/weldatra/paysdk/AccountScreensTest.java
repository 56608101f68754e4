/*
 * Robolectric tests that drive the SDK's login, registration, guest-upgrade and password-reset
 * dialogs through their widgets against a stub platform server. Each test seeds preferences, stub
 * accounts or the saved account file, then starts the example game through Sdk. It waits for a
 * dialog by class and clicks widgets found by resource-id name. Outcomes are read from the login
 * callbacks collected in ExampleGameActivity.logins, the latest toast, the PersonalCenterModel
 * singleton and the request paths the stub records. The tests count those paths per endpoint to
 * show that locally refused input sent nothing.
 */
package com.weldatra.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weldatra.paysdk.bean.LoginModel;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.dialog.PlatformFindPwdDialog;
import com.weldatra.paysdk.dialog.PlatformGuestPersonInfoDialog;
import com.weldatra.paysdk.dialog.PlatformInfoLoginDialog;
import com.weldatra.paysdk.dialog.PlatformLoginDialog;
import com.weldatra.paysdk.dialog.PlatformLoginYoukeDialog;
import com.weldatra.paysdk.dialog.PlatformMainDialog;
import com.weldatra.paysdk.dialog.PlatformQuickRegisterDialog;
import com.weldatra.paysdk.dialog.PlatformRegisterDialog;
import com.weldatra.paysdk.dialog.PlatformYoukeRegisterDialog;
import com.weldatra.paysdk.entity.UserLogin;
import com.weldatra.paysdk.example.ExampleGameActivity;
import com.weldatra.paysdk.example.Sdk;
import com.weldatra.paysdk.example.SdkRunner;
import com.weldatra.paysdk.utils.PreSharedManager;

import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowToast;

import stubs.server.PlatformServer;

@RunWith(SdkRunner.class)
public class AccountScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Blocks until the game has received at least count login callbacks, then returns the count-th
     * one, counting from 1; lastLogin(2) therefore returns the second result even if a third has
     * since arrived.
     */
    private static GPUserResult lastLogin(int count) {
        Sdk.waitUntil(count + " login results", () -> ExampleGameActivity.logins.size() >= count);
        return ExampleGameActivity.logins.get(count - 1);
    }

    private static void type(View root, String id, String text) {
        ((EditText) Sdk.view(root, id)).setText(text);
    }


    /**
     * Counts recorded requests for one endpoint; matching the path plus "?" keeps a longer path
     * that starts with the same text out of the count. Tests take this count before an action and
     * compare it afterwards to show the action sent nothing.
     */
    private static long requestsTo(String path) {
        return PlatformServer.requests().stream().filter(r -> r.startsWith("/index.php" + path + "?")).count();
    }

    /** Starts the game with the saved state of a player who logs in with an account. */
    private ExampleGameActivity startAccountPlayer() {
        // Tests that use this then wait for PlatformLoginDialog, so they rely on this LOGIN_CODE
        // value to get the account login dialog at startup.
        PreSharedManager.setString(LoginModel.LOGIN_CODE, "putong", app);
        return Sdk.startGame();
    }

    /**
     * Waits for the login dialog, fills both fields and presses login without waiting for an
     * answer; callers read the outcome with lastLogin or a wait.
     */
    private void logInWithDialog(ExampleGameActivity game, String account, String password) {
        View login = Sdk.root(Sdk.waitForDialog(game, PlatformLoginDialog.class));
        type(login, "edt_mc_platform_login_account", account);
        type(login, "edt_mc_platform_login_password", password);
        Sdk.view(login, "btn_mc_platform_login").performClick();
    }

    /**
     * With loginway set to "logout", startup shows the main chooser. Its account button opens the
     * login dialog. The chooser's guest button, pressed afterwards on the same view, must still
     * work and yield a login with code 1 and at least one guest_access request.
     */
    @Test
    public void theMainChooserLeadsToTheAccountDialogAndToGuestPlay() {
        PreSharedManager.setString("loginway", "logout", app);
        ExampleGameActivity game = Sdk.startGame();
        View chooser = Sdk.root(Sdk.waitForDialog(game, PlatformMainDialog.class));
        Sdk.view(chooser, "bt_mainlogin").performClick();
        assertNotNull(Sdk.waitForDialog(game, PlatformLoginDialog.class));

        Sdk.view(chooser, "bt_mainguest").performClick();
        assertEquals(1, lastLogin(1).getmErrCode());
        assertTrue(requestsTo("/User/guest_access") > 0);
    }

    /**
     * Recreates the game activity while each startup dialog is open: the main chooser (loginway
     * "logout") and the login dialog (empty loginway with LOGIN_CODE "putong"). The new activity
     * instance must show the same dialog again, and every fragment it holds must have a view.
     */
    @Test
    public void aLoginDialogOpenWhenTheGameIsRecreatedClosesAndTheGamesNewStartShowsItAgain() {
        for (Class<? extends DialogFragment> shown : List.of(PlatformMainDialog.class, PlatformLoginDialog.class)) {
            PreSharedManager.setString("loginway", shown == PlatformMainDialog.class ? "logout" : "", app);
            PreSharedManager.setString(LoginModel.LOGIN_CODE, "putong", app);
            Sdk.waitForDialog(Sdk.startGame(), shown);
            Sdk.game.recreate();
            ExampleGameActivity again = Sdk.game.get();
            Sdk.waitForDialog(again, shown);
            for (Fragment f : again.getFragmentManager().getFragments()) {
                assertNotNull(f.getClass().getSimpleName(), f.getView());
            }
        }
    }

    /**
     * Each builder fires only the listeners set on it. The first chooser has just the account
     * listener, so its facebook and guest buttons add nothing. The twitter-only chooser adds
     * "twitter" and the guest details dialog adds "upgrade", so the list must be exactly those two
     * in that order.
     */
    @Test
    public void eachChoiceAndTheGuestUpgradeAnswerWithTheirOwnListener() {
        ExampleGameActivity game = Sdk.startGame();
        // The login switches reach MCHConstant after startup, so the test waits for the facebook
        // switch before building choosers.
        Sdk.waitUntil("the login switches", () -> MCHConstant.getInstance().getFb() != null);
        List<String> taps = new ArrayList<>();
        PlatformMainDialog some = new PlatformMainDialog.Builder().setmmAccountLoginClick(v -> taps.add("account"))
                .show(game, game.getFragmentManager());
        // show only commits a fragment transaction, so the test waits until the dialog exists and
        // is showing before clicking.
        Sdk.waitUntil("the choices", () -> some.getDialog() != null && some.getDialog().isShowing());
        Sdk.view(Sdk.root(some), "mainzero_bt_facebook").performClick();
        Sdk.view(Sdk.root(some), "bt_mainguest").performClick();
        PlatformMainDialog twitterOnly = new PlatformMainDialog.Builder().setMmTwitterClick(v -> taps.add("twitter"))
                .show(game, game.getFragmentManager());
        Sdk.waitUntil("the other choices", () -> twitterOnly.getDialog() != null && twitterOnly.getDialog().isShowing());
        Sdk.view(Sdk.root(twitterOnly), "mainzero_bt_twitter").performClick();
        PlatformGuestPersonInfoDialog guest = new PlatformGuestPersonInfoDialog.Builder().setMmUpgradeClick(v -> taps.add("upgrade"))
                .show(game, game.getFragmentManager());
        Sdk.waitUntil("the guest's details", () -> guest.getDialog() != null && guest.getDialog().isShowing());
        Sdk.view(Sdk.root(guest), "guest_personalinfo_btn").performClick();
        assertEquals(Arrays.asList("twitter", "upgrade"), taps);
    }

    /**
     * A login with an account held by the stub returns the stub's id as account number. A later
     * details request fills PersonalCenterModel: the stub's email is read back through getPhone,
     * and the name through getAccount.
     */
    @Test
    public void anAccountLogsInAndItsDetailsFillTheAccountModel() {
        String id = PlatformServer.addAccount("alice01", "open sesame&1", "alice01@example.test");
        ExampleGameActivity game = startAccountPlayer();
        logInWithDialog(game, "alice01", "open sesame&1");
        GPUserResult result = lastLogin(1);
        assertEquals(1, result.getmErrCode());
        assertEquals(id, result.getAccountNo());
        Sdk.waitUntil("the account details", () -> "alice01@example.test".equals(PersonalCenterModel.getInstance().getPhone()));
        assertEquals("alice01", PersonalCenterModel.getInstance().getAccount());
    }

    /**
     * One login dialog, three outcomes. A wrong password yields code -1 and a toast, and an empty
     * password is refused locally. The back key closes the dialog, and the game gets code 0 as its
     * second and last result.
     */
    @Test
    public void aWrongPasswordFailsAnEmptyFieldSendsNothingAndBackTellsTheGame() {
        PlatformServer.addAccount("bob01", "secret1", "");
        ExampleGameActivity game = startAccountPlayer();
        logInWithDialog(game, "bob01", "wrong1");
        assertEquals(-1, lastLogin(1).getmErrCode());
        assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());

        long sent = requestsTo("/User/user_login");
        logInWithDialog(game, "bob01", "");
        assertEquals("Please enter your password", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, requestsTo("/User/user_login"));

        // A full down and up pair is sent, as a real back press delivers it.
        android.app.Dialog dialog = Sdk.waitForDialog(game, PlatformLoginDialog.class).getDialog();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(0, lastLogin(2).getmErrCode());
        // Two results in all, from the wrong password and the back key; the empty-password attempt
        // adds none.
        assertEquals(2, ExampleGameActivity.logins.size());
    }

    /**
     * Seeds account.obj with five older names, logs in as carol01 and expects the saved list to
     * drop the oldest and append the new name: old1…old5 becomes old2, old3, old4, old5, carol01,
     * still five. On the next start, the login dialog's dropdown lists those names, and position 2
     * puts old4 into the account field.
     */
    @Test
    public void theAccountListKeepsTheLastFiveLoginsAndFillsTheAccountField() throws Exception {
        PlatformServer.addAccount("carol01", "secret1", "");
        try (ObjectOutputStream out = new ObjectOutputStream(app.openFileOutput("account.obj", Context.MODE_PRIVATE))) {
            out.writeObject(new ArrayList<>(Arrays.asList("old1", "old2", "old3", "old4", "old5")));
        }
        ExampleGameActivity game = startAccountPlayer();
        logInWithDialog(game, "carol01", "secret1");
        lastLogin(1);

        // savepwd "0" makes this start show the login dialog, which the test waits for, instead of
        // the automatic login seen in the saved-password test.
        PreSharedManager.setString("savepwd", "0", app);
        game = Sdk.startGame();
        View login = Sdk.root(Sdk.waitForDialog(game, PlatformLoginDialog.class));
        Sdk.view(login, "qw_name_list").performClick();
        // The dropdown is a PopupWindow outside the dialog's view tree, so the test reaches it
        // through the application shadow's latest popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        assertEquals(Arrays.asList("old2", "old3", "old4", "old5", "carol01"),
                Arrays.asList(list.getAdapter().getItem(0), list.getAdapter().getItem(1), list.getAdapter().getItem(2),
                        list.getAdapter().getItem(3), list.getAdapter().getItem(4)));
        assertEquals(5, list.getAdapter().getCount());
        list.performItemClick(null, 2, 2);
        assertEquals("old4", ((EditText) Sdk.view(login, "edt_mc_platform_login_account")).getText().toString());
    }

    /**
     * After one manual login, the next start logs in by itself: a popup shows the account name,
     * and the login result carries the same id. On the start after that, the popup's
     * change-account text opens the choices dialog with the saved password cleared. Choosing
     * account then opens quick register, and the game has received no login.
     */
    @Test
    public void aSavedPasswordLogsInByItselfAndChangeAccountOffersTheChoices() {
        String id = PlatformServer.addAccount("dave01", "secret1", "");
        ExampleGameActivity game = startAccountPlayer();
        logInWithDialog(game, "dave01", "secret1");
        lastLogin(1);

        Sdk.startGame();
        Sdk.waitUntil("the auto-login popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("dave01", ((TextView) Sdk.view(popup, "mch_login_uid")).getText().toString());
        GPUserResult auto = lastLogin(1);
        assertEquals(id, auto.getAccountNo());

        game = Sdk.startGame();
        Sdk.waitUntil("the auto-login popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        Sdk.view(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "mch_xuanfu_tv").performClick();
        View choices = Sdk.root(Sdk.waitForDialog(game, PlatformInfoLoginDialog.class));
        assertEquals("", PreSharedManager.getString("password", app));
        Sdk.view(choices, "zero_bt_account").performClick();
        assertNotNull(Sdk.waitForDialog(game, PlatformQuickRegisterDialog.class));
        assertTrue(ExampleGameActivity.logins.isEmpty());
    }

    /**
     * Startup with no saved state logs in as a guest. Quick register, opened through LoginModel,
     * turns the guest into erin01. The login that follows keeps the guest's user id, and the
     * account_register request carries the current sys_id.
     */
    @Test
    public void quickRegisterUpgradesTheGuestAndLogsIn() {
        ExampleGameActivity game = Sdk.startGame();
        String guest = lastLogin(1).getAccountNo();
        new LoginModel(game).getShowQuickRegisterClick().onClick(null);
        View register = Sdk.root(Sdk.waitForDialog(game, PlatformQuickRegisterDialog.class));
        type(register, "txt_mc_platform_quickregister_account", "erin01");
        type(register, "txt_mc_platform_quickregister_password", "secret1");
        Sdk.view(register, "btn_mc_platform_quickregister").performClick();
        Sdk.waitUntil("the automatic login", () -> "erin01".equals(PersonalCenterModel.getInstance().getAccount()));
        assertEquals(guest, PersonalCenterModel.getInstance().getUserId());
        // The trailing & keeps the match from accepting a longer sys_id that merely starts with
        // the expected one.
        assertTrue(PlatformServer.requests().stream().anyMatch(r -> r.startsWith("/index.php/User/account_register")
                && r.contains("sys_id=" + PersonalCenterModel.getInstance().channelAndGame.getSysid() + "&")));
    }

    /**
     * ISFIRST "2" and a UserLogin with an empty account and login status "0" lead showGonggao to
     * show the guest hint dialog. Its register link opens the guest upgrade form. After fred01
     * registers, the newest login result must still carry the guest's account number.
     */
    @Test
    public void theGuestHintLeadsToAnUpgradeOfTheGuest() {
        ExampleGameActivity game = Sdk.startGame();
        String guest = lastLogin(1).getAccountNo();
        PreSharedManager.setString(LoginModel.ISFIRST, "2", app);
        UserLogin asGuest = new UserLogin();
        asGuest.setAccount("");
        asGuest.setLoginStatus("0");
        asGuest.setAccountUserId(guest);
        new LoginModel(game).showGonggao(asGuest);
        View hint = Sdk.root(Sdk.waitForDialog(game, PlatformLoginYoukeDialog.class));
        Sdk.view(hint, "mch_hint_to_register").performClick();
        View upgrade = Sdk.root(Sdk.waitForDialog(game, PlatformYoukeRegisterDialog.class));
        type(upgrade, "qw_youke_register_account", "fred01");
        type(upgrade, "qw_youke_register_password", "secret1");
        Sdk.view(upgrade, "btn_mc_platform_quickregister").performClick();
        Sdk.waitUntil("the upgraded login", () -> ExampleGameActivity.logins.stream().anyMatch(r -> "fred01".equals(PersonalCenterModel.getInstance().getAccount())));
        assertEquals(guest, ExampleGameActivity.logins.get(ExampleGameActivity.logins.size() - 1).getAccountNo());
    }

    /**
     * Reaches the email register form from the login dialog: its register button opens quick
     * register, whose btn_platform_reg opens the email form; the form's root view is returned.
     */
    private View openEmailRegister() {
        ExampleGameActivity game = startAccountPlayer();
        Sdk.view(Sdk.root(Sdk.waitForDialog(game, PlatformLoginDialog.class)), "btn_mc_platform_register").performClick();
        Sdk.view(Sdk.root(Sdk.waitForDialog(game, PlatformQuickRegisterDialog.class)), "btn_platform_reg").performClick();
        return Sdk.root(Sdk.waitForDialog(game, PlatformRegisterDialog.class));
    }

    /**
     * The send-code button gets a code issued by the stub and disables itself for the countdown.
     * Registering with the email, a password and that code logs the new account in with code 1.
     * The button is enabled again when the countdown ends.
     */
    @Test
    public void emailRegisterSendsACodeCountsDownAndLogsTheNewAccountIn() {
        View register = openEmailRegister();
        type(register, "edt_mc_platform_register_account", "gina@example.test");
        Sdk.view(register, "msg_mm").performClick();
        Sdk.waitUntil("the code", () -> PlatformServer.lastCode("gina@example.test") != null);
        Sdk.waitUntil("the countdown", () -> !Sdk.view(register, "msg_mm").isEnabled());
        assertEquals("A verification code has been sent to the binding email", ShadowToast.getTextOfLatestToast());
        type(register, "edt_mc_platform_register_password", "secret1");
        type(register, "edt_mc_platform_register_msg", PlatformServer.lastCode("gina@example.test"));
        Sdk.view(register, "btn_mc_platform_register").performClick();
        assertEquals(1, lastLogin(1).getmErrCode());
        Sdk.waitUntil("its details", () -> "gina@example.test".equals(PersonalCenterModel.getInstance().getAccount()));
        Sdk.waitUntil("the end of the countdown", () -> Sdk.view(register, "msg_mm").isEnabled());
    }

    /**
     * A three-letter password is refused locally, with no email_register request. Then a code
     * issued for ivy is submitted with hank as the account. The server's refusal shows as a toast,
     * and the game gets no login.
     */
    @Test
    public void emailRegisterRefusesABadPasswordAndACodeNotIssuedForThatEmail() {
        View register = openEmailRegister();
        type(register, "edt_mc_platform_register_account", "hank@example.test");
        type(register, "edt_mc_platform_register_msg", "123456");
        type(register, "edt_mc_platform_register_password", "abc");
        long sent = requestsTo("/User/email_register");
        Sdk.view(register, "btn_mc_platform_register").performClick();
        assertEquals("Incorrect password format", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, requestsTo("/User/email_register"));

        type(register, "edt_mc_platform_register_account", "ivy@example.test");
        Sdk.view(register, "msg_mm").performClick();
        Sdk.waitUntil("a code for ivy", () -> PlatformServer.lastCode("ivy@example.test") != null);
        type(register, "edt_mc_platform_register_account", "hank@example.test");
        type(register, "edt_mc_platform_register_msg", PlatformServer.lastCode("ivy@example.test"));
        type(register, "edt_mc_platform_register_password", "secret1");
        Sdk.view(register, "btn_mc_platform_register").performClick();
        Sdk.waitUntil("the refusal", () -> "Wrong verification code".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ExampleGameActivity.logins.isEmpty());
    }

    /** The login dialog's forgotten-password steps: e-mailed code, then the new password twice. */
    private static void resetPassword(ExampleGameActivity game, String email, String password) {
        // Keeps the previous code so that the wait below requires a new one; on a second reset,
        // the old code would otherwise satisfy it at once.
        String earlier = PlatformServer.lastCode(email);
        Sdk.view(Sdk.root(Sdk.waitForDialog(game, PlatformLoginDialog.class)), "btn_mc_platform_forgment_pwd").performClick();
        View find = Sdk.root(Sdk.waitForDialog(game, PlatformFindPwdDialog.class));
        type(find, "qw_findpassword_phone", email);
        Sdk.view(find, "qw_findpwd_yzm").performClick();
        Sdk.waitUntil("the code", () -> PlatformServer.lastCode(email) != null && !PlatformServer.lastCode(email).equals(earlier));
        type(find, "qw_findpassword_yzm", PlatformServer.lastCode(email));
        Sdk.view(find, "qw_findpwd_button").performClick();
        // The same button first checks the code; the password fields become visible only after
        // that, and the second press submits them.
        Sdk.waitUntil("the new-password step", () -> Sdk.view(find, "qw_ll_findpwd_pwd").getVisibility() == View.VISIBLE);
        type(find, "qw_findpwd_pwd", password);
        type(find, "qw_findpwd_pwd2", password);
        Sdk.view(find, "qw_findpwd_button").performClick();
    }

    /**
     * With the reset endpoint offline, the attempt ends in a Network Error toast. Back online, a
     * full second reset succeeds, and the new password logs jack01 in with the id the stub issued.
     */
    @Test
    public void aForgottenPasswordIsResetWithTheEmailedCodeAndTheNewOneLogsIn() {
        String id = PlatformServer.addAccount("jack01", "secret1", "jack@example.test");
        ExampleGameActivity game = startAccountPlayer();
        Sdk.offline("forgmentPasswordUrl", true);
        resetPassword(game, "jack@example.test", "newpass1");
        Sdk.waitUntil("the network failure", () -> "Network Error".equals(ShadowToast.getTextOfLatestToast()));
        Sdk.offline("forgmentPasswordUrl", false);
        resetPassword(game, "jack@example.test", "newpass1");
        Sdk.waitUntil("the reset", () -> "modify password success".equals(ShadowToast.getTextOfLatestToast()));

        logInWithDialog(game, "jack01", "newpass1");
        assertEquals(id, lastLogin(1).getAccountNo());
    }
}
