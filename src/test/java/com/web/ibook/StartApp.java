package com.web.ibook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.novel.qingyan.purchase.R;
import com.web.ibook.common.api.ApiConstants;

import ibook.server.ReplacementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app the way its host here (Robolectric) does: the replacement server on a loopback
 * port as the app's server, the launcher activity from the manifest, the intro run out, then the
 * home screen it opens, each of its three tabs. Every screen is written to target/screens/*.png.
 * <p>
 * Run: {@code mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private final File screens = new File("target/screens");

    @Test
    public void start() throws Exception {
        ReplacementServer server = ReplacementServer.start(0);
        try {
            ApiConstants.setServer(server.url());
            Application app = RuntimeEnvironment.getApplication();

            // the launcher's intent: MAIN/LAUNCHER of the app's package
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertNotNull("no launcher activity in the manifest", launch);
            Activity splash = start(launch).get();
            settle(Duration.ofMillis(300));
            save(splash, "1_splash");

            // the intro plays out (at most 5 s), then the app opens its home screen
            settle(Duration.ofSeconds(6));
            Intent next = shadowOf(app).getNextStartedActivity();
            assertNotNull("the splash screen opened nothing", next);
            Activity main = start(next).get();
            settle(Duration.ofSeconds(2));

            ViewPager pager = main.findViewById(R.id.view_pager);
            assertEquals(3, pager.getAdapter().getCount());
            String[] tabs = {"shelf", "city", "mine"};
            for (int i = 0; i < tabs.length; i++) {
                pager.setCurrentItem(i, false);
                settle(Duration.ofSeconds(2));
                save(main, "2_main_tab" + i + "_" + tabs[i]);
            }
        } finally {
            server.stop();
        }
    }

    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Runs the main looper for the given time, waiting for the app's server calls on the way. */
    private static void settle(Duration time) throws InterruptedException {
        for (long t = 0; t < time.toMillis(); t += 100) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        screens.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("StartApp: " + new File(screens, name + ".png"));
    }
}
