package com.weldatra.paysdk.example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.weldatra.paysdk.configs.MCHConstant;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

import stubs.server.PlatformServer;

/**
 * The README's start command: runs the example game under Robolectric with the stand-in server up,
 * prints the login result and what the server saw, and saves a screenshot to target/.
 */
@RunWith(SdkRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        ExampleGameActivity game = Sdk.startGame();
        // Waits for the first login result only, not for the account details.
        Sdk.waitUntil("the login result", () -> !ExampleGameActivity.logins.isEmpty());
        System.out.println("[example] device id " + MCHConstant.getInstance().getImei()
                + ", advertising id " + MCHConstant.getInstance().getGoogle_id());
        for (String request : PlatformServer.requests()) {
            System.out.println("[example] server saw " + request);
        }
        View screen = game.getWindow().getDecorView();
        // createBitmap throws if the laid-out width or height is 0.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // A relative path: target/ must already exist in the working directory.
        try (FileOutputStream out = new FileOutputStream("target/example-start.png")) {
            // PNG is lossless, so the quality 100 is ignored.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[example] screenshot: target/example-start.png");
    }
}
