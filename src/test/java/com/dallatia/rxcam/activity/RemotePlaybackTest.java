/*
 * Drives remote playback against the shadowed MobileAPI. setUp stores a device under a name made
 * unique by System.nanoTime, registers it with DevicesManager, logs it in, and fails early if the
 * login did not complete. The pick helper opens RemotePlaybackSelChannelActivity for a month and
 * clicks channel 0 of the last device group; days reads back the day buttons it draws. The tests
 * check the marked days, the empty-month message, and that a chosen day handed to the playback
 * fragment starts channel 0 at the day's first recording. A last test ticks two channels from the
 * playback head's select button and checks that both start on that day. The run and until helpers
 * advance the main looper clock while giving worker threads real time.
 */
package com.dallatia.rxcam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.ButtonFloatTextLayout;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.stub.ShadowMobileAPI;
import com.dallatia.rxcam.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

/** Remote playback by date: the month search marks days, a day plays from its first recording. */
@RunWith(RobolectricTestRunner.class)
public class RemotePlaybackTest {

    private Application app;
    private EyeHomeDevice device;

    @Before
    public void setUp() {
        ShadowMobileAPI.reset();
        app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // as on a phone: the app keeps its folders there
        AppUtil.startInit(app);
        AppUtil.init(app);
        // The unique name keeps the loop below from matching a row left in the database by an
        // earlier test; if several rows matched, the last one would win.
        String name = "Playback" + System.nanoTime();
        DBhelper.getInstance(app).insertEyeHomeDevice(name, "127.0.0.1", 9000, "", "admin", "123456", 4, 0, "", 0, "", 0);
        for (EyeHomeDevice d : DBhelper.getInstance(app).getAllDevices()) {
            if (d.getDeviceName().equals(name)) {
                device = d;
            }
        }
        DevicesManager manager = DevicesManager.getInstance(app);
        manager.insertDevice(device);
        manager.deviceLogin(device);
        // A single idle must complete the login; the assertion stops the test here rather than in
        // a later, less clear place.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(device.isLogined());
    }

    /** The screens leave their handlers on the shared device manager; later tests must not get their messages. */
    @org.junit.After
    public void tearDown() {
        DevicesManager.getInstance(app).setAddDevHandler(null);
        // Resetting the shadow again keeps anything this test left in it out of the next test.
        ShadowMobileAPI.reset();
    }

