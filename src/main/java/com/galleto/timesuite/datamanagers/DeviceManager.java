/*
 * Declares an empty class with no fields or methods.
 */
package com.galleto.timesuite.datamanagers;

public class DeviceManager
{
}
