/*
 * Carries a stored height and width for one screen, tagged with a TYPE_ constant, an operator id
 * and a company id; it has no behaviour beyond its accessors.
 */
package com.galleto.timesuite.entity;

public class UISettings {

	public static final int TYPE_TIME_EDITOR = 0;
	public static final int TYPE_CSV_EXPORT = 1;
	public static final int TYPE_CLOCK_MANAGER = 2;
	public static final int TYPE_EMPLOYEE_MANAGER = 3;
	public static final int TYPE_JOB_MANAGER = 4;
	public static final int TYPE_ACTIVITY_MANAGER = 5;
	public static final int TYPE_EQUIPMENT_MANAGER = 6;
	public static final int TYPE_COMPANY_MANAGER = 7;
	public static final int TYPE_DASHBOARD = 8;
    public static final int TYPE_TIME_RECORD_CREATE = 9;

    /**
     * The fields are protected, so subclasses and classes in this package can set them without
     * going through the setters.
     */
    protected int uiSettingsId;
	protected int type;
	protected int height;
	protected int width;
	protected int operatorId;
	protected int companyId;

	public int getUISettingsId() {
		return uiSettingsId;
	}

	public void setUISettingsId(int uiSettingsId) {
		this.uiSettingsId = uiSettingsId;
	}

	public int getType() {
		return type;
	}

	/**
	 * Accepts any int; nothing checks that it is one of the TYPE_ constants, which run from 0 to
	 * 9.
	 */
	public void setType(int type) {
		this.type = type;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(int operatorId) {
		this.operatorId = operatorId;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}
}
