/*
 * Builds the asset usage report: eight columns plus a bean data source of usage records inside the
 * criteria date range. getDataSource fetches the records through AssetUsageDataManager and loads
 * their linked entities. It then turns each record into an AssetUsageBean with parseBean and
 * caches the list in beanList, so later calls reuse it unless a reload is forced. The column names
 * in getReportFieldList must match the bean property names, because the bean data source reads
 * values by property.
 */
package com.galleto.xpressmax.reports;

import static net.sf.dynamicreports.report.builder.DynamicReports.type;

import com.galleto.interfaces.file.datamanager.AssetUsageDataManager;
import com.galleto.interfaces.file.dto.Asset;
import com.galleto.interfaces.file.dto.AssetUsage;
import com.galleto.interfaces.file.dto.DateRange;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.file.dto.Task;
import com.galleto.xpressmax.datamanagers.CustomLabelManager;
import com.galleto.xpressmax.reports.beans.AssetUsageBean;

import java.io.IOException;
import java.sql.Date;
import java.sql.Timestamp;
import java.time.ZonedDateTime;
import java.util.ArrayList;

import net.sf.dynamicreports.report.constant.HorizontalTextAlignment;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class AssetUsageReport extends DefaultWorkMaxReport {
	
	/**
	 * Cached beans from the last successful load; null until getDataSource first runs.
	 */
	private ArrayList<AssetUsageBean> beanList; 

	@Override
	public int getId() {
		return 17;
	}
	
	@Override
	public String getTitle() {
		return CustomLabelManager.getAssetLabel() + " Usage";
	}

	@Override
	public String getDescription() {
		return "Shows a usage summary of " + CustomLabelManager.getAssetLabel().toLowerCase()  + "(s) used by date, by " + CustomLabelManager.getLocationLabel().toLowerCase()  + ", including hours used and by whom.";
	}
	
	@Override
	public ReportGroup getReportGroup() {
		return ReportGroup.ASSET;
	}

	@Override
	public ArrayList<ReportField> getReportFieldList() {
		ArrayList<ReportField> reportFieldList = new ArrayList<ReportField>();
		
		// The first argument must equal an AssetUsageBean property name or the column stays empty;
		// the heading follows the custom asset label.
		ReportField assetNameField = new ReportField("assetName", type.stringType(),CustomLabelManager.getAssetLabel() );
		assetNameField.setGroupingEnabled(Boolean.TRUE);
		assetNameField.setSortingEnabled(Boolean.TRUE);
		reportFieldList.add(assetNameField);		

		ReportField locationNameField = new ReportField("locationName", type.stringType(),CustomLabelManager.getLocationLabel() );
		locationNameField.setGroupingEnabled(Boolean.TRUE);
		locationNameField.setSortingEnabled(Boolean.TRUE);
		reportFieldList.add(locationNameField);				
		
		ReportField employeeNameField = new ReportField("employeeName", type.stringType(),CustomLabelManager.getEmployeeLabel() );
		employeeNameField.setGroupingEnabled(Boolean.TRUE);
		employeeNameField.setSortingEnabled(Boolean.TRUE);
		reportFieldList.add(employeeNameField);	
		
		ReportField taskNameField = new ReportField("taskName", type.stringType(),CustomLabelManager.getTaskLabel() );
		taskNameField.setGroupingEnabled(Boolean.TRUE);
		taskNameField.setSortingEnabled(Boolean.TRUE);
		reportFieldList.add(taskNameField);		
		
		// Start and end may be null in a bean, because parseBean sets them only when the record
		// has a timestamp.
		ReportField startField = new ReportField("startDate", type.dateType(), "Start");		
		startField.setGroupingEnabled(Boolean.TRUE);
		startField.setSortingEnabled(Boolean.TRUE);
		reportFieldList.add(startField);				
		
		ReportField endField = new ReportField("endDate", type.dateType(), "End");		
		endField.setGroupingEnabled(Boolean.TRUE);
		endField.setSortingEnabled(Boolean.TRUE);
		reportFieldList.add(endField);		
		
		// The numeric columns are right-aligned and, unlike the text and date columns above, offer
		// no grouping or sorting.
		ReportField actualHoursField = new ReportField("actualHours", type.doubleType(), "Actual Hours Used");
		actualHoursField.setHorizontalTextAlignment(HorizontalTextAlignment.RIGHT);
		reportFieldList.add(actualHoursField);	
		
		ReportField readingField = new ReportField("reading", type.doubleType(), "Reading");
		readingField.setHorizontalTextAlignment(HorizontalTextAlignment.RIGHT);
		reportFieldList.add(readingField);			
		
		return reportFieldList;
	}

	@Override
	public JRBeanCollectionDataSource getDataSource(boolean forceReloadData) {
		
		// An empty cached list counts as unloaded, so a range with no usage is queried again on
		// every call.
		if(forceReloadData || beanList == null || beanList.size() == 0) {
			
			// The range comes from reportCriteria, which the DefaultWorkMaxReport constructor
			// creates, so it is present unless replaced with null.
			DateRange dateRange = this.reportCriteria.getDateRange();
			Timestamp from = Timestamp.valueOf(dateRange.getStartDate());
			Timestamp to = Timestamp.valueOf(dateRange.getEndDate());
			
			try {
				ArrayList<AssetUsage> assetUsageList = AssetUsageDataManager.getInstance().getAssetUsageList(from.toLocalDateTime(), to.toLocalDateTime());
				// Linked asset, employee, location and task objects are loaded here because
				// parseBean reads them for the name columns.
				AssetUsageDataManager.getInstance().loadAssociatedEntities(assetUsageList, false);			
				
				beanList = new ArrayList<AssetUsageBean>(assetUsageList.size());
				
				for(AssetUsage assetUsage : assetUsageList) {
					beanList.add(parseBean(assetUsage));
				}	
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return  new JRBeanCollectionDataSource(beanList);
	}

	/**
	 * Missing asset, employee, location or task names become empty strings, so text columns never
	 * hold null. Missing start or end times leave the date unset instead.
	 */
	private AssetUsageBean parseBean(AssetUsage assetUsage) throws IOException {
		AssetUsageBean assetUsageBean = new AssetUsageBean();
		
		assetUsageBean.setActualHours(assetUsage.getActualHours());
		
		Asset asset = assetUsage.getAsset();
		if(asset != null) {
			assetUsageBean.setAssetName(asset.getName());
		}
		else {
			assetUsageBean.setAssetName("");
		}
		
		Employee employee = assetUsage.getEmployee();
		if(employee != null) {
			assetUsageBean.setEmployeeName(employee.getFullName());
		}
		else {
			assetUsageBean.setEmployeeName("");
		}
		
		ZonedDateTime endDate = assetUsage.getEndTimestampAsZonedDateTime();
		if(endDate != null) {
			// Date.from here is the static method inherited from java.util.Date, so the stored
			// value is a java.util.Date for the same instant.
			assetUsageBean.setEndDate(Date.from(endDate.toInstant()));
		}
		
		Location location = assetUsage.getLocation();
		if(location != null) {
			assetUsageBean.setLocationName(location.getName());
		}
		else {
			assetUsageBean.setLocationName("");
		}
		
		// The Reading column takes the record's actual miles value.
		assetUsageBean.setReading(assetUsage.getActualMiles());

		ZonedDateTime startDate = assetUsage.getStartTimestampAsZonedDateTime();
		if(startDate != null) {
			assetUsageBean.setStartDate(Date.from(startDate.toInstant()));
		}
		
		Task task = assetUsage.getTask();
		if(task != null) {
			assetUsageBean.setTaskName(task.getName());
		}
		else {
			assetUsageBean.setTaskName("");
		}
		
		return assetUsageBean;
	}
}
