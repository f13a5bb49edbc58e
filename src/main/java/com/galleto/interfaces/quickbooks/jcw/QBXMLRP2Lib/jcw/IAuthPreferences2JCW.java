package com.galleto.interfaces.quickbooks.jcw.QBXMLRP2Lib.jcw;

import com.galleto.interfaces.quickbooks.jcw.QBXMLRP2Lib.IAuthPreferences2;
import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.IUnknown;
import com.inzoom.comjni.Variant;
import com.inzoom.util.Guid;

public class IAuthPreferences2JCW extends IAuthPreferencesJCW implements IAuthPreferences2 
{
    /** Creates an IAuthPreferences2JCW from the given ComPtr or returns null if the ComPtr is null. */
    public static IAuthPreferences2 getIAuthPreferences2FromComPtr(int comPtr, boolean bAddRef) throws ComJniException 
    {
        return (comPtr == 0) ? null : new IAuthPreferences2JCW(comPtr, bAddRef);
    }

    /** Creates an IAuthPreferences2JCW from the given ComPtr or returns null if the ComPtr is null. */
    public static IAuthPreferences2 getIAuthPreferences2FromComPtr(int comPtr) throws ComJniException 
    {
        return (comPtr == 0) ? null : new IAuthPreferences2JCW(comPtr);
    }

    /** Creates an IAuthPreferences2JCW from the given IUnknown or returns null if the IUnknown is null. */
    public static IAuthPreferences2 getIAuthPreferences2FromUnknown(IUnknown unk) throws ComJniException
    {
        return (unk == null) ? null : new IAuthPreferences2JCW(unk);
    }
    
    /** Converts an IAuthPreferences2 ComPtr to a IAuthPreferences2JCW object, optionally releasing the original ComPtr */
    public static IAuthPreferences2 convertComPtrToIAuthPreferences2(int comPtr, boolean releaseComPtr) throws ComJniException
    {
        return (comPtr == 0) ? null : new IAuthPreferences2JCW(comPtr, true, releaseComPtr);
    }

    /** Protected constructor */
    protected IAuthPreferences2JCW(int comPtr, boolean bAddRef) throws ComJniException  
    {
        super(comPtr, bAddRef);
    }
    
    /** Protected constructor */
    protected IAuthPreferences2JCW(int comPtr) throws ComJniException  
    {
        super(comPtr, IAuthPreferences2.IID);
    }
    
    /** Protected constructor */
    protected IAuthPreferences2JCW(int comPtr, Guid guid) throws ComJniException  
    {
        super(comPtr, guid);
    }
    
    /** Protected constructor */
    protected IAuthPreferences2JCW(IUnknown unk) throws ComJniException
    {
        super(unk, IAuthPreferences2.IID);
    }
    
    /** Protected constructor */
    protected IAuthPreferences2JCW(IUnknown unk, Guid guid) throws ComJniException
    {
        super(unk, guid);
    }
        
    /** Protected constructor */
    protected IAuthPreferences2JCW(int comPtr, boolean useQI, boolean releaseComPtr) throws ComJniException  
    {
        super(comPtr, IAuthPreferences2.IID, releaseComPtr);
    }
    
    /** Protected constructor */
    protected IAuthPreferences2JCW(int comPtr, Guid iid, boolean releaseComPtr) throws ComJniException  
    {
        super(comPtr, iid, releaseComPtr);
    }

    
    // public IAuthPreferences2 methods
    @Override
    public void putAuthFlags(int authFlags) throws ComJniException
    {
        Variant _v[] = {
            new Variant(authFlags, ((short)0x003) /*VT_I4*/, false)
        };
        
        vtblCall(56, _v, IAuthPreferences2.IID);

        for (int i = 0; i < _v.length; i++)
            _v[i].release();
    }
    
}
