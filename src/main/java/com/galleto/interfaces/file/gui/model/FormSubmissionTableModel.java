package com.galleto.interfaces.file.gui.model;

import com.galleto.interfaces.file.dto.AnswerData;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Filters;
import com.galleto.interfaces.file.dto.FormSubmission;
import com.galleto.interfaces.file.parse.FormSubmissionParser;
import com.jidesoft.grid.HierarchicalTableModel;

import java.io.IOException;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

/**
 * Table model of form submissions on the file export screen. Each row is a submission: a few summary columns (form,
 * submitted by, status, last edited) followed by the template's selected fields (Custom, Unique ID and the form's
 * questions, whose cells show the text answers). A row expands (JIDE HierarchicalTable) into the submission itself,
 * which the forms panel shows with all its answers, images, audio and video.
 */
public class FormSubmissionTableModel extends WorkMaxDtoTableModel<FormSubmission> implements HierarchicalTableModel {

	private static final long serialVersionUID = 1L;

	private static final String FORM_FIELD_ID = "-10";
	private static final String SUBMITTED_BY_FIELD_ID = "-11";
	private static final String STATUS_FIELD_ID = "-12";
	private static final String EDITED_FIELD_ID = "-13";
	private static final DateTimeFormatter DATE_TIME_FORMATTER = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a");

	public FormSubmissionTableModel(ArrayList<Field> fieldList) {
		super(new ArrayList<FormSubmission>(), withSummaryFields(fieldList), new FormSubmissionParser(new ArrayList<FormSubmission>()), true);
	}

	private static ArrayList<Field> withSummaryFields(ArrayList<Field> fieldList) {
		ArrayList<Field> columns = new ArrayList<Field>();
		columns.add(new Field(null, FORM_FIELD_ID, "Form"));
		columns.add(new Field(null, SUBMITTED_BY_FIELD_ID, "Submitted By"));
		columns.add(new Field(null, STATUS_FIELD_ID, "Status"));
		columns.add(new Field(null, EDITED_FIELD_ID, "Last Edited"));
		if (fieldList != null) {
			columns.addAll(fieldList);
		}
		return columns;
	}

	@Override
	public Object getValueAt(int rowIndx, int colIndx) {
		Field field = fieldList.get(colIndx);
		FormSubmission formSubmission = filteredWorkMaxDtoList.get(rowIndx);
		try {
			switch (field.getId()) {
			case "-2":
				return Boolean.valueOf(formSubmission.isSelected());
			case FORM_FIELD_ID:
				return formSubmission.getForm() != null ? formSubmission.getForm().getName() : "";
			case SUBMITTED_BY_FIELD_ID:
				Employee employee = formSubmission.getEmployee();
				return employee != null ? employee.getFullName() : "";
			case STATUS_FIELD_ID:
				return formSubmission.getSubmissionStatus() != null ? formSubmission.getSubmissionStatus().getStringValue() : "";
			case EDITED_FIELD_ID:
				ZonedDateTime edited = formSubmission.getEditedTimestamp() != null ? formSubmission.getEditedTimestampAsZonedDateTime()
						: (formSubmission.getDraftedTimestamp() != null ? formSubmission.getDraftedTimestampAsZonedDateTime() : null);
				return edited != null ? edited.format(DATE_TIME_FORMATTER) : "";
			case FormSubmissionParser.CUSTOM_FIELD_ID:
				return parser.getCustomValue(field, rowIndx, filteredWorkMaxDtoList.size());
			case FormSubmissionParser.UUID_FIELD_ID:
				return formSubmission.getId();
			default:
				return getAnswerText(formSubmission, field);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @return the text answers of the question the field stands for, comma separated ("" for media, tables etc.)
	 */
	private static String getAnswerText(FormSubmission formSubmission, Field field) {
		StringBuilder text = new StringBuilder();
		if (formSubmission.getAnswerDataList() != null) {
			for (AnswerData answerData : formSubmission.getAnswerDataList()) {
				if (field.getId().equals(answerData.getControlId()) || field.getId().equals(answerData.getFormDefinitionId())) {
					if (answerData.getAnswer() != null) {
						for (Object answer : answerData.getAnswer()) {
							if (answer instanceof String || answer instanceof Number || answer instanceof Boolean) {
								if (text.length() > 0) {
									text.append(", ");
								}
								text.append(answer);
							}
						}
					}
					break;
				}
			}
		}
		return text.toString();
	}

	@Override
	public void applyFilters(Filters filters) throws IOException {
		// the export filters offer no form submission criteria: keep every loaded submission
		filteredWorkMaxDtoList.clear();
		filteredWorkMaxDtoList.addAll(originalWorkMaxDtoList);
		removeEmptyRows();
		fireTableDataChanged();
	}

	@Override
	public boolean hasChild(int row) {
		return row >= 0 && row < filteredWorkMaxDtoList.size();
	}

	@Override
	public boolean isExpandable(int row) {
		return hasChild(row);
	}

	@Override
	public Object getChildValueAt(int row) {
		return filteredWorkMaxDtoList.get(row);
	}
}
