package com.weldatra.paysdk.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.weldatra.paysdk.GPUserResult;
import com.weldatra.paysdk.MCApiFactory;
import com.weldatra.paysdk.bean.PersonalCenterModel;
import com.weldatra.paysdk.configs.MCHConstant;
import com.weldatra.paysdk.entity.ChannelAndGameinfo;
import com.weldatra.paysdk.gamerole.GameInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Test helpers: a fresh game start, waiting on the paused main looper, and finding SDK views. */
public final class Sdk {
    /** The game the last startGame() started, to pause, recreate or destroy it as the system would. */
    public static ActivityController<ExampleGameActivity> game;

    /** Starts the example game with the SDK's singletons as a new process would have them. */
    public static ExampleGameActivity startGame() {
        // let replies still on their way from an earlier start land before its state is dropped
        long settle = System.currentTimeMillis() + 200;
        // Replies come from server threads in real time, hence the wall clock rather than the
        // looper's.
        waitUntil("earlier replies", () -> System.currentTimeMillis() > settle);
        // Clears the static fields named "instance"; renaming them in the SDK breaks this reset.
        ReflectionHelpers.setStaticField(MCApiFactory.class, "instance", null);
        ReflectionHelpers.setStaticField(MCHConstant.class, "instance", null);
        ReflectionHelpers.setStaticField(GameInfo.class, "instance", null);
        PersonalCenterModel.getInstance().channelAndGame = new ChannelAndGameinfo();
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
        ExampleGameActivity.logins.clear();
        ExampleGameActivity.payCodes.clear();
        ExampleGameActivity.payAgainCalls = 0;
        // installed and signed, as on a device
        Context app = RuntimeEnvironment.getApplication();
        // The package gets one signature, so code reading the app's signatures finds one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("3082010a")};
        game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
        return game.get();
    }

    /** Runs the main looper (its clock too) until the condition holds; fails after 20 s. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is wall time, but each pass moves the looper's clock 100 ms, so 20 s of
        // waiting can run far more looper time.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // The short sleep lets server and network threads get on.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the game's first login and for the account details the SDK fetches after it. */
    public static GPUserResult waitForLogin() {
        waitUntil("the login", () -> !ExampleGameActivity.logins.isEmpty());
        GPUserResult login = ExampleGameActivity.logins.get(0);
        waitUntil("the account details", () -> login.getAccountNo().equals(PersonalCenterModel.getInstance().channelAndGame.getId()));
        return login;
    }

    /** The shown dialog fragment of this class, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends DialogFragment> T dialog(Activity activity, Class<T> type) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            // Only a dialog that is showing counts; one dismissed or not yet shown is skipped.
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return (T) f;
            }
        }
        return null;
    }

    public static <T extends DialogFragment> T waitForDialog(Activity activity, Class<T> type) {
        waitUntil(type.getSimpleName(), () -> dialog(activity, type) != null);
        return dialog(activity, type);
    }

    /** A view of the SDK's layouts by its resource name. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(View root, String idName) {
        // Looked up by resource name, so renaming an id in the SDK's layouts breaks the tests that
        // use it.
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return (T) root.findViewById(id);
    }

    public static <T extends View> T view(Activity activity, String idName) {
        return view(activity.getWindow().getDecorView(), idName);
    }

    /** Waits for the next activity started for a result (plain starts are skipped). */
    public static ShadowActivity.IntentForResult startedForResult(Activity from) {
        waitUntil("an activity started for a result", () -> {
            ShadowActivity.IntentForResult next = shadowOf(from).peekNextStartedActivityForResult();
            // Plain starts are recorded with a negative request code; they are dropped so the next
            // start for a result is found.
            while (next != null && next.requestCode < 0) {
                shadowOf(from).getNextStartedActivityForResult();
                next = shadowOf(from).peekNextStartedActivityForResult();
            }
            return next != null;
        });
        return shadowOf(from).getNextStartedActivityForResult();
    }

    public static View root(DialogFragment dialog) {
        return dialog.getDialog().getWindow().getDecorView();
    }

    /** Points one of the SDK's server addresses at a name that does not resolve (the device is offline), or back. */
    public static void offline(String urlField, boolean offline) {
        String url = ReflectionHelpers.getField(MCHConstant.getInstance(), urlField);
        ReflectionHelpers.setField(MCHConstant.getInstance(), urlField,
                offline ? url.replace("//api.", "//offline.") : url.replace("//offline.", "//api."));
    }

    /** The activity the SDK last started, created as the system would create it. */
    public static <T extends Activity> ActivityController<T> started(Class<T> type) {
        // Takes the next started activity off the queue; the assertion fails if it is of another
        // class.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }
}
