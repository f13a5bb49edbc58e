/*
 * Holds three int personal-data preference constants numbered 1 to 3; none is 0, so a zero int
 * matches no named preference.
 */
package com.galleto.interfaces.quickbooks.jcw.QBXMLRP2Lib.enums;

public interface QBXMLRPPersonalDataPrefType 
{
    /** QBXMLRP2Lib.QBXMLRPPersonalDataPrefType.pdpRequired = 1 */
    public static final int pdpRequired = 0x1;

    /** QBXMLRP2Lib.QBXMLRPPersonalDataPrefType.pdpOptional = 2 */
    public static final int pdpOptional = 0x2;

    /** QBXMLRP2Lib.QBXMLRPPersonalDataPrefType.pdpNotNeeded = 3 */
    public static final int pdpNotNeeded = 0x3;
}
