/*
 * Singleton manager for Form records built on DataManager that takes no part in imports:
 * loadImportData always throws. Its helpers find a form by id through the base lookup and then
 * search that form's field list, by field id or by name, returning the first match or null.
 * getFormFieldById and getFormFieldByName call loadAllData(false) before looking up, while
 * getFormFields and containsField use whatever the base lookup already holds.
 */
package com.galleto.interfaces.file.datamanager;

import com.galleto.enums.DataEndpoint;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Form;
import com.galleto.interfaces.file.parse.FormParser;
import com.galleto.interfaces.file.parse.Parser;

import java.io.IOException;
import java.util.ArrayList;

public class FormDataManager extends DataManager<Form> {

	private static volatile FormDataManager instance;

	private FormDataManager() {
	}

	public static FormDataManager getInstance() {
		if (instance == null) {
			synchronized (FormDataManager.class) {
				if (instance == null) {
					instance = new FormDataManager();
				}
			}
		}
		return instance;
	}

	@Override
	public void destroy() {
		FormDataManager.instance = null;
	}

	@Override
	public void loadImportData(ArrayList<Field> fieldList, ArrayList<String[]> fieldValues) {

		// Forms are not affected through imports
		throw new UnsupportedOperationException();
	}

	@Override
	public String getDataServiceRequestString() {
		// Unlike the employee and division managers, no inactive or deleted flags are appended to
		// the endpoint.
		return DataEndpoint.FORM.getEndpoint();
	}

	@Override
	public String getEntityType() {
		return "Forms";
	}

	@Override
	public void loadAssociatedEntities(ArrayList<Form> forms, boolean forceReload) {
		// No associated data to load
	}

	@Override
	public Parser<Form> getParser(ArrayList<Form> forms) {
		return new FormParser(forms);
	}

	public ArrayList<Field> getFormFields(String formId) throws IOException {

		// Starts as an empty list, so an unknown form id yields an empty result rather than null;
		// for a found form, getFormFieldList's result is returned as given.
		ArrayList<Field> fieldList = new ArrayList<Field>();

		Form form = getDataByFieldValue(ByField.ID, formId);
		if (form != null) {
			fieldList = form.getFormFieldList();
		}
		return fieldList;
	}

	/**
	 * Look through all form fields for the provided fieldId
	 */
	public Field getFormFieldById(Form form, String fieldId) throws IOException {

		Field field = null;

		if (form != null && fieldId != null && !fieldId.trim().isEmpty()) {

			loadAllData(false);	
			// The form is looked up again by its id, so the search uses the field list of the
			// loaded record rather than that of the Form passed in.
			Form loadedForm = getDataByFieldValue(ByField.ID, form.getId());

			if (loadedForm != null) {

				ArrayList<Field> fieldList = loadedForm.getFormFieldList();
				for (Field loadedField : fieldList) {
					if (loadedField.getId().equals(fieldId)) {
						field = loadedField;
						break;
					}
				}
			}
		}
		return field;
	}

	/**
	 * Look through all form fields for the provided field name
	 */
	public Field getFormFieldByName(Form form, String fieldName) throws IOException {

		Field field = null;

		if (form != null && fieldName != null && !fieldName.trim().isEmpty()) {
			loadAllData(false);	
			Form loadedForm = getDataByFieldValue(ByField.ID, form.getId());

			if (loadedForm != null) {

				ArrayList<Field> fieldList = loadedForm.getFormFieldList();
				for (Field loadedField : fieldList) {
					if (loadedField.getName().equals(fieldName)) {
						field = loadedField;
						break;
					}
				}
			}
		}
		return field;
	}

	/**
	 * Goes through a form to see if it has a field, based on ID
	 */
	public boolean containsField(String formId, String fieldId) throws IOException {

		boolean contains = false;

		ArrayList<Field> fields = getFormFields(formId);
		// The null check covers a form whose getFormFieldList returns null; a missing form yields
		// the empty list and so false.
		if (fields != null) {
			for (Field field : fields) {
				// Case-sensitive equals on the field id; a null fieldId never matches.
				if (field.getId().equals(fieldId)) {
					contains = true;
					break;
				}
			}
		}
		return contains;
	}
}
