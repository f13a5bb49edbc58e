/*
 * Holds four int release-level constants in rising order, preAlpha 0 through release 3, so a
 * larger value is a later stage, e.g. beta 2 above alpha 1.
 */
package com.galleto.interfaces.quickbooks.jcw.QBXMLRP2Lib.enums;

public interface QBXMLRPReleaseLevel 
{
    /** QBXMLRP2Lib.QBXMLRPReleaseLevel.preAlpha = 0 */
    public static final int preAlpha = 0x0;

    /** QBXMLRP2Lib.QBXMLRPReleaseLevel.alpha = 1 */
    public static final int alpha = 0x1;

    /** QBXMLRP2Lib.QBXMLRPReleaseLevel.beta = 2 */
    public static final int beta = 0x2;

    /** QBXMLRP2Lib.QBXMLRPReleaseLevel.release = 3 */
    public static final int release = 0x3;
}
