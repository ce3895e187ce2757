/*
 * Shows one still image file through a fisheye OpenGL renderer. setSurfaceview must run first: it
 * creates the VideoVRRender, picks the fisheye mode from fishInfo.fishType and binds the renderer
 * to the view. startPreviewPic then decodes the file, initialises the renderer at the picture
 * size, installs the renderer's touch listener on the UI thread, converts the bitmap into the
 * renderer's Y, U and V buffers and draws once.
 */
package vv.playlib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;

import vv.playlib.render.fishrender.FishEyeVideoRender;
import vv.playlib.render.fishrender.VideoVRRender;
import vv.ppview.PpviewClientInterface;

public class FishEyePicEx {

    private static final String TAG = FishEyePicEx.class.getSimpleName();


    private Activity mActivity;
    private int      index=-1;
    private GLSurfaceView gl_view1 = null;

    private FishEyeVideoRender fishEyeVideoRender = null;

    /**
     * 1 for fishType 1, 0 for fishType 2; any other type leaves the current value.
     */
    private int curFishEyeMode = 0;

    private FishEyeInfo fishInfo;

    // buffers for render
    byte[] buffer0=null, buffer1=null, buffer2=null;

    int linesize;
    PpviewClientInterface onvif_c2s = null;

    private String file_path;
    private int picWidth;
    private int picHeight;

    private boolean suspend = false;

    public FishEyePicEx(Activity mActivity , FishEyeInfo fishInfo, String file_path){
        this.mActivity = mActivity;
        onvif_c2s = PpviewClientInterface.getInstance();
        this.fishInfo = fishInfo;
        this.file_path = file_path;
    }


    private void do_render()
    {

        buffer0=null; buffer1=null; buffer2=null;

        // decodeFile returns null on a missing or unreadable file, in which case nothing is
        // rendered.
        Bitmap bitmap = BitmapFactory.decodeFile(file_path);
        if (bitmap == null) {
            return;
        }
        picWidth = bitmap.getWidth();
        picHeight = bitmap.getHeight();

        // The line size equals the width, because the Y plane written by Bmp2YUV holds one byte
        // per pixel with no padding.
        fishEyeVideoRender.init(picWidth, picHeight, picWidth,
                curFishEyeMode);

        // Touch listeners are set on the UI thread, since this method can run on another thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gl_view1.setOnTouchListener(fishEyeVideoRender.getFishEyeOnTouchListener());
            }
        });

        buffer0 = fishEyeVideoRender.get_data0();
        buffer1 = fishEyeVideoRender.get_data1();
        buffer2 = fishEyeVideoRender.get_data2();

        // Bmp2YUV recycles the bitmap after conversion, so it must not be used past this line.
        Bmp2YUV.getYUV420sp(picWidth, picHeight, buffer0, buffer1, buffer2, bitmap);

        fishEyeVideoRender.render(buffer0, buffer1, buffer2);

    }

    @SuppressLint("NewApi")
    public void setSurfaceview(GLSurfaceView gl_view1 )
    {
        this.gl_view1 = gl_view1;
        fishEyeVideoRender = new VideoVRRender(mActivity,fishInfo);

        if (fishInfo.fishType == 1) {
            curFishEyeMode = 1;
        } else if (fishInfo.fishType == 2) {
            curFishEyeMode = 0;
        }

        this.gl_view1.setEGLContextClientVersion(2);
        this.gl_view1.setRenderer(fishEyeVideoRender);
        // Continuous mode redraws on its own, so the single render call is all that is needed.
        this.gl_view1.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

    public void startPreviewPic() {
        do_render();
    }

    public void stopPreviewPic(){
    }
}
