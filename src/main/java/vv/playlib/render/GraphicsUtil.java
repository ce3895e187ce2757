package vv.playlib.render;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GraphicsUtil {
	/** A direct buffer in native byte order, as GL texture uploads need. */
	public static ByteBuffer makeByteBuffer(int size) {
		ByteBuffer bb = ByteBuffer.allocateDirect(size);
		bb.order(ByteOrder.nativeOrder());
		bb.position(0);
		return bb;
	}
}
