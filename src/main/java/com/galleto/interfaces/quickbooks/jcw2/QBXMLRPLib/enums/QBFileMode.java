/*
 * Names the integer codes 0, 1 and 2 for single-user, multi-user or either file-open mode.
 */
package com.galleto.interfaces.quickbooks.jcw2.QBXMLRPLib.enums;

public interface QBFileMode
{
	int qbFileOpenSingleUser = 0;
	int qbFileOpenMultiUser = 1;
	int qbFileOpenDoNotCare = 2;
}
