/*
 * Fetches media bytes through the web API client, keeps them in an in-memory map keyed by media
 * UUID, and uses that content to write files to disk or to decode images, optionally scaled. Each
 * instance method goes through getMediaContent, so a piece of media is fetched once per MediaStore
 * instance as long as its first fetch succeeds.
 */
package com.galleto.interfaces.file.datamanager;

import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.dto.Media;
import com.galleto.interfaces.file.dto.PresignedUrl;
import com.galleto.xpressmax.client.WebApi;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.coobird.thumbnailator.Thumbnails;
import net.coobird.thumbnailator.resizers.configurations.AlphaInterpolation;

public class MediaStore {

	/**
	 * Holds only successful fetches; a failed or null fetch is not stored, so a later call tries
	 * again.
	 */
	private Map<String, byte[]> mediaContent = new HashMap<String, byte[]>();

	// singleton pattern 
	private static volatile MediaStore instance; 
	private MediaStore() {} 
	public static MediaStore getInstance() { 
		if (instance == null) { 
			synchronized (MediaStore.class) {
				if (instance == null) {
					instance = new MediaStore();
				}
			}
		}
		return instance; 
	} 
	
	/**
	 * Asks the API for a presigned URL under the key made of the UUID followed by the file
	 * extension, and returns null when the API gives none.
	 */
	public static URL getWorkMaxMediaUrl(Media media) throws MalformedURLException {
		
		URL mediaUrl = null;
		// get a presigned URL from WorkMax
		PresignedUrl presigned = WebApi.getInstance().getPresignedUrl(Utils.concat(media.getUuid(), media.getFileExtension()));
		if(presigned != null) {
			mediaUrl = new URL(presigned.getPresignedUrl());
		}
		return mediaUrl;
	}

	public static byte[] getWorkMaxMediaContent(Media media) throws Exception {
		return WebApi.getInstance().getWorkMaxMediaContent(media);
	}

	/**
	 * Returns null for null media or a failed fetch; the exception is printed, not thrown.
	 */
	public byte[] getMediaContent(Media media) {
		if(media != null) {
			if(!mediaContent.containsKey(media.getUuid())) {
				byte[] content = null;
				try {
					content = getWorkMaxMediaContent(media);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				if(content != null) {
					mediaContent.put(media.getUuid(), content);
				}	
			}
			return mediaContent.get(media.getUuid());
		}
		return null;
	}
	
	/**
	 * Returns null without fetching when the UUID or extension is blank, and also when the content
	 * is empty or writing fails. The target path comes from Utils.resolveFilePath with the replace
	 * flag, and the directory is created before the write.
	 */
	public Path download(Media media, String downloadDir, boolean replaceExistingFile) {
		
		if(Utils.isEmpty(media.getUuid()) || Utils.isEmpty(media.getFileExtension())) {
			return null;
		}

		byte[] content = getMediaContent(media);

		if(content != null && content.length !=0) {
			String fileName = media.getDownloadFileName();
			String extension = media.getFileExtension();

			Path directory = Paths.get(downloadDir);
			Path file = Utils.resolveFilePath(directory, fileName, extension, replaceExistingFile);

			try {
				// make sure directory exists
				Files.createDirectories(directory);

				// create the file
				Files.write(file, content);

				return file;
			} catch (IOException e) {
				e.printStackTrace();
			}  
		}
		return null;
	}
	
	/**
	 * ImageIO.read yields null when no installed reader accepts the bytes, so null covers both
	 * missing content and unreadable formats.
	 */
	public BufferedImage getAsImage(Media media) {
		BufferedImage image = null;;
		byte[] content = getMediaContent(media);
		if(content != null && content.length > 0) {
			try {
				image = ImageIO.read(new ByteArrayInputStream(content));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return image;
	}
	
	/**
	 * Fits the image inside width by height while keeping its aspect ratio, so an 800x600 image
	 * asked for at 200 by 200 comes back 200x150; null media or an undecodable image gives null.
	 */
	public BufferedImage getAsScaledImage(Media media, int width, int height) {
		BufferedImage scaledImage = null;;
		BufferedImage image = getAsImage(media);
		if(image != null) {
			try {
				scaledImage = Thumbnails.of(image).size(width, height).keepAspectRatio(true).alphaInterpolation(AlphaInterpolation.QUALITY).asBufferedImage();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return scaledImage;
	}
}
