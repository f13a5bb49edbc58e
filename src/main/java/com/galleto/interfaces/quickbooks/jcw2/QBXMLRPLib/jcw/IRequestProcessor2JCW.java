/*
 * Wraps an IDispatch-based COM interface pointer so its methods can be called from Java. Each
 * method packs its arguments into Variant objects and calls a fixed vtable offset under
 * IRequestProcessor2.IID. It then reads back any out value and releases every Variant. Strings
 * travel as type 8 (BSTR) Variants, ints as type 3 (I4) and shorts as type 2 (I2), and a trailing
 * true flag marks the out Variant that carries the result. Static factories wrap a raw int pointer
 * or an IUnknown, and return null for a zero pointer or a null IUnknown.
 */
package com.galleto.interfaces.quickbooks.jcw2.QBXMLRPLib.jcw;

import com.galleto.interfaces.quickbooks.jcw2.QBXMLRPLib.IRequestProcessor2;
import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.IDispatch;
import com.inzoom.comjni.IUnknown;
import com.inzoom.comjni.SafeArray;
import com.inzoom.comjni.Variant;
import com.inzoom.comjni.jcw.IDispatchJCW;
import com.inzoom.util.Guid;

public class IRequestProcessor2JCW extends IDispatchJCW implements IRequestProcessor2, IDispatch
{

	/**
	 * A zero pointer yields null rather than a wrapper, and bAddRef goes to the base constructor
	 * unchanged.
	 */
	public static IRequestProcessor2 getIRequestProcessor2FromComPtr(int comPtr, boolean bAddRef) throws ComJniException
	{
		return comPtr == 0 ? null : new IRequestProcessor2JCW(comPtr, bAddRef);
	}

	public static IRequestProcessor2 getIRequestProcessor2FromComPtr(int comPtr) throws ComJniException
	{
		return comPtr == 0 ? null : new IRequestProcessor2JCW(comPtr);
	}

	public static IRequestProcessor2 getIRequestProcessor2FromUnknown(IUnknown unk) throws ComJniException
	{
		return unk == null ? null : new IRequestProcessor2JCW(unk);
	}

	/**
	 * Builds through the three-argument constructor, which binds IRequestProcessor2.IID and
	 * forwards releaseComPtr; that constructor does not read the true passed as useQI.
	 */
	public static IRequestProcessor2 convertComPtrToIRequestProcessor2(int comPtr, boolean releaseComPtr) throws ComJniException
	{
		return comPtr == 0 ? null : new IRequestProcessor2JCW(comPtr, true, releaseComPtr);
	}

	protected IRequestProcessor2JCW(int comPtr, boolean bAddRef) throws ComJniException
	{
		super(comPtr, bAddRef);
	}

	protected IRequestProcessor2JCW(int comPtr) throws ComJniException
	{
		super(comPtr, IRequestProcessor2.IID);
	}

	protected IRequestProcessor2JCW(int comPtr, Guid guid) throws ComJniException
	{
		super(comPtr, guid);
	}

	protected IRequestProcessor2JCW(IUnknown unk) throws ComJniException
	{
		super(unk, IRequestProcessor2.IID);
	}

	protected IRequestProcessor2JCW(IUnknown unk, Guid guid) throws ComJniException
	{
		super(unk, guid);
	}

	protected IRequestProcessor2JCW(int comPtr, boolean useQI, boolean releaseComPtr) throws ComJniException
	{
		super(comPtr, IRequestProcessor2.IID, releaseComPtr);
	}

	protected IRequestProcessor2JCW(int comPtr, Guid iid, boolean releaseComPtr) throws ComJniException
	{
		super(comPtr, iid, releaseComPtr);
	}

	public String processRequest(String ticket, String inputRequest) throws ComJniException
	{
		String result = (String)null;
		// The third Variant starts from a null string and is the out slot the COM call fills with
		// the response.
		Variant[] variants = new Variant[]{new Variant(ticket, (short) 8, false), new Variant(inputRequest, (short) 8, false), new Variant(result, (short) 8, true)};
		// Offset 28 is the first slot after the seven IUnknown and IDispatch methods at 4 bytes
		// each, and each later method here adds 4 (32, 36, up to 68), so inserting or reordering
		// methods would shift every offset.
		vtblCall(28, variants, IRequestProcessor2.IID);
		// The result is read before the release loop, so the value is taken while the Variant
		// still holds it.
		result = variants[2].getString();
		for (int i = 0; i < variants.length; i++)
			variants[i].release();
		return result;
	}

