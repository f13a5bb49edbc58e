/*
 * Shows a panel where the user picks a date range and an open or closed status, loads time records
 * for the current template, then filters, sorts and ticks rows in a table and exports the ticked
 * rows that are still visible. The Load button or a newly selected radio button calls
 * loadTimeRecordData. That method hands a LoadingTask to the parent frame; the task refreshes the
 * template from this panel and the settings panel, fetches the records and installs a new
 * TimeRecordTableModel. Export maps each visible table row back through the sort and filter
 * wrappers to the model list. It keeps the ticked TimeRecord entries and passes them to
 * SimplyAccountingExporter. A template must be set through setSimplyAccountingTemplate, and the
 * settings panel through setSimplyAccountingSettingsPanel, before loading.
 */
package com.galleto.interfaces.simplyaccounting.gui;

import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.WorkMaxDataManager;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.TimeRecord;
import com.galleto.interfaces.file.dto.WorkMaxDto;
import com.galleto.interfaces.file.gui.LoadingTask;
import com.galleto.interfaces.file.gui.model.TimeRecordTableModel;
import com.galleto.interfaces.file.parse.TimeRecordParser;
import com.galleto.interfaces.simplyaccounting.dto.SimplyAccountingExport;
import com.galleto.interfaces.simplyaccounting.dto.SimplyAccountingSettings;
import com.galleto.interfaces.simplyaccounting.dto.SimplyAccountingTemplate;
import com.galleto.interfaces.simplyaccounting.export.SimplyAccountingExporter;
import com.galleto.timesuite.icons.IconResources;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Holds the export controls and the table of loaded time records for one
 * SimplyAccountingTemplateUi frame.
 */
