package com.galleto.xpressmax;

import java.io.IOException;

import javax.swing.table.AbstractTableModel;

/**
 * One list of ListManagerUi (locations, employees, tasks or assets): what its ListPanel asks for.
 */
public interface ListManager {

	public void selectAll();

	public void deselectAll();

	public void loadActiveList() throws IOException;

	public void loadInactiveList() throws IOException;

	public void activate() throws IOException;

	public void deactivate() throws IOException;

	public AbstractTableModel getTableModel();

	/** Reloads the list from WorkMax. */
	public void loadList();
}
