/*
 * Named form whose field list is loaded lazily from FormDataManager, using the form's id, on first
 * request and then cached. Forms sort by name, case-insensitively, with null names first.
 */
package com.galleto.interfaces.file.dto;

import com.galleto.interfaces.file.datamanager.FormDataManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;

public class Form extends WorkMaxDto implements Comparable<Form>, WithName
{
	private String name;
	private ArrayList<Field> formFieldList;

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Loads on the first call and returns the same cached list afterwards. Passing null to
	 * setFormFieldList makes the next call load again.
	 */
	public ArrayList<Field> getFormFieldList() throws IOException {
		if(formFieldList == null) {
			formFieldList = FormDataManager.getInstance().getFormFields(getId());
		}
		return formFieldList;
	}

	public void setFormFieldList(ArrayList<Field> formFieldList) {
		this.formFieldList = formFieldList;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public int compareTo(Form otherForm)
	{
		Comparator<Form> comparator = Comparator.comparing(Form::getName, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
		return comparator.compare(this, otherForm);
	}

}
