/*
 * Exercises the Online entry of the add-device popup. With Wi-Fi reported connected, it starts
 * OnlineDeviceActivity, whose list fills from the shadowed LAN search and whose add button saves
 * the found devices; a second search and add reports that they already exist and saves nothing
 * more. With Wi-Fi down, no activity starts and a toast explains why. Another test checks that a
 * device added from the search after a row was deleted gets its own database id, so renaming it
 * changes only its row. The wifi and pickOnline helpers set the connectivity shadow and drive the
 * popup, and tearDown clears the handlers the screens leave on the shared DevicesManager.
 */
package com.dallatia.rxcam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.dallatia.rxcam.R;
import com.dallatia.rxcam.customwidget.AddDevicePopupWindow;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.stub.ShadowMobileAPI;
import com.dallatia.rxcam.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Job 4: Devices > + > Online lists the devices on the LAN and adds them. */
@RunWith(RobolectricTestRunner.class)
public class OnlineDeviceActivityTest {

    private Application app;

    @Before
    public void setUp() {
        ShadowMobileAPI.reset();
        app = RuntimeEnvironment.getApplication();
        AppUtil.startInit(app);
        AppUtil.init(app);
        // Each test starts with no devices, so the device counts it asserts come from the search
        // alone.
        DevicesManager.getInstance(app).deleteAllDevices();
    }

    @After
    public void tearDown() {
        // the pages' handlers stay in the shared DevicesManager after they close
        DevicesManager.getInstance(app).setAddDevHandler(null);
        DevicesManager.getInstance(app).setPlayHandler(null);
    }

    private void wifi(NetworkInfo.State state) {
        // A connected state maps to DetailedState.CONNECTED and any other state to DISCONNECTED;
        // the info is Wi-Fi type, subtype 0, marked available.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registered on the ConnectivityManager shadow under TYPE_WIFI, where the popup's network
        // check reads it.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
    }

