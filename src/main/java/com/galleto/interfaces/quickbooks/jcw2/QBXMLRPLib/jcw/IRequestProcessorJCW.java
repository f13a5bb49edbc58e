/*
 * Wraps an IUnknown-based COM interface pointer so its methods can be called from Java. Each
 * method packs its arguments into Variant objects and calls a fixed vtable offset under
 * IRequestProcessor.IID. It then reads back any out value and releases every Variant. Method order
 * and argument layout match IRequestProcessor2JCW, but every offset is 16 lower because this base
 * has no IDispatch slots. Static factories wrap a raw int pointer or an IUnknown and return null
 * for a zero pointer or a null IUnknown.
 */
package com.galleto.interfaces.quickbooks.jcw2.QBXMLRPLib.jcw;

import com.galleto.interfaces.quickbooks.jcw2.QBXMLRPLib.IRequestProcessor;
import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.IUnknown;
import com.inzoom.comjni.SafeArray;
import com.inzoom.comjni.Variant;
import com.inzoom.comjni.jcw.IUnknownJCW;
import com.inzoom.util.Guid;

public class IRequestProcessorJCW extends IUnknownJCW implements IRequestProcessor, IUnknown
{

	/**
	 * A zero pointer gives null; otherwise bAddRef is handed unchanged to the IUnknownJCW
	 * constructor.
	 */
	public static IRequestProcessor getIRequestProcessorFromComPtr(int comPtr, boolean bAddRef) throws ComJniException
	{
		return comPtr == 0 ? null : new IRequestProcessorJCW(comPtr, bAddRef);
	}

	public static IRequestProcessor getIRequestProcessorFromComPtr(int comPtr) throws ComJniException
	{
		return comPtr == 0 ? null : new IRequestProcessorJCW(comPtr);
	}

	public static IRequestProcessor getIRequestProcessorFromUnknown(IUnknown unk) throws ComJniException
	{
		return unk == null ? null : new IRequestProcessorJCW(unk);
	}

	/**
	 * Goes through the three-argument constructor, which binds IRequestProcessor.IID and forwards
	 * releaseComPtr; the true passed for useQI is not read there.
	 */
	public static IRequestProcessor convertComPtrToIRequestProcessor(int comPtr, boolean releaseComPtr) throws ComJniException
	{
		return comPtr == 0 ? null : new IRequestProcessorJCW(comPtr, true, releaseComPtr);
	}

	protected IRequestProcessorJCW(int comPtr, boolean bAddRef) throws ComJniException
	{
		super(comPtr, bAddRef);
	}

	protected IRequestProcessorJCW(int comPtr) throws ComJniException
	{
		super(comPtr, IRequestProcessor.IID);
	}

	protected IRequestProcessorJCW(int comPtr, Guid guid) throws ComJniException
	{
		super(comPtr, guid);
	}

	protected IRequestProcessorJCW(IUnknown unk) throws ComJniException
	{
		super(unk, IRequestProcessor.IID);
	}

	protected IRequestProcessorJCW(IUnknown unk, Guid guid) throws ComJniException
	{
		super(unk, guid);
	}

	protected IRequestProcessorJCW(int comPtr, boolean useQI, boolean releaseComPtr) throws ComJniException
	{
		super(comPtr, IRequestProcessor.IID, releaseComPtr);
	}

	protected IRequestProcessorJCW(int comPtr, Guid iid, boolean releaseComPtr) throws ComJniException
	{
		super(comPtr, iid, releaseComPtr);
	}

	public String processRequest(String ticket, String inputRequest) throws ComJniException
	{
		String result = (String)null;
		// Ticket and request go in as BSTR Variants; the third, built from null with the out flag
		// set, receives the response.
		Variant[] variants = new Variant[]{new Variant(ticket, (short) 8, false), new Variant(inputRequest, (short) 8, false), new Variant(result, (short) 8, true)};
		// Offset 12 is the first slot after IUnknown's three methods at 4 bytes each; later
		// methods step by 4 up to 52, so changing the method order would misroute calls.
		vtblCall(12, variants, IRequestProcessor.IID);
		// The string is extracted before release so it is copied out while the Variant still owns
		// it.
		result = variants[2].getString();
		for (int i = 0; i < variants.length; i++)
			variants[i].release();
		return result;
	}

