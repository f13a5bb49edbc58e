package com.galleto.interfaces.file.dto;

import java.util.Locale;

/**
 * A file stored in WorkMax (photo, signature, form attachment), known by its uuid.
 */
public class Media {

	private String uuid;
	private String fileName;
	private String mimeType;
	private String title;
	private String notes;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	/**
	 * @return the extension with its dot (".jpg"): the file name's, else the one the mime type names
	 *         ("image/png" gives ".png"), else ""
	 */
	public String getFileExtension() {
		if (fileName != null) {
			int dot = fileName.lastIndexOf('.');
			if (dot >= 0 && dot < fileName.length() - 1) {
				return fileName.substring(dot);
			}
		}
		if (mimeType != null) {
			int slash = mimeType.indexOf('/');
			if (slash >= 0) {
				String subtype = mimeType.substring(slash + 1).split("[;+]")[0].trim().toLowerCase(Locale.US);
				if (!subtype.isEmpty()) {
					return "." + subtype;
				}
			}
		}
		return "";
	}

	/**
	 * @return the file name without its extension, null when there is no file name
	 */
	public String getFileNameWithoutExtension() {
		if (fileName != null) {
			int dot = fileName.lastIndexOf('.');
			if (dot > 0) {
				return fileName.substring(0, dot);
			}
		}
		return fileName;
	}

	/**
	 * @return the name (without extension) to save the file under: the file name's, else the uuid
	 */
	public String getDownloadFileName() {
		String name = getFileNameWithoutExtension();
		return name != null && !name.trim().isEmpty() ? name : uuid;
	}

	public boolean isImageType() {
		return isMimeType("image/");
	}

	public boolean isAudioType() {
		return isMimeType("audio/");
	}

	public boolean isVideoType() {
		return isMimeType("video/");
	}

	private boolean isMimeType(String prefix) {
		return mimeType != null && mimeType.trim().toLowerCase(Locale.US).startsWith(prefix);
	}
}
