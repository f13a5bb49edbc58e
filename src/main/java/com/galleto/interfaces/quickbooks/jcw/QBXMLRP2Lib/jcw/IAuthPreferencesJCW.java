/*
 * Implements IAuthPreferences for a COM dispatch pointer, and IAuthPreferences2JCW extends it.
 * Factories and protected constructors wrap a raw pointer or an IUnknown, defaulting the interface
 * ID to IAuthPreferences.IID. Each member packs its arguments into a Variant array, calls vtblCall
 * with a fixed offset and that ID, copies any result out of the last Variant, then releases every
 * Variant.
 */
package com.galleto.interfaces.quickbooks.jcw.QBXMLRP2Lib.jcw;

import com.galleto.interfaces.quickbooks.jcw.QBXMLRP2Lib.IAuthPreferences;
import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.IDispatch;
import com.inzoom.comjni.IUnknown;
import com.inzoom.comjni.Variant;
import com.inzoom.comjni.jcw.IDispatchJCW;
import com.inzoom.util.Guid;

public class IAuthPreferencesJCW extends IDispatchJCW implements IAuthPreferences, IDispatch 
{
    /** Creates an IAuthPreferencesJCW from the given ComPtr or returns null if the ComPtr is null. */
    public static IAuthPreferences getIAuthPreferencesFromComPtr(int comPtr, boolean bAddRef) throws ComJniException 
    {
        // Zero yields null instead of a wrapper, so callers must check for null; bAddRef passes
        // through unchanged.
        return (comPtr == 0) ? null : new IAuthPreferencesJCW(comPtr, bAddRef);
    }

    /** Creates an IAuthPreferencesJCW from the given ComPtr or returns null if the ComPtr is null. */
    public static IAuthPreferences getIAuthPreferencesFromComPtr(int comPtr) throws ComJniException 
    {
        return (comPtr == 0) ? null : new IAuthPreferencesJCW(comPtr);
    }

    /** Creates an IAuthPreferencesJCW from the given IUnknown or returns null if the IUnknown is null. */
    public static IAuthPreferences getIAuthPreferencesFromUnknown(IUnknown unk) throws ComJniException
    {
        return (unk == null) ? null : new IAuthPreferencesJCW(unk);
    }
    
    /** Converts an IAuthPreferences ComPtr to a IAuthPreferencesJCW object, optionally releasing the original ComPtr */
    public static IAuthPreferences convertComPtrToIAuthPreferences(int comPtr, boolean releaseComPtr) throws ComJniException
    {
        // Passes true for useQI plus the caller's release flag; zero yields null.
        return (comPtr == 0) ? null : new IAuthPreferencesJCW(comPtr, true, releaseComPtr);
    }

    /** Protected constructor */
    protected IAuthPreferencesJCW(int comPtr, boolean bAddRef) throws ComJniException     
    {
        super(comPtr, bAddRef);
    }
    
    /** Protected constructor */
    protected IAuthPreferencesJCW(int comPtr) throws ComJniException     
    {
        super(comPtr, IAuthPreferences.IID);
    }
    
    /** Protected constructor */
    protected IAuthPreferencesJCW(int comPtr, Guid guid) throws ComJniException     
    {
        // IAuthPreferences2JCW reaches this to pass IAuthPreferences2.IID in place of
        // IAuthPreferences.IID.
        super(comPtr, guid);
    }
    
    /** Protected constructor */
    protected IAuthPreferencesJCW(IUnknown unk) throws ComJniException
    {
        super(unk, IAuthPreferences.IID);
    }
    
    /** Protected constructor */
    protected IAuthPreferencesJCW(IUnknown unk, Guid guid) throws ComJniException
    {
        super(unk, guid);
    }
        
    /** Protected constructor */
    protected IAuthPreferencesJCW(int comPtr, boolean useQI, boolean releaseComPtr) throws ComJniException     
    {
        super(comPtr, IAuthPreferences.IID, releaseComPtr);
    }
    
    /** Protected constructor */
    protected IAuthPreferencesJCW(int comPtr, Guid iid, boolean releaseComPtr) throws ComJniException     
    {
        super(comPtr, iid, releaseComPtr);
    }


