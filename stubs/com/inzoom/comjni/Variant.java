// Stand-in for com.inzoom.comjni.Variant of the commercial Inzoom Com-Jni library (not served): one argument of
// a COM vtable call as the generated QuickBooks wrappers build them, a value with its VARTYPE (VT_I2 2, VT_I4 3,
// VT_BSTR 8, VT_BOOL 11, VT_UNKNOWN 13, VT_ARRAY 0x2000) and whether it is passed by reference. A by-reference
// argument is an [out] parameter: ComLib stores the called object's result in it and the wrapper reads it back.
package com.inzoom.comjni;

import com.inzoom.comjni.jcw.IUnknownJCW;

public class Variant {

	public static final short VT_I2 = 2;
	public static final short VT_I4 = 3;
	public static final short VT_BSTR = 8;
	public static final short VT_BOOL = 11;
	public static final short VT_UNKNOWN = 13;
	public static final short VT_ARRAY = 0x2000;

	private short vt;
	private boolean byRef;
	private Object value;

	public Variant(String value, short vt, boolean byRef) {
		this(vt, byRef, value);
	}

	public Variant(int value, short vt, boolean byRef) {
		this(vt, byRef, Integer.valueOf(value));
	}

	public Variant(short value, short vt, boolean byRef) {
		this(vt, byRef, Short.valueOf(value));
	}

	public Variant(boolean value, boolean byRef) {
		this(VT_BOOL, byRef, Boolean.valueOf(value));
	}

	public Variant(SafeArray value, boolean byRef) {
		this(VT_ARRAY, byRef, value);
	}

	public Variant(IUnknown value, boolean byRef) {
		this(VT_UNKNOWN, byRef, (value instanceof IUnknownJCW) ? Integer.valueOf(((IUnknownJCW) value).getComPtr()) : null);
	}

	private Variant(short vt, boolean byRef, Object value) {
		this.vt = vt;
		this.byRef = byRef;
		this.value = value;
	}

	public String getString() {
		return (value == null) ? null : value.toString();
	}

	public short getShort() {
		return (value instanceof Number) ? ((Number) value).shortValue() : 0;
	}

	public int toInt() {
		return (value instanceof Number) ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean() {
		return Boolean.TRUE.equals(value);
	}

	public SafeArray getSafeArray() {
		return (value instanceof SafeArray) ? (SafeArray) value : null;
	}

	/** Hands the COM pointer held by a VT_UNKNOWN variant to the caller; the variant no longer holds it. */
	public int detachUnknownPtr() {
		int ptr = (vt == VT_UNKNOWN && value instanceof Integer) ? ((Integer) value).intValue() : 0;
		if (vt == VT_UNKNOWN) {
			value = null;
		}
		return ptr;
	}

	public void release() {
		value = null;
	}

	short getVt() {
		return vt;
	}

	boolean isByRef() {
		return byRef;
	}

	void setValue(Object value) {
		this.value = value;
	}
}
