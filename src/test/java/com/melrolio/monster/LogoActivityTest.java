/*
 * Exercises LogoActivity, the start screen that looks for the OBB expansion file, unpacks it or
 * asks XAPKService to download it, and then starts Monster. Each test begins with mounted storage
 * and no OBB, writes a fake OBB of the required byte length when it needs one, starts the activity
 * with window focus, and reads the status and progress TextViews or the ExpansionStatusListener
 * callbacks. Unpacking and its reports arrive asynchronously, so tests poll by sleeping and idling
 * the main looper until the expected state or a retry limit. tearDown destroys any live activity
 * so the next test starts clean.
 */
package com.melrolio.monster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.melrolio.gameframework.ExpansionStatusListener;
import com.melrolio.gameframework.GameLifecycle;
import com.melrolio.xapk.google.XAPKReceiver;
import com.melrolio.xapk.google.XAPKService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LogoActivityTest {
    /**
     * The exact byte length the activity accepts for the expansion file; one byte short is
     * reported as damaged, so writeObb pads every fake file to this length.
     */
    static final long OBB_SIZE = 40033727L;
    /**
     * Controller of the most recently started activity, used by status(), progress() and tearDown.
     */
    private ActivityController<LogoActivity> controller;

    /** The host device: shared storage mounted, with an OBB dir (kept across tests) and no expansion file. */
    static void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // getObbDir is null until an external dir is registered, so one is added only once and
        // then kept across tests.
        if (RuntimeEnvironment.getApplication().getObbDir() == null) {
            ShadowEnvironment.addExternalDir("sdcard");
        }
        // Removes any OBB a previous test wrote, so each test starts with none.
        new File(RuntimeEnvironment.getApplication().getObbDir(), "main.13.com.melrolio.monster.obb").delete();
    }

    @Before
    public void setUp() {
        mountStorage();
    }

    @After
    public void tearDown() {
        // Some tests destroy the activity themselves between starts; destroying it twice is
        // avoided here.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.destroy();
        }
    }

    /** Writes main.13.<package>.obb: a zip with the given entries, padded in front to the given size. */
    static File writeObb(long size, String... names) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The zip is built in memory, and each entry's content is its own name, so the unpacked
        // "b.txt" must read "b.txt".
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        File obb = new File(RuntimeEnvironment.getApplication().getObbDir(), "main.13.com.melrolio.monster.obb");
        obb.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(obb, "rw")) {
            // Setting the length to size minus the zip length and writing the zip at that offset
            // makes the file exactly size bytes, a zero-filled prefix followed by the zip; a
            // 200-byte zip with OBB_SIZE would start at 40033527.
            file.setLength(size - bytes.size());
            file.seek(size - bytes.size());
            file.write(bytes.toByteArray());
        }
        return obb;
    }

    private LogoActivity start() {
        controller = Robolectric.buildActivity(LogoActivity.class).setup();
        // Window focus is delivered after setup so the activity sees the same focus gain as on a
        // device.
        controller.windowFocusChanged(true);
        return controller.get();
    }

    private String status() {
        return ((TextView) controller.get().findViewById(R.id.statusText)).getText().toString();
    }

    private String progress() {
        return ((TextView) controller.get().findViewById(R.id.progressText)).getText().toString();
    }

    @Test
    public void expansionFileIsUnzippedThenMonsterStarts() throws Exception {
        writeObb(OBB_SIZE, "data/a.txt", "b.txt");
        final List<String> statuses = new ArrayList<>();
        ExpansionStatusListener recorder = (status, data) -> statuses.add(status + " " + data);
        GameLifecycle.addListener(recorder);
        try {
            LogoActivity activity = start();
            // Polls at most 100 times at 20 ms, about two seconds, until READY has been reported.
            for (int i = 0; i < 100 && !statuses.contains("READY null"); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Two entries give one UNZIPING report per entry as the fraction done, 0.5 then 1.0,
            // then READY with null data.
            assertEquals(List.of("UNZIPING 0.5", "UNZIPING 1.0", "READY null"), statuses);
            assertEquals("b.txt", new String(Files.readAllBytes(new File(GameLifecycle.getExpansionDir(), "b.txt").toPath())));
            assertTrue(new File(GameLifecycle.getExpansionDir(), "data/a.txt").isFile());
            // READY does not start Monster at once; the start comes only after the clock is moved
            // forward below.
            assertNull(shadowOf(activity).getNextStartedActivity());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertTrue(activity.isFinishing());
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(Monster.class.getName(), next.getComponent().getClassName());
        } finally {
            GameLifecycle.removeListener(recorder);
        }
    }

    @Test
    public void unzipProgressShowsInStatusText() throws Exception {
        writeObb(OBB_SIZE, "a.txt", "b.txt");
        LogoActivity activity = start();
        // The listener is called directly; the fraction "0.5" is shown as the percentage 50%.
        activity.onExpansionStatus(com.melrolio.gameframework.ExpansionStatus.UNZIPING, "0.5");
        assertEquals("Unpacking resources 50%", status());
    }

    @Test
    public void missingExpansionFileIsRequestedAndRefusedByTheLicenceCheck() {
        LogoActivity activity = start();
        // With no OBB the activity starts XAPKService to fetch it.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(XAPKService.class.getName(), service.getComponent().getClassName());

        // 125000 ms remaining is shown as 2:05, and 20 MiB of 40 MiB as 20.0MB / 40.0MB (50%).
        DownloaderClientMarshaller.reportProgress(new DownloadProgressInfo(40 * 1048576L, 20 * 1048576L, 125000, 122.88f));
        assertEquals("120 KB/s, 2:05 left", status());
        assertEquals("20.0MB / 40.0MB (50%)", progress());

        // Running the service's start command ends in the licence refusal here, which replaces the
        // status text and empties the progress text.
        Robolectric.buildService(XAPKService.class, service).create().startCommand(0, 1);
        assertEquals("Download failed because you may not have purchased this app", status());
        assertEquals("", progress());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After the refusal the activity stays open even ten seconds later, unlike the success
        // paths.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aCompletedDownloadIsUnpackedThenMonsterStarts() throws Exception {
        LogoActivity activity = start();
        // Clears kills recorded earlier so the final check sees only a kill made during this test.
        ShadowProcess.clearKilledProcesses();
        // The OBB is written only after start, so the activity first found none; the completed
        // state makes it look again and unpack.
        writeObb(OBB_SIZE, "a.txt");
        DownloaderClientMarshaller.reportState(IDownloaderClient.STATE_COMPLETED);
        // Each round moves the clock a second so the delayed start of Monster can run once the
        // unpack finishes.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(new File(GameLifecycle.getExpansionDir(), "a.txt").isFile());
        assertEquals(Monster.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A completed download ends without killing the process, unlike the back button.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void unmountedStorageWrongSizeAndBrokenZipShowTheirTexts() throws Exception {
        // With storage removed the activity shows the mount message instead of checking for the
        // file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        start();
        assertEquals("Storage is not available. Please mount the SD card.", status());
        controller.destroy();

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // One byte short fails the size check before any unzip is tried.
        writeObb(OBB_SIZE - 1, "a.txt");
        start();
        assertEquals("The resource file is damaged. Please download it again.", status());
        controller.destroy();

        File obb = writeObb(OBB_SIZE, "a.txt");
        // Truncating by 30 bytes and growing back keeps the exact length but zeroes the last 30
        // bytes, where a zip keeps its end-of-central-directory record, so the size check passes
        // and unpacking fails.
        try (RandomAccessFile file = new RandomAccessFile(obb, "rw")) {
            file.setLength(OBB_SIZE - 30);
            file.setLength(OBB_SIZE);
        }
        start();
        // The failure is reported asynchronously, so the status text is polled.
        for (int i = 0; i < 100 && !status().equals("Unpacking the resources failed."); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Unpacking the resources failed.", status());
    }

    @Test
    public void backEndsTheApp() {
        LogoActivity activity = start();
        ShadowProcess.clearKilledProcesses();
        // Back finishes the activity and also kills the process.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void receiverStartsTheDownloadServiceOnlyWhenRequired() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // With no OBB present the receiver starts the download service.
        new XAPKReceiver().onReceive(app, new Intent("alarm"));
        assertEquals(XAPKService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        writeObb(OBB_SIZE, "a.txt");
        // Once the OBB exists the receiver starts nothing.
        new XAPKReceiver().onReceive(app, new Intent("alarm"));
        assertNull(shadowOf(app).getNextStartedService());

        XAPKService service = Robolectric.buildService(XAPKService.class).get();
        // The service names XAPKReceiver as the receiver for its alarm.
        assertEquals(XAPKReceiver.class.getName(), service.getAlarmReceiverClassName());
    }
}
