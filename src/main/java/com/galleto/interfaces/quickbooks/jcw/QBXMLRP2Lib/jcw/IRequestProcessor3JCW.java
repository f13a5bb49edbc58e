/*
 * Wraps a native COM request-processor pointer so Java callers can open a connection, start and
 * end a session, send request strings and read version data through ordinary method calls. Static
 * factories turn a raw pointer or an IUnknown into a wrapper, and return null rather than wrapping
 * a zero pointer or a null reference. Every call method follows one pattern. It packs its
 * arguments into a Variant array, with an output slot for any result, and calls vtblCall with a
 * fixed number and the IRequestProcessor3 IID. It then reads the result back from the output slot
 * and releases every Variant. The class declares no fields of its own.
 */
package com.galleto.interfaces.quickbooks.jcw.QBXMLRP2Lib.jcw;

import com.galleto.interfaces.quickbooks.jcw.QBXMLRP2Lib.IRequestProcessor3;
import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.IDispatch;
import com.inzoom.comjni.IUnknown;
import com.inzoom.comjni.SafeArray;
import com.inzoom.comjni.Variant;
import com.inzoom.comjni.jcw.IDispatchJCW;
import com.inzoom.util.Guid;

public class IRequestProcessor3JCW extends IDispatchJCW implements
        IRequestProcessor3, IDispatch {
    /**
     * A zero comPtr gives null rather than a wrapper, so callers must check the result; otherwise
     * bAddRef goes unchanged to IDispatchJCW, and no IID is passed.
     */
    public static IRequestProcessor3 getIRequestProcessor3FromComPtr(int comPtr, boolean bAddRef) throws ComJniException {
        return comPtr == 0 ? null : new IRequestProcessor3JCW(comPtr, bAddRef);
    }

    /**
     * Unlike the two-argument form, this one passes IRequestProcessor3.IID to the superclass along
     * with the pointer.
     */
    public static IRequestProcessor3 getIRequestProcessor3FromComPtr(int comPtr) throws ComJniException {
        return comPtr == 0 ? null : new IRequestProcessor3JCW(comPtr);
    }

    public static IRequestProcessor3 getIRequestProcessor3FromUnknown(IUnknown unk) throws ComJniException {
        return unk == null ? null : new IRequestProcessor3JCW(unk);
    }

    /**
     * Builds the wrapper through the three-argument constructor, which passes
     * IRequestProcessor3.IID and releaseComPtr on to IDispatchJCW.
     */
    public static IRequestProcessor3 convertComPtrToIRequestProcessor3(int comPtr, boolean releaseComPtr) throws ComJniException {
        return comPtr == 0 ? null : new IRequestProcessor3JCW(comPtr, true, releaseComPtr);
    }

    protected IRequestProcessor3JCW(int comPtr, boolean bAddRef) throws ComJniException {
        super(comPtr, bAddRef);
    }

    protected IRequestProcessor3JCW(int comPtr) throws ComJniException {
        super(comPtr, IRequestProcessor3.IID);
    }

    protected IRequestProcessor3JCW(int comPtr, Guid guid) throws ComJniException {
        super(comPtr, guid);
    }

    protected IRequestProcessor3JCW(IUnknown unk) throws ComJniException {
        super(unk, IRequestProcessor3.IID);
    }

    protected IRequestProcessor3JCW(IUnknown unk, Guid guid) throws ComJniException {
        super(unk, guid);
    }

    protected IRequestProcessor3JCW(int comPtr, boolean useQI, boolean releaseComPtr) throws ComJniException {
        super(comPtr, IRequestProcessor3.IID, releaseComPtr);
    }

    protected IRequestProcessor3JCW(int comPtr, Guid iid, boolean releaseComPtr) throws ComJniException {
        super(comPtr, iid, releaseComPtr);
    }

    /**
     * Sends two string inputs and reads the result from the third Variant, the one built with its
     * output flag set to true. After the call _v[2] holds the returned string, and all three
     * Variants, inputs included, are released before the method returns.
     */
    public String processRequest(String ticket, String inputRequest) throws ComJniException {
        String rv = (String) null;
        Variant[] _v = new Variant[]{new Variant(ticket, (short) 8, false), new Variant(inputRequest, (short) 8, false), new Variant(rv, (short) 8, true)};
        // The number passed to vtblCall selects which native method runs. Each method in this
        // class uses its own value, rising by 4 from 28 to 80 in declaration order, so a copied
        // method that keeps the old number calls the wrong native method.
        this.vtblCall(28, _v, IRequestProcessor3.IID);
        rv = _v[2].getString();

        for (int i = 0; i < _v.length; ++i) {
            _v[i].release();
        }

        return rv;
    }

    public void openConnection(String appID, String appName) throws ComJniException {
        Variant[] _v = new Variant[]{new Variant(appID, (short) 8, false), new Variant(appName, (short) 8, false)};
        this.vtblCall(32, _v, IRequestProcessor3.IID);

        for (int i = 0; i < _v.length; ++i) {
            _v[i].release();
        }

    }

    public void closeConnection() throws ComJniException {
        // Even with no arguments an empty array is passed, so the release loop below runs zero
        // times.
        Variant[] _v = new Variant[0];
        this.vtblCall(36, _v, IRequestProcessor3.IID);

        for (int i = 0; i < _v.length; ++i) {
            _v[i].release();
        }

    }

    public String beginSession(String qbFileName, int reqFileMode) throws ComJniException {
        String rv = (String) null;
        // reqFileMode is packed with type code 3, the code this class uses for every int argument,
        // while strings use 8 and shorts use 2.
        Variant[] _v = new Variant[]{new Variant(qbFileName, (short) 8, false), new Variant(reqFileMode, (short) 3, false), new Variant(rv, (short) 8, true)};
        this.vtblCall(40, _v, IRequestProcessor3.IID);
        rv = _v[2].getString();

        for (int i = 0; i < _v.length; ++i) {
            _v[i].release();
        }

        return rv;
    }

    public void endSession(String ticket) throws ComJniException {
        Variant[] _v = new Variant[]{new Variant(ticket, (short) 8, false)};
        this.vtblCall(44, _v, IRequestProcessor3.IID);

        for (int i = 0; i < _v.length; ++i) {
            _v[i].release();
        }

    }

    public String getCurrentCompanyFileName(String ticket) throws ComJniException {
        String rv = (String) null;
        Variant[] _v = new Variant[]{new Variant(ticket, (short) 8, false), new Variant(rv, (short) 8, true)};
        this.vtblCall(48, _v, IRequestProcessor3.IID);
        rv = _v[1].getString();

        for (int i = 0; i < _v.length; ++i) {
            _v[i].release();
        }

        return rv;
    }

    public short getMajorVersion() throws ComJniException {
        short rv = 0;
        // The output Variant is seeded with rv = 0 and type code 2 so the native side can write a
        // short into it, which getShort then reads back.
        Variant[] _v = new Variant[]{new Variant(rv, (short) 2, true)};
        this.vtblCall(52, _v, IRequestProcessor3.IID);
        rv = _v[0].getShort();

        for (int i = 0; i < _v.length; ++i) {
            _v[i].release();
        }

        return rv;
    }

    public short getMinorVersion() throws ComJniException {
        short rv = 0;
        Variant[] _v = new Variant[]{new Variant(rv, (short) 2, true)};
        this.vtblCall(56, _v, IRequestProcessor3.IID);
        rv = _v[0].getShort();

        for (int i = 0; i < _v.length; ++i) {
            _v[i].release();
        }

        return rv;
    }

    public int getReleaseLevel() throws ComJniException {
        int rv = 0;
        Variant[] _v = new Variant[]{new Variant(rv, (short) 3, true)};
        this.vtblCall(60, _v, IRequestProcessor3.IID);
        rv = _v[0].toInt();

        for (int i = 0; i < _v.length; ++i) {
            _v[i].release();
        }

        return rv;
    }

    public short getReleaseNumber() throws ComJniException {
        short rv = 0;
        Variant[] _v = new Variant[]{new Variant(rv, (short) 2, true)};
        this.vtblCall(64, _v, IRequestProcessor3.IID);
        rv = _v[0].getShort();

        for (int i = 0; i < _v.length; ++i) {
            _v[i].release();
        }

        return rv;
    }

    public SafeArray getQBXMLVersionsForSession(String ticket) throws ComJniException {
        SafeArray rv = (SafeArray) null;
        // The SafeArray output slot is built without a type code, unlike the string and number
        // outputs, and its value is read with getSafeArray before the Variants are released.
        Variant[] _v = new Variant[]{new Variant(ticket, (short) 8, false), new Variant(rv, true)};
        this.vtblCall(68, _v, IRequestProcessor3.IID);
        rv = _v[1].getSafeArray();

        for (int i = 0; i < _v.length; ++i) {
            _v[i].release();
        }

        return rv;
    }

    public int getConnectionType() throws ComJniException {
        int rv = 0;
        Variant[] _v = new Variant[]{new Variant(rv, (short) 3, true)};
        this.vtblCall(72, _v, IRequestProcessor3.IID);
        rv = _v[0].toInt();

        for (int i = 0; i < _v.length; ++i) {
            _v[i].release();
        }

        return rv;
    }

    public String processSubscription(String inputRequest) throws ComJniException {
        String rv = (String) null;
        Variant[] _v = new Variant[]{new Variant(inputRequest, (short) 8, false), new Variant(rv, (short) 8, true)};
        this.vtblCall(76, _v, IRequestProcessor3.IID);
        rv = _v[1].getString();

        for (int i = 0; i < _v.length; ++i) {
            _v[i].release();
        }

        return rv;
    }

    public SafeArray getQBXMLVersionsForSubscription() throws ComJniException {
        SafeArray rv = (SafeArray) null;
        // With no input arguments, the output Variant sits at index 0 rather than after the
        // inputs.
        Variant[] _v = new Variant[]{new Variant(rv, true)};
        this.vtblCall(80, _v, IRequestProcessor3.IID);
        rv = _v[0].getSafeArray();

        for (int i = 0; i < _v.length; ++i) {
            _v[i].release();
        }

        return rv;
    }
}
