/*
 * Holds five int connection-type constants numbered 0 to 4; zero is unknown, so an int left at its
 * default of 0 reads as unknown, not as a local or remote connection.
 */
package com.galleto.interfaces.quickbooks.jcw.QBXMLRP2Lib.enums;

public interface QBXMLRPConnectionType 
{
    /** QBXMLRP2Lib.QBXMLRPConnectionType.unknown = 0 */
    public static final int unknown = 0x0;

    /** QBXMLRP2Lib.QBXMLRPConnectionType.localQBD = 1 */
    public static final int localQBD = 0x1;

    /** QBXMLRP2Lib.QBXMLRPConnectionType.remoteQBD = 2 */
    public static final int remoteQBD = 0x2;

    /** QBXMLRP2Lib.QBXMLRPConnectionType.localQBDLaunchUI = 3 */
    public static final int localQBDLaunchUI = 0x3;

    /** QBXMLRP2Lib.QBXMLRPConnectionType.remoteQBOE = 4 */
    public static final int remoteQBOE = 0x4;
}