	public void openConnection(String appID, String appName) throws ComJniException
	{
		Variant[] variants = new Variant[]{new Variant(appID, (short) 8, false), new Variant(appName, (short) 8, false)};
		vtblCall(16, variants, IRequestProcessor.IID);
		for (int i = 0; i < variants.length; i++)
			variants[i].release();
	}

	public void closeConnection() throws ComJniException
	{
		// The empty argument array leaves the release loop with nothing to free.
		Variant[] variants = new Variant[0];
		vtblCall(20, variants, IRequestProcessor.IID);
		for (int i = 0; i < variants.length; i++)
			variants[i].release();
	}

	public String beginSession(String qbFileName, int reqFileMode) throws ComJniException
	{
		String result = (String)null;
		// The file mode is sent as a type 3 integer Variant, and the out string comes back in the
		// third Variant.
		Variant[] variants = new Variant[]{new Variant(qbFileName, (short) 8, false), new Variant(reqFileMode, (short) 3, false), new Variant(result, (short) 8, true)};
		vtblCall(24, variants, IRequestProcessor.IID);
		result = variants[2].getString();
		for (int i = 0; i < variants.length; i++)
			variants[i].release();
		return result;
	}

	public void endSession(String ticket) throws ComJniException
	{
		Variant[] variants = new Variant[]{new Variant(ticket, (short) 8, false)};
		vtblCall(28, variants, IRequestProcessor.IID);
		for (int i = 0; i < variants.length; i++)
			variants[i].release();
	}

	public String getCurrentCompanyFileName(String ticket) throws ComJniException
	{
		String result = (String)null;
		// With one input, the out string is at index 1.
		Variant[] variants = new Variant[]{new Variant(ticket, (short) 8, false), new Variant(result, (short) 8, true)};
		vtblCall(32, variants, IRequestProcessor.IID);
		result = variants[1].getString();
		for (int i = 0; i < variants.length; i++)
			variants[i].release();
		return result;
	}

	public short getMajorVersion() throws ComJniException
	{
		short result = 0;
		// A single out-only short Variant (type 2) serves as both argument list and return slot.
		Variant[] variants = new Variant[]{new Variant(result, (short) 2, true)};
		vtblCall(36, variants, IRequestProcessor.IID);
		result = variants[0].getShort();
		for (int i = 0; i < variants.length; i++)
			variants[i].release();
		return result;
	}

	public short getMinorVersion() throws ComJniException
	{
		short result = 0;
		Variant[] variants = new Variant[]{new Variant(result, (short) 2, true)};
		vtblCall(40, variants, IRequestProcessor.IID);
		result = variants[0].getShort();
		for (int i = 0; i < variants.length; i++)
			variants[i].release();
		return result;
	}

	public int getReleaseLevel() throws ComJniException
	{
		int result = 0;
		// The release level uses a 4-byte integer Variant, so it is converted with toInt while the
		// other version getters use getShort.
		Variant[] variants = new Variant[]{new Variant(result, (short) 3, true)};
		vtblCall(44, variants, IRequestProcessor.IID);
		result = variants[0].toInt();
		for (int i = 0; i < variants.length; i++)
			variants[i].release();
		return result;
	}

	public short getReleaseNumber() throws ComJniException
	{
		short result = 0;
		Variant[] variants = new Variant[]{new Variant(result, (short) 2, true)};
		vtblCall(48, variants, IRequestProcessor.IID);
		result = variants[0].getShort();
		for (int i = 0; i < variants.length; i++)
			variants[i].release();
		return result;
	}

	public SafeArray getQBXMLVersionsForSession(String ticket) throws ComJniException
	{
		SafeArray result = (SafeArray)null;
		// The out SafeArray Variant carries no type code; the array written by the call is fetched
		// with getSafeArray before release.
		Variant[] variants = new Variant[]{new Variant(ticket, (short) 8, false), new Variant(result, true)};
		vtblCall(52, variants, IRequestProcessor.IID);
		result = variants[1].getSafeArray();
		for (int i = 0; i < variants.length; i++)
			variants[i].release();
		return result;
	}

}
