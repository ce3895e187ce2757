/*
 * Opens activities and fragments under Robolectric the way the app's own code starts them, and
 * checks that a named view in each exists and is shown. Setup resets ShadowMobileAPI, starts a
 * local CloudServer, and points the rxcam.cloud system properties at it before AppUtil initialises
 * the app. Teardown logs out every device and stops the server. open records each failure in a
 * list instead of stopping, so one test run reports every screen that failed. A second test edits
 * main-stream and floodlight-schedule settings through their screens, then reloads them through
 * SCDevice to check the edits were saved.
 */
package com.dallatia.rxcam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.cellview.HalfHourLayout;
import com.dallatia.rxcam.cellview.HalfHourView;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.stub.CloudServer;
import com.dallatia.rxcam.stub.ShadowLayoutSpinner;
import com.dallatia.rxcam.stub.ShadowMobileAPI;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.ConfMainStreamData;
import com.dallatia.rxcam.viewdata.LiveFloodLightData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The screens that db.ApplicationAttr switches off: each opens, started as its callers in the code start
 * it (on a logged-in stand-in device where it needs one), and shows its layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowLayoutSpinner.class)
public class SwitchedOffScreensTest {

    private Application app;
    private CloudServer cloud;
    /**
     * Filled by open and by the fragment loops, then asserted empty at the end of the first test.
     * JUnit creates a fresh instance for each test, so the list starts empty every time.
     */
    private final List<String> failures = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ShadowMobileAPI.reset();
        app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // as on a phone: the app keeps its folders there
        cloud = CloudServer.start();
        // Set before AppUtil initialises the app, so any read of these properties during init sees
        // the local server's address.
        System.setProperty("rxcam.cloud.server", cloud.address());
        System.setProperty("rxcam.cloud.register", cloud.address() + "/CloudServices/createNewUser");
        AppUtil.startInit(app);
        AppUtil.init(app);
    }

    @After
    public void tearDown() {
        // Devices are logged out and the handler is cleared first. The idle lets any posted work
        // run before the server stops.
        DevicesManager.getInstance(app).logoutAllDevices();
        DevicesManager.getInstance(app).setAddDevHandler(null);
        idle();
        cloud.stop();
    }

    private EyeHomeDevice login(String name, int port, String user, String password) {
        DBhelper.getInstance(app).insertEyeHomeDevice(name, "127.0.0.1", port, "", user, password, 0, 0, "", 0, "", 0);
        for (EyeHomeDevice device : DBhelper.getInstance(app).getAllDevices()) {
            if (device.getDeviceName().equals(name)) {
                DevicesManager.getInstance(app).insertDevice(device);
                DevicesManager.getInstance(app).deviceLogin(device);
                idle();
                assertTrue(name, device.isLogined());
                return device;
            }
        }
        throw new AssertionError(name);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * pairs alternate key and value. Integer goes to putInt, Boolean to putBoolean, and anything
     * else is cast to String. For example, extras(X.class, "channel", 0) puts the int extra
     * channel = 0.
     */
    private Intent extras(Class<?> type, Object... pairs) {
        Intent intent = new Intent(app, type);
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            if (value instanceof Integer) {
                bundle.putInt((String) pairs[i], (Integer) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean((String) pairs[i], (Boolean) value);
            } else {
                bundle.putString((String) pairs[i], (String) value);
            }
        }
        return intent.putExtras(bundle);
    }

    /** Opens the screen the intent names and checks that it shows the view; null when it failed. */
    @SuppressWarnings("unchecked")
    private Activity open(Intent intent, int viewId) {
        // The short class name labels both the printed line and any recorded failure.
        String name = intent.getComponent().getShortClassName();
        try {
            // The activity class comes from the intent's component, so intents captured from
            // clicks open whatever screen the app chose.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start, post-create, resume and visible before the view is
            // checked.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            shows(name, activity.findViewById(viewId));
            return activity;
        } catch (Throwable e) {
            failures.add(name + ": " + e);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * isShown is true only if the view and all of its ancestors are visible and attached to a
     * window.
     */
    private void shows(String name, View view) {
        assertNotNull(name + " lacks its view", view);
        assertTrue(name + " hides its view", view.isShown());
        System.out.println("opened " + name + ": " + describe(view));
    }

    /**
     * Builds a log label from the view's id entry name. A TextView (which includes EditText) adds
     * its quoted text. An AdapterView (which includes Spinner) that has an adapter adds its row
     * count, for example "conf_user_list with 3 rows".
     */
    private static String describe(View view) {
        String id = view.getResources().getResourceEntryName(view.getId());
        if (view instanceof TextView) {
            return id + " \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            return id + " with " + ((AdapterView<?>) view).getAdapter().getCount() + " rows";
        }
        return id;
    }

    /** Clicks the row of the activity's list whose view id is rowId and returns the intent it starts. */
    private Intent clickRow(Activity activity, int listId, int rowId) {
        // Each row is built with getView(i, null, list) only to compare its id. The ids compared
        // are string resources, since the error message reads rowId through getString. The first
        // matching row is clicked.
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getView(i, null, list).getId() == rowId) {
                return clickAt(list, i);
            }
        }
        throw new AssertionError("no row " + activity.getString(rowId));
    }

    private Intent clickAt(AdapterView<?> list, int position) {
        // Fires the list's item-click listener with a freshly built row view, its position and its
        // adapter item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        return started();
    }

    private Intent click(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        return started();
    }

    /**
     * Idles first so that work posted by a click can start the activity. The result is null if
     * nothing was started.
     */
    private Intent started() {
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachSwitchedOffScreenOpensWithItsLayout() throws Exception {
        // The guest login reuses the DVR's port with other credentials, giving a second device
        // with a different account on the same address.
        EyeHomeDevice dvr = login("J6 DVR", 9000, "admin", "123456");
        EyeHomeDevice nvr = login("J6 NVR", 9001, "admin", "admin");
        EyeHomeDevice ipc = login("J6 IPC", 9003, "admin", "ipc123");
        EyeHomeDevice guest = login("J6 DVR guest", 9000, "guest", "1111");

        // user account: manager -> login (its sign-in service is the stand-in) -> forgotten password -> reset / find
        Activity manager = open(new Intent(app, UserAccountManagerActivity.class), R.id.usermanager_goto_login);
        // click returns the intent the button started, and open builds that screen from it.
        Activity login = open(click(manager, R.id.usermanager_goto_login), R.id.login_email_et);
        ((EditText) login.findViewById(R.id.login_email_et)).setText("owner@example.com");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("secret123");
        login.findViewById(R.id.login_button).performClick();
        // Waits up to 100 × 50 ms, about 5 seconds, of real time for the server to record a
        // request, then idles so the response handling runs.
        for (int i = 0; i < 100 && cloud.requests().isEmpty(); i++) {
            Thread.sleep(50);
        }
        idle();
        // Exactly one request, to the login path, must have reached the server.
        assertEquals("[/UserManagement/login.php]", cloud.requests().toString());
        Activity forget = open(click(login, R.id.goto_forgetpwd), R.id.forgetpwd_goto_resetpwd);
        // Both buttons are clicked on the same forget screen. started() consumes each intent, so
        // the two opens do not see each other's intent.
        open(click(forget, R.id.forgetpwd_goto_resetpwd), R.id.resetpwd_inputemail_et);
        open(click(forget, R.id.forgetpwd_goto_findemail), R.id.findemail_inputid_et);
        open(click(manager, R.id.usermanager_goto_register), R.id.register_email_et);
        open(new Intent(app, UserTermsActivity.class), R.id.userterms_content_wb);
        open(new Intent(app, RegNewUserActivity.class), R.id.user_email_text);

        // Wi-Fi smart-config add (CaptureActivity's "wifi" mode passes the scanned p2pid)
        Activity wifi = open(extras(DeviceWiFiAddActivity.class, "p2pid", "J6P2PID0001"), R.id.dev_p2pid_name);
        // Checks that the p2pid extra reached the field.
        assertEquals("J6P2PID0001", ((EditText) wifi.findViewById(R.id.dev_p2pid_name)).getText().toString());

        // device password change (ChannelSetActivity's message 200 data)
        open(extras(UpdatePasswdActivity.class, "dvrId", dvr.getDvrId(), "devicename", dvr.getDeviceName(), "channel", 0),
                R.id.update_password);

        // deterrence and floodlight
        Activity deterrence = open(extras(ConfDeterrenceSetupActivity.class, "devicename", ipc.getDeviceName()),
                R.id.deterrencesetup_spinner);
        // Polls for up to 10 seconds of wall-clock time, reading the private liveFloodLightData
        // field by reflection. Each pass advances the looper 100 ms and sleeps 50 ms, so the area
        // and schedule clicks below come after the settings arrive.
        for (long end = System.currentTimeMillis() + 10000; org.robolectric.util.ReflectionHelpers.getField(deterrence, "liveFloodLightData") == null
                && System.currentTimeMillis() < end; ) { // its settings load on a thread, as a user waits for them
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        open(click(deterrence, R.id.arealayout), R.id.motionrect_layout);
        open(click(deterrence, R.id.schedulelayout), R.id.floodlightschedule_spinner);

        // Configuration and its pages, as its menu starts them for a DVR, an NVR, an IP camera and a guest
        Activity conf = open(extras(ConfigurationActivity.class, "devicename", dvr.getDeviceName()), R.id.mainmenulistview);
        // Every row click reuses the same Configuration activity, and each started intent is
        // consumed before the next click.
        open(clickRow(conf, R.id.mainmenulistview, R.string.lable_system_info), R.id.info_device_name_edittext);
        open(clickRow(conf, R.id.mainmenulistview, R.string.lable_main_stream), R.id.mainstream_channel_spinner);
        open(clickRow(conf, R.id.mainmenulistview, R.string.lable_sub_stream), R.id.substream_channel_spinner);
        open(clickRow(conf, R.id.mainmenulistview, R.string.lable_record_schedule), R.id.schedule_channel_spinner);
        open(clickRow(conf, R.id.mainmenulistview, R.string.lable_network), R.id.network_clieat_port_edittext);
        Activity users = open(clickRow(conf, R.id.mainmenulistview, R.string.lable_users), R.id.conf_user_list);
        // Clicks the first row of the user list.
        open(clickAt((AdapterView<?>) users.findViewById(R.id.conf_user_list), 0), R.id.user_edit_name);
        open(extras(ConfScheduleHalfHourActivity.class, "devicename", dvr.getDeviceName()), R.id.schedule_channel_spinner);
        Activity nvrConf = open(extras(ConfigurationActivity.class, "devicename", nvr.getDeviceName()), R.id.mainmenulistview);
        // The same main-stream row leads to a different layout by device: the NVR's stream spinner
        // here, and the resolution spinner for the IP camera below.
        open(clickRow(nvrConf, R.id.mainmenulistview, R.string.lable_main_stream), R.id.nvr_stream_channel_spinner);
        Activity ipcConf = open(extras(ConfigurationActivity.class, "devicename", ipc.getDeviceName()), R.id.mainmenulistview);
        open(clickRow(ipcConf, R.id.mainmenulistview, R.string.lable_main_stream), R.id.mainstream_resolution_spinner);
        Activity guestConf = open(extras(ConfigurationActivity.class, "devicename", guest.getDeviceName()), R.id.mainmenulistview);
        // The guest's Users row is still expected to open the user list.
        open(clickRow(guestConf, R.id.mainmenulistview, R.string.lable_users), R.id.conf_user_list);

        // favourites, help, contact, privacy, terms, old single-channel playback
        open(new Intent(app, FavoriteManagerActivity.class), R.id.playbacklistview);
        open(new Intent(app, HelpMenuActivity.class), R.id.mainmenulistview);
        open(new Intent(app, ContactActivity.class), R.id.contact_head);
        open(new Intent(app, PrivacyPolicyActivity.class), R.id.PrivacyPolicydesc);
        open(new Intent(app, PrivacyPolicyDescActivity.class), R.id.privacypolicydesc_confirm);
        Activity terms = open(new Intent(app, TermsActivity.class), R.id.bt_accept_terms);
        // Pressing back on the terms screen starts another activity. started() then picks up that
        // intent, which must show bt_accept.
        terms.onBackPressed();
        open(started(), R.id.bt_accept);
        open(extras(RemoteOneVideoPlayActivity.class, "isremote", true, "devicename", dvr.getDeviceName(), "channel", 0,
                "type", 1, "year", 2024, "month", 6, "day", 3), R.id.remotevideoplay_view);

        // the fragments MainActivity's switch names but its menu does not, and those nothing attaches
        MainActivity main = (MainActivity) open(new Intent(app, MainActivity.class), R.id.main_fragment);
        // Each pair is a menu drawable id and a view id expected inside the fragment that the id
        // selects.
        int[][] menu = {
            {R.drawable.menu_contacts, R.id.contactsmenulistview},
            {R.drawable.menu_about, R.id.appinfoabout_version},
            {R.drawable.menu_local_settting, R.id.localsetting_listview},
            {R.drawable.menu_repair, R.id.cdoubles_login_link},
            {R.drawable.menu_settting, R.id.devicelistview},
        };
        for (int[] item : menu) {
            // A bare View carrying the drawable id is handed to onClickListener, so the listener's
            // choice depends only on that id.
            View entry = new View(main);
            entry.setId(item[0]);
            try {
                main.onClickListener.onClick(entry);
                idle();
                // The fragment checked is whatever occupies main_fragment after the click.
                Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
                shows(shown.getClass().getSimpleName(), shown.getView().findViewById(item[1]));
            } catch (Throwable e) {
                failures.add(app.getResources().getResourceEntryName(item[0]) + ": " + e);
                e.printStackTrace();
            }
        }
        // Each pair is a fragment built directly and a view id expected in its layout.
        Object[][] unattached = {
            {new HelpActivity(), R.id.helpmenulistview},
            {new FavoriteDeviceSelActivity(), R.id.helpmenulistview},
            {new PlaybackVideosActivity(), R.id.mycalendar},
        };
        for (Object[] item : unattached) {
            Fragment fragment = (Fragment) item[0];
            try {
                main.getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, fragment).commit();
                // executePendingTransactions runs the replace at once, so getView() is available
                // on the next line.
                main.getSupportFragmentManager().executePendingTransactions();
                idle();
                shows(fragment.getClass().getSimpleName(), fragment.getView().findViewById((Integer) item[1]));
            } catch (Throwable e) {
                failures.add(fragment.getClass().getSimpleName() + ": " + e);
                e.printStackTrace();
            }
        }
        // Fails once, and the message lists every recorded failure.
        assertTrue(failures.toString(), failures.isEmpty());
    }

    @Test
    public void settingsEditedOnTheseScreensAreAllSaved() {
        // main stream: an edit on channel 1 is still saved after channel 2 was picked
        EyeHomeDevice dvr = login("J6 main", 9000, "admin", "123456");
        // The LoginRsp from the device's login is passed to the screen as an extra.
        Intent intent = new Intent(app, ConfMainStreamActivity.class).putExtra("devicename", "J6 main").putExtra("LoginRsp", dvr.getLoginRsp());
        ConfMainStreamActivity stream = Robolectric.buildActivity(ConfMainStreamActivity.class, intent).setup().get();
        // Waits until the screen's waitDialog is no longer showing.
        RemoteSettingJobsTest.settle(() -> !stream.waitDialog.isShowing());
        Spinner audio = stream.findViewById(R.id.mainstream_audio_spinner);
        // 1 - position swaps between the first two entries: from 0 it gives 1, and from 1 it gives
        // 0.
        int edited = 1 - audio.getSelectedItemPosition();
        audio.setSelection(edited);
        idle();
        ((Spinner) stream.findViewById(R.id.mainstream_channel_spinner)).setSelection(1);
        idle();
        stream.findViewById(R.id.mainstream_save_channels_info).performClick();
        RemoteSettingJobsTest.settle(() -> !stream.waitDialog.isShowing());
        SCDevice device = SCDevice.getInstance();
        // Reloads from the device, so the assertion reads the saved value. Index 0 of the stream
        // data is channel 1.
        device.initMainStreamParameter(dvr.getDvrId());
        assertEquals(edited, ((ConfMainStreamData) device.getMainStreamParameter(dvr.getChannelNum(), dvr.getDvrId())
                .getConfMainStreamDatas().get(0)).getMainAudio());

        // floodlight schedule: a motion half hour added keeps the alarm half hours the light had
        EyeHomeDevice ipc = login("J6 light", 9003, "admin", "ipc123");
        device.initLiveFloodLightData(ipc.getDvrId(), 0);
        LiveFloodLightData light = device.getLiveFloodLightData(ipc.getDvrId());
        // At 30 minutes per slot, index 20 begins at 20 × 30 = 600 minutes.
        light.getTimeSchedule()[0][20] = 2; // on for alarms 10:00-10:30
        device.setLiveFloodLightData(ipc.getDvrId(), light);
        intent = new Intent(app, FloodLightScheduleActivity.class).putExtra("devicename", "J6 light").putExtra("currChannel", 0);
        FloodLightScheduleActivity schedule = Robolectric.buildActivity(FloodLightScheduleActivity.class, intent).setup().get();
        RemoteSettingJobsTest.settle(() -> !schedule.waitDialog.isShowing());
        HalfHourView grid = ((HalfHourLayout) schedule.findViewById(R.id.floodlightschedule_halfHourlayout)).getMainView();
        byte[] motion = grid.getMotionHourBytes();
        // The grid's motion bytes are character digits: '1' marks slot 16, which at 30 minutes per
        // slot begins at 16 × 30 = 480 minutes.
        motion[16] = '1'; // and for motion 08:00-08:30
        // The normal and alarm bytes are passed back unchanged, so only the motion slot differs.
        grid.setHourCellDataAndRefreshUI(grid.getNormalHourBytes(), motion, grid.getAlarmHourBytes());
        schedule.findViewById(R.id.next_text).performClick();
        RemoteSettingJobsTest.settle(() -> !schedule.waitDialog.isShowing());
        // Reloaded after the save, so the assertions read what reached the device.
        device.initLiveFloodLightData(ipc.getDvrId(), 0);
        byte[] day = device.getLiveFloodLightData(ipc.getDvrId()).getTimeSchedule()[0];
        // In the saved schedule, the motion slot reads 1 and the earlier alarm slot still reads 2.
        assertEquals(1, day[16]);
        assertEquals(2, day[20]);
    }
}
