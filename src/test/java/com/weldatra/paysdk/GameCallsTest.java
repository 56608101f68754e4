/*
 * Drives the SDK's in-game calls end to end under SdkRunner. Each test starts the example game,
 * usually waits for its login, calls one MCApi, model or GameInfo method, then checks what reached
 * the player (toasts, dialogs, logs) and what reached PlatformServer. Results that arrive later
 * are awaited with Sdk.waitUntil. After a dialog button is clicked, the main looper is idled so
 * the posted work runs before the asserts. The tests that close the channel or write
 * mch.properties undo that in a finally block.
 */
package com.weldatra.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import com.weldatra.paysdk.bean.IntegralWallDataModel;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.callback.CheckCurrentStatusCallback;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.example.ExampleGameActivity;
import com.weldatra.paysdk.example.Sdk;
import com.weldatra.paysdk.example.SdkRunner;
import com.weldatra.paysdk.gamerole.GameInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.PlatformServer;

@RunWith(SdkRunner.class)
public class GameCallsTest {

    private static ExampleGameActivity loggedInGame() {
        ExampleGameActivity game = Sdk.startGame();
        Sdk.waitForLogin();
        return game;
    }

    private static AlertDialog waitForAlert() {
        // Both checks are needed: the latest dialog may be missing, or may be an earlier one
        // already dismissed, as in the exit test, which opens a second dialog.
        Sdk.waitUntil("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void aNormalChannelStatusIsToastedAndTheGameIsCalledBack() {
        ExampleGameActivity game = loggedInGame();
        // A one-element array lets the callback count calls, since a captured local must be
        // effectively final.
        final int[] calls = {0};
        MCApiFactory.getMCApi().CheckTheCurrentStatus(game, new CheckCurrentStatusCallback() {
            @Override
            public void checkCurrentStatusCallback() {
                calls[0]++;
            }
        });
        Sdk.waitUntil("the callback", () -> calls[0] == 1);
        // The toast is checked only after the callback has run once.
        assertEquals("服务器检查正常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClosedChannelShowsTheServersMessageAndEndsTheGameWhenConfirmed() {
        ExampleGameActivity game = loggedInGame();
        // With the channel closed, the status check shows this message in a dialog instead of the
        // normal toast.
        PlatformServer.closeChannel("Down for maintenance until 10:00");
        try {
            final int[] calls = {0};
            MCApiFactory.getMCApi().CheckTheCurrentStatus(game, () -> calls[0]++);
            // Matching the message text keeps a dialog left over from an earlier step from
            // satisfying the wait.
            Sdk.waitUntil("the finish dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "Down for maintenance until 10:00".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
            AlertDialog finish = ShadowAlertDialog.getLatestAlertDialog();
            finish.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling runs the click's posted work before the finish and the untouched counter are
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(game.isFinishing());
            assertEquals(0, calls[0]);
        } finally {
            // Runs even if an assert failed, so later tests do not see a closed channel.
            PlatformServer.closeChannel(null);
        }
    }

    @Test
    public void theExitDialogHandsExitToTheGameAndCancelJustCloses() {
        ExampleGameActivity game = loggedInGame();
        List<Context> exits = new ArrayList<>();
        // exits::add records each Context the SDK hands back when exit is confirmed.
        MCApiFactory.getMCApi().logoutGame(game, exits::add);
        AlertDialog dialog = waitForAlert();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(exits.isEmpty());

        // A second request opens a fresh dialog; waitForAlert returns only a showing one, so the
        // dismissed first dialog cannot be picked.
        MCApiFactory.getMCApi().logoutGame(game, exits::add);
        waitForAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, exits.size());
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndInTheModel() {
        ExampleGameActivity game = loggedInGame();
        // Read before logout, which resets both fields to "0" at once, before the server call
        // comes back.
        String userId = PersonalCenterModel.getInstance().getUserId();
        String token = PersonalCenterModel.getInstance().getLoginToken();
        MCApiFactory.getMCApi().logout(game);
        assertEquals("0", PersonalCenterModel.getInstance().getUserId());
        assertEquals("0", PersonalCenterModel.getInstance().getLoginToken());
        Sdk.waitUntil("the logout", () -> "logout".equals(ShadowToast.getTextOfLatestToast()));
        // The trailing & after each value stops a longer value that only begins with the token or
        // id from matching.
        assertTrue(PlatformServer.requests().stream().anyMatch(r -> r.startsWith("/index.php/User/user_logout")
                && r.contains("login_token=" + token + "&") && r.contains("user_id=" + userId + "&")));
    }

    @Test
    public void anIntegralWallReportThatCannotBeSentIsReportedAsFailed() {
        ExampleGameActivity game = Sdk.startGame();
        // No login is awaited, and taking the integral-wall URL offline makes the post fail, so
        // the model logs its failure line under its own tag.
        Sdk.offline("integralWallDataUrl", true);
        new IntegralWallDataModel(game).integralWallDataPost();
        Sdk.waitUntil("the failure", () -> ShadowLog.getLogsForTag("IntegralWallDataModel").stream()
                .anyMatch(log -> log.msg.equals("onSuccess:失败")));
    }

    @Test
    public void theGamesRoleIsUploadedInTheBody() {
        ExampleGameActivity game = loggedInGame();
        String userId = PersonalCenterModel.getInstance().getUserId();
        // The arguments map by position onto the uploaded fields, as the expected body shows: "1"
        // is type, "s1" is server_name, "12" is player_level, "300" is exp, "4500" is fight, "3"
        // is round and "7" is barrier.
        GameInfo.getInstance(game).post("1", userId, "s1", "Hero", "12", "1700000000", "300", "4500", "3", "7");
        Sdk.waitUntil("the upload", () -> PlatformServer.role(userId).contains("player_name=Hero"));
        assertEquals("{barrier=7, ctime=1700000000, exp=300, fight=4500, player_level=12, player_name=Hero, round=3, "
                + "server_name=s1, type=1, uid=" + userId + "}", PlatformServer.role(userId));
    }

    @Test
    public void theFiveIdentityValuesOfAnMchPropertiesFileWinOverTheGamesOwn() throws Exception {
        // target/test-classes is on the test classpath, so the SDK reads this JSON as
        // META-INF/mch.properties.
        File file = new File("target/test-classes/META-INF/mch.properties");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), ("{\"game_id\":\"77\",\"game_name\":\"file game\",\"game_appid\":\"FILE_APPID\","
                + "\"promote_id\":\"55\",\"promote_account\":\"filepromoter\"}").getBytes(StandardCharsets.UTF_8));
        try {
            Sdk.startGame();
            MCHConstant channel = MCHConstant.getInstance();
            // game_ver and is_test are not in the file and keep "1.0" and "0".
            assertEquals(List.of("77", "file game", "FILE_APPID", "55", "filepromoter", "1.0", "0"),
                    List.of(channel.getGameId(), channel.getGameName(), channel.getGameAppid(), channel.getPromoteId(),
                            channel.getPromoteAccount(), channel.getGame_ver(), channel.getIsTest()));
            Sdk.waitForLogin();
        } finally {
            // Deleting the file in finally keeps later tests on the game's own identity.
            file.delete();
        }
    }
}
