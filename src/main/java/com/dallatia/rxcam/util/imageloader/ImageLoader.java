package com.dallatia.rxcam.util.imageloader;

/**
 * The app's image loader. StartupActivity only declares a field of this type; no member is used.
 */
public class ImageLoader {
}
