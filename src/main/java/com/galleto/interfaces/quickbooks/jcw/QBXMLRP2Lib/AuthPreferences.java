package com.galleto.interfaces.quickbooks.jcw.QBXMLRP2Lib;

import com.galleto.interfaces.quickbooks.jcw.QBXMLRP2Lib.jcw.IAuthPreferences2JCW;
import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.ComLib;
import com.inzoom.comjni.IUnknown;
import com.inzoom.util.Guid;

public class AuthPreferences extends IAuthPreferences2JCW implements IAuthPreferences2 
{
    // CoClass GUIDs
    public static Guid ClassID = new Guid(979449099, (short) 32551, (short) 18116, new char[] {}); 

    // Common static creator methods 
    /** Creates an AuthPreferences from the given ComPtr or returns null if the ComPtr is null. */
    public static AuthPreferences getAuthPreferencesFromComPtr(int comPtr, boolean bAddRef) throws ComJniException 
    {
        return (comPtr == 0) ? null : new AuthPreferences(comPtr, bAddRef);
    }

    /** Creates an AuthPreferences from the given ComPtr or returns null if the ComPtr is null. */
    public static AuthPreferences getAuthPreferencesFromComPtr(int comPtr) throws ComJniException 
    {
        return (comPtr == 0) ? null : new AuthPreferences(comPtr);
    }

    /** Creates an AuthPreferences from the given IUnknown or returns null if the IUnknown is null. */
    public static AuthPreferences getAuthPreferencesFromUnknown(IUnknown unk) throws ComJniException
    {
        return (unk == null) ? null : new AuthPreferences(unk);
    }
    
    /** Converts an AuthPreferences ComPtr to a AuthPreferences object, optionally releasing the original ComPtr */
    public static AuthPreferences convertComPtrToAuthPreferences(int comPtr, boolean releaseComPtr) throws ComJniException
    {
        return (comPtr == 0) ? null : new AuthPreferences(comPtr, true, releaseComPtr);
    }

    /** Protected constructor */
    protected AuthPreferences(int comPtr, boolean bAddRef) throws ComJniException
    {
        super(comPtr, bAddRef);
    }
    
    /** Protected constructor */
    protected AuthPreferences(int comPtr) throws ComJniException
    {
        super(comPtr);
    }
    
    /** Protected constructor */
    protected AuthPreferences(IUnknown unk) throws ComJniException
    {
        super(unk);
    }
    
    /** Protected constructor */
    protected AuthPreferences(int comPtr, boolean useQI, boolean releaseComPtr) throws ComJniException
    {
        super(comPtr, useQI, releaseComPtr);
    }

    // Constructors
    /** Constructs a new AuthPreferences object. */
	public AuthPreferences(short Context) throws ComJniException
    {
        super(ComLib.coCreateInstance(ClassID, IAuthPreferences2.IID, Context), false); // Note: bAddRef == false
	}

	/** Constructs a new AuthPreferences object. */
	public AuthPreferences() throws ComJniException
    {
        super(ComLib.coCreateInstance(ClassID, IAuthPreferences2.IID), false); // Note: bAddRef == false
	}
}
