package com.galleto.interfaces.file.parse;

import com.galleto.enums.Entity;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.LocationDataManager;
import com.galleto.interfaces.file.datamanager.TaskDataManager;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.file.dto.LocationTask;
import com.galleto.interfaces.file.dto.Task;
import com.galleto.xpressmax.datamanagers.CustomLabelManager;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Imports location-task restrictions from CSV rows and exports them again. JSON parsing and JSON
 * output are not supported.
 */
public class LocationTaskParser extends DefaultParser<LocationTask>{
	
	// Field IDs for location restrictions import fields
	public static final String LOCATION_EXTERNAL_ID_FIELD_ID = "3";
	public static final String TASK_EXTERNAL_ID_FIELD_ID = "4";
	public static final String BUDGET_HOURS_FIELD_ID = "5";
	public static final String BUDGET_UNITS_FIELD_ID = "6";
	
	// Field names for location restrictions import fields
	public static final String LOCATION_EXTERNAL_ID_FIELD_NAME = CustomLabelManager.getLocationLabel() + " External ID (Required)";
	/**
	 * These names are built once, when the class is initialized. Later changes to the custom
	 * labels do not reach them.
	 */
	public static final String TASK_EXTERNAL_ID_FIELD_NAME = CustomLabelManager.getTaskLabel() + " External ID (Required)";
	public static final String BUDGET_HOURS_FIELD_NAME = "Budget Hours";
	public static final String BUDGET_UNITS_FIELD_NAME = "Budget Units";


	// Import fields
	private static final Field IGNORED_FIELD = new Field(Entity.LOCATION_TASK_RESTRICTIONS, "-1", "Ignored Field");
	private static final Field LOCATION_EXTERNAL_ID_FIELD = new Field(Entity.LOCATION_TASK_RESTRICTIONS, LOCATION_EXTERNAL_ID_FIELD_ID, LOCATION_EXTERNAL_ID_FIELD_NAME);
	private static final Field TASK_EXTERNAL_ID_FIELD = new Field(Entity.LOCATION_TASK_RESTRICTIONS, TASK_EXTERNAL_ID_FIELD_ID, TASK_EXTERNAL_ID_FIELD_NAME);
	private static final Field BUDGET_HOURS_FIELD = new Field(Entity.LOCATION_TASK_RESTRICTIONS, BUDGET_HOURS_FIELD_ID, BUDGET_HOURS_FIELD_NAME);
	private static final Field BUDGET_UNITS_FIELD = new Field(Entity.LOCATION_TASK_RESTRICTIONS, BUDGET_UNITS_FIELD_ID, BUDGET_UNITS_FIELD_NAME);

	
	public LocationTaskParser(ArrayList<LocationTask> locationTaskList) {
		super(locationTaskList);
	}
	
	/*
	 * Import section
	 * 
	 */
	
