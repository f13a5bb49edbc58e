/*
 * Builds an internal frame that loads closed time records for a date range from the accounting
 * system named by an export template, lets the user mark records, and exports them. Picking a
 * template starts a SwingWorker that connects through ExportManager. The export controls unlock
 * only when time export is supported and no connection message came back. Load starts a second
 * worker that fills timeSelectData, the time table model and the translation tables and lists.
 * Each ExportRecordSelect holds its own selected flag, so the table, totals and count label are
 * redrawn from timeSelectData after every change. Export runs on its own thread over the rows
 * visible after filtering, then reloads on the event thread.
 */
package com.galleto.xpressmax.ui;

import com.galleto.enums.CustomFieldEntity;
import com.galleto.enums.PayType;
import com.galleto.enums.Sage100PayType;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.dto.CustomField;
import com.galleto.interfaces.file.parse.TimeRecordParser;
import com.galleto.interfaces.quickbooks.QBRecord;
import com.galleto.interfaces.quickbooks.datamanagers.QBConnectionManager;
import com.galleto.interfaces.quickbooks.datamanagers.QBTranslationsDataManager;
import com.galleto.timesuite.datamanagers.CustomListOptionManager;
import com.galleto.timesuite.icons.IconResources;
import com.galleto.timesuite.utils.TimeSuiteUtils;
import com.galleto.xpressmax.datamanagers.CustomLabelManager;
import com.galleto.xpressmax.datamanagers.ExportManager;
import com.galleto.xpressmax.datamanagers.QBPayCodeManager;
import com.galleto.xpressmax.datamanagers.TimeExportTranslationsManager;
import com.galleto.xpressmax.db.EmployeeTransItem;
import com.galleto.xpressmax.db.JobTransItem;
import com.galleto.xpressmax.db.TaskTransItem;
import com.galleto.xpressmax.json.JsonUtils;
import com.galleto.xpressmax.models.EmployeeTransTableModel;
import com.galleto.xpressmax.models.JobTransTableModel;
import com.galleto.xpressmax.models.TaskTransTableModel;
import com.galleto.xpressmax.prefs.XPressPrefs;
import com.galleto.xpressmax.sage100.MBDataManager;
import com.galleto.xpressmax.sage100.Sage100Record;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.AutoFilterTableHeader;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Serves as the ActionListener for every button and the template combo, routing each event by its
 * source. It is also the IProgress sink that drives the progress bar along the bottom edge.
 */
@SuppressWarnings("serial")
public class QBExportDataUI extends ATInternalFrame implements ActionListener, IProgress {

	/**
	 * Width used as both preferred and maximum width for the Close, Load, Unflag, selection and
	 * Export buttons.
	 */
	private static final int BUTTON_WIDTH = 100;
	/**
	 * Used for the frame's initial width, the time table's minimum and preferred width, and both
	 * offsets when the constructor centres the frame.
	 */
	private static final int TABLE_WIDTH = 600;
	/**
	 * Singleton shared with the load worker, the export thread and dispose; it holds the
	 * connection and template state that the isAcctType_ checks read.
	 */
	private ExportManager exportManager;
	private JideTabbedPane mainTabPane;
	private static final String LOAD_BTN_TXT = "Load";
	private static final String EXPORT_BTN_TXT = "Export";
	private static final String SELALL_BTN_TXT = "Select All";
	private static final String SELECT_BTN_TXT = "Select";
	private static final String DESEL_BTN_TXT = "Deselect";

	// Template Panel/UI
	private JLabel activeTemplateLbl;
	/**
	 * Filled by initActiveTemplates before this frame is added as its listener, so the first
	 * selection does not start a template load.
	 */
	private JComboBox<TemplateItem> activeTemplateCBox;
	/**
	 * Template last sent to loadActiveTemplate. It is compared by name, ignoring case, so picking
	 * the same template again does not reload. Setting it to null forces a reload.
	 */
	private TemplateItem activeTemplate = null;

	// Time Panel/UI
	private Timestamp startDate = null;
	private JLabel startDateLbl = new JLabel();
	private JXDatePicker dateInPicker;
	/**
	 * Together with startDate, set from the date pickers by each timeLoadHandler call, just before
	 * the load worker reads it.
	 */
	private Timestamp endDate = null;
	private JLabel endDateLbl = new JLabel();
	private JXDatePicker dateOutPicker;
	/**
	 * List of records from the last load, indexed by base model row. setTableDataForAllTables
	 * passes this same list to timeSelectTableModel, so both share one list and flag changes made
	 * here show in the table.
	 */
	ArrayList<ExportRecordSelect> timeSelectData = null;
	/**
	 * Supplies the filterable model used to map a visible row to a base model index in
	 * getFilteredExportRecords, handleTimeMultiRowSelect and the double-click handler.
	 */
	private AutoFilterTableHeader timeTableHeader;
	private JScrollPane timeSelectScrllPn;
	/**
	 * Sortable, filterable view over timeSelectTableModel. Its row numbers are view rows, not
	 * indexes into timeSelectData.
	 */
	private SortableTable timeSelectTable;
	private TimeSelectTableModel timeSelectTableModel;
	private JButton timeLoadBtn;
	private JButton timeSelectAllBtn;
	private JButton timeSelectBtn;
	private JButton timeDeselectBtn;
	private JButton timeExportBtn;
	/**
	 * Clears all exported flags through ExportManager and then reloads. enableUI(true) enables it
	 * once a template connects.
	 */
	private JButton timeUnflagBtn;
	/**
	 * Shows "<selected> selected of <total>", for example "3 selected of 10", written by
	 * updateRecordsCount and reset by clearUIData.
	 */
	private JLabel countLabel;
	// Total Labels and Fields
	private JLabel regTotTimeLbl, ot1TotTimeLbl, ot2TotTimeLbl,
			othTotTimeLbl, allTotTimeLbl;
	/**
	 * Read-only fields holding the hour totals of the selected records, written by
	 * calculateTimeTotals.
	 */
	private JTextField regTotTimeTxt, ot1TotTimeTxt, ot2TotTimeTxt,
			othTotTimeTxt, allTotTimeTxt;

	// Translation Panel/UI

	// EMP Translation Panel
	private JLabel empLbl;
	private JScrollPane empScrollPane;
	/**
	 * Lists the accounting employee names from the translations manager. Its selected value is the
	 * name that handleEmpTransAdd links to the chosen table row.
	 */
	private JList empList;
	private JButton removeEmpBtn;
	private JButton addEmpBtn;

	// Job Translation Panel
	private JLabel jobLbl;
	private JScrollPane jobScrollPane;
	/**
	 * Lists the accounting job names that handleJobTransAdd links to the chosen row of jobTable.
	 */
	private JList jobList;
	private JButton removeJobBtn;
	private JButton addJobBtn;

	// Task Translation Panel
	private JLabel taskLbl;
	private JScrollPane taskScrollPane;
	/**
	 * Lists the accounting task names that handleTaskTransAdd links to the chosen row of
	 * taskTable.
	 */
	private JList taskList;
	private JButton removeTaskBtn;
	private JButton addTaskBtn;


	// Images
	private JLabel imageEmpLbl;
	private JLabel linkEmpLbl;
	private JLabel imageJobLbl;
	private JLabel linkJobLbl;
	private JLabel imageTaskLbl;
	private JLabel linkTaskLbl;
	private JLabel costCodeLbl;
	private JComboBox ccCBox = new JComboBox();

	// Translation Panel/UI
	private JScrollPane employeeScroller;
	private JScrollPane jobScroller;
	private JScrollPane taskScroller;
	/**
	 * Built on the translations manager's employee list in getTranslationTabbedPane, and pointed
	 * at the rebuilt list by setTranslationData after each load.
	 */
	private EmployeeTransTableModel employeeModel;
	/**
	 * Single-selection table. The add and remove handlers map its selected row back to an index in
	 * the manager's employee list.
	 */
	private SortableTable employeeTable;
	private JobTransTableModel jobModel;
	private SortableTable jobTable;
	private TaskTransTableModel taskModel;
	private SortableTable taskTable;

	private JButton closeBtn;
	/**
	 * Template-connection worker. showProgressDone checks it so the progress bar is not hidden
	 * while it still runs.
	 */
	private SwingWorker<Void, String> initManager;
	/**
	 * Time-loading worker. timeLoadHandler refuses to start a new load while it is unfinished, and
	 * showProgressDone also checks it.
	 */
	private SwingWorker loadTimeData;
	private JProgressBar progressBar;

	private XPressPrefs prefs;
	/**
	 * Singleton used as the export translation manager when the template is of the SAGE100 type.
	 */
	private MBDataManager mbDataManager;
	private JideTabbedPane transTabPane;

	/**
	 * Volatile because doInBackground writes it on the worker thread and done reads it on the
	 * event thread. A null value after loading counts as a successful connection.
	 */
	private volatile String connectionMessage = null;

	/**
	 * Receives the export's status text. A fresh dialog is made for each new export thread.
	 */
	private StatusDialog statusDlog;
	/**
	 * Allows at most one export at a time. A finished thread is dropped and replaced on the next
	 * Export click.
	 */
	private ExportInterfaceThread qbInterfaceThread;

	/**
	 * True only after the template worker's done() finds export supported and no connection
	 * message. The Load button checks it to decide whether to reconnect or load records.
	 */
	private boolean templateConnected = false;

