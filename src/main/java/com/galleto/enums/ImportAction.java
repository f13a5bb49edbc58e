package com.galleto.enums;

/**
 * The Enum ImportAction.
 */
public enum ImportAction {
	/** The activate. */
	ACTIVATE,

	/** The deactivate. */
	DEACTIVATE,

	/** The insert. */
	INSERT,

	/** The none. */
	NONE,

	/** The restore. */
	RESTORE,

	/** The update. */
	UPDATE;

}
