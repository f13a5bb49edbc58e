package com.galleto.interfaces.file.dto;

/**
 * An interface that allows a DTO class to be consistently accessed for its Name value
 */
public interface WithName {
	/**
	 * Retrieves the name value for the DTO
	 * @return The name value
	 */
	public abstract String getName();
}
