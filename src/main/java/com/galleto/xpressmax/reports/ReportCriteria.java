/*
 * Holds the settings one report run uses and converts them to and from a Gson JsonObject. The
 * no-argument constructor sets the defaults. The JSON constructor starts from those defaults and
 * overwrites only the keys it can read, and toJsonObject writes the same keys back, so saved
 * settings round-trip. The name, the three report field lists and the margin are not part of the
 * JSON. Equality, hashing and toString depend on the name alone.
 */
package com.galleto.xpressmax.reports;

import com.galleto.interfaces.file.dto.DateRange;
import com.galleto.xpressmax.json.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import net.sf.dynamicreports.report.builder.DynamicReports;
import net.sf.dynamicreports.report.builder.MarginBuilder;
import net.sf.dynamicreports.report.constant.PageOrientation;
import net.sf.dynamicreports.report.constant.PageType;

/*
 * The criteria a report is run with: date range, which time (open time, open and/or
 * closed batches), page and font options, the fields shown/grouped/sorted and the
 * ids of the filter choices (assets, departments, ...).
 * 
 * Saved criteria are stored by ReportCriteriaManager as ./ReportCriteria/<name>.json;
 * the name comes from the file name. The report fields belong to the report and are
 * not saved.
 */
public class ReportCriteria {
	/**
	 * This is the margin size that getMargin hands to DynamicReports.margin; no field holds a
	 * margin, so every report gets this one and none is saved.
	 */
	private static final int DEFAULT_MARGIN = 10;

	private String name;

	private DateRange dateRange;

	/**
	 * These are Boolean objects, not primitives, so a setter can leave them null; toJsonObject
	 * then writes a JSON null for that key.
	 */
	private Boolean openTime;
	private Boolean openBatches;
	private Boolean closedBatches;

	private PageType pageType;
	private PageOrientation pageOrientation;

	private String fontName;
	private Integer fontSize;

	private Boolean showReportTitleInEachPage;
	private Boolean showGridLine;
	private Boolean highlightAlternateRow;
	private Boolean showTableOfContents;

	/**
	 * Callers fill these lists in place through the getters, since there are no setters; neither
	 * constructor nor toJsonObject touches them, so loaded criteria start with empty lists.
	 */
	private ArrayList<ReportField> groupByFieldList = new ArrayList<ReportField>();
	private ArrayList<ReportField> selectedReportFieldList = new ArrayList<ReportField>();
	private ArrayList<ReportField> sortByFieldList = new ArrayList<ReportField>();

	/**
	 * Each set holds the ids of the chosen filter entries; the JSON constructor replaces each one
	 * with a fresh set, so a key absent from the file gives an empty set.
	 */
	private Set<String> assets = new HashSet<String>();
	private Set<String> departments = new HashSet<String>();
	private Set<String> devices = new HashSet<String>();
	private Set<String> divisions = new HashSet<String>();
	private Set<String> employees = new HashSet<String>();
	private Set<String> locations = new HashSet<String>();
	private Set<String> status = new HashSet<String>();
	private Set<String> tasks = new HashSet<String>();
	private Set<String> withSignOffs = new HashSet<String>();
	private Set<String> withoutSignOffs = new HashSet<String>();

	/*
	 * New criteria start as the report viewer does: the last month up to today,
	 * open time only, A4 portrait, SansSerif 8, grid lines, titles and highlighted rows.
	 */
	public ReportCriteria() {
		// The range starts one calendar month before today; minusMonths clamps to the month's last
		// day, so on the 31st, with a 30-day month before it, the range starts on the 30th.
		dateRange = new DateRange(LocalDate.now().minusMonths(1), LocalDate.now());
		openTime = Boolean.TRUE;
		openBatches = Boolean.FALSE;
		closedBatches = Boolean.FALSE;
		pageType = PageType.A4;
		pageOrientation = PageOrientation.PORTRAIT;
		fontName = ReportConstants.DEFAULT_FONT_NAME;
		fontSize = ReportConstants.DEFAULT_FONT_SIZE;
		showReportTitleInEachPage = Boolean.TRUE;
		showGridLine = Boolean.TRUE;
		highlightAlternateRow = Boolean.TRUE;
		showTableOfContents = Boolean.FALSE;
	}

