/*
 * Names the integer codes 0 to 3 for release stages, from pre-alpha through to full release.
 */
package com.galleto.interfaces.quickbooks.jcw2.QBXMLRPLib.enums;

public interface QBXMLRPReleaseLevel
{
	int preAlpha = 0;
	int alpha = 1;
	int beta = 2;
	int release = 3;
}
