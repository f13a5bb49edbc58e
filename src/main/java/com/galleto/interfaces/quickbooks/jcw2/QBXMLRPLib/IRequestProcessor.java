/*
 * Declares the Java side of a COM request-processor interface derived from IUnknown. It covers
 * connection and session control, string request processing that takes a ticket, and version
 * queries, with the version list returned as a SafeArray.
 */
package com.galleto.interfaces.quickbooks.jcw2.QBXMLRPLib;

import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.IUnknown;
import com.inzoom.comjni.SafeArray;
import com.inzoom.util.Guid;

public interface IRequestProcessor extends IUnknown {
    /**
     * Identifies this interface to COM; its Guid differs from that of IRequestProcessor2, which
     * declares the same methods.
     */
    Guid IID = new Guid(755922101, (short)538, (short)4565, new char[]{});

    String processRequest(String ticket, String inputRequest) throws ComJniException;

    void openConnection(String appID, String appName) throws ComJniException;

    void closeConnection() throws ComJniException;

    String beginSession(String qbFileName, int reqFileMode) throws ComJniException;

    void endSession(String ticket) throws ComJniException;

    String getCurrentCompanyFileName(String ticket) throws ComJniException;

    short getMajorVersion() throws ComJniException;

    short getMinorVersion() throws ComJniException;

    int getReleaseLevel() throws ComJniException;

    short getReleaseNumber() throws ComJniException;

    SafeArray getQBXMLVersionsForSession(String ticket) throws ComJniException;
}
