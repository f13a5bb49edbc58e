/*
 * Gives every report a shared base: portrait A4 pages, SansSerif at the default font size, no
 * columns, an empty data source and every filter enabled. Subclasses override only what differs.
 * getJasperPrint ties it together: it builds the layout from this report's definition through
 * ReportBuilderUtil, attaches getDataSource's result and fills the report.
 */
package com.galleto.xpressmax.reports;

import com.galleto.xpressmax.reports.build.ReportBuilderUtil;

import java.util.ArrayList;

import net.sf.dynamicreports.jasper.builder.JasperReportBuilder;
import net.sf.dynamicreports.report.constant.PageOrientation;
import net.sf.dynamicreports.report.constant.PageType;
import net.sf.dynamicreports.report.exception.DRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public abstract class DefaultWorkMaxReport implements WorkMaxReport {
	
	/**
	 * Created in the constructor so subclasses can read the date range before any setter is
	 * called; setReportCriteria replaces the whole object.
	 */
	protected ReportCriteria reportCriteria;

	public DefaultWorkMaxReport() {
		super();
		
		this.reportCriteria = new ReportCriteria();		
	}
	
	@Override
	public PageOrientation getDefaultPageOrientation() {		
		return PageOrientation.PORTRAIT;
	}
	
	@Override
	public PageType getDefaultPageType() {		
		return PageType.A4;
	}
	
	@Override
	public String getDefaultFontName() {
		return "SansSerif";
	}

	@Override
	public Integer getDefaultFontSize() {
		return ReportConstants.DEFAULT_FONT_SIZE;
	}
	
	@Override
	public ReportCriteria getReportCriteria() {
		return this.reportCriteria;
	}
	
	public void setReportCriteria(ReportCriteria reportCriteria) {
		this.reportCriteria = reportCriteria;
	}
	
	/**
	 * The builder is made from this report's definition before the data is attached, and only
	 * toJasperPrint fills it. forceReloadData passes straight to getDataSource.
	 */
	@Override
	public JasperPrint getJasperPrint(boolean forceReloadData) throws DRException {
		JasperReportBuilder reportBuilder = ReportBuilderUtil.getNewReportBuilder(this);		
		JRBeanCollectionDataSource dataSource = getDataSource(forceReloadData);
		
		reportBuilder.setDataSource(dataSource);		
		
		JasperPrint jasperPrint = reportBuilder.toJasperPrint();		
		
		return jasperPrint;
	}

	@Override
	public ArrayList<ReportField> getReportFieldList() {
		return new ArrayList<ReportField>();
	}

	/**
	 * With no override, the report fills with zero rows.
	 */
	@Override
	public JRBeanCollectionDataSource getDataSource(boolean forceReloadData) {		
		return new JRBeanCollectionDataSource(new ArrayList<Object>());
	}

	/**
	 * Each filter is on by default; a report turns one off by overriding its method to return
	 * false.
	 */
	@Override
	public boolean isStatusFilterEnabled() {		
		return true;
	}

	@Override
	public boolean isDivisionFilterEnabled() {		
		return true;
	}

	@Override
	public boolean isDepartmentFilterEnabled() {		
		return true;
	}

	@Override
	public boolean isLocationFilterEnabled() {		
		return true;
	}

	@Override
	public boolean isEmployeeFilterEnabled() {		
		return true;
	}

	@Override
	public boolean isTaskFilterEnabled() {		
		return true;
	}
	
	@Override
	public boolean isDeviceFilterEnabled() {		
		return true;
	}
	
	@Override
	public boolean isWithSignOffFilterEnabled() {		
		return true;
	}
	
	@Override
	public boolean isWithoutSignOffFilterEnabled() {		
		return true;
	}
	
	@Override
	public boolean isAssetFilterEnabled() {		
		return true;
	}

	/**
	 * Reports use a free date range unless they override this to ask for weekly ranges.
	 */
	@Override
	public boolean isWeeklyDateRange() {
		return false;
	}
}
