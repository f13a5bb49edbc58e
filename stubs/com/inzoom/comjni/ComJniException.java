// Stand-in for com.inzoom.comjni.ComJniException of the commercial Inzoom Com-Jni library (not served): the
// checked exception a failed COM call (an error HRESULT) raises; the message carries the COM error text.
package com.inzoom.comjni;

public class ComJniException extends Exception {

	private static final long serialVersionUID = 1L;

	private final int hResult;

	public ComJniException(String message) {
		this(message, 0x80004005); // E_FAIL
	}

	public ComJniException(String message, int hResult) {
		super(message);
		this.hResult = hResult;
	}

	public int getHResult() {
		return hResult;
	}
}
