// Stand-in for com.inzoom.comjni.jcw.IDispatchJCW of the commercial Inzoom Com-Jni library (not served): base of
// the generated wrappers of dual (automation) interfaces such as QuickBooks' IRequestProcessor2; vtable calls
// as in IUnknownJCW.
package com.inzoom.comjni.jcw;

import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.IDispatch;
import com.inzoom.comjni.IUnknown;
import com.inzoom.util.Guid;

public class IDispatchJCW extends IUnknownJCW implements IDispatch {

	protected IDispatchJCW(int comPtr, boolean bAddRef) throws ComJniException {
		super(comPtr, bAddRef);
	}

	protected IDispatchJCW(int comPtr, Guid iid) throws ComJniException {
		super(comPtr, iid);
	}

	protected IDispatchJCW(IUnknown unk, Guid iid) throws ComJniException {
		super(unk, iid);
	}

	protected IDispatchJCW(int comPtr, Guid iid, boolean releaseComPtr) throws ComJniException {
		super(comPtr, iid, releaseComPtr);
	}
}