    private Intent pickOnline(Activity activity) {
        AddDevicePopupWindow popup = new AddDevicePopupWindow(activity, 200, 200, null, true);
        ListView list = (ListView) popup.getContentView().findViewById(R.id.menu_list);
        // Position 2 of the popup's menu is the Online entry in this flow. getNextStartedActivity
        // returns null when the click started nothing, and the no-Wi-Fi test relies on that.
        list.performItemClick(null, 2, 2);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void lanSearchListsTheDevicesAndAddSavesThem() throws Exception {
        wifi(NetworkInfo.State.CONNECTED);
        Intent started = pickOnline(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(OnlineDeviceActivity.class.getName(), started.getComponent().getClassName());

        final OnlineDeviceActivity activity = Robolectric.buildActivity(OnlineDeviceActivity.class, started).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.onlinedevicelistview);
        // The list fills only after the search answers, so the test waits until the row count
        // matches the shadow's device list instead of reading it at once.
        DeviceAddActivityTest.waitFor(() -> list.getAdapter().getCount() == ShadowMobileAPI.devices().size());
        assertEquals(ShadowMobileAPI.devices().size(), list.getAdapter().getCount());

        // next_img followed by add_btn saves the found devices here, which the counts in
        // DevicesManager below confirm.
        activity.findViewById(R.id.next_img).performClick();
        activity.findViewById(R.id.add_btn).performClick();
        assertEquals(activity.getString(R.string.msg_add_succeed), ShadowToast.getTextOfLatestToast());
        DevicesManager manager = DevicesManager.getInstance(app);
        assertEquals(ShadowMobileAPI.devices().size(), manager.getAllDevices().length);
        // The device found under the name NVR keeps the port and address the search reported.
        assertEquals(9001, manager.getEyeHomeDeviceByDevName("NVR").getDevicePort());
        assertEquals("127.0.0.1", manager.getEyeHomeDeviceByDevName("NVR").getDeviceIP());

        // The same intent opens a second search over the same devices; adding them again must
        // toast that they exist and leave the count unchanged.
        final OnlineDeviceActivity again = Robolectric.buildActivity(OnlineDeviceActivity.class, started).setup().get();
        final ListView found = (ListView) again.findViewById(R.id.onlinedevicelistview);
        DeviceAddActivityTest.waitFor(() -> found.getAdapter().getCount() == ShadowMobileAPI.devices().size());
        again.findViewById(R.id.next_img).performClick();
        again.findViewById(R.id.add_btn).performClick();
        assertEquals(again.getString(R.string.msg_online_devexist), ShadowToast.getTextOfLatestToast());
        assertEquals(ShadowMobileAPI.devices().size(), manager.getAllDevices().length);
    }

    /**
     * Writes each stored device as "id name port", so a change to any of these fields in any row
     * shows up as a changed string.
     */
    private static List<String> rows(DBhelper db) {
        List<String> rows = new ArrayList<String>();
        for (EyeHomeDevice device : db.getAllDevices()) {
            rows.add(device.getDvrId() + " " + device.getDeviceName() + " " + device.getDevicePort());
        }
        return rows;
    }

    /** After a delete, a device added from the search takes its own row's id: editing it changes only that row. */
    @Test
    public void aDeviceAddedAfterADeleteAndEditedLeavesTheOtherRows() throws Exception {
        wifi(NetworkInfo.State.CONNECTED);
        DBhelper db = DBhelper.getInstance(app);
        // Two rows are inserted and the first is deleted, which leaves a gap in the ids.
        // getAllDevices()[0] is then Kept, the only device registered with DevicesManager.
        db.deleteAllDvr_usr();
        db.insertEyeHomeDevice("Gone", "127.0.0.1", 9100, "", "admin", "x", 0, 0, "", 0, "", 0);
        db.insertEyeHomeDevice("Kept", "127.0.0.1", 9101, "", "admin", "x", 0, 0, "", 0, "", 0);
        db.delDevice("Gone");
        DevicesManager.getInstance(app).insertDevice(db.getAllDevices()[0]);

        OnlineDeviceActivity search = Robolectric.buildActivity(OnlineDeviceActivity.class,
                pickOnline(Robolectric.buildActivity(Activity.class).setup().get())).setup().get();
        final ListView list = (ListView) search.findViewById(R.id.onlinedevicelistview);
        DeviceAddActivityTest.waitFor(() -> list.getAdapter().getCount() == ShadowMobileAPI.devices().size());
        search.findViewById(R.id.next_img).performClick();
        search.findViewById(R.id.add_btn).performClick();
        // Snapshot of every row after the search results are added, taken before the edit.
        List<String> before = rows(db);

        // Opens the edit screen for the search result named KIT and renames it to Kit.
        final DeviceAddActivity edit = Robolectric.buildActivity(DeviceAddActivity.class,
                new Intent(app, DeviceAddActivity.class).putExtra("devicename", "KIT")).setup().get();
        ((EditText) edit.findViewById(R.id.dev_name_text)).setText("Kit");
        edit.findViewById(R.id.next_text).performClick();
        // The screen finishes only after its save, so waiting for isFinishing waits for the write.
        DeviceAddActivityTest.waitFor(edit::isFinishing);

        // Only the KIT row may change. A row such as "<id> KIT <port>" becomes "<id> Kit <port>",
        // and the spaces keep the match to the whole name field.
        before.replaceAll(row -> row.replace(" KIT ", " Kit "));
        assertEquals(before, rows(db));
    }

    @Test
    public void withoutWifiTheSearchIsNotOpened() {
        wifi(NetworkInfo.State.DISCONNECTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Null means the popup started no activity.
        assertNull(pickOnline(activity));
        assertEquals(activity.getString(R.string.msg_online_nowlan), ShadowToast.getTextOfLatestToast());
        assertNotNull(activity);
    }
}
