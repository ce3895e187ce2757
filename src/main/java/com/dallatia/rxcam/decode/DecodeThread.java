/*
 * Decodes preview frames on its own looper. run creates the handler and then releases a latch, and
 * getHandler waits on that latch, so a caller on another thread gets the handler even if it asks
 * before the loop has started. The constructor's hints are set on the reader once. Each DECODE
 * message is binarized and decoded, and the outcome is posted to resultHandler as success or
 * failure. QUIT ends the loop.
 */
package com.dallatia.rxcam.decode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dallatia.rxcam.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames, so that the main thread stays free. Each frame comes as
 * a DECODE message; the answer goes back to the CaptureActivityHandler as DECODE_SUCCEEDED (with
 * the Result and a small image of the scanned square) or DECODE_FAILED.
 */
final class DecodeThread extends Thread {

    static final String BARCODE_BITMAP = "barcode_bitmap";

    private final CaptureActivityHandler resultHandler;
    private final CameraManager cameraManager;
    private final Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
    /**
     * The latch is counted down once, in run, right after the handler exists.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(CaptureActivityHandler resultHandler, CameraManager cameraManager,
            Collection<BarcodeFormat> decodeFormats, String characterSet) {
        this.resultHandler = resultHandler;
        this.cameraManager = cameraManager;
        // No formats given: the reader tries every format it knows.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
    }

    Handler getHandler() {
        try {
            // If the wait is interrupted, the field is returned as it stands at that moment.
            handlerInitLatch.await();
        } catch (InterruptedException e) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        // Looper.prepare has to run first, because the new Handler binds to the calling thread's
        // looper.
        Looper.prepare();
        handler = new DecodeHandler();
        handlerInitLatch.countDown();
        Looper.loop();
    }

    private final class DecodeHandler extends Handler {

        private final MultiFormatReader multiFormatReader = new MultiFormatReader();
        /**
         * Set to false on QUIT, so any message handled after that point is dropped.
         */
        private boolean running = true;

        DecodeHandler() {
            multiFormatReader.setHints(hints);
        }

        @Override
        public void handleMessage(Message message) {
            if (!running) {
                return;
            }
            if (message.what == CaptureActivityHandler.DECODE) {
                // The message carries the frame bytes, with the width in arg1 and the height in
                // arg2.
                decode((byte[]) message.obj, message.arg1, message.arg2);
            } else if (message.what == CaptureActivityHandler.QUIT) {
                running = false;
                Looper.myLooper().quit();
            }
        }

        private void decode(byte[] data, int width, int height) {
            Result rawResult = null;
            // If no source is built, rawResult stays null and DECODE_FAILED is sent, and that
            // makes the CaptureActivityHandler ask for the next frame.
            PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, width, height);
            if (source != null) {
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
                try {
                    rawResult = multiFormatReader.decodeWithState(bitmap);
                } catch (ReaderException re) {
                    // nothing found in this frame
                } finally {
                    // The reader is reset in finally, so no state carries over to the next frame
                    // whether or not decoding succeeded.
                    multiFormatReader.reset();
                }
            }
            if (rawResult != null) {
                Message message = Message.obtain(resultHandler, CaptureActivityHandler.DECODE_SUCCEEDED, rawResult);
                Bundle bundle = new Bundle();
                // The source's thumbnail becomes an ARGB_8888 bitmap under BARCODE_BITMAP, the key
                // the result handler reads the image back by.
                int[] pixels = source.renderThumbnail();
                bundle.putParcelable(BARCODE_BITMAP, Bitmap.createBitmap(pixels, source.getThumbnailWidth(),
                        source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
                message.setData(bundle);
                message.sendToTarget();
            } else {
                Message.obtain(resultHandler, CaptureActivityHandler.DECODE_FAILED).sendToTarget();
            }
        }
    }
}
