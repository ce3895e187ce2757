/*
 * Robolectric tests drive the app through its own screens: a device is stored and logged in
 * through the database and device-manager singletons, Live's channel picker is run by hand to put
 * the device on screen, and then Live's record or snapshot buttons are clicked. The test follows
 * the side menu, the device's row and the grid to the player or image viewer. Each activity a
 * click starts is read from the shadow's next started activity and built with Robolectric. The
 * fields main, live and controller are set by liveWith and then used by click and openGrid, so
 * liveWith must run first.
 */
package com.dallatia.rxcam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.db.ApplicationAttr;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.stub.ShadowMobileAPI;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.PlayVideoData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Local recordings and snapshots taken in Live, browsed the way a person does: menu page, device row, grid, item. */
@RunWith(RobolectricTestRunner.class)
public class LocalMediaTest {

    private Application app;
    /**
     * Owns MainActivity's lifecycle; it stays null in a test that never calls liveWith, which is
     * why tearDown checks it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private LiveActivity live;

    @Before
    public void setUp() {
        // Resets the API stub so that its state from an earlier test in the same process does not
        // leak into this one.
        ShadowMobileAPI.reset();
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the app fixes the card's path once a process (ApplicationAttr.SDCARDPATH); tests share one process
        ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Paths.get(ApplicationAttr.SDCARDPATH));
        // Storage state and directory are set before the app is initialised, so initialisation
        // already sees a mounted card.
        AppUtil.startInit(app);
        AppUtil.init(app);
        // Clears the stored Live preferences so that no earlier test's Live state carries over.
        app.getSharedPreferences("live", 0).edit().clear().commit();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // DevicesManager is a process-wide singleton, so handlers set by this test's activities
        // would otherwise outlive them into the next test.
        DevicesManager.getInstance(app).setAddDevHandler(null);
        DevicesManager.getInstance(app).setPlayHandler(null);
    }

    /** Saves and logs in a device, opens Live and picks the device's channels in the head's channel list. */
    private void liveWith(String name) {
        DBhelper.getInstance(app).insertEyeHomeDevice(name, "127.0.0.1", 9000, "", "admin", "123456", 4, 0, "", 0, "", 0);
        // The stored record is looked up again by name, so the manager gets the object the
        // database returns rather than the inserted values.
        for (EyeHomeDevice d : DBhelper.getInstance(app).getAllDevices()) {
            if (d.getDeviceName().equals(name)) {
                DevicesManager.getInstance(app).insertDevice(d);
                DevicesManager.getInstance(app).deviceLogin(d);
                waitFor(d::isLogined);
            }
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
        // Fragments are tagged with the string form of their menu drawable id, the same convention
        // openGrid relies on.
        live = (LiveActivity) main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.drawable.menu_live));
        live.getView().findViewById(R.id.live_head).findViewById(R.id.next_img).performClick();
        idle();
        // Clicking next only queues the picker intent on the shadow; pausing and stopping main
        // mirrors leaving it for the picker.
        Intent request = shadowOf(main).getNextStartedActivity();
        controller.pause().stop();
        ChannelSetActivity picker = Robolectric.buildActivity(ChannelSetActivity.class, request).setup().get();
        idle();
        ExpandableListView list = picker.findViewById(R.id.playbacklistview);
        View row = null;
        // Groups are selected one at a time until the device's name row is rendered; if no group
        // shows it, row stays null.
        for (int group = 0; row == null && group < list.getExpandableListAdapter().getGroupCount(); group++) {
            list.setSelectedGroup(group);
            idle();
            row = rowShowing(list, name);
        }
        row.findViewById(R.id.multiselect_listview_checkbox).performClick();
        picker.findViewById(R.id.select_btn).performClick();
        idle();
        // Restart, then result delivery, then resume reproduces the platform's order, in which the
        // result reaches the activity before it resumes.
        controller.restart();
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        controller.resume();
        // The private list of play windows is read by reflection; setup only counts as done once
        // the first window reports a successful play.
        List<PlayVideoData> windows = ReflectionHelpers.getField(live, "mPlayVideoDataList");
        waitFor(() -> windows.get(0).isPlaySuccessful());
    }

    /**
     * Depth-first search for a TextView whose text equals the given text, which then climbs
     * parents until it reaches the view that holds the checkbox; returns null when no view
     * matches.
     */
    private static View rowShowing(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View row = view;
            // findViewById also checks the view itself, so the climb stops at the first ancestor
            // that contains the checkbox.
            while (row.findViewById(R.id.multiselect_listview_checkbox) == null && row.getParent() instanceof View) {
                row = (View) row.getParent();
            }
            return row;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowShowing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void click(int id) {
        live.getView().findViewById(id).performClick();
        idle();
    }

    /** Side menu row -> its page -> the device's row: the grid activity that the row starts. */
    private Activity openGrid(int menu, int nameId, String name) {
        main.getWindow().getDecorView().findViewById(menu).performClick();
        idle();
        Fragment page = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(menu));
        AdapterView<?> rows = page.getView().findViewById(R.id.recordmainlistview);
        int position = 0;
        // Each row is built through the adapter's getView from position 0 upward until its name
        // text matches the device.
        while (!name.contentEquals(((TextView) rows.getAdapter().getView(position, null, rows)
                .findViewById(nameId)).getText())) {
            position++;
        }
        return next(clickItem(main, rows, position));
    }

    private static Intent clickItem(Activity activity, AdapterView<?> list, int position) {
        // The item view is freshly inflated by the adapter, so the click does not depend on what
        // the list has laid out.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        idle();
        // Returns the intent the click started, or null if it started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    private static Activity next(Intent intent) {
        try {
            // Builds whichever activity class the intent names; a class that cannot be loaded
            // becomes a test failure.
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs every task already due on the main looper without moving its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls with a 10000 ms real-time deadline. Each round moves the looper clock forward 100 ms
     * and sleeps 50 ms of real time so that background threads can progress. For example, a
     * condition that becomes true on the third check costs about 100 ms of real time and 200 ms of
     * looper time. The final idle flushes work posted by the round that passed.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    // ---- 19. local recordings ------------------------------------------------------------

    @Test
    public void clipRecordedInLivePlaysToItsEndInTheLocalPlayer() {
        liveWith("Local rec");
        click(R.id.liveplaysrecord);
        click(R.id.live_start_record_all_btn);
        // Waits until four recordings are listed for the device, the same count the grid must
        // show.
        waitFor(() -> DBhelper.getInstance(app).getRecordMediaInfos(app, "Local rec").size() == 4);
        // Two seconds of looper time give the clip its length; the duration check below accepts 1
        // to 9 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        click(R.id.live_stop_record_all_btn);
        Activity grid = openGrid(R.drawable.menu_record, R.id.record_info_name_text, "Local rec");
        assertEquals(RecordGridActivity.class, grid.getClass());
        AdapterView<?> clips = grid.findViewById(R.id.record_gridview);
        assertEquals(4, clips.getAdapter().getCount());
        RecordPlayActivity player = (RecordPlayActivity) next(clickItem(grid, clips, 0));
        idle();
        // the player opens the clip at once and shows its length, a second a recorded frame
        TextView duration = player.findViewById(R.id.localplay_duration_text);
        assertTrue(duration.getText().toString(), duration.getText().toString().matches("00:00:0[1-9]"));
        // it plays: the time moves on to the clip's end, where the player stops
        TextView time = player.findViewById(R.id.localplay_progresstime_text);
        TextView state = player.findViewById(R.id.localplay_state_text);
        android.widget.SeekBar bar = player.findViewById(R.id.localplayseekbar);
        String playing = app.getString(R.string.playing);
        assertEquals(playing, state.getText().toString());
        // Playback is over when the shown time equals the duration and the state text no longer
        // reads playing.
        waitFor(() -> duration.getText().toString().contentEquals(time.getText()) && !playing.contentEquals(state.getText()));
        assertEquals(bar.getMax(), bar.getProgress());
    }

    // ---- 20. snapshots -------------------------------------------------------------------

    @Test
    public void snapshotTakenInLiveIsShownAndSharedThroughTheFileProvider() {
        liveWith("Local snap");
        click(R.id.liveplaysnapshot);
        click(R.id.live_capture_all_btn);
        // Waits for four stored images, which makes "1/4" the expected position of the first one.
        waitFor(() -> DBhelper.getInstance(app).getImageMediaInfos(app, "Local snap").size() == 4);
        Activity grid = openGrid(R.drawable.menu_image, R.id.info_name_text, "Local snap");
        assertEquals(SnapShotGridActivity.class, grid.getClass());
        AdapterView<?> pictures = grid.findViewById(R.id.snapshot_gridview);
        assertEquals(4, pictures.getAdapter().getCount());
        Activity display = next(clickItem(grid, pictures, 0));
        assertEquals("1/4", ((TextView) display.findViewById(R.id.image_position_text)).getText().toString());
        display.findViewById(R.id.image_send_btn).performClick();
        idle();
        Intent chooser = shadowOf(display).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and the picture's URI is the stream
        // extra of that inner intent.
        Uri shared = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(shared);
        assertEquals("content", shared.getScheme());
        assertEquals("com.dallatia.cortexview.fileprovider", shared.getAuthority());

        // two pictures ticked in the grid's edit mode go out in one intent, each through the provider
        grid.findViewById(R.id.next_text).performClick();
        // With a null view, the two item clicks tick positions 0 and 1 without inflating rows.
        pictures.performItemClick(null, 0, 0);
        pictures.performItemClick(null, 1, 1);
        grid.findViewById(R.id.image_share).performClick();
        idle();
        List<Uri> both = shadowOf(grid).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
                .getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, both.size());
        for (Uri uri : both) {
            assertEquals("content", uri.getScheme());
        }
    }
}
