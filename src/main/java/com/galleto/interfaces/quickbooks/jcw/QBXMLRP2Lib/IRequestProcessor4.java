/*
 * Extends IRequestProcessor3 with openConnection2, which adds an int connection type to
 * openConnection's arguments, and with an accessor returning IAuthPreferences; RequestProcessor2
 * is created through this interface ID.
 */
package com.galleto.interfaces.quickbooks.jcw.QBXMLRP2Lib;

import com.inzoom.comjni.ComJniException;
import com.inzoom.util.Guid;

public interface IRequestProcessor4 extends IRequestProcessor3 
{
    // Interface GUID
    public static Guid IID = new Guid(-1917248745, (short) -10846, (short) 16859, new char[] {}); 

    // Automation methods
    public void openConnection2(String appId, String appName, int connectionType) throws ComJniException;


    // Automation properties
    public IAuthPreferences getAuthPreferences() throws ComJniException;
}
