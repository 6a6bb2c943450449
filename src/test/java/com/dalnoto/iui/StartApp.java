package com.dalnoto.iui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dalnoto.stub.Backend;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app from its launcher (SplashActivity) against the stand-ins and follows it as a user
 * would (accepting the policy on first run, granting storage) until HomeActivity shows; prints the
 * screens reached and saves target/start-home.png. Run: mvn -B -q test -Dtest=StartApp
 * (not one of the *Test classes, so the normal test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @After
    public void tearDown() {
        closeAll();
        Backend.stop();
    }

    @Test
    public void start() throws Exception {
        Backend.start(0);
        Activity home = launch(true);
        System.out.println("Screen reached: " + home.getClass().getSimpleName());
        View decor = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target", "start-home.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Starts SplashActivity with the launcher intent (storage granted) and, when it opens the policy,
     * answers it (ok when accept, else cancel). Returns the HomeActivity shown, or null when the chain
     * opened nothing within 20 s.
     */
    static Activity launch(boolean accept) throws InterruptedException {
        grantStorage();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        SplashActivity splash = open(Robolectric.buildActivity(SplashActivity.class, launcher));
        System.out.println("Screen: SplashActivity");
        Intent next = waitForStart(splash, 20000);
        if (next != null && PolicyActivity.class.getName().equals(next.getComponent().getClassName())) {
            PolicyActivity policy = open(Robolectric.buildActivity(PolicyActivity.class, next));
            System.out.println("Screen: PolicyActivity");
            click(accept ? policy.tv_ok : policy.tv_cancel);
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(splash).receiveResult(next, shadowOf(policy).getResultCode(), shadowOf(policy).getResultIntent());
            next = waitForStart(splash, accept ? 20000 : 2000);
        }
        if (next == null) {
            return null;
        }
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        Activity home = open(Robolectric.buildActivity(HomeActivity.class, next));
        assertNotNull(home);
        return home;
    }

    private static final List<ActivityController<?>> controllers = new ArrayList<>();

    /** Shows the screen; closeAll() takes it down (stopped screens leave EventBus). */
    static <T extends Activity> T open(ActivityController<T> controller) {
        controllers.add(controller);
        return controller.setup().get();
    }

    static void closeAll() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        controllers.clear();
    }

    /**
     * Taps a view bound by ButterKnife. Its DebouncingOnClickListener ignores taps until a posted
     * "enable again" runs; a post dropped when an earlier test ended would leave taps off for good,
     * so they are turned back on first.
     */
    static void click(View view) {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
    }

    /** The user allows storage when the splash screen asks. */
    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Runs the main looper (and lets the chain's threads work) until the activity starts another. */
    static Intent waitForStart(Activity from, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }
}
