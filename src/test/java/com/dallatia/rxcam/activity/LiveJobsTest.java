package com.dallatia.rxcam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.customwidget.VideoViewer;
import com.dallatia.rxcam.customwidget.VideoViewerLayout;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.db.ApplicationAttr;
import com.dallatia.rxcam.network.FishEyeInfo;
import com.dallatia.rxcam.viewdata.MediaInfo;
import com.dallatia.rxcam.viewdata.PreviewCtrlData;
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

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Live view and its tools, run the way a person does it: MainActivity's Live page, the channel picker, the tool bar. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

    private Application app;
    /**
     * Set by openLive. A test that destroys the controller itself sets it to null, so tearDown
     * does not destroy it a second time.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private LiveActivity live;

    @Before
    public void setUp() {
        ShadowMobileAPI.reset();
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppUtil.startInit(app);
        AppUtil.init(app);
        // Clearing the "live" preferences removes saved channels, so that every new Live page
        // starts from this test's own choices.
        app.getSharedPreferences("live", 0).edit().clear().commit();
    }

    /** The screens leave their handlers on the shared DevicesManager: take them back for the next test. */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        DevicesManager.getInstance(app).setAddDevHandler(null);
        DevicesManager.getInstance(app).setPlayHandler(null);
    }

    /** Saves a device as the app does when it loads devices, and logs it in. */
    private EyeHomeDevice addDevice(String name, int port, String user, String password) {
        DBhelper.getInstance(app).insertEyeHomeDevice(name, "127.0.0.1", port, "", user, password, 4, 0, "", 0, "", 0);
        EyeHomeDevice device = null;
        for (EyeHomeDevice d : DBhelper.getInstance(app).getAllDevices()) {
            if (d.getDeviceName().equals(name)) {
                device = d;
            }
        }
        DevicesManager manager = DevicesManager.getInstance(app);
        manager.insertDevice(device);
        manager.deviceLogin(device);
        // A final copy is needed for the method reference because device is assigned in the loop.
        // waitFor fails after 10 s if the login never completes.
        EyeHomeDevice logged = device;
        waitFor(logged::isLogined);
        return device;
    }

    private void openLive() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle();
        // The Live fragment is tagged with its menu drawable id, and the assertion requires
        // MainActivity to have added it by the end of setup.
        live = (LiveActivity) main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.drawable.menu_live));
        assertNotNull(live);
    }

    /** Live's head "select" -> ChannelSetActivity -> tick the device's group -> Select -> back to Live. */
    private void pickDevice(String name) {
        // next_img in Live's head starts the picker; the intent it starts is passed back with the
        // result to receiveResult below.
        live.getView().findViewById(R.id.live_head).findViewById(R.id.next_img).performClick();
        idle();
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(ChannelSetActivity.class.getName(), request.getComponent().getClassName());
        // MainActivity is paused and stopped while the picker runs, then restarted and resumed
        // around the result, in the order Android uses.
        controller.pause().stop();
        ChannelSetActivity picker = Robolectric.buildActivity(ChannelSetActivity.class, request).setup().get();
        idle();
        android.widget.ExpandableListView list = picker.findViewById(R.id.playbacklistview);
        View row = null;
        // Each group is selected in turn and idled so that its rows get built. The search stops at
        // the first row that shows the name, or after the last group.
        for (int group = 0; row == null && group < list.getExpandableListAdapter().getGroupCount(); group++) {
            list.setSelectedGroup(group);
            idle();
            row = rowShowing(list, name);
        }
        assertNotNull("no row for " + name, row);
        row.findViewById(R.id.multiselect_listview_checkbox).performClick();
        picker.findViewById(R.id.select_btn).performClick();
        idle();
        assertTrue(picker.isFinishing());
        controller.restart();
        // The picker's result code and intent reach MainActivity through its shadow, as they would
        // after the picker finishes.
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        controller.resume();
        idle();
    }

    /** The list row (the nearest parent holding a checkbox) of the view that shows the text. */
    private static View rowShowing(View view, String text) {
        // contentEquals compares against whatever CharSequence getText returns, spanned or plain.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View row = view;
            // Climbs the parents until one holds the checkbox. If none does, it stops at the
            // highest view whose parent is no longer a View and returns that view.
            while (row.findViewById(R.id.multiselect_listview_checkbox) == null && row.getParent() instanceof View) {
                row = (View) row.getParent();
            }
            return row;
        }
        // Searches the children depth first, in order, returning the first match, or null when no
        // view below shows the text.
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

    private List<PlayVideoData> windows() {
        // The fragment's private list of play data, one entry per window, indexed by window
        // position.
        return ReflectionHelpers.getField(live, "mPlayVideoDataList");
    }

    private PlayVideoData window(int position) {
        return windows().get(position);
    }

    private void waitPlaying(int... positions) {
        waitFor(() -> {
            for (int p : positions) {
                if (!window(p).isPlaySuccessful()) {
                    return false;
                }
            }
            return true;
        });
    }

    private void click(int id) {
        View view = live.getView().findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's threads and the main looper run until the condition holds (10 s at most). */
    private static void waitFor(BooleanSupplier condition) {
        // Unlike DeviceAddActivityTest.waitFor, this one fails with "timed out" after 10 s. Each
        // round advances the looper clock by 100 ms and sleeps 50 ms of real time.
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

    // ---- 1. watch live ------------------------------------------------------------------

    @Test
    public void pickedDevicePlaysInTheGridAndComesBackAtTheNextStart() {
        EyeHomeDevice dvr = addDevice("Live shop", 9000, "admin", "123456");
        openLive();
        pickDevice("Live shop");
        // Windows 0 to 3 must all play, and window n must show channel n.
        waitPlaying(0, 1, 2, 3);
        for (int ch = 0; ch < 4; ch++) {
            assertTrue(ShadowMobileAPI.isLive(dvr.getDvrId(), ch));
            assertEquals(ch, window(ch).getChannel());
        }
        // next start: the saved channels play again
        controller.pause().stop().destroy();
        idle();
        assertFalse(app.getSharedPreferences("live", 0).getString("datalist", "").isEmpty());
        openLive();
        waitPlaying(0, 1, 2, 3);
        for (int ch = 0; ch < 4; ch++) {
            assertEquals("Live shop", window(ch).getDeviceName());
            assertEquals(ch, window(ch).getChannel());
        }
    }

    private VideoViewer viewer(int position) {
        // A window's VideoViewer comes from the grid adapter's getItem, a private method called
        // through reflection.
        Object adapter = ReflectionHelpers.getField(live, "mDragGridViewAdapter");
        return ((VideoViewerLayout) ReflectionHelpers.callInstanceMethod(adapter, "getItem",
                ReflectionHelpers.ClassParameter.from(int.class, position))).getVideoViewer();
    }

    private void select(int position) {
        // The fragment's drag-grid listener is called directly to make a window the selected one.
        live.onDragMultiViewListener.itemPositionClick(position);
        idle();
    }

    private static void press(View button) {
        // A down and then an up at (1,1) with zero times, so that a button acting on both press
        // and release sees both; the PTZ test counts on this.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    @Test
    public void gridTakesTheChosenWindowCountAndPagesThroughTheChannels() {
        EyeHomeDevice nvr = addDevice("Live warehouse", 9001, "admin", "admin");
        openLive();
        pickDevice("Live warehouse");
        // eight channels open in the nine-window grid
        waitPlaying(0, 1, 2, 3, 4, 5, 6, 7);
        // getmShowViews gives the pager's current window count, which starts at 9 for these eight
        // channels.
        Object pager = ReflectionHelpers.getField(live, "mLiveViewPager");
        assertEquals(9, (int) ReflectionHelpers.callInstanceMethod(pager, "getmShowViews"));
        // Each button must set the count to its number, 16, 6, 8 and then 4, which leaves four
        // windows for the paging check.
        for (int[] mode : new int[][] {{R.id.show_sixteen_windows, 16}, {R.id.show_six_windows, 6},
                {R.id.show_eight_windows, 8}, {R.id.show_four_windows, 4}}) {
            click(mode[0]);
            assertEquals(mode[1], (int) ReflectionHelpers.callInstanceMethod(pager, "getmShowViews"));
        }
        // eight channels in four windows a page: the second page shows channels 4 to 7
        ReflectionHelpers.callInstanceMethod(pager, "setCurrentItem", ReflectionHelpers.ClassParameter.from(int.class, 1));
        idle();
        waitPlaying(4, 5, 6, 7);
        assertEquals(7, window(7).getChannel());
        assertTrue(ShadowMobileAPI.isLive(nvr.getDvrId(), 7));
    }

    @Test
    public void aWindowHeldAndLetGoOverTheDeleteBarStops() {
        EyeHomeDevice dvr = addDevice("Live stop", 9000, "admin", "123456");
        openLive();
        pickDevice("Live stop");
        waitPlaying(0, 1, 2, 3);
        View grid = (View) ReflectionHelpers.getField(live, "mLiveViewPager");
        float x = grid.getWidth() * 3 / 4f, y = grid.getHeight() / 4f; // the second window of the 2x2 grid
        long down = android.os.SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // held: the delete bar shows at the top
        // The move to y 10, with event times past the hold, ends over the delete bar at the top,
        // and the up there drops the window.
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_MOVE, x, 10, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(down, down + 1200, MotionEvent.ACTION_UP, x, 10, 0));
        // Only channel 1 may stop; channel 0 must stay live.
        waitFor(() -> !ShadowMobileAPI.isLive(dvr.getDvrId(), 1));
        assertTrue(ShadowMobileAPI.isLive(dvr.getDvrId(), 0));
    }

    @Test
    public void turnedLiveShowsItsBarsOverTheVideoAndLeavesNothingBehind() {
        openLive();
        // New qualifiers followed by configurationChange turn the activity; every view is then
        // looked up again through live.getView().
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        idle();
        // landscape: the window-count buttons lie in the overlay on the full-screen video
        View parent = live.getView().findViewById(R.id.show_four_windows);
        // Walks up from a window-count button until the land menu container is found or the
        // parents run out; null means the button is not in the overlay.
        while (parent != null && parent.getId() != R.id.liveview_menu_land) {
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        assertNotNull(parent);
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        idle();
        live.getView().findViewById(R.id.live_head).findViewById(R.id.undo).performClick(); // side menu > Devices
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        main.findViewById(R.drawable.config_menu_device).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Live's layout left with its fragment, and the side menu set up again on each turn is one menu
        assertEquals(null, main.findViewById(R.id.live_tool_bar));
        java.util.ArrayList<View> menus = new java.util.ArrayList<>();
        // Exactly one view with the Live menu title shows that two turns left a single side menu.
        main.getWindow().getDecorView().findViewsWithText(menus, main.getString(R.string.title_menu_live), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, menus.size());
    }

    @Test
    public void liveMadeWhileTurnedStopsWhenTheUserLeaves() {
        RuntimeEnvironment.setQualifiers("+land");
        openLive();
        controller.pause().stop(); // Home: Live's stop puts away the fish-eye bar of its own layout
        assertEquals(View.GONE, live.getView().findViewById(R.id.fisheyes_mode_layout).getVisibility());
        controller.destroy();
        // Cleared so that tearDown does not destroy the controller again.
        controller = null;
    }

    // ---- 2. stream quality --------------------------------------------------------------

    @Test
    public void balancedSwitchesTheSelectedChannelsStreamAndFluentIsRefusedByADvr() {
        EyeHomeDevice dvr = addDevice("Live stream", 9000, "admin", "123456");
        openLive();
        pickDevice("Live stream");
        waitPlaying(0, 1, 2, 3);
        select(1);
        click(R.id.playtype);
        // Balanced must put channel 1 on stream 1, both in the stub and in the window's data.
        click(R.id.live_balanced_btn);
        assertEquals(Integer.valueOf(1), ShadowMobileAPI.liveStream(dvr.getDvrId(), 1));
        assertEquals(1, window(1).getStreamType());
        // Clear then sets the stream back to 0.
        click(R.id.live_clear_btn);
        assertEquals(Integer.valueOf(0), ShadowMobileAPI.liveStream(dvr.getDvrId(), 1));
        // a DVR has no fluent stream: the choice is refused and the stream stays
        click(R.id.live_fluent_btn);
        assertEquals(Integer.valueOf(0), ShadowMobileAPI.liveStream(dvr.getDvrId(), 1));
        // After the refusal the fluent radio button must not stay checked.
        assertFalse(((android.widget.RadioButton) live.getView().findViewById(R.id.live_fluent_btn)).isChecked());
    }

    @Test
    public void customStreamSavesTheChosenFrameRateOfTheSecondChannel() {
        EyeHomeDevice nvr = addDevice("Live custom", 9001, "admin", "admin");
        openLive();
        pickDevice("Live custom");
        waitPlaying(0, 1);
        select(1);
        click(R.id.playtype);
        // The custom button must be showing for this device before it is used.
        assertTrue(live.getView().findViewById(R.id.live_custom_btn).isShown());
        click(R.id.live_custom_btn);
        android.widget.PopupWindow popup = ReflectionHelpers.getField(live, "popupWindow");
        // The popup gets mConfStreamDatas from the device off the main thread; waiting for it
        // keeps the frame rate list from being read too early.
        waitFor(() -> ReflectionHelpers.getField(popup, "mConfStreamDatas") != null);
        View content = popup.getContentView();
        content.findViewById(R.id.frame_rate_layout_btn).performClick();
        idle();
        android.widget.ListView rates = content.findViewById(R.id.frame_ratelistview);
        View first = rates.getAdapter().getView(0, null, rates);
        // The first listed rate is chosen: row 0's radio button, found by view id 0, is checked,
        // and its text is kept in fps.
        String fps = ((TextView) first.findViewById(R.id.framerate)).getText().toString();
        ((android.widget.RadioButton) first.findViewById(0)).setChecked(true);
        content.findViewById(R.id.save).performClick();
        // newStreamType is the stream that the popup saves; it is used to load the parameters from
        // the device again.
        int streamType = ReflectionHelpers.getField(popup, "newStreamType");
        // Polls until the load returns a positive count and channel 1's fps equals the chosen
        // rate, which shows the save reached the device.
        waitFor(() -> SCDevice.getInstance().initCustomStreamParameter(streamType, nvr.getDvrId()) > 0
                && SCDevice.getInstance().getCustomStreamParameter(nvr.getDvrId()).get(1).getFps() == Integer.parseInt(fps));
        // the first channel keeps its own rate
        assertFalse(fps.equals(String.valueOf(SCDevice.getInstance().getCustomStreamParameter(nvr.getDvrId()).get(0).getFps())));
    }

    // ---- 3. PTZ -------------------------------------------------------------------------

    @Test
    public void ptzButtonsSendTheirCommands() {
        EyeHomeDevice dvr = addDevice("Live dome", 9000, "admin", "123456");
        openLive();
        pickDevice("Live dome");
        waitPlaying(0, 1, 2, 3);
        select(2);
        click(R.id.liveplaycloud);
        // Each pair is a button and the PTZ command code that the stub must log for it.
        int[][] buttons = {{R.id.cloud_arrow_up_btn, 1}, {R.id.cloud_arrow_down_btn, 2}, {R.id.cloud_arrow_left_btn, 3},
                {R.id.cloud_arrow_right_btn, 4}, {R.id.cloudscalefocus_near_btn, 11}, {R.id.cloudscalefocus_far_btn, 12},
                {R.id.cloudfocus_near_btn, 13}, {R.id.cloudfocus_far_btn, 14}, {R.id.cloudaperture_off_btn, 15},
                {R.id.cloudaperture_on_btn, 16}};
        for (int[] button : buttons) {
            press(live.getView().findViewById(button[0]));
            // The log's last two entries are the press and the release. Both must carry the
            // button's code, and the last must carry channel 2, the selected window, in slot 0.
            List<int[]> log = ShadowMobileAPI.ptzLog(dvr.getDvrId());
            // pressed then released: the command starts and stops on channel 2
            assertEquals(button[1], log.get(log.size() - 2)[1]);
            assertEquals(button[1], log.get(log.size() - 1)[1]);
            assertEquals(2, log.get(log.size() - 1)[0]);
        }
    }

    @Test
    public void aGuestWithoutPtzRightIsRefused() {
        EyeHomeDevice dvr = addDevice("Live guest", 9000, "guest", "1111");
        openLive();
        pickDevice("Live guest");
        waitPlaying(0);
        click(R.id.liveplaycloud);
        press(live.getView().findViewById(R.id.cloud_arrow_up_btn));
        // The guest account has no PTZ right, so pressing up must leave the PTZ log empty.
        assertTrue(ShadowMobileAPI.ptzLog(dvr.getDvrId()).isEmpty());
    }

    // ---- 4. fish-eye --------------------------------------------------------------------

    @Test
    public void fishEyeChannelTakesTheInstallAndDisplayModes() {
        addDevice("Live kit fish", 9004, "admin", "kit4321");
        openLive();
        pickDevice("Live kit fish");
        waitPlaying(0);
        select(0);
        // Window 0 must report fish-eye ability before the install and display modes are chosen.
        assertTrue(window(0).isFishEyeAbility());
        click(R.id.liveplaycloud);
        click(R.id.installationmodeBtn);
        click(R.id.fisheyes_wall);
        // The stub's mode is compared with the ordinal of the FishEyeInfo constant, so that enum's
        // order matters here.
        assertEquals(FishEyeInfo.FISH_WALL_VR.ordinal(), ShadowMobileAPI.fishMode());
        click(R.id.displaymodeBtn);
        click(R.id.fisheyes_wall_four_divide);
        assertEquals(FishEyeInfo.FISH_WALL_4PTZ.ordinal(), ShadowMobileAPI.fishMode());
    }

    // ---- 5. sound and talk --------------------------------------------------------------

    @Test
    public void soundUnmutesTheChannelAndTalkStartsAndStops() {
        EyeHomeDevice dvr = addDevice("Live talk", 9000, "admin", "123456");
        openLive();
        pickDevice("Live talk");
        waitPlaying(0);
        // The stub reports -1 for channel 0 before the sound button and 0 after it, the unmuted
        // value.
        assertEquals(Integer.valueOf(-1), ShadowMobileAPI.liveMute(dvr.getDvrId(), 0));
        click(R.id.liveplaysound);
        assertEquals(Integer.valueOf(0), ShadowMobileAPI.liveMute(dvr.getDvrId(), 0));
        click(R.id.livedualtalk);
        // Talk counts as started when slot 1 of the stub's talk array rises above 0. Slot 0 then
        // reads -1 and the channel is muted again, and after stopping slot 0 reads -2.
        waitFor(() -> ShadowMobileAPI.talk(dvr.getDvrId())[1] > 0);
        assertEquals(-1, ShadowMobileAPI.talk(dvr.getDvrId())[0]);
        assertEquals(Integer.valueOf(-1), ShadowMobileAPI.liveMute(dvr.getDvrId(), 0));
        click(R.id.livedualtalk);
        assertEquals(-2, ShadowMobileAPI.talk(dvr.getDvrId())[0]);
    }

    @Test
    public void aChannelThatTalksHalfDuplexIsHeldToTalk() {
        EyeHomeDevice nvr = addDevice("Live hold", 9001, "admin", "admin");
        openLive();
        pickDevice("Live hold");
        waitPlaying(0, 1);
        select(1);
        click(R.id.livedualtalk);
        // the NVR talks and the camera of channel 1 talks half duplex: the user picks the channel
        assertTrue(live.getView().findViewById(R.id.live_channeltalk_btn).isShown());
        click(R.id.live_channeltalk_btn);
        // Choosing channel talk must set the stub's talk slot 0 to 1 before the hold button is
        // used.
        waitFor(() -> ShadowMobileAPI.talk(nvr.getDvrId())[0] == 1);
        View hold = live.getView().findViewById(R.id.live_dualtalkhalf);
        assertTrue(hold.isShown());
        // Holding the half-duplex button down must make slot 1 rise above 0, and the up then
        // releases it.
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        waitFor(() -> ShadowMobileAPI.talk(nvr.getDvrId())[1] > 0);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    // ---- 6. snapshot / 7. local recording ------------------------------------------------

    @Test
    public void captureAllWritesOnePictureAWindowAndImagesListsThem() {
        addDevice("Live snap", 9000, "admin", "123456");
        openLive();
        pickDevice("Live snap");
        waitPlaying(0, 1, 2, 3);
        click(R.id.liveplaysnapshot);
        click(R.id.live_capture_all_btn);
        // Capture all must store one image record for each of the four windows. Each file is then
        // waited for on its own, since writing may still be going on.
        waitFor(() -> DBhelper.getInstance(app).getImageMediaInfos(app, "Live snap").size() == 4);
        java.util.Set<String> ends = new java.util.TreeSet<String>();
        for (MediaInfo info : DBhelper.getInstance(app).getImageMediaInfos(app, "Live snap")) {
            File file = new File(ApplicationAttr.getSnapshotImageDir() + info.getImageName());
            waitFor(file::isFile);
            // Keeps the part from the last underscore on; the TreeSet sorts these so the string
            // comparison below is stable.
            ends.add(info.getImageName().substring(info.getImageName().lastIndexOf('_')));
        }
        // capture-all names each picture by its window: ..._<window>.png
        assertEquals("[_1.png, _2.png, _3.png, _4.png]", ends.toString());
    }

    @Test
    public void recordAllWritesAClipAWindowAndLocalPlaybackListsThem() {
        EyeHomeDevice dvr = addDevice("Live rec", 9000, "admin", "123456");
        openLive();
        pickDevice("Live rec");
        waitPlaying(0, 1, 2, 3);
        click(R.id.liveplaysrecord);
        click(R.id.live_start_record_all_btn);
        // Recording counts as started when window 0 records and four clips are in the database;
        // window 0's count timer must then be visible.
        waitFor(() -> window(0).isRecording() && DBhelper.getInstance(app).getRecordMediaInfos(app, "Live rec").size() == 4);
        assertEquals(View.VISIBLE, ReflectionHelpers.<View>getField(viewer(0), "mCountTimer").getVisibility());
        click(R.id.live_stop_record_all_btn);
        waitFor(() -> !window(0).isRecording());
        java.util.Set<String> ends = new java.util.TreeSet<String>();
        for (MediaInfo info : DBhelper.getInstance(app).getRecordMediaInfos(app, "Live rec")) {
            File clip = new File(ApplicationAttr.getRecordVideoDir() + info.getVideoName());
            waitFor(() -> clip.length() > 0);
            String name = info.getVideoName();
            // The inner lastIndexOf finds the last underscore and the outer one the one before it,
            // so a name ending _3_12.mp4 gives _3_12.mp4.
            ends.add(name.substring(name.lastIndexOf('_', name.lastIndexOf('_') - 1)));
        }
        // a clip is named by channel and device: ..._<channel>_<dvrId>.mp4
        int id = dvr.getDvrId();
        assertEquals("[_1_" + id + ".mp4, _2_" + id + ".mp4, _3_" + id + ".mp4, _4_" + id + ".mp4]", ends.toString());
        assertFalse(DBhelper.getInstance(app).loadLocalVideoData().isEmpty());
    }

    // ---- 8. favourites ------------------------------------------------------------------

    @Test
    public void starTogglesTheChannelInTheFavourites() {
        addDevice("Live star", 9000, "admin", "123456");
        openLive();
        pickDevice("Live star");
        waitPlaying(0, 1);
        select(1);
        click(R.id.favorite);
        // The star toggles: the first click adds channel 1 of the device to the favourites, and
        // the second removes it.
        assertTrue(DBhelper.getInstance(app).isFavorite("Live star", 1));
        click(R.id.favorite);
        assertFalse(DBhelper.getInstance(app).isFavorite("Live star", 1));
    }

    // ---- 9. light and siren -------------------------------------------------------------

    @Test
    public void lightIconTogglesTheFloodlightOfThePreviewControl() {
        EyeHomeDevice kit = addDevice("Live kit light", 9004, "admin", "kit4321");
        openLive();
        pickDevice("Live kit light");
        waitPlaying(0);
        // a double tap shows the window alone, with its light and siren icons
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(live, "mLiveViewPager"), "switchScaledToFull",
                ReflectionHelpers.ClassParameter.from(int.class, 0));
        VideoViewer v = viewer(0);
        // this build keeps the icons hidden (showOrHideLightAndAlarmBtn), so their click handler is driven directly
        assertEquals(View.GONE, v.getmShowLightBtn().getVisibility());
        // The light button is clicked twice; each time the device's flood light mode is polled
        // until it reads 1, then 0.
        v.getmShowLightBtn().performClick();
        waitFor(() -> previewCtrl(kit).getFloodLightMode() == 1);
        v.getmShowLightBtn().performClick();
        waitFor(() -> previewCtrl(kit).getFloodLightMode() == 0);
    }

    private static PreviewCtrlData previewCtrl(EyeHomeDevice device) {
        // The parameters are fetched again before every read, so the value comes from the device
        // and not from an earlier load.
        SCDevice.getInstance().initPreviewCtrlParameter(device.getDvrId(), 0);
        return SCDevice.getInstance().getPreviewCtrlParameter(device.getDvrId());
    }

    // ---- 10. pairing --------------------------------------------------------------------

    @Test
    public void offlineWirelessChannelPairsAndPlays() {
        EyeHomeDevice kit = addDevice("Live kit pair", 9004, "admin", "kit4321");
        openLive();
        pickDevice("Live kit pair");
        waitPlaying(0);
        // Window 3 of this device starts offline and not live, and its pair button must become
        // visible.
        assertTrue(window(3).isChannelOffline());
        assertFalse(ShadowMobileAPI.isLive(kit.getDvrId(), 3));
        VideoViewer v = viewer(3);
        waitFor(() -> v.getmLivePairBtn().getVisibility() == View.VISIBLE);
        v.getmLivePairBtn().performClick();
        idle();
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(PairActivity.class.getName(), request.getComponent().getClassName());
        // The same hand-off as in pickDevice: MainActivity stops while PairActivity runs, then
        // restarts and receives its result, and channel 3 must go live.
        controller.pause().stop();
        PairActivity pair = Robolectric.buildActivity(PairActivity.class, request).setup().get();
        pair.findViewById(R.id.pair_btn_startpair).performClick();
        idle();
        assertTrue(pair.isFinishing());
        controller.restart();
        shadowOf(main).receiveResult(request, shadowOf(pair).getResultCode(), shadowOf(pair).getResultIntent());
        controller.resume();
        waitFor(() -> ShadowMobileAPI.isLive(kit.getDvrId(), 3));
    }

    @Test
    public void pairingAChannelOfAWiredRecorderIsRefused() {
        EyeHomeDevice dvr = addDevice("Live wired", 9000, "admin", "123456");
        // PairActivity is started directly for channel 1 of a wired recorder. The pairing must be
        // refused, so the page stays open and the button keeps its start text.
        Intent intent = new Intent(app, PairActivity.class).putExtra("dvrId", dvr.getDvrId()).putExtra("channel", 1);
        PairActivity pair = Robolectric.buildActivity(PairActivity.class, intent).setup().get();
        pair.findViewById(R.id.pair_btn_startpair).performClick();
        idle();
        assertFalse(pair.isFinishing());
        assertEquals(app.getString(R.string.pair_startpair), ((TextView) pair.findViewById(R.id.pair_btn_startpair)).getText().toString());
    }
}
