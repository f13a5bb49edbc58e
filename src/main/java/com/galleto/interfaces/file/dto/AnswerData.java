/*
 * Carries one answer to a form question: the id of the form definition, the id of the control, the
 * field type, the question text, and the answer values held as a list of untyped Objects. Each
 * field has a plain getter and setter with no checks, so any field may be null. toString prints
 * every field except the answer list.
 */
package com.galleto.interfaces.file.dto;

import com.galleto.enums.FieldType;

import java.util.ArrayList;

public class AnswerData {
	private String formDefinitionId;
	private String controlId;
	private FieldType type;
	private String question;
	private ArrayList<Object> answer;

	public String getFormDefinitionId() {
		return formDefinitionId;
	};

	public void setFormDefinitionId(String formDefinitionId) {
		this.formDefinitionId = formDefinitionId;
	};

	public String getControlId() {
		return controlId;
	};

	public void setControlId(String controlId) {
		this.controlId = controlId;
	};

	public FieldType getType() {
		return type;
	};

	public void setType(FieldType type) {
		this.type = type;
	};

	public String getQuestion() {
		return question;
	};

	public void setQuestion(String question) {
		this.question = question;
	};

	public ArrayList<Object> getAnswer() {
		return answer;
	};

	public void setAnswer(ArrayList<Object> answer) {
		this.answer = answer;
	};

	@Override
	public String toString() {
		return "AnswerData [formDefinitionId=" + formDefinitionId + ", controlId=" + controlId + ", type=" + type + ", question=" + question + "]";
	};
}
