package com.dallatia.rxcam.customwidget.stickygridheaders;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads local pictures as thumbnails: a bitmap in the memory cache is returned at once; otherwise
 * it is decoded on a worker thread, scaled down to about the given size, cached, and handed to the
 * callback on the main thread (the call returns null then).
 */
public class NativeImageLoader {

	public interface NativeImageCallBack {
		void onImageLoader(Bitmap bitmap, String path);
	}

	private static final NativeImageLoader INSTANCE = new NativeImageLoader();
	private final ExecutorService mImageThreadPool = Executors.newFixedThreadPool(2);
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final LruCache<String, Bitmap> mMemoryCache;

	private NativeImageLoader() {
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	public static NativeImageLoader getInstance() {
		return INSTANCE;
	}

	public Bitmap loadNativeImage(final String path, final Point size, final NativeImageCallBack callBack) {
		Bitmap bitmap = mMemoryCache.get(path);
		if (bitmap != null) {
			return bitmap;
		}
		mImageThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap decoded = decodeThumbBitmap(path, size == null ? 0 : size.x, size == null ? 0 : size.y);
				if (decoded == null) {
					return;
				}
				mMemoryCache.put(path, decoded);
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						callBack.onImageLoader(decoded, path);
					}
				});
			}
		});
		return null;
	}

	/** Empties the memory cache. */
	public void trimMemCache() {
		mMemoryCache.evictAll();
	}

	private static Bitmap decodeThumbBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		if (width > 0 && height > 0) {
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
