package com.dallatia.rxcam.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera for the QR scanner, shows its preview on the given surface, hands single
 * preview frames to the decoder and works out the square in the middle of the screen that is
 * scanned (and where that square lies in a preview frame).
 */
public final class CameraManager {

    private static final String TAG = CameraManager.class.getSimpleName();

    /** Largest preview that is asked for, so that decoding a frame stays quick. */
    private static final int MAX_PREVIEW_PIXELS = 1920 * 1080;

    private final Context context;
    private Camera camera;
    private boolean previewing;
    /** Screen size in the current orientation. */
    private Point screenResolution;
    /** Preview size, in the camera's own (landscape) orientation. */
    private Point cameraResolution;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private final PreviewCallback previewCallback = new PreviewCallback();

    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Opens the camera and shows its preview on this surface.
     *
     * @throws IOException when there is no camera or it cannot be opened
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                throw new IOException("Camera.open() failed", e);
            }
            if (camera == null) {
                throw new IOException("No back camera");
            }
        }
        camera.setPreviewDisplay(holder);
        initCamera();
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    /** Works out the scan square and the camera settings again, e.g. after the screen turned. */
    public synchronized void initCamera() {
        framingRect = null;
        framingRectInPreview = null;
        setCameraResolution();
    }

    /** Picks the preview size and the preview rotation for the screen's current orientation. */
    public synchronized void setCameraResolution() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
        framingRect = null;
        framingRectInPreview = null;
        if (camera == null) {
            return;
        }
        boolean wasPreviewing = previewing;
        if (wasPreviewing) {
            camera.stopPreview();
            previewing = false;
        }
        Camera.Parameters parameters = camera.getParameters();
        cameraResolution = findBestPreviewSize(parameters);
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setParameters(parameters);
        camera.setDisplayOrientation(getDisplayOrientation());
        if (wasPreviewing) {
            camera.startPreview();
            previewing = true;
            if (previewCallback.handler != null) {
                camera.setOneShotPreviewCallback(previewCallback);
            }
        }
    }

    /** Turns the torch on or off, when the camera has one. */
    public synchronized void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        if (flashModes != null && flashModes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewCallback.handler = null;
            previewing = false;
        }
    }

    /**
     * Sends the next preview frame to this handler as a message with this what, arg1 = width,
     * arg2 = height and obj = the YUV data.
     */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.handler = handler;
            previewCallback.message = message;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /** The square in the middle of the screen that is scanned, in screen pixels. */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            if (screenResolution == null) {
                return null;
            }
            int side = Math.min(screenResolution.x, screenResolution.y) * 5 / 8;
            int left = (screenResolution.x - side) / 2;
            int top = (screenResolution.y - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /** The scanned square in preview-frame pixels. */
    public synchronized Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect rect = getFramingRect();
            if (rect == null || cameraResolution == null) {
                return null;
            }
            boolean screenPortrait = screenResolution.x < screenResolution.y;
            boolean previewPortrait = cameraResolution.x < cameraResolution.y;
            if (screenPortrait != previewPortrait) {
                framingRectInPreview = new Rect(
                        rect.top * cameraResolution.x / screenResolution.y,
                        rect.left * cameraResolution.y / screenResolution.x,
                        rect.bottom * cameraResolution.x / screenResolution.y,
                        rect.right * cameraResolution.y / screenResolution.x);
            } else {
                framingRectInPreview = new Rect(
                        rect.left * cameraResolution.x / screenResolution.x,
                        rect.top * cameraResolution.y / screenResolution.y,
                        rect.right * cameraResolution.x / screenResolution.x,
                        rect.bottom * cameraResolution.y / screenResolution.y);
            }
        }
        return framingRectInPreview;
    }

    /**
     * The scanned square of one preview frame, for the decoder; null when the frame was taken
     * with another preview size than the current one.
     */
    public synchronized PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        if (rect == null || rect.right > width || rect.bottom > height) {
            return null;
        }
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }

    /** The supported preview size closest in shape to the screen, largest first. */
    private Point findBestPreviewSize(Camera.Parameters parameters) {
        int longSide = Math.max(screenResolution.x, screenResolution.y);
        int shortSide = Math.min(screenResolution.x, screenResolution.y);
        double screenRatio = (double) longSide / shortSide;
        Camera.Size best = null;
        double bestDiff = Double.MAX_VALUE;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (size.width * size.height > MAX_PREVIEW_PIXELS) {
                    continue;
                }
                double ratio = (double) Math.max(size.width, size.height) / Math.min(size.width, size.height);
                double diff = Math.abs(ratio - screenRatio);
                if (best == null || diff < bestDiff - 0.01
                        || (Math.abs(diff - bestDiff) <= 0.01 && size.width * size.height > best.width * best.height)) {
                    best = size;
                    bestDiff = diff;
                }
            }
        }
        if (best == null) {
            best = parameters.getPreviewSize();
        }
        Log.i(TAG, "Preview size " + best.width + "x" + best.height);
        return new Point(best.width, best.height);
    }

    /** How far the preview must be turned to stand upright on the screen. */
    private int getDisplayOrientation() {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        switch (manager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        return (info.orientation - degrees + 360) % 360;
    }

    /** Passes one preview frame on to the handler that asked for it. */
    private final class PreviewCallback implements Camera.PreviewCallback {
        Handler handler;
        int message;

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler target;
            Point size;
            synchronized (CameraManager.this) {
                target = handler;
                handler = null;
                size = cameraResolution;
            }
            if (target != null && size != null) {
                target.obtainMessage(message, size.x, size.y, data).sendToTarget();
            }
        }
    }
}
