/*
 * Registers a service-group report with id 24 and a fixed title and description; all other
 * behaviour comes from DefaultWorkMaxReport.
 */
package com.galleto.xpressmax.reports;

/**
 * Shows all tickets by status.
 */
public class WorkedOrderByStatusReport extends DefaultWorkMaxReport {

    @Override
    public int getId() {
        return 24;
    }

    @Override
    public String getTitle() {
        return "Worked Order by Status";
    }

    @Override
    public String getDescription() {
        return "Shows all tickets by status.";
    }

    @Override
    public ReportGroup getReportGroup() {
        return ReportGroup.SERVICE;
    }
    
}
