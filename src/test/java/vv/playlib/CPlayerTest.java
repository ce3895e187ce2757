package vv.playlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vv.stub.ShadowOnviflib;

/** Live P2P play: the player reads the camera's frames from the library and reports them to its listener. */
@RunWith(RobolectricTestRunner.class)
public class CPlayerTest {
    @Test
    public void framesFromTheStreamAreReportedAndHandedToTheRenderer() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        CPlayer player = new CPlayer(context, 2, new OnPlayerCallbackListener() {
            public void OnPlayStatusChanged(int index, int status, String tag, int value) {
                events.add("status " + index + " " + status + " " + tag + " " + value);
            }

            public void OnAudiosStatusChanged(int index, int audioExist, int talkExist, int handle, int sendSize) {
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
        ShadowOnviflib.sendFrame(16, 8, 0, (byte) 0x10, (byte) 0x80, (byte) 0x80);
        ShadowOnviflib.sendFrame(16, 8, 40, (byte) 0x51, (byte) 0x5a, (byte) 0xf0);

        player.start_play(null, "cplayer-cam", "admin", "123456", 2, 25, 1, 1, 0, "live");
        for (int i = 0; i < 500 && (player.buffer0 == null || player.buffer0[0] != 0x51); i++)
            Thread.sleep(10);
        player.stop_play();

        assertEquals(List.of("audio 2 0 -1 0", "size 2 16x8", "status 2 1 live 0", "capture 2"), events);
        byte[] y = new byte[16 * 8], u = new byte[32], v = new byte[32];
        Arrays.fill(y, (byte) 0x51);
        Arrays.fill(u, (byte) 0x5a);
        Arrays.fill(v, (byte) 0xf0);
        assertArrayEquals(y, player.buffer0);
        assertArrayEquals(u, player.buffer1);
        assertArrayEquals(v, player.buffer2);
    }
}
