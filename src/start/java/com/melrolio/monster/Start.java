/*
 * Robolectric run that drives the real launch path. It mounts shared storage, optionally copies an
 * expansion file given by -Dobb into the OBB dir, starts LogoActivity and steps the main looper
 * one second at a time. Any service the screen starts is created and given one start command, and
 * the screen's status texts are printed at each step. Once the screen starts another activity,
 * that activity is built as Monster and its engine state is printed.
 */
package com.melrolio.monster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the program in its host, Robolectric: the launcher screen, run for a while, then the
 * screen it opens. -Dobb=FILE puts FILE in place as the expansion file first.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // The host device: its shared storage is mounted, with an OBB dir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.addExternalDir("sdcard");
        String obb = System.getProperty("obb", "");
        if (!obb.isEmpty()) {
            // The name must match the one GameLifecycle.prepare builds, here for version 13 of
            // com.melrolio.monster.
            File target = new File(RuntimeEnvironment.getApplication().getObbDir(), "main.13.com.melrolio.monster.obb");
            target.getParentFile().mkdirs();
            Files.copy(new File(obb).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        ActivityController<LogoActivity> logo = Robolectric.buildActivity(LogoActivity.class).setup();
        // Focus is delivered by hand, so code that waits for onWindowFocusChanged runs.
        logo.windowFocusChanged(true);
        Intent next = null;
        // At most 20 steps of one simulated second each; the loop stops as soon as an activity
        // start is recorded.
        for (int second = 0; second < 20 && next == null; second++) {
            // The real 100 ms sleep gives background threads, such as the unzip thread, time to
            // post their results before the looper is idled.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent service = shadowOf(logo.get()).getNextStartedService();
            if (service != null) {
                System.out.println("started service: " + service.getComponent().getClassName());
                // Robolectric only records service starts, so the recorded service is built and
                // started here with start id 1.
                Robolectric.buildService(com.melrolio.xapk.google.XAPKService.class, service).create().startCommand(0, 1);
            }
            print(logo.get());
            next = shadowOf(logo.get()).getNextStartedActivity();
        }
        // If no activity starts within 20 steps, the run ends without failing.
        if (next == null) {
            System.out.println("the launcher stays on its screen");
            return;
        }
        System.out.println("started activity: " + next.getComponent().getClassName());
        Monster monster = Robolectric.buildActivity(Monster.class, next).setup().get();
        // Runs the work the game screen posted during setup before its state is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("game screen: " + monster.getClass().getName() + ", layer attached: "
                + (Monster.gameFramework.getLayer() != null) + ", engine: "
                + com.melrolio.gameframework.GameFramework.getState());
    }

    private static void print(Activity activity) {
        // Both views must exist in the current layout, or getText throws NullPointerException.
        TextView status = activity.findViewById(R.id.statusText);
        TextView progress = activity.findViewById(R.id.progressText);
        System.out.println("screen shows: [" + status.getText() + "] [" + progress.getText() + "]");
    }
}
