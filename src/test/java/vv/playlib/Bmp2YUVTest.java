/*
 * Converts a 4x2 bitmap with getYUV420sp and checks the 8-byte Y plane and the 2-byte U and V
 * planes, which hold one sample per 2x2 block.
 */
package vv.playlib;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A picture becomes the Y, U and V planes that the fisheye renderers draw (FishEyePicEx). */
@RunWith(RobolectricTestRunner.class)
public class Bmp2YUVTest {
    @Test
    public void convertsPixelsToPlanesWithChromaOfEachTopLeftPixel() {
        Bitmap bm = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        int[] row0 = { Color.RED, Color.GREEN, Color.BLUE, Color.WHITE };
        for (int x = 0; x < 4; x++) {
            bm.setPixel(x, 0, row0[x]);
            bm.setPixel(x, 1, Color.BLACK);
        }
        byte[] y = new byte[8], u = new byte[2], v = new byte[2];

        Bmp2YUV.getYUV420sp(4, 2, y, u, v, bm);

        // Luma is in studio range: white gives 235, black 16, and red, green and blue give 82, 144
        // and 41.
        assertArrayEquals(new byte[] { 82, (byte) 144, 41, (byte) 235, 16, 16, 16, 16 }, y);
        // Block 0 samples pixel (0,0) red and block 1 samples (2,0) blue. Green and white add
        // nothing to chroma.
        assertArrayEquals(new byte[] { 90, (byte) 240 }, u);   // red, blue
        assertArrayEquals(new byte[] { (byte) 240, 110 }, v);
    }
}
