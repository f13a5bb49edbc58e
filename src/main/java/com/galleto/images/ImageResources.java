package com.galleto.images;

import com.galleto.timesuite.icons.IconResources;

import java.awt.Image;

/**
 * Shared images. Taken from IconResources (loaded by file name from the image folder), not
 * through getResource: a missing image must not fail the classes that use it.
 */
public class ImageResources {

	/** Animated "loading" image. */
	public static final Image loading = IconResources.LOADING.getImage();

	private ImageResources() {
	}
}
