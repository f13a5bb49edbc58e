/*
 * Creates or wraps a COM request-processor object and exposes it as IRequestProcessor2. The public
 * constructors create a new object through ComLib.coCreateInstance with ClassID, ask for
 * IRequestProcessor2.IID, and hand the pointer to the superclass. The static factories instead
 * wrap an existing pointer or IUnknown, returning null for a zero pointer or a null reference.
 */
package com.galleto.interfaces.quickbooks.jcw2.QBXMLRPLib;

import com.galleto.interfaces.quickbooks.jcw2.QBXMLRPLib.jcw.IRequestProcessor2JCW;
import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.ComLib;
import com.inzoom.comjni.IUnknown;
import com.inzoom.util.Guid;

public class RequestProcessor extends IRequestProcessor2JCW implements IRequestProcessor2 {
    /**
     * ClassID names the object class to create, while IRequestProcessor2.IID names the interface
     * requested from it.
     */
    public static Guid ClassID = new Guid(755922102, (short)538, (short)4565, new char[]{});

    public static RequestProcessor getRequestProcessorFromComPtr(int comPtr, boolean bAddRef) throws ComJniException {
        return comPtr == 0?null:new RequestProcessor(comPtr, bAddRef);
    }

    public static RequestProcessor getRequestProcessorFromComPtr(int comPtr) throws ComJniException {
        return comPtr == 0?null:new RequestProcessor(comPtr);
    }

    public static RequestProcessor getRequestProcessorFromUnknown(IUnknown unk) throws ComJniException {
        return unk == null?null:new RequestProcessor(unk);
    }

    public static RequestProcessor convertComPtrToRequestProcessor(int comPtr, boolean releaseComPtr) throws ComJniException {
        return comPtr == 0?null:new RequestProcessor(comPtr, true, releaseComPtr);
    }

    protected RequestProcessor(int comPtr, boolean bAddRef) throws ComJniException {
        super(comPtr, bAddRef);
    }

    protected RequestProcessor(int comPtr) throws ComJniException {
        super(comPtr);
    }

    protected RequestProcessor(IUnknown unk) throws ComJniException {
        super(unk);
    }

    protected RequestProcessor(int comPtr, boolean useQI, boolean releaseComPtr) throws ComJniException {
        super(comPtr, useQI, releaseComPtr);
    }

    public RequestProcessor(short context) throws ComJniException {
        // The new pointer is passed with bAddRef false, so the wrapper takes over the reference
        // that coCreateInstance returned instead of adding another; context goes to
        // coCreateInstance unchanged.
        super(ComLib.coCreateInstance(ClassID, IRequestProcessor2.IID, context), false);
    }

    public RequestProcessor() throws ComJniException {
        super(ComLib.coCreateInstance(ClassID, IRequestProcessor2.IID), false);
    }
}
