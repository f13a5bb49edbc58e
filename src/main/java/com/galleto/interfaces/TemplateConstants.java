/*
 * Display names of the entities that templates work on. Interface fields are implicitly public,
 * static and final, so any class can read them or implement the interface to use them unqualified.
 */
package com.galleto.interfaces;

/**
 * Display strings of the template entities.
 */
public interface TemplateConstants {

	String ENTITY_ASSET_DISPLAY_STRING = "Asset";

	String ENTITY_ASSET_USAGE_DISPLAY_STRING = "Asset Usage";

	String ENTITY_ASSET_ASSIGNMENT_DISPLAY_STRING = "Asset Assignment";

	String ENTITY_EMPLOYEE_DISPLAY_STRING = "Employee";

	String ENTITY_LOCATION_DISPLAY_STRING = "Location";

	String ENTITY_TASK_DISPLAY_STRING = "Task";

	String ENTITY_LOCATION_TASK_RESTRICTIONS_DISPLAY_STRING = "Location/Task Restrictions";
}
