/*
 * Lets the user pick an import template and then, for each record type (employees, locations,
 * tasks and assets), load candidate records into filterable, sortable tables and mark the ones to
 * sync. Choosing a template runs a background worker that connects, rebuilds the tabs for the
 * types the template enables, and then loads the visible tab on demand. Each tab has its own
 * SwingWorker loader, and the loaded list is shared between a field and that tab's table model.
 * Marking a location, task or asset also marks its parents, and unmarking it also unmarks its
 * children, matched by external id. Sync passes the shared list to importData, which sends on a
 * worker, shows a progress dialog, and then refreshes cached data and reloads the tab.
 */
package com.galleto.xpressmax.ui;

import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.DataManager;
import com.galleto.interfaces.file.datamanager.EmployeeDataManager;
import com.galleto.interfaces.file.datamanager.LocationDataManager;
import com.galleto.interfaces.file.datamanager.TaskDataManager;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.quickbooks.datamanagers.QBConnectionManager;
import com.galleto.timesuite.entity.Asset;
import com.galleto.timesuite.entity.GenericData;
import com.galleto.timesuite.entity.LiveAsset;
import com.galleto.timesuite.entity.LiveLocationTask;
import com.galleto.timesuite.icons.IconResources;
import com.galleto.timesuite.utils.TimeSuiteUtils;
import com.galleto.xpressmax.client.WebApi;
import com.galleto.xpressmax.datamanagers.CustomLabelManager;
import com.galleto.xpressmax.datamanagers.ImportManager;
import com.galleto.xpressmax.prefs.XPressPrefs;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.QuickTableFilterField;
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
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;

/**
 * Passes itself to the ImportManager constructor and implements IProgress, whose showProgress and
 * showProgressDone methods drive the bar at the bottom of the frame. Every button and the template
 * combo report to the single actionPerformed below.
 */
public class QBImportDataUI extends ATInternalFrame implements ActionListener, IProgress {

	/**
	 * Preferred and maximum width of every button and Force Update checkbox; each is 20 pixels
	 * high.
	 */
	private static final int BUTTON_WIDTH = 100;
	/**
	 * Preferred width of each tab's filter field and table scroll pane, and so the main width that
	 * pack() arrives at.
	 */
	private static final int TABLE_WIDTH = 750;

	/**
	 * Created once in the constructor and kept for the frame's lifetime; template loading, record
	 * loading, the duplicate check and every sync all go through this one instance.
	 */
	ImportManager importManager = null;

	private JideTabbedPane mainTabPane;

	/**
	 * Captions shared by the button rows of all four tabs.
	 */
	private static final String LOAD_BTN_TXT = "Refresh";
	private static final String PROCESS_BTN_TXT = "Sync";
	private static final String SELALL_BTN_TXT = "Select All";
	private static final String SELECT_BTN_TXT = "Select";
	private static final String DESEL_BTN_TXT = "Deselect";
	
	private JLabel activeTemplateLbl;
	/**
	 * Holds TemplateItem objects, so the text shown for each entry is the template file name from
	 * TemplateItem.toString.
	 */
	private JComboBox<TemplateItem> activeTemplateCBox;
	/**
	 * The template last applied. handleActiveTemplate compares names ignoring case, so choosing
	 * the same template again does nothing. Null until the first selection.
	 */
	private TemplateItem activeTemplate = null;

	/**
	 * True from the start of a template switch until that worker's done(). While it is set, the
	 * four load handlers and buildTabPane return at once. In the shown code it is only read and
	 * written on the event thread.
	 */
	private boolean loadingTemplate = false;
	
	/**
	 * One loader per record type. Keeping it lets a second Refresh be ignored while a load is
	 * running, and lets showProgressDone wait for every started load. Each stays null until its
	 * tab is first loaded.
	 */
	private SwingWorker<ArrayList<ImportRecordSelect<Employee, Employee>>, Void> loadEmpData;
	private SwingWorker<ArrayList<ImportRecordSelect<Location, Location>>, Void> loadLocData;
	private SwingWorker<ArrayList<ImportRecordSelect<GenericData, LiveLocationTask>>, Void> loadTaskData;
	private SwingWorker<ArrayList<ImportRecordSelect<Asset, LiveAsset>>, Void> loadAssetData;

	//employees
	JPanel employeePanel;
	/**
	 * List behind the employee table. Each load assigns it and passes the same list to the table
	 * model, so model row indexes are indexes into this list. A flag flipped here shows once
	 * setData fires a refresh. Replaced by an empty list on a template switch.
	 */
	ArrayList<ImportRecordSelect<Employee, Employee>> empSelectData = null;
	private QuickTableFilterField empFilterField;
	private JScrollPane employeeSelectScrllPn;
	private SortableTable employeeSelectTable;
	private RecordSelectTableModel<Employee, Employee> employeeSelectTableModel;
	private JButton empLoadBtn;
	private JButton empSelectAllBtn;
	private JButton empSelectBtn;
	private JButton empDeselectBtn;
	private JButton empProcessBtn;

	/**
	 * Read when Sync is pressed and passed to the send as forceUpdate; importDone unticks it after
	 * every sync.
	 */
	private JCheckBox empForceUpdateChk;

	//locations
	JPanel locationPanel;
	/**
	 * List behind the location table, in the same role as empSelectData; the parent and child
	 * cascades also search this list.
	 */
	ArrayList<ImportRecordSelect<Location, Location>> locSelectData = null;
	private QuickTableFilterField locFilterField;
	private JScrollPane locationSelectScrllPn;
	private SortableTable locationSelectTable;
	private RecordSelectTableModel<Location, Location> locationSelectTableModel;
	private JButton locLoadBtn;
	private JButton locSelectAllBtn;
	private JButton locSelectBtn;
	private JButton locDeselectBtn;
	private JButton locProcessBtn;

	private JCheckBox locForceUpdateChk;

	//tasks
	JPanel taskPanel;
	/**
	 * List behind the task table; the task cascades search this list by live external ids.
	 */
	ArrayList<ImportRecordSelect<GenericData, LiveLocationTask>> taskSelectData = null;
	private QuickTableFilterField taskFilterField;
	private JScrollPane taskSelectScrllPn;
	private SortableTable taskSelectTable;
	private RecordSelectTableModel<GenericData, LiveLocationTask> taskSelectTableModel;
	private JButton taskLoadBtn;
	private JButton taskSelectAllBtn;
	private JButton taskSelectBtn;
	private JButton taskDeselectBtn;
	private JButton taskProcessBtn;

	private JCheckBox taskForceUpdateChk;

	//assets
	JPanel assetPanel;
	/**
	 * List behind the asset table; the asset cascades search this list by live external ids.
	 */
	ArrayList<ImportRecordSelect<Asset, LiveAsset>> assetSelectData = null;
	private QuickTableFilterField assetFilterField;
	private JScrollPane assetSelectScrllPn;
	private SortableTable assetSelectTable;
	private RecordSelectTableModel<Asset, LiveAsset> assetSelectTableModel;
	private JButton assetLoadBtn;
	private JButton assetSelectAllBtn;
	private JButton assetSelectBtn;
	private JButton assetDeselectBtn;
	private JButton assetProcessBtn;

	private JCheckBox assetForceUpdateChk;

	private JButton closeBtn;
	private JProgressBar progressBar;
	
	/**
	 * Written by the template worker on its background thread and read in done() on the event
	 * thread, hence volatile. A non-null value is shown as the error and stops the current tab
	 * from loading.
	 */
	private volatile String connectionMessage = null;

	/**
	 * The order matters here. initGUI creates the combo box and tables that initActiveTemplates
	 * fills, and initActiveTemplates ends by selecting a template, which starts the first
	 * background connect. If the connection indicator reports the remote side as down, the shared
	 * WebApi instance is reset.
	 */
	public QBImportDataUI(MDIDesktopPane desktopPane, String title) {
		super(title, desktopPane);
		setFrameIcon(IconResources.IMPORT_16);
		importManager = new ImportManager(this);
		importManager.resetDataManagers();
		initGUI();
		initActiveTemplates();
		if (!ConnectionIndicatorManager.getInstance().getWorkMaxConnectionStatus()) {
			// Try to re-connect online.
			WebApi.getInstance().resetInstance();
			System.out.println("WorkMax connection failed, attempting to reconnect");
		}
		
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// setSize and setLocation give a first placement, then pack() resizes to the content's
		// preferred size. The offset uses 800: on a 1920x1080 screen the corner goes to (560,
		// 140).
		setSize(600, 600);
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(((screenDim.width - 800) / 2), ((screenDim.height - 800) / 2));
		pack();
		setVisible(true);
	}

