/*
 * Turns a raw ZXing decode result into a ResultHandler, letting ResultParser sort it into a typed
 * ParsedResult such as text or a URL.
 */
package com.dallatia.rxcam.camera;

import com.dallatia.rxcam.decode.CaptureActivity;
import com.google.zxing.Result;
import com.google.zxing.client.result.ResultParser;

/**
 * Makes the ResultHandler of a scanned barcode.
 */
public final class ResultHandlerFactory {

    private ResultHandlerFactory() {
    }

    public static ResultHandler makeResultHandler(CaptureActivity activity, Result rawResult) {
        return new ResultHandler(ResultParser.parseResult(rawResult));
    }
}
