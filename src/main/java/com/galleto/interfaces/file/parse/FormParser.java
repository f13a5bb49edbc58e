/*
 * Reads Form records from JSON by delegating to FormJson with the flag true, and hands the form
 * list to DefaultParser for the rest.
 */
package com.galleto.interfaces.file.parse;

import com.galleto.interfaces.file.dto.Form;
import com.galleto.interfaces.file.json.FormJson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class FormParser extends DefaultParser<Form> {
	
	public FormParser(ArrayList<Form> formList) {
		super(formList);
	}

	@Override
	public Form parseJsonObject(JsonObject jsonObject) {
		return FormJson.getFormFromJson(jsonObject, true);
	}
	
}
