/*
 * Extends the IRequestProcessor3 wrapper with two more native calls: a connection opener that
 * takes an extra int preference, and a getter that returns an IAuthPreferences wrapper. The
 * inherited methods still pass IRequestProcessor3.IID to vtblCall. The constructors and factories
 * mirror the parent's but pass IRequestProcessor4.IID, so the parent's Guid-taking constructors
 * receive this interface's IID instead of the parent's.
 */
package com.galleto.interfaces.quickbooks.jcw.QBXMLRP2Lib.jcw;

import com.galleto.interfaces.quickbooks.jcw.QBXMLRP2Lib.IAuthPreferences;
import com.galleto.interfaces.quickbooks.jcw.QBXMLRP2Lib.IRequestProcessor4;
import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.IUnknown;
import com.inzoom.comjni.Variant;
import com.inzoom.util.Guid;

public class IRequestProcessor4JCW extends IRequestProcessor3JCW implements
        IRequestProcessor4 {
    public static IRequestProcessor4 getIRequestProcessor4FromComPtr(int comPtr, boolean bAddRef) throws ComJniException {
        return comPtr == 0 ? null : new IRequestProcessor4JCW(comPtr, bAddRef);
    }

    public static IRequestProcessor4 getIRequestProcessor4FromComPtr(int comPtr) throws ComJniException {
        return comPtr == 0 ? null : new IRequestProcessor4JCW(comPtr);
    }

    public static IRequestProcessor4 getIRequestProcessor4FromUnknown(IUnknown unk) throws ComJniException {
        return unk == null ? null : new IRequestProcessor4JCW(unk);
    }

    public static IRequestProcessor4 convertComPtrToIRequestProcessor4(int comPtr, boolean releaseComPtr) throws ComJniException {
        return comPtr == 0 ? null : new IRequestProcessor4JCW(comPtr, true, releaseComPtr);
    }

    protected IRequestProcessor4JCW(int comPtr, boolean bAddRef) throws ComJniException {
        super(comPtr, bAddRef);
    }

    /**
     * Resolves to the parent's (int, Guid) constructor, not its (int) one, which would have used
     * IRequestProcessor3.IID.
     */
    protected IRequestProcessor4JCW(int comPtr) throws ComJniException {
        super(comPtr, IRequestProcessor4.IID);
    }

    protected IRequestProcessor4JCW(int comPtr, Guid guid) throws ComJniException {
        super(comPtr, guid);
    }

    protected IRequestProcessor4JCW(IUnknown unk) throws ComJniException {
        super(unk, IRequestProcessor4.IID);
    }

    protected IRequestProcessor4JCW(IUnknown unk, Guid guid) throws ComJniException {
        super(unk, guid);
    }

    protected IRequestProcessor4JCW(int comPtr, boolean useQI, boolean releaseComPtr) throws ComJniException {
        super(comPtr, IRequestProcessor4.IID, releaseComPtr);
    }

    protected IRequestProcessor4JCW(int comPtr, Guid iid, boolean releaseComPtr) throws ComJniException {
        super(comPtr, iid, releaseComPtr);
    }

    public void openConnection2(String appID, String appName, int connPref) throws ComJniException {
        Variant[] _v = new Variant[]{new Variant(appID, (short) 8, false), new Variant(appName, (short) 8, false), new Variant(connPref, (short) 3, false)};
        // Continues the parent's numbering after its last value of 80, using 84 and 88 for the two
        // methods added here.
        this.vtblCall(84, _v, IRequestProcessor4.IID);

        for (int i = 0; i < _v.length; ++i) {
            _v[i].release();
        }

    }

    public IAuthPreferences getAuthPreferences() throws ComJniException {
        IAuthPreferences rv = (IAuthPreferences) null;
        Variant[] _v = new Variant[]{new Variant(rv, true)};
        this.vtblCall(88, _v, IRequestProcessor4.IID);
        // The pointer is detached from the Variant and wrapped with bAddRef false before the
        // release loop. The returned wrapper keeps that reference, and releasing the Variant
        // afterwards does not drop it.
        rv = IAuthPreferencesJCW.getIAuthPreferencesFromComPtr(_v[0].detachUnknownPtr(), false);

        for (int i = 0; i < _v.length; ++i) {
            _v[i].release();
        }

        return rv;
    }
}
