package com.caltavex.nine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of starting the app under Robolectric: it launches the launcher activity, starts
 * each activity the app asks for, lets time pass, and reads or saves what a screen shows.
 */
public final class AppHost {
    private AppHost() {
    }

    private static final String[] SINGLETONS = {
        "management.ApplicationManager", "share.ShareManager", "support.page.PageManager",
        "support.config.ConfigManager", "support.cache.MemoryCacheManager", "support.px.PxTools",
        "support.statistics.StatisticsManager", "support.network.NetworkManager",
        "support.image.ImageManager", "support.common.CommonTools", "support.data.DataManager",
        "support.system.SystemTools" };

    /**
     * Robolectric gives each test a new Application but keeps the app's static singletons: they
     * are dropped here and the Application is created again, as at a process start.
     */
    public static void reset() throws Exception {
        sScreens.clear();
        for (String name : SINGLETONS) {
            for (java.lang.reflect.Field field : Class.forName("com.caltavex.nine." + name).getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType() == field.getDeclaringClass()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        if (com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().destroy();
        }
        app().onCreate();
    }

    /**
     * The started activities. While time passes they are drawn, as a display would, so animations
     * run, and those that finished are destroyed, as the system does.
     */
    private static final List<ActivityController<? extends Activity>> sScreens = new ArrayList<ActivityController<? extends Activity>>();

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app the way the launcher does. */
    public static Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    /** Starts the activity that the app asked for last, or returns null when it asked for none. */
    public static Activity follow() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            sScreens.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets millis of app time pass on the main looper, each step of it taking as long for real so
     * background work goes on, and draws the screens as a display would.
     */
    public static void pass(long millis) {
        for (long passed = 0; passed < millis; passed += 20) {
            sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            for (ActivityController<? extends Activity> screen : new ArrayList<ActivityController<? extends Activity>>(sScreens)) {
                View root = root(screen.get());
                if (screen.get().isFinishing()) {
                    sScreens.remove(screen);
                    screen.pause().stop().destroy();
                } else if (root.getWidth() > 0) {
                    root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ALPHA_8)));
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The texts of every shown TextView, in drawing order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Saves the activity's screen as target/screens/NAME.png. */
    public static File save(Activity activity, String name) throws Exception {
        View root = root(activity);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }

    /** Every view of the type, shown or not, in drawing order. */
    public static <T extends View> List<T> findAll(View view, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Finds the first view of the type, shown or not, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Touches the view at its centre (in its own coordinates) and lifts the finger after moving it by dy. */
    public static void touch(View view, float dy) {
        touch(view, 0, dy);
    }

    public static void touch(View view, float dx, float dy) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4 && (dx != 0 || dy != 0); step++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + step * 10, android.view.MotionEvent.ACTION_MOVE, x + dx * step / 4, y + dy * step / 4, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /**
     * Taps the view at its centre as a finger does: the touch goes to the window's root view, so a
     * view lying over that spot takes it, and the main looper runs the click.
     */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Finds the first shown view of the type whose text is text, or null. */
    public static TextView findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