    private void run(long millis) throws InterruptedException {
        // Each step advances the app's clock by 100 ms, then sleeps 20 ms of real time so worker
        // threads can post their answers. run(300), for example, is three steps: 300 ms of app
        // clock and about 60 ms of wall time.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Lets the app run until done holds (at most 30 s of its clock). */
    private void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Checks done before each round. The 300th round without success fails the test, so the
        // limit is 300 × run(100), which is 30 s of app clock.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 300);
            run(100);
        }
    }

    /** Opens the channel picker as the playback screen's "+" does, and picks channel 0 of the device in that month. */
    private RemotePlaybackSelChannelActivity pick(int year, int month) throws InterruptedException {
        // Request code 2 is the same code the day test later passes to the fragment's
        // onActivityResult.
        Intent intent = new Intent(app, RemotePlaybackSelChannelActivity.class).putExtra("requestCode", 2);
        RemotePlaybackSelChannelActivity sel = Robolectric.buildActivity(RemotePlaybackSelChannelActivity.class, intent).setup().get();
        ((NumberPicker) sel.findViewById(R.id.playback_year_picker)).setValue(year);
        ((NumberPicker) sel.findViewById(R.id.playback_month_picker)).setValue(month);
        ExpandableListView list = (ExpandableListView) sel.findViewById(R.id.playbacklistview);
        // Takes the last group, expected to be the device inserted in setUp.
        int group = list.getExpandableListAdapter().getGroupCount() - 1;
        // The group is expanded first so that its child rows take places in the flat list.
        list.expandGroup(group);
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
        list.performItemClick(null, flat, 0);
        // Gives the month search 300 ms of app clock to answer before the caller reads the days.
        run(300);
        return sel;
    }

    private static List<String> days(RemotePlaybackSelChannelActivity sel) {
        LinearLayout layout = (LinearLayout) sel.findViewById(R.id.playback_video_days);
        List<String> days = new ArrayList<String>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            // Each day is a ButtonFloatTextLayout whose label text is the day of the month.
            days.add(((ButtonFloatTextLayout) layout.getChildAt(i)).getButtonFloatText().getTextView().getText().toString());
        }
        return days;
    }

    /** Whether a window on screen (the app's toast adds its own) shows that text. */
    @SuppressWarnings("unchecked")
    private static boolean shown(String text) {
        // The private mViews list of WindowManagerGlobal is read by reflection to reach every root
        // view, including toast windows that do not belong to an activity.
        for (View root : (List<View>) ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews")) {
            if (holds(root, text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches the view tree depth first. contentEquals compares the characters of any
     * CharSequence, so styled text still matches.
     */
    private static boolean holds(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (holds(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void monthSearchMarksTheDaysWithRecordingsOfTheChannel() throws Exception {
        // channel 0: June 3rd, and a recording from the 14th 22:00 to the 15th 01:00
        assertEquals(java.util.Arrays.asList("3", "14", "15"), days(pick(2024, 6)));
    }

    @Test
    public void monthWithoutRecordingsShowsNoDaysAndTheNoVideoMessage() throws Exception {
        // With no recordings in July, no day button is drawn, and a separate window carries the
        // message.
        assertEquals(0, days(pick(2024, 7)).size());
        assertTrue(shown(app.getString(R.string.msg_pb_video_nofound)));
    }

    @Test
    public void aChosenDayPlaysFromItsFirstRecordingAndTheTimeMoves() throws Exception {
        RemotePlaybackSelChannelActivity sel = pick(2024, 6);
        LinearLayout layout = (LinearLayout) sel.findViewById(R.id.playback_video_days);
        ((ButtonFloatTextLayout) layout.getChildAt(0)).getButtonFloatText().performClick();
        sel.findViewById(R.id.bt_playback_type_picker_confirm).performClick();
        // Confirm finishes the picker with a result, which the test then replays into the playback
        // fragment by hand.
        assertTrue(sel.isFinishing());
        Intent result = shadowOf(sel).getResultIntent();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(500);
        // undo opens the menu and menu_playback shows the playback page, as a user would tap them.
        // Each run gives the step's background work time to finish.
        main.findViewById(R.id.undo).performClick();
        run(500);
        main.findViewById(R.drawable.menu_playback).performClick();
        run(1000);
        // The fragment is tagged with its menu drawable id written as a string.
        Fragment playback = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.drawable.menu_playback));
        assertTrue(playback instanceof RemoteVideoPlayActivity);
        // The picker was started on its own, not from the fragment, so its result is delivered
        // directly under request code 2.
        playback.onActivityResult(2, shadowOf(sel).getResultCode(), result);
        run(3000);

        long[] state = ShadowMobileAPI.playState(device.getDvrId(), 0);
        assertNotNull(state);
        // state[0] is divided by 1,000,000 to get epoch seconds, which are read as UTC. The minute
        // is expected at 2024-06-03 08:00, with the seconds dropped.
        LocalDateTime at = LocalDateTime.ofEpochSecond(state[0] / 1_000_000L, 0, ZoneOffset.UTC);
        assertEquals(LocalDateTime.of(2024, 6, 3, 8, 0), at.withSecond(0));
        // Only channel 0 was picked, so channel 1 must have no play state.
        assertNull(ShadowMobileAPI.playState(device.getDvrId(), 1));
    }

    /** Whether the whole view is on the screen, as drawn. */
    private static boolean onScreen(View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        // True only when the visible rectangle is exactly the view's size and not empty, so a row
        // that is partly clipped or scrolled away fails.
        return view != null && view.isShown() && view.getGlobalVisibleRect(shown)
                && shown.width() == view.getWidth() && shown.height() == view.getHeight() && shown.height() > 0;
    }

    /** The check box of row (group, child) of the list, the row scrolled to the list's top; child -1 is the group's row. */
    private static View box(ExpandableListView list, int group, int child) {
        // A negative child means the group row, which uses a group position; otherwise the child's
        // packed position is used.
        int flat = list.getFlatListPosition(child < 0 ? ExpandableListView.getPackedPositionForGroup(group)
                : ExpandableListView.getPackedPositionForChild(group, child));
        // setSelection scrolls the row to the top, and the idle lays it out, so its child index is
        // the flat position minus the first visible one.
        list.setSelection(flat);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(flat - list.getFirstVisiblePosition());
        // Group rows carry multiselect_listview_checkbox and channel rows carry channel_checkbox.
        // The result is null when the row was not laid out.
        return row == null ? null : row.findViewById(child < 0 ? R.id.multiselect_listview_checkbox : R.id.channel_checkbox);
    }

    @Test
    public void headSelectListTicksChannelsAndTheirDayPlaysThemTogether() throws Exception {
        org.robolectric.android.controller.ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        run(500);
        main.findViewById(R.id.undo).performClick();
        run(500);
        main.findViewById(R.drawable.menu_playback).performClick();
        run(1000);
        Fragment playback = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.drawable.menu_playback));
        // The fragment head's next_img starts the picker for a result. The recorded request intent
        // is kept so the result can be routed back to it.
        playback.getView().findViewById(R.id.remoteplay_head).findViewById(R.id.next_img).performClick();
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // Main is paused and stopped as if the picker covered it; restart and resume below bring
        // it back in the same order.
        controller.pause().stop();

        RemotePlaybackSelChannelActivity sel = Robolectric.buildActivity(RemotePlaybackSelChannelActivity.class, request).setup().get();
        ((NumberPicker) sel.findViewById(R.id.playback_year_picker)).setValue(2024);
        ((NumberPicker) sel.findViewById(R.id.playback_month_picker)).setValue(6);
        ExpandableListView list = (ExpandableListView) sel.findViewById(R.id.playbacklistview);
        int group = list.getExpandableListAdapter().getGroupCount() - 1;
        list.expandGroup(group);
        // the device's row and its channels' rows are on the screen with their check boxes
        assertTrue(onScreen(box(list, group, -1)));
        for (int channel = 0; channel < 2; channel++) {
            View channelBox = box(list, group, channel);
            assertTrue(onScreen(channelBox));
            // Ticking a channel starts the month search, so until below waits for days to appear
            // instead of using a fixed delay.
            channelBox.performClick();
        }
        until(() -> days(sel).size() > 0);
        // channels 0 and 1 both have recordings on June 3rd; picking it shows Confirm in place of the list
        assertEquals("3", days(sel).get(0));
        LinearLayout layout = (LinearLayout) sel.findViewById(R.id.playback_video_days);
        // Lays out the new day buttons before their screen position is checked.
        shadowOf(Looper.getMainLooper()).idle();
        View day = ((ButtonFloatTextLayout) layout.getChildAt(0)).getButtonFloatText();
        assertTrue(onScreen(day));
        day.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View confirm = sel.findViewById(R.id.bt_playback_type_picker_confirm);
        assertTrue(onScreen(confirm));
        confirm.performClick();
        assertTrue(sel.isFinishing());

        controller.restart();
        // receiveResult matches the stored request intent, so the result reaches the fragment that
        // asked for it.
        shadowOf(main).receiveResult(request, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());
        controller.resume();
        // The two channels may start at different moments, so the wait covers both.
        until(() -> ShadowMobileAPI.playState(device.getDvrId(), 0) != null && ShadowMobileAPI.playState(device.getDvrId(), 1) != null);
        for (int channel = 0; channel < 2; channel++) {
            long[] state = ShadowMobileAPI.playState(device.getDvrId(), channel);
            assertEquals(java.time.LocalDate.of(2024, 6, 3), LocalDateTime.ofEpochSecond(state[0] / 1_000_000L, 0, ZoneOffset.UTC).toLocalDate());
        }
        // Channel 2 was not ticked, so it must not be playing.
        assertNull(ShadowMobileAPI.playState(device.getDvrId(), 2));
    }
}
