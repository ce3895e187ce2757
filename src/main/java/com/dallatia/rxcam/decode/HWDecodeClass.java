/*
 * Wraps an asynchronous H.264 MediaCodec decoder behind a blocking, synchronized decode call that
 * takes one encoded frame with its size. The first call, or any size change, builds the codec or
 * reconfigures it. The codec's callback thread adds free input and ready output buffer indices to
 * two shared lists under this object's monitor and notifies. decode waits on that monitor, queues
 * the frame and copies one decoded frame into mBuffer for getData and getSize. stop sets the stop
 * flag, wakes waiters and releases the codec, after which decode returns -1.
 */
package com.dallatia.rxcam.decode;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;

import com.dallatia.rxcam.db.ApplicationAttr;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class HWDecodeClass implements Serializable {

	private static final long serialVersionUID = 1134567890L;
	private static final String TAG = "HWDecode";


	private int miWidth = 0;
	private int miHeight = 0;
	private static final String VIDEOTYPE = "video/avc";
	private MediaCodec mDecoder = null;
	public byte[] mBuffer = null;
	private int miBuffSize = 0;
	private volatile boolean mbStop = false;
    private      MediaFormat mFormat;
	private ByteBuffer[] mOututBuffers;
	private int colorFormat = -1;
	public ArrayList<Integer> mInputIndexList;
    public ArrayList<Integer> mOutputIndexList;

	/**
	 * Accepts only COLOR_FormatYUV420Planar; returning -1 makes init fail.
	 */
	private int getSupportedColorFormat(MediaCodecInfo.CodecCapabilities caps)
			throws InterruptedException {

		for (int i : caps.colorFormats) {
			if (i == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
				return i;
			}

		}
		return -1;

	}

	/**
	 * Builds the decoder for the current miWidth and miHeight, using the first decoder that lists
	 * video/avc and supports planar YUV.
	 */
	private boolean init() throws InterruptedException {
		try {
			MediaCodecInfo codecInfo = selecetCodec(VIDEOTYPE);
			colorFormat = -1;
			if (codecInfo == null) {
				return false;
			}
            MediaCodecInfo.CodecCapabilities caps = codecInfo.getCapabilitiesForType(VIDEOTYPE);
			if (caps != null) {
				colorFormat = getSupportedColorFormat(caps);
				if (colorFormat == -1) {
					return false;
				}
		 	}

			// The index lists and the 1 MiB output buffer must exist before start, because
			// callbacks may fire as soon as the codec runs.
			mInputIndexList = new ArrayList<Integer>();
			mOutputIndexList = new ArrayList<Integer>();
			mBuffer = new byte[1024*1024];
			MediaFormat format = MediaFormat.createVideoFormat("video/avc", miWidth, miHeight);
			format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
			mDecoder = MediaCodec.createDecoderByType("video/avc");
			// MediaCodec needs setCallback before configure to run in asynchronous mode; the
			// callback holds this object only weakly.
			DecoderCallBack decoderCallBack1 = new DecoderCallBack(this);
			mDecoder.setCallback(decoderCallBack1);
			mDecoder.configure(format, null, null, 0);
			mDecoder.start();

			return true;
		} catch (Exception e) {
			if (mDecoder != null) {
				mDecoder.release();
				mDecoder = null;
			}
			miWidth = 0;
			miHeight = 0;
			return false;

		}

	}

	/**
	 * Runs with the monitor held. Indices handed out before stop are no longer valid, so both
	 * lists are cleared. A failure zeroes the size so the next call tries again.
	 */
	private boolean reConfig() throws InterruptedException {
		Log.e(TAG, "reConfig " );

		try {
			MediaFormat format = MediaFormat.createVideoFormat("video/avc", miWidth, miHeight);

			mDecoder.stop();
			mDecoder.configure(format, null, null, 0);
			mDecoder.start();
			mInputIndexList.clear();
            mOutputIndexList.clear();

			return true;
		} catch (Exception e) {
			miWidth = 0;
			miHeight = 0;
			return false;
		}
	}

	/**
	 * Walks the codec list in order and returns the first decoder whose types match mimeType,
	 * ignoring case, or null if none does.
	 */
	private static MediaCodecInfo selecetCodec(String mimeType) {
		int numCodecs = MediaCodecList.getCodecCount();
		for (int i = 0; i < numCodecs; i++) {
			MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
			if (codecInfo.isEncoder()) {
				continue;
			}
			String[] types = codecInfo.getSupportedTypes();
			for (int j = 0; j < types.length; j++) {
				if (types[j].equalsIgnoreCase(mimeType)) {
					return codecInfo;
				}
			}
		}
		return null;
	}

	private void showSupportedColorFormat(MediaCodecInfo.CodecCapabilities caps)
			throws InterruptedException {

		for (int i : caps.colorFormats) {
		}
	}

	// yuv semi-planar (interleaved uv) to planar: first uv byte goes to the u plane, second to the v plane
	private byte[] yuv420spToYuv420P(byte[] nv12, int width, int height) {

		// The planar output has width*height*3/2 bytes: Y is copied unchanged, U starts at bound
		// and V at bound*5/4. For 4x2, bound is 8 and count takes 0 and 2, so nv12[8..11] become U
		// bytes 8–9 and V bytes 10–11.
		byte[] nv21 = new byte[width * height * 3 / 2];
		int bound = width * height;
		System.arraycopy(nv12, 0, nv21, 0, bound);

		int u = bound;
		int v = bound * 5 / 4;
		int count;
		for (count = 0; count < bound / 2; count += 2) {
			nv21[u + (count / 2)] = nv12[u + count];
			nv21[v + (count / 2)] = nv12[u + count + 1];
		}
		return nv21;
	}

	/**
	 * Returns 0 when a frame was copied, -2 when input was queued but no output arrived within the
	 * short wait, and -1 when hardware decoding is off, the decoder is stopped, setup fails or an
	 * exception occurs. The copied output can come from an earlier input.
	 */
	public int decode(byte[] input, int len, int width, int height) throws InterruptedException {

		if (!ApplicationAttr.isUseHardwareDecode){
			return -1;
		}

		synchronized (this) {

			if (mbStop) {

				return -1;
			}

			if (miWidth != width || miHeight != height) {

				miWidth = width;
				miHeight = height;
				if (mDecoder != null) {

					if (!reConfig()) {
						return -1;
					}
				}else{
					if (!init()) {
						return -1;
					}
				}

			}

			try {

				// Both callbacks call notify, so the loop must re-check that an input index really
				// arrived; wait releases the monitor so the callbacks can run.
				while (mInputIndexList.size() <= 0) {
					wait();
					if (mbStop) {
						return -1;
					}

				}

				if (mInputIndexList.size() > 0) {

					// Indices are taken in arrival order. If len exceeds the buffer's capacity,
					// put throws, and the catch below returns -1.
					int index = mInputIndexList.remove(0);
					ByteBuffer inputBuffer = mDecoder.getInputBuffer(index);
					inputBuffer.clear();
					inputBuffer.put(input, 0, len);

					mDecoder.queueInputBuffer(index, 0, len, 0, 0);

				}

				// Waits at most 2 ms for an output index.
				if (mOutputIndexList.size() <= 0) {
					wait(2);
					if (mbStop) {
						return -1;
					}

				}
				if (mOutputIndexList.size() > 0) {
					int mCurrentOutputBufferIndex = mOutputIndexList.remove(0);

					ByteBuffer outputBuffer = mDecoder.getOutputBuffer(mCurrentOutputBufferIndex);

					// mBuffer only grows, so callers must read just getSize bytes of getData.
					if (mBuffer.length < outputBuffer.remaining()) {
						mBuffer = new byte[outputBuffer.remaining()];
					}
					miBuffSize = outputBuffer.remaining();
					outputBuffer.get(mBuffer, 0, outputBuffer.remaining());


					System.currentTimeMillis();
					// With render false the buffer goes back to the codec without display.
					mDecoder.releaseOutputBuffer(mCurrentOutputBufferIndex, false);
					System.currentTimeMillis();
 					return 0;
				} else {

					return -2;
				}

			} catch (Exception e) {
			}
			// Exceptions caught above also end here.
			return -1;
		}

	}

	@Override
	protected void finalize() throws Throwable {
		synchronized (this) {
			try {
				if (mDecoder != null) {

					mDecoder.release();
					mDecoder = null;

				}
			} finally {
				super.finalize();
			}

		}
	};

	public byte[] getData() {
		return mBuffer;
	}

	public int getSize() {
		return miBuffSize;
	}

	public void stop() {

		// The volatile flag is set before taking the lock so a callback or decode already inside
		// sees it at once.
		mbStop = true;
		synchronized (this) {
			// Wakes a decode waiting for input, which then sees mbStop and returns -1.
			notifyAll();
			if (mDecoder != null) {
				mDecoder.release();
				mDecoder = null;
			}
		}

	}

	/**
	 * Runs on the codec's callback thread.
	 */
	private class DecoderCallBack extends MediaCodec.Callback {

        private WeakReference<HWDecodeClass> mHWDecodeWeakRef;

        DecoderCallBack(HWDecodeClass hWDecodeClass) {
            mHWDecodeWeakRef = new WeakReference<HWDecodeClass>(hWDecodeClass);
        }

        @Override
        public void onError(MediaCodec mediaCodec, MediaCodec.CodecException e) {

        }

        @Override
        public void onInputBufferAvailable(MediaCodec codec, int index) {
            HWDecodeClass hwdc = mHWDecodeWeakRef.get();
            if (hwdc == null) {
                return;
            }

            synchronized (hwdc) {
                // Indices that arrive after stop are dropped.
                if (hwdc.mbStop == false) {

                    hwdc.mInputIndexList.add(new Integer(index));
                    hwdc.notify();
                }
            }
        }

        @Override
        public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
            HWDecodeClass hwdc = mHWDecodeWeakRef.get();
            if (hwdc == null) {
                return;
            }

            synchronized (hwdc) {
                if (hwdc.mbStop == false) {
                    hwdc.mOutputIndexList.add(new Integer(index));
                    hwdc.notify();
                }
            }
        }

        @Override
        public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
            // Keeps the codec's latest output format in mFormat.
            mFormat = codec.getOutputFormat();

        }
    }
}
