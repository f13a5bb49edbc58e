// Stand-in for com.inzoom.comjni.jcw.IUnknownJCW of the commercial Inzoom Com-Jni library (not served): base of
// the generated wrappers, holding the COM pointer and making the vtable calls through ComLib. Reference counts
// are not modelled (the stand-in objects live as long as the program).
package com.inzoom.comjni.jcw;

import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.ComLib;
import com.inzoom.comjni.IUnknown;
import com.inzoom.comjni.Variant;
import com.inzoom.util.Guid;

public class IUnknownJCW implements IUnknown {

	private final int comPtr;

	/** Wraps a pointer to the wrapper's own interface. */
	protected IUnknownJCW(int comPtr, boolean bAddRef) throws ComJniException {
		this.comPtr = comPtr;
	}

	/** Wraps the iid interface of the object behind comPtr (QueryInterface). */
	protected IUnknownJCW(int comPtr, Guid iid) throws ComJniException {
		this.comPtr = ComLib.queryInterface(comPtr, iid);
	}

	protected IUnknownJCW(IUnknown unk, Guid iid) throws ComJniException {
		this((unk instanceof IUnknownJCW) ? ((IUnknownJCW) unk).getComPtr() : 0, iid);
	}

	protected IUnknownJCW(int comPtr, Guid iid, boolean releaseComPtr) throws ComJniException {
		this(comPtr, iid);
	}

	public int getComPtr() {
		return comPtr;
	}

	protected void vtblCall(int offset, Variant[] args, Guid iid) throws ComJniException {
		ComLib.vtblCall(comPtr, offset, args, iid);
	}
}
