/*
 * Swing panel that lets the user narrow an export by employee, location, task and asset divisions,
 * each shown as a TableFilterPane backed by its own DivisionCriteriaTableModel and sharing the one
 * Filterable passed in. getFilters reads every pane's selected criteria into a new Filters object,
 * and setFilters pushes a saved Filters object back into the panes. showOptionsFor shows or hides
 * panes for the chosen Entity. The clear button and restoreDefaultValues both deselect every pane.
 * The models must exist before initComponents runs, because the panes are built from them.
 */
package com.galleto.interfaces.file.gui;

import com.galleto.enums.Entity;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.dto.Filters;
import com.galleto.xpressmax.datamanagers.CustomLabelManager;
import com.galleto.xpressmax.reports.ui.Filterable;
import com.galleto.xpressmax.reports.ui.TableFilterPane;
import com.galleto.xpressmax.reports.ui.table.DivisionCriteriaTableModel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class ExportFilterPanel extends JPanel 
{
	private static final long serialVersionUID = 1L;
	
	// table filter panels
	private TableFilterPane assetDivisionFilterPane;
	private JButton clearAllFiltersButton;
	private TableFilterPane employeeDivisionFilterPane;
	private TableFilterPane locationDivisionFilterPane;
	private TableFilterPane taskDivisionFilterPane;

	// models
	private DivisionCriteriaTableModel employeeDivisionModel;
	private DivisionCriteriaTableModel locationDivisionModel;
	private DivisionCriteriaTableModel taskDivisionModel;
	private DivisionCriteriaTableModel assetDivisionModel;
	
	/**
	 * Handed unchanged to all four panes in initComponents, so every pane reports to the same
	 * Filterable.
	 */
	private Filterable filterable;
	
	public ExportFilterPanel(Filterable filterable) 
	{
		this.filterable = filterable;
		
		try 
		{
			// The models are created before initComponents because each pane constructor receives
			// its model; reordering would pass null models to the panes.
			employeeDivisionModel = new DivisionCriteriaTableModel();
			locationDivisionModel = new DivisionCriteriaTableModel();
			taskDivisionModel = new DivisionCriteriaTableModel();
			assetDivisionModel = new DivisionCriteriaTableModel();
			initComponents();
			// These pane settings can only be applied after initComponents, since the pane fields
			// are null until it assigns them.
			employeeDivisionFilterPane.collapseCheckBoxTree(false);
			locationDivisionFilterPane.collapseCheckBoxTree(false);
			taskDivisionFilterPane.collapseCheckBoxTree(false);
			assetDivisionFilterPane.collapseCheckBoxTree(false);
			employeeDivisionFilterPane.setTokenPaneStaticPreferredSize(true);
			locationDivisionFilterPane.setTokenPaneStaticPreferredSize(true);
			taskDivisionFilterPane.setTokenPaneStaticPreferredSize(true);
			assetDivisionFilterPane.setTokenPaneStaticPreferredSize(true);
		} 
		catch (IOException ioe) 
		{
			// If any step in the try throws, the steps after it are skipped, so some models or
			// panes may stay null. The constructor still returns normally after printing the trace
			// and showing a dialog with an empty message. setFilters and showOptionsFor check each
			// pane for null for this reason.
			ioe.printStackTrace();
			Utils.showExceptionDialog(ioe, "");
		}
	}

	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {
		
		// Each title is the configured custom label plus " Division", so a label "X" gives the
		// title "X Division".
		employeeDivisionFilterPane = new TableFilterPane(CustomLabelManager.getEmployeeLabel()+" Division", employeeDivisionModel, filterable);
		locationDivisionFilterPane = new TableFilterPane(CustomLabelManager.getLocationLabel()+" Division", locationDivisionModel, filterable);
		taskDivisionFilterPane = new TableFilterPane(CustomLabelManager.getTaskLabel()+" Division", taskDivisionModel, filterable);
		assetDivisionFilterPane = new TableFilterPane(CustomLabelManager.getAssetLabel()+" Division", assetDivisionModel, filterable);
		clearAllFiltersButton = new JButton();

		setBackground(new Color(255, 255, 255));

		clearAllFiltersButton.setText("Clear All Filters");
		clearAllFiltersButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				clearAllFiltersButtonActionPerformed(evt);
			}
		});

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Horizontally the four panes sit in one row, each with preferred width 200 and maximum
		// Short.MAX_VALUE, so extra width is shared among them. The button sits in its own row,
		// followed by a gap that can grow without limit, which keeps the button at the left edge.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(layout.createSequentialGroup()
						.addComponent(employeeDivisionFilterPane, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(locationDivisionFilterPane, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(taskDivisionFilterPane, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(assetDivisionFilterPane, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE))
					.addGroup(layout.createSequentialGroup()
						.addComponent(clearAllFiltersButton)
						.addGap(0, 0, Short.MAX_VALUE)))
				.addContainerGap())
		);
		// Vertically the button comes first, then an UNRELATED gap, then the four panes side by
		// side. Their maximum height is PREFERRED_SIZE, so a taller panel adds space below them
		// instead of stretching them.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(clearAllFiltersButton)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(assetDivisionFilterPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(taskDivisionFilterPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(locationDivisionFilterPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
					.addComponent(employeeDivisionFilterPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addContainerGap())
		);
	}// </editor-fold>//GEN-END:initComponents

	/**
	 * Builds a fresh Filters object on every call and reads all four panes whether or not they are
	 * visible. A hidden pane therefore still adds whatever selection it holds. No pane is checked
	 * for null here.
	 */
	public Filters getFilters() 
	{
		Filters filters = new Filters();
		filters.setEmployeeDivisionIds(employeeDivisionFilterPane.getSelectedCriteria());
		filters.setLocationDivisionIds(locationDivisionFilterPane.getSelectedCriteria());
		filters.setTaskDivisionIds(taskDivisionFilterPane.getSelectedCriteria());
		filters.setAssetDivisionIds(assetDivisionFilterPane.getSelectedCriteria());
		
		return filters;
	}
	
	/**
	 * A null argument does nothing, and any pane left null by a failed construction is skipped.
	 * Whatever each getter returns is passed straight to setSelectedCriteria.
	 */
	public void setFilters(Filters filters) 
	{
		if(filters!=null) 
		{
			if (employeeDivisionFilterPane != null) 
			{
				employeeDivisionFilterPane.setSelectedCriteria(filters.getEmployeeDivisionIds());
			}
			if (locationDivisionFilterPane != null) 
			{
				locationDivisionFilterPane.setSelectedCriteria(filters.getLocationDivisionIds());
			}
			if (taskDivisionFilterPane != null) 
			{
				taskDivisionFilterPane.setSelectedCriteria(filters.getTaskDivisionIds());
			}
			if (assetDivisionFilterPane != null) 
			{
				assetDivisionFilterPane.setSelectedCriteria(filters.getAssetDivisionIds());
			}
		}
	}

	/**
	 * TIME_RECORDS shows all four panes, and ASSET_ASSIGNMENT or ASSET_USAGE show every pane
	 * except task. ASSET shows only the asset pane, and any other value, including null, hides all
	 * four. Only visibility changes; selections stay in place.
	 */
	public void showOptionsFor(Entity entity) 
	{
		if (entity == Entity.TIME_RECORDS) 
		{
			if (employeeDivisionFilterPane != null) 
			{
				employeeDivisionFilterPane.setVisible(true);
			}
			if (locationDivisionFilterPane != null) 
			{
				locationDivisionFilterPane.setVisible(true);
			}
			if (taskDivisionFilterPane != null) 
			{
				taskDivisionFilterPane.setVisible(true);
			}
			if (assetDivisionFilterPane != null) 
			{
				assetDivisionFilterPane.setVisible(true);
			}
		}
		else if (entity == Entity.ASSET_ASSIGNMENT || entity == Entity.ASSET_USAGE) 
		{
			if (employeeDivisionFilterPane != null) 
			{
				employeeDivisionFilterPane.setVisible(true);
			}
			if (locationDivisionFilterPane != null) 
			{
				locationDivisionFilterPane.setVisible(true);
			}
			if (taskDivisionFilterPane != null) 
			{
				taskDivisionFilterPane.setVisible(false);
			}
			if (assetDivisionFilterPane != null) 
			{
				assetDivisionFilterPane.setVisible(true);
			}
		}
		else if(entity == Entity.ASSET) 
		{
			if(employeeDivisionFilterPane!=null) 
			{
				employeeDivisionFilterPane.setVisible(false);
			}
			if(locationDivisionFilterPane!=null) 
			{
				locationDivisionFilterPane.setVisible(false);
			}
			if(taskDivisionFilterPane!=null) 
			{
				taskDivisionFilterPane.setVisible(false);
			}
			if(assetDivisionFilterPane!=null) 
			{
				assetDivisionFilterPane.setVisible(true);
			}
		}
		else
		{
			if(employeeDivisionFilterPane!=null) 
			{
				employeeDivisionFilterPane.setVisible(false);
			}
			if(locationDivisionFilterPane!=null) 
			{
				locationDivisionFilterPane.setVisible(false);
			}
			if(taskDivisionFilterPane!=null) 
			{
				taskDivisionFilterPane.setVisible(false);
			}
			if(assetDivisionFilterPane!=null) 
			{
				assetDivisionFilterPane.setVisible(false);
			}
		}
	}
	
	/**
	 * Has the same effect as pressing the clear button, but is callable from outside. It does not
	 * check panes for null, unlike setFilters.
	 */
	public void restoreDefaultValues() 
	{
		employeeDivisionFilterPane.deselectAllCriteria();
		locationDivisionFilterPane.deselectAllCriteria();
		taskDivisionFilterPane.deselectAllCriteria();
		assetDivisionFilterPane.deselectAllCriteria();
	}
	
	// <editor-fold defaultstate="collapsed" desc="Event Handlers">
	// <editor-fold defaultstate="collapsed" desc="clearAllFiltersButtonActionPerformed">
	private void clearAllFiltersButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_clearAllFiltersButtonActionPerformed
		// The event is not used; each pane clears its own selected criteria, and those panes then
		// return empty selections from getFilters.
		employeeDivisionFilterPane.deselectAllCriteria();
		locationDivisionFilterPane.deselectAllCriteria();
		taskDivisionFilterPane.deselectAllCriteria();
		assetDivisionFilterPane.deselectAllCriteria();
	}// GEN-LAST:event_clearAllFiltersButtonActionPerformed
	// </editor-fold>
	// </editor-fold>
}
