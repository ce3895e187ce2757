package com.dallatia.rxcam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.ToggleButton;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.service.PNotificationService;
import com.dallatia.rxcam.service.PushRegisterIntentService;
import com.dallatia.rxcam.stub.PushServer;
import com.dallatia.rxcam.stub.ShadowMobileAPI;
import com.dallatia.rxcam.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs 26 and 27: alarm push on/off per device, and the alarm push configuration. */
@RunWith(RobolectricTestRunner.class)
public class AlarmPushTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The device stub is reset before anything logs in, so that nothing from an earlier test
        // shapes this test's logins.
        ShadowMobileAPI.reset();
        PushServer.start();
        app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // as on a phone: the app keeps its folders there
        AppUtil.startInit(app);
        AppUtil.init(app);
        com.dallatia.rxcam.customwidget.Intents.isInitLib = true; // as after the app's start: services don't load and log in again
        // The notification service is only created, not started, and lives for the whole test;
        // tearDown destroys it.
        service = Robolectric.buildService(PNotificationService.class).create();
    }

    private org.robolectric.android.controller.ServiceController<PNotificationService> service;

    /**
     * Each controller that openAlarmManager builds is kept here so that tearDown can pause, stop
     * and destroy it.
     */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<ActivityController<?>>();

    @After
    public void tearDown() {
        PushServer.stop();
        service.destroy();
        // The shared manager outlives the test's screens, so the add-device handler they set is
        // removed from it by hand.
        DevicesManager.getInstance(app).setAddDevHandler(null);
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        // Deleting all devices last leaves the next test's list with only its own devices, and
        // switchOf searches that shared list by name.
        DevicesManager.getInstance(app).deleteAllDevices();
    }

    private AlarmManagerActivity openAlarmManager() throws Exception {
        ActivityController<AlarmManagerActivity> controller = Robolectric.buildActivity(AlarmManagerActivity.class).setup();
        opened.add(controller);
        // Polls up to 100 times at 20 ms, about 2 s, idling the main looper each round. It stops
        // early once every device in the manager has a login response. After the limit it returns
        // anyway, and the later assertions decide.
        for (int i = 0; i < 100; i++) { // the screen may log the devices in again, off the main thread
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            boolean ready = true;
            for (EyeHomeDevice device : DevicesManager.getInstance(app).getAllDevices()) {
                // With no devices in the manager, ready stays true and the loop ends on its first
                // round.
                ready &= device.getLoginRsp() != null;
            }
            if (ready) {
                break;
            }
        }
        return controller.get();
    }

    static EyeHomeDevice login(Application app, String name, int port, String password) {
        DBhelper.getInstance(app).insertEyeHomeDevice(name, "127.0.0.1", port, "", "admin", password, 4, 0, "", 0, "", 0);
        for (EyeHomeDevice device : DBhelper.getInstance(app).getAllDevices()) {
            if (device.getDeviceName().equals(name)) {
                DevicesManager.getInstance(app).insertDevice(device);
                DevicesManager.getInstance(app).deviceLogin(device);
                // One idle lets the main-thread part of the login run. The device returned is the
                // manager's instance, whose push flag the tests read.
                shadowOf(Looper.getMainLooper()).idle();
                return DevicesManager.getInstance(app).getEyeHomeDeviceByDevName(name);
            }
        }
        // Null when no stored row has the name; the calling test then fails at its first use of
        // the device.
        return null;
    }

    /** Runs the service the app started, as Android would, and lets its answers arrive. */
    static void runStartedService(Application app) throws Exception {
        // Takes the next intent that the app passed to startService, and fails the test when the
        // app started none.
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull(intent);
        org.robolectric.android.controller.ServiceController<PushRegisterIntentService> service =
                Robolectric.buildService(PushRegisterIntentService.class, intent).create();
        // Android 8.1 and later refuse a foreground notification whose channel does not exist
        android.app.NotificationManager notifications = app.getSystemService(android.app.NotificationManager.class);
        // The last foreground notification is read right after create, so the service must go to
        // the foreground while it is created, and the channel of that notification must already be
        // registered.
        assertNotNull(notifications.getNotificationChannel(shadowOf(service.get()).getLastForegroundNotification().getChannelId()));
        // startCommand hands over the intent. The loop then idles 100 times at 50 ms, about 5 s,
        // with no early exit, so that results posted from worker threads are in before the caller
        // asserts.
        service.startCommand(0, 1);
        for (int i = 0; i < 100; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The switch on the device's row (the list holds every device of the shared manager). */
    private ToggleButton switchOf(AlarmManagerActivity activity, String name) {
        // Measuring the ListView and laying it out at 480 by 4000 pixels makes it build its child
        // rows. A list that has not been laid out has no children to search, and the tall height
        // lets many rows exist at once.
        android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.alarmlistview);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView text = (android.widget.TextView) list.getChildAt(i).findViewById(R.id.alarm_device_name_text);
            if (name.equals(text.getText().toString())) {
                return (ToggleButton) list.getChildAt(i).findViewById(R.id.alarm_push_switch);
            }
        }
        throw new AssertionError("no row for " + name);
    }

    @Test
    public void switchOnRegistersWithThePushServerAndOffRemovesIt() throws Exception {
        // The push id checked here is the key under which PushServer's mappings are read below.
        EyeHomeDevice dev = login(app, "Push shop", 9000, "123456");
        assertEquals("RXDVR00000001", dev.getPushId());
        AlarmManagerActivity activity = openAlarmManager();

        // The first click turns push on. Once the queued service has run, the device's flag is set
        // and exactly one mapping exists for the id.
        switchOf(activity, "Push shop").performClick();
        runStartedService(app);
        assertTrue(dev.isUsedPush());
        assertEquals(1, PushServer.mappings("RXDVR00000001").size());

        // The second click on the same row turns push off, and the id's mapping list must then be
        // empty.
        switchOf(activity, "Push shop").performClick();
        runStartedService(app);
        assertFalse(dev.isUsedPush());
        assertTrue(PushServer.mappings("RXDVR00000001").isEmpty());
    }

    @Test
    public void failedBindPutsTheSwitchBackAndSaysWhy() throws Exception {
        EyeHomeDevice dev = login(app, "Push office", 9000, "123456");
        // With the server stopped before the click, the bind fails. The flag and the switch must
        // both fall back to off, and the toast must show the mapping failure text.
        PushServer.stop();
        AlarmManagerActivity activity = openAlarmManager();

        switchOf(activity, "Push office").performClick();
        runStartedService(app);
        assertFalse(dev.isUsedPush());
        assertFalse(switchOf(activity, "Push office").isChecked());
        assertEquals(activity.getString(R.string.mapping_tutk_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void baiduPushIsSetInTheDeviceOnceTheAppIsBound() throws Exception {
        EyeHomeDevice dev = login(app, "Push depot", 9001, "admin");
        AlarmManagerActivity activity = openAlarmManager();
        switchOf(activity, "Push depot").performClick();
        // Before any bind broadcast has arrived, the click must start no service.
        assertNull(shadowOf(app).getNextStartedService());

        // Imitates a successful bind answer, error_code 0, that carries the channel id which the
        // device must receive afterwards.
        app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.RECEIVE").putExtra("method", "bind")
                .putExtra("error_code", 0).putExtra("channel_id", "bd-channel-7"));
        shadowOf(Looper.getMainLooper()).idle();
        switchOf(activity, "Push depot").performClick();
        runStartedService(app);
        assertTrue(dev.isUsedPush());
        // The channel id in the stub's push target for "nvr" must equal the one from the
        // broadcast.
        assertEquals("bd-channel-7", new String(ShadowMobileAPI.pushTarget("nvr").getChannelID()));

        // a request for a device that is no longer there (its dvrId is gone) is dropped
        PushRegisterIntentService service = Robolectric.buildService(PushRegisterIntentService.class).create().get();
        Intent gone = new Intent("com.dallatia.intent.action.ENABLE_DEVICE_PUSH").putExtra("pushid", dev.getPushId())
                .putExtra("pushtype", 1).putExtra("devicename", "Push depot").putExtra("dvrId", -1);
        // onHandleIntent is called by reflection, so the intent is handled at once on this thread.
        // With dvrId -1 nothing changes, and the flag set above stays true.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(service, "onHandleIntent",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, gone));
        assertTrue(dev.isUsedPush());
    }

    @Test
    public void alarmPushConfigurationIsSavedInTheDevice() throws Exception {
        EyeHomeDevice dev = login(app, "Push config", 9000, "123456");
        Intent intent = new Intent(app, AlarmConfigSetActivity.class).putExtra("pushid", dev.getPushId());
        ActivityController<AlarmConfigSetActivity> controller = Robolectric.buildActivity(AlarmConfigSetActivity.class, intent).setup();
        // The intellect switch and then next save the alarm configuration; the loop gives the save
        // 20 rounds of 50 ms, about 1 s.
        controller.get().findViewById(R.id.intellect_switch).performClick();
        controller.get().findViewById(R.id.next_text).performClick();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // initPushParameter loads the device's push data again, so the value 1 from getIntellect
        // is the one stored in the device and not the screen's.
        com.dallatia.rxcam.network.SCDevice.initPushParameter(dev.getDvrId());
        assertEquals(1, com.dallatia.rxcam.network.SCDevice.getInstance().getPushDataList(dev.getDvrId()).getIntellect());
    }
}