	/**
	 * initGUI must run first because enableUI and initActiveTemplates use the buttons and the
	 * combo it creates. Nothing connects here: the UI stays disabled until a template is picked or
	 * Load is pressed.
	 */
	public QBExportDataUI(MDIDesktopPane desktopPane, String title) {
		super(title, desktopPane);
		this.prefs = XPressPrefs.getInstance();
		this.setFrameIcon(IconResources.EXPORT_16);
		this.exportManager = ExportManager.getInstance();
		this.mbDataManager = MBDataManager.getInstance();
		this.initGUI();
		this.enableUI(false);
		this.initActiveTemplates();
		setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
		this.setSize(TABLE_WIDTH, 600);
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		// Offsets half the 600-pixel width from both screen dimensions. On a 1920x1080 screen the
		// frame is placed at (660, 240).
		this.setLocation((screenDim.width - TABLE_WIDTH) / 2,
				(screenDim.height - TABLE_WIDTH) / 2);
		// pack resizes the frame to its components' preferred sizes, replacing the 600x600 set
		// just above.
		this.pack();
		this.setVisible(true);
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// Sources are matched by reference against the fields built in initGUI. An event from any
		// other source, such as ccCBox, falls through with no action.
		if (e.getSource() == closeBtn)
			dispose();
		else if (e.getSource() == activeTemplateCBox)
			handleActiveTemplate();
		else if (e.getSource() == timeLoadBtn) {
			// Disabled at once so a second click cannot start another connection or load. The
			// done() of either worker turns it back on.
			timeLoadBtn.setEnabled(false);
			// If no template is connected, clearing activeTemplate makes handleActiveTemplate
			// reconnect even to the same name, so Load acts as a retry. Records are not loaded in
			// that case, and the user presses Load again after connecting.
			if (!templateConnected) {
				activeTemplate = null;
				handleActiveTemplate();
			} else
				timeLoadHandler();
		}
		else if (e.getSource() == timeUnflagBtn)
		{
			// The reload afterwards lets the table show the records as they stand once the flags
			// are cleared.
			exportManager.clearAllExportedFlags();
			timeLoadHandler();
		}
		else if (e.getSource() == timeExportBtn)
			handleTimeExportBtn();
		else if (e.getSource() == timeSelectAllBtn)
			timeSelectTable.selectAll();
		else if (e.getSource() == timeSelectBtn)
			handleTimeMultiRowSelect(true);
		else if (e.getSource() == timeDeselectBtn)
			handleTimeMultiRowSelect(false);
		else if (e.getSource() == addEmpBtn)
			handleEmpTransAdd();
		else if (e.getSource() == removeEmpBtn)
			handleEmpTransRemove();
		else if (e.getSource() == addJobBtn)
			handleJobTransAdd();
		else if (e.getSource() == removeJobBtn)
			handleJobTransRemove();
		else if (e.getSource() == addTaskBtn)
			handleTaskTransAdd();
		else if (e.getSource() == removeTaskBtn)
			handleTaskTransRemove();

	}

	// Begin time processing handling
	private void handleTimeExportBtn() {
		// The buttons stay disabled until the reload that the export thread schedules when it
		// finishes, or until the next load.
		timeEnableButtons(false);

		// new status log
		if (qbInterfaceThread != null && !qbInterfaceThread.isRunning()) {
			// Drops a finished thread and clears the old dialog's text before a new run. If the
			// thread is still running, neither branch starts anything and the click has no further
			// effect.
			qbInterfaceThread = null;
			if(statusDlog != null)
				statusDlog.getTextPane().setText("");
		}
		if (qbInterfaceThread == null) {
			statusDlog = new StatusDialog();
			statusDlog.setVisible(true);
			// The new thread's field initializer runs here on the event thread, so the exported
			// rows are the ones visible in the table at the moment of the click.
			qbInterfaceThread = new ExportInterfaceThread();
			qbInterfaceThread.start();
		}
	}
	
	/**
	 * Read from preferences on every call. The same setting also decides in initGUI whether the
	 * Translations tab is shown.
	 */
	boolean useExportTranslations()
	{
		return prefs.translations();
	}
	
	/**
	 * Walks the table's visible rows in view order. Each row is mapped through the sort layer,
	 * then through the filterable header model, to an index into the base model's list. A visible
	 * row is included whether or not its selected flag is set. With a filter hiding the first
	 * three records, view row 0 can map to base index 3. An empty or fully filtered table gives an
	 * empty list.
	 */
	public ArrayList<ExportRecordSelect> getFilteredExportRecords() {

		ArrayList<ExportRecordSelect> exportRecords = new ArrayList<ExportRecordSelect>();

		for (int i = 0; i < timeSelectTable.getRowCount(); i++) {
			int index = timeSelectTable.getActualRowAt(i);
			int actualIndex = TableModelWrapperUtils.getActualRowAt( timeTableHeader.getFilterableTableModel(),index, timeSelectTableModel);
			ExportRecordSelect exportRecord = (ExportRecordSelect) timeSelectTableModel.getData().get(actualIndex);
			exportRecords.add(exportRecord);
		}
		return exportRecords;
	}
	
	/**
	 * Background thread that runs one export: it optionally applies translations, sends the
	 * records, then reloads the table on the event thread.
	 */
	private class ExportInterfaceThread extends Thread {

		/**
		 * Volatile because the event thread reads it in handleTimeExportBtn while this thread
		 * writes it.
		 */
		private volatile boolean running;
		/**
		 * Taken once, on the thread that constructs this object, so later filtering or sorting
		 * does not change what is sent.
		 */
		private final ArrayList<ExportRecordSelect> exportRecords = getFilteredExportRecords();

		@Override
		public void run() {
			running = true;
			try {
				// When translations are on, the mappings from the Translations tab are applied to
				// the records before they are sent.
				if (useExportTranslations())
					TimeExportTranslationsManager.getInstance().applyExportTranslations(exportRecords);

				// The status dialog is passed along so the manager can report progress into it
				// while sending.
				String message  = exportManager.sendSelectedExportTimeRecords(exportRecords, statusDlog);
				// Swing components are touched only on the event thread, so the reload is queued
				// there. Its worker's done() re-enables the time buttons.
				SwingUtilities.invokeLater(QBExportDataUI.this::timeLoadHandler);

				if((!message.isEmpty()) && message.contains("Error")){
				}
				
			} catch (IOException ioe) {
				// When an IOException occurs, the reload above is not queued, so the time buttons
				// stay disabled until Load is pressed again.
				ioe.printStackTrace();
			}

			try {
				Thread.sleep(20L);
			} catch (InterruptedException ie) {
				ie.printStackTrace();
			}
			// Once cleared, the next Export click discards this thread and starts a new one.
			running = false;
		}

		public boolean isRunning() {
			return running;
		}
	}

	@Override
	public void dispose() {
		
		// Closes any open connection before the frame is released, so it is not left open after
		// this window goes away.
		if (QBConnectionManager.isConnected()) {
			QBConnectionManager.closeQBConnection();
		}
		
		this.setVisible(false);
		super.dispose();
	}

	/**
	 * Fills the combo from the manager's active template files. It preselects the one whose file
	 * name matches the last template path in preferences, ignoring case, so "Payroll.XML" matches
	 * "payroll.xml". With no match it picks the first entry, and with no files it selects nothing.
	 * The listener is attached last so that these selections do not trigger a connection.
	 */
	private void initActiveTemplates() {
		String lastOpenFilePath = prefs.getTemplatePath();
		File lastOpenFile = new File(lastOpenFilePath);
		String lastOpenName = lastOpenFile.getName();
		TemplateItem lastOpenFound = null;

		File[] templates = exportManager.getActiveTemplates();
		for (File templateFile : templates) {
			TemplateItem templateItem = new TemplateItem(templateFile);
			activeTemplateCBox.addItem(templateItem);
			if (lastOpenName.equalsIgnoreCase(templateFile.getName()))
				lastOpenFound = templateItem;
		}
		if (lastOpenFound != null)
			activeTemplateCBox.setSelectedItem(lastOpenFound);
		else if (activeTemplateCBox.getItemCount() > 0)
			activeTemplateCBox.setSelectedIndex(0);
		activeTemplateCBox.addActionListener(this);
	}

	private void handleActiveTemplate() {

		// The selected item is compared by name with the template already loaded. Only a different
		// name, or no loaded template, leads to a reload.
		TemplateItem newTemplateName = (TemplateItem) activeTemplateCBox
				.getSelectedItem();

		if (activeTemplate == null
				|| !activeTemplate.getName().equalsIgnoreCase(
						newTemplateName.getName())) {
			
			// Load stays disabled and templateConnected false until the worker's done() decides
			// the outcome.
			timeLoadBtn.setEnabled(false);
			templateConnected = false;

			// if a new template then load new template data
			activeTemplate = newTemplateName;
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			showProgress("Loading Active Template " + activeTemplate + ". Please wait ...");
			enableUI(false);
			// Clearing the records first keeps data from the previous template from being shown or
			// exported against the new one.
			clearUIData();
			loadActiveTemplate();
		}
	}

