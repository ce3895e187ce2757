/*
 * Stand-in for the vendor's native libraries behind vv.jnilib.onviflib (libt2u, libopus,
 * libvvonvif_cli, libvvmp4, libp2ponvif_pro). Listing this shadow in robolectric.properties gets
 * onviflib instrumented, so its System.loadLibrary calls do nothing and the natives not named here
 * return 0/null. Only the natives that the vv.ppview example reaches: the library set-up run by
 * the class and by PpviewClientInterface's constructor, and the P2P client set-up of SetAppInfo;
 * and those of vv.playlib.CPlayer's P2P live path: a player created for a device channel, started,
 * hands out the YUV 4:2:0 frames queued with {@link #sendFrame} through GetVideoFrame, then stopped;
 * and the JPEG encoder of its snapshot (yuv420jpg), which encodes with Android's Bitmap.
 */
package vv.stub;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import vv.android.params.CVideoStreamParams;

import vv.jnilib.onviflib;

@Implements(onviflib.class)
public class ShadowOnviflib {
    @Implementation
    protected static void jniinit() {
    }

    /** 0 = the native client is ready. */
    @Implementation
    protected int onvifinit() {
        return 0;
    }

    /** Takes the P2P server, port and secret; 0 = the P2P client is set up. */
    @Implementation
    protected int cliinitex(String server, int port, String secret) {
        return 0;
    }

    private static final Deque<byte[][]> frames = new ArrayDeque<>();
    private static final Deque<int[]> sizes = new ArrayDeque<>();
    private static int lastHandle;
    private static int startedHandle;

    /** Queues a frame of the camera's stream: width x height Y plane, quarter-size U and V planes. */
    public static synchronized void sendFrame(int width, int height, int timestampMs, byte y, byte u, byte v) {
        byte[] yp = new byte[width * height], up = new byte[yp.length / 4], vp = new byte[yp.length / 4];
        Arrays.fill(yp, y);
        Arrays.fill(up, u);
        Arrays.fill(vp, v);
        frames.add(new byte[][] {yp, up, vp});
        sizes.add(new int[] {width, height, timestampMs});
    }

    @Resetter
    public static synchronized void reset() {
        frames.clear();
        sizes.clear();
        startedHandle = 0;
    }

    /** Returns the new player's handle (> 0). */
    @Implementation
    protected int CreatePlayer(String src, String acc, String pwd, int stream, int channel) {
        synchronized (ShadowOnviflib.class) {
            return ++lastHandle;
        }
    }

    @Implementation
    protected int StartPlay(int h, int hwnd) {
        synchronized (ShadowOnviflib.class) {
            startedHandle = h;
        }
        return 0;
    }

    /**
     * Called as (play type, handle, params, y, u, v, caller's width, caller's height). -4 = no frame
     * yet. When the caller's size differs from the next frame's, only the size is reported and the
     * frame stays queued; otherwise its planes are copied into y/u/v and it is taken off.
     */
    @Implementation
    protected int GetVideoFrame(int type, int h, CVideoStreamParams stParam, byte[] y, byte[] u, byte[] v, int width, int height) {
        synchronized (ShadowOnviflib.class) {
            if (h != startedHandle || frames.isEmpty())
                return -4;
            int[] size = sizes.peek();
            stParam.width = size[0];
            stParam.height = size[1];
            stParam.linesize0 = size[0];
            stParam.timestamp = size[2];
            if (width != size[0] || height != size[1])
                return 0;
            byte[][] f = frames.poll();
            sizes.poll();
            System.arraycopy(f[0], 0, y, 0, f[0].length);
            System.arraycopy(f[1], 0, u, 0, f[1].length);
            System.arraycopy(f[2], 0, v, 0, f[2].length);
            return 0;
        }
    }

    /** Encodes the w x h Y plane with its quarter-size U and V planes into jpg; returns the JPEG's length, 0 when it doesn't fit. */
    @Implementation
    protected int yuv420jpg(int w, int h, int quality, byte[] y, byte[] u, byte[] v, byte[] jpg) {
        int[] argb = new int[w * h];
        for (int i = 0; i < argb.length; i++) {
            int c = (i / w / 2) * (w / 2) + (i % w) / 2;
            double l = (y[i] & 0xff), cb = (u[c] & 0xff) - 128, cr = (v[c] & 0xff) - 128;
            argb[i] = Color.rgb(clamp(l + 1.402 * cr), clamp(l - 0.344 * cb - 0.714 * cr), clamp(l + 1.772 * cb));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, quality, out);
        if (out.size() > jpg.length)
            return 0;
        System.arraycopy(out.toByteArray(), 0, jpg, 0, out.size());
        return out.size();
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }

    @Implementation
    protected int PlayerStop(int h) {
        synchronized (ShadowOnviflib.class) {
            if (h == startedHandle)
                startedHandle = 0;
        }
        return 0;
    }
}
