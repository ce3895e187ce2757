package com.qq.taf.jce;

/**
 * Thrown when JCE data or a field tree holds something the codec does not know.
 */
public class JceDecodeException extends RuntimeException {

	public JceDecodeException(String message) {
		super(message);
	}
}
