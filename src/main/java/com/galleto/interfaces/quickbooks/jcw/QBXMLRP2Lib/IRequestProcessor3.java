/*
 * Declares the dispatch interface for sending request XML through a connection and a session.
 * openConnection and closeConnection take no ticket. beginSession takes a company file path and an
 * int mode and returns a String. processRequest, endSession, getCurrentCompanyFileName and
 * getQBXMLVersionsForSession each take a ticket String. The version is split into major, minor, an
 * int release level and a release number.
 */
package com.galleto.interfaces.quickbooks.jcw.QBXMLRP2Lib;

import com.inzoom.comjni.ComJniException;
import com.inzoom.comjni.IDispatch;
import com.inzoom.comjni.SafeArray;
import com.inzoom.util.Guid;

public interface IRequestProcessor3 extends IDispatch 
{
    // Interface GUID
    public static Guid IID = new Guid(996367351, (short) 28073, (short) 18120, new char[] {}); 

    // Automation methods
    public String processRequest(String ticket, String requestXml) throws ComJniException;

    public void openConnection(String appId, String appName) throws ComJniException;

    public void closeConnection() throws ComJniException;

    public String beginSession(String companyFilePath, int fileMode) throws ComJniException;

    public void endSession(String ticket) throws ComJniException;

    public String getCurrentCompanyFileName(String ticket) throws ComJniException;


    // Automation properties
    public short getMajorVersion() throws ComJniException;

    public short getMinorVersion() throws ComJniException;

    public int getReleaseLevel() throws ComJniException;

    public short getReleaseNumber() throws ComJniException;

    public SafeArray getQBXMLVersionsForSession(String ticket) throws ComJniException;

    public int getConnectionType() throws ComJniException;

    
    // public IRequestProcessor3 methods
    public String processSubscription(String requestXml) throws ComJniException;

    /**
     * Like processSubscription, this takes no ticket, unlike its session counterpart
     * getQBXMLVersionsForSession.
     */
    public SafeArray getQBXMLVersionsForSubscription() throws ComJniException;
}
