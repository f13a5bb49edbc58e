/*
 * Adds no fields; reuses WeeklyTimeReportBean's daily and pay-class hours under its own type.
 */
package com.galleto.xpressmax.reports.beans;

public class LocationDetailedHoursBean extends WeeklyTimeReportBean {}
