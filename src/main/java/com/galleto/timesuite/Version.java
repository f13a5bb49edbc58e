/*
 * Holds the application version string in a public static field.
 */
package com.galleto.timesuite;

public class Version
{
	public static String TIME_SUITE_VERSION = "1.0.2";
}
