package com.galleto.interfaces.file.dto;

/**
 * An image embedded in a form: the answer to a form's "media" question.
 */
public class EmbeddedImage {

	private Media media;

	public Media getMedia() {
		return media;
	}

	public void setMedia(Media media) {
		this.media = media;
	}
}
