package com.galleto.interfaces.quickbooks.jcw.QBXMLRP2Lib;

import com.galleto.interfaces.quickbooks.jcw.QBXMLRP2Lib.jcw.IRequestProcessor4JCW;
import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.ComLib;
import com.inzoom.comjni.IUnknown;
import com.inzoom.util.Guid;

public class RequestProcessor2 extends IRequestProcessor4JCW implements IRequestProcessor4 
{
    // CoClass GUIDs
    public static Guid ClassID = new Guid(1173713038, (short) 15171, (short) 20392, new char[] {}); 

    // Common static creator methods 
    /** Creates an RequestProcessor2 from the given ComPtr or returns null if the ComPtr is null. */
    public static RequestProcessor2 getRequestProcessor2FromComPtr(int comPtr, boolean bAddRef) throws ComJniException 
    {
        return (comPtr == 0) ? null : new RequestProcessor2(comPtr, bAddRef);
    }

    /** Creates an RequestProcessor2 from the given ComPtr or returns null if the ComPtr is null. */
    public static RequestProcessor2 getRequestProcessor2FromComPtr(int comPtr) throws ComJniException 
    {
        return (comPtr == 0) ? null : new RequestProcessor2(comPtr);
    }

    /** Creates an RequestProcessor2 from the given IUnknown or returns null if the IUnknown is null. */
    public static RequestProcessor2 getRequestProcessor2FromUnknown(IUnknown unk) throws ComJniException
    {
        return (unk == null) ? null : new RequestProcessor2(unk);
    }
    
    /** Converts an RequestProcessor2 ComPtr to a RequestProcessor2 object, optionally releasing the original ComPtr */
    public static RequestProcessor2 convertComPtrToRequestProcessor2(int comPtr, boolean releaseComPtr) throws ComJniException
    {
        return (comPtr == 0) ? null : new RequestProcessor2(comPtr, true, releaseComPtr);
    }

    /** Protected constructor */
    protected RequestProcessor2(int comPtr, boolean bAddRef) throws ComJniException
    {
        super(comPtr, bAddRef);
    }
    
    /** Protected constructor */
    protected RequestProcessor2(int comPtr) throws ComJniException
    {
        super(comPtr);
    }
    
    /** Protected constructor */
    protected RequestProcessor2(IUnknown unk) throws ComJniException
    {
        super(unk);
    }
    
    /** Protected constructor */
    protected RequestProcessor2(int comPtr, boolean useQI, boolean releaseComPtr) throws ComJniException
    {
        super(comPtr, useQI, releaseComPtr);
    }

    // Constructors
    /** Constructs a new RequestProcessor2 object. */
    public RequestProcessor2(short Context) throws ComJniException 
    {
        super(ComLib.coCreateInstance(ClassID, IRequestProcessor4.IID, Context), false); // Note: bAddRef == false
    }

    /** Constructs a new RequestProcessor2 object. */
    public RequestProcessor2() throws ComJniException 
    {
        super(ComLib.coCreateInstance(ClassID, IRequestProcessor4.IID), false); // Note: bAddRef == false
    }
}
