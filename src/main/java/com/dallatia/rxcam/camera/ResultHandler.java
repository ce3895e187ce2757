package com.dallatia.rxcam.camera;

import com.google.zxing.client.result.ParsedResult;

/**
 * Holds one scanned result, parsed by its kind (text, URL, Wi-Fi, ...), for the scanner screen.
 */
public class ResultHandler {

    private final ParsedResult result;

    ResultHandler(ParsedResult result) {
        this.result = result;
    }

    /** The result as text to show, without carriage returns. */
    public CharSequence getDisplayContents() {
        return result.getDisplayResult().replace("\r", "");
    }
}