	public void openConnection(String appID, String appName) throws ComJniException
	{
		Variant[] variants = new Variant[]{new Variant(appID, (short) 8, false), new Variant(appName, (short) 8, false)};
		vtblCall(32, variants, IRequestProcessor2.IID);
		for (int i = 0; i < variants.length; i++)
			variants[i].release();
	}

	public void closeConnection() throws ComJniException
	{
		// With no arguments an empty array is passed, and the release loop below does nothing.
		Variant[] variants = new Variant[0];
		vtblCall(36, variants, IRequestProcessor2.IID);
		for (int i = 0; i < variants.length; i++)
			variants[i].release();
	}

	public String beginSession(String qbFileName, int reqFileMode) throws ComJniException
	{
		String result = (String)null;
		// reqFileMode goes in as a 4-byte integer Variant (type 3), and the out slot in position 2
		// receives the returned string.
		Variant[] variants = new Variant[]{new Variant(qbFileName, (short) 8, false), new Variant(reqFileMode, (short) 3, false), new Variant(result, (short) 8, true)};
		vtblCall(40, variants, IRequestProcessor2.IID);
		result = variants[2].getString();
		for (int i = 0; i < variants.length; i++)
			variants[i].release();
		return result;
	}

	public void endSession(String ticket) throws ComJniException
	{
		Variant[] variants = new Variant[]{new Variant(ticket, (short) 8, false)};
		vtblCall(44, variants, IRequestProcessor2.IID);
		for (int i = 0; i < variants.length; i++)
			variants[i].release();
	}

	public String getCurrentCompanyFileName(String ticket) throws ComJniException
	{
		String result = (String)null;
		// Only two Variants here, so the out string sits at index 1, not 2.
		Variant[] variants = new Variant[]{new Variant(ticket, (short) 8, false), new Variant(result, (short) 8, true)};
		vtblCall(48, variants, IRequestProcessor2.IID);
		result = variants[1].getString();
		for (int i = 0; i < variants.length; i++)
			variants[i].release();
		return result;
	}

	public short getMajorVersion() throws ComJniException
	{
		short result = 0;
		// The sole Variant is an out-only 2-byte integer (type 2) whose value after the call is
		// the method's result.
		Variant[] variants = new Variant[]{new Variant(result, (short) 2, true)};
		vtblCall(52, variants, IRequestProcessor2.IID);
		result = variants[0].getShort();
		for (int i = 0; i < variants.length; i++)
			variants[i].release();
		return result;
	}

	public short getMinorVersion() throws ComJniException
	{
		short result = 0;
		Variant[] variants = new Variant[]{new Variant(result, (short) 2, true)};
		vtblCall(56, variants, IRequestProcessor2.IID);
		result = variants[0].getShort();
		for (int i = 0; i < variants.length; i++)
			variants[i].release();
		return result;
	}

	public int getReleaseLevel() throws ComJniException
	{
		int result = 0;
		// The release level returns as a type 3 Variant, so it is read with toInt instead of
		// getShort as in the neighbouring version getters.
		Variant[] variants = new Variant[]{new Variant(result, (short) 3, true)};
		vtblCall(60, variants, IRequestProcessor2.IID);
		result = variants[0].toInt();
		for (int i = 0; i < variants.length; i++)
			variants[i].release();
		return result;
	}

	public short getReleaseNumber() throws ComJniException
	{
		short result = 0;
		Variant[] variants = new Variant[]{new Variant(result, (short) 2, true)};
		vtblCall(64, variants, IRequestProcessor2.IID);
		result = variants[0].getShort();
		for (int i = 0; i < variants.length; i++)
			variants[i].release();
		return result;
	}

	public SafeArray getQBXMLVersionsForSession(String ticket) throws ComJniException
	{
		SafeArray result = (SafeArray)null;
		// The out Variant is built from a null SafeArray without a type code; after the call,
		// getSafeArray reads the array written into it.
		Variant[] variants = new Variant[]{new Variant(ticket, (short) 8, false), new Variant(result, true)};
		vtblCall(68, variants, IRequestProcessor2.IID);
		result = variants[1].getSafeArray();
		for (int i = 0; i < variants.length; i++)
			variants[i].release();
		return result;
	}

}