	/**
	 * Connects in a SwingWorker so the event thread stays responsive. doInBackground turns any
	 * exception into connectionMessage instead of throwing, so done() always takes its normal path
	 * and reports the failure in a dialog.
	 */
	private void loadActiveTemplate() {

		initManager = new SwingWorker<Void, String>() {
			@Override
			protected Void doInBackground() throws Exception {

				try {
					// A null or blank menu name falls back to "Accounting" in the progress text.
					String accountingName = XPressPrefs.getInstance().getAccountingMenuName();
					if(accountingName == null || accountingName.trim().isEmpty())
						accountingName = "Accounting";
					
					publish("Connecting to the " + accountingName + " System...");
					connectionMessage = exportManager.loadTemplateAndConnect(activeTemplate.getFile());

					// Only the Quickbooks account type loads its extra data at this point. Other
					// types finish after the connect call.
					if (exportManager.isAcctType_Quickbooks()) {
						publish("Loading Quickbooks data...");
						exportManager.loadQuickbooksData();
					}

				} catch (Exception e) {
					connectionMessage = e.toString();
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void process(List<String> chunks) {
				for (String message : chunks)
					showProgress(message);
			}

			@Override
			public void done() {
				timeLoadBtn.setEnabled(true);
				
				boolean exportSupported = exportManager.timeExportSupported();
				// Success needs both conditions. If export is not supported, that message is shown
				// in place of any connection message.
				if (exportSupported && connectionMessage == null) {
					templateConnected = true;
					enableUI(true);
				} else {
					String message = "";
					if (!exportSupported)
						message = "Time export is not supported for " + exportManager.getTemplateAcctType() + " templates.\nPlease select another template to use this feature.";
					else
						message = connectionMessage;
					JOptionPane.showMessageDialog(QBExportDataUI.this, message, "Error", JOptionPane.ERROR_MESSAGE);
				}
				// The icon is refreshed even after a failure, to match whatever account type the
				// manager now reports.
				setAccountingIcon();
				// Hides the bar only if the time-loading worker is not still running.
				showProgressDone();
				setCursor(Cursor.getDefaultCursor());
			}
		};
		initManager.execute();
	}

	/**
	 * Sets the main frame icon and button images based on the loaded accounting type.
	 */
	private void setAccountingIcon() {
		
		// The Quickbooks button icon is used when that account type is loaded. Every other type
		// gets the generic export icon, which is also the constructor's default.
		ImageIcon icon = this.exportManager.isAcctType_Quickbooks() ? IconResources.QB_BUTTON_16 : IconResources.EXPORT_16;
		this.setFrameIcon(icon);

		// Tab Buttons
		timeExportBtn.setIcon(icon);	
	}
	
	/**
	 * Replaces timeSelectData with a new empty list and hands it to the table model. It also
	 * resets the count label and all five totals to "0".
	 */
	private void clearUIData() {

		timeSelectData = new ArrayList<ExportRecordSelect>();
		setTableDataForAllTables(timeSelectData);

		countLabel.setText("0 selected of 0");

		regTotTimeTxt.setText("0");
		ot1TotTimeTxt.setText("0");
		ot2TotTimeTxt.setText("0");
		othTotTimeTxt.setText("0");
		allTotTimeTxt.setText("0");
	}

	/**
	 * Applies one flag value to every highlighted row. Each view row is mapped through the sort
	 * layer and the filter model to its timeSelectData index, then the table, totals and count are
	 * refreshed. With no highlighted rows, only the refresh runs.
	 */
	private void handleTimeMultiRowSelect(boolean selected) {

		int[] selectedRows = timeSelectTable.getSelectedRows();
		int n = selectedRows.length;
		for (int i = 0; i < n; i++) {
			int selRow = timeSelectTable.getActualRowAt(selectedRows[i]);
			int rowIndx = TableModelWrapperUtils.getActualRowAt(timeTableHeader.getFilterableTableModel(), selRow, timeSelectTableModel);
			ExportRecordSelect selectRec = timeSelectData.get(rowIndx);
			selectRec.setSelected(selected);
		}

		// Passing the same list again makes the model fire a data change, so the check icons in
		// column 0 are redrawn.
		setTableDataForAllTables(timeSelectData);
		calculateTimeTotals();
		updateRecordsCount();
	}

	/**
	 * Counts over all loaded records, including those hidden by the table filter. A null list
	 * shows "0 selected of 0".
	 */
	private void updateRecordsCount() {

		int totalCount = 0;
		int selectedCount = 0;
		if (timeSelectData != null) {
			totalCount = timeSelectData.size();
			for (ExportRecordSelect exportRecordSelect : timeSelectData)
				if (exportRecordSelect.isSelected())
					selectedCount++;
		}
		countLabel.setText(selectedCount + " selected of " + totalCount);
	}

	/**
	 * Sums hours over selected records only, filtered rows included. For QBRecord, pay types are
	 * tested in order with the QBPayCodeManager predicates, and a type matching none adds only to
	 * the overall total. For Sage100Record, anything other than REGULAR, OVERTIME or
	 * PAY_RATE_MULTIPLIER goes to Other. For example, selected QB records of 8 regular hours and 2
	 * OT1 hours give REG 8, OT1 2 and Total 10. Records of other types add nothing.
	 */
	private void calculateTimeTotals() {

		boolean decimalDisplay = false;
		double totTimeREG = 0;
		double totTimeOT1 = 0;
		double totTimeOT2 = 0;
		double totTimeOther = 0;
		double totTimeAll = 0;
		for (ExportRecordSelect exportRecordSelect : timeSelectData) {
			if (exportRecordSelect.isSelected()) {
				if (exportRecordSelect.getAbttRec() instanceof QBRecord) {
					QBRecord timeRec = (QBRecord)exportRecordSelect.getAbttRec();
					PayType payType = timeRec.getPayType();
				
					if (QBPayCodeManager.isPayTypeRegular(payType))
						totTimeREG += timeRec.getTotalTimeHours();
					else if (QBPayCodeManager.isPayTypeOT1(payType))
						totTimeOT1 += timeRec.getTotalTimeHours();
					else if (QBPayCodeManager.isPayTypeOT2(payType))
						totTimeOT2 += timeRec.getTotalTimeHours();
					else if (QBPayCodeManager.isPayTypeOther(payType))
						totTimeOther += timeRec.getTotalTimeHours();
					totTimeAll += timeRec.getTotalTimeHours();
				} else if (exportRecordSelect.getAbttRec() instanceof Sage100Record) {
					decimalDisplay = true; // Sage 100 displays decimal hours
					Sage100Record timeRec = (Sage100Record)exportRecordSelect.getAbttRec();
					timeRec.getPayrollItemId();
					if (timeRec.getPayType() == Sage100PayType.REGULAR)
						totTimeREG += timeRec.getTotalTimeHours();
					else if (timeRec.getPayType() == Sage100PayType.OVERTIME)
						totTimeOT1 += timeRec.getTotalTimeHours();
					else if (timeRec.getPayType() == Sage100PayType.PAY_RATE_MULTIPLIER)
						totTimeOT2 += timeRec.getTotalTimeHours();
					else
						totTimeOther += timeRec.getTotalTimeHours();
					totTimeAll += timeRec.getTotalTimeHours();
				}
			}
		}
		
		// If even one selected record is a Sage100Record, all five fields switch to the decimal
		// format.
		if (decimalDisplay) {
			regTotTimeTxt.setText(getTotalDisplayDurationDecimal(totTimeREG));
			ot1TotTimeTxt.setText(getTotalDisplayDurationDecimal(totTimeOT1));
			ot2TotTimeTxt.setText(getTotalDisplayDurationDecimal(totTimeOT2));
			othTotTimeTxt.setText(getTotalDisplayDurationDecimal(totTimeOther));
			allTotTimeTxt.setText(getTotalDisplayDurationDecimal(totTimeAll));
		} else {
			regTotTimeTxt.setText(getTotalDisplayDuration(totTimeREG));
			ot1TotTimeTxt.setText(getTotalDisplayDuration(totTimeOT1));
			ot2TotTimeTxt.setText(getTotalDisplayDuration(totTimeOT2));
			othTotTimeTxt.setText(getTotalDisplayDuration(totTimeOther));
			allTotTimeTxt.setText(getTotalDisplayDuration(totTimeAll));
		}
	}

	/**
	 * Uses a new TimeRecordParser.TimeFormatter for each value and returns its minute-format
	 * rendering of the hours.
	 */
	private String getTotalDisplayDuration(double totalTimeHours) {
	
		TimeRecordParser.TimeFormatter timeFormatter = new TimeRecordParser.TimeFormatter();
		timeFormatter.setHours(totalTimeHours);
	
		return timeFormatter.getMinuteFormatHours();
	}
	
	/**
	 * Same as getTotalDisplayDuration, but returns the formatter's decimal rendering. It is used
	 * when Sage100Record data is selected.
	 */
	private String getTotalDisplayDurationDecimal(double totalTimeHours) {
		
		TimeRecordParser.TimeFormatter timeFormatter = new TimeRecordParser.TimeFormatter();
		timeFormatter.setHours(totalTimeHours);
	
		return timeFormatter.getDecimalFormatHours();
	}
	
	private void timeLoadHandler() {
		// Returns silently while a previous load is unfinished. This also covers the reload queued
		// by the export thread arriving while a manual load runs.
		if (loadTimeData != null && !loadTimeData.isDone())
			return;

		timeLoadBtn.setEnabled(false);
		timeUnflagBtn.setEnabled(false);
		timeEnableButtons(false);
		// The start is widened to the start of its day and the end to the end of its day, so both
		// chosen dates are fully included.
		startDate = TimeSuiteUtils.getStartOfDatTimestamp(new Timestamp(dateInPicker.getDate().getTime()));
		endDate = TimeSuiteUtils.getEndOfDatTimestamp(new Timestamp(dateOutPicker.getDate().getTime()));


		showProgress("Loading Time Records ...");
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Loads the records off the event thread. done() installs the result into the table and
		// the translation views.
		loadTimeData = new SwingWorker<ArrayList<ExportRecordSelect>, Void>() {

			protected ArrayList<ExportRecordSelect> doInBackground() throws Exception {

				ArrayList<ExportRecordSelect> exportRecords = null;

				if (exportManager != null) {
					try {
						
						// The translations manager is reinitialized for each load, then given the
						// data manager for the template's type. For other types neither setter
						// runs.
						TimeExportTranslationsManager texTransManager = TimeExportTranslationsManager.getInstance();
						texTransManager.initInstance();
						if (exportManager.isAcctType_Quickbooks())
							texTransManager.setExportTranslationManager(QBTranslationsDataManager.getInstance());
						else if (exportManager.isAcctType_SAGE100())
							texTransManager.setExportTranslationManager(mbDataManager);
							
						// The pickers' bounds are converted to LocalDateTime for the manager. The
						// result is sorted before per diem generation, which relies on records of
						// one employee being next to each other.
						exportRecords = exportManager.loadExportClosedTimeRecords(startDate.toLocalDateTime(), endDate.toLocalDateTime());
						TimeSuiteUtils.sortTimeRecords(exportRecords);
						
						// build Per Diem records if enabled
						if (exportManager.isAcctType_SAGE100() && prefs.mbSendPerDiem())
							exportRecords = mbGeneratePerDiemRecords(exportRecords);
						
						// Runs after all records, including per diem clones, are in place. done()
						// reads the lists it builds through setTranslationData.
						texTransManager.buildExportTranslationData();

					} catch (Exception e) {
						e.printStackTrace();
						// Rethrown so that get() in done() raises an ExecutionException and the
						// error path there runs.
						throw e;
					}
				} else
					System.err.println("NULL importManager!");
				return exportRecords;
			}

			public void done() {
				// Runs on the event thread. Load is re-enabled before get() so that even a failed
				// load can be retried.
				System.err.println("DONE");
				timeLoadBtn.setEnabled(true);
				try {

					timeSelectData = get();
					// A null result from the worker becomes an empty list, so the model and totals
					// never see null.
					if(timeSelectData == null)
						timeSelectData = new ArrayList<ExportRecordSelect>();
					setTableDataForAllTables(timeSelectData);
					setTranslationData();
					calculateTimeTotals();
					updateRecordsCount();
					// The selection, export and Unflag buttons are enabled only on this success
					// path. After an error they stay disabled.
					timeEnableButtons(true);
					timeUnflagBtn.setEnabled(true);

				} catch (InterruptedException e) {
				} catch (ExecutionException e) {
					// Reports the cause's message when present, since the wrapper's own message
					// usually just restates it.
					String why = null;
					Throwable cause = e.getCause();
					if (cause != null)
						why = cause.getMessage();
					else
						why = e.getMessage();
					System.err.println("Error loading data: " + why);
					e.printStackTrace();
				} finally {
					// In finally, so the progress bar and cursor are restored on success, error or
					// interruption.
					showProgressDone();
					setCursor(Cursor.getDefaultCursor());
				}
			}
		};

		loadTimeData.execute();
	}
	
	/**
	 * Goes through the sorted records and groups consecutive records by employee code. A
	 * qualifying original goes to the output at once. Its per diem clone waits in perDiemAL until
	 * the employee code changes, then the held clones are added. Records that do not qualify pass
	 * straight through without flushing. Each record is cast to Sage100Record. Example with rate
	 * 25: A/D1, A/D1, A/D2, B/D1 gives A/D1, A/D1, A/D2, per diem A/D1, per diem A/D2, B/D1, per
	 * diem B/D1.
	 */
	private ArrayList<ExportRecordSelect> mbGeneratePerDiemRecords(ArrayList<ExportRecordSelect> exportRecords) throws IOException {

		ArrayList<ExportRecordSelect> perDiemAL = new ArrayList<ExportRecordSelect>();
		ArrayList<ExportRecordSelect> exportRecordsWithPerDiem = new ArrayList<ExportRecordSelect>(exportRecords.size());
		String lastEmpCode = null;
		String lastDate = null;
		for (ExportRecordSelect exportRecordSelect : exportRecords) {
			Sage100Record timeRec = (Sage100Record)exportRecordSelect.getAbttRec();
			boolean proceed = false;
			double perDiemRate = 0d;
			
			// locate Per Diem custom fields ... if populated and value > 0 then always 
			// send as Per Diem records
			ArrayList<CustomField> cfAL = JsonUtils.getCustomFieldsFromJson(timeRec.getCustomFields(), CustomFieldEntity.TIME);
			// With no preferred per diem field name, every record goes on to the qualification
			// check at rate 0. With a name, only records whose field of that name holds a value
			// above 0 go on.
			String mbSendPerDiemPref = prefs.mbSendPerDiemRate();
			if (mbSendPerDiemPref == null)
				proceed = true;
			else {
				CustomField cf = JsonUtils.findCustomFieldByName(cfAL, mbSendPerDiemPref);
				if (cf != null) {
					perDiemRate = cf.toDoubleValue();
					// without a per diem amount the record is added below as is
					if (perDiemRate > 0d)
						proceed = true;
				}
			}
			
			if (proceed) {
				// A record with no employee item has a null code. It skips the group change below
				// and joins the current group.
				String currentEmpCode = (timeRec.getEmpItem() != null) ? timeRec.getEmpItem().getCode() : null;
				String currentRecordDate = timeRec.getStartDate();
	
				if (currentEmpCode != null && !currentEmpCode.equalsIgnoreCase(lastEmpCode)) {
					// this is a NEW employee code so add all Per Diem records 
					// from the previous employee group to the main list
					exportRecordsWithPerDiem.addAll(perDiemAL);
					perDiemAL.clear();
					lastEmpCode = currentEmpCode;
					lastDate = null;  // force per diem creation for the first record of the new group
				} else if (lastEmpCode == null)
					lastEmpCode = currentEmpCode;
	
				// add the original export record to main list
				exportRecordsWithPerDiem.add(exportRecordSelect);
	
				// build a new Per Diem export record & add to the per diem tmp list
				boolean createPerDiem = isMBTimeRecordPerDiemQualified(timeRec, lastDate);
				// A clone is made only when the start date differs from the last clone's date.
				// Only consecutive records of the same date in one group are collapsed to one
				// clone.
				if (createPerDiem) {
					ExportRecordSelect perDiemClone = createPerDiemClone(exportRecordSelect, perDiemRate);
					perDiemAL.add(perDiemClone); 
					lastDate = currentRecordDate;
				}
			} else
				exportRecordsWithPerDiem.add(exportRecordSelect);
		}
		
		// add any remaining Per Diem records to the main list
		exportRecordsWithPerDiem.addAll(perDiemAL);
		return exportRecordsWithPerDiem;
	} 

	
	/**
	 * Without a per diem rate preference, a record qualifies only if the option value for its
	 * custom list 3 entry is "Yes", ignoring case. In either case the start date must differ from
	 * the date of the last clone made in the current group; a null last date never matches. For
	 * example, D1 after a clone for D1 returns false, while D2 returns true.
	 */
	private boolean isMBTimeRecordPerDiemQualified(Sage100Record timeRec, String lastPerDiemCreatedDate) {
		boolean isFlaggedForPerDiem = (CustomListOptionManager.getInstance().findCustomListOptionValueByUUId(timeRec.getCustomList3Id())).equalsIgnoreCase("Yes");
		
		// if the Per diem rate is set then always treat the time as "qualified" so that Per diem recs will be generated
		if (prefs.mbSendPerDiemRate() != null)
			isFlaggedForPerDiem = true;
		
		boolean isNotAlreadyCreated = !(timeRec.getStartDate().equalsIgnoreCase(lastPerDiemCreatedDate));
		return isFlaggedForPerDiem && isNotAlreadyCreated;
	}
	
	/**
	 * Makes a deep copy so the original record is left as it was. The copy is marked per diem with
	 * the string form of Sage100PayType.PERDIEM as its payroll item. Hours are zeroed and
	 * durations blanked, so the clone adds 0 to the totals. The rate and the per diem record flag
	 * are set only when the rate is above 0, so clones made on the rate-0 path carry neither. The
	 * wrapper is created with the INSERT action.
	 */
	private ExportRecordSelect createPerDiemClone(ExportRecordSelect exportRecord, double rate) {
	
		Sage100Record timeRec = (Sage100Record)exportRecord.getAbttRec();
		Sage100Record timeRecClone = Utils.deepClone(timeRec);
		timeRecClone.setPerDiem(true);
		timeRecClone.setPayrollItem(String.valueOf(Sage100PayType.PERDIEM));
		timeRecClone.setPayType(Sage100PayType.PERDIEM);
		timeRecClone.setDuration("");
		timeRecClone.setDisplayDuration("");
		timeRecClone.setTotalTimeHours(0d);
		if (rate > 0d) {
			timeRecClone.setPerDiemRate(String.valueOf(rate));
			timeRecClone.setPerDiemRecord(true);
		}
		ExportRecordSelect perDiemClone = new ExportRecordSelect<Sage100Record>(timeRecClone, ExportRecordSelect.Action.INSERT);
		
		return perDiemClone;
	}

	/**
	 * Covers the selection and export buttons only. Load and Unflag are handled separately by
	 * their callers.
	 */
	private void timeEnableButtons(boolean enabled) {
		timeSelectAllBtn.setEnabled(enabled);
		timeSelectBtn.setEnabled(enabled);
		timeDeselectBtn.setEnabled(enabled);
		timeExportBtn.setEnabled(enabled);
	}

	/**
	 * Enabling turns on only Unflag, because the selection and export buttons need loaded records
	 * first and timeLoadHandler enables them. Disabling turns off both groups.
	 */
	private void enableUI(boolean enabled) {

		timeUnflagBtn.setEnabled(enabled);
		if (!enabled)
			timeEnableButtons(enabled);
	}

	/**
	 * selRow is an index into the manager's current employee list, already mapped from the table's
	 * sort order. A negative index gives null, and an index past the end is caught and also gives
	 * null, so callers only need a null check.
	 */
	private EmployeeTransItem getSelectedEmployeeTransItem(int selRow) {
		EmployeeTransItem transItem = null;

		if (selRow >= 0) {
			ArrayList<EmployeeTransItem> empTransList = TimeExportTranslationsManager.getInstance().getEmpTransItemList();
			try {
				transItem = empTransList.get(selRow);
			} catch (Exception e) {
			}
		}
		
		return transItem;
	}

	/**
	 * Same rules as getSelectedEmployeeTransItem, applied to the manager's job list.
	 */
	private JobTransItem getSelectedJobTransItem(int selRow) {
		JobTransItem transItem = null;

		if (selRow >= 0) {
			ArrayList<JobTransItem> jobTransList = TimeExportTranslationsManager.getInstance().getJobTransItemList();
			try {
				transItem = jobTransList.get(selRow);
			} catch (Exception e) {
			}
		}

		return transItem;
	}

	/**
	 * Same rules as getSelectedEmployeeTransItem, applied to the manager's task list.
	 */
	private TaskTransItem getSelectedTaskTransItem(int selRow) {
		TaskTransItem transItem = null;

		if (selRow >= 0) {
			ArrayList<TaskTransItem> taskTransList = TimeExportTranslationsManager.getInstance().getTaskTransItemList();
			try {
				transItem = taskTransList.get(selRow);
			} catch (Exception e) {
			}
		}

		return transItem;
	}



	/**
	 * Links the name highlighted in empList to the employee row selected in employeeTable. The
	 * link is made through the type-specific export translation manager, and the table then
	 * repaints. It does nothing when either the list or the table has no usable selection.
	 */
	private void handleEmpTransAdd() {

		// Get the Accounting employee selected from the list
		int selRow = empList.getSelectedIndex();
		if (selRow < 0)
			return;
		
		String empListSelectedName = empList.getSelectedValue().toString();

		// Get the selected translation item row
		int selActualRow = employeeTable.getSelectedRow();
		// The employee table has no filter header, so one sort-layer mapping is enough to reach
		// the list index.
		selActualRow = employeeTable.getActualRowAt(selActualRow);

		EmployeeTransItem empTransItem = getSelectedEmployeeTransItem(selActualRow);
		if (empTransItem != null) {
			TimeExportTranslationsManager.getInstance().getExportTranslationManager().setEmployeeTransItem(empTransItem, empListSelectedName);
			employeeModel.fireTableDataChanged();
		}
	}

	/**
	 * Clears the link on the selected employee row by blanking its accounting name on the item
	 * itself. A name that is blank after trimming is treated as already unlinked, and an
	 * information dialog is shown in place of a change.
	 */
	private void handleEmpTransRemove() {

		int selActualRow = employeeTable.getSelectedRow();
		selActualRow = employeeTable.getActualRowAt(selActualRow);

		EmployeeTransItem empData = getSelectedEmployeeTransItem(selActualRow);
		if (empData != null) {
			if(empData.getAccountingEmployeeName().trim().equalsIgnoreCase("")) {
				JOptionPane.showMessageDialog(this, "The selected item is already removed", "Information", 
						JOptionPane.INFORMATION_MESSAGE, IconResources.INFO_24);
			} else {
				empData.setAccountingEmployeeName("");
				employeeModel.fireTableDataChanged();
			}
		}
	}

	/**
	 * Works like handleEmpTransAdd, for jobTable and jobList.
	 */
	private void handleJobTransAdd() {

		// Get the Accounting Job selected from the list
		int selRow = jobList.getSelectedIndex();
		if (selRow < 0)
			return;
		
		String jobListSelectedName = jobList.getSelectedValue().toString();

		// Get the selected translation item row
		int selActualRow = jobTable.getSelectedRow();
		selActualRow = jobTable.getActualRowAt(selActualRow);

		JobTransItem jobTransItem = getSelectedJobTransItem(selActualRow);

		if (jobTransItem != null) {
			TimeExportTranslationsManager.getInstance().getExportTranslationManager().setJobTransItem(jobTransItem, jobListSelectedName);
			jobModel.fireTableDataChanged();
		}

	}

	/**
	 * Works like handleEmpTransRemove, for the job row's accounting job name.
	 */
	private void handleJobTransRemove() {
		int selActualRow = jobTable.getSelectedRow();
		selActualRow = jobTable.getActualRowAt(selActualRow);

		JobTransItem jobData = getSelectedJobTransItem(selActualRow);
		if (jobData != null) {
			if(jobData.getAccountingJobName().trim().equalsIgnoreCase("")) {
				JOptionPane.showMessageDialog(this, "The selected item is already removed", "Information", 
						JOptionPane.INFORMATION_MESSAGE, IconResources.INFO_24);
			} else {
				jobData.setAccountingJobName("");
				jobModel.fireTableDataChanged();
			}
		}
	}

	/**
	 * Works like handleEmpTransAdd, for taskTable and taskList.
	 */
	private void handleTaskTransAdd() {

		// Get the Accounting Task selected from the list
		int selRow = taskList.getSelectedIndex();
		if (selRow < 0)
			return;
		
		String taskListSelectedName = taskList.getSelectedValue().toString();

		// Get the selected translation item row
		int selActualRow = taskTable.getSelectedRow();
		selActualRow = taskTable.getActualRowAt(selActualRow);

		TaskTransItem taskTransItem = getSelectedTaskTransItem(selActualRow);

		if (taskTransItem != null) {
			TimeExportTranslationsManager.getInstance().getExportTranslationManager().setTaskTransItem(taskTransItem, taskListSelectedName);
			taskModel.fireTableDataChanged();
		}

	}

	/**
	 * Works like handleEmpTransRemove, for the task row's accounting task name.
	 */
	private void handleTaskTransRemove() {
		int selActualRow = taskTable.getSelectedRow();
		selActualRow = taskTable.getActualRowAt(selActualRow);

		TaskTransItem taskData = getSelectedTaskTransItem(selActualRow);
		if (taskData != null) {
			if(taskData.getAccountingTaskName().trim().equalsIgnoreCase("")) {
				JOptionPane.showMessageDialog(this, "The selected item is already removed", "Information", 
						JOptionPane.INFORMATION_MESSAGE, IconResources.INFO_24);
			} else {
				taskData.setAccountingTaskName("");
				taskModel.fireTableDataChanged();
			}
		}
	}
	

	// End -- Item Translation processing handlers

	// Build the UI
	private void initGUI() {

		// Layout: template picker in the north, tabs in the centre, progress bar in the south.
		getContentPane().setLayout(new BorderLayout());
		getContentPane().setBackground(Color.WHITE);

		mainTabPane = new JideTabbedPane();

		JPanel timePanel = getTimePanel();
		mainTabPane.addTab("Time", timePanel);

		// Setup tab panel for Items translations
		JideTabbedPane translationPanel = getTranslationTabbedPane();
		if (useExportTranslations())
			mainTabPane.addTab("Translations", translationPanel);

		// Panel for the Close button
		JPanel buttonPanel = new JPanel();
		buttonPanel.setMinimumSize(new Dimension(450, 30));
		buttonPanel.setBackground(Color.WHITE);

		// Close Button
		closeBtn = new JButton("Close");
		closeBtn.addActionListener(this);
		closeBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, 20));
		closeBtn.setMaximumSize(new Dimension(BUTTON_WIDTH, 20));
		buttonPanel.add(closeBtn);

		// Progress Bar for use on Export, Import and Active Template loads
		progressBar = new JProgressBar();
		progressBar.setPreferredSize(new Dimension(300, 25));
		progressBar.setStringPainted(true);
		// Hidden until showProgress is first called, and hidden again by showProgressDone.
		progressBar.setVisible(false);

		getContentPane().add(getActiveTemplatePanel(), BorderLayout.NORTH);
		getContentPane().add(mainTabPane, BorderLayout.CENTER);
		getContentPane().add(progressBar, BorderLayout.SOUTH);
	}

