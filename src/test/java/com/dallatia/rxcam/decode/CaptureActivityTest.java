/*
 * Checks how the code scanner routes a decoded text. Each test gives handleDecode a text, using a
 * scanner opened with QR_code and islogin set, then reads which activity the application was asked
 * to start next. A JSON device list with the expected name goes to AddDeviceListActivity and
 * finishes the scanner, a plain ID goes to DeviceAddActivity, and a list with another name starts
 * nothing.
 */
package com.dallatia.rxcam.decode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dallatia.rxcam.activity.AddDeviceListActivity;
import com.dallatia.rxcam.activity.DeviceAddActivity;
import com.dallatia.rxcam.network.SCDevice;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Job 3: what the scanner does with a decoded code: a device list, or one device ID. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    private CaptureActivity scanner;

    @Before
    public void setUp() {
        SCDevice.getInstance();
        // Every media source gets an empty MediaInfo, so a MediaPlayer the scanner sets up does
        // not fail under Robolectric for lack of one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Intent scan = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class).putExtra("QR_code", true).putExtra("islogin", true);
        scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
    }

    private Intent decode(String text) {
        // Only the text and the QR format are given; the raw bytes, result points and bitmap are
        // null.
        scanner.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        // Null when the decode started nothing, which the refusal test relies on.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aDeviceListCodeOpensTheImportList() {
        // One device entry; the whole text, not a parsed form, must arrive in the "content" extra.
        String list = "{\"name\":\"DevList\",\"data\":[[\"Porch\",\"127.0.0.1\",9000,\"admin\",\"123456\",0]]}";
        Intent next = decode(list);
        assertEquals(AddDeviceListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(list, next.getStringExtra("content"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void aDeviceIdCodeFillsTheAddForm() {
        Intent next = decode("sn100200300");
        assertEquals(DeviceAddActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sn100200300", next.getStringExtra("id_value"));
        assertTrue(next.getBooleanExtra("id_boolean", false));
    }

    @Test
    public void aListOfAnotherKindIsRefusedAndTheScannerStaysOpen() {
        // Name "Other" with an empty data array: nothing is started and the scanner stays open.
        assertNull(decode("{\"name\":\"Other\",\"data\":[]}"));
        assertTrue(!scanner.isFinishing());
    }
}
