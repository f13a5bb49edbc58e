/*
 * Declares the dispatch interface that IAuthPreferencesJCW implements: one query and three
 * preferences (read-only flag, unattended mode and personal data). The getters and the query each
 * take a ticket string, while each setter takes only the new value, so reading and writing the
 * same preference use different arguments.
 */
package com.galleto.interfaces.quickbooks.jcw.QBXMLRP2Lib;

import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.IDispatch;
import com.inzoom.util.Guid;

public interface IAuthPreferences extends IDispatch 
{
    // Interface GUID
    public static Guid IID = new Guid(1115117450, (short) -27001, (short) 20156, new char[] {}); 

    // Automation methods
    public boolean wasAuthPreferencesObeyed(String ticket) throws ComJniException;


    // Automation properties
    public boolean getIsReadOnly(String ticket) throws ComJniException;

    public void putIsReadOnly(boolean isReadOnly) throws ComJniException;

    public int getUnattendedModePref(String ticket) throws ComJniException;

    public void putUnattendedModePref(int unattendedModePref) throws ComJniException;

    public int getPersonalDataPref(String ticket) throws ComJniException;

    public void putPersonalDataPref(int personalDataPref) throws ComJniException;
}