	public static ArrayList<Field> getImportFieldList() {
		
		ArrayList<Field> importFieldList = new ArrayList<Field>();
		
		// ID "-1" matches no branch in parseLocationTask, so a CSV column mapped to it is skipped.
		importFieldList.add(IGNORED_FIELD);
		importFieldList.add(LOCATION_EXTERNAL_ID_FIELD);
		importFieldList.add(TASK_EXTERNAL_ID_FIELD);
		importFieldList.add(BUDGET_HOURS_FIELD);
		importFieldList.add(BUDGET_UNITS_FIELD);
		
		return importFieldList;
	}
	
	
	/**
	 * Column i of the record is read with importFieldList[i]. Errors go into the record's parsing
	 * error report and are never thrown. The first failing field stops parsing, and the partly
	 * filled record is returned.
	 */
	public static LocationTask parseLocationTask(ArrayList<Field> importFieldList, String[] fieldValueArray) throws IOException {
		
		LocationTask locationTask = new LocationTask();
		
		// Location Restrictions are always marked as selected
		locationTask.setSelected(true);
		
		// Ensure that the number of fields selected from 'Import Items' section is equal to the number of fields in the imported record
		if (importFieldList.size() != fieldValueArray.length) {
			// On a count mismatch no field is parsed at all.
			String parsingError = "Number of fields in 'CSV file' and 'Import Items' is not equal. CSV record has " + fieldValueArray.length + " fields whereas " + importFieldList.size() + " fields are selected in 'Import Items'";
			locationTask.getParsingErrorReport().addParsingError(parsingError);
		} else {
			
			/*
			 * Now we are ready to parse every field and set their appropriate values
			 */
			
			for (int index = 0; index < importFieldList.size(); index++) {
						
				/*
				 * Parse the fields of this location task and fill up the object
				 */
				Field importField = importFieldList.get(index);
				
				if (importField.getId().equals(LOCATION_EXTERNAL_ID_FIELD_ID)) {
					String locationExternalId = fieldValueArray[index];
					if (locationExternalId == null || locationExternalId.trim().isEmpty()) {
						locationTask.getParsingErrorReport().addParsingError(CustomLabelManager.getLocationLabel() + " External ID is empty!");
						return locationTask;	// Invalid External ID means nothing to validate, so just return now
					}
					
					// Make sure that this Location exists for the imported External ID
					Location locationFromDb = LocationDataManager.getInstance().getDataByFieldValue(DataManager.ByField.EXTERNAL_ID, locationExternalId);
					if (locationFromDb == null) {
						locationTask.getParsingErrorReport().addParsingError("No " + CustomLabelManager.getLocationLabel() + " is found in WorkMax with External ID " + locationExternalId);
						return locationTask;	// If Location is invalid, then no reason to proceed
					}else {
						// If valid Location, then attach it to the location task
						Location location = new Location();
						// Only the stored ID and the imported External ID are copied, not the
						// whole stored Location.
						location.setId(locationFromDb.getId());
						location.setExternalId(locationExternalId);
						
						locationTask.setLocation(location);
					}
					
				} else if (importField.getId().equals(TASK_EXTERNAL_ID_FIELD_ID)) {
					String taskExternalId = fieldValueArray[index];
					if (taskExternalId == null || taskExternalId.trim().isEmpty()) {
						locationTask.getParsingErrorReport().addParsingError(CustomLabelManager.getTaskLabel() + " External ID is empty!");
						return locationTask;	// Invalid External ID means nothing to validate, so just return now
					}
					
					// Make sure that this Task exists for the imported External ID
					Task taskFromDb = TaskDataManager.getInstance().getDataByFieldValue(DataManager.ByField.EXTERNAL_ID, taskExternalId);
					if (taskFromDb == null) {
						locationTask.getParsingErrorReport().addParsingError("No " + CustomLabelManager.getTaskLabel() + " is found in WorkMax with External ID " + taskExternalId);
						return locationTask;	// If Task is invalid, then no reason to proceed
					}else {
						// If valid Task, then attach it to the location task
						Task task = new Task();
						// Only the stored ID and the imported External ID are copied, not the
						// whole stored Task.
						task.setId(taskFromDb.getId());
						task.setExternalId(taskExternalId);
						
						locationTask.setTask(task);
					}
					
					
				} else if (importField.getId().equals(BUDGET_HOURS_FIELD_ID)) {
					String budgetHoursValue = fieldValueArray[index];
					// A blank budget is left unset and is not an error.
					if (budgetHoursValue != null && !budgetHoursValue.trim().isEmpty()) {
					
						try{
							// Surrounding whitespace is accepted, so " 7.5 " gives 7.5. A value
							// such as "7,5" fails and ends parsing.
							locationTask.setBudgetHours(Double.parseDouble(budgetHoursValue));
						} catch (NumberFormatException nfe) {
							String errorMessage = budgetHoursValue + " is not a valid budget hours.";
							locationTask.getParsingErrorReport().addParsingError(errorMessage);
							return locationTask;
						}
					}
					
				} else if (importField.getId().equals(BUDGET_UNITS_FIELD_ID)) {
					String budgetUnitsValue = fieldValueArray[index];
					// A blank budget is left unset and is not an error.
					if (budgetUnitsValue != null && !budgetUnitsValue.trim().isEmpty()) {
						
						try{
							locationTask.setBudgetUnits(Double.parseDouble(budgetUnitsValue));
						} catch (NumberFormatException nfe) {
							String errorMessage = budgetUnitsValue + " is not a valid budget units.";
							locationTask.getParsingErrorReport().addParsingError(errorMessage);
							return locationTask;
						}
					}
				} 
				

			} // end of FOR loop
		}
		return locationTask;
	}
	

	
	/*
	 * Export section
	 * 
	 */
	
	
	@Override
	public Object parseField(Field field, int recordIndex) {

		// Indexes outside the list, whether negative or too large, return an empty string. A
		// missing location or task also gives an empty string.
		Object fieldValue = "";
		
		// Check parameters
		if (recordIndex >= 0 && recordIndex < workMaxDtoList.size()) {
			
			// Get the right LocationTask based on which LocationTask is being processed
			LocationTask locationTask = workMaxDtoList.get(recordIndex);
			
			switch (field.getId()) {
			
			// Selection state of the record
			case "-2":
				fieldValue = new Boolean(locationTask.isSelected());
				break;
			case LOCATION_EXTERNAL_ID_FIELD_ID:
				if (locationTask.getLocation() != null)
					fieldValue = locationTask.getLocation().getExternalId();
				break;
			case TASK_EXTERNAL_ID_FIELD_ID:
				if (locationTask.getTask() != null)
					fieldValue = locationTask.getTask().getExternalId();
				break;
			case BUDGET_HOURS_FIELD_ID:
				// The budget values are returned as stored, without being replaced by a blank.
				fieldValue = locationTask.getBudgetHours();
				break;
			case BUDGET_UNITS_FIELD_ID:
				fieldValue = locationTask.getBudgetUnits();
				break;
			default:
				break;
			}
			
		}
		return fieldValue;
	}
	

	/*
	 * Common methods
	 * 
	 */
	
	
	@Override
	public Location getLocationFrom(LocationTask locationTask) {
		// This is null when parsing stopped before a location was attached.
		return locationTask.getLocation();
	}

	
	@Override
	public LocationTask parseJsonObject(JsonObject jsonObject) {
		// Location tasks are only read from CSV, so calling this always throws.
		throw new UnsupportedOperationException();
	}


	@Override
	public LocationTask parseImportData(ArrayList<Field> importFieldList, String[] fieldValueArray) throws IOException {
		return parseLocationTask(importFieldList, fieldValueArray);
	}


	@Override
	public JsonObject toJsonObject(LocationTask locationTask) {
		// Location tasks are not written to JSON, so calling this always throws.
		throw new UnsupportedOperationException();
	}
	
}
