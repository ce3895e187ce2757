package vv.playlib;

import android.graphics.Bitmap;

/**
 * Converts an ARGB bitmap into three separate planes: full-resolution Y, and U and V subsampled by
 * two in both directions.
 */
public class Bmp2YUV {
	
    /**
     * For a 4x4 image, y needs 16 bytes and u and v need 4 each; with odd dimensions the chroma
     * planes need ceil(w/2)*ceil(h/2) bytes.
     */
    private static void encodeYUV420SP(byte[] yuv420sp_y,byte[] yuv420sp_u,byte[] yuv420sp_v,
                                       int[] argb, int width, int height) {
        int yIndex = 0;
        int uIndex = 0;
        int vIndex = 0;

        int a, R, G, B, Y, U, V;
        int index = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {

                a = (argb[index] & 0xff000000) >> 24; // a is not used obviously
                R = (argb[index] & 0xff0000) >> 16;
                G = (argb[index] & 0xff00) >> 8;
                B = (argb[index] & 0xff) >> 0;

                // well known RGB to YUV algorithm
                Y = ( (  66 * R + 129 * G +  25 * B + 128) >> 8) +  16;
                // The integer offsets keep results near 16..235 for Y and 16..240 for chroma; the
                // clamp below still guards the byte cast.
                U = ( ( -38 * R -  74 * G + 112 * B + 128) >> 8) + 128;
                V = ( ( 112 * R -  94 * G -  18 * B + 128) >> 8) + 128;

                // Y is written for every pixel; U and V are sampled every other
                //    pixel AND every other scanline into their own planes.
                Y= Math.max(0, Math.min(Y, 255));        
                U= Math.max(0, Math.min(U, 255));        
                V= Math.max(0, Math.min(V, 255));             
                yuv420sp_y[yIndex++] = (byte)Y;
                // Only even rows and even columns emit chroma, so each U/V sample stands for the
                // top-left pixel of a 2x2 block.
                if (j % 2 == 0) {
                   	if (i % 2 == 0) {
                        yuv420sp_v[vIndex++] = (byte) V;
                        yuv420sp_u[uIndex++] = (byte) U;
               	    } 
                 } 

                index ++;
            }
        }
    }

    public static void getYUV420sp(final int width,final int height,
 			byte[] yuv420sp_y,byte[] yuv420sp_u,byte[] yuv420sp_v,Bitmap bitmap) {
                // first get the argb values, store them into a one dimensional array
                int argb[] = new int[width * height];
                // Stride equals width, so argb is tightly packed and index advances exactly once
                // per pixel.
                bitmap.getPixels(argb, 0, width, 0, 0, width, height);

                // convert to byte array
                encodeYUV420SP(yuv420sp_y, yuv420sp_u, yuv420sp_v, argb, width, height);
                // The bitmap is recycled here, so callers must not touch it after this returns.
                bitmap.recycle();
    }
}
