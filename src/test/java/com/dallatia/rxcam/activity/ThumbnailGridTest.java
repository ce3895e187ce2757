/*
 * Drives the playback screen to the thumbnail grid and checks what the grid shows and what it
 * returns. setUp logs a device in through DBhelper and DevicesManager, and each test opens
 * ThumbnailGridActivity through open(), which records the controller so tearDown can pause, stop
 * and destroy every opened screen in order. Time moves only when a helper steps the main looper:
 * run() advances it in 100 ms slices, and waitForPictures() keeps stepping until pictures() finds
 * enough cells drawing their own thumbnail files. Results are read from the activity's result
 * intent and, through ReflectionHelpers, from private fields and from its handler.
 */
package com.dallatia.rxcam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.ButtonFloatTextLayout;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.stub.ShadowMobileAPI;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.ThumbnailInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/** Playback by thumbnails: the playback head's thumbnail button opens the grid of a day's alarm recordings. */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailGridTest {

    private Application app;
    private EyeHomeDevice device;

    @Before
    public void setUp() {
        // Reset runs before AppUtil initialisation and before the login, so neither sees
        // ShadowMobileAPI as an earlier test left it.
        ShadowMobileAPI.reset();
        app = RuntimeEnvironment.getApplication();
        // Set before AppUtil.startInit and init, so both see mounted storage.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        AppUtil.startInit(app);
        AppUtil.init(app);
        // System.nanoTime makes the name unique, so login's lookup by name finds this test's row
        // even if rows from earlier tests remain in the database.
        device = login("Thumbs" + System.nanoTime(), 9000, "123456");
    }

    /**
     * Saves the device, takes the saved row back by name, registers and logs it in through
     * DevicesManager, then idles the main looper so the login is processed before isLogined is
     * checked; a failed login fails the calling test at once.
     */
    private EyeHomeDevice login(String name, int port, String password) {
        DBhelper.getInstance(app).insertEyeHomeDevice(name, "127.0.0.1", port, "", "admin", password, 4, 0, "", 0, "", 0);
        EyeHomeDevice device = null;
        // There is no break, so if several rows shared the name the last one read would win; the
        // unique names prevent that.
        for (EyeHomeDevice d : DBhelper.getInstance(app).getAllDevices()) {
            if (d.getDeviceName().equals(name)) {
                device = d;
            }
        }
        DevicesManager manager = DevicesManager.getInstance(app);
        manager.insertDevice(device);
        manager.deviceLogin(device);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(device.isLogined());
        return device;
    }

    @After
    public void tearDown() {
        // a screen left open would go on hearing the device (one grid at a time, as on a phone)
        for (ActivityController<?> screen : opened) {
            // Closed in the order they were opened, each taken through pause and stop before
            // destroy.
            screen.pause().stop().destroy();
        }
        // DevicesManager is reached through getInstance, so a handler left on it would still be
        // set for the next test; null clears it.
        DevicesManager.getInstance(app).setAddDevHandler(null);
        ShadowMobileAPI.reset();
    }

    /**
     * Filled by open() and, in the first test, by the main screen; read only by tearDown.
     */
    private final java.util.List<ActivityController<?>> opened = new ArrayList<>();

    private ThumbnailGridActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume with the given intent, so
        // its extras are read as on a normal launch.
        ActivityController<ThumbnailGridActivity> controller = Robolectric.buildActivity(ThumbnailGridActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Advances the looper clock in 100 ms steps, rounding up: run(250) steps at t = 0, 100 and
     * 200, giving 300 ms of looper time and about 60 ms of real sleep. The sleep gives work
     * outside the main looper real time to post its results between steps.
     */
    private void run(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The cells of the grid that show the picture of their own thumbnail file. */
    private static int pictures(View view) {
        // A grid cell is judged on its own, and its children are not searched.
        if (view.getId() == R.id.grid_item) {
            Drawable shown = ((ImageView) view).getDrawable();
            // Counts 1 only when the tag is the path of an existing file and the shown bitmap was
            // decoded from that same path, as Robolectric's bitmap shadow records; a placeholder
            // drawable, a missing file or another file's picture all count 0.
            return shown instanceof BitmapDrawable && view.getTag() instanceof String && new File((String) view.getTag()).isFile()
                    && view.getTag().equals(shadowOf(((BitmapDrawable) shown).getBitmap()).getCreatedFromPath()) ? 1 : 0;
        }
        int n = 0;
        // The instanceof check in the loop condition makes a plain View return 0.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += pictures(((ViewGroup) view).getChildAt(i));
        }
        return n;
    }

    @Test
    public void thumbnailButtonOpensTheDaysAlarmThumbnailsAndATapReturnsItsTime() throws Exception {
        // channel 2 of the dvr on June 20th: alarm recordings at 06:30 and 14:10
        Intent pickIntent = new Intent(app, RemotePlaybackSelChannelActivity.class).putExtra("requestCode", 2);
        // The same 2 is given as the request code when this picker's result is handed to the
        // playback fragment below.
        RemotePlaybackSelChannelActivity sel = Robolectric.buildActivity(RemotePlaybackSelChannelActivity.class, pickIntent).setup().get();
        ((NumberPicker) sel.findViewById(R.id.playback_year_picker)).setValue(2024);
        ((NumberPicker) sel.findViewById(R.id.playback_month_picker)).setValue(6);
        ExpandableListView list = (ExpandableListView) sel.findViewById(R.id.playbacklistview);
        // The last group is expanded and its child at index 2 is clicked; getFlatListPosition
        // turns the packed group-and-child position into the list row that performItemClick needs.
        int group = list.getExpandableListAdapter().getGroupCount() - 1;
        list.expandGroup(group);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 2)), 0);
        // Three 100 ms steps let the month's recording days arrive; exactly one day button is
        // expected.
        run(300);
        LinearLayout days = (LinearLayout) sel.findViewById(R.id.playback_video_days);
        assertEquals(1, days.getChildCount());
        ((ButtonFloatTextLayout) days.getChildAt(0)).getButtonFloatText().performClick();
        sel.findViewById(R.id.bt_playback_type_picker_confirm).performClick();

        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        // Recorded so tearDown also closes the main screen.
        opened.add(mainScreen);
        MainActivity main = mainScreen.get();
        run(500);
        main.findViewById(R.id.undo).performClick();
        run(500);
        // The menu view's id is a drawable resource id, and the fragment it shows is tagged with
        // that same id as a string.
        main.findViewById(R.drawable.menu_playback).performClick();
        run(1000);
        Fragment playback = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.drawable.menu_playback));
        // The picker was not started from the fragment, so its result is delivered by hand with
        // the picker's own result code and intent.
        playback.onActivityResult(2, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
        run(3000);

        // a double tap shows the playing window alone; the head then offers its device's thumbnails
        View windows = ReflectionHelpers.getField(playback, "mLiveViewPager");
        // Called reflectively with the argument 0 in place of the double-tap gesture.
        ReflectionHelpers.callInstanceMethod(windows, "switchScaledToFull", ReflectionHelpers.ClassParameter.from(int.class, 0));
        run(300);
        View thumbButton = playback.getView().findViewById(R.id.recordtype_img);
        assertEquals(View.VISIBLE, thumbButton.getVisibility());
        thumbButton.performClick();
        // The grid was started for a result from the main screen; that intent, extras included, is
        // reused to open the grid.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ThumbnailGridActivity.class.getName(), intent.getComponent().getClassName());

        ThumbnailGridActivity grid = open(intent);
        GridView gridView = (GridView) grid.findViewById(R.id.snapshot_gridview);
        // the device sends the thumbnails one after another; each cell shows its picture
        waitForPictures(gridView, 2);
        // The entries are in start-hour order, 06:30 then 14:10.
        ArrayList<ThumbnailInfo> shown = ReflectionHelpers.getField(grid, "newPicList");
        assertEquals(2, shown.size());
        assertEquals(6, shown.get(0).getStartHour());
        assertEquals(14, shown.get(1).getStartHour());
        for (ThumbnailInfo t : shown) {
            assertTrue(new File(t.getImagePath()).isFile());
        }
        assertEquals(2, gridView.getAdapter().getCount());

        // Position 1 is the 14:10 recording, so the result carries hour 14, minute 10 and day 20;
        // the tap also finishes the grid.
        gridView.performItemClick(null, 1, 1);
        assertTrue(grid.isFinishing());
        Intent back = shadowOf(grid).getResultIntent();
        assertNotNull(back);
        assertTrue(back.getBooleanExtra("isFromThumbnail", false));
        assertEquals(14, back.getIntExtra("starthour", -1));
        assertEquals(10, back.getIntExtra("startmin", -1));
        assertEquals(20, back.getIntExtra("day", -1));
    }

    private static void waitForPictures(GridView grid, int count) throws InterruptedException {
        // Fails after 300 rounds, each of 100 ms looper time and 50 ms real sleep, which is 30 s
        // of looper time.
        for (int i = 0; pictures(grid) < count; i++) {
            assertTrue("timed out", i < 300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** The grid of a device's channel 3 alarm thumbnails of June 20th 2024, as playback opens it. */
    private ThumbnailGridActivity openGrid(EyeHomeDevice of) {
        // Builds the launch intent directly instead of going through the playback screen: the
        // device's dvr id and name, channel 2, the day as separate year, month and day extras, and
        // request code 5.
        Intent intent = new Intent(app, ThumbnailGridActivity.class).putExtra("dvrid", of.getDvrId()).putExtra("channel", 2)
                .putExtra("devname", of.getDeviceName()).putExtra("year", 2024).putExtra("month", 6).putExtra("day", 20)
                .putExtra("requestCode", 5);
        return open(intent);
    }

    @Test
    public void aDayOrDeviceLoadedAnewDropsTheTickedThumbnailsAndHandsBackItsDevice() throws Exception {
        // the dvr as a wireless kit of the new kind: its thumbnails can be ticked for deletion
        device.getLoginRsp().setDevType((1381171973L << 32) | 34736384L);
        // Both values are changed on the login response after login and before openGrid; the type
        // is one 64-bit value made from two 32-bit halves, and controlBit2 keeps its bits and
        // gains 0x8.
        device.getLoginRsp().setControlBit2(device.getLoginRsp().getControlBit2() | 0x8);
        ThumbnailGridActivity grid = openGrid(device);
        GridView cells = grid.findViewById(R.id.snapshot_gridview);
        waitForPictures(cells, 2);
        // An extra 500 ms lets the download finish before a fresh cell is built.
        run(500);
        // a cell drawn after the download ended (scrolled into view) shows its picture too
        assertEquals(1, pictures(cells.getAdapter().getView(1, null, cells)));

        // Edit comes first, so the tap that follows ticks cell 0 instead of returning its time.
        grid.findViewById(R.id.next_text).performClick();
        cells.performItemClick(null, 0, 0);
        // The test keeps this same list object, so its later emptiness shows that it was cleared
        // in place.
        java.util.List<?> ticked = ReflectionHelpers.getField(grid, "mDeleteList");
        assertEquals(1, ticked.size());
        android.os.Handler handler = ReflectionHelpers.getField(grid, "mHandler");
        // This is the day the grid already shows, so even reloading an unchanged day must clear
        // the ticks.
        android.os.Message day = handler.obtainMessage(1147); // the calendar's day
        day.getData().putInt("year", 2024);
        day.getData().putInt("month", 6);
        day.getData().putInt("day", 20);
        handler.sendMessage(day);
        run(300);
        assertTrue(ticked.isEmpty());

        // the channel list's pick on another device: a thumbnail tapped then plays on that device
        EyeHomeDevice other = login("Thumbs other" + System.nanoTime(), 9000, "123456");
        android.os.Message channel = handler.obtainMessage(1148);
        channel.getData().putInt("dvrId", other.getDvrId());
        channel.getData().putInt("channel", 2);
        handler.sendMessage(channel);
        // Read before the looper runs the message, so the loop below watches the list object the
        // grid holds at this moment.
        java.util.List<?> shown = ReflectionHelpers.getField(grid, "newPicList");
        // Up to 100 rounds of run(100), each one 100 ms step plus 20 ms of sleep.
        for (int i = 0; shown.size() < 2; i++) {
            assertTrue("timed out", i < 100);
            run(100);
        }
        // Position 1 returns the other device's second thumbnail together with that device's name.
        cells.performItemClick(null, 1, 1);
        assertEquals(other.getDeviceName(), shadowOf(grid).getResultIntent().getStringExtra("devicename"));
    }

    @Test
    public void gridOpensForAWindowWithNoDeviceAndOffersEditForANewWirelessKit() throws Exception {
        // a window whose slot was cleared (no device, no channel): an empty grid whose wait dialog closes
        Intent none = new Intent(app, ThumbnailGridActivity.class).putExtra("dvrid", -1).putExtra("channel", -1).putExtra("devname", "");
        ThumbnailGridActivity empty = open(none);
        // 35 steps of 100 ms, 3.5 s of looper time, before the dialog is checked.
        run(3500);
        assertFalse(empty.waitDialog.isShowing());

        // a wireless kit of the new kind keeps its thumbnails on the device: the head offers Edit to delete them
        EyeHomeDevice kit = login("Thumbs kit" + System.nanoTime(), 9004, "kit4321");
        // Only the type is changed here, while controlBit2 keeps what the login set; Edit is
        // checked right after opening, without waiting for pictures.
        kit.getLoginRsp().setDevType((1381171973L << 32) | 34736384L);
        ThumbnailGridActivity grid = openGrid(kit);
        assertEquals(View.VISIBLE, grid.findViewById(R.id.next_text).getVisibility());
    }
}
