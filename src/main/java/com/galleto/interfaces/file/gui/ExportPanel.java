/*
 * Swing panel that loads records of one entity kind into a sortable, column-filterable table, lets
 * the user tick rows, and writes the ticked rows to a file through an exporter chosen by the
 * template's entity. Two other cards cover exports that do not use that table: a multi-sheet
 * builder and a form-submission panel. The owning ExportTemplateUi refills the shared Template
 * before every load and export, and runs each load as a LoadingTask; the task's loadCompleted
 * swaps a new model into the tableModel field. The sort and the filter header sit between the
 * table and that model, so every selection count and every export goes through
 * getVisibleWorkMaxDtoList, which maps view rows back to DTOs. setTemplate must be called before
 * any load, export or summary update, because those handlers read template without checking it for
 * null.
 */
package com.galleto.interfaces.file.gui;

import com.galleto.enums.Entity;
import com.galleto.enums.FormSubmissionStatus;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.AssetAssignmentDataManager;
import com.galleto.interfaces.file.datamanager.AssetUsageDataManager;
import com.galleto.interfaces.file.datamanager.CompanyDataManager;
import com.galleto.interfaces.file.datamanager.EmployeeDataManager;
import com.galleto.interfaces.file.datamanager.FormSubmissionDataManager;
import com.galleto.interfaces.file.datamanager.PayPeriodDataManager;
import com.galleto.interfaces.file.datamanager.WorkMaxDataManager;
import com.galleto.interfaces.file.dto.Asset;
import com.galleto.interfaces.file.dto.AssetAssignment;
import com.galleto.interfaces.file.dto.AssetUsage;
import com.galleto.interfaces.file.dto.Company;
import com.galleto.interfaces.file.dto.DateRange;
import com.galleto.interfaces.file.dto.Device;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.ExportSettings;
import com.galleto.interfaces.file.dto.ExportTemplate;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.Filters;
import com.galleto.interfaces.file.dto.Form;
import com.galleto.interfaces.file.dto.FormSubmission;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.file.dto.MultipleTemplateSettings;
import com.galleto.interfaces.file.dto.PayPeriod;
import com.galleto.interfaces.file.dto.Task;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.dto.TimeRecord;
import com.galleto.interfaces.file.dto.WorkMaxDto;
import com.galleto.interfaces.file.export.AssetAssignmentExporter;
import com.galleto.interfaces.file.export.AssetExporter;
import com.galleto.interfaces.file.export.AssetUsageExporter;
import com.galleto.interfaces.file.export.DeviceExporter;
import com.galleto.interfaces.file.export.EmployeeExporter;
import com.galleto.interfaces.file.export.FormSubmissionExporter;
import com.galleto.interfaces.file.export.LocationExporter;
import com.galleto.interfaces.file.export.MultipleExporter;
import com.galleto.interfaces.file.export.TaskExporter;
import com.galleto.interfaces.file.export.TimeRecordExporter;
import com.galleto.interfaces.file.gui.forms.FormsExportPanel;
import com.galleto.interfaces.file.gui.model.AssetAssignmentTableModel;
import com.galleto.interfaces.file.gui.model.AssetTableModel;
import com.galleto.interfaces.file.gui.model.AssetUsageTableModel;
import com.galleto.interfaces.file.gui.model.DeviceTableModel;
import com.galleto.interfaces.file.gui.model.EmployeeTableModel;
import com.galleto.interfaces.file.gui.model.FormSubmissionTableModel;
import com.galleto.interfaces.file.gui.model.LocationTableModel;
import com.galleto.interfaces.file.gui.model.TaskTableModel;
import com.galleto.interfaces.file.gui.model.TimeRecordTableModel;
import com.galleto.interfaces.file.gui.model.WorkMaxDtoTableModel;
import com.galleto.interfaces.file.parse.TimeRecordParser;
import com.galleto.timesuite.icons.IconResources;
import com.galleto.xpressmax.datamanagers.CustomLabelManager;
import com.galleto.xpressmax.prefs.XPressPrefs;
import com.galleto.xpressmax.reports.ui.Filterable;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.CellStyleProvider;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.grid.TableUtils;
import com.jidesoft.popup.JidePopup;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Meets the Filterable contract through applyFilters, and passes itself to both ExportFilterPanel
 * and FormsExportPanel when it builds them.
 */
public class ExportPanel extends JPanel implements Filterable {

	private static final long			serialVersionUID						= 1L;
	/**
	 * Shared dialog text for every IOException thrown while an exporter writes its file, in both
	 * the single-entity and the multi-sheet export paths.
	 */
	private static final String			FAIL_MESSAGE							= "Failed to complete the export due to an error!";
	private JButton						addSheetButton;
	private JPanel						cardPanel;
	private JCheckBox					closedBatchesCheckBox;
	private JLabel						countLabel;
	private JButton						deselectAllButton;
	private JButton						exportButton;
	private JScrollPane					exportDataScrollPane;
	/**
	 * Rows here can be sorted and auto-filtered, so a view row index is not a model row index;
	 * code that needs the DTO behind a row must go through getVisibleWorkMaxDtoList.
	 */
	private SortableTable				exportDataTable;
	private JComboBox<String>			filterByComboBox;
	private JLabel						filterByLabel;
	private JPanel						filterPanel;
	private JButton						filtersButton;
	private FormsExportPanel			formsExportPanel;
	private JXDatePicker				fromDatePicker;
	private JLabel						fromLabel;
	private JButton						loadButton;
	private MultipleTemplatesManagerPanel	multipleTemplatesManagerPanel;
	private JCheckBox					openBatchesCheckBox;
	private JCheckBox					openTimeCheckBox;
	/**
	 * Holds the PICKED_DATE_RANGE string first, then a delimiter, then PayPeriod objects; callers
	 * tell a real pay period from the other entries with instanceof PayPeriod.
	 */
	private GroupComboBox				payPeriodTypeComboBox;
	private JLabel						payPeriodTypeLabel;
	private JButton						selectAllButton;
	private JComboBox<String>			submissionStatusComboBox;
	private JLabel						submissionStatusLabel;
	private JXDatePicker				throughDatePicker;
	private JLabel						throughLabel;

	// filter controls
	private JidePopup					filterPopup;
	/**
	 * Hosted inside filterPopup; its Filters object goes both to applyFilters and into every
	 * ExportTemplate that getExportTemplate builds.
	 */
	private ExportFilterPanel			exportFilterPanel;

	// other stuff
	private Template					template;
	/**
	 * The model last built by a load. Null until the first load; for forms it is handed to
	 * formsExportPanel rather than shown in exportDataTable. Null checks in updateRecordsSummary
	 * and applyFilters depend on it starting out null.
	 */
	private WorkMaxDtoTableModel		tableModel;
	/**
	 * Owner that fills the template, runs loading tasks and enables or disables the template
	 * controls around each load; it can be replaced through setParentFrame.
	 */
	private ExportTemplateUi			templateUi;
	/**
	 * Filter header installed on exportDataTable; its filterable model is the middle layer that
	 * getVisibleWorkMaxDtoList maps through to reach tableModel.
	 */
	private AutoFilterTableHeader		tableHeader;

	/**
	 * Serves both as a combo item and as the marker for "no pay period"; setExportTemplate selects
	 * it when the saved template has no pay period id.
	 */
	private static final String			PICKED_DATE_RANGE						= "Picked Date Range";
	/**
	 * Always item 0 of filterByComboBox, so the code treats a selected index above 0 as a date
	 * filter being chosen.
	 */
	private static final String			NONE									= "None";
	/**
	 * Card keys must match the names passed to cardPanel.add in initComponents; showCard compares
	 * against the multiple-sheet key to decide which buttons to show.
	 */
	private static final String			CARD_NAME_SINGLE_SHEET					= "SingleSheet";
	private static final String			CARD_NAME_MULTIPLE_SHEET				= "MultipleSheets";
	private static final String			CARD_NAME_FORM_SUBMISSION				= "FormSubmission";

	/**
	 * initComponents must run first because setComponentCustomSettings attaches listeners and
	 * renderers to the widgets it creates. The template stays null until setTemplate is called.
	 */
	public ExportPanel ( ExportTemplateUi parent ) {
		this.templateUi = parent;
		initComponents();
		setComponentCustomSettings();
	}

	/**
	 * Runs once after the widgets exist. It builds the filter popup, hides the filter controls
	 * until an entity asks for them, installs the auto-filter header, keeps the record summary
	 * wired to whichever model is current, and fills the three combos. If pay periods fail to
	 * load, a dialog is shown and the combo keeps only the picked-range entry.
	 */
	private void setComponentCustomSettings () {
		filterPopup = new JidePopup();
		exportFilterPanel = new ExportFilterPanel( this );
		filterPopup.add( exportFilterPanel );
		filterPopup.setFocusable( true );
		filterPopup.setOwner( filtersButton );

		// All filter controls start hidden; the owner reveals the ones an entity needs through
		// setFilterComponentsVisible and setOpenClosedCheckBoxesVisible.
		setFilterComponentsVisible( false, false, false, false );
		setOpenClosedCheckBoxesVisible( false );

		loadButton.setIcon( IconResources.VIEW_16 );
		exportButton.setIcon( IconResources.EXPORT_16 );

		// The auto-filter header adds per-column value filters with multi-value choice. The rows
		// it hides drop out of the table row count, so they are also left out of select-all, the
		// summary and every export.
		tableHeader = new AutoFilterTableHeader( exportDataTable );
		tableHeader.setAutoFilterEnabled( true );
		tableHeader.setShowFilterName( true );
		tableHeader.setShowFilterIcon( true );
		tableHeader.setShowSortArrow( true );
		tableHeader.setAllowMultipleValues( true );
		tableHeader.setShowFilterNameAsToolTip( true );
		exportDataTable.setTableHeader( tableHeader );
		exportDataTable.setLoadSelectionOnTableDataChanged( true );
		exportDataTable.setRowHeight( 25 );
		exportDataTable.setVariousRowHeights( true );
		// Any data event from the model, such as a row's tick toggling or selectAll, recomputes
		// the count label.
		final TableModelListener summaryListener = new TableModelListener() {
			@Override
			public void tableChanged ( TableModelEvent e ) {
				updateRecordsSummary();
			}
		};
		exportDataTable.getModel().addTableModelListener( summaryListener );
		// Each load replaces the model through setModel, so the summary listener has to move with
		// it: it is detached from the old model and attached to the new one. Without this step the
		// count would stop updating after the first load. The refresh is deferred until the table
		// has finished switching models, and it is skipped while template is null, because
		// updateRecordsSummary reads template.getEntity().
		exportDataTable.addPropertyChangeListener( "model", new PropertyChangeListener() {
			@Override
			public void propertyChange ( PropertyChangeEvent evt ) {
				if (evt.getOldValue() instanceof TableModel) {
					((TableModel) evt.getOldValue()).removeTableModelListener( summaryListener );
				}
				if (evt.getNewValue() instanceof TableModel) {
					((TableModel) evt.getNewValue()).addTableModelListener( summaryListener );
				}
				if (template != null) {
					SwingUtilities.invokeLater( new Runnable() {
						@Override
						public void run () {
							updateRecordsSummary();
						}
					} );
				}
			}
		} );

		filterByComboBox.addItem( NONE );
		filterByComboBox.addItem( "Assignment Date" );
		filterByComboBox.addItem( "Due Date" );
		// Only asset assignments react to this combo: choosing None hides the date pickers and any
		// other choice shows them. The SELECTED check ignores the DESELECTED event that Swing
		// fires for the item being left.
		filterByComboBox.addItemListener( new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged ( ItemEvent ie ) {
				if (template.getEntity() == Entity.ASSET_ASSIGNMENT) {
					if (ie.getStateChange() == ItemEvent.SELECTED) {
						String selectedItem = (String) filterByComboBox.getSelectedItem();
						if (selectedItem != null && selectedItem.equalsIgnoreCase( NONE )) {
							setDatePickersVisible( false );
						}
						else {
							setDatePickersVisible( true );
						}
					}
				}
			}
		} );

