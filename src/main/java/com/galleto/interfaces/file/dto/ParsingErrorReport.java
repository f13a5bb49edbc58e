package com.galleto.interfaces.file.dto;

import java.util.ArrayList;

/**
 * The errors found while parsing one imported record.
 */
public class ParsingErrorReport {

	private final ArrayList<String> parsingErrors = new ArrayList<>();

	public void addParsingError(String parsingError) {
		if (parsingError != null && !parsingError.trim().isEmpty()) {
			parsingErrors.add(parsingError);
		}
	}

	public boolean parsingErrorExists() {
		return !parsingErrors.isEmpty();
	}

	/**
	 * @return the errors, one a line
	 */
	public String listParsingError() {
		return String.join("\n", parsingErrors);
	}
}
