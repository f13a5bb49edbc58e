/*
 * Fetches the form submissions of one form whose drafted time falls in an export template's
 * window, optionally without those already in the export list. It trims them to the exact window,
 * sorts them newest first and has the location, employee, asset, task and device managers load the
 * records they reference. The class is a lazily created singleton on the generic DataManager that
 * supplies its endpoint and a FormSubmissionParser. loadAssociatedEntities is the step that pulls
 * in related records, and loadFormSubmissionList calls it only after filtering.
 */
package com.galleto.interfaces.file.datamanager;

import com.galleto.enums.DataEndpoint;
import com.galleto.enums.FormSubmissionStatus;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.dto.ExportList;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.FormSubmission;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.parse.FormSubmissionParser;
import com.galleto.interfaces.file.parse.Parser;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.function.Predicate;

public class FormSubmissionDataManager extends DataManager<FormSubmission> {

	// singleton pattern 
    private static volatile FormSubmissionDataManager instance; 
    private FormSubmissionDataManager() {} 
	
    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two threads that both saw null
     * from each creating one.
     */
    public static FormSubmissionDataManager getInstance() { 
        if (instance == null) { 
            synchronized (FormSubmissionDataManager.class) { 
                if (instance == null) {
                	instance = new FormSubmissionDataManager();
                }
            }
        }
        return instance; 
    } 
    
    /**
     * Clearing the field means the next getInstance call builds a new manager instead of returning
     * this one.
     */
    @Override
	public void destroy() {
    	instance = null;
	}
	
	/**
	 * Form submissions are only read here, so any import call fails at once with
	 * UnsupportedOperationException.
	 */
	@Override
	public void loadImportData(ArrayList<Field> dataDefinitions, ArrayList<String[]> dataList) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getDataServiceRequestString() {
		return DataEndpoint.FORM_SUBMISSION.getEndpoint();
	}

	@Override
	public String getEntityType() {
		return null;
	}

	/**
	 * Gathers the distinct non-blank ids of each related type into its own set, so a value shared
	 * by many submissions is requested once, then hands each non-empty set to that type's manager
	 * by ID with the caller's forceReload flag; ids made only of whitespace are skipped.
	 */
	@Override
	public void loadAssociatedEntities(ArrayList<FormSubmission> formSubmissions, boolean forceReload) throws IOException {
		
		HashSet<String> locationIds = new HashSet<String>();
		HashSet<String> employeeIds = new HashSet<String>();
		HashSet<String> assetIds = new HashSet<String>();
		HashSet<String> taskIds = new HashSet<String>();
		HashSet<String> deviceIds = new HashSet<String>();
		
		for(FormSubmission formSubmission : formSubmissions) {
			if(formSubmission.getLocationId() != null && !formSubmission.getLocationId().trim().isEmpty()) {
				locationIds.add(formSubmission.getLocationId());
			}
			if(formSubmission.getEmployeeId() != null && !formSubmission.getEmployeeId().trim().isEmpty()) {
				employeeIds.add(formSubmission.getEmployeeId());
			}
			if(formSubmission.getAssetId() != null && !formSubmission.getAssetId().trim().isEmpty()) {
				assetIds.add(formSubmission.getAssetId());
			}
			if(formSubmission.getTaskId() != null && !formSubmission.getTaskId().trim().isEmpty()) {
				taskIds.add(formSubmission.getTaskId());
			}
			if(formSubmission.getDeviceId() != null && !formSubmission.getDeviceId().trim().isEmpty()) {
				deviceIds.add(formSubmission.getDeviceId());
			}
		}
		
		if(locationIds.size() > 0) {
			LocationDataManager.getInstance().loadDataByFieldValues(ByField.ID, locationIds, forceReload);
		}
		
		if(employeeIds.size() > 0) {
			EmployeeDataManager.getInstance().loadDataByFieldValues(ByField.ID, employeeIds, forceReload);
		}

		if(assetIds.size() > 0) {
			AssetDataManager.getInstance().loadDataByFieldValues(ByField.ID, assetIds, forceReload);
		}

		if(taskIds.size() > 0) {
			TaskDataManager.getInstance().loadDataByFieldValues(ByField.ID, taskIds, forceReload);
		}
		
		if(deviceIds.size() > 0) {
			DeviceDataManager.getInstance().loadDataByFieldValues(ByField.ID, deviceIds, forceReload);
		}
		
	}

	@Override
	public Parser<FormSubmission> getParser(ArrayList<FormSubmission> formSubmissions) {
		return new FormSubmissionParser(formSubmissions);
	}
	