	public ReportCriteria(JsonObject jsonObject) {
		// this() runs first, so every key that is absent or unreadable in the JSON keeps the
		// default set by the other constructor.
		this();

		// A dateRange that is absent or is not a JSON object keeps the default last-month range.
		if (jsonObject.has("dateRange") && jsonObject.get("dateRange").isJsonObject()) {
			dateRange = new DateRange(jsonObject.getAsJsonObject("dateRange"));
		}

		// Each flag passes its current default as the fallback, so only a value the helper can
		// read as a Boolean changes it.
		openTime = getBoolean(jsonObject, "openTime", openTime);
		openBatches = getBoolean(jsonObject, "openBatches", openBatches);
		closedBatches = getBoolean(jsonObject, "closedBatches", closedBatches);

		try {
			// valueOf matches the constant name exactly, including case: "A4" gives PageType.A4,
			// while "a4" or an unknown name throws IllegalArgumentException, which is printed, and
			// the default stays.
			if (jsonObject.has("pageType")) {
				pageType = PageType.valueOf(JsonUtils.getAsString(jsonObject.get("pageType")));
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		try {
			if (jsonObject.has("pageOrientation")) {
				pageOrientation = PageOrientation.valueOf(JsonUtils.getAsString(jsonObject.get("pageOrientation")));
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		// An empty fontName string is ignored, so the default font stays; the value is read twice,
		// once to test it and once to store it.
		if (jsonObject.has("fontName") && !JsonUtils.getAsString(jsonObject.get("fontName")).isEmpty()) {
			fontName = JsonUtils.getAsString(jsonObject.get("fontName"));
		}
		// Only a primitive value is read as the size; an object or array keeps the default size.
		if (jsonObject.has("fontSize") && jsonObject.get("fontSize").isJsonPrimitive()) {
			fontSize = JsonUtils.getAsInt(jsonObject.get("fontSize"));
		}

		showReportTitleInEachPage = getBoolean(jsonObject, "showReportTitleInEachPage", showReportTitleInEachPage);
		showGridLine = getBoolean(jsonObject, "showGridLine", showGridLine);
		highlightAlternateRow = getBoolean(jsonObject, "highlightAlternateRow", highlightAlternateRow);
		showTableOfContents = getBoolean(jsonObject, "showTableOfContents", showTableOfContents);

		// Unlike the flags, the id sets have no fallback: getIdSet returns a new set each time,
		// empty when the key is absent or is not an array.
		assets = getIdSet(jsonObject, "assets");
		departments = getIdSet(jsonObject, "departments");
		devices = getIdSet(jsonObject, "devices");
		divisions = getIdSet(jsonObject, "divisions");
		employees = getIdSet(jsonObject, "employees");
		locations = getIdSet(jsonObject, "locations");
		status = getIdSet(jsonObject, "status");
		tasks = getIdSet(jsonObject, "tasks");
		withSignOffs = getIdSet(jsonObject, "withSignOffs");
		withoutSignOffs = getIdSet(jsonObject, "withoutSignOffs");
	}

	/**
	 * Returns defaultValue whenever the helper yields null, so the caller's current value
	 * survives.
	 */
	private static Boolean getBoolean(JsonObject jsonObject, String key, Boolean defaultValue) {
		Boolean value = JsonUtils.getAsBooleanObject(jsonObject.get(key));
		return (value != null) ? value : defaultValue;
	}

	/**
	 * Keeps only non-empty ids from a JSON array, and the HashSet drops repeats: ["7", "", "7",
	 * "9"] yields {"7", "9"}. An absent key or a value that is not an array yields an empty set.
	 */
	private static Set<String> getIdSet(JsonObject jsonObject, String key) {
		Set<String> idSet = new HashSet<String>();
		JsonElement element = jsonObject.get(key);
		if (element != null && element.isJsonArray()) {
			for (JsonElement idElement : element.getAsJsonArray()) {
				String id = JsonUtils.getAsString(idElement);
				if (!id.isEmpty()) {
					idSet.add(id);
				}
			}
		}
		return idSet;
	}

	/**
	 * A null set is written as an empty array. HashSet iteration order is unspecified, so two
	 * equal sets can be saved with their elements in different orders.
	 */
	private static JsonArray toJsonArray(Set<String> idSet) {
		JsonArray jsonArray = new JsonArray();
		if (idSet != null) {
			for (String id : idSet) {
				jsonArray.add(id);
			}
		}
		return jsonArray;
	}

	/**
	 * Writes the keys the JSON constructor reads, under the same names, so reading the result back
	 * restores these settings; the name and the report field lists are left out.
	 */
	public JsonObject toJsonObject() {
		JsonObject jsonObject = new JsonObject();
		jsonObject.add("dateRange", dateRange.toJsonObject());
		jsonObject.addProperty("openTime", openTime);
		jsonObject.addProperty("openBatches", openBatches);
		jsonObject.addProperty("closedBatches", closedBatches);
		// Enums are stored by name(), the form valueOf expects when the file is read back; a null
		// enum is written as a JSON null.
		jsonObject.addProperty("pageType", (pageType != null) ? pageType.name() : null);
		jsonObject.addProperty("pageOrientation", (pageOrientation != null) ? pageOrientation.name() : null);
		jsonObject.addProperty("fontName", fontName);
		jsonObject.addProperty("fontSize", fontSize);
		jsonObject.addProperty("showReportTitleInEachPage", showReportTitleInEachPage);
		jsonObject.addProperty("showGridLine", showGridLine);
		jsonObject.addProperty("highlightAlternateRow", highlightAlternateRow);
		jsonObject.addProperty("showTableOfContents", showTableOfContents);
		jsonObject.add("assets", toJsonArray(assets));
		jsonObject.add("departments", toJsonArray(departments));
		jsonObject.add("devices", toJsonArray(devices));
		jsonObject.add("divisions", toJsonArray(divisions));
		jsonObject.add("employees", toJsonArray(employees));
		jsonObject.add("locations", toJsonArray(locations));
		jsonObject.add("status", toJsonArray(status));
		jsonObject.add("tasks", toJsonArray(tasks));
		jsonObject.add("withSignOffs", toJsonArray(withSignOffs));
		jsonObject.add("withoutSignOffs", toJsonArray(withoutSignOffs));
		return jsonObject;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public DateRange getDateRange() {
		return dateRange;
	}

	public Boolean getOpenTime() {
		return openTime;
	}

	public void setOpenTime(Boolean openTime) {
		this.openTime = openTime;
	}

	public Boolean getOpenBatches() {
		return openBatches;
	}

	public void setOpenBatches(Boolean openBatches) {
		this.openBatches = openBatches;
	}

	public Boolean getClosedBatches() {
		return closedBatches;
	}

	public void setClosedBatches(Boolean closedBatches) {
		this.closedBatches = closedBatches;
	}

	public PageType getPageType() {
		return pageType;
	}

	public void setPageType(PageType pageType) {
		this.pageType = pageType;
	}

	public PageOrientation getPageOrientation() {
		return pageOrientation;
	}

	public void setPageOrientation(PageOrientation pageOrientation) {
		this.pageOrientation = pageOrientation;
	}

	/**
	 * Builds a new MarginBuilder of DEFAULT_MARGIN on each call; there is no setter, so changing
	 * the margin means changing the constant.
	 */
	public MarginBuilder getMargin() {
		return DynamicReports.margin(DEFAULT_MARGIN);
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public Integer getFontSize() {
		return fontSize;
	}

	public void setFontSize(Integer fontSize) {
		this.fontSize = fontSize;
	}

	public Boolean getShowReportTitleInEachPage() {
		return showReportTitleInEachPage;
	}

	public void setShowReportTitleInEachPage(Boolean showReportTitleInEachPage) {
		this.showReportTitleInEachPage = showReportTitleInEachPage;
	}

	public Boolean getShowGridLine() {
		return showGridLine;
	}

	public void setShowGridLine(Boolean showGridLine) {
		this.showGridLine = showGridLine;
	}

	public Boolean getHighlightAlternateRow() {
		return highlightAlternateRow;
	}

	public void setHighlightAlternateRow(Boolean highlightAlternateRow) {
		this.highlightAlternateRow = highlightAlternateRow;
	}

	public Boolean getShowTableOfContents() {
		return showTableOfContents;
	}

	public void setShowTableOfContents(Boolean showTableOfContents) {
		this.showTableOfContents = showTableOfContents;
	}

	/**
	 * Returns the live list, not a copy, so whatever the caller adds or removes is what these
	 * criteria hold.
	 */
	public ArrayList<ReportField> getGroupByFieldList() {
		return groupByFieldList;
	}

	public ArrayList<ReportField> getSelectedReportFieldList() {
		return selectedReportFieldList;
	}

	public ArrayList<ReportField> getSortByFieldList() {
		return sortByFieldList;
	}

	public Set<String> getAssets() {
		return assets;
	}

	/**
	 * Stores the given set itself, so later changes to the caller's set show here; if the set is
	 * null, toJsonObject writes it as an empty array.
	 */
	public void setAssets(Set<String> assets) {
		this.assets = assets;
	}

	public Set<String> getDepartments() {
		return departments;
	}

	public void setDepartments(Set<String> departments) {
		this.departments = departments;
	}

	public Set<String> getDevices() {
		return devices;
	}

	public void setDevices(Set<String> devices) {
		this.devices = devices;
	}

	public Set<String> getDivisions() {
		return divisions;
	}

	public void setDivisions(Set<String> divisions) {
		this.divisions = divisions;
	}

	public Set<String> getEmployees() {
		return employees;
	}

	public void setEmployees(Set<String> employees) {
		this.employees = employees;
	}

	public Set<String> getLocations() {
		return locations;
	}

	public void setLocations(Set<String> locations) {
		this.locations = locations;
	}

	public Set<String> getStatus() {
		return status;
	}

	public void setStatus(Set<String> status) {
		this.status = status;
	}

	public Set<String> getTasks() {
		return tasks;
	}

	public void setTasks(Set<String> tasks) {
		this.tasks = tasks;
	}

	public Set<String> getWithSignOffs() {
		return withSignOffs;
	}

	public void setWithSignOffs(Set<String> withSignOffs) {
		this.withSignOffs = withSignOffs;
	}

	public Set<String> getWithoutSignOffs() {
		return withoutSignOffs;
	}

	public void setWithoutSignOffs(Set<String> withoutSignOffs) {
		this.withoutSignOffs = withoutSignOffs;
	}

	/*
	 * Saved criteria are known by their name (the combo box of the report viewer).
	 */
	@Override
	public String toString() {
		// Unnamed criteria show as an empty string instead of the text "null".
		return (name != null) ? name : "";
	}

	@Override
	public int hashCode() {
		// Hashing uses only the name, matching equals, so two criteria with the same name are one
		// entry in a HashSet even if every other setting differs.
		return (name == null) ? 0 : name.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ReportCriteria)) {
			return false;
		}
		ReportCriteria other = (ReportCriteria) obj;
		// Any two unnamed criteria are equal, since a null name matches only another null name.
		return (name == null) ? other.name == null : name.equals(other.name);
	}
}
