/*
 * Holds a fixed licence text as one constant and hands it out through a static getter; the class
 * is never instantiated.
 */
package com.galleto.xpressmax;

/**
 * The licence text shown in the About box.
 */
public class GalleToLicense {

	/**
	 * Paragraphs are separated by blank lines made of two newline characters.
	 */
	private static final String LICENSE =
			"ConnectMax is licensed software of Example Vendor Co.\n"
			+ "\n"
			+ "You may install and use this software only to connect your own WorkMax account "
			+ "with your own accounting system, under the terms of your WorkMax subscription. "
			+ "You may not copy, modify, distribute, sublicense, reverse engineer or resell the "
			+ "software except where the law allows it.\n"
			+ "\n"
			+ "THE SOFTWARE IS PROVIDED \"AS IS\", WITHOUT WARRANTY OF ANY KIND, EXPRESS OR "
			+ "IMPLIED. IN NO EVENT SHALL EXAMPLE VENDOR CO. BE LIABLE FOR ANY CLAIM, DAMAGES "
			+ "OR OTHER LIABILITY ARISING FROM THE USE OF THE SOFTWARE.\n"
			+ "\n"
			+ "Third party libraries included with ConnectMax are distributed under their own licences.";

	/**
	 * Private so the class only serves its static getter.
	 */
	private GalleToLicense() {
	}

	public static String getGalleToLicense() {
		return LICENSE;
	}
}