	/**
	 * Builds a $filter of the form (form_id eq '<id>' and draftedTimeStamp ge <from> and
	 * draftedTimeStamp le <to>), adding submissionStatus eq <n> when needed, and requests the
	 * matches. It then filters, loads related records and sorts, and returns a newly built list.
	 */
	public ArrayList<FormSubmission> loadFormSubmissionList(Template template) throws IOException {
		
		ArrayList<FormSubmission> formSubmissionList = new ArrayList<FormSubmission>();

		String formId = template.getFormId();
		// fromDate and toDate, as adjusted by Utils, are the exact bounds used by removeIf below;
		// only the request is widened, so a window of day 3 through day 5 is asked for as day 2
		// through day 6 and trimmed back afterwards.
		LocalDateTime fromDate = Utils.floorDateTime(template.getExportTemplate().getFromTimestamp().toLocalDateTime());
		LocalDateTime toDate = Utils.ceilDateTime(template.getExportTemplate().getThroughTimestamp().toLocalDateTime());
		String from =  Utils.formatToJsonString(fromDate.minusDays(1));  // request an extra day on each side, filtered exactly below
		String to =  Utils.formatToJsonString(toDate.plusDays(1));
		
		StringBuilder builder = new StringBuilder();
		builder.append("$filter=(");
		
		builder.append(Utils.encodeUrl("form_id eq '")).append(formId).append(Utils.encodeUrl("'"));
		builder.append(Utils.encodeUrl(" and draftedTimeStamp ge ")).append(from);
		builder.append(Utils.encodeUrl(" and draftedTimeStamp le ")).append(to);
		FormSubmissionStatus formSubmissionStatus = template.getExportTemplate().getFormSubmissionStatus();
		if(formSubmissionStatus != null && formSubmissionStatus != FormSubmissionStatus.DRAFT_AND_COMPLETED) {  // only filter if not both statuses are selected
			builder.append(Utils.encodeUrl(" and submissionStatus eq ")).append(formSubmissionStatus.getIntValue());
		}
		
		builder.append(")");
		
		ArrayList<FormSubmission> formSubmissions = requestForData(builder.toString());

		// keep only the Form Submissions not yet in the export list
		if(template.getExportSettings().isNonExportedOnly()) {
			// Submissions whose id is recorded under the "Forms" key of the shared export list are
			// left out; all others are kept in server order.
			ExportList exportList = WorkMaxDataManager.getInstance().getExportList();
			for(FormSubmission formSubmission : formSubmissions) {
				if(!exportList.isExported("Forms", formSubmission.getId())) {
					formSubmissionList.add(formSubmission);
				}
			}
		}
		else {
			formSubmissionList.addAll(formSubmissions);
		}
		
		// Drops every submission with no drafted timestamp or one outside fromDate..toDate, which
		// also removes the extra days fetched by the widened query; afterwards every item has a
		// non-null drafted timestamp, which the comparator below depends on.
		formSubmissionList.removeIf(new Predicate<FormSubmission>() {
			@Override
			public boolean test(FormSubmission t) {

				ZonedDateTime draftedDateTime = t.getDraftedTimestampAsZonedDateTime();
				if(draftedDateTime != null && Utils.isDateBetween(draftedDateTime.toLocalDateTime(), fromDate, toDate)) {
					return false;  // leave in list
				}
				return true;  // remove
			}
		});
		
		// Runs after filtering so related records are requested only for kept submissions, with
		// forceReload false, unlike the import paths that pass true.
		loadAssociatedEntities(formSubmissionList, false);
		
		// Comparing o2 to o1 reverses the natural order, so the list ends up newest drafted first.
		Collections.sort(formSubmissionList, new Comparator<FormSubmission>(){
		    @Override
		    public int compare(FormSubmission o1, FormSubmission o2) {
		        return o2.getDraftedTimestampAsZonedDateTime().compareTo(o1.getDraftedTimestampAsZonedDateTime());
		    }
		});
		

		
		return formSubmissionList;
	}
	
	/**
	 * Passes getList the server field name draftedTimeStamp and the getter that reads the same
	 * timestamp from each parsed submission, so the two must stay in step.
	 */
	public ArrayList<FormSubmission> getFormSubmissionList(LocalDateTime fromDate, LocalDateTime toDate) throws IOException {
		return getList(fromDate, toDate, "draftedTimeStamp", FormSubmission::getDraftedTimestampAsZonedDateTime);
	}
}
