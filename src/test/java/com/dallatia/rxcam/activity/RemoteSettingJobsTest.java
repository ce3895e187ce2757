/*
 * Drives the remote-setting screens of devices logged in through the shadowed MobileAPI and checks
 * what the app saves, either by reopening the screen or by reading it back through SCDevice. Each
 * test first calls login, which stores the device, registers it with DevicesManager, logs it in
 * and waits through settle. open starts a screen by device name and waits until the looper is idle
 * and its waitDialog is closed, so the fields hold the device's values. After each save, the test
 * waits for the waitDialog to close before reading anything. The static helpers touch, openGroup
 * and windowShows send input to custom views, catch activities started from a worker thread, and
 * find text in any window, toasts included.
 */
package com.dallatia.rxcam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.cellview.HalfHourLayout;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.stub.ShadowMobileAPI;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.ConfNVRLiveData;
import com.dallatia.rxcam.viewdata.MotionInfo;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Remote settings of a device logged in as admin (jobs 21 to 25) on the stand-in devices. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSettingJobsTest {

    private Application app;

    @Before
    public void setUp() {
        ShadowMobileAPI.reset();
        app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // as on a phone: the app keeps its folders there
        AppUtil.startInit(app);
        AppUtil.init(app);
    }

    /** The devices manager outlives the test: forget its devices (their dvrIds come back) and the closed screens' handler. */
    @After
    public void tearDown() {
        DevicesManager.getInstance(app).deleteAllDevices();
        DevicesManager.getInstance(app).setAddDevHandler(null);
    }

    private EyeHomeDevice login(String name, int port, String password) {
        // Logs in as admin, which the remote-setting screens require.
        return login(name, port, "admin", password);
    }

    private EyeHomeDevice login(String name, int port, String user, String password) {
        // The device is inserted and then looked up again by name, because the DevicesManager
        // calls need the stored row with its dvrId. If no row matches, an AssertionError naming
        // the device is thrown.
        DBhelper.getInstance(app).insertEyeHomeDevice(name, "127.0.0.1", port, "", user, password, 0, 0, "", 0, "", 0);
        for (EyeHomeDevice device : DBhelper.getInstance(app).getAllDevices()) {
            if (device.getDeviceName().equals(name)) {
                DevicesManager.getInstance(app).insertDevice(device);
                DevicesManager.getInstance(app).deviceLogin(device);
                // Blocks for up to 8 s of real time until the login answers.
                settle(device::isLogined);
                return device;
            }
        }
        throw new AssertionError(name);
    }

    /** Runs the main looper until the screen's background work has answered. */
    static void settle(BooleanSupplier done) {
        // The deadline is 8000 ms of wall time. Each round idles the main looper, checks the
        // condition, then sleeps 20 ms so worker threads can post, and the condition is checked
        // only after an idle. When time runs out, the error "no answer" is thrown.
        long end = System.currentTimeMillis() + 8000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("no answer");
    }

    private static <T extends Activity> T open(Class<T> type, String device) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("devicename", device);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Ready means the looper has no pending work and the loading dialog is closed. waitDialog
        // is reached through AppBaseActivity, so every screen opened here must extend it.
        settle(() -> shadowOf(Looper.getMainLooper()).isIdle() && !((AppBaseActivity) (Activity) activity).waitDialog.isShowing());
        return activity;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void previewChannelNameSavedShowsOnReopen() {
        login("J4 shop", 9000, "123456");
        ConfLiveActivity screen = open(ConfLiveActivity.class, "J4 shop");
        // CH1 is the channel name the device reports at first open.
        assertEquals("CH1", text(screen, R.id.live_name_edittext));
        ((EditText) screen.findViewById(R.id.live_name_edittext)).setText("Front door");
        screen.findViewById(R.id.live_save_channels_info).performClick();
        settle(() -> !screen.waitDialog.isShowing());

        // A fresh screen loads the name from the device, so this checks the save and not the old
        // screen's field.
        assertEquals("Front door", text(open(ConfLiveActivity.class, "J4 shop"), R.id.live_name_edittext));
    }

    @Test
    public void nvrOsdCopiedToThePickedChannels() {
        EyeHomeDevice nvr = login("J4 store", 9001, "admin");
        ConfNVRLiveActivity screen = open(ConfNVRLiveActivity.class, "J4 store");
        ((Spinner) screen.findViewById(R.id.live_show_time_spinner)).setSelection(0);

        // The copy button starts the channel picker; its intent is taken from the shadow and used
        // to build the picker.
        screen.findViewById(R.id.live_copy_channels_info).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        ConfCopyChannelActivity copy = Robolectric.buildActivity(ConfCopyChannelActivity.class, pick).setup().get();
        ListView channels = copy.findViewById(R.id.conf_copy_channel_listview);
        // Rows 2 and 5 are ticked, and they stand for channels 2 and 5 in the expected flags
        // below.
        channels.performItemClick(null, 2, 2);
        channels.performItemClick(null, 5, 5);
        copy.findViewById(R.id.next_text).performClick();
        assertEquals(10001, shadowOf(copy).getResultCode());
        // The picker's result code and intent are handed back to the OSD screen, as the system
        // would do on return.
        shadowOf(screen).receiveResult(pick, 10001, shadowOf(copy).getResultIntent());
        screen.findViewById(R.id.live_save_channels_info).performClick();
        settle(() -> !screen.waitDialog.isShowing());

        ArrayList<ConfNVRLiveData> saved = SCDevice.getInstance().getNVRConfLiveDataList(nvr.getDvrId(), 8);
        // Selection 0 stores flag 0 on channel 0, the one edited, and on channels 2 and 5, where
        // it was copied. The other five channels keep 1.
        int[] expected = {0, 1, 0, 1, 1, 0, 1, 1};
        for (int ch = 0; ch < 8; ch++) {
            assertEquals("channel " + ch, expected[ch], saved.get(ch).getShowDateTimeFlag());
        }
    }

    @Test
    public void alarmInputTypeAndEmailSavedShowOnReopen() {
        login("J4 alarm", 9000, "123456");
        RemoteSettingAlarmTypeActivity screen = open(RemoteSettingAlarmTypeActivity.class, "J4 alarm");
        ((Spinner) screen.findViewById(R.id.alarm_type_spinner)).setSelection(2);
        ((Switch) screen.findViewById(R.id.sendemail_switch)).setChecked(true);
        screen.findViewById(R.id.live_save_channels_info).performClick();
        settle(() -> !screen.waitDialog.isShowing());

        RemoteSettingAlarmTypeActivity again = open(RemoteSettingAlarmTypeActivity.class, "J4 alarm");
        assertEquals(2, ((Spinner) again.findViewById(R.id.alarm_type_spinner)).getSelectedItemPosition());
        assertTrue(((Switch) again.findViewById(R.id.sendemail_switch)).isChecked());
    }

    @Test
    public void alarmTypeEditedBeforeAChannelSwitchIsSavedToo() {
        login("J4 switch", 9000, "123456");
        RemoteSettingAlarmTypeActivity screen = open(RemoteSettingAlarmTypeActivity.class, "J4 switch");
        ((Spinner) screen.findViewById(R.id.alarm_type_spinner)).setSelection(2);
        ((Spinner) screen.findViewById(R.id.live_channel_spinner)).setSelection(1);
        // The idle lets the channel spinner's listener run, and the save must still carry the type
        // edited on channel 0 before the switch.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.live_save_channels_info).performClick();
        settle(() -> !screen.waitDialog.isShowing());

        RemoteSettingAlarmTypeActivity again = open(RemoteSettingAlarmTypeActivity.class, "J4 switch");
        assertEquals(2, ((Spinner) again.findViewById(R.id.alarm_type_spinner)).getSelectedItemPosition());
    }

    @Test
    public void motionSensitivitySavedShowsOnReopen() {
        EyeHomeDevice kit = login("J4 kit", 9004, "kit4321");
        ConfMotionSettingActivity screen = open(ConfMotionSettingActivity.class, "J4 kit");
        android.widget.ExpandableListView list = screen.findViewById(R.id.motionsetting_expdlist);
        list.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        // With group 0 expanded, flat position 1 is its first child row.
        list.performItemClick(null, 1, 0); // first child: "8(High)"
        screen.findViewById(R.id.next_text).performClick();
        // Picking that row stores sensitivity 0 on channel 0. Channel 1 keeps 4, which shows that
        // only the current channel changed.
        settle(() -> SCDevice.getInstance().getMotionDataList(kit.getDvrId()).get(0).getESensitivity() == 0);
        assertEquals(4, SCDevice.getInstance().getMotionDataList(kit.getDvrId()).get(1).getESensitivity());
    }

    @Test
    public void scheduleHalfHourGridSavedForTheChannel() {
        EyeHomeDevice ipc = login("J4 cam", 9003, "ipc123");
        Intent intent = new Intent(app, ChannelScheduleHalfHourActivity.class).putExtra("devicename", "J4 cam").putExtra("channel", 0);
        ChannelScheduleHalfHourActivity screen = Robolectric.buildActivity(ChannelScheduleHalfHourActivity.class, intent).setup().get();
        HalfHourLayout grid = screen.findViewById(R.id.schedulehalfhour_halfHourlayout);
        settle(() -> grid.getMainView().getNormalHourBytes()[0] == '1'); // the device records all day
        byte[] normal = grid.getMainView().getNormalHourBytes();
        // One day holds 48 half-hour cells written as ASCII '0' and '1'. Cell 16 starts at 16 × 30
        // = 480 minutes.
        byte[] motion = new byte[48];
        java.util.Arrays.fill(motion, (byte) '0');
        motion[16] = '1'; // 08:00-08:30
        // The cell is taken out of the normal schedule so that it holds only the motion type.
        normal[16] = '0';
        grid.getMainView().setHourCellDataAndRefreshUI(normal, motion, grid.getMainView().getAlarmHourBytes());
        screen.findViewById(R.id.next_text).performClick();
        settle(() -> !screen.waitDialog.isShowing());

        int week = ((Spinner) screen.findViewById(R.id.schedulehalfhour_spinner)).getSelectedItemPosition();
        // The week spinner's position picks which day's row of half-hour values is compared.
        byte[] day = SCDevice.getInstance().getScheduleParameter(ipc.getDvrId()).get(0).getHalfHour()[week];
        assertEquals(2, day[16]); // motion
        assertEquals(1, day[15]); // normal
    }

    @Test
    public void cameraStreamSavedWithAnEmptyIFrameIntervalSaysItFailed() {
        login("J4 stream", 9003, "ipc123");
        ConfIPCStreamActivity screen = open(ConfIPCStreamActivity.class, "J4 stream");
        ((EditText) screen.findViewById(R.id.mainstream_iframeinterval_edit)).setText("");
        screen.findViewById(R.id.mainstream_save_channels_info).performClick();
        // One idle is enough for the failure toast, because the empty field is refused without a
        // round trip to the device.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.msg_save_failed), DeviceAddActivityTest.toast());
    }

    @Test
    public void upgradeShowsTheNewVersionThenProgressThenDone() {
        login("J4 upgrade", 9001, "admin");
        RemoteSettingConfigurationActivity menu = open(RemoteSettingConfigurationActivity.class, "J4 upgrade");
        // Before the upgrade the menu reports that a newer version exists. Each of the two settles
        // below has its own 8 s limit, first for a percentage and then for the success text.
        assertEquals(app.getString(R.string.remote_newversion), text(menu, R.id.remote_versionstatue));
        menu.findViewById(R.id.remote_upgrade).performClick();
        settle(() -> text(menu, R.id.remote_versionstatue).endsWith("%"));
        settle(() -> text(menu, R.id.remote_versionstatue).equals(app.getString(R.string.remote_updatasuccess)));
    }

    @Test
    public void outOfRangeValueIsRefusedAndKeepsTheStoredOne() {
        EyeHomeDevice kit = login("J4 range", 9004, "kit4321");
        SCDevice device = SCDevice.getInstance();
        ArrayList<MotionInfo> motion = device.getMotionDataList(kit.getDvrId());
        motion.get(0).setESensitivity(9);
        // -1 is the refusal; reading the list again shows that the stored 4 was kept.
        assertEquals(-1, device.setMotionParameter(kit.getDvrId(), motion));
        assertEquals(4, device.getMotionDataList(kit.getDvrId()).get(0).getESensitivity());
    }

    @Test
    public void aSettingChangesOnlyThatDevice() {
        EyeHomeDevice dvr = login("J4 one", 9000, "123456");
        EyeHomeDevice hybrid = login("J4 two", 9002, "hybrid1");
        SCDevice device = SCDevice.getInstance();
        // Only the first device's I/O alarm data is set up here. A return of 1 from the save is
        // the success the test expects.
        device.initIoAlarmTypeParameter(dvr.getDvrId());
        ArrayList<com.dallatia.rxcam.viewdata.IoAlarmTypeSettingData> io = device.getIoAlarmTypeDataList(dvr.getDvrId());
        io.get(0).setAlarmtype(1);
        assertEquals(1, device.setIoAlarmTypeParameter(dvr.getDvrId(), io));
        assertEquals(1, device.getIoAlarmTypeDataList(dvr.getDvrId()).get(0).getAlarmtype());
        // The second device's list, read separately, still shows 0.
        assertEquals(0, device.getIoAlarmTypeDataList(hybrid.getDvrId()).get(0).getAlarmtype());
    }

    /** The hybrid DVR has 2 alarm outputs: the output picker replaces the switch, and the picked output is saved. */
    @Test
    public void alarmOutputPickedOnTheHybridShowsOnReopen() {
        login("J4 outputs", 9002, "hybrid1");
        RemoteSettingAlarmTypeActivity screen = open(RemoteSettingAlarmTypeActivity.class, "J4 outputs");
        screen.findViewById(R.id.alarmout_tv).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        RemoteSettingAlarmOutActivity outputs = Robolectric.buildActivity(RemoteSettingAlarmOutActivity.class, pick).setup().get();
        ListView list = outputs.findViewById(R.id.analogalllistview);
        assertEquals(2, list.getAdapter().getCount());
        // getView builds a fresh row for position 1, and its check box is clicked without the list
        // being laid out.
        list.getAdapter().getView(1, null, list).findViewById(R.id.channel_checkbox).performClick();
        outputs.findViewById(R.id.save_btn).performClick();
        // The outputs screen's result is returned to the alarm screen before Save, so Save carries
        // the picked output.
        shadowOf(screen).receiveResult(pick, shadowOf(outputs).getResultCode(), shadowOf(outputs).getResultIntent());
        screen.findViewById(R.id.live_save_channels_info).performClick();
        settle(() -> !screen.waitDialog.isShowing());

        RemoteSettingAlarmTypeActivity again = open(RemoteSettingAlarmTypeActivity.class, "J4 outputs");
        again.findViewById(R.id.alarmout_tv).performClick();
        RemoteSettingAlarmOutActivity shown = Robolectric.buildActivity(RemoteSettingAlarmOutActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        ListView rows = shown.findViewById(R.id.analogalllistview);
        // After reopening, output 0 is unticked and output 1 is ticked.
        assertFalse(((CheckBox) rows.getAdapter().getView(0, null, rows).findViewById(R.id.channel_checkbox)).isChecked());
        assertTrue(((CheckBox) rows.getAdapter().getView(1, null, rows).findViewById(R.id.channel_checkbox)).isChecked());
    }

    @Test
    public void aDeviceWithOneAlarmOutputKeepsTheSwitchAndOpensNoPicker() {
        login("J4 one out", 9000, "123456");
        RemoteSettingAlarmTypeActivity screen = open(RemoteSettingAlarmTypeActivity.class, "J4 one out");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.alarmout_switch).getVisibility());
        screen.findViewById(R.id.alarmout_tv).performClick();
        // Null means tapping the label started no picker.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    private static Intent openGroup(ConfMotionSettingActivity screen, int group) {
        ((android.widget.ExpandableListView) screen.findViewById(R.id.motionsetting_expdlist)).performItemClick(null, group, group);
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it polls for.
        // getNextStartedActivity removes the intent, so a second call would return null.
        settle(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null); // the PIR check runs on a thread
        return started[0];
    }

    /** Area selection on the wireless kit: clear the grid, touch one cell, Save. */
    @Test
    public void motionAreaCellTouchedIsSaved() {
        EyeHomeDevice kit = login("J4 area", 9004, "kit4321");
        Intent intent = openGroup(open(ConfMotionSettingActivity.class, "J4 area"), 1);
        MotionAreaActivity area = Robolectric.buildActivity(MotionAreaActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // laid out
        area.findViewById(R.id.clear).performClick();
        // Five pixels in from the top left falls inside the first cell.
        touch(area, 5, 5); // the top left cell
        area.findViewById(R.id.save).performClick();
        settle(() -> !area.waitDialog.isShowing());

        int[] saved = SCDevice.getInstance().getMotionDataList(kit.getDvrId()).get(0).getRegionSetting3531();
        // The region array must hold 1 for the touched first cell and 0 for the next.
        assertEquals(1, saved[0]);
        assertEquals(0, saved[1]);
    }

    @Test
    public void anEmptyMotionAreaIsNotSaved() {
        EyeHomeDevice kit = login("J4 no area", 9004, "kit4321");
        MotionAreaActivity area = Robolectric.buildActivity(MotionAreaActivity.class,
                openGroup(open(ConfMotionSettingActivity.class, "J4 no area"), 1)).setup().get();
        area.findViewById(R.id.clear).performClick();
        area.findViewById(R.id.save).performClick();

        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // "please select the motion area"
        assertFalse(area.waitDialog.isShowing());
        // Without a save, the first region value keeps its earlier 0xFF.
        assertEquals(0xFF, SCDevice.getInstance().getMotionDataList(kit.getDvrId()).get(0).getRegionSetting3531()[0]);
    }

    /** A finger put down and lifted on the area grid, after the grid has been drawn once. */
    private static void touch(MotionAreaActivity area, float x, float y) {
        shadowOf(Looper.getMainLooper()).idle();
        android.view.ViewGroup layout = area.findViewById(R.id.motionrect_layout);
        // The grid is the last child that the area screen adds to the layout.
        View grid = layout.getChildAt(layout.getChildCount() - 1);
        android.graphics.Canvas screen = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(400, 400, android.graphics.Bitmap.Config.ARGB_8888));
        // Drawn onto a 400 × 400 bitmap before the touch, so the touch happens after the grid has
        // been drawn once.
        grid.draw(screen);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // DOWN and UP share time 0 and the same point, which makes one tap.
            grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        grid.draw(screen); // the next frame
    }

    /** PIR distance on the wireless kit: the slider moved to 25 %, Save answers "Saved", reopen shows 25 %. */
    @Test
    public void pirDistanceSavedShowsOnReopen() {
        login("J4 pir", 9004, "kit4321");
        Intent intent = openGroup(open(ConfMotionSettingActivity.class, "J4 pir"), 2);
        ActivityController<LivePirActivity> pir = Robolectric.buildActivity(LivePirActivity.class, intent).setup();
        settle(() -> text(pir.get(), R.id.distancevalue).equals("50%"));
        View slider = pir.get().findViewById(R.id.lightseek);
        // r is a third of the slider's height and is used as a margin at each end. x lies a
        // quarter of the way across the track between them: with a width of 300 and a height of
        // 30, r is 10 and x is 10 + 280 × 0.25 = 80.
        float r = slider.getHeight() / 3f;
        float x = r + (slider.getWidth() - 2 * r) * 0.25f;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
        }
        pir.get().findViewById(R.id.next_text).performClick();
        settle(() -> !pir.get().waitDialog.isShowing());
        assertTrue(windowShows(app.getString(R.string.msg_save_success)));
        // The first screen is destroyed before a new one is built from the same intent, so the
        // reopen reads the saved value from the device.
        pir.pause().stop().destroy();

        ActivityController<LivePirActivity> again = Robolectric.buildActivity(LivePirActivity.class, intent).setup();
        settle(() -> text(again.get(), R.id.distancevalue).equals("25%"));
        again.pause().stop().destroy();
    }

    /** A guest login (not admin): tapping the device in Remote settings opens nothing and says so. */
    @Test
    public void aGuestIsRefusedRemoteSettings() {
        // The user name is guest, not admin, which is what the refusal depends on.
        login("J4 guest", 9000, "guest", "1111");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // undo opens the menu, and the remote-settings entry is searched for in the whole decor
        // view.
        main.findViewById(R.id.undo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.getWindow().getDecorView().findViewById(R.drawable.menu_remote_settting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView devices = main.findViewById(R.id.swipedevicelistview);
        // Earlier starts are cleared so that only a start caused by the row click could be seen
        // below.
        shadowOf(app).clearNextStartedActivities();
        devices.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(windowShows(app.getString(R.string.msg_no_authority)));
    }

    /** Whether a window shown now (the app's own toast is one) holds that text. */
    private static boolean windowShows(String text) {
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            ArrayList<View> found = new ArrayList<View>();
            // FIND_VIEWS_WITH_TEXT matches text that contains the string, ignoring case, in any
            // view under each root, toast windows included.
            windows.getRootView(name).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