public class SimplyAccountingExportPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JRadioButton closedRadioButton;
	private JButton deselectAllButton;
	private JButton exportButton;
	private JScrollPane exportDataScrollPane;
	private SortableTable exportDataTable;
	private JXDatePicker fromDatePicker;
	private JLabel fromLabel;
	private JButton loadButton;
	private ButtonGroup openCloseRadioButtonGroup;
	private JRadioButton openRadioButton;
	private JButton selectAllButton;
	private JXDatePicker throughDatePicker;
	private JLabel throughLabel;

	/**
	 * Filtering header installed over the table; export reads its filterable model to find which
	 * rows survive the current filters.
	 */
	private AutoFilterTableHeader tableHeader;

	/**
	 * Stays null until the first successful load and is replaced on every load, so tick states do
	 * not carry over between loads.
	 */
	private TimeRecordTableModel timeRecordTableModel;
	
	private SimplyAccountingSettingsPanel simplyAccountingSettingsPanel;
	/**
	 * Template that loading and export work on; while it is null, load and export only show an
	 * error dialog.
	 */
	private SimplyAccountingTemplate simplyAccountingTemplate;
	
	/**
	 * Runs the loading task; every load goes through this frame.
	 */
	private SimplyAccountingTemplateUi parentFrame;
	
	public SimplyAccountingExportPanel(SimplyAccountingTemplateUi parentFrame) {
		this.parentFrame = parentFrame;
		
		// The components must exist before the custom settings, because the header is built around
		// the table.
		initComponents();
		setComponentCustomSettings();
	}
	
    private void setComponentCustomSettings() {
    	loadButton.setIcon(IconResources.VIEW_16);
    	exportButton.setIcon(IconResources.EXPORT_16);
    	
    	// Replaces the default header so the table gains per-column filter popups and sort arrows,
    	// with multiple values allowed per filter.
    	tableHeader = new AutoFilterTableHeader(exportDataTable);
    	tableHeader.setAutoFilterEnabled(true);
    	tableHeader.setShowFilterName(true);
    	tableHeader.setShowFilterIcon(true);
    	tableHeader.setShowSortArrow(true);
    	tableHeader.setAllowMultipleValues(true);
    	tableHeader.setShowFilterNameAsToolTip(true);
    	exportDataTable.setTableHeader(tableHeader);
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        openCloseRadioButtonGroup = new ButtonGroup();
        exportButton = new JButton();
        fromLabel = new JLabel();
        fromDatePicker = new JXDatePicker();
        throughLabel = new JLabel();
        throughDatePicker = new JXDatePicker();
        loadButton = new JButton();
        openRadioButton = new JRadioButton();
        closedRadioButton = new JRadioButton();
        exportDataScrollPane = new JScrollPane();
        exportDataTable = new SortableTable();
        selectAllButton = new JButton();
        deselectAllButton = new JButton();

        // Generated layout code; the table stretches between 10-pixel margins with the button rows
        // above and below it, and the linkSize calls give each row's controls the same height.
        setBackground(new Color(255, 255, 255));

        exportButton.setText("Export");
        exportButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                exportButtonActionPerformed(evt);
            }
        });

        fromLabel.setBackground(Color.WHITE);
        fromLabel.setText("From:");

        // Both pickers start at the current date and time, so a fresh panel covers a single day
        // until the user changes it.
        fromDatePicker.setDate(Calendar.getInstance().getTime()
        );

        throughLabel.setBackground(Color.WHITE);
        throughLabel.setText("Through:");

        throughDatePicker.setDate(Calendar.getInstance().getTime()
        );

        loadButton.setText("Load");
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                loadButtonActionPerformed(evt);
            }
        });

        openRadioButton.setBackground(new Color(255, 255, 255));
        openCloseRadioButtonGroup.add(openRadioButton);
        // The selection is made before the item listener is attached, so building the panel does
        // not start a load.
        openRadioButton.setSelected(true);
        openRadioButton.setText("Open");
        openRadioButton.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                openRadioButtonItemStateChanged(evt);
            }
        });

        closedRadioButton.setBackground(new Color(255, 255, 255));
        openCloseRadioButtonGroup.add(closedRadioButton);
        closedRadioButton.setText("Closed");
        closedRadioButton.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                closedRadioButtonItemStateChanged(evt);
            }
        });

        // With auto-resize off, columns keep the widths set after loading and the scroll pane
        // scrolls sideways when they are wider than the view.
        exportDataTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        exportDataScrollPane.setViewportView(exportDataTable);

        selectAllButton.setText("Select All");
        selectAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                selectAllButtonActionPerformed(evt);
            }
        });

        deselectAllButton.setText("De-select All");
        deselectAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                deselectAllButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(exportDataScrollPane, GroupLayout.DEFAULT_SIZE, 776, Short.MAX_VALUE)
                .addGap(10, 10, 10))
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(exportButton, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(selectAllButton, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(deselectAllButton)
                .addGap(0, 0, Short.MAX_VALUE))
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(fromLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(fromDatePicker, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(throughLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(throughDatePicker, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(loadButton, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(openRadioButton)
                .addGap(3, 3, 3)
                .addComponent(closedRadioButton)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(fromDatePicker, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(throughLabel)
                    .addComponent(throughDatePicker, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(fromLabel)
                    .addComponent(loadButton)
                    .addComponent(openRadioButton)
                    .addComponent(closedRadioButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(exportDataScrollPane, GroupLayout.DEFAULT_SIZE, 351, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(exportButton)
                    .addComponent(selectAllButton)
                    .addComponent(deselectAllButton))
                .addContainerGap())
        );

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {deselectAllButton, exportButton, selectAllButton});

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {closedRadioButton, fromDatePicker, fromLabel, loadButton, openRadioButton, throughDatePicker, throughLabel});

    }// </editor-fold>//GEN-END:initComponents

    /**
     * Copies the picker dates into the template's export object before exporting; a picker with no
     * date leaves that timestamp at its previous value.
     */
    private void updateFromToDates() {
    	if (simplyAccountingTemplate != null) {
    		if (fromDatePicker.getDate() != null) {
	    		simplyAccountingTemplate.getSimplyAccountingExport().setFromTimestamp(new Timestamp(fromDatePicker.getDate().getTime()));
    		}
    		if (throughDatePicker.getDate() != null) {
	    		simplyAccountingTemplate.getSimplyAccountingExport().setThroughTimestamp(new Timestamp(throughDatePicker.getDate().getTime()));
    		}
    	}
    }
    
    /**
     * Walks the rows the table currently shows, which is only rows passing the header filters, in
     * on-screen sort order. Each view row is mapped through the sorting wrapper and then the
     * filter wrapper to an index in the model's own list. For example, if the filters leave 4 of
     * 10 records, this returns those 4 objects.
     */
    private ArrayList<WorkMaxDto> getVisibleWorkMaxDtoList() {
    	ArrayList<WorkMaxDto> workMaxDtoList = new ArrayList<WorkMaxDto>();
    	for (int i = 0; i < exportDataTable.getRowCount(); i++) {
    		int index = exportDataTable.getActualRowAt(i);
    		// Mapping through both wrappers is needed because the filter and sort layers reorder
    		// and drop rows; indexing the model list with the view row would pick the wrong
    		// record.
    		int actualIndex = TableModelWrapperUtils.getActualRowAt(tableHeader.getFilterableTableModel(), index, timeRecordTableModel);
    		WorkMaxDto workMaxDto = timeRecordTableModel.getWorkMaxDtoList().get(actualIndex);
    		workMaxDtoList.add(workMaxDto);
    	}
    	return workMaxDtoList;
    }

    /**
     * Keeps only the visible entries whose tick box is set; hidden but ticked rows are left out.
     */
    private ArrayList<WorkMaxDto> getSelectedVisibleWorkMaxDtoList() {
    	ArrayList<WorkMaxDto> visibleWorkMaxDtoList = getVisibleWorkMaxDtoList();
    	ArrayList<WorkMaxDto> selectedWorkMaxDtoList = new ArrayList<WorkMaxDto>();
    	
    	for (WorkMaxDto workMaxDto : visibleWorkMaxDtoList) {
    		if (workMaxDto.isSelected()) {
    			selectedWorkMaxDtoList.add(workMaxDto);
    		}
    	}
    	return selectedWorkMaxDtoList;
	}


    /**
     * Drops any entry that is not a TimeRecord, since the exporter takes only TimeRecords; the
     * list is sized for the case where every entry is one.
     */
    private ArrayList<TimeRecord> getSelectedVisibleTimeRecordList() {
    	ArrayList<WorkMaxDto> workMaxDtoList = getSelectedVisibleWorkMaxDtoList();
    	ArrayList<TimeRecord> timeRecordList = new ArrayList<TimeRecord>(workMaxDtoList.size());

    	for (WorkMaxDto workMaxDto : workMaxDtoList) {
    		if (workMaxDto instanceof TimeRecord) {
    			timeRecordList.add((TimeRecord) workMaxDto);
    		}
    	}
    	return timeRecordList;
	}
    
    /**
     * The template is refreshed with the picker dates first, then the ticked visible records are
     * exported. For example, 10 loaded records filtered to 4 with 3 ticked send 3 records. An
     * IOException is reported in an error dialog rather than thrown.
     */
    private void exportButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_exportButtonActionPerformed
    	updateFromToDates();
    	
    	if (simplyAccountingTemplate != null) {
        	ArrayList<TimeRecord> selectedTimeRecordList = getSelectedVisibleTimeRecordList();
        	
        	if (selectedTimeRecordList.size() > 0) {
        		SimplyAccountingExporter exporter = new SimplyAccountingExporter(selectedTimeRecordList, simplyAccountingTemplate);
        		try {
        			exporter.export();
        			
        			String message = "Time Records are successfully exported.";
        			JOptionPane.showMessageDialog(this, message);
        		} catch (IOException e) {
        			e.printStackTrace();
        			JOptionPane.showMessageDialog(this, "Time Records could not be exported: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        		}
        	} else {
        		JOptionPane.showMessageDialog(this, "No Time Records are selected to export.");
        	}
    	} else {
    		JOptionPane.showMessageDialog(this, "Please create/select a template definition first.", "Error", JOptionPane.ERROR_MESSAGE);
    	}
    }//GEN-LAST:event_exportButtonActionPerformed

    /**
     * Reloads with the current dates, status and settings; the same reload runs whenever either
     * radio button becomes selected.
     */
    private void loadButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_loadButtonActionPerformed
    	loadTimeRecordData();
    }//GEN-LAST:event_loadButtonActionPerformed

    private void openRadioButtonItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_openRadioButtonItemStateChanged
    	// Only the SELECTED event triggers a load, because switching buttons also fires DESELECTED
    	// on the other one, and that would load twice.
    	if (evt.getStateChange() == ItemEvent.SELECTED) {
			loadTimeRecordData();
    	}
    }//GEN-LAST:event_openRadioButtonItemStateChanged

    private void closedRadioButtonItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_closedRadioButtonItemStateChanged
    	if (evt.getStateChange() == ItemEvent.SELECTED) {
			loadTimeRecordData();
    	}
    }//GEN-LAST:event_closedRadioButtonItemStateChanged

    /**
     * The tick boxes are changed on the model, so rows hidden by a filter are ticked too, but
     * export still takes only visible rows.
     */
    private void selectAllButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_selectAllButtonActionPerformed
    	if (timeRecordTableModel != null) {
    		timeRecordTableModel.selectAll();
    	}
    }//GEN-LAST:event_selectAllButtonActionPerformed

    private void deselectAllButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_deselectAllButtonActionPerformed
    	if (timeRecordTableModel != null) {
    		timeRecordTableModel.deselectAll();
    	}
    }//GEN-LAST:event_deselectAllButtonActionPerformed

    /**
     * Builds a new export object from the current picker values and the radio buttons; both
     * pickers must hold a date, since getDate is read without a check.
     */
    public SimplyAccountingExport getSimplyAccountingExport() {
    	SimplyAccountingExport simplyAccountingExport = new SimplyAccountingExport();
    	simplyAccountingExport.setFromTimestamp(new Timestamp(fromDatePicker.getDate().getTime()));
    	simplyAccountingExport.setThroughTimestamp(new Timestamp(throughDatePicker.getDate().getTime()));
    	// 1 = closed, 0 = open
    	if (closedRadioButton.isSelected()) {
    		simplyAccountingExport.setOpenOrClosed(1);
    	} else {
    		simplyAccountingExport.setOpenOrClosed(0);
    	}
    	return simplyAccountingExport;
	}
    
    /**
     * Any status other than 1 selects Open. Changing the radio selection here fires its item
     * listener, which starts a reload when the selection actually changes.
     */
    public void setSimplyAccountingExport(SimplyAccountingExport simplyAccountingExport) {
		fromDatePicker.setDate(simplyAccountingExport.getFromTimestamp());
		throughDatePicker.setDate(simplyAccountingExport.getThroughTimestamp());
		if (simplyAccountingExport.getOpenOrClosed() == 1) {
			closedRadioButton.setSelected(true);
		} else {
			openRadioButton.setSelected(true);
		}
	}

    /**
     * Only stores the reference; the table keeps its old rows until the next load.
     */
    public void setSimplyAccountingTemplate(SimplyAccountingTemplate simplyAccountingTemplate) {
		this.simplyAccountingTemplate = simplyAccountingTemplate;
	}
    
    /**
     * Clears the table and, if a template is set, builds a LoadingTask for the parent frame to
     * run. load() shows the wait cursor, refreshes the template from the UI and fetches the
     * records, storing any IOException instead of throwing it. loadCompleted() then builds the
     * model and column widths on success, or shows the stored error. It restores the normal cursor
     * in both cases.
     */
    public void loadTimeRecordData() {
		exportDataTable.setModel(null);
		if (simplyAccountingTemplate != null) {
			LoadingTask timeRecordLoadingTask = new LoadingTask() {
				private ArrayList<TimeRecord> timeRecordList;
				private IOException ioe;
				
				@Override
				public String getLoadingMessage() {
					return "Loading Time Record Data from WorkMax...";
				}

				@Override
				public void load() {
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					
					// getCurrentTemplate returns the same template object after writing the
					// current dates, status and settings into it, so the fetch sees what the panel
					// now shows.
					simplyAccountingTemplate = getCurrentTemplate();
					try {
						timeRecordList = WorkMaxDataManager.getInstance().getTimeRecordList(simplyAccountingTemplate);
					} catch (IOException e) {
						e.printStackTrace();
						// Stored so loadCompleted can choose between building the table and
						// reporting the error.
						ioe = e;
					}
				}

				@Override
				public void loadCompleted() {
					if (ioe == null) {
						ArrayList<Field> fieldList = TimeRecordParser.getSimplyAccountingExportFieldList();
						timeRecordTableModel = new TimeRecordTableModel(timeRecordList, fieldList);
						exportDataTable.setModel(timeRecordTableModel);
						setExportTableCustomSettings();
					} else {
						// No model is installed on failure, so the table stays empty and
						// timeRecordTableModel keeps its previous value.
						Utils.showExceptionDialog(ioe, "Time");
					}
					setCursor(Cursor.getDefaultCursor());
				}
			};
			parentFrame.runLoadingTask(timeRecordLoadingTask);
		} else {
    		JOptionPane.showMessageDialog(this, "Please create/select a template definition first.", "Error", JOptionPane.ERROR_MESSAGE);
    	}
	}
    
    @SuppressWarnings("unused")
	public class SimplyAccountingTableCellRenderer implements TableCellRenderer {
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			if (column != 0) {
				JLabel label = new JLabel();
				label.setText((String) value);
				label.setOpaque(true);
				
				if (isSelected) {
					label.setBackground(table.getSelectionBackground());
				} else {
					label.setBackground(Color.WHITE);
				}
				return label;
			} else {
				JCheckBox checkBox = new JCheckBox();
				if (isSelected) {
					checkBox.setBackground(table.getSelectionBackground());
				} else {
					checkBox.setBackground(Color.WHITE);
				}
				checkBox.setSelected((Boolean)value);
				checkBox.setHorizontalAlignment(SwingConstants.CENTER);
				return checkBox;
			}
		}
	}
	
	/**
	 * Writes a new export object from the pickers and the settings panel's current settings into
	 * the stored template and returns that same template. It requires both the template and the
	 * settings panel to be set.
	 */
	public SimplyAccountingTemplate getCurrentTemplate() {
		SimplyAccountingExport simplyAccountingExport = getSimplyAccountingExport();
		SimplyAccountingSettings simplyAccountingSettings = simplyAccountingSettingsPanel.getSimplyAccountingSettings();
		
		simplyAccountingTemplate.setSimplyAccountingExport(simplyAccountingExport);
		simplyAccountingTemplate.setSimplyAccountingSettings(simplyAccountingSettings);

		return simplyAccountingTemplate;
	}
	
	public void setSimplyAccountingSettingsPanel(SimplyAccountingSettingsPanel simplyAccountingSettingsPanel) {
		this.simplyAccountingSettingsPanel = simplyAccountingSettingsPanel;
	}

	/**
	 * Must run after each new model is installed, because setting a model rebuilds the columns.
	 * Column 0, the tick box, is capped at 20 pixels and the others prefer 140. Six columns
	 * therefore come to about 20 + 5 × 140 = 720 pixels.
	 */
	private void setExportTableCustomSettings() {
		exportDataTable.getColumnModel().getColumn(0).setMaxWidth(20);
		for (int i = 1; i < exportDataTable.getColumnCount(); i++) {
			exportDataTable.getColumnModel().getColumn(i).setPreferredWidth(140);
		}
	}
}
