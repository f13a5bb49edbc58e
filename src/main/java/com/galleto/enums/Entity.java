package com.galleto.enums;

import com.galleto.interfaces.TemplateConstants;
import com.galleto.interfaces.file.export.AssetAssignmentExportCriteriaState;
import com.galleto.interfaces.file.export.AssetUsageExportCriteriaState;
import com.galleto.interfaces.file.export.ExportCriteriaState;
import com.galleto.interfaces.file.export.TimeExportCriteriaState;

/**
 * The Enum Entity.
 */
public enum Entity {

	/** The asset. */
	ASSET("Asset", TemplateConstants.ENTITY_ASSET_DISPLAY_STRING, null),

	/** The asset usage. */
	ASSET_USAGE("Asset Usage", TemplateConstants.ENTITY_ASSET_USAGE_DISPLAY_STRING,
			new AssetUsageExportCriteriaState()),

	/** The asset assignment. */
	ASSET_ASSIGNMENT("Asset Assignment",
			TemplateConstants.ENTITY_ASSET_ASSIGNMENT_DISPLAY_STRING, new AssetAssignmentExportCriteriaState()),

	/** The device. */
	DEVICE("Device", "Device", null),

	/** The employee. */
	EMPLOYEE("Employee", TemplateConstants.ENTITY_EMPLOYEE_DISPLAY_STRING, null),

	/** The forms. */
	FORMS("Forms", "Forms", null),

	/** The location. */
	LOCATION("Location", TemplateConstants.ENTITY_LOCATION_DISPLAY_STRING, null),

	/** The task. */
	TASK("Task", TemplateConstants.ENTITY_TASK_DISPLAY_STRING, null),

	/** The time records. */
	TIME_RECORDS("Time Records", "Time Records",
			new TimeExportCriteriaState()),

	/** The multiple. */
	MULTIPLE("Multiple", "Multiple Sheets", null),
	
	/** The department. */
	DEPARTMENT("Department", "Department", null),
	
	/** The division. */
	DIVISION("Division", "Division", null),
	
	/** The location/task restriction. */
	LOCATION_TASK_RESTRICTIONS("Location/Task Restrictions", TemplateConstants.ENTITY_LOCATION_TASK_RESTRICTIONS_DISPLAY_STRING, null),

	GROUPING("Grouping", "Grouping", null);

	/** The name. */
	private String name;

	/** The display name. */
	private String displayName;

	/** The export criteria state. */
	private ExportCriteriaState exportCriteriaState;

	/**
	 * Instantiates a new entity.
	 *
	 * @param name               the name
	 * @param displayName        the display name
	 * @param exportCriteriaState the export criteria state
	 */
	private Entity(String name, String displayName, ExportCriteriaState exportCriteriaState) {
		// name is the entity text used by ofEntityName; the inherited name() still returns the
		// constant name, which ofEnumName uses.
		this.name = name;
		this.displayName = displayName;
		// Only ASSET_USAGE, ASSET_ASSIGNMENT and TIME_RECORDS carry a criteria state; the others
		// get null. Each state object is created once with its constant and shared by every user
		// of it.
		this.exportCriteriaState = exportCriteriaState;
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets the display name.
	 *
	 * @return the display name
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Gets the export criteria state.
	 *
	 * @return the export criteria state
	 */
	public ExportCriteriaState getExportCriteriaState() {
		return exportCriteriaState;
	}

	/**
	 * Of enum name.
	 *
	 * @param enumName the enum name
	 * @return the entity
	 */
	public static Entity ofEnumName(String enumName) {
		if (enumName == null || enumName.trim().isEmpty())
			return null;

		for (Entity locationTab : Entity.values()) {
			// Matches the constant name, e.g. "TIME_RECORDS", case-sensitive.
			if (locationTab.name().equals(enumName))
				return locationTab;
		}
		return null;
	}

	/**
	 * Of entity name.
	 *
	 * @param entityName the entity name
	 * @return the entity
	 */
	public static Entity ofEntityName(String entityName) {
		if (entityName == null || entityName.trim().isEmpty())
			return null;

		for (Entity locationTab : Entity.values()) {
			// Matches the entity name, e.g. "Time Records", case-sensitive; null, blank or unknown
			// names return null.
			if (locationTab.getName().equals(entityName))
				return locationTab;
		}
		return null;
	}

	/**
	 * To string.
	 *
	 * @return the string
	 */
	@Override
	public String toString() {
		// Shows the display name, e.g. MULTIPLE shows "Multiple Sheets", so toString output is not
		// a reliable input to either lookup.
		return displayName;
	}

}
