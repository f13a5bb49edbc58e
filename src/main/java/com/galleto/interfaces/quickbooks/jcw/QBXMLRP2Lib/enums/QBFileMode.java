/*
 * Holds three int file-mode constants numbered 0 to 2; as plain ints, nothing in Java checks that
 * a passed mode is one of them.
 */
package com.galleto.interfaces.quickbooks.jcw.QBXMLRP2Lib.enums;

public interface QBFileMode 
{
    /** QBXMLRP2Lib.QBFileMode.qbFileOpenSingleUser = 0 */
    public static final int qbFileOpenSingleUser = 0x0;

    /** QBXMLRP2Lib.QBFileMode.qbFileOpenMultiUser = 1 */
    public static final int qbFileOpenMultiUser = 0x1;

    /** QBXMLRP2Lib.QBFileMode.qbFileOpenDoNotCare = 2 */
    public static final int qbFileOpenDoNotCare = 0x2;
}
