/*
 * Adapts a list of WorkMaxDto rows to a JIDE context-sensitive Swing table. The constructor keeps
 * the caller's list as the original and makes a copy as the filtered list. It hands that filtered
 * list to the parser and builds the columns from the given fields, plus a leading checkbox column
 * and, unless hidden, an action column. Cell values come from the parser by field and row index,
 * so the parser and the model must keep indexing the same filtered list. Selection state lives on
 * the DTOs themselves, and only the checkbox column is editable.
 */
package com.galleto.interfaces.file.gui.model;

import com.galleto.enums.ImportAction;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.FieldProperties;
import com.galleto.interfaces.file.dto.Filters;
import com.galleto.interfaces.file.dto.WorkMaxDto;
import com.galleto.interfaces.file.parse.Parser;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;

import java.io.IOException;
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

@SuppressWarnings("rawtypes")
public abstract class WorkMaxDtoTableModel <T extends WorkMaxDto> extends AbstractTableModel implements ContextSensitiveTableModel {

	protected ArrayList<Field> fieldList;
	protected ArrayList<T> originalWorkMaxDtoList;
	/**
	 * Rows currently shown. Every row index used by the table, the parser and the selection
	 * methods refers to this list.
	 */
	protected ArrayList<T> filteredWorkMaxDtoList;
	protected Parser<T> parser;

	/**
	 * When true, column 1 holds the first real field instead of the synthetic action column, so
	 * INDEX_ACTION no longer names the action column.
	 */
	private boolean hideActionField;
	
	public static final int INDEX_SELECT = 0;
	public static final int INDEX_ACTION = 1;
		
	/**
	 * Construct model with a list of Work Max DTO's and a field list
	 * 
	 * @param originalWorkMaxDtoList
	 * @param fieldList
	 * @param parser
	 * @param hideActionField if true, action column will not be included at first index
	 */
	public WorkMaxDtoTableModel(ArrayList<T> originalWorkMaxDtoList, ArrayList<Field> fieldList, Parser<T> parser, boolean hideActionField) 
	{
		this.originalWorkMaxDtoList = originalWorkMaxDtoList;
		// A copy, so removing empty or filtered rows never shrinks the caller's original list.
		this.filteredWorkMaxDtoList = new ArrayList<T>(originalWorkMaxDtoList); 
		this.parser = parser;
		// The parser resolves row indexes against this same list instance, which is why later
		// methods clear and refill it rather than replacing it.
		this.parser.setWorkMaxDtoList(filteredWorkMaxDtoList);
		this.hideActionField = hideActionField;
		
		this.fieldList = new ArrayList<Field>();
		
		if (fieldList != null) {
			for (Field field : fieldList) {
				// Fields with id "-1" are dropped. The synthetic columns added below get ids "-2"
				// and "-3".
				if (!field.getId().equalsIgnoreCase("-1")) {
					this.fieldList.add(field);
				}
			}
		}
		
		// Synthetic columns are only added when at least one real field survives, so a model with
		// no fields has zero columns. With two real fields and the action column shown, the order
		// becomes select, action, field one, field two.
		if (this.fieldList.size() > 0) {
			Field selectField = new Field(null, "-2", "\u2713");
			this.fieldList.add(INDEX_SELECT, selectField);
			if (!hideActionField) {
				Field actionField = new Field(null, "-3", "Action");
				this.fieldList.add(INDEX_ACTION, actionField);
			}
		} 
		
		removeEmptyRows();

	}

	@Override
	public int getColumnCount() {
		return fieldList.size();
	}
	
	@Override 
	public String getColumnName(int colIndx) {
		
		Field field = fieldList.get(colIndx);
		FieldProperties properties = field.getProperties();
		if (properties != null 
		&& properties.getHeaderName() != null
		&& !properties.getHeaderName().trim().isEmpty()) {
			return properties.getHeaderName();
		}
		
		return field.getName();
	}
	
	@Override
	public int getRowCount() {
		return filteredWorkMaxDtoList.size();
	}
		
	@Override
	public Class<?> getCellClassAt(int row, int column) {
		return getColumnClass(column);
	}
	