	/**
	 * Builds the strip holding the "Active Template:" label and the combo box. Both are stored in
	 * fields before initActiveTemplates fills the combo.
	 */
	private JPanel getActiveTemplatePanel() {
		JPanel activeTemplatePanel = new JPanel();

		activeTemplatePanel.setMinimumSize(new Dimension(450, 30));
		activeTemplatePanel.setBackground(Color.WHITE);

		activeTemplateLbl = new JLabel("Active Template:");
		activeTemplateLbl.setHorizontalAlignment(JLabel.RIGHT);
		activeTemplateLbl.setPreferredSize(new Dimension(120, 25));
		activeTemplateCBox = new JComboBox<TemplateItem>();
		activeTemplateCBox.setMinimumSize(new Dimension(190, 25));
		activeTemplateCBox.setPreferredSize(new Dimension(190, 25));

		activeTemplatePanel.add(activeTemplateLbl);
		activeTemplatePanel.add(activeTemplateCBox);

		return activeTemplatePanel;
	}

	/**
	 * Builds three tabs with the same layout. Each has a translation table on the left, add and
	 * remove buttons in the middle, and the accounting name list on the right. The table models
	 * start on the manager's current lists and are pointed at rebuilt lists by setTranslationData
	 * after each load.
	 */
	private JideTabbedPane getTranslationTabbedPane() {
		transTabPane = new JideTabbedPane();
		
		// Setup panel panel for Emp/Job/Task(PayType) translations
		JPanel empPnl = new JPanel(new GridBagLayout());
		JPanel jobPnl = new JPanel(new GridBagLayout());
		JPanel taskPnl = new JPanel(new GridBagLayout());
		empPnl.setBackground(TimeSuiteUtils.AT_WHITE);
		jobPnl.setBackground(TimeSuiteUtils.AT_WHITE);
		taskPnl.setBackground(TimeSuiteUtils.AT_WHITE);

		TimeExportTranslationsManager texTransManager = TimeExportTranslationsManager.getInstance();
		// entries for imported QB employee names
		employeeModel = new EmployeeTransTableModel(texTransManager.getEmpTransItemList());
		employeeTable = new SortableTable(employeeModel);
		employeeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		employeeScroller = new JScrollPane(employeeTable);
		employeeScroller.getViewport().setBackground(Color.WHITE);
		employeeScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		employeeScroller.setMinimumSize(new Dimension(370, 250));
		employeeScroller.setPreferredSize(new Dimension(370, 250));

		// entries for imported QB Job names
		jobModel = new JobTransTableModel(texTransManager.getJobTransItemList());
		jobTable = new SortableTable(jobModel);
		jobTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jobScroller = new JScrollPane(jobTable);
		jobScroller.getViewport().setBackground(Color.WHITE);
		jobScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		jobScroller.setMinimumSize(new Dimension(370, 250));
		jobScroller.setPreferredSize(new Dimension(370, 250));

		// entries for imported QB Task (pay type) names
		taskModel = new TaskTransTableModel(texTransManager.getTaskTransItemList());
		taskTable = new SortableTable(taskModel);
		taskTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		taskScroller = new JScrollPane(taskTable);
		taskScroller.getViewport().setBackground(Color.WHITE);
		taskScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		taskScroller.setMinimumSize(new Dimension(370, 250));
		taskScroller.setPreferredSize(new Dimension(370, 250));

		imageEmpLbl = new JLabel();
		imageEmpLbl.setPreferredSize(new Dimension(45, 45));
		imageEmpLbl.setIcon(IconResources.LINK_16);
		linkEmpLbl = new JLabel("Link the Corresponding Employees");
		linkEmpLbl.setMinimumSize(new Dimension(220, 25));
		linkEmpLbl.setPreferredSize(new Dimension(220, 25));
		empLbl = new JLabel("Accounting Employees:");
		empLbl.setMinimumSize(new Dimension(160, 25));
		empLbl.setPreferredSize(new Dimension(160, 25));

		empList = new JList();
		empScrollPane = new JScrollPane(empList);
		empScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		empScrollPane.setMinimumSize(new Dimension(270, 250));
		empScrollPane.setPreferredSize(new Dimension(270, 250));
		addEmpBtn = TimeSuiteUtils.createMedJButton(IconResources.ARROW_LEFT_16, "Add Employee", this);
		removeEmpBtn = TimeSuiteUtils.createMedJButton(IconResources.ARROW_RIGHT_16, "Remove Employee", this);

		imageJobLbl = new JLabel();
		imageJobLbl.setPreferredSize(new Dimension(45, 45));
		imageJobLbl.setIcon(IconResources.LINK_24);
		linkJobLbl = new JLabel("Link the Corresponding Locations");
		linkJobLbl.setMinimumSize(new Dimension(250, 25));
		linkJobLbl.setPreferredSize(new Dimension(250, 25));
		jobLbl = new JLabel("Accounting Locations:");
		jobLbl.setMinimumSize(new Dimension(160, 25));
		jobLbl.setPreferredSize(new Dimension(160, 25));

		jobList = new JList();
		jobScrollPane = new JScrollPane(jobList);
		jobScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		jobScrollPane.setMinimumSize(new Dimension(270, 250));
		jobScrollPane.setPreferredSize(new Dimension(270, 250));
		addJobBtn = TimeSuiteUtils.createMedJButton(IconResources.ARROW_LEFT_16, "Add Job", this);
		removeJobBtn = TimeSuiteUtils.createMedJButton(IconResources.ARROW_RIGHT_16, "Remove Job", this);

		imageTaskLbl = new JLabel();
		imageTaskLbl.setPreferredSize(new Dimension(45, 45));
		imageTaskLbl.setIcon(IconResources.LINK_24);
		linkTaskLbl = new JLabel("Link the Corresponding Tasks");
		linkTaskLbl.setMinimumSize(new Dimension(270, 25));
		linkTaskLbl.setPreferredSize(new Dimension(270, 25));
		taskLbl = new JLabel("Accounting Tasks:");
		taskLbl.setMinimumSize(new Dimension(170, 25));
		taskLbl.setPreferredSize(new Dimension(170, 25));
		
		taskList = new JList();
		taskScrollPane = new JScrollPane(taskList);
		taskScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		taskScrollPane.setMinimumSize(new Dimension(270, 250));
		taskScrollPane.setPreferredSize(new Dimension(270, 250));
	
		costCodeLbl = new JLabel("Default Task for Equipment");
		costCodeLbl.setMinimumSize(new Dimension(220, 25));
		costCodeLbl.setPreferredSize(new Dimension(220, 25));
		ccCBox.setEditable(false);
		ccCBox.setPreferredSize(new Dimension(250, 25));
		ccCBox.addActionListener(this);
		addTaskBtn = TimeSuiteUtils.createMedJButton(IconResources.ARROW_LEFT_16, "Add Task", this);
		removeTaskBtn = TimeSuiteUtils.createMedJButton(IconResources.ARROW_RIGHT_16, "Remove Task", this);


		// Grid rows 0, 10, 40 and 50 only set order, since GridBagLayout gives empty rows no size.
		empPnl.add(linkEmpLbl, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(
						2, 2, 2, 2), 0, 0));
		empPnl.add(employeeScroller, new GridBagConstraints(1, 10, 1, 1, 0.0,
				0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2), 0, 0));
		// The negative top insets, -200 and -166, pull the add and remove buttons up beside the
		// table instead of below it.
		empPnl.add(addEmpBtn, new GridBagConstraints(2, 40, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						-200, 2, 2, 2), 0, 0));
		empPnl.add(removeEmpBtn, new GridBagConstraints(2, 50, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						-166, 2, 2, 10), 0, 0));

		empPnl.add(empLbl, new GridBagConstraints(3, 0, 2, 1, 0.0, 0.0,
				GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(2,
						2, 2, 2), 0, 0));
		empPnl.add(empScrollPane, new GridBagConstraints(3, 10, 8, 6, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2,
						2, 2, 2), 0, 0));


		jobPnl.add(linkJobLbl, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(2,
						2, 2, 2), 0, 0));
		jobPnl.add(jobScroller, new GridBagConstraints(1, 10, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2), 0, 0));
		jobPnl.add(addJobBtn, new GridBagConstraints(2, 40, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						-200, 2, 2, 2), 0, 0));
		jobPnl.add(removeJobBtn, new GridBagConstraints(2, 50, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						-166, 2, 2, 10), 0, 0));

		jobPnl.add(jobLbl, new GridBagConstraints(3, 0, 2, 1, 0.0, 0.0,
				GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(2,
						2, 2, 2), 0, 0));
		jobPnl.add(jobScrollPane, new GridBagConstraints(3, 10, 8, 6, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(2,
						2, 2, 2), 0, 0));


		taskPnl.add(linkTaskLbl, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(2,
						2, 2, 2), 0, 0));
		taskPnl.add(taskScroller, new GridBagConstraints(1, 10, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2), 0, 0));
		taskPnl.add(addTaskBtn, new GridBagConstraints(2, 40, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(
						-200, 2, 2, 2), 0, 0));
		taskPnl.add(removeTaskBtn, new GridBagConstraints(2, 50, 1, 1, 0.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(-166, 2, 2, 10), 0, 0));

		taskPnl.add(taskLbl, new GridBagConstraints(3, 0, 2, 1, 0.0, 0.0,
				GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(2,
						2, 2, 2), 0, 0));
		taskPnl.add(taskScrollPane, new GridBagConstraints(3, 10, 8, 6, 0.0,
				0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(2, 2, 2, 2), 0, 0));

		transTabPane.addTab("Employee", null, empPnl, "Employee");
		transTabPane.addTab("Location", null, jobPnl, "Location");
		transTabPane.addTab("Task", null, taskPnl, "Task");

		return transTabPane;
	}

	/**
	 * Updates only the time table's model. The list is handed over by reference, so the model and
	 * timeSelectData share one list.
	 */
	private void setTableDataForAllTables(ArrayList timeSelectData) {

		timeSelectTableModel.setData(timeSelectData);
	}

	/**
	 * Called after each successful load to point all three translation tables and all three name
	 * lists at the data the manager built during that load.
	 */
	private void setTranslationData() {

		TimeExportTranslationsManager texTransManager =  TimeExportTranslationsManager.getInstance();
		employeeModel.setData(texTransManager.getEmpTransItemList());
		jobModel.setData(texTransManager.getJobTransItemList());
		taskModel.setData(texTransManager.getTaskTransItemList());
		empList.setListData(texTransManager.getAccountingEmpNames());
		jobList.setListData(texTransManager.getAccountingJobNames());
		taskList.setListData(texTransManager.getAccountingTaskNames());
	}

	/**
	 * Builds the Time tab: date pickers and Load in the top row, the filterable record table, the
	 * count label beside the totals, and the action buttons at the bottom.
	 */
	private JPanel getTimePanel() {

		JPanel timeSelectPnl = new JPanel(new GridBagLayout());
		timeSelectPnl.setBackground(Color.WHITE);

		// Date Selector Panel
		JPanel datePanel = new JPanel();
		datePanel.setPreferredSize(new Dimension(920, 30));
		datePanel.setMinimumSize(new Dimension(920, 30));
		datePanel.setBackground(Color.WHITE);

		Timestamp lcInTm = null;
		Timestamp lcOutTm = null;

		// Both pickers start on the current day, so the first load covers just today.
		lcInTm = new Timestamp(System.currentTimeMillis());
		lcOutTm = new Timestamp(System.currentTimeMillis());

		startDateLbl.setText("Start Date");
		startDateLbl.setPreferredSize(new Dimension(80, 25));
		startDateLbl.setHorizontalAlignment(JLabel.RIGHT);
		datePanel.add(startDateLbl);
		dateInPicker = new JXDatePicker(lcInTm);
		dateInPicker.setPreferredSize(new Dimension(150, 25));
		dateInPicker.setMinimumSize(new Dimension(150, 25));
		datePanel.add(dateInPicker);

		endDateLbl.setText("End Date");
		endDateLbl.setPreferredSize(new Dimension(80, 25));
		endDateLbl.setHorizontalAlignment(JLabel.RIGHT);
		datePanel.add(endDateLbl);
		dateOutPicker = new JXDatePicker(lcOutTm);
		dateOutPicker.setPreferredSize(new Dimension(150, 25));
		dateOutPicker.setMinimumSize(new Dimension(150, 25));
		datePanel.add(dateOutPicker);

		datePanel.add(Box.createHorizontalStrut(10));
		timeLoadBtn = new JButton(LOAD_BTN_TXT);
		timeLoadBtn.addActionListener(this);
		timeLoadBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, 25));
		timeLoadBtn.setMaximumSize(new Dimension(BUTTON_WIDTH, 25));
		timeLoadBtn.setIcon(IconResources.VIEW_16);
		datePanel.add(timeLoadBtn);

		timeSelectTableModel = new TimeSelectTableModel(new ArrayList<ExportRecordSelect>());
		timeSelectTable = new SortableTable(timeSelectTableModel);
		// Multiple-interval row selection lets the Select and Deselect buttons act on several
		// highlighted rows at once.
		timeSelectTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		timeSelectTable.setCellSelectionEnabled(false);
		timeSelectTable.setRowSelectionAllowed(true);

		// Add double-click listener toggle selection
		timeSelectTable.addMouseListener(new MouseListener() {

			@Override
			public void mouseClicked(MouseEvent e) {
				int row = -1;
				if (e.getClickCount() == 2
						&& e.getSource() == timeSelectTable) {
					
					int selRow = timeSelectTable.getSelectedRow();
					selRow = timeSelectTable.getActualRowAt(selRow);
					int rowIndx = TableModelWrapperUtils.getActualRowAt(timeTableHeader.getFilterableTableModel(), selRow, timeSelectTableModel);
					if(rowIndx >= 0) {
						ExportRecordSelect empSelect = timeSelectData.get(rowIndx);
						empSelect.setSelected(!empSelect.isSelected());
						setTableDataForAllTables(timeSelectData);
						calculateTimeTotals();
						updateRecordsCount();
					}
				}
			}

			@Override
			public void mouseReleased(MouseEvent e) {
			}

			@Override
			public void mousePressed(MouseEvent e) {
			}

			@Override
			public void mouseExited(MouseEvent e) {
			}

			@Override
			public void mouseEntered(MouseEvent e) {
			}
		});

		// Time Selection data table
		timeSelectScrllPn = new JScrollPane(timeSelectTable);
		timeSelectScrllPn.setBorder(BorderFactory.createEtchedBorder());
		timeSelectScrllPn.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		timeSelectScrllPn.setMinimumSize(new Dimension(TABLE_WIDTH, 250));
		timeSelectScrllPn.setPreferredSize(new Dimension(TABLE_WIDTH, 250));
		timeSelectScrllPn.getViewport().setBackground(Color.WHITE);

		// create the Table header and specify the supported header features
		timeTableHeader = new AutoFilterTableHeader(timeSelectTable);
		timeTableHeader.setAutoFilterEnabled(true);
		timeTableHeader.setShowFilterName(true);
		timeTableHeader.setShowFilterIcon(true);
		timeTableHeader.setShowSortArrow(true);
		timeTableHeader.setAllowMultipleValues(true);
		timeTableHeader.setShowFilterNameAsToolTip(true);
		timeSelectTable.setTableHeader(timeTableHeader);
		// Column 0 shows only the check icon, so it is kept narrow.
		timeSelectTable.getColumnModel().getColumn(0).setMaxWidth(25);

		// Panel for the time selection and export buttons
		JPanel buttonPanel = new JPanel();
		buttonPanel.setMinimumSize(new Dimension(550, 30));
		buttonPanel.setBackground(Color.WHITE);

		// Unflag Button
		timeUnflagBtn = new JButton("Unflag");
		timeUnflagBtn.addActionListener(this);
		timeUnflagBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, 25));
		timeUnflagBtn.setMaximumSize(new Dimension(BUTTON_WIDTH, 25));
		buttonPanel.add(timeUnflagBtn);

		// Select All
		timeSelectAllBtn = new JButton(SELALL_BTN_TXT);
		timeSelectAllBtn.addActionListener(this);
		timeSelectAllBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, 25));
		timeSelectAllBtn.setMaximumSize(new Dimension(BUTTON_WIDTH, 25));
		buttonPanel.add(timeSelectAllBtn);

		// Select
		timeSelectBtn = new JButton(SELECT_BTN_TXT);
		timeSelectBtn.addActionListener(this);
		timeSelectBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, 25));
		timeSelectBtn.setMaximumSize(new Dimension(BUTTON_WIDTH, 25));
		buttonPanel.add(timeSelectBtn);

		// Deselect
		timeDeselectBtn = new JButton(DESEL_BTN_TXT);
		timeDeselectBtn.addActionListener(this);
		timeDeselectBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, 25));
		timeDeselectBtn.setMaximumSize(new Dimension(BUTTON_WIDTH, 25));
		buttonPanel.add(timeDeselectBtn);

		// Export Button
		timeExportBtn = new JButton(EXPORT_BTN_TXT);
		timeExportBtn.addActionListener(this);
		timeExportBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, 25));
		timeExportBtn.setMaximumSize(new Dimension(BUTTON_WIDTH, 25));
		timeExportBtn.setIcon(IconResources.EXPORT_16);
		buttonPanel.add(timeExportBtn);

		// Grid rows 10, 100, 150 and 200 set vertical order only. countLabel and the totals panel
		// share row 150, in columns 0 and 1.
		timeSelectPnl.add(datePanel, new GridBagConstraints(0, 10, 4, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(15, 15, 0, 15), 0, 0));
		// Only the table takes extra space (weights 1.0 and fill BOTH), so it grows when the frame
		// is resized.
		timeSelectPnl.add(timeSelectScrllPn, new GridBagConstraints(0, 100, 4, 1,
				1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(2, 15, 0, 15), 0, 0));

		countLabel = new JLabel();
		countLabel.setHorizontalAlignment(JLabel.RIGHT);
		countLabel.setText("0 selected of 0");
		timeSelectPnl.add(countLabel, new GridBagConstraints(0, 150, 4, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2,
						15, 0, 15), 0, 0));

		timeSelectPnl.add(getTimeTotalsPanel(), new GridBagConstraints(1, 150, 4, 1,
				0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(2, 0, 0, 0), 0, 0));

		
		timeSelectPnl.add(buttonPanel, new GridBagConstraints(0, 200, 4, 1, 0.0,
				0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
				new Insets(2, 0, 0, 0), 0, 0));

		return timeSelectPnl;
	}

	/**
	 * Builds the label and read-only field pairs for Regular, OT 1, OT 2, Other and Total, each
	 * starting at "0".
	 */
	private JPanel getTimeTotalsPanel() {

		JPanel totalsPanel = new JPanel();
		totalsPanel.setMinimumSize(new Dimension(700, 30));
		totalsPanel.setBackground(Color.WHITE);
		// REG
		regTotTimeLbl = new JLabel("Regular:");
		regTotTimeLbl.setHorizontalAlignment(JLabel.RIGHT);
		regTotTimeLbl.setPreferredSize(new Dimension(50, 25));
		regTotTimeTxt = new JTextField("0");
		regTotTimeTxt.setPreferredSize(new Dimension(60, 25));
		regTotTimeTxt.setEditable(false);
		totalsPanel.add(regTotTimeLbl);
		totalsPanel.add(regTotTimeTxt);
		// OT-1
		ot1TotTimeLbl = new JLabel("OT 1:");
		ot1TotTimeLbl.setHorizontalAlignment(JLabel.RIGHT);
		ot1TotTimeLbl.setPreferredSize(new Dimension(50, 25));
		ot1TotTimeTxt = new JTextField("0");
		ot1TotTimeTxt.setPreferredSize(new Dimension(60, 25));
		ot1TotTimeTxt.setEditable(false);
		totalsPanel.add(ot1TotTimeLbl);
		totalsPanel.add(ot1TotTimeTxt);

		// OT-2
		ot2TotTimeLbl = new JLabel("OT 2:");
		ot2TotTimeLbl.setHorizontalAlignment(JLabel.RIGHT);
		ot2TotTimeLbl.setPreferredSize(new Dimension(50, 25));
		ot2TotTimeTxt = new JTextField("0");
		ot2TotTimeTxt.setPreferredSize(new Dimension(60, 25));
		ot2TotTimeTxt.setEditable(false);
		totalsPanel.add(ot2TotTimeLbl);
		totalsPanel.add(ot2TotTimeTxt);

		// Other
		othTotTimeLbl = new JLabel("Other:");
		othTotTimeLbl.setHorizontalAlignment(JLabel.RIGHT);
		othTotTimeLbl.setPreferredSize(new Dimension(50, 25));
		othTotTimeTxt = new JTextField("0");
		othTotTimeTxt.setPreferredSize(new Dimension(60, 25));
		othTotTimeTxt.setEditable(false);
		totalsPanel.add(othTotTimeLbl);
		totalsPanel.add(othTotTimeTxt);
		// Total
		allTotTimeLbl = new JLabel("Total:");
		allTotTimeLbl.setHorizontalAlignment(JLabel.RIGHT);
		allTotTimeLbl.setPreferredSize(new Dimension(50, 25));
		allTotTimeTxt = new JTextField("0");
		allTotTimeTxt.setPreferredSize(new Dimension(65, 25));
		allTotTimeTxt.setEditable(false);
		totalsPanel.add(allTotTimeLbl);
		totalsPanel.add(allTotTimeTxt);

		return totalsPanel;
	}

	@Override
	public void showProgressDone() {
		// Hides the bar only when neither worker is still running. A worker's own done() sees
		// itself as finished, so the last worker to end hides the bar.
		if ((this.initManager == null || this.initManager.isDone())
				&& (this.loadTimeData == null || this.loadTimeData.isDone())
				) {
			this.progressBar.setIndeterminate(false);
			this.progressBar.setVisible(false);
		}
	
	}

	@Override
	public void showProgress(String message) {
		// Indeterminate mode, used by both workers since neither reports a count.
		this.progressBar.setVisible(true);
		this.progressBar.setIndeterminate(true);
		this.progressBar.setString(message);
	}

	@Override
	public void showProgress(String message, int min, int max) {
		this.progressBar.setVisible(true);
		this.progressBar.setIndeterminate(false);
		this.progressBar.setMinimum(min);
		this.progressBar.setMaximum(max);
		showProgress(message, min);
	}

	@Override
	public void showProgress(String message, int value) {
		this.progressBar.setVisible(true);
		this.progressBar.setValue(value);
		this.progressBar.setString(message);
	}

	/**
	 * Read-only model of ExportRecordSelect rows. Each column value is taken from the wrapped
	 * record according to its type, QBRecord or Sage100Record, and any other type gives "". The
	 * context methods return null, leaving cell class, converter and editor to the table's
	 * defaults.
	 */
	private class TimeSelectTableModel extends AbstractTableModel implements ContextSensitiveTableModel {

		private ArrayList<ExportRecordSelect> listData;

		public static final int SELECTED_COL = 0;
		public static final int NAME_COL = 1;
		public static final int START_COL = 2;
		public static final int DURATION_COL = 3;
		public static final int PAYTYPE_COL = 4;
		public static final int JOB_COL = 5;
		public static final int TASK_COL = 6;
		public static final int DEPT_COL = 7;
		public static final int DIV_COL = 8;

		/**
		 * The job and task headers are read from CustomLabelManager once, when this model is
		 * created.
		 */
		String[] columns = { "", "Name", "IN", "Duration", "Pay Type", CustomLabelManager.getLocationLabel(), CustomLabelManager.getTaskLabel(), 
				"Department", "Division"};

		/**
		 * Sort state kept for the table. sortByColumn and sortData update it, and compare reads
		 * the type and direction.
		 */
		private boolean sortAscending = true;
		private int sortColIndx = 1;
		private boolean asc;
		private int dataType;

		public TimeSelectTableModel(ArrayList<ExportRecordSelect> data) {
			listData = data;
		}

		public int getColumnCount() {
			return columns.length;
		}

		public String getColumnName(int colIndx) {
			return columns[colIndx];
		}

		public int getRowCount() {
			return listData.size();
		}

		public boolean isCellEditable(int rowIndx, int colIndx) {
			return false;
		}

		/**
		 * Column 0 reports ImageIcon so the check icon renders. Other columns report the class of
		 * row 0's value, falling back to ImageIcon when the table is empty or that value is null.
		 */
		public Class getColumnClass(int colIndx) {
			if (colIndx == 0)
				return ImageIcon.class;
			if (getRowCount() > 0 && getValueAt(0, colIndx) != null)
				return getValueAt(0, colIndx).getClass();
			else
				return ImageIcon.class;
		}

		/**
		 * Unselected rows show "" in column 0, and a column index outside the switch also returns
		 * "".
		 */
		public Object getValueAt(int rowIndx, int colIndx) {
			
			Object retObj = "";
			ExportRecordSelect selRec = (ExportRecordSelect)getData().get(rowIndx);
			switch (colIndx) {
			case SELECTED_COL:
				if (selRec.isSelected())
					retObj = IconResources.CHECK_16;
				else
					retObj = "";
				break;
			case NAME_COL:
				retObj = getName(selRec);
				break;
			case START_COL:
				retObj = getStart(selRec);
				break;
			case DURATION_COL:
				retObj = getDuration(selRec);
				break;
			case PAYTYPE_COL:
				retObj = getPayType(selRec);
				break;
			case JOB_COL:
				retObj = getJob(selRec);
				break;
			case TASK_COL:
				retObj = getTask(selRec);
				break;
			case DEPT_COL:
				retObj = getDepartment(selRec);
				break;
			case DIV_COL:
				retObj = getDivision(selRec);
				break;
			}
			return retObj;
		}
		
		public String getName(ExportRecordSelect record) {
			if (record.getAbttRec() instanceof QBRecord) {
				QBRecord timeRec =(QBRecord)record.getAbttRec();
				return timeRec.getEmployeeName();
			} else if (record.getAbttRec() instanceof Sage100Record) {
				Sage100Record timeRec = (Sage100Record)record.getAbttRec();
				return timeRec.getEmployeeName();
			}
			return "";
		}

		public String getStart(ExportRecordSelect record) {
			if (record.getAbttRec() instanceof QBRecord) {
				QBRecord timeRec = (QBRecord)record.getAbttRec();
				return timeRec.getStartDate();
			} else if (record.getAbttRec() instanceof Sage100Record) {
				Sage100Record timeRec = (Sage100Record)record.getAbttRec();
				return timeRec.getStartDate();
			}
			return "";
		}
		
		public String getDuration(ExportRecordSelect record) {
			if (record.getAbttRec() instanceof QBRecord) {
				QBRecord timeRec = (QBRecord)record.getAbttRec();
				return timeRec.getDisplayDuration();
			} else if (record.getAbttRec() instanceof Sage100Record) {
				Sage100Record timeRec = (Sage100Record)record.getAbttRec();
				return timeRec.getDisplayDuration();
			}
			return "";
		}
		
		/**
		 * QBRecord rows show the QBPayCodeManager description of their pay type. Sage100Record
		 * rows show the payroll item string, so per diem clones show the PERDIEM item.
		 */
		public String getPayType(ExportRecordSelect record) {
			if (record.getAbttRec() instanceof QBRecord) {
				QBRecord timeRec = (QBRecord)record.getAbttRec();
				return QBPayCodeManager.getPayPayTypeDescription(timeRec.getPayType());
			} else if (record.getAbttRec() instanceof Sage100Record) {
				Sage100Record timeRec = (Sage100Record)record.getAbttRec();
				return timeRec.getPayrollItem();
			}
			return "";
		}
		
		public String getJob(ExportRecordSelect record) {
			if (record.getAbttRec() instanceof QBRecord) {
				QBRecord timeRec = (QBRecord)record.getAbttRec();
				return timeRec.getJobName();
			} else if (record.getAbttRec() instanceof Sage100Record) {
				Sage100Record timeRec = (Sage100Record)record.getAbttRec();
				return timeRec.getJobName();
			}
			return "";
		}

		public String getTask(ExportRecordSelect record) {
			if (record.getAbttRec() instanceof QBRecord) {
				QBRecord timeRec = (QBRecord)record.getAbttRec();
				return timeRec.getTaskName();
			} else if (record.getAbttRec() instanceof Sage100Record) { 
				Sage100Record timeRec = (Sage100Record)record.getAbttRec();
				return timeRec.getTaskName();
			}
			return "";
		}
		
		/**
		 * For Sage100Record the department is read from getDepartmentRef, not a department name
		 * field.
		 */
		public String getDepartment(ExportRecordSelect record) {
			if (record.getAbttRec() instanceof QBRecord) {
				QBRecord timeRec = (QBRecord)record.getAbttRec();
				return timeRec.getDepartment();
			} else if (record.getAbttRec() instanceof Sage100Record) {
				Sage100Record timeRec = (Sage100Record)record.getAbttRec();
				return timeRec.getDepartmentRef();
			}
			return "";
		}
		
		public String getDivision(ExportRecordSelect record) {
			if (record.getAbttRec() instanceof QBRecord) {
				QBRecord timeRec = (QBRecord)record.getAbttRec();
				return timeRec.getDivision();
			} else if (record.getAbttRec() instanceof Sage100Record) {
				Sage100Record timeRec = (Sage100Record)record.getAbttRec();
				return timeRec.getDivision();
			}
			return "";
		}
		
		/**
		 * Left empty because isCellEditable returns false for every cell; selection changes go
		 * through the records themselves.
		 */
		public void setValueAt(Object obj, int rowIndx, int colIndx) {
		}

		public ArrayList<ExportRecordSelect> getData() {
			return listData;
		}

		/**
		 * Keeps the caller's list by reference and fires a full data change, so the sort and
		 * filter layers above rebuild their row maps.
		 */
		public void setData(ArrayList<ExportRecordSelect> newData) {
			listData = newData;
			fireTableDataChanged();
		}

		// Sorting state
		public boolean getAscending() {
			return sortAscending;
		}

		public void setAscending(boolean ascending) {
			sortAscending = ascending;
		}

		public int getSortingColumn() {
			return sortColIndx;
		}

		public boolean isSortable(int colIndx) {
			return true;
		}

		public boolean isAsc() {
			return asc;
		}

		public void setAsc(boolean isAsc) {
			asc = isAsc;
		}

		public int getType() {
			return dataType;
		}

		public void setType(int type) {
			dataType = type;
		}

		/**
		 * Records the column and, for the name through task columns, the type and direction that
		 * compare uses. It does not reorder listData itself. The selected, department and division
		 * columns update only sortColIndx. With an empty list nothing changes and no event fires.
		 */
		public void sortByColumn(int colIndx, boolean ascending) {
			if (listData.size() > 0) {
				sortColIndx = colIndx;
				switch (colIndx) {
				case NAME_COL:
					sortData(NAME_COL, ascending);
					break;
				case START_COL:
					sortData(START_COL, ascending);
					break;
				case DURATION_COL:
					sortData(DURATION_COL, ascending);
					break;
				case PAYTYPE_COL:
					sortData(PAYTYPE_COL, ascending); 
					break;
				case JOB_COL:
					sortData(JOB_COL, ascending);
					break;
				case TASK_COL:
					sortData(TASK_COL, ascending);
					break;
				}
				fireTableDataChanged();
			}
		}

		private void sortData(int sortType, boolean ascending) {
			setType(sortType);
			setAsc(ascending);
		}

		// Compares two entries by the current sort type and direction
		public int compare(Object obj1, Object obj2) {

			int ordValue = 0;
			switch (getType()) {
			case NAME_COL:
				String name1 = getName((ExportRecordSelect)obj1);
				String name2 = getName((ExportRecordSelect)obj2);
				if (isAsc())
					ordValue = name1.compareTo(name2);
				else
					ordValue = -name1.compareTo(name2);
				break;
			case START_COL:
				String start1 = getStart((ExportRecordSelect)obj1);
				String start2 = getStart((ExportRecordSelect)obj2);
				if (isAsc())
					ordValue = start1.compareTo(start2);
				else
					ordValue = -start1.compareTo(start2);
				break;
			case DURATION_COL:
				String duration1 = getDuration((ExportRecordSelect)obj1);
				String duration2 = getDuration((ExportRecordSelect)obj2);
				if (isAsc())
					ordValue = duration1.compareTo(duration2);
				else
					ordValue = -duration1.compareTo(duration2);
				break;
			case PAYTYPE_COL:
				String payType1 = getPayType((ExportRecordSelect)obj1);
				String payType2 = getPayType((ExportRecordSelect)obj2);
				if (isAsc())
					ordValue = payType1.compareTo(payType2);
				else
					ordValue = -payType1.compareTo(payType2);
				break;
			case JOB_COL:
				String job1 = getJob((ExportRecordSelect)obj1);
				String job2 = getJob((ExportRecordSelect)obj2);
				if (isAsc())
					ordValue = job1.compareTo(job2);
				else
					ordValue = -job1.compareTo(job2);
				break;
			case TASK_COL:
				String task1 = getTask((ExportRecordSelect)obj1);
				String task2 = getTask((ExportRecordSelect)obj2);
				if (isAsc())
					ordValue = task1.compareTo(task2);
				else
					ordValue = -task1.compareTo(task2);
				break;
			}
			return ordValue;
		}

		/**
		 * Null here and in the two methods below leaves class, converter and editor choice to the
		 * table for every cell.
		 */
		public Class<?> getCellClassAt(int rowIndx, int colIndx) {
			return null;
		}

		public ConverterContext getConverterContextAt(int rowIndx, int colIndx) {
			return null;
		}

		public EditorContext getEditorContextAt(int rowIndx, int colIndx) {
			return null;
		}
	}

	/**
	 * Combo box entry wrapping a template file. Its name is copied from the file name at
	 * construction, and toString returns it, so the combo and the loading message show the file
	 * name.
	 */
	private class TemplateItem {
		private File templateFile = null;
		private String templateName = "";

		TemplateItem(File templateFile) {
			this.templateFile = templateFile;
			this.templateName = templateFile.getName();
		}

		public File getFile() {
			return templateFile;
		}

		/**
		 * Replaces only the file. The name used for display and for the reload check keeps its
		 * earlier value.
		 */
		public void setTemplateFile(File templateFile) {
			this.templateFile = templateFile;
		}

		public String getName() {
			return this.templateName;
		}

		public void setTemplateName(String templateName) {
			this.templateName = templateName;
		}

		public String toString() {
			return this.templateName;
		}
	}
} // QBExportDataUI class
