package com.galleto.interfaces.file.gui.model;

import com.galleto.interfaces.file.dto.Task;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Filters;
import com.galleto.interfaces.file.parse.TaskParser;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Table model of Task records: the CSV import screen (action column shown) and the file export screen (action column hidden).
 */
public class TaskTableModel extends WorkMaxDtoTableModel<Task> {

	private static final long serialVersionUID = 1L;

	public TaskTableModel(ArrayList<Task> taskList, ArrayList<Field> fieldList, boolean hideActionField) {
		super(taskList, fieldList, new TaskParser(taskList), hideActionField);
	}

	@Override
	public void applyFilters(Filters filters) throws IOException {
		filteredWorkMaxDtoList.clear();
		for (Task task : originalWorkMaxDtoList) {
			if (filters == null || filters.include(task)) {
				filteredWorkMaxDtoList.add(task);
			}
		}
		removeEmptyRows();
		fireTableDataChanged();
	}
}