    // Automation methods
    @Override
    public boolean wasAuthPreferencesObeyed(String ticket) throws ComJniException
    {
        // Seeds the output Variant; the returned value is whatever the call leaves there.
        boolean rv = false;

        // Slot 0 carries the ticket as a VT_BSTR input with flag false; slot 1, flagged true,
        // receives the result.
        Variant _v[] = {
            new Variant(ticket, ((short)0x008) /*VT_BSTR*/, false), 
            new Variant(rv, true)
        };
        
        // Offsets climb by 4 in declaration order, 28 through 52 here and 56 in
        // IAuthPreferences2JCW; 28 is seven 4-byte slots, one for each IUnknown and IDispatch
        // method that precedes an interface's own.
        vtblCall(28, _v, IAuthPreferences.IID);

        // Read before the loop below frees every Variant, this one included.
        rv = _v[1].getBoolean();

        for (int i = 0; i < _v.length; i++)
            _v[i].release();
        
        return rv;
    }
    
    
    // Automation properties
    @Override
    public boolean getIsReadOnly(String ticket) throws ComJniException 
    {
        boolean rv = false;

        Variant _v[] = {
            new Variant(ticket, ((short)0x008) /*VT_BSTR*/, false), 
            new Variant(rv, true)
        };
        
        // Offset 32; same ticket-in, boolean-out layout as wasAuthPreferencesObeyed.
        vtblCall(32, _v, IAuthPreferences.IID);

        rv = _v[1].getBoolean();

        for (int i = 0; i < _v.length; i++)
            _v[i].release();
        
        return rv;
    }
    
    @Override
    public void putIsReadOnly(boolean isReadOnly) throws ComJniException
    {
        Variant _v[] = {
            new Variant(isReadOnly, false)
        };
        
        // Offset 36; a setter sends one input Variant and reads nothing back.
        vtblCall(36, _v, IAuthPreferences.IID);

        for (int i = 0; i < _v.length; i++)
            _v[i].release();
    }
    
    @Override
    public int getUnattendedModePref(String ticket) throws ComJniException
    {
        int rv = 0;

        // Output slot typed VT_I4, a 32-bit integer, and flagged true; toInt reads it afterwards.
        Variant _v[] = {
            new Variant(ticket, ((short)0x008) /*VT_BSTR*/, false), 
            new Variant(rv, ((short)0x003) /*VT_I4*/, true)
        };
        
        // Offset 40 for the unattended-mode getter, 44 for its setter.
        vtblCall(40, _v, IAuthPreferences.IID);

        rv = _v[1].toInt();

        for (int i = 0; i < _v.length; i++)
            _v[i].release();
        
        return rv;
    }
    
    @Override
    public void putUnattendedModePref(int unattendedModePref) throws ComJniException
    {
        // Sent as a VT_I4 input; no range check against the preference constants happens here.
        Variant _v[] = {
            new Variant(unattendedModePref, ((short)0x003) /*VT_I4*/, false)
        };
        
        vtblCall(44, _v, IAuthPreferences.IID);

        for (int i = 0; i < _v.length; i++)
            _v[i].release();
    }
    
    @Override
    public int getPersonalDataPref(String ticket) throws ComJniException
    {
        int rv = 0;

        Variant _v[] = {
            new Variant(ticket, ((short)0x008) /*VT_BSTR*/, false), 
            new Variant(rv, ((short)0x003) /*VT_I4*/, true)
        };
        
        // Offset 48 for the personal-data getter; its setter follows at 52.
        vtblCall(48, _v, IAuthPreferences.IID);

        rv = _v[1].toInt();

        for (int i = 0; i < _v.length; i++)
            _v[i].release();
        
        return rv;
    }
    
    @Override
    public void putPersonalDataPref(int personalDataPref) throws ComJniException
    {
        Variant _v[] = {
            new Variant(personalDataPref, ((short)0x003) /*VT_I4*/, false)
        };
        
        // Offset 52, the last slot this class calls.
        vtblCall(52, _v, IAuthPreferences.IID);

        for (int i = 0; i < _v.length; i++)
            _v[i].release();
    }
}