	@Override
	public Class getColumnClass(int colIndx) {
		if (colIndx == INDEX_SELECT) {
			return Boolean.class;
		} else {
			return String.class;
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == INDEX_SELECT) {
			// Rows without an import action cannot be selected while the action column is shown
			if (!hideActionField && getWorkMaxDto(rowIndex).getImportAction() == ImportAction.NONE) {
				return false;
			}
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public ConverterContext getConverterContextAt(int row, int column) {
		return null;
	}

	@Override
	public EditorContext getEditorContextAt(int row, int column) {
		if (getColumnClass(column) == Boolean.class) {
			return BooleanCheckBoxCellEditor.CONTEXT;
		} else {
			return null;
		}
	}
	
	@Override
	public Object getValueAt(int rowIndx, int colIndx) {

		Field field = fieldList.get(colIndx);
		Object fieldValue = null;
		try {
			// An IOException from the parser is printed, and the cell shows null rather than the
			// exception propagating.
			fieldValue = parser.parseField(field, rowIndx);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return fieldValue;
	}
	
	@Override
	public final void setValueAt(Object obj, int rowIndx, int colIndx) {
		if (colIndx == INDEX_SELECT) {
			// Only the checkbox column is written back. The value must be a Boolean, and a full
			// data-changed event is fired.
			filteredWorkMaxDtoList.get(rowIndx).setSelected((Boolean) obj);
			fireTableDataChanged();
		}
	}
	
	public void removeEmptyRows() {
		
		// Column 0 is skipped because the checkbox never counts as content. After a removal the
		// index steps back, since the next row has shifted into the current slot. For rows A,
		// empty, C, the loop removes the empty row and then checks C at index 1.
		for (int row = 0; row < getRowCount(); row++) {
			boolean isRowEmpty = true;
			for (int column = 1; column < getColumnCount(); column++) {
				Object value = getValueAt(row, column);
				if (value != null && !value.toString().trim().isEmpty()) {
					isRowEmpty = false;
					break;
				}
			}
			
			if (isRowEmpty) {
				filteredWorkMaxDtoList.remove(row);
				row--;
			}
		}
	}
	
	public ArrayList<T> getWorkMaxDtoList() {
		return filteredWorkMaxDtoList;
	}
	
	public T getWorkMaxDto(int index) {
		return filteredWorkMaxDtoList.get(index);
	}
	
	public void setWorkMaxDtoList(ArrayList<T> workMaxDtoList) {

		// Both lists are cleared and refilled in place so the parser keeps reading the same
		// filtered list it was given in the constructor.
		originalWorkMaxDtoList.clear();
		filteredWorkMaxDtoList.clear();
		
		if (workMaxDtoList != null) {
			for (T workMaxDto : workMaxDtoList) {
				originalWorkMaxDtoList.add(workMaxDto);
				filteredWorkMaxDtoList.add(workMaxDto);
			}
		}

		removeEmptyRows();
		
		fireTableDataChanged();
	}
	
	public ArrayList<Field> getFieldList() {
		return fieldList;
	}
	
	public void clear() {
		if (originalWorkMaxDtoList != null) {
			originalWorkMaxDtoList.clear();
		}
		if (filteredWorkMaxDtoList != null) {
			filteredWorkMaxDtoList.clear();
		}
		if (fieldList != null) {
			fieldList.clear();
		}
		
		// A structure event, not a data event, because the column list was emptied too.
		fireTableStructureChanged();
	}
	
	public abstract void applyFilters(Filters filters) throws IOException;
	
	public void select(ArrayList<T> workMaxDtoList) {
		for (T workMaxDto : filteredWorkMaxDtoList) {
			// Matching uses contains, so it depends on the DTO's equals. Rows outside the filtered
			// list are not touched.
			if (workMaxDtoList.contains(workMaxDto)) {
				workMaxDto.setSelected(true);
			}
		}
		fireTableDataChanged();
	}
	
	public void deselect(ArrayList<T> workMaxDtoList) {
		for (T workMaxDto : filteredWorkMaxDtoList) {
			if (workMaxDtoList.contains(workMaxDto)) {
				workMaxDto.setSelected(false);
			}
		}
		fireTableDataChanged();
	}

	public void selectAll() {
		for (T workMaxDto : filteredWorkMaxDtoList) {
			// Rows with import action NONE are skipped, matching the rule in isCellEditable when
			// the action column is shown.
			if (workMaxDto.getImportAction() != ImportAction.NONE) {
				workMaxDto.setSelected(true);
			}
		}
		fireTableDataChanged();
	}
	
	public void deselectAll() {
		for (T workMaxDto : filteredWorkMaxDtoList) {
			workMaxDto.setSelected(false);
		}
		fireTableDataChanged();
	}
	
	public ArrayList<T> getSelectedWorkMaxDtoList() {
		ArrayList<T> selectedWorkMaxDtoList = new ArrayList<T>();
		// Only rows in the filtered list are reported, so selected rows that were filtered out are
		// not returned.
		for (T workMaxDto : filteredWorkMaxDtoList) {
			if (workMaxDto.isSelected()) {
				selectedWorkMaxDtoList.add(workMaxDto);
			}
		}
		
		return selectedWorkMaxDtoList;
	}
}
