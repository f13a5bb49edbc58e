package com.galleto.xpressmax.sage100;

/**
 * Status of a Sage 100 reply as MBXMLParser reads it: statusSeverity (error) and statusMessage (message).
 */
public class MBErrorItem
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
