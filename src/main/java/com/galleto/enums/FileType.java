package com.galleto.enums;

/**
 * The Enum FileType.
 */
public enum FileType {
	/** The csv. */
	CSV(0, "CSV", ".csv"),
	
	/** The text. */
	TEXT(1, "Text", ".txt"),
	
	/** The single sheet xls. */
	SINGLE_SHEET_XLS(2, "Single Sheet XLS", ".xls"),
	
	/** The multiple sheets xls. */
	MULTIPLE_SHEETS_XLS(3, "Multiple Sheets XLS", ".xls"),
	
	/** The single sheet xlsx. */
	SINGLE_SHEET_XLSX(4, "Single Sheet XLSX", ".xlsx"),
	
	/** The multiple sheets xlsx. */
	MULTIPLE_SHEETS_XLSX(5, "Multiple Sheets XLSX", ".xlsx");

	/** The id. */
	private int id;
	
	/** The file type name. */
	private String fileTypeName;
	
	/** The extension. */
	private String extension;
	
	/**
	 * Instantiates a new file type.
	 *
	 * @param id the id
	 * @param fileTypeName the file type name
	 * @param extension the extension
	 */
	FileType(int id, String fileTypeName, String extension) {
		this.id = id;
		this.fileTypeName = fileTypeName;
		this.extension = extension;
	}

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * Gets the file type name.
	 *
	 * @return the file type name
	 */
	public String getFileTypeName() {
		return fileTypeName;
	}

	/**
	 * Gets the extension.
	 *
	 * @return the extension
	 */
	public String getExtension() {
		return extension;
	}
	
	/**
	 * Find by extension.
	 *
	 * @param extension the extension
	 * @return the file type
	 */
	public static FileType findByExtension(String extension) {
		// Extensions include the dot, so "csv" finds nothing. ".xls" and ".xlsx" each belong to
		// two constants and the first declared wins: the single-sheet type. Null gives null.
		for (FileType fileType: FileType.values()) {
			if (fileType.getExtension().equalsIgnoreCase(extension)) { 
				return fileType;
			}
		}
		return null;
	}

	/**
	 * Find by enum name.
	 *
	 * @param enumName the enum name
	 * @return the file type
	 */
	public static FileType findByEnumName(String enumName) {
		if (enumName == null || enumName.trim().isEmpty())
			return null;

		for (FileType fileType : FileType.values()) {
			// Case-sensitive; null or blank names return null.
			if (fileType.name().equals(enumName))
				return fileType;
		}
		return null;
	}

	/**
	 * To string.
	 *
	 * @return the string
	 */
	@Override
	public String toString() {
		// E.g. CSV shows "CSV ( *.csv )".
		return fileTypeName + " ( *" + extension + " )";
	}
}
