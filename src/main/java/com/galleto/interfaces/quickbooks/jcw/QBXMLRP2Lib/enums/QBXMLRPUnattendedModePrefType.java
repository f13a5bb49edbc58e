/*
 * Holds two int unattended-mode constants, required 1 and optional 2; zero matches neither.
 */
package com.galleto.interfaces.quickbooks.jcw.QBXMLRP2Lib.enums;

public interface QBXMLRPUnattendedModePrefType 
{
    /** QBXMLRP2Lib.QBXMLRPUnattendedModePrefType.umpRequired = 1 */
    public static final int umpRequired = 0x1;

    /** QBXMLRP2Lib.QBXMLRPUnattendedModePrefType.umpOptional = 2 */
    public static final int umpOptional = 0x2;
}
