/*
 * Contract that every report exposes: identity and descriptive text, default page and font
 * settings, its criteria, field list and bean data source, the built print, and flags that switch
 * each criteria filter on or off.
 */
package com.galleto.xpressmax.reports;

import java.util.ArrayList;

import net.sf.dynamicreports.report.constant.PageOrientation;
import net.sf.dynamicreports.report.constant.PageType;
import net.sf.dynamicreports.report.exception.DRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public interface WorkMaxReport {

    public int getId();

    public String getTitle();

    public String getDescription();

    public ReportGroup getReportGroup();

    public PageType getDefaultPageType();

    public PageOrientation getDefaultPageOrientation();

    public String getDefaultFontName();

    public Integer getDefaultFontSize();

    public ReportCriteria getReportCriteria();

    /**
     * Errors raised while building the report surface as DRException.
     */
    public JasperPrint getJasperPrint(boolean reloadData) throws DRException;

    public ArrayList<ReportField> getReportFieldList();

    public JRBeanCollectionDataSource getDataSource(boolean reloadData);

    public boolean isStatusFilterEnabled();

    public boolean isDivisionFilterEnabled();

    public boolean isDepartmentFilterEnabled();

    public boolean isLocationFilterEnabled();

    public boolean isEmployeeFilterEnabled();

    public boolean isTaskFilterEnabled();

    public boolean isDeviceFilterEnabled();

    public boolean isWithSignOffFilterEnabled();

    public boolean isWithoutSignOffFilterEnabled();

    public boolean isAssetFilterEnabled();

    /**
     * WeeklyTimeReport returns true here, and its record fetch forces the criteria's end date to
     * six days after the start.
     */
    public boolean isWeeklyDateRange();
}
