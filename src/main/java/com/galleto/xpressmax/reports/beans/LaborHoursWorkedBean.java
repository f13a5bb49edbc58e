/*
 * Adds no fields; reuses TimeReportBean's fields under its own row type.
 */
package com.galleto.xpressmax.reports.beans;

public class LaborHoursWorkedBean extends TimeReportBean {}
