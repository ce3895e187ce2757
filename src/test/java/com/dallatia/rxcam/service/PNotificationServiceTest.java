/*
 * Sends alarm pushes the way each source delivers them, as a GCM or baidu broadcast or as a direct
 * FCM onMessageReceived call, and checks the result in PNotificationService's static alarm list,
 * the notification manager and the unread count. A broadcast only requests service starts, so
 * runStartedServices must run after each push to build and start each requested
 * PNotificationService. Two tests go on through MainActivity and wait in playbackTime until
 * ShadowMobileAPI reports playback on the alarm's channel. setUp clears the static list and
 * tearDown deletes the devices, so no test sees another's alarms or devices.
 */
package com.dallatia.rxcam.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.activity.MainActivity;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.service.firebaseservice.MyFirebaseMessagingService;
import com.dallatia.rxcam.stub.ShadowMobileAPI;
import com.dallatia.rxcam.util.AppUtil;
import com.dallatia.rxcam.viewdata.AlarmInfo;
import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 28: alarm messages from each push source reach the alarm list, the notification and the badge. */
@RunWith(RobolectricTestRunner.class)
public class PNotificationServiceTest {

    private Application app;

    @Before
    public void setUp() {
        ShadowMobileAPI.reset();
        app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // as on a phone: the app keeps its folders there
        AppUtil.startInit(app);
        AppUtil.init(app);
        // The list is static, so entries from an earlier test would otherwise be counted here.
        PNotificationService.mAlarmInfoList.clear();
    }

    @org.junit.After
    public void tearDown() {
        // Removes every device the tests logged in.
        DevicesManager.getInstance(app).deleteAllDevices();
    }

    /**
     * Unlike the helpers in the other suites, this returns the manager's own object for the name
     * rather than the database row, and it does not check that the login succeeded.
     */
    private EyeHomeDevice login(String name) {
        DBhelper.getInstance(app).insertEyeHomeDevice(name, "127.0.0.1", 9000, "", "admin", "123456", 4, 0, "", 0, "", 0);
        for (EyeHomeDevice device : DBhelper.getInstance(app).getAllDevices()) {
            if (device.getDeviceName().equals(name)) {
                DevicesManager.getInstance(app).insertDevice(device);
                DevicesManager.getInstance(app).deviceLogin(device);
                shadowOf(Looper.getMainLooper()).idle();
                return DevicesManager.getInstance(app).getEyeHomeDeviceByDevName(name);
            }
        }
        return null;
    }

