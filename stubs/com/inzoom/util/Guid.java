// Stand-in for com.inzoom.util.Guid of the commercial Inzoom Com-Jni library (not served): a COM GUID as the
// generated QuickBooks wrappers write it, (Data1, Data2, Data3, Data4). The wrappers pass an empty Data4, so
// two Guids are equal when their first three parts are.
package com.inzoom.util;

public class Guid {

	private final int data1;
	private final short data2;
	private final short data3;
	private final char[] data4;

	public Guid(int data1, short data2, short data3, char[] data4) {
		this.data1 = data1;
		this.data2 = data2;
		this.data3 = data3;
		this.data4 = (data4 == null) ? new char[0] : data4.clone();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Guid)) {
			return false;
		}
		Guid g = (Guid) o;
		return data1 == g.data1 && data2 == g.data2 && data3 == g.data3;
	}

	@Override
	public int hashCode() {
		return data1 * 31 * 31 + data2 * 31 + data3;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(String.format("{%08X-%04X-%04X", data1, data2 & 0xFFFF, data3 & 0xFFFF));
		for (char c : data4) {
			sb.append(String.format("-%02X", c & 0xFF));
		}
		return sb.append('}').toString();
	}
}
