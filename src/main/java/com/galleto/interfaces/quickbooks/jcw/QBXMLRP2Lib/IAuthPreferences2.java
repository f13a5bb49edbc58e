/*
 * Extends IAuthPreferences with one write-only int setter, putAuthFlags; AuthPreferences creates
 * its objects through this interface ID.
 */
package com.galleto.interfaces.quickbooks.jcw.QBXMLRP2Lib;

import com.inzoom.comjni.ComJniException;
import com.inzoom.util.Guid;

public interface IAuthPreferences2 extends IAuthPreferences 
{
    // Interface GUID
    public static Guid IID = new Guid(-133116902, (short) 5406, (short) 18600, new char[] {}); 

    // public IAuthPreferences2 methods
    public void putAuthFlags(int authFlags) throws ComJniException;
}
