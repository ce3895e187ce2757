/*
 * Drives a CPlayer whose frames come from ShadowOnviflib. Two frames are queued before start_play.
 * The test polls until buffer0 holds the second frame's luma, then stops play. It checks the
 * captured JPEG, the exact sequence of listener events and the three planes left in buffer0 to
 * buffer2.
 */
package vv.playlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLSurfaceView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import vv.android.params.CCommonParams;
import vv.stub.ShadowOnviflib;

/** Live P2P play: the player reads the camera's frames from the library and reports them to its listener. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CPlayerTest {
    @Test
    public void framesFromTheStreamAreReportedAndHandedToTheRenderer() throws Exception {
        // Callbacks may be added from a thread other than the test thread that reads this list
        // afterwards.
        List<String> events = new CopyOnWriteArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        // Index 2 is given to the constructor and comes back as the first number of every recorded
        // event.
        CPlayer player = new CPlayer(context, 2, new OnPlayerCallbackListener() {
            public void OnPlayStatusChanged(int index, int status, String tag, int value) {
                events.add("status " + index + " " + status + " " + tag + " " + value);
            }

            public void OnAudiosStatusChanged(int index, int audioExist, int talkExist, int handle, int sendSize) {
                // The handle is left out of the text, so the expected strings don't depend on its
                // value.
                events.add("audio " + index + " " + audioExist + " " + talkExist + " " + sendSize);
            }

            public void OnCaptureEnable(int index) {
                events.add("capture " + index);
            }

            public void GetWidthAndHeight(int index, int width, int height) {
                events.add("size " + index + " " + width + "x" + height);
            }
        });
        player.set_surfaceview(new GLSurfaceView(context));
        // The last three arguments are the Y, U and V fill bytes. The first frame is dark (Y 0x10)
        // with neutral chroma, and the second carries the colour checked below.
        ShadowOnviflib.sendFrame(64, 32, 0, (byte) 0x10, (byte) 0x80, (byte) 0x80);
        ShadowOnviflib.sendFrame(64, 32, 40, (byte) 0x51, (byte) 0x5a, (byte) 0xf0);

        player.start_play(null, "cplayer-cam", "admin", "123456", 2, 25, 1, 1, 0, "live");
        // This waits up to 500 × 10 ms = 5 s for the second frame's Y byte 0x51 to reach buffer0.
        for (int i = 0; i < 500 && (player.buffer0 == null || player.buffer0[0] != 0x51); i++)
            Thread.sleep(10);
        player.stop_play();
        // a snapshot of the picture shown: the YUV frame as a JPEG of its size and colour
        CCommonParams capture = player.get_capture();
        Bitmap shot = BitmapFactory.decodeByteArray(capture.data, 0, capture.len);
        assertEquals(64, shot.getWidth());
        assertEquals(32, shot.getHeight());
        int pixel = shot.getPixel(32, 16); // Y 0x51, U 0x5a, V 0xf0: red
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);

        // The order is fixed: only one size event arrives, even though both frames are 64x32.
        assertEquals(List.of("audio 2 0 -1 0", "size 2 64x32", "status 2 1 live 0", "capture 2"), events);
        // The Y plane is 64 × 32 = 2048 bytes, and each chroma plane is a quarter of that, 32 × 16
        // = 512.
        byte[] y = new byte[64 * 32], u = new byte[512], v = new byte[512];
        Arrays.fill(y, (byte) 0x51);
        Arrays.fill(u, (byte) 0x5a);
        Arrays.fill(v, (byte) 0xf0);
        assertArrayEquals(y, player.buffer0);
        assertArrayEquals(u, player.buffer1);
        assertArrayEquals(v, player.buffer2);
    }
}
