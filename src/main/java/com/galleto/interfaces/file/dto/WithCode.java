package com.galleto.interfaces.file.dto;

/**
 * An interface that allows a DTO class to be consistently accessed for its Code value
 */
public interface WithCode {
	/**
	 * Retrieves the code value for the DTO
	 * @return The code value
	 */
	public abstract String getCode();
}
