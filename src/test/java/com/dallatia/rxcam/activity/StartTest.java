/*
 * Drives the app's launch under Robolectric: it grants the storage, audio and camera permissions,
 * builds StartupActivity, waits in real time until the splash starts MainActivity, then builds
 * MainActivity from the captured intent. Before each test the ShadowMobileAPI state and the static
 * Intents start flags are cleared. The tests then read which MainActivity fragment is visible.
 * They cover three paths: a saved device loaded and logged in at launch, a splash left with Home
 * and resumed, and every side-menu entry followed by the back-press exit dialog.
 */
package com.dallatia.rxcam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.Intents;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.stub.ShadowMobileAPI;
import com.dallatia.rxcam.util.AppUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The start from the launcher, and MainActivity's side menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    private Application app;

    @Before
    public void setUp() {
        // Reset before any activity is built, so each test starts from the shadow's initial state.
        ShadowMobileAPI.reset();
        app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // as on a phone: the app keeps its folders there
        // These flags are static, so they keep values from earlier tests in the same JVM unless
        // cleared here.
        Intents.isStartInit = false; // a new process
        Intents.isInitLib = false;
    }

    /** Launches StartupActivity with its permissions granted and runs it until it opens MainActivity. */
    private MainActivity start() throws Exception {
        return start(false);
    }

    /**
     * With homeAtOnce, the splash goes through pause, stop, restart, start and resume right after
     * setup, before its timer can fire.
     */
    private MainActivity start(boolean homeAtOnce) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        ActivityController<StartupActivity> splash = Robolectric.buildActivity(StartupActivity.class).setup();
        if (homeAtOnce) { // Home before the splash timer ends, then back to the app
            splash.pause().stop().restart().start().resume();
        }
        Intent next = null;
        // Polls at most 150 times at 100 ms, about 15 seconds. Each pass idles the main looper so
        // posted work can run, then takes the next started-activity intent, which Robolectric
        // consumes on reading.
        for (int i = 0; i < 150 && next == null; i++) { // the splash timer runs in real time
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("StartupActivity opened nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the captured intent, so it receives whatever extras the
        // splash put on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    private void idle() {
        // Advances the main looper's clock by 600 ms, running the delayed tasks that fall due in
        // that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private boolean shown(MainActivity main, int menu) {
        // Fragments are looked up by a tag equal to String.valueOf(menu drawable id). A fragment
        // that exists but is not visible counts as not shown.
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(menu));
        return fragment != null && fragment.isVisible();
    }

    @Test
    public void launcherOpensLiveAndLogsInTheSavedDevice() throws Exception {
        AppUtil.startInit(app); // an earlier run made the database
        // startInit sets this flag, so it is cleared again to make the launch below do its own
        // start.
        Intents.isStartInit = false;
        DevicesManager.getInstance(app).insertDevices(new EyeHomeDevice[0]); // nothing loaded yet
        DBhelper.getInstance(app).insertEyeHomeDevice("StartDvr", "127.0.0.1", 9000, "", "admin", "123456", 4, 0, "", 0, "", 0);

        MainActivity main = start();

        assertTrue(shown(main, R.drawable.menu_live));
        EyeHomeDevice device = null;
        // Up to 100 passes of 100 ms each. The device is fetched again on every pass because it
        // may be absent until loading finishes.
        for (int i = 0; i < 100 && (device == null || !device.isLogined()); i++) { // loaded and logged in off the main thread
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            device = DevicesManager.getInstance(app).getEyeHomeDeviceByDevName("StartDvr");
        }
        assertTrue(device.isLogined());
        // 4 is the channel count passed to insertEyeHomeDevice above.
        assertEquals(4, device.getChannelNum());
    }

    @Test
    public void splashLeftBeforeItsTimerOpensLiveOnReturn() throws Exception {
        assertTrue(shown(start(true), R.drawable.menu_live));
    }

    @Test
    public void eachSideMenuEntryOpensItsScreenAndBackAsksToExit() throws Exception {
        MainActivity main = start();
        // menu_live comes last, so the back press below happens from the live screen.
        int[] menu = {R.drawable.menu_playback, R.drawable.menu_record, R.drawable.menu_image,
                R.drawable.menu_remote_settting, R.drawable.config_menu_alarm, R.drawable.config_menu_device,
                R.drawable.menu_help, R.drawable.menu_live};
        for (int entry : menu) {
            // The menu is reopened before every entry so each pick starts from an open menu.
            main.findViewById(R.id.undo).performClick(); // the head's menu button
            idle();
            // The entry is searched from the decor view, so views outside the content layout are
            // also found.
            main.getWindow().getDecorView().findViewById(entry).performClick();
            idle();
            // The drawable's resource name becomes the failure message, naming the entry that did
            // not show.
            assertTrue(main.getResources().getResourceEntryName(entry), shown(main, entry));
        }

        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // Passes only when the latest dialog is the material-design library Dialog and it is
        // showing.
        assertTrue(exit instanceof com.gc.materialdesign.views.Dialog && exit.isShowing());
    }
}
