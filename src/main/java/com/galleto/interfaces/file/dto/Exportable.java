package com.galleto.interfaces.file.dto;

/**
 * Implemented by anything that names its entity type for export output.
 */
public interface Exportable {

	/**
	 * Exportables must identify the entity type for output.
	 * 
	 * @return The entity type
	 */
	public String getExportEntityType();

}
