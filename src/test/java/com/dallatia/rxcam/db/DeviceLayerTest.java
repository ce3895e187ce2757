/*
 * Checks the device data layer against the app's database and the DevicesManager login. setUp
 * prepares the app as the other suites do. saveAndLoad writes a row with DBhelper and reads it
 * back by name. The login tests pass that row to DevicesManager, idle the main looper, then
 * inspect the same object for login state, channel count and connection status.
 */
package com.dallatia.rxcam.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dallatia.rxcam.stub.ShadowMobileAPI;
import com.dallatia.rxcam.util.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device and data layer: the seeded database and logging in to the stand-in devices. */
@RunWith(RobolectricTestRunner.class)
public class DeviceLayerTest {

    private Application app;

    @Before
    public void setUp() {
        ShadowMobileAPI.reset();
        app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // as on a phone: the app keeps its folders there
        AppUtil.startInit(app);
        AppUtil.init(app);
    }

    /**
     * Returns the first row whose name matches, or null when none does; each test uses a different
     * name.
     */
    private EyeHomeDevice saveAndLoad(String name, int port, String password) {
        DBhelper.getInstance(app).insertEyeHomeDevice(name, "127.0.0.1", port, "", "admin", password, 4, 0, "", 0, "", 0);
        for (EyeHomeDevice device : DBhelper.getInstance(app).getAllDevices()) {
            if (device.getDeviceName().equals(name)) {
                return device;
            }
        }
        return null;
    }

    @Test
    public void savedDeviceReadsBackFromTheDatabase() {
        EyeHomeDevice device = saveAndLoad("Shop", 9000, "123456");
        assertNotNull(device);
        assertEquals("127.0.0.1", device.getDeviceIP());
        assertEquals(9000, device.getDevicePort());
        assertEquals("admin", device.getUsrName());
        // The password is stored as given and reads back unchanged.
        assertEquals("123456", device.getUsrPassword());
    }

    @Test
    public void loginWithTheRightPasswordTakesTheChannelCount() {
        EyeHomeDevice device = saveAndLoad("Home", 9000, "123456");
        // Zeroed first, so the 4 checked below can only have come from the login.
        device.setChannelNum(0);
        DevicesManager manager = DevicesManager.getInstance(app);
        manager.insertDevice(device);
        manager.deviceLogin(device);
        // Idling the main looper delivers what the login posted before the device is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(device.isLogined());
        assertEquals(4, device.getChannelNum());
    }

    @Test
    public void loginWithAWrongPasswordEndsOffline() {
        EyeHomeDevice device = saveAndLoad("Office", 9000, "wrong");
        DevicesManager manager = DevicesManager.getInstance(app);
        manager.insertDevice(device);
        manager.deviceLogin(device);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(device.isLogined());
        // -1 is the connection status that a refused login leaves behind.
        assertEquals(-1, device.getConnectStatus());
    }
}
