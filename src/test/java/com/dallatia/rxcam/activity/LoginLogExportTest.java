/*
 * Logs a device in, opens the device list the way Live's select button asks for it, and holds a
 * finger on that device's row until the long-press dialog appears, then confirms it. The test
 * reads the chooser the app started, checks the subject and the FileProvider authority of the
 * attached stream, and reads the file through the content resolver to find the login line. Before
 * each run, setUp resets the shadowed MobileAPI and initialises AppUtil. After each run, tearDown
 * empties the shared DevicesManager so the device does not reach later tests.
 */
package com.dallatia.rxcam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ExpandableListView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.stub.ShadowMobileAPI;
import com.dallatia.rxcam.util.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 29: Live > list > long-press a device (a finger held on its row) > Export shares the login log through the FileProvider. */
@RunWith(RobolectricTestRunner.class)
public class LoginLogExportTest {

    private Application app;

    @Before
    public void setUp() {
        ShadowMobileAPI.reset();
        app = RuntimeEnvironment.getApplication();
        // Set before AppUtil.startInit so that its setup sees mounted external storage.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        AppUtil.startInit(app);
        AppUtil.init(app);
    }

    @After
    public void tearDown() {
        DevicesManager.getInstance(app).deleteAllDevices();
    }

    @Test
    public void exportSharesTheLoginLogOfTheDevice() throws Exception {
        AlarmPushTest.login(app, "Log shop", 9000, "123456");
        Bundle extras = new Bundle(); // as Live's head "select" asks for the list
        extras.putInt("fetchDevice", 1);
        extras.putInt("requestCode", 4);
        ChannelSetActivity list = Robolectric.buildActivity(ChannelSetActivity.class,
                new Intent(app, ChannelSetActivity.class).putExtras(extras)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView devices = list.findViewById(R.id.playbacklistview);
        int row = 0;
        // The loop has no upper bound. It relies on the login above having added a group whose
        // device name is exactly "Log shop".
        while (!"Log shop".equals(((com.dallatia.rxcam.viewdata.GroupInfo) devices.getExpandableListAdapter().getGroup(row)).getDeviceName())) {
            row++;
        }
        // getChildAt counts only the views on screen, so the adapter row is shifted by the first
        // visible position.
        android.view.View shown = devices.getChildAt(row - devices.getFirstVisiblePosition()); // a finger held on the row
        long down = android.os.SystemClock.uptimeMillis();
        devices.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, shown.getWidth() / 2f, shown.getTop() + shown.getHeight() / 2f, 0));
        // Advancing the looper clock one second with no ACTION_UP lets the long-press timeout
        // pass, so the list shows its dialog.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("127.0.0.1_9000.txt", send.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri log = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.dallatia.cortexview.fileprovider", log.getAuthority());
        // Opening the URI through the resolver shows that the provider serves the real file and
        // not just a name.
        String text = new String(app.getContentResolver().openInputStream(log).readAllBytes());
        assertTrue(text, text.contains("login 127.0.0.1:9000 user admin status"));
    }
}