		payPeriodTypeComboBox.addItem( PICKED_DATE_RANGE );
		payPeriodTypeComboBox.addDelimiter( "Pay Period Type" );
		try {
			Set<PayPeriod> payPeriodList = PayPeriodDataManager.getInstance().getAllData();
			// Copying into a TreeSet orders the pay periods by their natural ordering and drops
			// any that compare as equal, so the combo lists them sorted.
			TreeSet<PayPeriod> payPeriods = new TreeSet<PayPeriod>( payPeriodList );
			for (PayPeriod payPeriod : payPeriods) {
				// only active pay periods are offered
				if (payPeriod.getStatus() == 1) {
					payPeriodTypeComboBox.addItem( payPeriod );
				}
			}
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
			Utils.showExceptionDialog( ioe, "Pay Period" );
		}

		// These listeners are attached only when pay periods are enabled in preferences; otherwise
		// the combo stays hidden and both pickers stay editable.
		if (XPressPrefs.getInstance().isPayPeriodsEnabled()) {
			payPeriodTypeComboBox.addItemListener( new ItemListener() {

				@Override
				public void itemStateChanged ( ItemEvent ie ) {
					// A PayPeriod selection disables the through picker because its date is
					// derived from the period; selecting the picked-range entry re-enables it. An
					// empty from date becomes today, so the range lookup always has a date to
					// anchor on.
					if (ie.getStateChange() == ItemEvent.SELECTED) {
						if (ie.getItem() instanceof PayPeriod) {
							throughDatePicker.setEnabled( false );
						}
						else {
							throughDatePicker.setEnabled( true );
						}
						if (fromDatePicker.getDate() == null) {
							fromDatePicker.setDate( new Date() );
						}
						setPayPeriodDateRange();
					}
				}
			} );

			// While a pay period is selected, editing the from date snaps both pickers to the
			// period that contains the new date.
			fromDatePicker.addActionListener( new ActionListener() {
				@Override
				public void actionPerformed ( ActionEvent e ) {
					if (payPeriodTypeComboBox.getSelectedItem() instanceof PayPeriod) {
						setPayPeriodDateRange();
					}
				}
			} );
		}

