/*
 * Follows the real launch path against a local ShopServer on a fixed 360x640 dp xhdpi screen with
 * native graphics, so that saved screens are drawn. The clock is advanced 1200 ms for the splash,
 * 3000 ms for the first page and 2000 ms for each tab before its screen is taken.
 */
package com.caltavex.nine;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import stubs.ShopServer;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app in its host here, Robolectric, from the launcher on.
 * Each screen reached is saved under target/screens and its texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // The server starts before launch so the requests made during start get answers.
        ShopServer.start();
        Activity splash = AppHost.launch();
        show(splash, "1-start");
        AppHost.pass(1200);
        Activity first = AppHost.follow();
        AppHost.pass(3000);
        show(first, "2-first");
        tab(first, "折扣", "3-zhekou");
        tab(first, "我的", "4-my");
    }

    private static void tab(Activity first, String name, String screen) throws Exception {
        ((View) AppHost.findText(AppHost.root(first), name).getParent()).performClick();
        AppHost.pass(2000);
        show(first, screen);
    }

    private static void show(Activity activity, String name) throws Exception {
        // Each line gives the activity's class name and the path that save() returns for the
        // image.
        System.out.println("== " + activity.getClass().getSimpleName() + " -> " + AppHost.save(activity, name));
        for (String text : AppHost.texts(AppHost.root(activity))) {
            System.out.println("   " + text);
        }
    }
}
