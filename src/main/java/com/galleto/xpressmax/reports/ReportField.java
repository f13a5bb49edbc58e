/*
 * Holds one report column's settings for a DynamicReports-based report: its name, data type,
 * heading, alignment, widths, pattern, sorting and grouping flags, an optional Subtotal, and two
 * lists of related fields. The constructor sets the defaults, and callers adjust them through the
 * setters. Two fields are equal when their names are equal, and the hash is built from the name
 * alone. Because name has no setter, a field's hash cannot change while it sits in a hash-based
 * collection. Converting a field to a string gives its heading.
 */
package com.galleto.xpressmax.reports;

import java.util.ArrayList;

import net.sf.dynamicreports.report.constant.HorizontalTextAlignment;
import net.sf.dynamicreports.report.constant.VerticalTextAlignment;
import net.sf.dynamicreports.report.definition.datatype.DRIDataType;
import net.sf.dynamicreports.report.definition.expression.DRIValueFormatter;

public class ReportField {
	private String name;
	private DRIDataType dataType;
	private String heading;
	private HorizontalTextAlignment horizontalTextAlignment;
	private VerticalTextAlignment verticalTextAlignment;
	/**
	 * The constructor leaves fixedWidth, minWidth, pattern, subtotal, valueFormatter and
	 * weeklyDayIndex null, so code reading them must treat null as "not set".
	 */
	private Integer fixedWidth;
	private Integer minWidth;
	private String pattern;
	private Boolean sortingEnabled;
	private Boolean groupingEnabled;
	private Boolean fieldInitiallySelected;
	private Boolean groupInitiallySelected;
	private Subtotal subtotal;
	private Boolean showGrandTotal;
	/**
	 * Both lists start empty and are only appended to. No duplicate check is made.
	 */
	private ArrayList<ReportField> sameGroupFieldList;
	private ArrayList<ReportField> groupFooterSubtotalFieldList;
	private DRIValueFormatter<String, ?> valueFormatter;
	/**
	 * Primitive, so it starts false unless setDuration is called.
	 */
	private boolean isDuration;
	private Integer weeklyDayIndex;
	
	/**
	 * With these defaults a new field is a selected column, aligned left and top, with sorting,
	 * grouping, group selection and grand total all off.
	 */
	public ReportField(String name, DRIDataType dataType, String heading) {
		this.name = name;
		this.dataType = dataType;
		this.heading = heading;
		horizontalTextAlignment = HorizontalTextAlignment.LEFT;
		verticalTextAlignment = VerticalTextAlignment.TOP;
		sortingEnabled = Boolean.FALSE;
		groupingEnabled = Boolean.FALSE;
		fieldInitiallySelected = Boolean.TRUE;
		groupInitiallySelected = Boolean.FALSE;
		showGrandTotal = Boolean.FALSE;
		sameGroupFieldList = new ArrayList<ReportField>();
		groupFooterSubtotalFieldList = new ArrayList<ReportField>();
	}
	
	public String getName() {
		return name;
	}

	public void setDataType(DRIDataType dataType) {
		this.dataType = dataType;
	}
	
	public DRIDataType getDataType() {
		return dataType;
	}
	
	public void setHeading(String heading) {
		this.heading = heading;
	}
	
	public String getHeading() {
		return heading;
	}
	
	@Override
	public String toString() {
		return heading;
	}

	public HorizontalTextAlignment getHorizontalTextAlignment() {
		return horizontalTextAlignment;
	}

	public void setHorizontalTextAlignment(
			HorizontalTextAlignment horizontalTextAlignment) {
		this.horizontalTextAlignment = horizontalTextAlignment;
	}

	public VerticalTextAlignment getVerticalTextAlignment() {
		return verticalTextAlignment;
	}

	public void setVerticalTextAlignment(VerticalTextAlignment verticalTextAlignment) {
		this.verticalTextAlignment = verticalTextAlignment;
	}

	public Integer getFixedWidth() {
		return fixedWidth;
	}

	public void setFixedWidth(Integer fixedWidth) {
		this.fixedWidth = fixedWidth;
	}

	public Integer getMinWidth() {
		return minWidth;
	}

	public void setMinWidth(Integer minWidth) {
		this.minWidth = minWidth;
	}

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public Boolean getSortingEnabled() {
		return sortingEnabled;
	}

	public void setSortingEnabled(Boolean sortingEnabled) {
		this.sortingEnabled = sortingEnabled;
	}

	public Boolean getGroupingEnabled() {
		return groupingEnabled;
	}

	public void setGroupingEnabled(Boolean groupingEnabled) {
		this.groupingEnabled = groupingEnabled;
	}

	public Boolean getFieldInitiallySelected() {
		return fieldInitiallySelected;
	}

	public void setFieldInitiallySelected(Boolean fieldInitiallySelected) {
		this.fieldInitiallySelected = fieldInitiallySelected;
	}

	public Boolean getGroupInitiallySelected() {
		return groupInitiallySelected;
	}

	public void setGroupInitiallySelected(Boolean groupInitiallySelected) {
		this.groupInitiallySelected = groupInitiallySelected;
	}

	public Subtotal getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(Subtotal subtotal) {
		this.subtotal = subtotal;
	}
	
	/**
	 * The field is added without checking for duplicates. Since equals compares names only, a
	 * later contains check also matches a different instance that has the same name.
	 */
	public void addFieldToSameGroup(ReportField reportField) {
		sameGroupFieldList.add(reportField);
	}
	
	/**
	 * Returns the list held by this field itself, so any change a caller makes to it changes this
	 * field's group list.
	 */
	public ArrayList<ReportField> getSameGroupFieldList() {
		return sameGroupFieldList;
	}
	
	public void addGroupFooterSubtotalField(ReportField reportField) {
		groupFooterSubtotalFieldList.add(reportField);
	}

	/**
	 * Like getSameGroupFieldList, this returns the live list rather than a separate one.
	 */
	public ArrayList<ReportField> getGroupFooterSubtotalFieldList() {
		return groupFooterSubtotalFieldList;
	}
	
	public DRIValueFormatter<String, ?> getValueFormatter() {
		return valueFormatter;
	}

	public void setValueFormatter(DRIValueFormatter<String, ?> valueFormatter) {
		this.valueFormatter = valueFormatter;
	}

	public boolean isDuration() {
		return isDuration;
	}

	public void setDuration(boolean isDuration) {
		this.isDuration = isDuration;
	}

	public Boolean getShowGrandTotal() {
		return showGrandTotal;
	}

	public void setShowGrandTotal(Boolean showGrandTotal) {
		this.showGrandTotal = showGrandTotal;
	}

	public Integer getWeeklyDayIndex() {
		return weeklyDayIndex;
	}

	public void setWeeklyDayIndex(Integer weeklyDayIndex) {
		this.weeklyDayIndex = weeklyDayIndex;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof ReportField))
			return false;
		ReportField other = (ReportField) obj;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}	
}
