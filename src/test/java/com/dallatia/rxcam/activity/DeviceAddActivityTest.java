/*
 * Exercises the manual add form under Robolectric. fill opens DeviceAddActivity, picks the login
 * mode on the spinner, types the fields and clicks next. Each test then waits for the page to
 * finish, or for a status or toast to show. Results are read in three places: the dvr_usr table
 * through row, the shared DevicesManager, and the play broadcasts that a receiver registered in
 * setUp collects in played. setUp empties the manager first, so devices from earlier tests can't
 * make an address count as taken.
 */
package com.dallatia.rxcam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.stub.ShadowMobileAPI;
import com.dallatia.rxcam.util.AppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 2: Devices > + > Manual, by IP address or by device ID, and the add form's checks. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddActivityTest {

    private Application app;
    /**
     * Each play broadcast received since setUp, in the order it came; the tests check the count
     * and the extras.
     */
    private final List<Intent> played = new ArrayList<Intent>();

    @Before
    public void setUp() {
        ShadowMobileAPI.reset();
        app = RuntimeEnvironment.getApplication();
        AppUtil.startInit(app);
        AppUtil.init(app);
        DevicesManager.getInstance(app).deleteAllDevices();
        // Local broadcasts for the play action are recorded so that a test can see whether a
        // successful login asked for live video.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                played.add(intent);
            }
        }, new IntentFilter("com.dallatia.rxcamhd.DEV_LOGIN_SUCCESSFUL_PLAY_VIDEO"));
    }

    @After
    public void tearDown() {
        // the pages' handlers stay in the shared DevicesManager after they close
        DevicesManager.getInstance(app).setAddDevHandler(null);
        DevicesManager.getInstance(app).setPlayHandler(null);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of an idle and a 25 ms sleep, about 5 s. It returns without failing
        // when the condition never holds, so every caller asserts the condition itself afterwards.
        // The final idle runs work that was posted during the last check.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DeviceAddActivity fill(int mode, String name, String address, String port, String user, String password) {
        DeviceAddActivity activity = Robolectric.buildActivity(DeviceAddActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.dev_login_mode_spinner)).setSelection(mode);
        // One idle lets the spinner's selection take effect before any field is filled. Mode 1
        // types the address into dev_ip_text, and any other mode into the device ID field, as mode
        // 0 does in the ID test.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.dev_name_text)).setText(name);
        ((EditText) activity.findViewById(mode == 1 ? R.id.dev_ip_text : R.id.dev_ddns_id_text)).setText(address);
        // A null port leaves the port field as the form set it up; the device ID case uses this.
        if (port != null) {
            ((EditText) activity.findViewById(R.id.dev_port_text)).setText(port);
        }
        ((EditText) activity.findViewById(R.id.dev_username_text)).setText(user);
        ((EditText) activity.findViewById(R.id.dev_passwd_text)).setText(password);
        activity.findViewById(R.id.next_text).performClick();
        return activity;
    }

    /** The text of the app's own toast (CustomToast adds its view straight to the window manager). */
    @SuppressWarnings("unchecked")
    static String toast() {
        String text = null;
        // Finds the app's toast among WindowManagerGlobal's private view list. The loop keeps the
        // last TextView it meets, on its own or as the first child of a group, so the view added
        // last wins. Returns null when no view fits.
        for (android.view.View v : (List<android.view.View>) org.robolectric.util.ReflectionHelpers.getField(
                android.view.WindowManagerGlobal.getInstance(), "mViews")) {
            if (v instanceof TextView) {
                text = ((TextView) v).getText().toString();
            } else if (v instanceof android.view.ViewGroup && ((android.view.ViewGroup) v).getChildAt(0) instanceof TextView) {
                text = ((TextView) ((android.view.ViewGroup) v).getChildAt(0)).getText().toString();
            }
        }
        return text;
    }

    private String status(DeviceAddActivity activity) {
        return ((TextView) activity.findViewById(R.id.dev_connect_status_text)).getText().toString();
    }

    /** The stored row of a device: {deviceip, deviceport, usrname, ddnsid, useddnsid}, or null. */
    private String[] row(String name) {
        // Reads the table directly, with the name as a bound argument. All five columns come back
        // as strings, so port 9002 reads as "9002".
        Cursor c = DBhelper.getInstance(app).getSqlDB().rawQuery(
                "select deviceip, deviceport, usrname, ddnsid, useddnsid from dvr_usr where devicename=?", new String[] {name});
        try {
            // Null when no row has the name, which is what the refusal tests expect.
            return c.moveToFirst() ? new String[] {c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)} : null;
        } finally {
            c.close();
        }
    }

    @Test
    public void addByIpSavesLogsInFillsChannelsAndPlaysLive() throws Exception {
        final DeviceAddActivity activity = fill(1, "J1 hybrid", "127.0.0.1", "9002", "admin", "hybrid1");
        // waitFor does not fail on a timeout, so the assertTrue below is the real check.
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals("127.0.0.1", row("J1 hybrid")[0]);
        assertEquals("9002", row("J1 hybrid")[1]);
        EyeHomeDevice device = DevicesManager.getInstance(app).getEyeHomeDeviceByDevName("J1 hybrid");
        assertTrue(device.isLogined());
        // The eight channels from the device must also reach the channel count field and the count
        // extra of the single play broadcast.
        assertEquals(8, device.getChannelNum());
        assertEquals("8", ((TextView) activity.findViewById(R.id.dev_chnum_text)).getText().toString());
        assertEquals(1, played.size());
        assertEquals("J1 hybrid", played.get(0).getStringExtra("name"));
        assertEquals(8, played.get(0).getIntExtra("count", 0));
    }

    @Test
    public void addByDdnsIdLooksTheAddressUpAndLogsIn() throws Exception {
        // Mode 0 with a null port: only the device ID is given, and the stored row must keep it in
        // ddnsid with useddnsid "1".
        final DeviceAddActivity activity = fill(0, "J1 gate", "sn100200301", null, "admin", "admin");
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals("sn100200301", row("J1 gate")[3]);
        assertEquals("1", row("J1 gate")[4]);
        EyeHomeDevice device = DevicesManager.getInstance(app).getEyeHomeDeviceByDevName("J1 gate");
        assertEquals(0, device.getP2pType());
        assertTrue(device.isLogined());
        assertEquals(8, device.getChannelNum());
    }

    @Test
    public void wrongPasswordShowsThePasswordErrorAndStaysOpen() throws Exception {
        final DeviceAddActivity activity = fill(1, "J1 camera", "127.0.0.1", "9003", "admin", "nope");
        final String expected = activity.getString(R.string.msg_connect_passworderror);
        // Waits until the status text shows the password error. The page must then stay open, the
        // device must stay logged out, and nothing may be played.
        waitFor(() -> expected.equals(status(activity)));

        assertEquals(expected, status(activity));
        assertFalse(activity.isFinishing());
        // The device is in the manager but not logged in, so the getter returns a device here
        // rather than null.
        assertFalse(DevicesManager.getInstance(app).getEyeHomeDeviceByDevName("J1 camera").isLogined());
        assertTrue(played.isEmpty());
    }

    @Test
    public void emptyAddressIsRefusedAndNothingIsSaved() throws Exception {
        // An empty address is refused before anything is saved. One idle brings the placeholder
        // text as the toast and the failed status, and neither the table nor the manager gets the
        // device.
        DeviceAddActivity activity = fill(1, "J1 empty", "", "9000", "admin", "123456");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.label_ip_address_placeholder), toast());
        assertEquals(activity.getString(R.string.msg_connect_failed), status(activity));
        assertNull(row("J1 empty"));
        assertNull(DevicesManager.getInstance(app).getEyeHomeDeviceByDevName("J1 empty"));
    }

    @Test
    public void aSecondDeviceAtTheSameAddressIsRefused() throws Exception {
        DeviceAddActivity first = fill(1, "J1 first", "127.0.0.1", "9000", "admin", "123456");
        waitFor(first::isFinishing);
        // The second add uses the same address and port as the first one, which has finished. It
        // must be refused with the exists message, and only the first row may remain.
        DeviceAddActivity second = fill(1, "J1 second", "127.0.0.1", "9000", "admin", "123456");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(second.getString(R.string.msg_dev_addr_exists), toast());
        assertNull(row("J1 second"));
        assertNotNull(row("J1 first"));
    }
}
