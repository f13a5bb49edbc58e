/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.galleto.interfaces.quickbooks;

public class QBExportData {
}
