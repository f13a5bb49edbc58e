/*
 * Shows time records through the shared DTO table model, with a TimeRecordParser over the same
 * list. The parser gets either the template's selected fields and its export date range, or a
 * plain field list with no range. As a JIDE CellStyleProvider, the model colours each row by its
 * lunch state or open punch. Its index helpers tell the view which columns to draw as photos or
 * tag chips. applyFilters rebuilds the visible list from the original one, applying only the
 * division filters that are set.
 */
package com.galleto.interfaces.file.gui.model;

import com.galleto.enums.FieldType;
import com.galleto.interfaces.file.dto.DateRange;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Filters;
import com.galleto.interfaces.file.dto.LunchViolation;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.dto.TimeRecord;
import com.galleto.interfaces.file.parse.TimeRecordParser;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.CellStyleProvider;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.table.TableModel;

/**
 * Table model of time records: the file export screen (built from the template, whose from/through dates feed the
 * date range fields) and the Simply Accounting export screen (built from a field list). Rows are coloured by
 * their lunch state and open time.
 */
public class TimeRecordTableModel extends WorkMaxDtoTableModel<TimeRecord> implements CellStyleProvider {

	private static final long serialVersionUID = 1L;

	/**
	 * The styles are static and built once, so every cell of a given kind gets the same shared
	 * object instead of a new one on each paint.
	 */
	private static final CellStyle LUNCH_VIOLATION_STYLE = createStyle(new Color(255, 205, 205));
	private static final CellStyle LUNCH_NOT_REQUIRED_VIOLATION_STYLE = createStyle(new Color(255, 228, 190));
	private static final CellStyle LUNCH_STYLE = createStyle(new Color(230, 230, 230));
	private static final CellStyle OPEN_TIME_STYLE = createStyle(new Color(255, 250, 205));

	public TimeRecordTableModel(ArrayList<TimeRecord> timeRecordList, Template template) {
		// Both constructors pass true, so the action column is always hidden here; getDateRange is
		// static because nothing else can be called inside a super argument.
		super(timeRecordList, template.getTemplateFields().getSelectedFieldList(), new TimeRecordParser(timeRecordList, getDateRange(template)), true);
	}

	public TimeRecordTableModel(ArrayList<TimeRecord> timeRecordList, ArrayList<Field> fieldList) {
		super(timeRecordList, fieldList, new TimeRecordParser(timeRecordList, null), true);
	}

	/**
	 * A range is returned only when the export template and both of its timestamps exist; any
	 * missing piece gives null, the same value the field-list constructor passes.
	 */
	private static DateRange getDateRange(Template template) {
		if (template.getExportTemplate() != null && template.getExportTemplate().getFromTimestamp() != null
				&& template.getExportTemplate().getThroughTimestamp() != null) {
			return new DateRange(template.getExportTemplate().getFromTimestamp().toLocalDateTime(), template.getExportTemplate().getThroughTimestamp().toLocalDateTime());
		}
		return null;
	}

	private static CellStyle createStyle(Color background) {
		CellStyle cellStyle = new CellStyle();
		cellStyle.setBackground(background);
		return cellStyle;
	}

	private static boolean isImageField(Field field) {
		// Only the field id is matched, so a photo field with any other id is not drawn as an
		// image.
		return TimeRecordParser.IN_PHOTO_FIELD_ID.equals(field.getId()) || TimeRecordParser.OUT_PHOTO_FIELD_ID.equals(field.getId());
	}

	private static boolean isTagsField(Field field) {
		// Either test is enough: a field qualifies by the parser's tags id or by having the
		// TIME_TAG type, whatever its id.
		return TimeRecordParser.TAGS_FIELD_ID.equals(field.getId()) || field.getFieldType() == FieldType.TIME_TAG;
	}

	/**
	 * @return the column indices of the photo fields (shown as images)
	 */
	public Set<Integer> getImageFieldIndices() {
		// The TreeSet keeps the indices in ascending column order.
		Set<Integer> indices = new TreeSet<Integer>();
		for (int i = 0; i < fieldList.size(); i++) {
			// Positions in fieldList are used as column indexes, and the INDEX_SELECT column is
			// skipped even when its field would match.
			if (i != INDEX_SELECT && isImageField(fieldList.get(i))) {
				indices.add(i);
			}
		}
		return indices;
	}

	/**
	 * @return the column indices of the tags fields (shown as tag chips)
	 */
	public Set<Integer> getTagsFieldIndices() {
		Set<Integer> indices = new TreeSet<Integer>();
		for (int i = 0; i < fieldList.size(); i++) {
			if (i != INDEX_SELECT && isTagsField(fieldList.get(i))) {
				indices.add(i);
			}
		}
		return indices;
	}

	@Override
	public CellStyle getCellStyleAt(TableModel model, int row, int col) {
		// Out-of-range rows and the select column get null, which leaves the table's default look.
		// Row indexes refer to the filtered list, not the original one.
		if (row < 0 || row >= filteredWorkMaxDtoList.size() || col == INDEX_SELECT) {
			return null;
		}
		TimeRecord timeRecord = filteredWorkMaxDtoList.get(row);
		// Lunch records are checked first, so a lunch record never gets the open-time colour, even
		// when it has no out time.
		if (timeRecord.isLunchRecord()) {
			int lunchViolation = timeRecord.getLunchViolation();
			// A late lunch or a required-duration violation wins over a not-required one, so a
			// record with both shows the red style.
			if (LunchViolation.isLate(lunchViolation) || LunchViolation.hasRequiredDurationViolation(lunchViolation)) {
				return LUNCH_VIOLATION_STYLE;
			}
			if (LunchViolation.hasNotRequiredDurationViolation(lunchViolation)) {
				return LUNCH_NOT_REQUIRED_VIOLATION_STYLE;
			}
			return LUNCH_STYLE;
		}
		// Open means clocked in with no out time yet; a record with neither stamp gets no style.
		if (timeRecord.getInTimeStamp() != null && timeRecord.getOutTimeStamp() == null) {
			return OPEN_TIME_STYLE;
		}
		return null;
	}

	@Override
	public void applyFilters(Filters filters) throws IOException {
		filteredWorkMaxDtoList.clear();
		for (TimeRecord timeRecord : originalWorkMaxDtoList) {
			if (filters == null || include(filters, timeRecord)) {
				filteredWorkMaxDtoList.add(timeRecord);
			}
		}
		removeEmptyRows();
		fireTableDataChanged();
	}

	private static boolean include(Filters filters, TimeRecord timeRecord) throws IOException {
		// Each part applies only when its division filter is set, so an unset filter passes every
		// record for that part. Every part that is set must accept the record.
		return (!filters.hasEmployeeDivisionFilter() || filters.include(timeRecord.getEmployee()))
				&& (!filters.hasLocationDivisionFilter() || filters.include(timeRecord.getLocation()))
				&& (!filters.hasTaskDivisionFilter() || filters.include(timeRecord.getTask()))
				&& (!filters.hasAssetDivisionFilter() || filters.include(timeRecord.getAssetList()));
	}
}
