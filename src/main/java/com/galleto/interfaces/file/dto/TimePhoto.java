/*
 * A time photo record: file name, MIME type, whether face recognition matched and the match
 * percentage, added to the common WorkMaxDto fields.
 */
package com.galleto.interfaces.file.dto;

public class TimePhoto extends WorkMaxDto {

	private String fileName;
	private String mimeType;
	/**
	 * Whether face recognition matched the photo with the employee
	 */
	private boolean isRecognized;
	/**
	 * A boxed Double, so it can be null when no percentage is given, unlike isRecognized, which
	 * defaults to false.
	 */
	private Double percentRecognition;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public boolean getIsRecognized() {
		return isRecognized;
	}

	public void setIsRecognized(boolean isRecognized) {
		this.isRecognized = isRecognized;
	}

	public Double getPercentRecognition() {
		return percentRecognition;
	}

	public void setPercentRecognition(Double percentRecognition) {
		this.percentRecognition = percentRecognition;
	}
}