    /** Hands each service start the app made to the service, as Android would. */
    private void runStartedServices() {
        Intent intent;
        // Drains the whole queue; start requests for other services are taken off it and dropped.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (PNotificationService.class.getName().equals(intent.getComponent().getClassName())) {
                // Each request gets a new service instance, started with flags 0 and start id 1.
                Robolectric.buildService(PNotificationService.class, intent).create().startCommand(0, 1);
            }
        }
        // One idle at the end runs whatever the services posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A TK push (through GCM) for channel 2 of the dvr stand-in, at one of its alarm recordings. */
    private void tkAlarm(EyeHomeDevice dev) {
        // channelID "4" with alarm time 14:10:30 shows in the list as Channel 3, and playback is
        // expected on channel index 2 at 14:10.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("pushID", dev.getPushId())
                .putExtra("channelID", "4").putExtra("alarmType", "1").putExtra("alarmTime", "2024-06-20 14:10:30"));
        shadowOf(Looper.getMainLooper()).idle();
        // Idle first so the receiver runs and requests the service, then start that service.
        runStartedServices();
    }

    /** Runs the app until the device plays the channel back; its time then, or null. */
    private LocalDateTime playbackTime(EyeHomeDevice dev, int channel) throws InterruptedException {
        // Up to 100 rounds of 100 ms looper time, 20 ms sleep and a service run each, ending early
        // once a play state exists.
        for (int i = 0; i < 100 && ShadowMobileAPI.playState(dev.getDvrId(), channel) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            runStartedServices();
            Thread.sleep(20);
        }
        long[] state = ShadowMobileAPI.playState(dev.getDvrId(), channel);
        // state[0] is divided by one million into whole epoch seconds read as UTC; 2_500_000
        // becomes second 2 and the rest is dropped.
        return state == null ? null : LocalDateTime.ofEpochSecond(state[0] / 1_000_000L, 0, ZoneOffset.UTC);
    }

    @Test
    public void tkAlarmOpenedFromTheAlarmsListPlaysItsChannelAtItsTime() throws Exception {
        EyeHomeDevice dev = login("Alarm porch");
        tkAlarm(dev);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.undo).performClick();
        // The alarm menu item is found through the decor view by its drawable resource id.
        main.getWindow().getDecorView().findViewById(R.drawable.config_menu_alarm).performClick();
        // 600 ms of looper time lets the alarm list show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        android.widget.ListView list = (android.widget.ListView) main.findViewById(R.id.devicelistview);
        // The row is built from the adapter with no convert view, and that same view is then
        // clicked.
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Alarm porch Channel 3", ((android.widget.TextView) row.findViewById(R.id.layout_channelinfo_tv)).getText().toString());

        list.performItemClick(row, 0, 0);
        runStartedServices();
        // Seconds are zeroed, so only the minute is compared with the push's 14:10:30.
        assertEquals(LocalDateTime.of(2024, 6, 20, 14, 10), playbackTime(dev, 2).withSecond(0));
    }

    @Test
    public void theNotificationsTapPlaysTheAlarmWithoutListingItAgain() throws Exception {
        EyeHomeDevice dev = login("Alarm gate");
        tkAlarm(dev);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's PendingIntent is unwrapped to the intent it would send.
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, tap).setup();
        assertNotNull(playbackTime(dev, 2));
        // Still one entry, so opening the alarm from the notification did not list it a second
        // time.
        assertEquals(1, PNotificationService.mAlarmInfoList.size());
    }

    @Test
    public void gcmAlarmIsListedNotifiedAndCountedUnread() {
        EyeHomeDevice dev = login("Alarm shop");
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("pushID", dev.getPushId())
                .putExtra("channelID", "2").putExtra("alarmType", "1").putExtra("alarmTime", "2024-06-03 12:01:00"));
        shadowOf(Looper.getMainLooper()).idle();
        runStartedServices();

        assertEquals(1, PNotificationService.mAlarmInfoList.size());
        AlarmInfo info = PNotificationService.mAlarmInfoList.get(0);
        assertEquals(dev.getPushId(), info.getPushId());
        assertEquals("2", info.getChannel());
        assertEquals(1, info.getAlarmType());
        // getAlarmListNotSel counts the entries not yet selected: 1 now, and 0 once the only entry
        // is selected.
        assertEquals(1, PNotificationService.getAlarmListNotSel());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertFalse(shadowOf(nm).getAllNotifications().isEmpty());
        info.setSelect(true);
        assertEquals(0, PNotificationService.getAlarmListNotSel());
    }

    @Test
    public void alarmOfAnUnknownDeviceIsDropped() {
        // With no matching pushID and no channel or time, nothing is listed.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("pushID", "NOSUCHDEVICE")
                .putExtra("alarmType", "1"));
        shadowOf(Looper.getMainLooper()).idle();
        runStartedServices();
        assertTrue(PNotificationService.mAlarmInfoList.isEmpty());
    }

    @Test
    public void baiduMessageTypeFollowsItsLocKey() {
        EyeHomeDevice dev = login("Alarm depot");
        // The payload's alarmType is 6, yet 14 is expected, so the type comes from the loc-key.
        String message = "{\"title\":{\"loc-key\":\"MSG_PUSH_PIRDALARM\"},\"custom_content\":{\"key\":{\"pushID\":\""
                + dev.getPushId() + "\",\"channelID\":\"0\",\"alarmType\":6,\"alarmTime\":\"2024-06-03 12:01:00\"}}}";
        app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").putExtra("message_string", message));
        shadowOf(Looper.getMainLooper()).idle();
        runStartedServices();
        assertEquals(14, PNotificationService.mAlarmInfoList.get(0).getAlarmType());
    }

    @Test
    public void baiduMessageWithoutAlarmFieldsIsDropped() {
        app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE")
                .putExtra("message_string", "{\"title\":{\"loc-key\":\"MSG_PUSH_PIRDALARM\"}}"));
        shadowOf(Looper.getMainLooper()).idle();
        runStartedServices();
        assertTrue(PNotificationService.mAlarmInfoList.isEmpty());
    }

    @Test
    public void fcmDataMessageMapsItsAlarmCode() {
        EyeHomeDevice dev = login("Alarm office");
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // alarmType "13" in the data map is expected back as 6; no broadcast is involved, so no
        // idle comes before runStartedServices.
        fcm.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("pushID", dev.getPushId())
                .addData("channelID", "1").addData("alarmType", "13").addData("alarmTime", "2024-06-03 12:01:00").build());
        runStartedServices();
        assertEquals(6, PNotificationService.mAlarmInfoList.get(0).getAlarmType());
    }

    @Test
    public void aPickedAlarmGoesToPlaybackOnItsChannel() {
        Bundle alarm = new Bundle();
        alarm.putString("channel", "3");
        alarm.putInt("pushType", 0);
        alarm.putLong("play_time", 1_000_000L);
        // With pushType 0, channel "3" becomes the int 3, the play is not live and is marked as a
        // push, and play_time is copied.
        Bundle play = PNotificationService.playBundle(alarm);
        assertFalse(play.getBoolean("isPlayLive"));
        assertTrue(play.getBoolean("push"));
        assertEquals(3, play.getInt("channel"));
        assertEquals(1_000_000L, play.getLong("play_time"));
        // With pushType 1 the channel string passes through unchanged.
        alarm.putInt("pushType", 1);
        alarm.putString("channel", "1-0-0");
        assertEquals("1-0-0", PNotificationService.playBundle(alarm).getString("channel"));
    }
}
