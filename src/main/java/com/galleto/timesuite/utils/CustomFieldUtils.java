/*
 * Turns the active fields of custom field sets into import-setting properties, and reads, writes
 * and compares custom field values held in lists. The public getters fetch a set from
 * CustomFieldSetDataManager and pass their own prefixes and category to one private builder. Value
 * access finds a set's active field by sort order, then matches list entries by field ID.
 * updateNeeded compares stored against live values for the IDs that template properties name.
 */
package com.galleto.timesuite.utils;

import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.CustomFieldSetDataManager;
import com.galleto.interfaces.file.dto.CustomField;
import com.galleto.interfaces.file.dto.CustomFieldSet;
import com.galleto.xpressmax.entity.TemplateProperties;
import com.galleto.xpressmax.prefs.XPressPrefs;
import com.galleto.xpressmax.ui.ImportSettingsUI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class CustomFieldUtils {
    
	/**
	 * Makes one String-typed import property per active field; a null set gives an empty list. The
	 * ID joins idPrefix to the field ID, and the display name joins labelPrefix, " Custom Field :
	 * " and the field name. The same field reached through different prefixes therefore yields
	 * distinct properties.
	 */
	private static ArrayList<ImportSettingsUI.ImportProperty> getCustomFieldImportProperties(CustomFieldSet customFieldSet, String labelPrefix, String idPrefix, String category) {
		ArrayList<ImportSettingsUI.ImportProperty> importPropertyList = new ArrayList<ImportSettingsUI.ImportProperty>();
		if(customFieldSet != null) {
			ArrayList<CustomFieldSet.Field> fields = customFieldSet.getActiveFields();
			for(CustomFieldSet.Field field : fields) {
				String displayName = Utils.concat(labelPrefix, " Custom Field : ", field.getName());
				String description = Utils.concat(displayName, " can be any additional needed field from accounting.");
				String fieldIdWithPrefix = Utils.concat(idPrefix, field.getId());
				ImportSettingsUI.ImportProperty property = new ImportSettingsUI.ImportProperty(fieldIdWithPrefix,  description, String.class, category);
				property.setDisplayName(displayName);
				importPropertyList.add(property);
			}
		}
		return importPropertyList;
	} 
	
	
	public static ArrayList<ImportSettingsUI.ImportProperty> getEmployeeCustomFieldImportProperties() throws IOException {
		CustomFieldSet customFieldSet = CustomFieldSetDataManager.getEmployeeCustomFieldSet();
		String labelPrefix = TemplateProperties.EMP_LABEL;
		String idPrefix = "Employee";
		String category = TemplateProperties.CAT_EMP_PROPERTIES;
		return getCustomFieldImportProperties(customFieldSet, labelPrefix, idPrefix, category);	
	}
	
	public static ArrayList<ImportSettingsUI.ImportProperty> getLocationCustomFieldImportProperties() throws IOException {
		CustomFieldSet customFieldSet = CustomFieldSetDataManager.getLocationCustomFieldSet();
		String labelPrefix = TemplateProperties.LOC_LABEL;
		String idPrefix = "Location";
		String category = TemplateProperties.CAT_LOC_PROPERTIES;
		return getCustomFieldImportProperties(customFieldSet, labelPrefix, idPrefix, category);			
	}
	
	
	/**
	 * Uses the same location set as getLocationCustomFieldImportProperties, with a different ID
	 * prefix and category. Each location field is therefore offered twice: once as a plain
	 * property and once as an append property.
	 */
	public static ArrayList<ImportSettingsUI.ImportProperty> getLocationAppendCustomFieldImportProperties() throws IOException {
		CustomFieldSet customFieldSet = CustomFieldSetDataManager.getLocationCustomFieldSet();
		String labelPrefix = Utils.concat(TemplateProperties.LOC_LABEL, " Append");
		String idPrefix = "Location Append";
		String category = TemplateProperties.CAT_LOC_APPEND_PROPERTIES;
		return getCustomFieldImportProperties(customFieldSet, labelPrefix, idPrefix, category);			
	}
	
	/**
	 * Also built from the location set, but with fixed "Extra" prefixes and category instead of
	 * TemplateProperties values.
	 */
	public static ArrayList<ImportSettingsUI.ImportProperty> getExtraCustomFieldImportProperties() throws IOException {
		CustomFieldSet customFieldSet = CustomFieldSetDataManager.getLocationCustomFieldSet();
		String labelPrefix = "Extra";
		String idPrefix = "Extra";
		String category = "Extra Properties";
		return getCustomFieldImportProperties(customFieldSet, labelPrefix, idPrefix, category);			
	}
	
	
	public static ArrayList<ImportSettingsUI.ImportProperty> getTaskCustomFieldImportProperties() throws IOException {
		CustomFieldSet customFieldSet = CustomFieldSetDataManager.getTaskCustomFieldSet();
		String labelPrefix = TemplateProperties.TASK_LABEL;
		String idPrefix = "Task";
		String category = TemplateProperties.CAT_TASK_PROPERTIES;
		return getCustomFieldImportProperties(customFieldSet, labelPrefix, idPrefix, category);			
	}
	
	
	
	public static ArrayList<ImportSettingsUI.ImportProperty> getAssetCustomFieldImportProperties() throws IOException {
		CustomFieldSet customFieldSet = CustomFieldSetDataManager.getAssetCustomFieldSet();
		String labelPrefix = TemplateProperties.ASSET_LABEL;
		String idPrefix = "Asset";
		String category = TemplateProperties.CAT_ASSET_PROPERTIES;
		return getCustomFieldImportProperties(customFieldSet, labelPrefix, idPrefix, category);			
	}
	
	/**
	 * Returns null when the set is null, the list is null or empty, no active field has this sort
	 * order, or no entry's ID matches. IDs compare case-insensitively and the first match wins.
	 */
	public static CustomField getCustomField(Integer sortOrder, ArrayList<CustomField> customFields, CustomFieldSet customFieldSet) {
		if(customFieldSet != null && customFields != null && customFields.size() > 0) {
			CustomFieldSet.Field field = customFieldSet.getActiveField(sortOrder);
			if(field != null) {
				for(CustomField customField : customFields) {
					if(customField.getFieldId().equalsIgnoreCase(field.getId())) {
						return customField;
					}
				}
			}
		}
		return null;		
	} 
	
	/**
	 * A null result means either no match or a stored null value; callers can't tell which.
	 */
	public static String getCustomFieldValue(Integer sortOrder, ArrayList<CustomField> customFields, CustomFieldSet customFieldSet) {
		CustomField customField = getCustomField(sortOrder, customFields, customFieldSet);
		if(customField != null) {
			return customField.getValue();
		}
		return null;
	} 		
	
	
	/**
	 * Callers must keep the returned list. A null input list is replaced by a new list that holds
	 * only the new entry, while a non-null list is changed in place. Whether an entry is replaced
	 * or appended depends on CustomField.equals. With a null set or no active field at sortOrder,
	 * the input comes back untouched, possibly null.
	 */
	public static ArrayList<CustomField> setCustomFieldValue(String value, Integer sortOrder,ArrayList<CustomField> customFields, CustomFieldSet customFieldSet) {
		if(customFieldSet != null) {
			CustomFieldSet.Field field = customFieldSet.getActiveField(sortOrder);
			if(field != null) {
				CustomField newCustomField = new CustomField(field, value);
				if(customFields == null) {
					customFields = new ArrayList<CustomField>();
					customFields.add(newCustomField);
				}else {
					int index = customFields.indexOf(newCustomField);
					if(index>=0){
						customFields.set(index, newCustomField);
					}else {
						customFields.add(newCustomField);
					}
				}
			}
		}
		
		return customFields;
	}	
	
	/**
	 * Maps a missing entry and a null value both to "", so updateNeeded can call equals without
	 * null checks.
	 */
	private static String getCustomFieldValue(String customFieldId, ArrayList<CustomField> customFields) {
		String value = "";
		CustomField customField = getCustomField(customFieldId,customFields);
		if(customField != null) {
			value = customField.getValue();
			if(value == null) {
				value = "";
			}
		}
		return value;
	}	
	
	
	/**
	 * Unlike the sort-order lookup, this matches IDs exactly, case included. A null or blank ID,
	 * or a null or empty list, gives null.
	 */
	public static CustomField getCustomField(String customFieldId, ArrayList<CustomField> customFields) {
		if(customFieldId != null && !customFieldId.trim().isEmpty() && customFields != null && !customFields.isEmpty()) {
			Optional<CustomField> optional = customFields.stream().filter(c -> c.getFieldId().equals(customFieldId)).findFirst();
			if(optional.isPresent()) {
				return optional.get();
			}
		}
		return null;
	}		

	/**
	 * Returns false when no property has a non-blank value, when either list is null, or when
	 * every active named ID holds equal values. IDs inactive in the set are skipped, and duplicate
	 * IDs are checked once. Because missing values count as "", a stored "A" against an absent
	 * live value returns true, but two absent values do not.
	 */
	public static boolean updateNeeded(ArrayList<TemplateProperties.CustomFieldProperty> properties, ArrayList<CustomField> customFields, ArrayList<CustomField> liveCustomFields, CustomFieldSet customFieldSet) {
		if(!valueExists(properties)) return false;
		if(liveCustomFields == null) return false;
		if(customFields != null) {
			Set<String> customFieldIds = properties.stream().map(c -> c.getCustomFieldId()).collect(Collectors.toSet());
			for(String customFieldId : customFieldIds) {
				if(customFieldSet.isActive(customFieldId)) {
					String customFieldValue = getCustomFieldValue(customFieldId,customFields);
					String liveCustomFieldValue = getCustomFieldValue(customFieldId, liveCustomFields);
					if(!customFieldValue.equals(liveCustomFieldValue)){
						if(XPressPrefs.getInstance().updateVerbose()) {
							// customField is null when only the live list has this ID; the empty
							// catch keeps a failed log line from changing the answer.
							CustomField customField = getCustomField(customFieldId, customFields);
							try {
								System.err.println(Utils.concat("Update CustomField ", customField.getName() ,": ", customFieldValue, " => ", liveCustomFieldValue));
							}catch(Exception e) {}
						}	
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * True as soon as one property has a non-blank value; null or empty input gives false.
	 */
	private static boolean valueExists(ArrayList<TemplateProperties.CustomFieldProperty> customFieldProperties) {
		if(customFieldProperties == null || customFieldProperties.isEmpty()) return false;
		for(TemplateProperties.CustomFieldProperty property : customFieldProperties) {
			if(property.getProperty() != null && !property.getProperty().trim().isEmpty()) return true;
		}
		return false;
		
	}

}
