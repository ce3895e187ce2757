/*
 * Covers the Devices page that MainActivity's side menu opens. The tests edit a device through
 * DeviceAddActivity, delete one with the swipe menu and its confirm dialog, and export the list as
 * a QR picture. ZXing decodes that picture back, and the result is fed to AddDeviceListActivity.
 * saved writes a device row, adds it to the shared DevicesManager and logs it in against the
 * ShadowMobileAPI stub. stored reads only the database, so a test can tell the table apart from
 * the manager in memory. Native graphics mode gives bitmaps real pixels, which the QR test
 * decodes.
 */
package com.dallatia.rxcam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dallatia.rxcam.R;
import com.dallatia.rxcam.db.DBhelper;
import com.dallatia.rxcam.db.DevicesManager;
import com.dallatia.rxcam.db.EyeHomeDevice;
import com.dallatia.rxcam.network.SCDevice;
import com.dallatia.rxcam.stub.ShadowMobileAPI;
import com.dallatia.rxcam.util.AppUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 5 and 6: Devices: edit a device, swipe to delete it, share the list as a QR code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceManagerActivityTest {

    private Application app;
    private DevicesManager manager;

    @Before
    public void setUp() {
        ShadowMobileAPI.reset();
        app = RuntimeEnvironment.getApplication();
        AppUtil.startInit(app);
        AppUtil.init(app);
        manager = DevicesManager.getInstance(app);
        // Emptying the shared manager makes the page list only this test's devices; row and the
        // count checks rely on that.
        manager.deleteAllDevices();
    }

    @After
    public void tearDown() {
        // the pages' handlers stay in the shared DevicesManager after they close
        DevicesManager.getInstance(app).setAddDevHandler(null);
        DevicesManager.getInstance(app).setPlayHandler(null);
    }

    private EyeHomeDevice saved(String name, int port, String password) throws Exception {
        DBhelper.getInstance(app).insertEyeHomeDevice(name, "127.0.0.1", port, "", "admin", password, 0, 0, "", 0, "", 0);
        for (EyeHomeDevice device : DBhelper.getInstance(app).getAllDevices()) {
            if (device.getDeviceName().equals(name)) {
                manager.insertDevice(device);
                manager.deviceLogin(device);
                // One idle runs the main-thread step of the login; nothing here waits for the
                // login to complete.
                shadowOf(Looper.getMainLooper()).idle();
                // Returns the instance read from the database, the same one the manager was given,
                // so its getDvrId matches the manager's entry.
                return device;
            }
        }
        return null;
    }

    private EyeHomeDevice stored(String name) {
        // Searches the database and not the manager, so a rename or a delete is checked where it
        // is stored.
        for (EyeHomeDevice device : DBhelper.getInstance(app).getAllDevices()) {
            if (device.getDeviceName().equals(name)) {
                return device;
            }
        }
        return null;
    }

    /** The Devices page as the side menu opens it. */
    private DeviceManagerActivity devicesPage() {
        // Builds MainActivity and opens the side menu with the undo button. It then clicks the
        // Devices entry, whose view id is the drawable id, and lets 1 s of looper time pass for
        // the fragment change. The fragment is found by that same id used as its tag.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.undo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.getWindow().getDecorView().findViewById(R.drawable.config_menu_device).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        return (DeviceManagerActivity) main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.drawable.config_menu_device));
    }

    private int row(ListView list, String name) {
        // Maps a name to a list position on the condition that the adapter lists devices in the
        // order of the manager's array. Returns -1 when no row has the name.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            EyeHomeDevice d = manager.getAllDevices()[i];
            if (d.getDeviceName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void editingRenamesChangesThePasswordAndLogsInAgain() throws Exception {
        // The device starts with a wrong password, so it logs in only after the edit supplies the
        // right one.
        saved("J5 edit", 9000, "wrong");
        DeviceManagerActivity page = devicesPage();
        ListView list = (ListView) page.getView().findViewById(R.id.swipedevicelistview);
        // A click on the row starts the edit screen. The started intent carries the old name, and
        // the same intent then builds DeviceAddActivity.
        list.performItemClick(null, row(list, "J5 edit"), 0);
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals("J5 edit", edit.getStringExtra("devicename"));

        final DeviceAddActivity activity = Robolectric.buildActivity(DeviceAddActivity.class, edit).setup().get();
        assertEquals("127.0.0.1", ((EditText) activity.findViewById(R.id.dev_ip_text)).getText().toString());
        ((EditText) activity.findViewById(R.id.dev_name_text)).setText("J5 edited");
        ((EditText) activity.findViewById(R.id.dev_passwd_text)).setText("123456");
        activity.findViewById(R.id.next_text).performClick();
        DeviceAddActivityTest.waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        // After the rename the old name must be gone from both the table and the manager, and the
        // new entry must be logged in with the new password.
        assertNull(stored("J5 edit"));
        assertEquals("123456", stored("J5 edited").getUsrPassword());
        assertNull(manager.getEyeHomeDeviceByDevName("J5 edit"));
        assertTrue(manager.getEyeHomeDeviceByDevName("J5 edited").isLogined());
    }

    @Test
    public void swipeDeleteRemovesTheDeviceFromListAndDatabaseAndLogsItOut() throws Exception {
        EyeHomeDevice keep = saved("J5 keep", 9001, "admin");
        EyeHomeDevice gone = saved("J5 gone", 9000, "123456");
        // Both devices have a login response in SCDevice before the delete. Afterwards only the
        // deleted one must have lost it, which shows that only that device was logged out.
        assertNotNull(SCDevice.getInstance().getLoginRsp(gone.getDvrId()));
        DeviceManagerActivity page = devicesPage();
        SwipeMenuListView list = (SwipeMenuListView) page.getView().findViewById(R.id.swipedevicelistview);
        // The menu listener is taken from the list's private field and called with the row's
        // position and menu index 0. The confirm dialog's accept button is then clicked through
        // its private field.
        SwipeMenuListView.OnMenuItemClickListener delete = ReflectionHelpers.getField(list, "mOnMenuItemClickListener");
        delete.onMenuItemClick(row(list, "J5 gone"), null, 0);
        ReflectionHelpers.<android.widget.Button>getField(ShadowDialog.getLatestDialog(), "buttonAccept").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, manager.getAllDevices().length);
        assertEquals("J5 keep", manager.getAllDevices()[0].getDeviceName());
        assertNull(stored("J5 gone"));
        assertNotNull(stored("J5 keep"));
        assertNull(SCDevice.getInstance().getLoginRsp(gone.getDvrId()));
        assertNotNull(SCDevice.getInstance().getLoginRsp(keep.getDvrId()));
    }

    @Test
    public void theSavedQrCodeListsTheSameDevices() throws Exception {
        saved("J6 one", 9000, "123456");
        saved("J6 two", 9003, "ipc123");
        DeviceManagerActivity page = devicesPage();
        // These three clicks lead the page to start ShowQRCodeActivity, which the assertion below
        // checks.
        page.getView().findViewById(R.id.creat_btn).performClick();
        page.getActivity().findViewById(R.id.next_img).performClick();
        page.getView().findViewById(R.id.ok_btn).performClick();
        Intent show = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowQRCodeActivity.class.getName(), show.getComponent().getClassName());

        ShowQRCodeActivity qr = Robolectric.buildActivity(ShowQRCodeActivity.class, show).setup().get();
        qr.findViewById(R.id.next_text).performClick();
        // Saving writes the picture into the external storage folder named here, and exactly one
        // file must be there.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "二维码").listFiles();
        assertEquals(1, saved.length);
        java.awt.image.BufferedImage picture = javax.imageio.ImageIO.read(saved[0]);
        // ImageIO reads the image file on the JVM. Its ARGB pixels feed ZXing's luminance source
        // and hybrid binarizer, and QRCodeReader returns the encoded text.
        int[] pixels = picture.getRGB(0, 0, picture.getWidth(), picture.getHeight(), null, 0, picture.getWidth());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText();

        Bundle content = new Bundle();
        // decodeDevQRcode turns the scanned text into the value that AddDeviceListActivity reads
        // from its "content" extra.
        content.putString("content", AppUtil.decodeDevQRcode(text));
        AddDeviceListActivity list = Robolectric.buildActivity(AddDeviceListActivity.class, new Intent().putExtras(content)).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.swipedevicelistview);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            names.add(((android.widget.TextView) rows.getAdapter().getView(i, null, rows)
                    .findViewById(R.id.multiselect_listview_name_text)).getText().toString());
        }
        // The names are sorted because the test checks which devices are listed, not their order.
        names.sort(null);
        assertEquals(java.util.Arrays.asList("J6 one", "J6 two"), names);
    }
}
