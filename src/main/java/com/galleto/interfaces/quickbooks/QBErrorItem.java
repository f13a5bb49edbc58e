package com.galleto.interfaces.quickbooks;

/**
 * Status of a QuickBooks reply as QBXmlParser reads it: statusSeverity (error) and statusMessage (message).
 */
public class QBErrorItem
{
	private String error = "";
	private String message = "";

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