		// Items are the status string values; getExportTemplate turns the selected text back into
		// a status with FormSubmissionStatus.from.
		submissionStatusComboBox.addItem( FormSubmissionStatus.COMPLETED.getStringValue() );
		submissionStatusComboBox.addItem( FormSubmissionStatus.DRAFT.getStringValue() );
		submissionStatusComboBox.addItem( FormSubmissionStatus.DRAFT_AND_COMPLETED.getStringValue() );
	}

	/**
	 * Relabels the from date, then sets visibility by entity. Asset assignments show the pickers
	 * only when filter-by is past None. Employees show them, labelled "Activity From:", only when
	 * the recent-activity field is selected; that branch reads template, so setTemplate must have
	 * run first. The submission-status controls are shown only for forms. A null entity resets the
	 * label and changes nothing else.
	 */
	public void refreshUiFor ( Entity entity ) {
		fromLabel.setText( "From:" );
		if (entity != null) {
			if (entity == Entity.ASSET_ASSIGNMENT) {
				setDatePickersVisible( filterByComboBox.getSelectedIndex() > 0 );
			}
			if (entity == Entity.EMPLOYEE) {
				if (template.isRecentEmployeeActivityFieldSelected()) {
					setDatePickersVisible( true );
					fromLabel.setText( "Activity From:" );
				}
				else {
					setDatePickersVisible( false );
				}
			}
			if (entity == Entity.FORMS) {
				submissionStatusLabel.setVisible( true );
				submissionStatusComboBox.setVisible( true );
			}
			else {
				submissionStatusLabel.setVisible( false );
				submissionStatusComboBox.setVisible( false );
			}
			exportFilterPanel.showOptionsFor( entity );
		}
	}

	// sets the from/through dates to the pay period containing the from date
	private void setPayPeriodDateRange () {
		// With nothing selected the method does nothing, and the pickers keep their dates and
		// enabled state.
		Object selectedItem = payPeriodTypeComboBox.getSelectedItem();
		if (selectedItem != null) {
			if (selectedItem instanceof PayPeriod) {
				throughDatePicker.setEnabled( false );
				PayPeriod payPeriod = (PayPeriod) selectedItem;
				if (fromDatePicker.getDate() == null) {
					fromDatePicker.setDate( new Date() );
				}
				Calendar targetDate = Calendar.getInstance();
				targetDate.setTimeInMillis( fromDatePicker.getDate().getTime() );
				targetDate.set( Calendar.HOUR, 0 );
				targetDate.set( Calendar.MINUTE, 0 );
				targetDate.set( Calendar.SECOND, 0 );
				targetDate.set( Calendar.MILLISECOND, 0 );
				// The range helpers take a LocalDateTime, so the from date is converted in the
				// system default time zone.
				LocalDateTime targetLocalDate = fromDatePicker.getDate().toInstant().atZone( ZoneId.systemDefault() ).toLocalDateTime();

				DateRange dateRange = null;
				// The period's type code selects the helper: 1 weekly, 2 bi-weekly, 3 bi-monthly,
				// 4 monthly. Any other code leaves dateRange null, and both pickers keep their
				// current dates.
				if (payPeriod.getType() == 1) {
					dateRange = WorkMaxDataManager.getWeeklyDateRange( payPeriod, targetLocalDate );
				}
				else if (payPeriod.getType() == 2) {
					dateRange = WorkMaxDataManager.getBiWeeklyDateRange( payPeriod, targetLocalDate );
				}
				else if (payPeriod.getType() == 3) {
					dateRange = WorkMaxDataManager.getBiMonthlyDateRange( payPeriod, targetLocalDate );
				}
				else if (payPeriod.getType() == 4) {
					dateRange = WorkMaxDataManager.getMonthlyDateRange( payPeriod, targetLocalDate );
				}
				if (dateRange != null) {
					// Timestamp.valueOf reads the LocalDateTime in the default time zone. For a
					// from date in the middle of a period, the from picker moves back to the
					// period start and the through picker moves to its end.
					fromDatePicker.setDate( Timestamp.valueOf( dateRange.getStartDate() ) );
					throughDatePicker.setDate( Timestamp.valueOf( dateRange.getEndDate() ) );
				}

			}
			else {
				// A picked date range lets the user edit the end date directly again.
				throughDatePicker.setEnabled( true );
			}
		}
	}

	/**
	 * Builds every widget and both GroupLayouts. It attaches only the button handlers and loads no
	 * data; both date pickers start at the current time.
	 */
	private void initComponents () {

		filterPanel = new JPanel();
		filterByComboBox = new JComboBox<String>();
		throughDatePicker = new JXDatePicker();
		throughLabel = new JLabel();
		filterByLabel = new JLabel();
		payPeriodTypeLabel = new JLabel();
		payPeriodTypeComboBox = new GroupComboBox();
		fromLabel = new JLabel();
		fromDatePicker = new JXDatePicker();
		loadButton = new JButton();
		filtersButton = new JButton();
		openTimeCheckBox = new JCheckBox();
		openBatchesCheckBox = new JCheckBox();
		closedBatchesCheckBox = new JCheckBox();
		submissionStatusLabel = new JLabel();
		submissionStatusComboBox = new JComboBox<String>();
		exportButton = new JButton();
		selectAllButton = new JButton();
		deselectAllButton = new JButton();
		countLabel = new JLabel();
		cardPanel = new JPanel();
		exportDataScrollPane = new JScrollPane();
		// Tooltip lookup goes down to the part of the cell under the mouse. The cell's renderer
		// component is prepared, sized to the cell and laid out, and the mouse point is made local
		// to the cell. The tooltip of the child component found there is returned. When no
		// JComponent is found, or the point is outside any cell, the table's own tooltip is used.
		exportDataTable = new SortableTable() {
			private static final long	serialVersionUID	= 1L;

			@Override
			public String getToolTipText ( MouseEvent me ) {
				Point p = me.getPoint();
				int row = convertRowIndexToModel( rowAtPoint( p ) );
				int col = convertColumnIndexToModel( columnAtPoint( p ) );
				if ((row != -1) && (col != -1)) {
					TableCellRenderer renderer = getCellRenderer( row, col );
					Component component = prepareRenderer( renderer, row, col );
					Rectangle cellRect = getCellRect( row, col, false );
					component.setBounds( cellRect );
					component.validate();
					component.doLayout();
					// getComponentAt expects coordinates relative to the component, so the point
					// is shifted from table space into the cell's own space.
					p.translate( -cellRect.x, -cellRect.y );
					Component comp = component.getComponentAt( p );
					if ((comp instanceof JComponent)) {
						return ((JComponent) comp).getToolTipText();
					}
				}
				return super.getToolTipText();
			}
		};
		multipleTemplatesManagerPanel = new MultipleTemplatesManagerPanel();
		formsExportPanel = new FormsExportPanel( this );
		addSheetButton = new JButton();

		setBackground( new Color( 255, 255, 255 ) );

		filterPanel.setBackground( java.awt.Color.WHITE );

		throughDatePicker.setDate( Calendar.getInstance().getTime() );

		throughLabel.setText( "Through:" );
		throughLabel.setBackground( java.awt.Color.white );

		filterByLabel.setText( "Filter By:" );

		payPeriodTypeLabel.setText( "Pay Period Type: " );

		fromLabel.setText( "From:" );
		fromLabel.setBackground( java.awt.Color.white );

		fromDatePicker.setDate( Calendar.getInstance().getTime() );

		loadButton.setText( "Load" );
		loadButton.addActionListener( new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed ( java.awt.event.ActionEvent evt ) {
				loadButtonActionPerformed( evt );
			}
		} );

		filtersButton.setText( "Filters" );
		filtersButton.addActionListener( new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed ( java.awt.event.ActionEvent evt ) {
				filtersButtonActionPerformed( evt );
			}
		} );

		// Open time starts ticked; restoreDefaultValues ticks it again, while the two batch boxes
		// start unticked.
		openTimeCheckBox.setSelected( true );
		openTimeCheckBox.setText( "Open Time" );
		openTimeCheckBox.setBackground( new Color( 255, 255, 255 ) );

		openBatchesCheckBox.setText( "Open Batches" );
		openBatchesCheckBox.setBackground( new Color( 255, 255, 255 ) );

		closedBatchesCheckBox.setText( "Closed Batches" );
		closedBatchesCheckBox.setBackground( new Color( 255, 255, 255 ) );

		submissionStatusLabel.setBackground( Color.WHITE );
		submissionStatusLabel.setText( "Submission Status" );

		// The filter controls sit in one horizontal row, so hiding any of them through the
		// visibility setters closes up the row.
		GroupLayout filterPanelLayout = new GroupLayout( filterPanel );
		filterPanel.setLayout( filterPanelLayout );
		filterPanelLayout.setHorizontalGroup( filterPanelLayout.createParallelGroup( GroupLayout.Alignment.LEADING )
				.addGroup( filterPanelLayout.createSequentialGroup().addContainerGap().addComponent( filterByLabel ).addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
						.addComponent( filterByComboBox, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE ).addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
						.addComponent( payPeriodTypeLabel ).addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
						.addComponent( payPeriodTypeComboBox, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE )
						.addPreferredGap( LayoutStyle.ComponentPlacement.RELATED ).addComponent( fromLabel ).addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
						.addComponent( fromDatePicker, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE ).addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
						.addComponent( throughLabel ).addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
						.addComponent( throughDatePicker, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE )
						.addPreferredGap( LayoutStyle.ComponentPlacement.RELATED ).addComponent( submissionStatusLabel )
						.addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
						.addComponent( submissionStatusComboBox, GroupLayout.PREFERRED_SIZE, 171, GroupLayout.PREFERRED_SIZE )
						.addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED ).addComponent( openTimeCheckBox ).addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
						.addComponent( openBatchesCheckBox ).addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED ).addComponent( closedBatchesCheckBox )
						.addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
						.addComponent( loadButton, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE ).addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
						.addComponent( filtersButton, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE ).addContainerGap( GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) ) );
		filterPanelLayout.setVerticalGroup( filterPanelLayout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup( filterPanelLayout.createSequentialGroup().addContainerGap()
				.addGroup( filterPanelLayout.createParallelGroup( GroupLayout.Alignment.CENTER ).addComponent( filterByLabel )
						.addComponent( filterByComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ).addComponent( payPeriodTypeLabel )
						.addComponent( payPeriodTypeComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ).addComponent( fromLabel )
						.addComponent( fromDatePicker, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ).addComponent( throughLabel )
						.addComponent( throughDatePicker, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
						.addComponent( submissionStatusLabel )
						.addComponent( submissionStatusComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ).addComponent( openTimeCheckBox )
						.addComponent( openBatchesCheckBox ).addComponent( closedBatchesCheckBox ).addComponent( loadButton ).addComponent( filtersButton ) ).addContainerGap() ) );

		// Gives every control in the filter row the same height, so labels, combos, pickers and
		// buttons line up.
		filterPanelLayout.linkSize( SwingConstants.VERTICAL, new Component[] { closedBatchesCheckBox, filterByComboBox, filterByLabel, filtersButton, fromDatePicker, fromLabel,
				loadButton, openBatchesCheckBox, openTimeCheckBox, payPeriodTypeComboBox, payPeriodTypeLabel, submissionStatusComboBox, submissionStatusLabel, throughDatePicker,
				throughLabel } );

		exportButton.setText( "Export" );
		exportButton.addActionListener( new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed ( java.awt.event.ActionEvent evt ) {
				exportButtonActionPerformed( evt );
			}
		} );

		selectAllButton.setText( "Select All" );
		selectAllButton.addActionListener( new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed ( java.awt.event.ActionEvent evt ) {
				selectAllButtonActionPerformed( evt );
			}
		} );

		deselectAllButton.setText( "De-select All" );
		deselectAllButton.addActionListener( new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed ( java.awt.event.ActionEvent evt ) {
				deselectAllButtonActionPerformed( evt );
			}
		} );

		countLabel.setHorizontalAlignment( SwingConstants.RIGHT );
		// Starts in the same "N selected of M" format that updateRecordsSummary writes later.
		countLabel.setText( "0 selected of 0" );

		cardPanel.setBackground( new java.awt.Color( 255, 255, 255 ) );
		// CardLayout shows one of three alternatives at a time: the single-sheet table, the
		// multi-sheet manager or the forms panel; showCard switches between them.
		cardPanel.setLayout( new CardLayout() );

		// With auto-resize off, columns keep their own widths and the scroll pane scrolls
		// sideways; autoResizeAllColumns sets those widths after each load.
		exportDataTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		exportDataScrollPane.setViewportView( exportDataTable );

		cardPanel.add( exportDataScrollPane, CARD_NAME_SINGLE_SHEET );
		cardPanel.add( multipleTemplatesManagerPanel, CARD_NAME_MULTIPLE_SHEET );
		cardPanel.add( formsExportPanel, CARD_NAME_FORM_SUBMISSION );

		addSheetButton.setText( "Add Sheet" );
		addSheetButton.addActionListener( new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed ( java.awt.event.ActionEvent evt ) {
				addSheetButtonActionPerformed( evt );
			}
		} );

		// Layout order from top to bottom: the filter row, the card panel stretching to fill the
		// space, then the button row with the count label pushed to the right edge.
		GroupLayout layout = new GroupLayout( this );
		this.setLayout( layout );
		layout.setHorizontalGroup( layout
				.createParallelGroup( GroupLayout.Alignment.LEADING )
				.addGroup(
						layout.createSequentialGroup()
								.addGroup(
										layout.createParallelGroup( GroupLayout.Alignment.LEADING )
												.addGroup(
														layout.createSequentialGroup().addGap( 10, 10, 10 )
																.addGroup(
																		layout.createParallelGroup( GroupLayout.Alignment.LEADING )
																				.addComponent( filterPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
																				.addGroup(
																						layout.createSequentialGroup()
																								.addComponent( exportButton, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE )
																								.addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED )
																								.addComponent( selectAllButton, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE )
																								.addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED )
																								.addComponent( deselectAllButton )
																								.addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED )
																								.addComponent( addSheetButton )
																								.addPreferredGap( LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
																								.addComponent( countLabel, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE ) ) ) )
												.addGroup(
														layout.createSequentialGroup().addContainerGap()
																.addComponent( cardPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) ) )
								.addContainerGap() ) );
		layout.setVerticalGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING ).addGroup(
				layout.createSequentialGroup().addContainerGap()
						.addComponent( filterPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
						.addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED ).addComponent( cardPanel, GroupLayout.DEFAULT_SIZE, 262, Short.MAX_VALUE )
						.addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED )
						.addGroup(
								layout.createParallelGroup( GroupLayout.Alignment.BASELINE ).addComponent( exportButton ).addComponent( selectAllButton ).addComponent( deselectAllButton )
										.addComponent( countLabel ).addComponent( addSheetButton ) ).addContainerGap() ) );

		layout.linkSize( SwingConstants.VERTICAL, new Component[] { countLabel, deselectAllButton, exportButton, selectAllButton } );
	}

	/**
	 * The multiple-sheet card has no row table, so that card hides Load, Select All, De-select All
	 * and the count label, and shows Add Sheet instead; every other card does the reverse.
	 * CardLayout.show ignores a name it does not know, but the buttons are toggled anyway.
	 */
	private void showCard ( String cardName ) {
		CardLayout cardLayout = (CardLayout) (cardPanel.getLayout());
		cardLayout.show( cardPanel, cardName );

		boolean isMultipleSheetCard = cardName.equals( CARD_NAME_MULTIPLE_SHEET );
		loadButton.setVisible( !isMultipleSheetCard );
		addSheetButton.setVisible( isMultipleSheetCard );
		selectAllButton.setVisible( !isMultipleSheetCard );
		deselectAllButton.setVisible( !isMultipleSheetCard );
		countLabel.setVisible( !isMultipleSheetCard );
	}

	/**
	 * Public switches that let the owner pick the card for the current entity.
	 */
	public void showFormSubmissionOptions () {
		showCard( CARD_NAME_FORM_SUBMISSION );
	}

	public void showSingleSheetOptions () {
		showCard( CARD_NAME_SINGLE_SHEET );
	}

	public void showMultipleSheetOptions () {
		showCard( CARD_NAME_MULTIPLE_SHEET );
	}

	/**
	 * The template is stored first because refreshUiFor, the listeners and the summary all read
	 * it. Rows left from the previous template are then cleared, its saved export settings are
	 * copied into the widgets, and visibility is adjusted. A null template fails at
	 * getExportTemplate.
	 */
	public void setTemplate ( Template template ) {
		this.template = template;
		clearExportDataTable();
		setExportTemplate( template.getExportTemplate() );
		refreshUiFor( this.template.getEntity() );
	}

	/**
	 * Installs an empty form-submission model whose columns come from the selected fields and
	 * whose row list is null. This replaces tableModel, so later null checks treat a model as
	 * present. Without template fields the table is just left empty.
	 */
	public void clearAndSetFormSubmissionModel () {
		exportDataTable.setModel( null );
		if ((template != null) && (template.getTemplateFields() != null)) {
			tableModel = new FormSubmissionTableModel( template.getTemplateFields().getSelectedFieldList() );
			tableModel.setWorkMaxDtoList( null );
			exportDataTable.setModel( tableModel );
		}
	}

	/**
	 * A null picker leaves the template's stored timestamp unchanged rather than clearing it.
	 */
	private void updateFromToDates () {
		// update the from and through dates in the export template
		if (template != null) {
			if (fromDatePicker.getDate() != null) {
				template.getExportTemplate().setFromTimestamp( new Timestamp( fromDatePicker.getDate().getTime() ) );
			}
			if (throughDatePicker.getDate() != null) {
				template.getExportTemplate().setThroughTimestamp( new Timestamp( throughDatePicker.getDate().getTime() ) );
			}
		}
	}

	/**
	 * Validates the export settings, then dispatches by entity. Checks run in order: the file name
	 * is not blank, the path is not blank, the path is absolute, the folder exists or can be
	 * created, and the folder is writable. Each failure shows a dialog and stops before the wait
	 * cursor is set. For example, the path "/data/out" becomes "/data/out/" before the checks.
	 */
	private void exportButtonActionPerformed ( java.awt.event.ActionEvent evt ) {

		try {

			// Pulls the latest field and settings choices from the owner into the template, so the
			// export does not use stale settings.
			template = getCurrentTemplate();

			// check export path
			ExportSettings exportSettings = template.getExportSettings();
			if ((exportSettings.getFileName() == null) || (exportSettings.getFileName().trim().isEmpty())) {
				JOptionPane.showMessageDialog( this, "Export file name is empty. Please set the export file name in Settings tab." );
			}
			else {
				String exportPath = exportSettings.getExportPath();
				if ((exportPath == null) || (exportPath.trim().isEmpty())) {
					JOptionPane.showMessageDialog( this, "Export path is empty. Please set the export path in Settings tab." );
				}
				else {
					if (!exportPath.endsWith( File.separator )) {
						exportPath = exportPath + File.separator;
					}

					// check whether the given export path exist or not
					File exportDir = new File( exportPath );
					// A relative path such as "exports" is rejected instead of being resolved
					// against the working directory.
					if (!exportDir.isAbsolute()) {
						JOptionPane.showMessageDialog( this, String.format( "Given export path is not found.\nPlease set the correct export path in Settings tab." ) );
						return;
					}
					// mkdirs also creates missing parent folders; a false result with the folder
					// still absent means nothing usable could be made.
					if (!exportDir.exists() && !exportDir.mkdirs()) {
						JOptionPane.showMessageDialog( this, "Cannot create the export folders.\nPlease retry with a different export path.", "Error", JOptionPane.ERROR_MESSAGE );
						return;
					}

					// check whether the given export path is writable or not
					if (!Files.isWritable( exportDir.toPath() )) {
						JOptionPane.showMessageDialog( this, "Cannot write to the export path\n" + exportDir.getPath() + "\nPlease make sure the folder has sufficient permission.", "Error",
								JOptionPane.ERROR_MESSAGE );
						return;
					}

					// The wait cursor stays on until the line after the catch block, so it is
					// reset after both success and failure.
					setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
					updateFromToDates(); // update the from and through dates in the
											// export template
					switch (template.getEntity()) {
						case ASSET:
							exportAssets();
							break;
						case ASSET_ASSIGNMENT:
							exportAssetAssignments();
							break;
						case ASSET_USAGE:
							exportAssetUsages();
							break;
						case DEVICE:
							exportDevices();
							break;
						case EMPLOYEE:
							exportEmployees();
							break;
						case FORMS:
							exportFormSubmissions();
							break;
						case LOCATION:
							exportLocations();
							break;
						case MULTIPLE:
							exportMultipleSheets();
							break;
						case TASK:
							exportTasks();
							break;
						case TIME_RECORDS:
							exportTimeRecords();
							break;
						default:
							break;
					}
				}
			}

		}
		catch (Exception exception) {
			exception.printStackTrace();
			JTextArea textArea = new JTextArea( 5, 30 );
			textArea.setWrapStyleWord( true );
			textArea.setLineWrap( true );
			String message = exception.getMessage();
			if ((message == null) || message.trim().isEmpty()) {
				message = "An unknown error has occured!";
			}
			textArea.setText( message );
			textArea.setEditable( false );
			JOptionPane.showMessageDialog( this, new JScrollPane( textArea ), "Error!", JOptionPane.ERROR_MESSAGE );

		}

		setCursor( Cursor.getDefaultCursor() );
	}

	/**
	 * The selection comes from formsExportPanel, not from exportDataTable. An empty selection
	 * shows a notice and creates no exporter.
	 */
	private void exportFormSubmissions () {
		ArrayList<FormSubmission> selectedFormSubmissionList = formsExportPanel.getSelectedVisibleFormSubmissionList();
		if (selectedFormSubmissionList.size() > 0) {
			try {
				FormSubmissionExporter formSubmissionExporter = new FormSubmissionExporter( selectedFormSubmissionList, template );
				formSubmissionExporter.export();
				String message = selectedFormSubmissionList.size() + " Form Submissions have been successfully exported.";
				JOptionPane.showMessageDialog( this, message );
			}
			catch (IOException ioe) {
				Utils.showExceptionDialog( FAIL_MESSAGE, ioe );
			}
		}
		else {
			JOptionPane.showMessageDialog( this, "No Form Submissions are selected to export." );
		}
	}

	/**
	 * Maps each view row to its DTO in two steps. getActualRowAt removes the sort and gives an
	 * index into the header's filterable model; TableModelWrapperUtils then maps that index
	 * through the filter wrappers to a row of tableModel, which indexes the DTO list. For example,
	 * with 10 rows filtered down to 3 and sorted, view row 0 might map to filtered row 2 and then
	 * to model row 7. Only rows that pass the column filters appear, in view order.
	 */
	private ArrayList<WorkMaxDto> getVisibleWorkMaxDtoList () {

		ArrayList<WorkMaxDto> workMaxDtoList = new ArrayList<WorkMaxDto>();
		for (int i = 0; i < exportDataTable.getRowCount(); i++) {
			int index = exportDataTable.getActualRowAt( i );
			int actualIndex = TableModelWrapperUtils.getActualRowAt( tableHeader.getFilterableTableModel(), index, tableModel );
			WorkMaxDto workMaxDto = (WorkMaxDto) tableModel.getWorkMaxDtoList().get( actualIndex );
			workMaxDtoList.add( workMaxDto );
		}
		return workMaxDtoList;
	}

	/**
	 * Forms use the forms panel's own selection. Otherwise a row counts only if it is both visible
	 * and ticked, so a ticked row hidden by a column filter is not exported: with 5 ticked rows
	 * and 2 of them filtered out, 3 are returned.
	 */
	private ArrayList<WorkMaxDto> getSelectedVisibleWorkMaxDtoList () {
		if (template.getEntity() == Entity.FORMS) {
			return formsExportPanel.getSelectedVisibleWorkMaxDtoList();
		}
		else {
			ArrayList<WorkMaxDto> visibleWorkMaxDtoList = getVisibleWorkMaxDtoList();
			ArrayList<WorkMaxDto> selectedWorkMaxDtoList = new ArrayList<WorkMaxDto>();
			for (WorkMaxDto workMaxDto : visibleWorkMaxDtoList) {
				if (workMaxDto.isSelected()) {
					selectedWorkMaxDtoList.add( workMaxDto );
				}
			}
			return selectedWorkMaxDtoList;
		}
	}

	/**
	 * Each typed getter narrows the selected visible list to one subtype with instanceof and
	 * silently drops other kinds. The list capacity is sized to the full selection.
	 */
	private ArrayList<Employee> getSelectedVisibleEmployeeList () {
		ArrayList<WorkMaxDto> workMaxDtoList = getSelectedVisibleWorkMaxDtoList();
		ArrayList<Employee> employeeList = new ArrayList<Employee>( workMaxDtoList.size() );
		for (WorkMaxDto workMaxDto : workMaxDtoList) {
			if (workMaxDto instanceof Employee) {
				employeeList.add( (Employee) workMaxDto );
			}
		}
		return employeeList;
	}

	private ArrayList<Location> getSelectedVisibleLocationList () {
		ArrayList<WorkMaxDto> workMaxDtoList = getSelectedVisibleWorkMaxDtoList();
		ArrayList<Location> locationList = new ArrayList<Location>( workMaxDtoList.size() );
		for (WorkMaxDto workMaxDto : workMaxDtoList) {
			if (workMaxDto instanceof Location) {
				locationList.add( (Location) workMaxDto );
			}
		}
		return locationList;
	}

	private ArrayList<Task> getSelectedVisibleTaskList () {
		ArrayList<WorkMaxDto> workMaxDtoList = getSelectedVisibleWorkMaxDtoList();
		ArrayList<Task> taskList = new ArrayList<Task>( workMaxDtoList.size() );
		for (WorkMaxDto workMaxDto : workMaxDtoList) {
			if (workMaxDto instanceof Task) {
				taskList.add( (Task) workMaxDto );
			}
		}
		return taskList;
	}

	private ArrayList<Asset> getSelectedVisibleAssetList () {
		ArrayList<WorkMaxDto> workMaxDtoList = getSelectedVisibleWorkMaxDtoList();
		ArrayList<Asset> assetList = new ArrayList<Asset>( workMaxDtoList.size() );
		for (WorkMaxDto workMaxDto : workMaxDtoList) {
			if (workMaxDto instanceof Asset) {
				assetList.add( (Asset) workMaxDto );
			}
		}
		return assetList;
	}

	private ArrayList<Device> getSelectedVisibleDeviceList () {
		ArrayList<WorkMaxDto> workMaxDtoList = getSelectedVisibleWorkMaxDtoList();
		ArrayList<Device> deviceList = new ArrayList<Device>( workMaxDtoList.size() );
		for (WorkMaxDto workMaxDto : workMaxDtoList) {
			if (workMaxDto instanceof Device) {
				deviceList.add( (Device) workMaxDto );
			}
		}
		return deviceList;
	}

	private ArrayList<TimeRecord> getSelectedVisibleTimeRecordList () {
		ArrayList<WorkMaxDto> workMaxDtoList = getSelectedVisibleWorkMaxDtoList();
		ArrayList<TimeRecord> timeRecordList = new ArrayList<TimeRecord>( workMaxDtoList.size() );
		for (WorkMaxDto workMaxDto : workMaxDtoList) {
			if (workMaxDto instanceof TimeRecord) {
				timeRecordList.add( (TimeRecord) workMaxDto );
			}
		}
		return timeRecordList;
	}

	private ArrayList<AssetUsage> getSelectedVisibleAssetUsageList () {
		ArrayList<WorkMaxDto> workMaxDtoList = getSelectedVisibleWorkMaxDtoList();
		ArrayList<AssetUsage> assetUsageList = new ArrayList<AssetUsage>( workMaxDtoList.size() );
		for (WorkMaxDto workMaxDto : workMaxDtoList) {
			if (workMaxDto instanceof AssetUsage) {
				assetUsageList.add( (AssetUsage) workMaxDto );
			}
		}
		return assetUsageList;
	}

	private ArrayList<AssetAssignment> getSelectedVisibleAssetAssignmentList () {
		ArrayList<WorkMaxDto> workMaxDtoList = getSelectedVisibleWorkMaxDtoList();
		ArrayList<AssetAssignment> assetAssignmentList = new ArrayList<AssetAssignment>( workMaxDtoList.size() );
		for (WorkMaxDto workMaxDto : workMaxDtoList) {
			if (workMaxDto instanceof AssetAssignment) {
				assetAssignmentList.add( (AssetAssignment) workMaxDto );
			}
		}
		return assetAssignmentList;
	}

	/**
	 * This pattern holds for each single-entity export method. An empty selection shows a notice
	 * and writes no file. Otherwise the exporter gets the template, whose dates were just
	 * refreshed, and the selected list; after a successful write it reports the count. An
	 * IOException shows FAIL_MESSAGE, and any other exception goes up to the handler in
	 * exportButtonActionPerformed.
	 */
	private void exportTimeRecords () {
		ArrayList<TimeRecord> selectedTimeRecordList = getSelectedVisibleTimeRecordList();
		if (selectedTimeRecordList.size() > 0) {
			try {
				TimeRecordExporter timeRecordExporter = new TimeRecordExporter( template, selectedTimeRecordList );
				timeRecordExporter.export();
				String message = selectedTimeRecordList.size() + " Time Records have been successfully exported.";
				JOptionPane.showMessageDialog( this, message );
			}
			catch (IOException ioe) {
				Utils.showExceptionDialog( FAIL_MESSAGE, ioe );
			}
		}
		else {
			JOptionPane.showMessageDialog( this, "No Time Records are selected to export." );
		}
	}

	/**
	 * Messages use the configured employee label from CustomLabelManager, so three rows with label
	 * L read "3 L records have been successfully exported."
	 */
	private void exportEmployees () {
		ArrayList<Employee> selectedEmployeeList = getSelectedVisibleEmployeeList();
		if (selectedEmployeeList.size() > 0) {
			try {
				EmployeeExporter employeeExporter = new EmployeeExporter( template, selectedEmployeeList );
				employeeExporter.export();
				String message = selectedEmployeeList.size() + " " + CustomLabelManager.getEmployeeLabel() + " records have been successfully exported.";
				JOptionPane.showMessageDialog( this, message );
			}
			catch (IOException ioe) {
				Utils.showExceptionDialog( FAIL_MESSAGE, ioe );
			}
		}
		else {
			JOptionPane.showMessageDialog( this, "No " + CustomLabelManager.getEmployeeLabel() + " records are selected to export." );
		}
	}

	private void exportLocations () {
		ArrayList<Location> selectedLocationList = getSelectedVisibleLocationList();
		if (selectedLocationList.size() > 0) {
			try {
				LocationExporter locationExporter = new LocationExporter( template, selectedLocationList );
				locationExporter.export();
				String message = selectedLocationList.size() + " " + CustomLabelManager.getLocationLabel() + " records have been successfully exported.";
				JOptionPane.showMessageDialog( this, message );
			}
			catch (IOException ioe) {
				Utils.showExceptionDialog( FAIL_MESSAGE, ioe );
			}
		}
		else {
			JOptionPane.showMessageDialog( this, "No " + CustomLabelManager.getLocationLabel() + " records are selected to export." );
		}
	}

	private void exportDevices () {
		ArrayList<Device> selectedDeviceList = getSelectedVisibleDeviceList();
		if (selectedDeviceList.size() > 0) {
			try {
				DeviceExporter deviceExporter = new DeviceExporter( template, selectedDeviceList );
				deviceExporter.export();
				String message = selectedDeviceList.size() + " Device records have been successfully exported.";
				JOptionPane.showMessageDialog( this, message );
			}
			catch (IOException ioe) {
				Utils.showExceptionDialog( FAIL_MESSAGE, ioe );
			}
		}
		else {
			JOptionPane.showMessageDialog( this, "No Device records are selected to export." );
		}
	}

	private void exportTasks () {
		ArrayList<Task> selectedTaskList = getSelectedVisibleTaskList();
		if (selectedTaskList.size() > 0) {
			try {
				TaskExporter taskExporter = new TaskExporter( template, selectedTaskList );
				taskExporter.export();
				String message = selectedTaskList.size() + " " + CustomLabelManager.getTaskLabel() + " records have been successfully exported.";
				JOptionPane.showMessageDialog( this, message );
			}
			catch (IOException ioe) {
				Utils.showExceptionDialog( FAIL_MESSAGE, ioe );
			}
		}
		else {
			JOptionPane.showMessageDialog( this, "No " + CustomLabelManager.getTaskLabel() + " records are selected to export." );
		}
	}

	private void exportAssets () {
		ArrayList<Asset> selectedAssetList = getSelectedVisibleAssetList();
		if (selectedAssetList.size() > 0) {
			try {
				AssetExporter assetExporter = new AssetExporter( template, selectedAssetList );
				assetExporter.export();
				String message = selectedAssetList.size() + " " + CustomLabelManager.getAssetLabel() + " records have been successfully exported.";
				JOptionPane.showMessageDialog( this, message );
			}
			catch (IOException ioe) {
				Utils.showExceptionDialog( FAIL_MESSAGE, ioe );
			}
		}
		else {
			JOptionPane.showMessageDialog( this, "No " + CustomLabelManager.getAssetLabel() + " records are selected to export." );
		}
	}

	/**
	 * The usage and assignment messages put "Usage" or "Assignment" after the configured asset
	 * label, since those kinds have no label of their own.
	 */
	private void exportAssetUsages () {
		ArrayList<AssetUsage> selectedAssetUsageList = getSelectedVisibleAssetUsageList();
		if (selectedAssetUsageList.size() > 0) {
			try {
				AssetUsageExporter assetUsageExporter = new AssetUsageExporter( template, selectedAssetUsageList );
				assetUsageExporter.export();
				String message = selectedAssetUsageList.size() + " " + CustomLabelManager.getAssetLabel() + " Usage records have been successfully exported.";
				JOptionPane.showMessageDialog( this, message );
			}
			catch (IOException ioe) {
				Utils.showExceptionDialog( FAIL_MESSAGE, ioe );
			}
		}
		else {
			JOptionPane.showMessageDialog( this, "No " + CustomLabelManager.getAssetLabel() + " Usage records are selected to export." );
		}
	}

	private void exportAssetAssignments () {
		ArrayList<AssetAssignment> selectedAssetAssignmentList = getSelectedVisibleAssetAssignmentList();
		if (selectedAssetAssignmentList.size() > 0) {
			try {
				AssetAssignmentExporter assetAssignmentExporter = new AssetAssignmentExporter( template, selectedAssetAssignmentList );
				assetAssignmentExporter.export();
				String message = selectedAssetAssignmentList.size() + " " + CustomLabelManager.getAssetLabel() + " Assignment records have been successfully exported.";
				JOptionPane.showMessageDialog( this, message );
			}
			catch (IOException ioe) {
				Utils.showExceptionDialog( FAIL_MESSAGE, ioe );
			}
		}
		else {
			JOptionPane.showMessageDialog( this, "No " + CustomLabelManager.getAssetLabel() + " Assignment records are selected to export." );
		}
	}

	/**
	 * Does not use the row table. It checks the file name and path, shown here as error dialogs,
	 * then requires at least one worksheet and no repeated sheet name. Only then does it run
	 * MultipleExporter. It sets its own wait cursor and resets it at the end.
	 */
	private void exportMultipleSheets () {
		setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
		ExportSettings exportSettings = template.getExportSettings();
		if ((exportSettings.getFileName() == null) || (exportSettings.getFileName().trim().isEmpty())) {
			JOptionPane.showMessageDialog( this, "Export file name is empty. Please set the export file name.", "Error!", JOptionPane.ERROR_MESSAGE );
		}
		else if ((exportSettings.getExportPath() == null) || (exportSettings.getExportPath().trim().isEmpty())) {
			JOptionPane.showMessageDialog( this, "Export path is empty. Please set the export path.", "Error!", JOptionPane.ERROR_MESSAGE );
		}
		else {
			MultipleTemplateSettings multipleTemplateSettings = multipleTemplatesManagerPanel.getMultipleTemplateSettings();
			if (multipleTemplateSettings.getWorksheetList().size() > 0) {
				String duplicateName = multipleTemplatesManagerPanel.getDuplicateSheetName();
				if (duplicateName == null) {
					try {
						// MultipleExporter receives only the template, so the manager panel's
						// current worksheet list is written into the template's settings first.
						template.getExportTemplate().getMultipleTemplateSettings().setWorksheetList( multipleTemplateSettings.getWorksheetList() );
						new MultipleExporter( template ).export();
						JOptionPane.showMessageDialog( this, "Exported successfully." );
					}
					catch (IOException e) {
						e.printStackTrace();
						Utils.showExceptionDialog( FAIL_MESSAGE, e );
					}
				}
				else {
					JOptionPane.showMessageDialog( this, "A file cannot have duplicate sheet name.\nThe name '" + duplicateName + "' is duplicate.", "Error!", JOptionPane.ERROR_MESSAGE );
				}
			}
			else {
				JOptionPane.showMessageDialog( this, "Please add at least one sheet to export.", "Error!", JOptionPane.ERROR_MESSAGE );
			}
		}
		setCursor( Cursor.getDefaultCursor() );
	}

	private void loadButtonActionPerformed ( java.awt.event.ActionEvent evt ) {
		loadData( false );
	}

	/**
	 * The cell style provider is cleared first because only the time-record model supplies one,
	 * and an old provider would otherwise style the next model's cells. forceReload reaches only
	 * the asset, device, employee, location and task loaders; the Load button passes false.
	 * MULTIPLE just clears the current model, and TIME_RECORDS snaps the dates to the chosen pay
	 * period before fetching.
	 */
	private void loadData ( boolean forceReload ) {
		// set color cell renderer provider to null
		exportDataTable.setCellStyleProvider( null );
		template = getCurrentTemplate();
		switch (template.getEntity()) {
			case ASSET:
				loadAssetData( forceReload );
				break;
			case ASSET_ASSIGNMENT:
				loadAssetAssignmentData();
				break;
			case ASSET_USAGE:
				loadAssetUsageData();
				break;
			case DEVICE:
				loadDeviceData( forceReload );
				break;
			case EMPLOYEE:
				loadEmployeeData( forceReload );
				break;
			case FORMS:
				loadFormSubmissionsData();
				break;
			case LOCATION:
				loadLocationData( forceReload );
				break;
			case MULTIPLE:
				if (tableModel != null) {
					tableModel.clear();
				}
				break;
			case TASK:
				loadTaskData( forceReload );
				break;
			case TIME_RECORDS:
				if (XPressPrefs.getInstance().isPayPeriodsEnabled()) {
					setPayPeriodDateRange();
				}
				loadTimeRecordData();
				break;
			default:
				break;
		}
		// Runs on the table as it stands right after the loader is started; each loader's
		// loadCompleted resizes again once its new model is installed.
		autoResizeAllColumns();
	}

	/**
	 * Acts only on visible rows, so rows hidden by a column filter keep their tick state. Forms
	 * delegate to their own panel.
	 */
	private void selectAllButtonActionPerformed ( java.awt.event.ActionEvent evt ) {
		if (template.getEntity() == Entity.FORMS) {
			formsExportPanel.selectAll();
		}
		else {
			tableModel.select( getVisibleWorkMaxDtoList() );
		}
	}

	private void deselectAllButtonActionPerformed ( java.awt.event.ActionEvent evt ) {
		if (template.getEntity() == Entity.FORMS) {
			formsExportPanel.deselectAll();
		}
		else {
			tableModel.deselect( getVisibleWorkMaxDtoList() );
		}
	}

	private void addSheetButtonActionPerformed ( java.awt.event.ActionEvent evt ) {
		multipleTemplatesManagerPanel.addSheet();
	}

	private void filtersButtonActionPerformed ( java.awt.event.ActionEvent evt ) {
		filterPopup.showPopup( filtersButton );
	}

	/**
	 * Has the owner fill the shared template in place and returns that same instance; template
	 * must already be set through setTemplate.
	 */
	public Template getCurrentTemplate () {
		templateUi.fillTemplate( template );
		return template;
	}

	/**
	 * The table is emptied first. When the entity is not time records or no fields are selected,
	 * the load stops there and the table stays empty. load fetches the rows and keeps an
	 * IOException instead of throwing it; loadCompleted builds the model, ticks every row,
	 * installs it and adds the image and tag renderers.
	 */
	private void loadTimeRecordData () {
		exportDataTable.setModel( null );
		if ((template.getEntity() == Entity.TIME_RECORDS) && (template.getTemplateFields().getSelectedFieldList().size() > 0)) {
			// Disables Load and the template controls until loadCompleted calls enableLoad, so a
			// second load cannot start over this one.
			disableLoad();
			LoadingTask timeRecordLoadingTask = new LoadingTask() {
				private ArrayList<TimeRecord>	timeRecordList;
				private IOException				ioe;

				@Override
				public String getLoadingMessage () {
					return "Loading Time Record Data from WorkMax...";
				}

				@Override
				public void load () {
					try {
						timeRecordList = WorkMaxDataManager.getInstance().getTimeRecordList( template );
					}
					catch (IOException e) {
						e.printStackTrace();
						ioe = e;
					}
				}

				@Override
				public void loadCompleted () {
					if (ioe == null) {
						tableModel = new TimeRecordTableModel( timeRecordList, template );
						tableModel.selectAll();
						exportDataTable.setModel( tableModel );

						// set color cell renderer provider
						exportDataTable.setCellStyleProvider( (CellStyleProvider) tableModel );

						// set image cell renderer for image fields
						Set<Integer> imageFieldIndices = ((TimeRecordTableModel) tableModel).getImageFieldIndices();
						if ((imageFieldIndices != null) && !imageFieldIndices.isEmpty()) {
							for (Integer index : imageFieldIndices) {
								exportDataTable.getColumnModel().getColumn( index ).setCellRenderer( new ImageCellRenderer() );
							}
						}

						// set tags cell renderer for tags fields
						Set<Integer> tagsFieldIndices = ((TimeRecordTableModel) tableModel).getTagsFieldIndices();
						if ((tagsFieldIndices != null) && !tagsFieldIndices.isEmpty()) {
							for (Integer index : tagsFieldIndices) {
								exportDataTable.getColumnModel().getColumn( index ).setCellRenderer( new TagsCellRenderer() );
							}
						}

						// Time records and asset assignments apply the popup filters to the new
						// model right away; the other entity loaders do not call applyFilters.
						applyFilters();
						autoResizeAllColumns();
					}
					else {
						Utils.showExceptionDialog( ioe, "Time" );
					}
					// Runs in both the success and failure branches, so a failed fetch never
					// leaves the controls disabled.
					enableLoad();

				}
			};
			templateUi.runLoadingTask( timeRecordLoadingTask );
		}
	}

	/**
	 * forceReload is final so the anonymous task can capture it.
	 */
	private void loadEmployeeData ( final boolean forceReload ) {
		exportDataTable.setModel( null );
		if ((template.getEntity() == Entity.EMPLOYEE) && (template.getTemplateFields().getSelectedFieldList().size() > 0)) {
			disableLoad();
			LoadingTask employeeLoadingTask = new LoadingTask() {
				private ArrayList<Employee>	employeeList;
				private IOException			ioe;

				@Override
				public String getLoadingMessage () {
					return new StringBuilder().append( "Loading " ).append( CustomLabelManager.getEmployeeLabel() ).append( " Data from WorkMax..." ).toString();
				}

				@Override
				public void load () {
					try {
						// The manager's result is copied into a new ArrayList, the type that
						// EmployeeTableModel is built from.
						employeeList = new ArrayList<Employee>( EmployeeDataManager.getInstance().getEmployeeList( template, forceReload ) );
					}
					catch (IOException e) {
						ioe = e;
					}
				}

				@Override
				public void loadCompleted () {
					if (ioe == null) {
						ArrayList<Field> fieldList = template.getTemplateFields().getSelectedFieldList();
						// Every row starts ticked, as in the other loaders, so a load followed
						// straight by an export writes all loaded rows.
						tableModel = new EmployeeTableModel( employeeList, fieldList, true );
						tableModel.selectAll();
						exportDataTable.setModel( tableModel );
						autoResizeAllColumns();
					}
					else {
						Utils.showExceptionDialog( ioe, CustomLabelManager.getEmployeeLabel() );
					}
					enableLoad();
				}
			};
			templateUi.runLoadingTask( employeeLoadingTask );
		}
	}

	private void loadLocationData ( boolean forceReload ) {
		exportDataTable.setModel( null );
		if ((template.getEntity() == Entity.LOCATION) && (template.getTemplateFields().getSelectedFieldList().size() > 0)) {
			disableLoad();
			LoadingTask locationLoadingTask = new LoadingTask() {
				private ArrayList<Location>	locationList;
				private IOException			ioe;

				@Override
				public String getLoadingMessage () {
					return new StringBuilder().append( "Loading " ).append( CustomLabelManager.getLocationLabel() ).append( " Data from WorkMax..." ).toString();
				}

				@Override
				public void load () {
					try {
						// Unlike employees, the location list is used as returned, without being
						// copied.
						locationList = WorkMaxDataManager.getInstance().getLocationList( template, forceReload );
					}
					catch (IOException e) {
						e.printStackTrace();
						ioe = e;
					}
				}

				@Override
				public void loadCompleted () {
					if (ioe == null) {
						ArrayList<Field> fieldList = template.getTemplateFields().getSelectedFieldList();
						tableModel = new LocationTableModel( locationList, fieldList, true );
						tableModel.selectAll();
						exportDataTable.setModel( tableModel );
						autoResizeAllColumns();
					}
					else {
						Utils.showExceptionDialog( ioe, CustomLabelManager.getLocationLabel() );
					}
					enableLoad();
				}
			};
			templateUi.runLoadingTask( locationLoadingTask );
		}
	}

	private void loadDeviceData ( boolean forceReload ) {
		exportDataTable.setModel( null );
		if ((template.getEntity() == Entity.DEVICE) && (template.getTemplateFields().getSelectedFieldList().size() > 0)) {
			disableLoad();
			LoadingTask deviceLoadingTask = new LoadingTask() {
				private ArrayList<Device>	deviceList;
				private IOException			ioe;

				@Override
				public String getLoadingMessage () {
					return "Loading Device Data from WorkMax...";
				}

				@Override
				public void load () {
					try {
						deviceList = WorkMaxDataManager.getInstance().getDeviceList( template, forceReload );
					}
					catch (IOException e) {
						e.printStackTrace();
						ioe = e;
					}
				}

				@Override
				public void loadCompleted () {
					if (ioe == null) {
						ArrayList<Field> fieldList = template.getTemplateFields().getSelectedFieldList();
						// DeviceTableModel is built from the list and fields alone, without the
						// boolean that the employee, location, task and asset models receive.
						tableModel = new DeviceTableModel( deviceList, fieldList );
						tableModel.selectAll();
						exportDataTable.setModel( tableModel );
						autoResizeAllColumns();
					}
					else {
						Utils.showExceptionDialog( ioe, "Device" );
					}
					enableLoad();
				}
			};
			templateUi.runLoadingTask( deviceLoadingTask );
		}
	}

	private void loadTaskData ( boolean forceReload ) {
		exportDataTable.setModel( null );
		if ((template.getEntity() == Entity.TASK) && (template.getTemplateFields().getSelectedFieldList().size() > 0)) {
			disableLoad();
			LoadingTask taskLoadingTask = new LoadingTask() {
				private ArrayList<Task>	taskList;
				private IOException		ioe;

				@Override
				public String getLoadingMessage () {
					return new StringBuilder().append( "Loading " ).append( CustomLabelManager.getTaskLabel() ).append( " Data from WorkMax..." ).toString();
				}

				@Override
				public void load () {
					try {
						taskList = WorkMaxDataManager.getInstance().getTaskList( template, forceReload );
					}
					catch (IOException e) {
						e.printStackTrace();
						ioe = e;
					}
				}

				@Override
				public void loadCompleted () {
					if (ioe == null) {
						ArrayList<Field> fieldList = template.getTemplateFields().getSelectedFieldList();
						tableModel = new TaskTableModel( taskList, fieldList, true );
						tableModel.selectAll();
						exportDataTable.setModel( tableModel );
						autoResizeAllColumns();
					}
					else {
						Utils.showExceptionDialog( ioe, CustomLabelManager.getTaskLabel() );
					}
					enableLoad();
				}
			};
			templateUi.runLoadingTask( taskLoadingTask );
		}
	}

	private void loadAssetData ( boolean forceReload ) {
		exportDataTable.setModel( null );
		if ((template.getEntity() == Entity.ASSET) && (template.getTemplateFields().getSelectedFieldList().size() > 0)) {
			disableLoad();
			LoadingTask assetLoadingTask = new LoadingTask() {
				private ArrayList<Asset>	assetList;
				private IOException			ioe;

				@Override
				public String getLoadingMessage () {
					return new StringBuilder().append( "Loading " ).append( CustomLabelManager.getAssetLabel() ).append( " Data from WorkMax..." ).toString();
				}

				@Override
				public void load () {
					try {
						assetList = WorkMaxDataManager.getInstance().getAssetList( template, forceReload );
					}
					catch (IOException e) {
						e.printStackTrace();
						ioe = e;
					}
				}

				@Override
				public void loadCompleted () {
					if (ioe == null) {
						ArrayList<Field> fieldList = template.getTemplateFields().getSelectedFieldList();
						tableModel = new AssetTableModel( assetList, fieldList, true );
						tableModel.selectAll();
						exportDataTable.setModel( tableModel );
						autoResizeAllColumns();
					}
					else {
						Utils.showExceptionDialog( ioe, CustomLabelManager.getAssetLabel() );
					}
					enableLoad();
				}
			};
			templateUi.runLoadingTask( assetLoadingTask );
		}
	}

	/**
	 * Asset usage has no forceReload path; each load asks AssetUsageDataManager again with the
	 * current template.
	 */
	private void loadAssetUsageData () {
		exportDataTable.setModel( null );
		if ((template.getEntity() == Entity.ASSET_USAGE) && (template.getTemplateFields().getSelectedFieldList().size() > 0)) {
			disableLoad();
			LoadingTask assetUsageLoadingTask = new LoadingTask() {
				private ArrayList<AssetUsage>	assetUsageList;
				private IOException				ioe;

				@Override
				public String getLoadingMessage () {
					return new StringBuilder().append( "Loading " ).append( CustomLabelManager.getAssetLabel() ).append( " Usage Data from WorkMax..." ).toString();
				}

				@Override
				public void load () {
					try {
						assetUsageList = AssetUsageDataManager.getInstance().getAssetUsageList( template );
					}
					catch (IOException e) {
						ioe = e;
					}
				}

				@Override
				public void loadCompleted () {
					if (ioe == null) {
						ArrayList<Field> fieldList = template.getTemplateFields().getSelectedFieldList();
						tableModel = new AssetUsageTableModel( assetUsageList, fieldList );
						tableModel.selectAll();
						exportDataTable.setModel( tableModel );
						autoResizeAllColumns();
					}
					else {
						Utils.showExceptionDialog( ioe, CustomLabelManager.getAssetLabel() );
					}
					enableLoad();
				}
			};
			templateUi.runLoadingTask( assetUsageLoadingTask );
		}
	}

	/**
	 * Like asset usage, this always fetches through its own data manager with the current
	 * template, then applies the popup filters once the model is installed.
	 */
	private void loadAssetAssignmentData () {
		exportDataTable.setModel( null );
		if ((template.getEntity() == Entity.ASSET_ASSIGNMENT) && (template.getTemplateFields().getSelectedFieldList().size() > 0)) {
			disableLoad();
			LoadingTask assetAssignmentLoadingTask = new LoadingTask() {
				private ArrayList<AssetAssignment>	assetAssignmentList;
				private IOException					ioe;

				@Override
				public String getLoadingMessage () {
					return new StringBuilder().append( "Loading " ).append( CustomLabelManager.getAssetLabel() ).append( " Assignment Data from Workmax..." ).toString();
				}

				@Override
				public void load () {
					try {
						assetAssignmentList = AssetAssignmentDataManager.getInstance().getAssetAssignmentList( template );
					}
					catch (IOException e) {
						ioe = e;
					}
				}

				@Override
				public void loadCompleted () {
					if (ioe == null) {
						ArrayList<Field> fieldList = template.getTemplateFields().getSelectedFieldList();
						tableModel = new AssetAssignmentTableModel( assetAssignmentList, fieldList );
						tableModel.selectAll();
						exportDataTable.setModel( tableModel );
						applyFilters();
						autoResizeAllColumns();
					}
					else {
						Utils.showExceptionDialog( ioe, CustomLabelManager.getAssetLabel() + " Assignment" );
					}
					enableLoad();
				}
			};
			templateUi.runLoadingTask( assetAssignmentLoadingTask );
		}
	}

	/**
	 * An empty form model is installed first, so the columns match the selected fields even when
	 * no form is set, in which case nothing else happens. The loaded rows are not shown in
	 * exportDataTable; they go to formsExportPanel, and tableModel also points at that model. In
	 * this task disableLoad is called from load() rather than before the task starts. getForm may
	 * throw IOException, which is reported here.
	 */
	private void loadFormSubmissionsData () {
		clearAndSetFormSubmissionModel();
		try {
			Form form = template.getForm();
			if (form != null) {
				LoadingTask formSubmissionLoadingTask = new LoadingTask() {

					private ArrayList<FormSubmission>	formSubmissionList;
					private IOException					ioe;

					@Override
					public String getLoadingMessage () {
						return "Loading Form Submission Data from WorkMax...";
					}

					@Override
					public void load () {
						disableLoad();
						try {
							formSubmissionList = FormSubmissionDataManager.getInstance().loadFormSubmissionList( template );
						}
						catch (IOException e) {
							ioe = e;
						}
					}

					@Override
					public void loadCompleted () {
						if (ioe == null) {
							tableModel = new FormSubmissionTableModel( template.getTemplateFields().getSelectedFieldList() );
							tableModel.setWorkMaxDtoList( formSubmissionList );
							tableModel.selectAll();
							// The forms panel shows these rows, and it also supplies the forms
							// selection and count that the summary and export read.
							formsExportPanel.setFormSubmissionTableModel( (FormSubmissionTableModel) tableModel );
						}
						else {
							Utils.showExceptionDialog( ioe, "Form Submission" );
						}
						enableLoad();
					}
				};
				templateUi.runLoadingTask( formSubmissionLoadingTask );
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			Utils.showExceptionDialog( "Failed to load the form data!", e );
		}
	}

	/**
	 * Does nothing when the table has no columns, for example after setModel(null). Column 0, the
	 * tick column, is fixed at 20 pixels. TableUtils then sizes every column to its content, and
	 * any other column wider than 300 gets a preferred width of 300: a column of 450 becomes 300,
	 * while one of 120 stays 120.
	 */
	private void autoResizeAllColumns () {
		if (exportDataTable.getColumnCount() > 0) {
			// fix the width of the first column holding the "select" field of each row
			exportDataTable.getColumnModel().getColumn( 0 ).setMinWidth( 20 );
			exportDataTable.getColumnModel().getColumn( 0 ).setMaxWidth( 20 );

			// auto resize all columns
			TableUtils.autoResizeAllColumns( exportDataTable );

			// limit the width of all columns except the first one to 300
			int prefferedWidth = 300;
			// Starts at 1 so the fixed tick column is left alone.
			for (int column = 1; column < exportDataTable.getColumnCount(); column++) {
				if (exportDataTable.getColumnModel().getColumn( column ).getWidth() > 300) {
					exportDataTable.getColumnModel().getColumn( column ).setPreferredWidth( prefferedWidth );
				}
			}

		}
	}

	/**
	 * Builds a new ExportTemplate from the current widget values; setExportTemplate does the
	 * reverse. An empty picker is stored as the current time, and the pay period id is stored only
	 * when a real PayPeriod is selected.
	 */
	public ExportTemplate getExportTemplate () {
		ExportTemplate exportTemplate = new ExportTemplate();
		exportTemplate.setFilterByFieldName( (String) filterByComboBox.getSelectedItem() );
		Date fromDate = (fromDatePicker.getDate() != null) ? fromDatePicker.getDate() : Calendar.getInstance().getTime();
		Date throughDate = (throughDatePicker.getDate() != null) ? throughDatePicker.getDate() : Calendar.getInstance().getTime();
		exportTemplate.setFromTimestamp( new Timestamp( fromDate.getTime() ) );
		exportTemplate.setThroughTimestamp( new Timestamp( throughDate.getTime() ) );
		exportTemplate.setOpenTime( openTimeCheckBox.isSelected() );
		exportTemplate.setOpenBatches( openBatchesCheckBox.isSelected() );
		exportTemplate.setClosedBatches( closedBatchesCheckBox.isSelected() );
		if (payPeriodTypeComboBox.getSelectedItem() instanceof PayPeriod) {
			exportTemplate.setPayPeriodId( ((PayPeriod) payPeriodTypeComboBox.getSelectedItem()).getId() );
		}
		else {
			exportTemplate.setPayPeriodId( null );
		}
		exportTemplate.setMultipleTemplateSettings( multipleTemplatesManagerPanel.getMultipleTemplateSettings() );
		exportTemplate.setFilters( exportFilterPanel.getFilters() );
		FormSubmissionStatus submissionStatus = null;
		Object selectedSubmissionStatus = submissionStatusComboBox.getSelectedItem();
		if (selectedSubmissionStatus != null) {
			submissionStatus = FormSubmissionStatus.from( selectedSubmissionStatus.toString() );
		}
		// Text that FormSubmissionStatus.from cannot map, or no selection at all, is saved as
		// DRAFT_AND_COMPLETED.
		if (submissionStatus == null) {
			submissionStatus = FormSubmissionStatus.DRAFT_AND_COMPLETED;
		}

		exportTemplate.setFormSubmissionStatus( submissionStatus );
		return exportTemplate;
	}

	/**
	 * Copies a saved template into the widgets; a null template leaves every widget as it was. A
	 * null saved filter name clears the combo selection to index -1, and the check below puts it
	 * back on None.
	 */
	private void setExportTemplate ( ExportTemplate exportTemplate ) {
		if (exportTemplate != null) {
			filterByComboBox.setSelectedItem( exportTemplate.getFilterByFieldName() );
			if (filterByComboBox.getSelectedIndex() == -1) {
				filterByComboBox.setSelectedIndex( 0 );
			}
			// Dates are restored before the pay period is selected, so a pay-period listener that
			// fires then derives the range from the restored from date. A null timestamp leaves
			// the picker empty.
			fromDatePicker.setDate( exportTemplate.getFromTimestamp() );
			throughDatePicker.setDate( exportTemplate.getThroughTimestamp() );
			openTimeCheckBox.setSelected( exportTemplate.isOpenTime() );
			openBatchesCheckBox.setSelected( exportTemplate.isOpenBatches() );
			closedBatchesCheckBox.setSelected( exportTemplate.isClosedBatches() );
			// Ids are compared ignoring case. When no PayPeriod matches, the combo keeps whatever
			// was selected before.
			if ((exportTemplate.getPayPeriodId() != null) && !exportTemplate.getPayPeriodId().isEmpty()) {
				for (int i = 0; i < payPeriodTypeComboBox.getItemCount(); i++) {
					if (payPeriodTypeComboBox.getItemAt( i ) instanceof PayPeriod) {
						PayPeriod payPeriod = (PayPeriod) payPeriodTypeComboBox.getItemAt( i );
						if (payPeriod.getId().equalsIgnoreCase( exportTemplate.getPayPeriodId() )) {
							payPeriodTypeComboBox.setSelectedIndex( i );
							break;
						}
					}
				}
			}
			else {
				payPeriodTypeComboBox.setSelectedItem( PICKED_DATE_RANGE );
			}
			multipleTemplatesManagerPanel.setMultipleTemplateSettings( exportTemplate.getMultipleTemplateSettings() );
			exportFilterPanel.setFilters( exportTemplate.getFilters() );

			// A template with no saved status shows Completed here, while getExportTemplate saves
			// a missing status as DRAFT_AND_COMPLETED.
			FormSubmissionStatus formSubmissionStatus = exportTemplate.getFormSubmissionStatus();
			if (formSubmissionStatus != null) {
				submissionStatusComboBox.setSelectedItem( formSubmissionStatus.getStringValue() );
			}
			else {
				submissionStatusComboBox.setSelectedItem( FormSubmissionStatus.COMPLETED.getStringValue() );
			}
		}
	}

	/**
	 * Replaces the owner that getCurrentTemplate, the loaders and enableLoad/disableLoad all call.
	 */
	public void setParentFrame ( ExportTemplateUi parentFrame ) {
		this.templateUi = parentFrame;
	}

	/**
	 * The pay-period controls follow their argument only when pay periods are enabled in
	 * preferences; otherwise they are hidden whatever is passed.
	 */
	public void setFilterComponentsVisible ( boolean filterComboBoxVisible, boolean datePickersVisible, boolean payPeriodTypeVisible, boolean filtersButtonVisible ) {
		filterByLabel.setVisible( filterComboBoxVisible );
		filterByComboBox.setVisible( filterComboBoxVisible );
		if (XPressPrefs.getInstance().isPayPeriodsEnabled()) {
			payPeriodTypeLabel.setVisible( payPeriodTypeVisible );
			payPeriodTypeComboBox.setVisible( payPeriodTypeVisible );
		}
		else {
			payPeriodTypeLabel.setVisible( false );
			payPeriodTypeComboBox.setVisible( false );
		}
		setDatePickersVisible( datePickersVisible );
		filtersButton.setVisible( filtersButtonVisible );
	}

	public void setDatePickersVisible ( boolean visible ) {
		fromLabel.setVisible( visible );
		throughLabel.setVisible( visible );
		fromDatePicker.setVisible( visible );
		throughDatePicker.setVisible( visible );
	}

	public void setOpenClosedCheckBoxesVisible ( boolean visible ) {
		openTimeCheckBox.setVisible( visible );
		openBatchesCheckBox.setVisible( visible );
		closedBatchesCheckBox.setVisible( visible );
	}

	/**
	 * Clears both places where rows can appear: the single-sheet table and the forms panel.
	 */
	public void clearExportDataTable () {
		exportDataTable.setModel( null );
		formsExportPanel.setFormSubmissionTableModel( null );
	}

	/**
	 * Adds up the hours of every visible time record, ticked or not: visible rows of 8, 7.5 and 4
	 * hours give 19.5.
	 */
	private double getTimeRecordTotalHours () {
		double tm = 0;
		ArrayList<WorkMaxDto> workMaxDtoList = getVisibleWorkMaxDtoList();
		for (WorkMaxDto workMaxDto : workMaxDtoList) {
			if (workMaxDto instanceof TimeRecord) {
				tm += ((TimeRecord) workMaxDto).getTotalTimeHours();
			}
		}
		return tm;
	}

	/**
	 * Reads the company on every call. If that read fails, the error is printed and the decimal
	 * format is used, as it is when the company uses any format other than minutes.
	 */
	private String getTimeRecordTotalHoursString () {
		String totalHoursString = "";
		TimeRecordParser.TimeFormatter timeFormatter = new TimeRecordParser.TimeFormatter();
		timeFormatter.setHours( getTimeRecordTotalHours() );
		Company company = null;
		try {
			company = CompanyDataManager.getInstance().getCompany();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		// time format 2 shows hours in minute format, otherwise decimal format
		if ((company != null) && (company.getTimeFormat() == Company.TIME_FORMAT_MINUTE)) {
			totalHoursString = timeFormatter.getMinuteFormatHours();
		}
		else {
			totalHoursString = timeFormatter.getDecimalFormatHours();
		}
		return totalHoursString;
	}

	/**
	 * The table row count already leaves out rows hidden by column filters; forms take the count
	 * from their own panel.
	 */
	private int getTotalCount () {
		if (template.getEntity() == Entity.FORMS) {
			return formsExportPanel.getTotalCount();
		}
		else {
			return exportDataTable.getRowCount();
		}
	}

	/**
	 * With no model yet the label reads "0 selected of 0". Otherwise it reads, for example, "3
	 * selected of 10", and time records add the total hours of all visible rows. template must be
	 * non-null because the entity is read on every call.
	 */
	public void updateRecordsSummary () {
		int totalCount = 0;
		int selectedCount = 0;
		String text = "";
		if (tableModel != null) {
			totalCount = getTotalCount();
			selectedCount = getSelectedVisibleWorkMaxDtoList().size();
		}
		text = selectedCount + " selected of " + totalCount;
		if (template.getEntity() == Entity.TIME_RECORDS) {
			text += "        Total Hours : " + getTimeRecordTotalHoursString();
		}
		countLabel.setText( text );
	}

	/**
	 * Resets filter-by to None, the pay period combo to its first item (the picked range) and Open
	 * Time to ticked, and resets both sub-panels. The dates, the batch boxes and the submission
	 * status keep their current values.
	 */
	public void restoreDefaultValues () {
		filterByComboBox.setSelectedIndex( 0 );
		payPeriodTypeComboBox.setSelectedIndex( 0 );
		openTimeCheckBox.setSelected( true );
		multipleTemplatesManagerPanel.restoreDefaultValues();
		exportFilterPanel.restoreDefaultValues();
	}

	/**
	 * Pushes the popup's filters into the current model and marks the Filters button bold while
	 * any filter is active. With no model, nothing happens, including the font change. An
	 * IOException from the model shows a dialog, and the font is still updated afterwards.
	 */
	@Override
	public void applyFilters () {
		if (tableModel != null) {
			Filters filters = exportFilterPanel.getFilters();
			try {
				tableModel.applyFilters( filters );
			}
			catch (IOException e) {
				Utils.showExceptionDialog( "Failed to apply filters!", e );
			}
			if (filters.hasFilter()) {
				filtersButton.setFont( filtersButton.getFont().deriveFont( Font.BOLD ) );
			}
			else {
				filtersButton.setFont( filtersButton.getFont().deriveFont( Font.PLAIN ) );
			}
		}
	}

	/**
	 * Pairs with disableLoad; every load task calls it at the end of loadCompleted on both
	 * outcomes.
	 */
	public void enableLoad () {
		templateUi.enableTemplateComponents();
		loadButton.setEnabled( true );
	}

	/**
	 * Disables the Load button and, through the owner, the template controls, so settings cannot
	 * change while a fetch is running.
	 */
	public void disableLoad () {
		templateUi.disableTemplateComponents();
		loadButton.setEnabled( false );
	}

}