	/**
	 * Routes each event by comparing its source by identity. Select All only highlights table
	 * rows; Select and Deselect then set or clear the sync flag on the highlighted rows. Of these
	 * handlers, only importEmployees declares IOException, and that is shown in an exception
	 * dialog.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			if (e.getSource() == closeBtn) {
				this.dispose();
			} else if (e.getSource() == activeTemplateCBox) {
				handleActiveTemplate();
			} else if (e.getSource() == empLoadBtn) {
				empLoadHandler();
			} else if (e.getSource() == locLoadBtn) {
				locLoadHandler();
			} else if (e.getSource() == taskLoadBtn) {
				taskLoadHandler();
			} else if (e.getSource() == assetLoadBtn) {
				assetLoadHandler();
			} else if (e.getSource() == empProcessBtn) {
				importEmployees();
			} else if (e.getSource() == locProcessBtn) {
				importLocations();
			} else if (e.getSource() == taskProcessBtn) {
				importTasks();
			} else if (e.getSource() == assetProcessBtn) {
				importAssets();
			} else if (e.getSource() == empSelectAllBtn) {
				employeeSelectTable.selectAll();
			} else if (e.getSource() == empSelectBtn) {
				handleEmpMultiRowSelect(true);
			} else if (e.getSource() == empDeselectBtn) {
				handleEmpMultiRowSelect(false);
			} else if (e.getSource() == locSelectAllBtn) {
				locationSelectTable.selectAll();
			} else if (e.getSource() == locSelectBtn) {
				handleLocMultiRowSelect(true);
			} else if (e.getSource() == locDeselectBtn) {
				handleLocMultiRowSelect(false);
			} else if (e.getSource() == taskSelectAllBtn) {
				taskSelectTable.selectAll();
			} else if (e.getSource() == taskSelectBtn) {
				handleTaskMultiRowSelect(true);
			} else if (e.getSource() == taskDeselectBtn) {
				handleTaskMultiRowSelect(false);
			} else if (e.getSource() == assetSelectAllBtn) {
				assetSelectTable.selectAll();
			} else if (e.getSource() == assetSelectBtn) {
				handleAssetMultiRowSelect(true);
			} else if (e.getSource() == assetDeselectBtn) {
				handleAssetMultiRowSelect(false);
			}
		} catch (IOException ioe) {
			Utils.showExceptionDialog(ioe.getMessage(), ioe);
		}
	}

	/**
	 * Only employees get a pre-flight duplicate PIN check over the whole list; if it returns
	 * false, nothing is sent. forceUpdate is read once here, so changing the checkbox during the
	 * send has no effect on it.
	 */
	private void importEmployees() throws IOException {
		final boolean forceUpdate = empForceUpdateChk.isSelected();
		if (importManager.preFlightEmpDuplicatePinCheck(empSelectData, false, forceUpdate)) {
			importData(new ImportProcess<Employee, Employee>() {
				@Override
				public void startImport() throws IOException {
					QBImportDataUI.this.empEnableButtons(false);
					importManager.sendSelectedImportRecordEmployees(empSelectData, forceUpdate);
				}

				// Runs on the event thread after the send, whether it worked or failed. It
				// collects keys from both sides of every marked row and asks EmployeeDataManager
				// to load them by ID and by external id. Example: a row whose live record has a
				// blank id and external id E7, and whose other record has id 42, adds 42 to ids
				// and E7 to externalIds.
				@Override
				public void importDone() throws IOException {
					HashSet<String> ids = new HashSet<>();
					HashSet<String> externalIds = new HashSet<>();
					for (ImportRecordSelect<Employee, Employee> importRecordSelect : empSelectData) {
						if (importRecordSelect.isSelected()) {
							Employee accountingEmployee = importRecordSelect.getLiveRec();
							if (accountingEmployee != null) {
								// Blank or whitespace-only ids count as missing, so the record
								// falls back to its external id; a record with neither adds no
								// key.
								if (accountingEmployee.getId() != null && !accountingEmployee.getId().trim().isEmpty())  {
									ids.add(accountingEmployee.getId());
								} else if (accountingEmployee.getExternalId() != null && !accountingEmployee.getExternalId().trim().isEmpty()) {
									externalIds.add(accountingEmployee.getExternalId());
								}
							}
							Employee wmEmployee = importRecordSelect.getAbttRec();
							if (wmEmployee != null) {
								if (wmEmployee.getId() != null && !wmEmployee.getId().trim().isEmpty())  {
									ids.add(wmEmployee.getId());
								} else if (wmEmployee.getExternalId() != null && !wmEmployee.getExternalId().trim().isEmpty()) {
									externalIds.add(wmEmployee.getExternalId());
								}
							}
						}
					}
					// Each key type is requested only when it has values, so a set with nothing
					// usable makes no call.
					if (ids.size() > 0) {
						EmployeeDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.ID, ids, true);
					}
					if (externalIds.size() > 0) {
						EmployeeDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.EXTERNAL_ID, externalIds, true);
					}
					// Force Update is a one-shot option: it is cleared after every sync, and then
					// the tab reloads so the table shows the new state.
					QBImportDataUI.this.empForceUpdateChk.setSelected(false);
					empLoadHandler();
				}

				// importData reads this before starting, to count marked rows.
				@Override
				public ArrayList<ImportRecordSelect<Employee, Employee>> getImportRecords() {
					return empSelectData;
				}
			});
		}
	}

	/**
	 * Same flow as employees but with no duplicate check: disable the tab's buttons and send on a
	 * worker, then reload the affected locations by id and external id and refresh the tab.
	 */
	private void importLocations() {
		final boolean forceUpdate = locForceUpdateChk.isSelected();
		importData(new ImportProcess<Location, Location>() {
			@Override
			public void startImport() throws IOException {
				QBImportDataUI.this.locEnableButtons(false);
				importManager.sendSelectedImportRecordLocations(locSelectData, forceUpdate);
			}

			@Override
			public void importDone() throws IOException {
				HashSet<String> ids = new HashSet<>();
				HashSet<String> externalIds = new HashSet<>();
				for (ImportRecordSelect<Location, Location> importRecordSelect : locSelectData) {
					if (importRecordSelect.isSelected()) {
						// A record may have only one side, so each side is null-checked and
						// contributes at most one key.
						Location accountingLocation = importRecordSelect.getLiveRec();
						if (accountingLocation != null) {
							if (accountingLocation.getId() != null && !accountingLocation.getId().trim().isEmpty())  {
								ids.add(accountingLocation.getId());
							} else if (accountingLocation.getExternalId() != null && !accountingLocation.getExternalId().trim().isEmpty()) {
								externalIds.add(accountingLocation.getExternalId());
							}
						}
						Location wmLocation = importRecordSelect.getAbttRec();
						if (wmLocation != null) {
							if (wmLocation.getId() != null && !wmLocation.getId().trim().isEmpty())  {
								ids.add(wmLocation.getId());
							} else if (wmLocation.getExternalId() != null && !wmLocation.getExternalId().trim().isEmpty()) {
								externalIds.add(wmLocation.getExternalId());
							}
						}
					}
				}
				if (ids.size() > 0) {
					LocationDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.ID, ids, true);
				}
				if (externalIds.size() > 0) {
					LocationDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.EXTERNAL_ID, externalIds, true);
				}
				// Cleared before the reload so the next sync starts without Force Update unless
				// the user ticks it again.
				QBImportDataUI.this.locForceUpdateChk.setSelected(false);
				locLoadHandler();
			}

			@Override
			public ArrayList<ImportRecordSelect<Location, Location>> getImportRecords() {
				return locSelectData;
			}
		});
	}

	/**
	 * Tasks key their two sides differently. The live task gives only its external id. The other
	 * record gives its UuId when that is not blank, and otherwise its external id. Both sets then
	 * go to TaskDataManager.
	 */
	private void importTasks() {
		final boolean forceUpdate = taskForceUpdateChk.isSelected();
		importData(new ImportProcess<GenericData, LiveLocationTask>() {
			@Override
			public void startImport() throws IOException {
				QBImportDataUI.this.taskEnableButtons(false);
				importManager.sendSelectedImportRecordTasks(taskSelectData, forceUpdate);
			}

			@Override
			public void importDone() throws IOException {
				HashSet<String> ids = new HashSet<>();
				HashSet<String> externalIds = new HashSet<>();
				for (ImportRecordSelect<GenericData, LiveLocationTask> importRecordSelect : taskSelectData) {
					if (importRecordSelect.isSelected()) {
						LiveLocationTask accountingTask = importRecordSelect.getLiveRec();
						// A live task with a blank external id adds nothing; no other field of it
						// is used.
						if (accountingTask != null && accountingTask.getExternalId() != null && !accountingTask.getExternalId().trim().isEmpty()) {
							externalIds.add(accountingTask.getExternalId());
						}
						GenericData wmTask = importRecordSelect.getAbttRec();
						if (wmTask != null) {
							// The UuId is requested under DataManager.ByField.ID.
							if (wmTask.getUuId() != null && !wmTask.getUuId().trim().isEmpty())  {
								ids.add(wmTask.getUuId());
							} else if (wmTask.getExternalId() != null && !wmTask.getExternalId().trim().isEmpty()) {
								externalIds.add(wmTask.getExternalId());
							}
						}
					}
				}
				if (ids.size() > 0) {
					TaskDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.ID, ids, true);
				}
				if (externalIds.size() > 0) {
					TaskDataManager.getInstance().loadDataByFieldValues(DataManager.ByField.EXTERNAL_ID, externalIds, true);
				}
				QBImportDataUI.this.taskForceUpdateChk.setSelected(false);
				taskLoadHandler();
			}

			@Override
			public ArrayList<ImportRecordSelect<GenericData, LiveLocationTask>> getImportRecords() {
				return taskSelectData;
			}
		});
	}

	/**
	 * Assets refresh no data manager after the send; importDone only clears Force Update and
	 * reloads the asset tab.
	 */
	private void importAssets() {
		final boolean forceUpdate = assetForceUpdateChk.isSelected();
		importData(new ImportProcess<Asset, LiveAsset>() {
			@Override
			public void startImport() throws IOException {
				QBImportDataUI.this.assetEnableButtons(false);
				importManager.sendSelectedImportRecordAssets(assetSelectData, forceUpdate);
			}

			@Override
			public void importDone() {
				QBImportDataUI.this.assetForceUpdateChk.setSelected(false);
				assetLoadHandler();
			}

			@Override
			public ArrayList<ImportRecordSelect<Asset, LiveAsset>> getImportRecords() {
				return assetSelectData;
			}
		});
	}

	/**
	 * Counts the rows whose sync flag is set; a null list counts as 0. Raw types let one method
	 * take the lists of all four record types.
	 */
	private int countSelectedRecords(ArrayList<ImportRecordSelect> importRecords) {
		int count = 0;
		if (importRecords != null) {
			for (ImportRecordSelect importRecord : importRecords) {
				if (importRecord.isSelected()) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Does nothing unless at least one row is marked. Otherwise it starts a worker that runs
	 * startImport, then shows the progress dialog. execute comes before setVisible, so the send is
	 * already running when the dialog appears.
	 */
	private void importData(final ImportProcess importProcess) {
		if (countSelectedRecords(importProcess.getImportRecords()) > 0) {
			final ImportProgressDialog importProgressDialog = new ImportProgressDialog(this);
			SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
				@Override
				protected Void doInBackground() throws Exception {
					// The exception is printed and rethrown so that get() in done() receives it
					// wrapped in an ExecutionException.
					try {
						importProcess.startImport();
					} catch (Exception e) {
						e.printStackTrace();
						throw e;
					}
					return null;
				}

				@Override
				protected void done() {
					// get() is called only to rethrow a background failure; the worker's value is
					// always null.
					try {
						get();
						importProgressDialog.finishProgress("Import process complete.");
					} catch (InterruptedException | ExecutionException e) {
						importProgressDialog.finishProgress("Import process failed.");
						// Uses the underlying exception's message rather than the wrapper's,
						// falling back to the wrapper when there is no cause.
						Throwable cause = e.getCause() != null ? e.getCause() : e;
						JOptionPane.showMessageDialog(QBImportDataUI.this, "Import process failed: " + cause.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
					}
					// Runs after success and after failure alike, so the tab reloads either way.
					// An IOException from that reload gets its own dialog.
					try {
						importProcess.importDone();
					} catch (IOException e) {
						e.printStackTrace();
						Utils.showExceptionDialog(e.getMessage(), e);
					}
				}
			};
			worker.execute();
			importProgressDialog.setVisible(true);
		}
	}

	/**
	 * Closes the accounting connection if QBConnectionManager reports one open, then hides the
	 * frame before the inherited dispose.
	 */
	@Override
	public void dispose() {
		if (QBConnectionManager.isConnected()) {
			QBConnectionManager.closeQBConnection();
		}
		setVisible(false);
		super.dispose();
	}

	/**
	 * Fills the combo with the active template files and preselects the one whose name matches the
	 * last opened file, or else the first. The listener is added only after filling, so adding the
	 * first item causes no load. The explicit selection that follows fires an action event and
	 * runs handleActiveTemplate. With no templates, setSelectedIndex(0) throws
	 * IllegalArgumentException, which becomes a message telling the user to create a template.
	 */
	private void initActiveTemplates() {
		File lastOpenFile = importManager.getLastOpenFile();
		String lastOpenName = null;
		TemplateItem lastOpenFound = null;
		if (lastOpenFile != null) {
			lastOpenName = lastOpenFile.getName();
		}
		File[] templates = importManager.getActiveTemplates();
		if (templates != null) {
			for (File templateFile : templates) {
				TemplateItem templateItem = new TemplateItem(templateFile);
				activeTemplateCBox.addItem(templateItem);
				// The match is by file name, ignoring case. If several files match, the last one
				// in the array wins.
				if (lastOpenName != null && templateFile != null && lastOpenName.equalsIgnoreCase(templateFile.getName())) {
					lastOpenFound = templateItem;
				}
			}
		}
		activeTemplateCBox.addActionListener(this);
		try {
			if (lastOpenFound != null) {
				activeTemplateCBox.setSelectedItem(lastOpenFound);
			} else {
				activeTemplateCBox.setSelectedIndex(0);
			}
		} catch (Exception e) {
			if (activeTemplateCBox.getItemCount() == 0) {
				JOptionPane.showMessageDialog(this, "No import template found in the \"active\" folder. Create an import template using the \"Import : Import Settings\" menu.");
			} else {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts a template switch only when the chosen name differs, ignoring case, from the current
	 * one. The steps run in order: set the loading flag so loaders and buildTabPane do nothing,
	 * disable the controls, show an indeterminate bar, and empty all four tables so no rows from
	 * the old template remain. The connect then runs on a worker.
	 */
	private void handleActiveTemplate() {
		TemplateItem newTemplateName = (TemplateItem) activeTemplateCBox.getSelectedItem();
		if (activeTemplate == null || !activeTemplate.getName().equalsIgnoreCase(newTemplateName.getName())) {
			activeTemplate = newTemplateName;
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			setLoadingTemplate(true);
			enableUI(false);
			showProgress("Loading Active Template " + activeTemplate + ". Please wait ...");
			clearSelectTableData();
			loadActiveTemplate();
		}
	}

	/**
	 * Re-enables the template combo and hides the bar only when no loader is running. Each loader
	 * calls this from its own done(), where it already counts as done, so whichever load finishes
	 * last does the cleanup. Example: if employee and location loads are both running and
	 * employees finish first, the location worker is not done yet and the bar stays.
	 */
	@Override
	public void showProgressDone() {
		if ((loadEmpData == null || loadEmpData.isDone()) && (loadLocData == null || loadLocData.isDone()) && (loadTaskData == null || loadTaskData.isDone()) && (loadAssetData == null || loadAssetData.isDone())) {
			activeTemplateCBox.setEnabled(true);
			progressBar.setIndeterminate(false);
			progressBar.setVisible(false);
		}
	}

	/**
	 * Indeterminate mode with a message; used while a template connects.
	 */
	@Override
	public void showProgress(String message) {
		progressBar.setVisible(true);
		progressBar.setIndeterminate(true);
		progressBar.setString(message);
	}

	/**
	 * Switches to a determinate bar over min..max and starts at min. The loaders pass 1..5, so the
	 * bar starts at (1-1)/4 = 0% and jumps to full when done() sets the value to 5.
	 */
	@Override
	public void showProgress(String message, int min, int max) {
		progressBar.setVisible(true);
		progressBar.setIndeterminate(false);
		progressBar.setMinimum(min);
		progressBar.setMaximum(max);
		showProgress(message, min);
	}

	/**
	 * Changes only the value and the text; the range and the indeterminate mode stay as they are.
	 */
	@Override
	public void showProgress(String message, int value) {
		progressBar.setVisible(true);
		progressBar.setValue(value);
		progressBar.setString(message);
	}

	/**
	 * Connects with the chosen template on a worker. doInBackground catches every exception, so
	 * done() always runs its normal path and learns of problems only through connectionMessage and
	 * isConnectedToAccounting.
	 */
	private void loadActiveTemplate() {
		SwingWorker<Void, Void> initManager = new SwingWorker<Void, Void>() {
			@Override
			protected Void doInBackground() throws Exception {
				try {
					connectionMessage = importManager.loadTemplateAndConnect(activeTemplate.getFile());
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			public void done() {
				// The loading flag must be cleared before buildTabPane, which otherwise returns at
				// once, and before loadCurrentPane, whose loaders check it too.
				enableUI(true);
				setLoadingTemplate(false);
				buildTabPane();
				progressBar.setString("Loading. Please wait ...");
				// There are three outcomes. Connected with no message loads the visible tab. A
				// message is shown as an error. Otherwise a generic message names the template to
				// check.
				if(importManager.isConnectedToAccounting() && connectionMessage == null) {					
					loadCurrentPane(mainTabPane);
				} else if (connectionMessage != null) {
					JOptionPane.showMessageDialog(QBImportDataUI.this, connectionMessage, "Error", JOptionPane.ERROR_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(QBImportDataUI.this, "Unable to connect to accounting. Check the settings in the template " + activeTemplate.getName() + ".");
				}
				setCursor(Cursor.getDefaultCursor());
				// A loader that has just started has disabled the combo and will end the progress
				// display in its own done(). Otherwise no load is running, and the bar is cleared
				// here.
				if(activeTemplateCBox.isEnabled()) {					
					showProgressDone();
				}
			}
		};
		initManager.execute();
	}

	/**
	 * Loads the selected tab only when connected, the template enables that type, and the tab's
	 * list is null or empty. So switching tabs loads each type once per template, and Refresh is
	 * needed to reload it. Called when the tab changes and after a template connects.
	 */
	private void loadCurrentPane(JideTabbedPane pane) {
		if (!importManager.isConnectedToAccounting()) {
			return;
		}
		if (employeePanel.equals(pane.getSelectedComponent()) && importManager.isTemplateEmpActive()) {
			if (empSelectData == null || empSelectData.size() == 0) {
				empLoadHandler();
			}
		} else if (locationPanel.equals(pane.getSelectedComponent()) && importManager.isTemplateLocActive()) {
			if (locSelectData == null || locSelectData.size() == 0) {
				locLoadHandler();
			}
		} else if (taskPanel.equals(pane.getSelectedComponent()) && importManager.isTemplateTaskActive()) {
			if (taskSelectData == null || taskSelectData.size() == 0) {
				taskLoadHandler();
			}
		} else if (assetPanel.equals(pane.getSelectedComponent()) && importManager.isTemplateAssetActive()) {
			if (assetSelectData == null || assetSelectData.size() == 0) {
				assetLoadHandler();
			}
		}
	}

	/**
	 * Gives each type a new empty list and passes it to its table model. Besides clearing the
	 * tables, the empty lists let loadCurrentPane load each tab again under the new template.
	 */
	private void clearSelectTableData() {
		empSelectData = new ArrayList<>();
		employeeSelectTableModel.setData(empSelectData);
		locSelectData = new ArrayList<>();
		locationSelectTableModel.setData(locSelectData);
		taskSelectData = new ArrayList<>();
		taskSelectTableModel.setData(taskSelectData);
		assetSelectData = new ArrayList<>();
		assetSelectTableModel.setData(assetSelectData);
	}

	/**
	 * Maps each highlighted view row back to its index in empSelectData in two steps.
	 * SortableTable undoes its sort to give a row of the filter's display model, and
	 * TableModelWrapperUtils undoes the filter to give a row of the base model, whose list is
	 * empSelectData. Example: with 3 of 10 rows showing, sorted by name, view row 0 may be
	 * filtered row 2, which may be index 7. setData then repaints the check icons.
	 */
	private void handleEmpMultiRowSelect(boolean selected) {
		int[] selectedRows = employeeSelectTable.getSelectedRows();
		for (int i = 0, n = selectedRows.length; i < n; i++) {
			int selRow = employeeSelectTable.getActualRowAt(selectedRows[i]);
			int rowIndx = TableModelWrapperUtils.getActualRowAt(empFilterField.getDisplayTableModel(), selRow);
			ImportRecordSelect<Employee, Employee> selectRec = empSelectData.get(rowIndx);
			selectRec.setSelected(selected);
		}
		employeeSelectTableModel.setData(empSelectData);
	}

	/**
	 * Same row mapping as for employees, but each change spreads through the hierarchy. Marking a
	 * location also marks the ancestors that can be found by external id, and unmarking it also
	 * unmarks its marked descendants.
	 */
	private void handleLocMultiRowSelect(boolean selected) {
		int[] selectedRows = locationSelectTable.getSelectedRows();
		for (int i = 0, n = selectedRows.length; i < n; i++) {
			int selRow = locationSelectTable.getActualRowAt(selectedRows[i]);
			int rowIndx = TableModelWrapperUtils.getActualRowAt(locFilterField.getDisplayTableModel(), selRow);
			ImportRecordSelect<Location, Location> selectRec = locSelectData.get(rowIndx);
			selectRec.setSelected(selected);
			if (selected) {
				autoSelectParentLoc(selectRec);
			} else {
				autoDeselectChildLoc(selectRec);
			}
		}
		locationSelectTableModel.setData(locSelectData);
	}

	/**
	 * Walks down the tree. Every marked record whose live parent external id equals this record's
	 * live external id is unmarked, and then its own children are searched the same way. Example:
	 * A (ext A), B (parent A), C (parent B): unmarking A unmarks B, then C. Records without a live
	 * side neither start a walk nor are reached by one.
	 */
	private void autoDeselectChildLoc(ImportRecordSelect<Location, Location> selectRec) {
		if (selectRec.isSelected()) { //should never happen
			return;
		}
		Location liveLoc = selectRec.getLiveRec();
		if (liveLoc != null) {
			for (ImportRecordSelect<Location, Location> checkRecordSel : locSelectData) {
				if (checkRecordSel.isSelected()) {
					Location selLiveLoc = checkRecordSel.getLiveRec();
					if (selLiveLoc != null && selLiveLoc.getLocationParentExternalId() != null) {
						// This record's own external id is the value its children carry as their
						// parent external id.
						String liveLocParentId = liveLoc.getExternalId();
						if (selLiveLoc.getLocationParentExternalId().equals(liveLocParentId)) {
							checkRecordSel.setSelected(false);
							autoDeselectChildLoc(checkRecordSel);
						}
					}
				}
			}
		}
	}

	/**
	 * Walks up the tree. If this live location names a non-blank parent external id, the first
	 * unmarked record whose live external id equals it is marked and handled the same way, and
	 * then the scan stops. A parent that is already marked is skipped by the scan. Example:
	 * marking C (parent B) marks B, then B's parent A, and stops at A because it is top level.
	 */
	private void autoSelectParentLoc(ImportRecordSelect<Location, Location> selectRec) {
		if (!selectRec.isSelected()) { //should never happen
			return;
		}
		Location liveLoc = selectRec.getLiveRec();
		if (liveLoc != null) {
			if (liveLoc.getLocationParentExternalId() == null || liveLoc.getLocationParentExternalId().trim().length() == 0) {
				return; //top-level loc
			}
			for (ImportRecordSelect<Location, Location> parentRecordSel : locSelectData) {
				if (parentRecordSel.isSelected()) {
					continue;
				}
				Location selLiveLoc = parentRecordSel.getLiveRec();
				if (selLiveLoc == null) { //ok to ignore abtt rec-only here
					continue;
				}
				String liveLocParentId = selLiveLoc.getExternalId();
				if (liveLocParentId.equals(liveLoc.getLocationParentExternalId())) {
					parentRecordSel.setSelected(true);
					autoSelectParentLoc(parentRecordSel);
					break;
				}
			}
		}
	}

	/**
	 * Task version of the location logic: the same two-step row mapping, with marks spreading to
	 * parent tasks and unmarks to child tasks.
	 */
	private void handleTaskMultiRowSelect(boolean selected) {
		int[] selectedRows = taskSelectTable.getSelectedRows();
		for (int i = 0, n = selectedRows.length; i < n; i++) {
			int selRow = taskSelectTable.getActualRowAt(selectedRows[i]);
			int rowIndx = TableModelWrapperUtils.getActualRowAt(taskFilterField.getDisplayTableModel(), selRow);
			ImportRecordSelect<GenericData, LiveLocationTask> selectRec = taskSelectData.get(rowIndx);
			selectRec.setSelected(selected);
			if (selected) {
				autoSelectParentTask(selectRec);
			} else {
				autoDeselectChildTask(selectRec);
			}
		}
		taskSelectTableModel.setData(taskSelectData);
	}

	/**
	 * Unmarks every marked task whose live parent external id equals this task's live external id,
	 * recursing down. Each level scans the whole task list.
	 */
	private void autoDeselectChildTask(ImportRecordSelect<GenericData, LiveLocationTask> selectRec) {
		if (selectRec.isSelected()) { //should never happen
			return;
		}
		LiveLocationTask liveTask = selectRec.getLiveRec();
		if (liveTask != null) {
			for (ImportRecordSelect<GenericData, LiveLocationTask> checkRecordSel : taskSelectData) {
				if (checkRecordSel.isSelected()) {
					LiveLocationTask selLiveTask = checkRecordSel.getLiveRec();
					if (selLiveTask != null && selLiveTask.getParentExternalId() != null) {
						if (selLiveTask.getParentExternalId().equals(liveTask.getExternalId())) {
							checkRecordSel.setSelected(false);
							autoDeselectChildTask(checkRecordSel);
						}
					}
				}
			}
		}
	}

	/**
	 * Marks the first unmarked task whose live external id equals this task's parent external id,
	 * then repeats from it, stopping at a task with a blank parent id.
	 */
	private void autoSelectParentTask(ImportRecordSelect<GenericData, LiveLocationTask> selectRec) {
		if (!selectRec.isSelected()) { //should never happen
			return;
		}
		LiveLocationTask liveTask = selectRec.getLiveRec();
		if (liveTask != null) {
			if (liveTask.getParentExternalId() == null || liveTask.getParentExternalId().trim().length() == 0) {
				return; //top-level task
			}
			for (ImportRecordSelect<GenericData, LiveLocationTask> parentRecordSel : taskSelectData) {
				if (parentRecordSel.isSelected()) {
					continue;
				}
				LiveLocationTask selLiveTask = parentRecordSel.getLiveRec();
				if (selLiveTask != null && selLiveTask.getExternalId().equals(liveTask.getParentExternalId())) {
					parentRecordSel.setSelected(true);
					autoSelectParentTask(parentRecordSel);
					break;
				}
			}
		}
	}

	/**
	 * Asset version of the same logic: the row mapping, then marks spread up to parent assets and
	 * unmarks down to child assets.
	 */
	private void handleAssetMultiRowSelect(boolean selected) {
		int[] selectedRows = assetSelectTable.getSelectedRows();
		for (int i = 0, n = selectedRows.length; i < n; i++) {
			int selRow = assetSelectTable.getActualRowAt(selectedRows[i]);
			int rowIndx = TableModelWrapperUtils.getActualRowAt(assetFilterField.getDisplayTableModel(), selRow);
			ImportRecordSelect<Asset, LiveAsset> selectRec = assetSelectData.get(rowIndx);
			selectRec.setSelected(selected);
			if (selected) {
				autoSelectParentAsset(selectRec);
			} else {
				autoDeselectChildAsset(selectRec);
			}
		}
		assetSelectTableModel.setData(assetSelectData);
	}

	/**
	 * Unmarks every marked asset whose live parent external id equals this asset's live external
	 * id, recursing down the asset tree.
	 */
	private void autoDeselectChildAsset(ImportRecordSelect<Asset, LiveAsset> selectRec) {
		if (selectRec.isSelected()) { //should never happen
			return;
		}
		LiveAsset liveAsset = selectRec.getLiveRec();
		if (liveAsset != null) {
			for (ImportRecordSelect<Asset, LiveAsset> checkRecordSel : assetSelectData) {
				if (checkRecordSel.isSelected()) {
					LiveAsset selLiveAsset = checkRecordSel.getLiveRec();
					if (selLiveAsset != null && selLiveAsset.getParentExternalId() != null) {
						if (selLiveAsset.getParentExternalId().equals(liveAsset.getExternalId())) {
							checkRecordSel.setSelected(false);
							autoDeselectChildAsset(checkRecordSel);
						}
					}
				}
			}
		}
	}

	/**
	 * Marks the first unmarked asset whose live external id equals this asset's parent external
	 * id, then continues upward until an asset has a blank parent id.
	 */
	private void autoSelectParentAsset(ImportRecordSelect<Asset, LiveAsset> selectRec) {
		if (!selectRec.isSelected()) { //should never happen
			return;
		}
		LiveAsset liveAsset = selectRec.getLiveRec();
		if (liveAsset != null) {
			if (liveAsset.getParentExternalId() == null || liveAsset.getParentExternalId().trim().length() == 0) {
				return; //top-level asset
			}
			for (ImportRecordSelect<Asset, LiveAsset> parentRecordSel : assetSelectData) {
				if (parentRecordSel.isSelected()) {
					continue;
				}
				LiveAsset selLiveAsset = parentRecordSel.getLiveRec();
				if (selLiveAsset != null && selLiveAsset.getExternalId().equals(liveAsset.getParentExternalId())) {
					parentRecordSel.setSelected(true);
					autoSelectParentAsset(parentRecordSel);
					break;
				}
			}
		}
	}

	/**
	 * Returns at once during a template switch or while an earlier employee load is still running,
	 * and tells the user if the template does not enable employees. Otherwise it disables the
	 * combo, Refresh and the action buttons, shows a 1..5 bar, and loads on a worker.
	 */
	private void empLoadHandler() {
		if (isLoadingTemplate()) {
			return;
		}
		if (loadEmpData != null && !loadEmpData.isDone()) {
			return;
		}
		if (!importManager.isTemplateEmpActive()) {
			JOptionPane.showMessageDialog(this, CustomLabelManager.getEmployeeLabel() + " import isn't enabled for " + activeTemplate.getName() + ".");
			return;
		}
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		activeTemplateCBox.setEnabled(false);
		empLoadBtn.setEnabled(false);
		empEnableButtons(false);
		showProgress("Loading " + CustomLabelManager.getEmployeeLabel() + " Records ...", 1, 5);
		loadEmpData = new SwingWorker<ArrayList<ImportRecordSelect<Employee, Employee>>, Void>() {
			@Override
			protected ArrayList<ImportRecordSelect<Employee, Employee>> doInBackground() throws Exception {
				ArrayList<ImportRecordSelect<Employee, Employee>> importRecords = null;
				if (importManager != null) {
					try {
						importRecords = importManager.loadImportRecordEmployees();
					} catch (Exception e) {
						e.printStackTrace();
						throw e;
					}
				} else {
					System.err.println("NULL importManager!");
				}
				return importRecords;
			}

			// On success, the returned list becomes both empSelectData and the model's data, and
			// the action buttons come back. A null result leaves the table with its old rows and
			// the action buttons off. A failure leaves empSelectData as it was and shows the
			// underlying message. Interruption is ignored. The finally block always tries to end
			// the progress display and restores the cursor.
			@Override
			public void done() {
				showProgress(CustomLabelManager.getEmployeeLabel() + " Records Loaded ...", 5);
				// Refresh comes back before the result is checked, so the user can retry after a
				// failure.
				empLoadBtn.setEnabled(true);
				try {
					empSelectData = get();
					if (empSelectData != null) {
						employeeSelectTableModel.setData(empSelectData);
						empEnableButtons(true);
					} else {
						System.err.println("Error loading data from get(): null data");
					}
				} catch (InterruptedException ignore) {
				} catch (ExecutionException e) {
					String why = null;
					Throwable cause = e.getCause();
					if (cause != null) {
						why = cause.getMessage();
					} else {
						why = e.getMessage();
					}
					System.err.println("Error loading data: " + why);
					JOptionPane.showMessageDialog(QBImportDataUI.this, "Error loading " + CustomLabelManager.getEmployeeLabel() + " records: " + why, "Error", JOptionPane.ERROR_MESSAGE);
					e.printStackTrace();
				} finally {
					QBImportDataUI.this.showProgressDone();
					QBImportDataUI.this.setCursor(Cursor.getDefaultCursor());
				}
			}
		};
		loadEmpData.execute();
	}

	/**
	 * Location version of empLoadHandler, with the same guards and completion handling. Because
	 * buildTabPane returns during a switch, a tab for a disabled type is not normally reachable.
	 */
	private void locLoadHandler() {
		if (isLoadingTemplate()) {
			return;
		}
		if (loadLocData != null && !loadLocData.isDone()) {
			return;
		}
		if (!importManager.isTemplateLocActive()) {
			JOptionPane.showMessageDialog(this, CustomLabelManager.getLocationLabel() + " import isn't enabled for " + activeTemplate.getName() + ".");
			return;
		}
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		activeTemplateCBox.setEnabled(false);
		locLoadBtn.setEnabled(false);
		locEnableButtons(false);
		showProgress("Loading " + CustomLabelManager.getLocationLabel() + " Records ...", 1, 5);
		loadLocData = new SwingWorker<ArrayList<ImportRecordSelect<Location, Location>>, Void>() {
			@Override
			protected ArrayList<ImportRecordSelect<Location, Location>> doInBackground() throws Exception {
				ArrayList<ImportRecordSelect<Location, Location>> importRecords = null;
				if (importManager != null) {
					try {
						importRecords = importManager.loadImportRecordLocations();
					} catch (Exception e) {
						e.printStackTrace();
						throw e;
					}
				}
				return importRecords;
			}

			// On success the list replaces locSelectData and the model data, so earlier marks are
			// gone and any cascades start again from the new records.
			@Override
			public void done() {
				showProgress(CustomLabelManager.getLocationLabel() + " Records Loaded ...", 5);
				QBImportDataUI.this.locLoadBtn.setEnabled(true);
				try {
					locSelectData = get();
					if (locSelectData != null) {
						locationSelectTableModel.setData(locSelectData);
						locEnableButtons(true);
					} else {
						System.err.println("Error loading data from get(): null data");
					}
				} catch (InterruptedException ignore) {
				} catch (ExecutionException e) {
					String why = null;
					Throwable cause = e.getCause();
					if (cause != null) {
						why = cause.getMessage();
					} else {
						why = e.getMessage();
					}
					System.err.println("Error loading data: " + why);
					JOptionPane.showMessageDialog(QBImportDataUI.this, "Error loading " + CustomLabelManager.getLocationLabel() + " records: " + why, "Error", JOptionPane.ERROR_MESSAGE);
					e.printStackTrace();
				} finally {
					QBImportDataUI.this.showProgressDone();
					QBImportDataUI.this.setCursor(Cursor.getDefaultCursor());
				}
			}
		};
		loadLocData.execute();
	}

	/**
	 * Task version of empLoadHandler, with the same guards and a 1..5 progress range.
	 */
	private void taskLoadHandler() {
		if (isLoadingTemplate()) {
			return;
		}
		if (loadTaskData != null && !loadTaskData.isDone()) {
			return;
		}
		if (!importManager.isTemplateTaskActive()) {
			JOptionPane.showMessageDialog(this, CustomLabelManager.getTaskLabel() + " import isn't enabled for " + activeTemplate.getName() + ".");
			return;
		}
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		activeTemplateCBox.setEnabled(false);
		taskLoadBtn.setEnabled(false);
		taskEnableButtons(false);
		showProgress("Loading " + CustomLabelManager.getTaskLabel() + " Records ...", 1, 5);
		loadTaskData = new SwingWorker<ArrayList<ImportRecordSelect<GenericData, LiveLocationTask>>, Void>() {
			@Override
			protected ArrayList<ImportRecordSelect<GenericData, LiveLocationTask>> doInBackground() throws Exception {
				ArrayList<ImportRecordSelect<GenericData, LiveLocationTask>> importRecords = null;
				if (importManager != null) {
					try {
						importRecords = importManager.loadImportRecordTasks();
					} catch (Exception e) {
						e.printStackTrace();
						throw e;
					}
				}
				return importRecords;
			}

			// Same completion rules as the other loaders; on failure the cause's message is shown
			// in a dialog and the previous task list stays in place.
			@Override
			public void done() {
				showProgress(CustomLabelManager.getTaskLabel() + " Records Loaded ...", 5);
				QBImportDataUI.this.taskLoadBtn.setEnabled(true);
				try {
					taskSelectData = get();
					if (taskSelectData != null) {
						taskSelectTableModel.setData(taskSelectData);
						taskEnableButtons(true);
					} else {
						System.err.println("Error loading data from get(): null data");
					}
				} catch (InterruptedException ignore) {
				} catch (ExecutionException e) {
					String why = null;
					Throwable cause = e.getCause();
					if (cause != null) {
						why = cause.getMessage();
					} else {
						why = e.getMessage();
					}
					System.err.println("Error loading data: " + why);
					JOptionPane.showMessageDialog(QBImportDataUI.this, "Error loading " + CustomLabelManager.getTaskLabel() + " records: " + why, "Error", JOptionPane.ERROR_MESSAGE);
				} finally {
					QBImportDataUI.this.showProgressDone();
					QBImportDataUI.this.setCursor(Cursor.getDefaultCursor());
				}
			}
		};
		loadTaskData.execute();
	}

	/**
	 * Asset version of empLoadHandler, with the same guards and a 1..5 progress range.
	 */
	private void assetLoadHandler() {
		if (isLoadingTemplate()) {
			return;
		}
		if (loadAssetData != null && !loadAssetData.isDone()) {
			return;
		}
		if (!importManager.isTemplateAssetActive()) {
			JOptionPane.showMessageDialog(this, CustomLabelManager.getAssetLabel() + " import isn't enabled for " + activeTemplate.getName() + ".");
			return;
		}
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		activeTemplateCBox.setEnabled(false);
		assetLoadBtn.setEnabled(false);
		assetEnableButtons(false);
		showProgress("Loading " + CustomLabelManager.getAssetLabel() + " Records ...", 1, 5);
		loadAssetData = new SwingWorker<ArrayList<ImportRecordSelect<Asset, LiveAsset>>, Void>() {
			@Override
			protected ArrayList<ImportRecordSelect<Asset, LiveAsset>> doInBackground() throws Exception {
				ArrayList<ImportRecordSelect<Asset, LiveAsset>> importRecords = null;
				if (importManager != null) {
					try {
						importRecords = importManager.loadImportRecordAssets();
					} catch (Exception e) {
						e.printStackTrace();
						throw e;
					}
				}
				return importRecords;
			}

			// Same completion rules as the other loaders; the asset buttons return only when a
			// non-null list arrives.
			@Override
			public void done() {
				showProgress(CustomLabelManager.getAssetLabel() + " Records Loaded ...", 5);
				QBImportDataUI.this.assetLoadBtn.setEnabled(true);
				try {
					assetSelectData = get();
					if (assetSelectData != null) {
						assetSelectTableModel.setData(assetSelectData);
						assetEnableButtons(true);
					} else {
						System.err.println("Error loading data from get(): null data");
					}
				} catch (InterruptedException ignore) {
				} catch (ExecutionException e) {
					String why = null;
					Throwable cause = e.getCause();
					if (cause != null) {
						why = cause.getMessage();
					} else {
						why = e.getMessage();
					}
					System.err.println("Error loading data: " + why);
					JOptionPane.showMessageDialog(QBImportDataUI.this, "Error loading " + CustomLabelManager.getAssetLabel() + " records: " + why, "Error", JOptionPane.ERROR_MESSAGE);
				} finally {
					QBImportDataUI.this.showProgressDone();
					QBImportDataUI.this.setCursor(Cursor.getDefaultCursor());
				}
			}
		};
		loadAssetData.execute();
	}

	/**
	 * Turns on or off the four controls that act on loaded rows. Refresh is handled separately
	 * because it must come back even when a load fails.
	 */
	private void empEnableButtons(boolean enabled) {
		empSelectAllBtn.setEnabled(enabled);
		empSelectBtn.setEnabled(enabled);
		empDeselectBtn.setEnabled(enabled);
		empProcessBtn.setEnabled(enabled);
	}

	private void locEnableButtons(boolean enabled) {
		locSelectAllBtn.setEnabled(enabled);
		locSelectBtn.setEnabled(enabled);
		locDeselectBtn.setEnabled(enabled);
		locProcessBtn.setEnabled(enabled);
	}

	private void taskEnableButtons(boolean enabled) {
		taskSelectAllBtn.setEnabled(enabled);
		taskSelectBtn.setEnabled(enabled);
		taskDeselectBtn.setEnabled(enabled);
		taskProcessBtn.setEnabled(enabled);
	}

	private void assetEnableButtons(boolean enabled) {
		assetSelectAllBtn.setEnabled(enabled);
		assetSelectBtn.setEnabled(enabled);
		assetDeselectBtn.setEnabled(enabled);
		assetProcessBtn.setEnabled(enabled);
	}

	/**
	 * Refresh buttons are on only when enabling and connected. Disabling also turns off every
	 * action button, but enabling leaves them off until a successful load turns them back on.
	 */
	private void enableUI(boolean enabled) {
		boolean loadEnabled = (enabled && importManager.isConnectedToAccounting());
		empLoadBtn.setEnabled(loadEnabled);
		locLoadBtn.setEnabled(loadEnabled);
		taskLoadBtn.setEnabled(loadEnabled);
		assetLoadBtn.setEnabled(loadEnabled);
		activeTemplateCBox.setEnabled(enabled);
		if (!enabled) {
			empEnableButtons(enabled);
			locEnableButtons(enabled);
			taskEnableButtons(enabled);
			assetEnableButtons(enabled);
		}
	}

	/**
	 * Set by handleActiveTemplate and cleared in the template worker's done(), both on the event
	 * thread.
	 */
	private void setLoadingTemplate(boolean loading) {
		loadingTemplate = loading;
	}

	private boolean isLoadingTemplate() {
		return loadingTemplate;
	}

	/**
	 * The four panels are built before buildTabPane, which looks them up. The change listener
	 * makes switching tabs start a load on demand. The layout puts the template picker on top, the
	 * tabs in the centre, and the progress bar, with its message painted on it, at the bottom.
	 */
	private void initGUI() {
		getContentPane().setLayout(new BorderLayout());
		getContentPane().setBackground(Color.WHITE);

		employeePanel = getEmployeePanel();
		locationPanel = getLocationPanel();
		taskPanel = getTaskPanel();
		assetPanel = getAssetPanel();
		mainTabPane = new JideTabbedPane();
		buildTabPane();
		mainTabPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				JideTabbedPane pane = (JideTabbedPane) evt.getSource();
				loadCurrentPane(pane);
			}
		});
		progressBar = new JProgressBar();
		progressBar.setPreferredSize(new Dimension(300, 25));
		progressBar.setStringPainted(true);

		getContentPane().add(getActiveTemplatePanel(), BorderLayout.NORTH);
		getContentPane().add(mainTabPane, BorderLayout.CENTER);
		getContentPane().add(progressBar, BorderLayout.SOUTH);
	}

	/**
	 * Returns while a template is loading. Otherwise it adds a tab for each enabled type that is
	 * not already present and removes the tabs of disabled types. If no type is enabled, employees
	 * are shown anyway, so at least one tab always remains. New tabs go at the end, so a tab
	 * removed and later re-added can change position. Adding or removing tabs can change the
	 * selection and fire the change listener.
	 */
	private void buildTabPane() {
		if (isLoadingTemplate()) {
			return;
		}
		boolean showEmployee = importManager.isTemplateEmpActive();
		boolean showLocation = importManager.isTemplateLocActive();
		boolean showTask = importManager.isTemplateTaskActive();
		boolean showAsset = importManager.isTemplateAssetActive();
		// Example: all four types disabled gives showEmployee true and a single employee tab.
		// Employees off with locations on removes the employee tab.
		showEmployee = showEmployee || (!showLocation && !showTask && !showAsset);
		if (showEmployee && mainTabPane.indexOfComponent(employeePanel) == -1) {
			mainTabPane.addTab(CustomLabelManager.getEmployeeLabel(), employeePanel);
		} else if (!showEmployee) {
			mainTabPane.remove(employeePanel);
		}
		if (showLocation && mainTabPane.indexOfComponent(locationPanel) == -1) {
			mainTabPane.addTab(CustomLabelManager.getLocationLabel(), locationPanel);
		} else if (!showLocation) {
			mainTabPane.remove(locationPanel);
		}
		if (showTask && mainTabPane.indexOfComponent(taskPanel) == -1) {
			mainTabPane.addTab(CustomLabelManager.getTaskLabel(), taskPanel);
		} else if (!showTask) {
			mainTabPane.remove(taskPanel);
		}
		if (showAsset && mainTabPane.indexOfComponent(assetPanel) == -1) {
			mainTabPane.addTab(CustomLabelManager.getAssetLabel(), assetPanel);
		} else if (!showAsset) {
			mainTabPane.remove(assetPanel);
		}
	}

	/**
	 * The combo box is created here; its listener is added later in initActiveTemplates, after it
	 * has been filled.
	 */
	private JPanel getActiveTemplatePanel() {
		JPanel activeTemplatePanel = new JPanel();
		activeTemplatePanel.setMinimumSize(new Dimension(450, 30));
		activeTemplatePanel.setBackground(Color.WHITE);
		activeTemplateLbl = new JLabel("Active Template:");
		activeTemplateLbl.setHorizontalAlignment(SwingConstants.RIGHT);
		activeTemplateLbl.setPreferredSize(new Dimension(120, 20));
		activeTemplateCBox = new JComboBox<>();
		activeTemplateCBox.setMinimumSize(new Dimension(190, 20));
		activeTemplateCBox.setPreferredSize(new Dimension(190, 20));

		activeTemplatePanel.add(activeTemplateLbl);
		activeTemplatePanel.add(activeTemplateCBox);

		return activeTemplatePanel;
	}

	/**
	 * Builds the employee tab from a table model, a QuickTableFilterField wrapped around it, and a
	 * SortableTable over the filter's display model. The view is therefore filtered, then sorted,
	 * and every row lookup must undo both layers. The button row holds Refresh, Select All,
	 * Select, Deselect, Sync and Force Update.
	 */
	private JPanel getEmployeePanel() {
		JPanel employeeSelectPnl = new JPanel(new GridBagLayout());
		employeeSelectPnl.setBackground(Color.WHITE);

		employeeSelectTableModel = new EmployeeSelectTableModel(new ArrayList<>());
		empFilterField = new QuickTableFilterField(employeeSelectTableModel);
		empFilterField.setPreferredSize(new Dimension(TABLE_WIDTH, 20));
		empFilterField.setHintText("Type here to filter");
		employeeSelectTable = new SortableTable(empFilterField.getDisplayTableModel());
		employeeSelectTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		employeeSelectTable.setCellSelectionEnabled(false);
		employeeSelectTable.setRowSelectionAllowed(true);
		// A double-click flips the sync flag of the clicked row, which the first click has already
		// selected. Employees have no hierarchy, so nothing spreads.
		employeeSelectTable.addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && e.getSource() == employeeSelectTable) {
					int selRow = employeeSelectTable.getSelectedRow();
					selRow = employeeSelectTable.getActualRowAt(selRow);
					int rowIndx = TableModelWrapperUtils.getActualRowAt(empFilterField.getDisplayTableModel(), selRow);
					// Acts only when the selection maps to a data row; a negative index changes
					// nothing.
					if (rowIndx >= 0) {
						ImportRecordSelect<Employee, Employee> empSelect = (ImportRecordSelect<Employee, Employee>) empSelectData.get(rowIndx);
						empSelect.setSelected(!empSelect.isSelected());
						employeeSelectTableModel.setData(empSelectData);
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
		employeeSelectScrllPn = new JScrollPane(employeeSelectTable);
		employeeSelectScrllPn.setBorder(BorderFactory.createEtchedBorder());
		employeeSelectScrllPn.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		employeeSelectScrllPn.setMinimumSize(new Dimension(TABLE_WIDTH, 250));
		employeeSelectScrllPn.setPreferredSize(new Dimension(TABLE_WIDTH, 250));
		employeeSelectScrllPn.getViewport().setBackground(Color.WHITE);
		// Column 0 holds the check icon and column 1 the action text, so both are capped narrow;
		// column 2 is the code.
		employeeSelectTable.getColumnModel().getColumn(0).setMaxWidth(25);
		employeeSelectTable.getColumnModel().getColumn(1).setMaxWidth(70);
		employeeSelectTable.getColumnModel().getColumn(2).setPreferredWidth(100);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setMinimumSize(new Dimension(450, 30));
		buttonPanel.setBackground(Color.WHITE);
		empLoadBtn = new JButton(LOAD_BTN_TXT);
		empLoadBtn.addActionListener(this);
		empLoadBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, 20));
		empLoadBtn.setMaximumSize(new Dimension(BUTTON_WIDTH, 20));
		buttonPanel.add(empLoadBtn);
		empSelectAllBtn = new JButton(SELALL_BTN_TXT);
		empSelectAllBtn.addActionListener(this);
		empSelectAllBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, 20));
		empSelectAllBtn.setMaximumSize(new Dimension(BUTTON_WIDTH, 20));
		buttonPanel.add(empSelectAllBtn);
		empSelectBtn = new JButton(SELECT_BTN_TXT);
		empSelectBtn.addActionListener(this);
		empSelectBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, 20));
		empSelectBtn.setMaximumSize(new Dimension(BUTTON_WIDTH, 20));
		buttonPanel.add(empSelectBtn);
		empDeselectBtn = new JButton(DESEL_BTN_TXT);
		empDeselectBtn.addActionListener(this);
		empDeselectBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, 20));
		empDeselectBtn.setMaximumSize(new Dimension(BUTTON_WIDTH, 20));
		buttonPanel.add(empDeselectBtn);
		empProcessBtn = new JButton(PROCESS_BTN_TXT);
		empProcessBtn.addActionListener(this);
		empProcessBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, 20));
		empProcessBtn.setMaximumSize(new Dimension(BUTTON_WIDTH, 20));
		buttonPanel.add(empProcessBtn);
		
		empForceUpdateChk = new JCheckBox("Force Update");
		empForceUpdateChk.setSelected(false);
		empForceUpdateChk.setBackground(TimeSuiteUtils.AT_WHITE);
		empForceUpdateChk.setPreferredSize(new Dimension(BUTTON_WIDTH, 20));
		empForceUpdateChk.setMaximumSize(new Dimension(BUTTON_WIDTH, 20));
		buttonPanel.add(empForceUpdateChk);

		// GridBag rows 60, 100 and 200 only fix the vertical order of filter, table and buttons.
		// Only the table has weight, so it takes any extra space.
		employeeSelectPnl.add(empFilterField, new GridBagConstraints(0, 60, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(15, 15, 0, 15), 0, 0));
		employeeSelectPnl.add(employeeSelectScrllPn, new GridBagConstraints(0, 100, 4, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 15, 0, 15), 0, 0));
		employeeSelectPnl.add(buttonPanel, new GridBagConstraints(0, 200, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 15, 0, 15), 0, 0));

		return employeeSelectPnl;
	}

	/**
	 * Same layout as the employee tab, but a double-click here also spreads marks to parents and
	 * unmarks to children, as the Select and Deselect buttons do.
	 */
	private JPanel getLocationPanel() {
		JPanel locationSelectPnl = new JPanel(new GridBagLayout());
		locationSelectPnl.setBackground(Color.WHITE);

		locationSelectTableModel = new LocationSelectTableModel(new ArrayList<>());
		locFilterField = new QuickTableFilterField(locationSelectTableModel);
		locFilterField.setPreferredSize(new Dimension(TABLE_WIDTH, 20));
		locFilterField.setHintText("Type here to filter");
		locationSelectTable = new SortableTable(locFilterField.getDisplayTableModel());
		locationSelectTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		locationSelectTable.setCellSelectionEnabled(false);
		locationSelectTable.setRowSelectionAllowed(true);
		locationSelectTable.addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && e.getSource() == locationSelectTable) {
					int selRow = locationSelectTable.getSelectedRow();
					selRow = locationSelectTable.getActualRowAt(selRow);
					int rowIndx = TableModelWrapperUtils.getActualRowAt(locFilterField.getDisplayTableModel(), selRow);
					if (rowIndx >= 0) {
						ImportRecordSelect<Location, Location> locSelect = (ImportRecordSelect<Location, Location>) locSelectData.get(rowIndx);
						locSelect.setSelected(!locSelect.isSelected());
						if (locSelect.isSelected()) {
							autoSelectParentLoc(locSelect);
						} else {
							autoDeselectChildLoc(locSelect);
						}
						locationSelectTableModel.setData(locSelectData);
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
		locationSelectScrllPn = new JScrollPane(locationSelectTable);
		locationSelectScrllPn.setBorder(BorderFactory.createEtchedBorder());
		locationSelectScrllPn.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		locationSelectScrllPn.setMinimumSize(new Dimension(TABLE_WIDTH, 250));
		locationSelectScrllPn.setPreferredSize(new Dimension(TABLE_WIDTH, 250));
		locationSelectScrllPn.getViewport().setBackground(Color.WHITE);
		locationSelectTable.getColumnModel().getColumn(0).setMaxWidth(25);
		locationSelectTable.getColumnModel().getColumn(1).setMaxWidth(70);
		locationSelectTable.getColumnModel().getColumn(2).setPreferredWidth(100);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setMinimumSize(new Dimension(450, 30));
		buttonPanel.setBackground(Color.WHITE);
		locLoadBtn = new JButton(LOAD_BTN_TXT);
		locLoadBtn.addActionListener(this);
		locLoadBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, 20));
		locLoadBtn.setMaximumSize(new Dimension(BUTTON_WIDTH, 20));
		buttonPanel.add(locLoadBtn);
		locSelectAllBtn = new JButton(SELALL_BTN_TXT);
		locSelectAllBtn.addActionListener(this);
		locSelectAllBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, 20));
		locSelectAllBtn.setMaximumSize(new Dimension(BUTTON_WIDTH, 20));
		buttonPanel.add(locSelectAllBtn);
		locSelectBtn = new JButton(SELECT_BTN_TXT);
		locSelectBtn.addActionListener(this);
		locSelectBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, 20));
		locSelectBtn.setMaximumSize(new Dimension(BUTTON_WIDTH, 20));
		buttonPanel.add(locSelectBtn);
		locDeselectBtn = new JButton(DESEL_BTN_TXT);
		locDeselectBtn.addActionListener(this);
		locDeselectBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, 20));
		locDeselectBtn.setMaximumSize(new Dimension(BUTTON_WIDTH, 20));
		buttonPanel.add(locDeselectBtn);
		locProcessBtn = new JButton(PROCESS_BTN_TXT);
		locProcessBtn.addActionListener(this);
		locProcessBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, 20));
		locProcessBtn.setMaximumSize(new Dimension(BUTTON_WIDTH, 20));
		buttonPanel.add(locProcessBtn);
		
		locForceUpdateChk = new JCheckBox("Force Update");
		locForceUpdateChk.setSelected(false);
		locForceUpdateChk.setBackground(TimeSuiteUtils.AT_WHITE);
		locForceUpdateChk.setPreferredSize(new Dimension(BUTTON_WIDTH, 20));
		locForceUpdateChk.setMaximumSize(new Dimension(BUTTON_WIDTH, 20));
		buttonPanel.add(locForceUpdateChk);

		locationSelectPnl.add(locFilterField, new GridBagConstraints(0, 60, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(15, 15, 0, 15), 0, 0));
		locationSelectPnl.add(locationSelectScrllPn, new GridBagConstraints(0, 100, 4, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 15, 0, 15), 0, 0));
		locationSelectPnl.add(buttonPanel, new GridBagConstraints(0, 200, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 15, 0, 15), 0, 0));

		return locationSelectPnl;
	}

	/**
	 * Same layout as the location tab; double-clicks spread through the task hierarchy.
	 */
	private JPanel getTaskPanel() {
		JPanel taskSelectPnl = new JPanel(new GridBagLayout());
		taskSelectPnl.setBackground(Color.WHITE);

		taskSelectTableModel = new TaskSelectTableModel(new ArrayList<>());
		taskFilterField = new QuickTableFilterField(taskSelectTableModel);
		taskFilterField.setPreferredSize(new Dimension(TABLE_WIDTH, 20));
		taskFilterField.setHintText("Type here to filter");
		taskSelectTable = new SortableTable(taskFilterField.getDisplayTableModel());
		taskSelectTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		taskSelectTable.setCellSelectionEnabled(false);
		taskSelectTable.setRowSelectionAllowed(true);
		taskSelectTable.addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && e.getSource() == taskSelectTable) {
					int selRow = taskSelectTable.getSelectedRow();
					selRow = taskSelectTable.getActualRowAt(selRow);
					int rowIndx = TableModelWrapperUtils.getActualRowAt(taskFilterField.getDisplayTableModel(), selRow);
					if (rowIndx >= 0) {
						ImportRecordSelect<GenericData, LiveLocationTask> taskSelect = taskSelectData.get(rowIndx);
						taskSelect.setSelected(!taskSelect.isSelected());
						if (taskSelect.isSelected()) {
							autoSelectParentTask(taskSelect);
						} else {
							autoDeselectChildTask(taskSelect);
						}
						taskSelectTableModel.setData(taskSelectData);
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
		taskSelectScrllPn = new JScrollPane(taskSelectTable);
		taskSelectScrllPn.setBorder(BorderFactory.createEtchedBorder());
		taskSelectScrllPn.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		taskSelectScrllPn.setMinimumSize(new Dimension(TABLE_WIDTH, 250));
		taskSelectScrllPn.setPreferredSize(new Dimension(TABLE_WIDTH, 250));
		taskSelectScrllPn.getViewport().setBackground(Color.WHITE);
		taskSelectTable.getColumnModel().getColumn(0).setMaxWidth(25);
		taskSelectTable.getColumnModel().getColumn(1).setMaxWidth(70);
		taskSelectTable.getColumnModel().getColumn(2).setPreferredWidth(100);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setMinimumSize(new Dimension(450, 30));
		buttonPanel.setBackground(Color.WHITE);
		taskLoadBtn = new JButton(LOAD_BTN_TXT);
		taskLoadBtn.addActionListener(this);
		taskLoadBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, 20));
		taskLoadBtn.setMaximumSize(new Dimension(BUTTON_WIDTH, 20));
		buttonPanel.add(taskLoadBtn);
		taskSelectAllBtn = new JButton(SELALL_BTN_TXT);
		taskSelectAllBtn.addActionListener(this);
		taskSelectAllBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, 20));
		taskSelectAllBtn.setMaximumSize(new Dimension(BUTTON_WIDTH, 20));
		buttonPanel.add(taskSelectAllBtn);
		taskSelectBtn = new JButton(SELECT_BTN_TXT);
		taskSelectBtn.addActionListener(this);
		taskSelectBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, 20));
		taskSelectBtn.setMaximumSize(new Dimension(BUTTON_WIDTH, 20));
		buttonPanel.add(taskSelectBtn);
		taskDeselectBtn = new JButton(DESEL_BTN_TXT);
		taskDeselectBtn.addActionListener(this);
		taskDeselectBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, 20));
		taskDeselectBtn.setMaximumSize(new Dimension(BUTTON_WIDTH, 20));
		buttonPanel.add(taskDeselectBtn);
		taskProcessBtn = new JButton(PROCESS_BTN_TXT);
		taskProcessBtn.addActionListener(this);
		taskProcessBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, 20));
		taskProcessBtn.setMaximumSize(new Dimension(BUTTON_WIDTH, 20));
		buttonPanel.add(taskProcessBtn);
		
		taskForceUpdateChk = new JCheckBox("Force Update");
		taskForceUpdateChk.setSelected(false);
		taskForceUpdateChk.setBackground(TimeSuiteUtils.AT_WHITE);
		taskForceUpdateChk.setPreferredSize(new Dimension(BUTTON_WIDTH, 20));
		taskForceUpdateChk.setMaximumSize(new Dimension(BUTTON_WIDTH, 20));
		buttonPanel.add(taskForceUpdateChk);

		taskSelectPnl.add(taskFilterField, new GridBagConstraints(0, 60, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(15, 15, 0, 15), 0, 0));
		taskSelectPnl.add(taskSelectScrllPn, new GridBagConstraints(0, 100, 4, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 15, 0, 15), 0, 0));
		taskSelectPnl.add(buttonPanel, new GridBagConstraints(0, 200, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 15, 0, 15), 0, 0));

		return taskSelectPnl;
	}

	/**
	 * Same layout as the location tab; double-clicks spread through the asset hierarchy.
	 */
	private JPanel getAssetPanel() {
		JPanel assetSelectPnl = new JPanel(new GridBagLayout());
		assetSelectPnl.setBackground(Color.WHITE);

		assetSelectTableModel = new AssetSelectTableModel(new ArrayList<>());
		assetFilterField = new QuickTableFilterField(assetSelectTableModel);
		assetFilterField.setPreferredSize(new Dimension(TABLE_WIDTH, 20));
		assetFilterField.setHintText("Type here to filter");
		assetSelectTable = new SortableTable(assetFilterField.getDisplayTableModel());
		assetSelectTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		assetSelectTable.setCellSelectionEnabled(false);
		assetSelectTable.setRowSelectionAllowed(true);
		assetSelectTable.addMouseListener(new MouseListener() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && e.getSource() == assetSelectTable) {
					int selRow = assetSelectTable.getSelectedRow();
					selRow = assetSelectTable.getActualRowAt(selRow);
					int rowIndx = TableModelWrapperUtils.getActualRowAt(assetFilterField.getDisplayTableModel(), selRow);
					if (rowIndx >= 0) {
						ImportRecordSelect<Asset, LiveAsset> assetSelect = assetSelectData.get(rowIndx);
						assetSelect.setSelected(!assetSelect.isSelected());
						if (assetSelect.isSelected()) {
							autoSelectParentAsset(assetSelect);
						} else {
							autoDeselectChildAsset(assetSelect);
						}
						assetSelectTableModel.setData(assetSelectData);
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
		assetSelectScrllPn = new JScrollPane(assetSelectTable);
		assetSelectScrllPn.setBorder(BorderFactory.createEtchedBorder());
		assetSelectScrllPn.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		assetSelectScrllPn.setMinimumSize(new Dimension(TABLE_WIDTH, 250));
		assetSelectScrllPn.setPreferredSize(new Dimension(TABLE_WIDTH, 250));
		assetSelectScrllPn.getViewport().setBackground(Color.WHITE);
		assetSelectTable.getColumnModel().getColumn(0).setMaxWidth(25);
		assetSelectTable.getColumnModel().getColumn(1).setMaxWidth(70);
		assetSelectTable.getColumnModel().getColumn(2).setPreferredWidth(100);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setMinimumSize(new Dimension(450, 30));
		buttonPanel.setBackground(Color.WHITE);
		assetLoadBtn = new JButton(LOAD_BTN_TXT);
		assetLoadBtn.addActionListener(this);
		assetLoadBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, 20));
		assetLoadBtn.setMaximumSize(new Dimension(BUTTON_WIDTH, 20));
		buttonPanel.add(assetLoadBtn);
		assetSelectAllBtn = new JButton(SELALL_BTN_TXT);
		assetSelectAllBtn.addActionListener(this);
		assetSelectAllBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, 20));
		assetSelectAllBtn.setMaximumSize(new Dimension(BUTTON_WIDTH, 20));
		buttonPanel.add(assetSelectAllBtn);
		assetSelectBtn = new JButton(SELECT_BTN_TXT);
		assetSelectBtn.addActionListener(this);
		assetSelectBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, 20));
		assetSelectBtn.setMaximumSize(new Dimension(BUTTON_WIDTH, 20));
		buttonPanel.add(assetSelectBtn);
		assetDeselectBtn = new JButton(DESEL_BTN_TXT);
		assetDeselectBtn.addActionListener(this);
		assetDeselectBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, 20));
		assetDeselectBtn.setMaximumSize(new Dimension(BUTTON_WIDTH, 20));
		buttonPanel.add(assetDeselectBtn);
		assetProcessBtn = new JButton(PROCESS_BTN_TXT);
		assetProcessBtn.addActionListener(this);
		assetProcessBtn.setPreferredSize(new Dimension(BUTTON_WIDTH, 20));
		assetProcessBtn.setMaximumSize(new Dimension(BUTTON_WIDTH, 20));
		buttonPanel.add(assetProcessBtn);
		
		assetForceUpdateChk = new JCheckBox("Force Update");
		assetForceUpdateChk.setSelected(false);
		assetForceUpdateChk.setBackground(TimeSuiteUtils.AT_WHITE);
		assetForceUpdateChk.setPreferredSize(new Dimension(BUTTON_WIDTH, 20));
		assetForceUpdateChk.setMaximumSize(new Dimension(BUTTON_WIDTH, 20));
		buttonPanel.add(assetForceUpdateChk);

		assetSelectPnl.add(assetFilterField, new GridBagConstraints(0, 60, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(15, 15, 0, 15), 0, 0));
		assetSelectPnl.add(assetSelectScrllPn, new GridBagConstraints(0, 100, 4, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(2, 15, 0, 15), 0, 0));
		assetSelectPnl.add(buttonPanel, new GridBagConstraints(0, 200, 4, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(2, 15, 0, 15), 0, 0));

		return assetSelectPnl;
	}

	/**
	 * Sets the name column header to the configured employee label. The code is taken from the
	 * non-live record when there is one, and the name from the live record when there is one.
	 */
	private class EmployeeSelectTableModel extends RecordSelectTableModel<Employee, Employee> {

		public EmployeeSelectTableModel(ArrayList<ImportRecordSelect<Employee, Employee>> data) {
			super(data);
			columns[NAME_COL] = CustomLabelManager.getEmployeeLabel();
		}

		/**
		 * If neither side is present, the exception is caught in getValueAt and the cell shows an
		 * empty string.
		 */
		@Override
		public String getCode(ImportRecordSelect<Employee, Employee> record) {
			Employee emp = (Employee) record.getAbttRec();
			Employee liveEmp = (Employee) record.getLiveRec();
			return emp != null ? emp.getCode() : liveEmp.getCode();
		}

		@Override
		public String getName(ImportRecordSelect<Employee, Employee> record) {
			Employee emp = (Employee) record.getAbttRec();
			Employee liveEmp = (Employee) record.getLiveRec();
			String name = "";
			if (liveEmp != null) {
				// The name is built from first, middle and last name by prepareCommaEmployeeName;
				// with neither record the name is an empty string.
				name = TimeSuiteUtils.prepareCommaEmployeeName(liveEmp.getFirstName(), liveEmp.getMiddleName(), liveEmp.getLastName());
			} else if (emp != null) {
				name = TimeSuiteUtils.prepareCommaEmployeeName(emp.getFirstName(), emp.getMiddleName(), emp.getLastName());
			}
			return name;
		}
	}

	/**
	 * Location rows take their header from the configured location label and may show a task count
	 * in QA mode.
	 */
	private class LocationSelectTableModel extends RecordSelectTableModel<Location, Location> {

		public LocationSelectTableModel(ArrayList<ImportRecordSelect<Location, Location>> data) {
			super(data);
			columns[NAME_COL] = CustomLabelManager.getLocationLabel();

		}

		/**
		 * A null code becomes an empty string. In QA mode, a live location with 3 permitted task
		 * ids and code L100 shows "L100 (3)"; with none it shows just "L100".
		 */
		@Override
		public String getCode(ImportRecordSelect<Location, Location> record) {
			Location loc = (Location) record.getAbttRec();
			Location liveLoc = (Location) record.getLiveRec();
			String value = loc != null ? loc.getCode() : liveLoc.getCode();
			if (value == null) {
				value = "";
			}
			//in QA mode, append the number of permitted tasks
			if (XPressPrefs.getInstance().qa()) {
				int psTasks = liveLoc != null && liveLoc.getPermittedTaskIds() != null ? liveLoc.getPermittedTaskIds().size() : 0;
				value += (psTasks > 0 ? " (" + psTasks + ")" : "");
			}
			return value;
		}

		/**
		 * The live record decides the text. A work order shows its own name unless that name is
		 * blank, and then its full name; other live locations show the full name. Without a live
		 * side the other record's name is used, and with neither side an empty string.
		 */
		@Override
		public String getName(ImportRecordSelect<Location, Location> record) {
			Location loc = (Location) record.getAbttRec();
			Location liveLoc = (Location) record.getLiveRec();
			if (liveLoc != null) {
				if(liveLoc.isWorkOrder()) {					
					// Inside this branch liveLoc is non-null, so these ternaries always take the
					// live values.
					String locVal = liveLoc != null ? liveLoc.getName() : (loc != null ? loc.getName() : "");
					if(locVal != null && locVal.trim().equalsIgnoreCase("")) {
						return liveLoc != null ? liveLoc.getFullName() : (loc != null ? loc.getName() : "");
					} else {
						return locVal;
					}
				} else {					
					return liveLoc != null ? liveLoc.getFullName() : (loc != null ? loc.getName() : "");
				}
			} else if (loc != null) {
				return loc.getName();
			}
			return "";
		}

	}

	/**
	 * Task rows take the code from the non-live record when there is one, and otherwise the live
	 * task's cost code. The name is the live description, or an empty string if that is null,
	 * falling back to the other record's name.
	 */
	private class TaskSelectTableModel extends RecordSelectTableModel<GenericData, LiveLocationTask> {

		public TaskSelectTableModel(ArrayList<ImportRecordSelect<GenericData, LiveLocationTask>> data) {
			super(data);
			columns[NAME_COL] = CustomLabelManager.getTaskLabel();
		}

		@Override
		public String getCode(ImportRecordSelect<GenericData, LiveLocationTask> record) {
			GenericData task = (GenericData) record.getAbttRec();
			LiveLocationTask liveTask = (LiveLocationTask) record.getLiveRec();
			return task != null ? task.getCode() : liveTask.getCostCodeCode();
		}

		@Override
		public String getName(ImportRecordSelect<GenericData, LiveLocationTask> record) {
			GenericData task = (GenericData) record.getAbttRec();
			LiveLocationTask liveTask = (LiveLocationTask) record.getLiveRec();
			String name = "";
			if (liveTask != null) {
				if (liveTask.getDescription() != null) {
					name = liveTask.getDescription();
				}
			} else if (task != null) {
				name = task.getName();
			}
			return name;
		}
	}

	/**
	 * Asset rows take the code from the non-live record when there is one. The name is the live
	 * display name when it is not blank, then the live asset name, then the other record's asset
	 * name.
	 */
	private class AssetSelectTableModel extends RecordSelectTableModel<Asset, LiveAsset> {

		public AssetSelectTableModel(ArrayList<ImportRecordSelect<Asset, LiveAsset>> data) {
			super(data);
			columns[NAME_COL] = CustomLabelManager.getAssetLabel();
		}

		@Override
		public String getCode(ImportRecordSelect<Asset, LiveAsset> record) {
			Asset asset = (Asset) record.getAbttRec();
			LiveAsset liveAsset = (LiveAsset) record.getLiveRec();
			return asset != null ? asset.getAssetCode() : liveAsset.getAssetCode();
		}

		@Override
		public String getName(ImportRecordSelect<Asset, LiveAsset> record) {
			Asset asset = (Asset) record.getAbttRec();
			LiveAsset liveAsset = (LiveAsset) record.getLiveRec();
			String name = "";
			if (liveAsset != null) {
				if (liveAsset.getDisplayName() != null && !liveAsset.getDisplayName().trim().isEmpty()) {
					name = liveAsset.getDisplayName();
				} else if (liveAsset.getAssetName() != null) {
					name = liveAsset.getAssetName();
				}
			} else if (asset != null) {
				name = asset.getAssetName();
			}
			return name;
		}
	}

	/**
	 * Shared four-column model over a list of ImportRecordSelect rows. Column 0 shows a check icon
	 * for marked rows, column 1 the row's action text, and columns 2 and 3 the subclass's code and
	 * name. Cells are never editable, so marks change only through the buttons and double-clicks,
	 * which update the records and then call setData to repaint.
	 */
	private abstract class RecordSelectTableModel<T, Q> extends AbstractTableModel implements ContextSensitiveTableModel {

		private ArrayList<ImportRecordSelect<T, Q>> listData;
		public static final int SELECTED_COL = 0;
		public static final int ACTION_COL = 1;
		public static final int CODE_COL = 2;
		public static final int NAME_COL = 3;

		/**
		 * An instance array, so each subclass constructor can replace the Name header with its own
		 * label; the first two headers are blank.
		 */
		String[] columns = {"", "", "Code", "Name"};

		/**
		 * sortAscending and sortColIndx are reported through getAscending and getSortingColumn.
		 * compare reads asc and dataType instead. dataType starts at 0, the check column, so
		 * compare returns 0 until a code or name sort is chosen.
		 */
		private boolean sortAscending = true;
		private int sortColIndx = NAME_COL;
		private boolean asc;
		private int dataType;

		public RecordSelectTableModel(ArrayList<ImportRecordSelect<T, Q>> data) {
			this.listData = data;
		}

		@Override
		public int getColumnCount() {
			return columns.length;
		}

		@Override
		public String getColumnName(int colIndx) {
			return columns[colIndx];
		}

		@Override
		public int getRowCount() {
			return listData.size();
		}

		@Override
		public boolean isCellEditable(int rowIndx, int colIndx) {
			return false;
		}

		/**
		 * Column 0 is declared as ImageIcon so the check mark is drawn as an icon; every other
		 * column is text.
		 */
		@Override
		public Class getColumnClass(int colIndx) {
			if (colIndx == SELECTED_COL) {
				return ImageIcon.class;
			}
			return String.class;
		}

		/**
		 * Any exception, such as a subclass's getCode finding both sides missing, is printed and
		 * the cell shows an empty string.
		 */
		@Override
		public Object getValueAt(int rowIndx, int colIndx) {
			Object retObj = "";
			try {
				ImportRecordSelect<T, Q> selRec = (ImportRecordSelect<T, Q>) getData().get(rowIndx);
				switch (colIndx) {
					case SELECTED_COL:
						if (selRec.isSelected()) {
							retObj = IconResources.CHECK_16;
						} else {
							retObj = "";
						}
						break;
					case ACTION_COL:
						retObj = selRec.getActionText();
						break;
					case CODE_COL:
						retObj = getCode(selRec);
						break;
					case NAME_COL:
						retObj = getName(selRec);
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return retObj;
		}

		@Override
		public void setValueAt(Object obj, int rowIndx, int colIndx) {
			//ignore edits
		}

		public ArrayList<ImportRecordSelect<T, Q>> getData() {
			return listData;
		}

		/**
		 * Replaces the list reference, not its contents, and fires a full data change. Callers
		 * pass the list they already hold to repaint after flipping flags.
		 */
		public void setData(ArrayList<ImportRecordSelect<T, Q>> newData) {
			this.listData = newData;
			fireTableDataChanged();
		}

		//------------------------------- Sorting support begins --------------------------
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

		public abstract String getCode(ImportRecordSelect<T, Q> record);

		public abstract String getName(ImportRecordSelect<T, Q> record);

		/**
		 * Does nothing on an empty list. It records the column and, for the code or name column
		 * only, sets the type and direction that compare uses; other columns keep the previous
		 * type. It then fires a full data change.
		 */
		public void sortByColumn(int colIndx, boolean ascending) {
			if (listData.size() > 0) {
				sortColIndx = colIndx;
				switch (colIndx) {
					case CODE_COL: {
						sortData(CODE_COL, ascending);
						break;
					}
					case NAME_COL: {
						sortData(NAME_COL, ascending);
						break;
					}
				}
				fireTableDataChanged();
			}
		}

		private void sortData(int type, boolean ascending) {
			setType(type);
			setAsc(ascending);
		}

		/**
		 * Compares two rows by the code or name text chosen in sortByColumn, negated for
		 * descending; any other type gives 0. This is plain String.compareTo, so it is
		 * case-sensitive and not numeric: ascending, A10 comes before A9 because '1' sorts below
		 * '9'.
		 */
		public int compare(Object obj1, Object obj2) {
			int ordValue = 0;
			String name1;

			switch (getType()) {
				case CODE_COL:
					String code1 = getCode((ImportRecordSelect<T, Q>) obj1);
					String code2 = getCode((ImportRecordSelect<T, Q>) obj2);
					if (isAsc()) {
						ordValue = code1.compareTo(code2);
					} else {
						ordValue = -code1.compareTo(code2);
					}
					break;
				case NAME_COL:
					name1 = getName((ImportRecordSelect<T, Q>) obj1);
					String name2 = getName((ImportRecordSelect<T, Q>) obj2);
					if (isAsc()) {
						ordValue = name1.compareTo(name2);
					} else {
						ordValue = -name1.compareTo(name2);
					}
					break;
			}

			return ordValue;
		}

		/**
		 * All three lookups return null, so the model supplies no per-cell class, converter or
		 * editor context.
		 */
		@Override
		public Class<?> getCellClassAt(int rowIndx, int colIndx) {
			return null;
		}

		@Override
		public ConverterContext getConverterContextAt(int rowIndx, int colIndx) {
			return null;
		}

		@Override
		public EditorContext getEditorContextAt(int rowIndx, int colIndx) {
			return null;
		}
	}

	/**
	 * Wraps a template file for the combo. The name is copied from the file name when constructed,
	 * and toString returns it. The file must be non-null because its name is read here. The
	 * setters change the file and the name independently.
	 */
	private class TemplateItem {

		private File templateFile = null;
		private String templateName = "";

		TemplateItem(File templateFile) {
			super();
			this.templateFile = templateFile;
			templateName = templateFile.getName();
		}

		public File getFile() {
			return templateFile;
		}

		public void setTemplateFile(File templateFile) {
			this.templateFile = templateFile;
		}

		public String getName() {
			return templateName;
		}

		public void setTemplateName(String templateName) {
			this.templateName = templateName;
		}

		@Override
		public String toString() {
			return templateName;
		}
	}

	/**
	 * Contract used by importData. getImportRecords is read first, on the event thread, to count
	 * marked rows. startImport runs on the worker thread. importDone runs on the event thread
	 * after the worker ends, whether or not the send failed.
	 */
	private interface ImportProcess<T, Q> {
		public void startImport() throws IOException;
		public void importDone() throws IOException;
		public ArrayList<ImportRecordSelect<T, Q>> getImportRecords();
	}
}
