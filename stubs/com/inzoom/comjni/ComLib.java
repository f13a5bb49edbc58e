// Stand-in for com.inzoom.comjni.ComLib of the commercial Inzoom Com-Jni library (not served), the bridge from
// Java to Windows COM. Here the "COM objects" are Java objects (ComLib.ComObject) known by int pointers, and the
// class registry maps a CLSID to the stand-in that plays the COM server: QuickBooks' RequestProcessor
// (QBXMLRP) -> quickbooks.QBRequestProcessor in stubs/. A vtable call is forwarded to the object with its byte
// offset; the object's result goes to the call's last by-reference ([out, retval]) argument.
package com.inzoom.comjni;

import com.inzoom.util.Guid;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class ComLib {

	/** A COM object served by a stand-in: the interfaces it answers to and its vtable methods. */
	public interface ComObject {
		boolean supports(Guid iid);

		Object invoke(int vtblOffset, Variant[] args, Guid iid) throws ComJniException;
	}

	public static final short CLSCTX_INPROC_SERVER = 1;
	public static final short CLSCTX_LOCAL_SERVER = 4;
	public static final short CLSCTX_ALL = 23;

	static final int REGDB_E_CLASSNOTREG = 0x80040154;
	static final int E_NOINTERFACE = 0x80004002;
	static final int E_POINTER = 0x80004003;

	private static final Map<Guid, Supplier<ComObject>> classes = new HashMap<Guid, Supplier<ComObject>>();
	private static final Map<Integer, ComObject> objects = new HashMap<Integer, ComObject>();
	private static int nextPtr = 0x00100000;

	static {
		// QBXMLRPLib.RequestProcessor
		classes.put(new Guid(755922102, (short) 538, (short) 4565, new char[] {}), quickbooks.QBRequestProcessor::new);
	}

	public static int coCreateInstance(Guid clsid, Guid iid) throws ComJniException {
		return coCreateInstance(clsid, iid, CLSCTX_ALL);
	}

	public static int coCreateInstance(Guid clsid, Guid iid, short context) throws ComJniException {
		Supplier<ComObject> factory;
		synchronized (classes) {
			factory = classes.get(clsid);
		}
		if (factory == null) {
			throw new ComJniException("Class not registered: " + clsid, REGDB_E_CLASSNOTREG);
		}
		ComObject obj = factory.get();
		if (!obj.supports(iid)) {
			throw new ComJniException("No such interface supported: " + iid, E_NOINTERFACE);
		}
		synchronized (objects) {
			int ptr = nextPtr;
			nextPtr += 8;
			objects.put(ptr, obj);
			return ptr;
		}
	}

	/** QueryInterface: the pointer itself when its object implements iid. */
	public static int queryInterface(int comPtr, Guid iid) throws ComJniException {
		if (!lookup(comPtr).supports(iid)) {
			throw new ComJniException("No such interface supported: " + iid, E_NOINTERFACE);
		}
		return comPtr;
	}

	public static void vtblCall(int comPtr, int vtblOffset, Variant[] args, Guid iid) throws ComJniException {
		ComObject obj = lookup(comPtr);
		if (!obj.supports(iid)) {
			throw new ComJniException("No such interface supported: " + iid, E_NOINTERFACE);
		}
		Object result = obj.invoke(vtblOffset, args, iid);
		if (args.length > 0 && args[args.length - 1].isByRef()) {
			args[args.length - 1].setValue(result);
		}
	}

	private static ComObject lookup(int comPtr) throws ComJniException {
		ComObject obj;
		synchronized (objects) {
			obj = objects.get(comPtr);
		}
		if (obj == null) {
			throw new ComJniException("Invalid pointer", E_POINTER);
		}
		return obj;
	}
}
