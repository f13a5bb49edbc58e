package com.galleto.enums;

/**
 * The Enum RoleOption: the WorkMax module a user role belongs to (JSON "moduleId").
 */
public enum RoleOption {

	/** The system. */
	SYSTEM("system", "System"),

	/** The time. */
	TIME("time", "Time"),

	/** The assets. */
	ASSETS("assets", "Assets"),

	/** The forms. */
	FORMS("forms", "Forms"),

	/** The service. */
	SERVICE("service", "Service"),

	/** The insight. */
	INSIGHT("insight", "Insight");

	/** The module id. */
	private String moduleId;

	/** The name. */
	private String name;

	/**
	 * Instantiates a new role option.
	 *
	 * @param moduleId the module id
	 * @param name the name
	 */
	RoleOption(String moduleId, String name) {
		this.moduleId = moduleId;
		this.name = name;
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Of module id (case ignored).
	 *
	 * @param moduleId the module id
	 * @return the role option, null for unknown ids
	 */
	public static RoleOption ofModuleId(String moduleId) {
		if (moduleId == null || moduleId.trim().isEmpty())
			return null;

		for (RoleOption roleOption : RoleOption.values()) {
			if (roleOption.moduleId.equalsIgnoreCase(moduleId.trim()))
				return roleOption;
		}
		return null;
	}
}
