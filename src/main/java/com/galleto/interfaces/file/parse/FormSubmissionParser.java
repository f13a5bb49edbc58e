/*
 * Builds the export column list for one Form's submissions and reads FormSubmissions from JSON
 * through FormSubmissionJson. The column list puts the shared Custom and Unique ID fields first,
 * followed by the form's own fields.
 */
package com.galleto.interfaces.file.parse;

import com.galleto.enums.FieldType;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Form;
import com.galleto.interfaces.file.dto.FormSubmission;
import com.galleto.interfaces.file.json.FormSubmissionJson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

public class FormSubmissionParser extends DefaultParser<FormSubmission> {
	
	// General export fields
	public static final Field customField = new Field(null, "1", "Custom", FieldType.CUSTOM);
	public static final Field uniqueFormSubmissionIdField = new Field(null, "2", "Unique ID", FieldType.TEXT);
	
	
	/**
	 * A null form yields just the two general fields. A new list is built on each call, though the
	 * Field objects in it are shared.
	 */
	public static ArrayList<Field> getExportFieldList(Form form) throws IOException {
		
		ArrayList<Field> fieldList = new ArrayList<Field>();

		if (form != null) 
			// Add fields of FormField of this Form
			fieldList.addAll(form.getFormFieldList());
		
		// Add 'Custom' and 'Unique ID' fields to the beginning of field list
		fieldList.add(0, customField);
		// Inserting at index 0 and then 1 keeps Custom first and Unique ID second; for example,
		// form fields [A, B] become [Custom, Unique ID, A, B].
		fieldList.add(1, uniqueFormSubmissionIdField);
		return fieldList;
	}
	
	public FormSubmissionParser(ArrayList<FormSubmission> formSubmissionList) {
		super(formSubmissionList);
	}

	@Override
	public FormSubmission parseJsonObject(JsonObject jsonObject) throws IOException {
		return FormSubmissionJson.getFormSubmissionFromJson(jsonObject);
	}
	
}
