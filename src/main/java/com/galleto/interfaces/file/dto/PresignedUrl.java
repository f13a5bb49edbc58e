package com.galleto.interfaces.file.dto;

/**
 * A time limited URL handed out by WorkMax for downloading one stored media file.
 */
public class PresignedUrl {

	private String presignedUrl;

	public PresignedUrl() {
	}

	public PresignedUrl(String presignedUrl) {
		this.presignedUrl = presignedUrl;
	}

	public String getPresignedUrl() {
		return presignedUrl;
	}

	public void setPresignedUrl(String presignedUrl) {
		this.presignedUrl = presignedUrl;
	}
}
