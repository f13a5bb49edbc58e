/*
 * Thread subclass whose only member is the constant POLL_MINUTES, set to 100.
 */
package com.galleto.interfaces.quickbooks;

public class QBThread extends Thread {
	
	private final int POLL_MINUTES = 100;
}
