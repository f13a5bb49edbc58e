/*
 * Builds an internal frame with one tab per list kind: locations, employees, tasks and assets.
 * Each tab shows a checkbox table of records that the user can activate or deactivate in bulk.
 * Each tab pairs a table model that holds the rows with an anonymous ListManager. That manager
 * fills the model from its data manager and runs the confirm, update and reload flow, and a
 * ListPanel is built on it. Data is fetched lazily: the tab change listener queues a LoadingTask
 * the first time a tab is shown. That task disables every control, loads the data manager, asks
 * the tab's panel to load its list and then re-enables everything. Row selection is stored on the
 * record objects themselves, not in the models.
 */
package com.galleto.xpressmax.ui;

import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.AssetDataManager;
import com.galleto.interfaces.file.datamanager.EmployeeDataManager;
import com.galleto.interfaces.file.datamanager.LocationDataManager;
import com.galleto.interfaces.file.datamanager.TaskDataManager;
import com.galleto.interfaces.file.datamanager.WorkMaxDataManager;
import com.galleto.interfaces.file.dto.Asset;
import com.galleto.interfaces.file.dto.Employee;
import com.galleto.interfaces.file.dto.Location;
import com.galleto.interfaces.file.dto.Task;
import com.galleto.interfaces.file.gui.LoadingTask;
import com.galleto.interfaces.file.gui.LoadingTaskManager;
import com.galleto.timesuite.icons.IconResources;
import com.galleto.xpressmax.ListManager;
import com.galleto.xpressmax.datamanagers.CustomLabelManager;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.ContextSensitiveTableModel;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;

/**
 * Constructing the frame does all of its setup, so no call order is needed from outside. The frame
 * is closable, iconifiable, maximizable and resizable.
 */
public class ListManagerUi extends JInternalFrame {

	/*
	 * CLASS VARIABLES
	 */

	private static final long serialVersionUID = 1L;

	/*
	 * MEMBER VARIABLES
	 */

	private JideTabbedPane tabbedPane;

	/**
	 * The location tab uses three linked objects. The manager drives the model, and the panel is
	 * built on the manager. All three are assigned in addLocationTab.
	 */
	private ListManager locationListManager;
	private LocationTableModel locationTableModel;
	private ListPanel locationListPanel;

	/**
	 * Employee counterparts of the location trio, assigned in addEmployeeTab.
	 */
	private ListManager employeeListManager;
	private EmployeeTableModel employeeTableModel;
	private ListPanel employeeListPanel;

	/**
	 * Task counterparts of the location trio, assigned in addTaskTab.
	 */
	private ListManager taskListManager;
	private TaskTableModel taskTableModel;
	private ListPanel taskListPanel;

	/**
	 * Asset counterparts of the location trio, assigned in addAssetTab.
	 */
	private ListManager assetListManager;
	private AssetTableModel assetTableModel;
	private ListPanel assetListPanel;

	/**
	 * These labels are read once, when the class is initialized. Tab titles and dialog texts built
	 * from the constants keep those values, while the loading messages call the getters again each
	 * time.
	 */
	private static final String LOCATION_LABEL = CustomLabelManager.getLocationLabel();
	private static final String EMPLOYEE_LABEL = CustomLabelManager.getEmployeeLabel();
	private static final String TASK_LABEL = CustomLabelManager.getTaskLabel();
	private static final String ASSET_LABEL = CustomLabelManager.getAssetLabel();

	/**
	 * The change listener sets these right after it queues the first load of each tab, so later
	 * selections of the same tab queue nothing. They are never reset.
	 */
	private boolean locationLoaded;
	private boolean employeeLoaded;
	private boolean taskLoaded;
	private boolean assetLoaded;

	/**
	 * All four load methods share this manager; each one adds its task here and then runs the
	 * queue.
	 */
	private LoadingTaskManager loadingTaskManager;

	/*
	 * CONSTRUCTORS
	 */

	public ListManagerUi() {
		// This must exist before any tab is added, because selecting the first tab can fire the
		// change listener, which queues a load through this manager.
		loadingTaskManager = new LoadingTaskManager();
		// Creates tabbedPane and its listener, which every addXTab method below uses.
		initComponents();
		// The tabs appear in the order they are added here; the location tab comes first.
		addLocationTab();
		addEmployeeTab();
		addTaskTab();
		addAssetTab();
		setFrameIcon(new ImageIcon(IconResources.WORK_MAX_ICON_16.getImage()));
	}

	/*
	 * MEMBER FUNCTIONS
	 */

	private String getPluralLabel(String label) {
		// Always asks for the plural form. It is used for the prompt shown when nothing is
		// selected, e.g. "Please select the Locations ...".
		return getPluralLabel(label, true);
	}

	/**
	 * Appends "s" only when plural is true and the label does not already end in s, in either
	 * case. For example, "Location" with true gives "Locations", "Class" stays "Class", and false
	 * returns the label unchanged. A null label throws NullPointerException.
	 */
	private String getPluralLabel(final String label, final boolean plural) {
		return plural ? new StringBuilder(label).append(!label.toLowerCase().endsWith("s") ? "s" : "").toString() : label;
	}

	private void addLocationTab() {
		locationTableModel = new LocationTableModel();
		// Binds the generic list actions to the location model and LocationDataManager. The
		// unqualified load calls inside deactivate and activate resolve to this manager's own
		// methods.
		locationListManager = new ListManager() {
			@Override
			public void selectAll() {
				locationTableModel.selectAll(true);				
			}
			@Override
			public void loadInactiveList() throws IOException {
				// Copies the data manager's inactive records into a new list and replaces every
				// row of the table with them.
				locationTableModel.setData( new ArrayList<Location>(LocationDataManager.getInstance().getAllInactiveData()) );
			}
			@Override
			public void loadActiveList() throws IOException {
				locationTableModel.setData( new ArrayList<Location>(LocationDataManager.getInstance().getAllActiveData()) );
			}
			@Override
			public AbstractTableModel getTableModel() {
				return locationTableModel;
			}
			@Override
			public void deselectAll() {
				locationTableModel.selectAll(false);
			}
			@Override
			public void deactivate() throws IOException {
				// Only rows with a ticked checkbox are sent. With none ticked, the user is asked
				// to select some and nothing else happens.
				final ArrayList<Location> locationList = locationTableModel.getSelectedLocationList();
				if( locationList.size() > 0 ) {
					// Builds the count phrase used in both dialogs. With the label Location, 3
					// selected rows give "3 Locations" and 1 row gives "1 Location".
					final String locationMessage = new StringBuilder().append(locationList.size()).append(" ").append( getPluralLabel(LOCATION_LABEL, locationList.size() > 1) ).toString();
					final int option = JOptionPane.showConfirmDialog(ListManagerUi.this,"Are you sure you want to deactivate the selected " + locationMessage + "?");
					// showConfirmDialog returns YES_OPTION for Yes, which has the same value as
					// OK_OPTION, so only Yes continues. No, Cancel or closing the dialog ends the
					// flow silently.
					if( option == JOptionPane.OK_OPTION ) {
						final String debugMessage = WorkMaxDataManager.getInstance().deactivateLocations(locationList);
						// A null or empty message from the data manager counts as success. Any
						// other text is shown as the error, and the local records and table are
						// left as they were.
						if( debugMessage == null || debugMessage.isEmpty() ) {
							for( Location location : locationList ) {
								// Marks each sent record with the status value this flow writes on
								// deactivation, so the in-memory objects match the change just
								// made.
								location.setStatus(2);
							}
							// Refills the table from the data manager's active data after the
							// change. An IOException here propagates out of deactivate before the
							// success dialog appears.
							loadActiveList();
							JOptionPane.showMessageDialog(ListManagerUi.this, locationMessage + " deactivated sucessfully!");
						} else {
							JOptionPane.showMessageDialog(ListManagerUi.this, debugMessage, "Error", JOptionPane.ERROR_MESSAGE);
						}
					}
				} else {
					JOptionPane.showMessageDialog(ListManagerUi.this, "Please select the " + getPluralLabel(LOCATION_LABEL) + " you want to deactivate.");
				}
			}
			@Override
			public void activate() throws IOException {
				// Mirrors deactivate with the opposite data manager call, status value and reload:
				// success refills the table from the inactive data.
				final ArrayList<Location> locationList = locationTableModel.getSelectedLocationList();
				if( locationList.size() > 0 ) {
					final String locationMessage = new StringBuilder().append(locationList.size()).append(" ").append( getPluralLabel(LOCATION_LABEL,locationList.size() > 1) ).toString();
					final int option = JOptionPane.showConfirmDialog(ListManagerUi.this,"Are you sure you want to activate the selected " + locationMessage + "?");
					if( option == JOptionPane.OK_OPTION ) {
						final String debugMessage = WorkMaxDataManager.getInstance().activateLocations(locationList);
						if( debugMessage == null || debugMessage.isEmpty() ) {
							for( Location location : locationList ) {
								location.setStatus(1);
							}
							loadInactiveList();
							JOptionPane.showMessageDialog(ListManagerUi.this, locationMessage + " activated sucessfully!");
						} else {
							JOptionPane.showMessageDialog(ListManagerUi.this, debugMessage, "Error", JOptionPane.ERROR_MESSAGE);
						}
					}
				} else {
					JOptionPane.showMessageDialog(ListManagerUi.this, "Please select the " + getPluralLabel(LOCATION_LABEL) + " you want to activate.");
				}
			}
			@Override
			public void loadList() {
				// Passes forceReload true, unlike the first tab selection, which passes false.
				loadLocationList(true);
			}
		};
		// The panel receives the manager it works through. The tab title is the label as
		// configured, without pluralizing.
		locationListPanel = new ListPanel(locationListManager);
		tabbedPane.addTab(LOCATION_LABEL, locationListPanel);
	}

	private void addEmployeeTab() {
		employeeTableModel = new EmployeeTableModel();
		// Same structure as the location manager, except that deactivation treats administrators
		// separately when it reports the result.
		employeeListManager = new ListManager() {
			@Override
			public void selectAll() {
				employeeTableModel.selectAll(true);				
			}
			@Override
			public void loadInactiveList() throws IOException {
				employeeTableModel.setData( new ArrayList<Employee>(EmployeeDataManager.getInstance().getAllInactiveData()) );
			}
			@Override
			public void loadActiveList() throws IOException {
				employeeTableModel.setData( new ArrayList<Employee>(EmployeeDataManager.getInstance().getAllActiveData()) );
			}
			@Override
			public AbstractTableModel getTableModel() {
				return employeeTableModel;
			}
			@Override
			public void deselectAll() {
				employeeTableModel.selectAll(false);
			}
			@Override
			public void deactivate() throws IOException {
				// The selection is taken once and reused for the dialog, the data manager call and
				// the status loop, so the same records are counted and updated.
				final ArrayList<Employee> employeeList = employeeTableModel.getSelectedEmployeeList();
				if( employeeList.size() > 0 ) {
					int deactivateSelectedCount = employeeList.size();
					// The phrase is built from the full selection count before any administrator
					// is found.
					final String employeeMessage = getEmployeeMessage(deactivateSelectedCount);
					final int option = JOptionPane.showConfirmDialog(ListManagerUi.this,"Are you sure you want to deactivate the selected " + employeeMessage + "?");
					if( option == JOptionPane.OK_OPTION ) {
						// The whole selection, administrators included, is passed to the data
						// manager.
						final String debugMessage = WorkMaxDataManager.getInstance().deactivateEmployees(employeeList);
						if( debugMessage == null || debugMessage.isEmpty() ) {
							// Counts the selected administrators so the success message can report
							// them; their local status is not changed.
							int adminCount = 0;
							// administrators are skipped and keep their status
							for( Employee employee : employeeList ) {
								if( !employee.isAdministrator() ) {
									employee.setStatus(2);
								} else {
									++adminCount;
									--deactivateSelectedCount;
								}
							}
							loadActiveList();
							// The message keeps the original count and adds the skipped count. For
							// example, with label Employee, 3 selected and 1 administrator give "3
							// Employees deactivated sucessfully! 1 administrator record skipped".
							// Two or more skipped give "records".
							StringBuilder deactivationMessage = new StringBuilder(employeeMessage).append(" deactivated sucessfully!");
							if( adminCount > 0 ) {
								deactivationMessage
								.append(" ").append(adminCount).append(" administrator record").append(( adminCount > 1 ? "s" : "" )).append(" skipped"); 
							}
							JOptionPane.showMessageDialog(ListManagerUi.this, deactivationMessage );
						} else {
							JOptionPane.showMessageDialog(ListManagerUi.this, debugMessage, "Error", JOptionPane.ERROR_MESSAGE);
						}
					}
				} else {
					JOptionPane.showMessageDialog(ListManagerUi.this, "Please select the " + getPluralLabel(EMPLOYEE_LABEL) + " you want to deactivate.");
				}
			}
			
			// Same count phrase as the other tabs use: 1 gives "1 Employee", and 4 gives "4
			// Employees" with the label Employee.
			private String getEmployeeMessage(int employeeListSize) {
				return new StringBuilder().append(employeeListSize).append(" ").append( getPluralLabel(EMPLOYEE_LABEL,employeeListSize > 1) ).toString();
			}
			
			@Override
			public void activate() throws IOException {
				// Activation has no administrator handling: every selected employee gets the
				// activated status on success.
				final ArrayList<Employee> employeeList = employeeTableModel.getSelectedEmployeeList();
				if( employeeList.size() > 0 ) {
					final String employeeMessage = getEmployeeMessage(employeeList.size());
					int option = JOptionPane.showConfirmDialog(ListManagerUi.this,"Are you sure you want to activate the selected " + employeeMessage + "?");
					if( option == JOptionPane.OK_OPTION ) {
						final String debugMessage = WorkMaxDataManager.getInstance().activateEmployees(employeeList);
						if( debugMessage == null || debugMessage.isEmpty() ) {
							for( Employee employee : employeeList ) {
								employee.setStatus(1);
							}
							loadInactiveList();
							JOptionPane.showMessageDialog(ListManagerUi.this, employeeMessage + " activated sucessfully!");
						} else {
							JOptionPane.showMessageDialog(ListManagerUi.this, debugMessage, "Error", JOptionPane.ERROR_MESSAGE);
						}
					}
				} else {
					JOptionPane.showMessageDialog(ListManagerUi.this, "Please select the " + getPluralLabel(EMPLOYEE_LABEL) + " you want to activate.");
				}
			}
			@Override
			public void loadList() {
				loadEmployeeList(true);				
			}
		};
		// The panel is tied to this manager, and the tab is titled with the raw employee label.
		employeeListPanel = new ListPanel(employeeListManager);
		tabbedPane.addTab(EMPLOYEE_LABEL, employeeListPanel);
	}

	private void addTaskTab() {
		taskTableModel = new TaskTableModel();
		// Same flow as the location manager, bound to the task model and TaskDataManager.
		taskListManager = new ListManager() {
			@Override
			public void selectAll() {
				taskTableModel.selectAll(true);				
			}
			@Override
			public void loadInactiveList() throws IOException {
				taskTableModel.setData( new ArrayList<Task>(TaskDataManager.getInstance().getAllInactiveData()) );
			}
			@Override
			public void loadActiveList() throws IOException {
				taskTableModel.setData( new ArrayList<Task>(TaskDataManager.getInstance().getAllActiveData()) );
			}
			@Override
			public AbstractTableModel getTableModel() {
				return taskTableModel;
			}
			@Override
			public void deselectAll() {
				taskTableModel.selectAll(false);
			}
			@Override
			public void deactivate() throws IOException {
				// The selected tasks drive the confirm text, the data manager call and the status
				// update, in that order.
				final ArrayList<Task> taskList = taskTableModel.getSelectedTaskList();
				if( taskList.size() > 0 ) {
					final String taskMessage = new StringBuilder().append(taskList.size()).append(" ").append( getPluralLabel(TASK_LABEL,taskList.size() > 1) ).toString();
					final int option = JOptionPane.showConfirmDialog(ListManagerUi.this,"Are you sure you want to deactivate the selected " + taskMessage + "?");
					if( option == JOptionPane.OK_OPTION ) {
						// A non-empty returned string is treated as an error message for display,
						// not as a result.
						final String debugMessage = WorkMaxDataManager.getInstance().deactivateTasks(taskList);
						if( debugMessage == null || debugMessage.isEmpty() ) {
							for( Task task : taskList ) {
								task.setStatus(2);
							}
							loadActiveList();
							JOptionPane.showMessageDialog(ListManagerUi.this, taskMessage + " deactivated sucessfully!");
						} else {
							JOptionPane.showMessageDialog(ListManagerUi.this, debugMessage, "Error", JOptionPane.ERROR_MESSAGE);
						}
					}
				} else {
					JOptionPane.showMessageDialog(ListManagerUi.this, "Please select the " + getPluralLabel(TASK_LABEL) + " you want to deactivate.");
				}
			}
			@Override
			public void activate() throws IOException {
				// Activation refills from the inactive data after success, matching the other
				// tabs.
				final ArrayList<Task> taskList = taskTableModel.getSelectedTaskList();
				if( taskList.size() > 0 ) {
					final String taskMessage = new StringBuilder().append(taskList.size()).append(" ").append( getPluralLabel(TASK_LABEL,taskList.size() > 1) ).toString();
					final int option = JOptionPane.showConfirmDialog(ListManagerUi.this,"Are you sure you want to activate the selected " + taskMessage + "?");
					if( option == JOptionPane.OK_OPTION ) {
						final String debugMessage = WorkMaxDataManager.getInstance().activateTasks(taskList);
						if( debugMessage == null || debugMessage.isEmpty() ) {
							for( Task task : taskList ) {
								task.setStatus(1);
							}
							loadInactiveList();
							JOptionPane.showMessageDialog(ListManagerUi.this, taskMessage + " activated sucessfully!");
						} else {
							JOptionPane.showMessageDialog(ListManagerUi.this, debugMessage, "Error", JOptionPane.ERROR_MESSAGE);
						}
					}
				} else {
					JOptionPane.showMessageDialog(ListManagerUi.this, "Please select the " + getPluralLabel(TASK_LABEL) + " you want to activate.");
				}
			}
			@Override
			public void loadList() {
				loadTaskList(true);				
			}
		};
		// The task panel is created last among the panels that the change listener checks, apart
		// from assets.
		taskListPanel = new ListPanel(taskListManager);
		tabbedPane.addTab(TASK_LABEL, taskListPanel);
	}

	private void addAssetTab() {
		assetTableModel = new AssetTableModel();
		// Same flow as the location manager, bound to the asset model and AssetDataManager.
		assetListManager = new ListManager() {
			@Override
			public void selectAll() {
				assetTableModel.selectAll(true);				
			}
			@Override
			public void loadInactiveList() throws IOException {
				assetTableModel.setData( new ArrayList<Asset>(AssetDataManager.getInstance().getAllInactiveData()) );
			}
			@Override
			public void loadActiveList() throws IOException {
				assetTableModel.setData( new ArrayList<Asset>(AssetDataManager.getInstance().getAllActiveData()) );
			}
			@Override
			public AbstractTableModel getTableModel() {
				return assetTableModel;
			}
			@Override
			public void deselectAll() {
				assetTableModel.selectAll(false);
			}
			@Override
			public void deactivate() throws IOException {
				// An empty selection leads only to the "Please select" prompt built with the
				// plural asset label.
				final ArrayList<Asset> assetList = assetTableModel.getSelectedAssetList();
				if( assetList.size() > 0 ) {
					final String assetMessage = new StringBuilder().append(assetList.size()).append(" ").append( getPluralLabel(ASSET_LABEL,assetList.size() > 1) ).toString();
					final int option = JOptionPane.showConfirmDialog(ListManagerUi.this,"Are you sure you want to deactivate the selected " + assetMessage + "?");
					if( option == JOptionPane.OK_OPTION ) {
						// Only the records ticked in the asset table are passed; unticked rows are
						// untouched.
						final String debugMessage = WorkMaxDataManager.getInstance().deactivateAssets(assetList);
						if( debugMessage == null || debugMessage.isEmpty() ) {
							for( Asset asset : assetList ) {
								asset.setStatus(2);
							}
							loadActiveList();
							JOptionPane.showMessageDialog(ListManagerUi.this, assetMessage + " deactivated sucessfully!");
						} else {
							JOptionPane.showMessageDialog(ListManagerUi.this, debugMessage, "Error", JOptionPane.ERROR_MESSAGE);
						}
					}
				} else {
					JOptionPane.showMessageDialog(ListManagerUi.this, "Please select the " + getPluralLabel(ASSET_LABEL) + " you want to deactivate.");
				}
			}
			@Override
			public void activate() throws IOException {
				// Uses the same confirm-then-update sequence; status is set locally only after a
				// successful call.
				final ArrayList<Asset> assetList = assetTableModel.getSelectedAssetList();
				if( assetList.size() > 0 ) {
					final String assetMessage = new StringBuilder().append(assetList.size()).append(" ").append( getPluralLabel(ASSET_LABEL,assetList.size() > 1) ).toString();
					final int option = JOptionPane.showConfirmDialog(ListManagerUi.this,"Are you sure you want to activate the selected " + assetMessage + "?");
					if( option == JOptionPane.OK_OPTION ) {
						final String debugMessage = WorkMaxDataManager.getInstance().activateAssets(assetList);
						if( debugMessage == null || debugMessage.isEmpty() ) {
							for( Asset asset : assetList ) {
								asset.setStatus(1);
							}
							loadInactiveList();
							JOptionPane.showMessageDialog(ListManagerUi.this, assetMessage + " activated sucessfully!");
						} else {
							JOptionPane.showMessageDialog(ListManagerUi.this, debugMessage, "Error", JOptionPane.ERROR_MESSAGE);
						}
					}
				} else {
					JOptionPane.showMessageDialog(ListManagerUi.this, "Please select the " + getPluralLabel(ASSET_LABEL) + " you want to activate.");
				}
			}
			@Override
			public void loadList() {
				loadAssetList(true);
			}
		};
		// This is the last tab added; after this the listener can find every panel.
		assetListPanel = new ListPanel(assetListManager);
		tabbedPane.addTab(ASSET_LABEL, assetListPanel);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		// Created before any tab is added, since each add method puts its panel into this pane.
		tabbedPane = new JideTabbedPane();

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Manage Lists");
		// Gives pack at the end of this method the 800 by 600 size to use.
		setPreferredSize(new Dimension(800, 600));
		getContentPane().add(tabbedPane, BorderLayout.CENTER);
		// each tab loads its data the first time it is selected
		tabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent evt) {
				// The null checks guard change events fired while tabs are still being added and
				// later panels do not exist yet. The first load of each tab passes forceReload
				// false.
				if( locationListPanel != null && locationListPanel.equals(tabbedPane.getSelectedComponent()) ) {
					if( !locationLoaded ) {
						loadLocationList(false);
						// The flag is set as soon as the load is queued, not when it succeeds. A
						// failed first load is therefore not retried by selecting the tab again.
						locationLoaded = true;
					}
				} else if( employeeListPanel != null && employeeListPanel.equals(tabbedPane.getSelectedComponent()) ) {
					if( !employeeLoaded ) {
						loadEmployeeList(false);
						employeeLoaded = true;
					}
				} else if( assetListPanel != null && assetListPanel.equals(tabbedPane.getSelectedComponent()) ) {
					// Assets are checked before tasks here, but only one panel can match the
					// selected component, so the order changes nothing.
					if( !assetLoaded ) {
						loadAssetList(false);
						assetLoaded = true;
					}
				} else if( taskListPanel != null && taskListPanel.equals(tabbedPane.getSelectedComponent()) ) {
					if( !taskLoaded ) {
						loadTaskList(false);
						taskLoaded = true;
					}
				}
			}
		});

		// Sizes the frame from the preferred size set above, now that the tab pane is in place.
		pack();
	}

	/**
	 * Queues one LoadingTask that loads all location data and, if that succeeds, lets the location
	 * panel load its list. forceReload is passed straight to the data manager.
	 */
	private void loadLocationList(final boolean forceReload) {
		LoadingTask loadingTask = new LoadingTask() {

			// Holds the failure from load() so loadCompleted can report it; it stays null on
			// success.
			private IOException ioe;

			@Override
			public String getLoadingMessage() {
				// Calls the label getter each time rather than using the cached constant.
				return new StringBuilder("Loading ").append(CustomLabelManager.getLocationLabel()).append(" Data from WorkMax ...").toString();
			}

			@Override
			public void load() {
				// Disables the tabs and all panels for the whole load; loadCompleted turns them
				// back on after success and after failure.
				setComponentsEnabled(false);
				try {
					LocationDataManager.getInstance().loadAllData(forceReload);
				} catch (IOException e) {
					e.printStackTrace();
					ioe = e;
				}
			}

			@Override
			public void loadCompleted() {
				// The panel loads its list only when the data load succeeded. Otherwise the
				// exception dialog is shown with the location label.
				if( ioe == null ) {
					locationListPanel.loadList();
				} else {
					Utils.showExceptionDialog(ioe, CustomLabelManager.getLocationLabel());
				}
				setComponentsEnabled(true);
			}
		};
		// The task is queued before the queue runs, so this load is part of the run.
		loadingTaskManager.addLoadingTask(loadingTask);
		// Places the component returned by runTasks in the south region of the frame.
		getContentPane().add(loadingTaskManager.runTasks(),BorderLayout.SOUTH);
	}

	/**
	 * Same steps as loadLocationList, using EmployeeDataManager and the employee panel.
	 */
	private void loadEmployeeList(final boolean forceReload) {
		LoadingTask loadingTask = new LoadingTask() {

			private IOException ioe;

			@Override
			public String getLoadingMessage() {
				return new StringBuilder("Loading ").append(CustomLabelManager.getEmployeeLabel()).append(" Data from WorkMax ...").toString();
			}

			@Override
			public void load() {
				setComponentsEnabled(false);
				try {
					EmployeeDataManager.getInstance().loadAllData(forceReload);
				} catch (IOException e) {
					e.printStackTrace();
					ioe = e;
				}
			}

			@Override
			public void loadCompleted() {
				// Success hands off to the employee panel, and failure shows the exception with
				// the employee label. Controls are re-enabled in both cases.
				if( ioe == null ) {
					employeeListPanel.loadList();
				} else {
					Utils.showExceptionDialog(ioe, CustomLabelManager.getEmployeeLabel());
				}
				setComponentsEnabled(true);
			}
		};
		loadingTaskManager.addLoadingTask(loadingTask);
		getContentPane().add(loadingTaskManager.runTasks(),BorderLayout.SOUTH);
	}

	/**
	 * Same steps as loadLocationList, using AssetDataManager and the asset panel.
	 */
	private void loadAssetList(final boolean forceReload) {
		LoadingTask loadingTask = new LoadingTask() {

			private IOException ioe;

			@Override
			public String getLoadingMessage() {
				return new StringBuilder("Loading ").append(CustomLabelManager.getAssetLabel()).append(" Data from WorkMax ...").toString();
			}

			@Override
			public void load() {
				setComponentsEnabled(false);
				try {
					// Any IOException is stored in ioe and reported later by loadCompleted instead
					// of here.
					AssetDataManager.getInstance().loadAllData(forceReload);
				} catch (IOException e) {
					e.printStackTrace();
					ioe = e;
				}
			}

			@Override
			public void loadCompleted() {
				if( ioe == null ) {
					assetListPanel.loadList();
				} else {
					Utils.showExceptionDialog(ioe, CustomLabelManager.getAssetLabel());
				}
				setComponentsEnabled(true);
			}
		};
		loadingTaskManager.addLoadingTask(loadingTask);
		getContentPane().add(loadingTaskManager.runTasks(),BorderLayout.SOUTH);
	}

	/**
	 * Same steps as loadLocationList, using TaskDataManager and the task panel.
	 */
	private void loadTaskList(final boolean forceReload) {
		LoadingTask loadingTask = new LoadingTask() {

			private IOException ioe;

			@Override
			public String getLoadingMessage() {
				return new StringBuilder("Loading ").append(CustomLabelManager.getTaskLabel()).append(" Data from WorkMax ...").toString();
			}

			@Override
			public void load() {
				setComponentsEnabled(false);
				try {
					TaskDataManager.getInstance().loadAllData(forceReload);
				} catch (IOException e) {
					e.printStackTrace();
					ioe = e;
				}
			}

			@Override
			public void loadCompleted() {
				if( ioe == null ) {
					taskListPanel.loadList();
				} else {
					Utils.showExceptionDialog(ioe, CustomLabelManager.getTaskLabel());
				}
				// Re-enabling comes last, after the list load or the error dialog.
				setComponentsEnabled(true);
			}			
		};
		loadingTaskManager.addLoadingTask(loadingTask);
		getContentPane().add(loadingTaskManager.runTasks(),BorderLayout.SOUTH);
	}

	/*
	 * INNER CLASSES
	 */

	private class LocationTableModel extends AbstractTableModel implements ContextSensitiveTableModel {

		/*
		 * CLASS VARIABLES
		 */

		private static final long serialVersionUID = 1L;

		/**
		 * Column 0 holds the selection checkbox; the other columns show the code and the name read
		 * from each Location.
		 */
		public final static int COL_X_INDEX = 0; 
		public final static int COL_CODE_INDEX = 1;
		public final static int COL_NAME_INDEX = 2;

		/*
		 * MEMBER VARIABLES
		 */

		private ArrayList<Location> locationList;

		/**
		 * The first header is a check mark character. The array length sets the column count, so
		 * it must match the index constants above.
		 */
		private String[] columns = {"\u2713", "Code", "Name"};

		/*
		 * CONSTRUCTORS
		 */

		public LocationTableModel() {
			// Starts empty, so getRowCount is 0 until setData is called.
			locationList = new ArrayList<Location>();
		}

		/*
		 * OVERRIDDEN METHODS
		 */

		@Override
		public int getColumnCount() {
			return columns.length;
		}

		@Override
		public String getColumnName(int column) {
			return columns[column];
		}

		@Override
		public int getRowCount() {
			return locationList.size();
		}

		@Override
		public Class<?> getColumnClass(int column) {

			// Column 0 reports Boolean so that it renders and edits as a checkbox; every other
			// column is treated as text.
			if (column == COL_X_INDEX) {
				return Boolean.class;
			}

			return String.class;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			// Only the checkbox column can be edited; code and name are read-only.
			if (column == COL_X_INDEX) {
				return true;
			}
			return false;
		}

		@Override
		public Class<?> getCellClassAt(int row, int column) {
			// Each cell's class is its column's class, since every row has the same layout.
			return getColumnClass(column);
		}

		@Override
		public ConverterContext getConverterContextAt(int row, int column) {
			return null;
		}

		@Override
		public EditorContext getEditorContextAt(int row, int column) {
			// Supplies the JIDE checkbox editor context for the Boolean column and none for the
			// text columns.
			if( getColumnClass(column) == Boolean.class ) {
				return BooleanCheckBoxCellEditor.CONTEXT;
			}
			return null;
		}

		@Override
		public Object getValueAt(int row, int column) {
			Location location = locationList.get(row);
			// Starts as an empty string, so an unknown column or a null field from the record also
			// shows as empty instead of null.
			Object value = "";

			switch (column) {
			case COL_X_INDEX:
				value = location.isSelected();
				break;
			case COL_CODE_INDEX:
				value = location.getCode();
				break;	
			case COL_NAME_INDEX:
				value = location.getName();
				break;
			}
			if( value == null ) {
				value = "";
			}
			return value;
		}

		@Override
		public final void setValueAt(Object obj, int row, int column) {
			if( column == COL_X_INDEX ) {
				// Writes the checkbox state onto the Location object itself; values for any other
				// column are ignored.
				locationList.get(row).setSelected((Boolean)obj);
			}
		}
		
		/*
		 * MEMBER FUNCTIONS
		 */
		
		public ArrayList<Location> getSelectedLocationList() {
			// Builds a new list of the ticked records in table order; the list is empty when none
			// are ticked.
			final ArrayList<Location> selectedLocationList = new ArrayList<Location>();
			for( Location location : locationList ) {
				if( location.isSelected() ) {
					selectedLocationList.add(location);
				}
			}
			return selectedLocationList;
		}
		
		public void setData( final ArrayList<Location> newData ) {
			// Clears the list, then copies the new items, so the model keeps its own list. A null
			// argument leaves the table empty.
			locationList.clear();
			if( newData != null ) {
				for( Location location : newData ) {
					locationList.add(location);
				}
			}
			// Tells listeners that every row may have changed, since the row count can differ
			// after a refill.
			fireTableDataChanged();
		}
		
		public void selectAll(final boolean select) {
			for( Location location : locationList ) {
				// Sets the flag on every loaded record, then signals a full refresh so all
				// checkboxes repaint.
				location.setSelected(select);
			}			
			fireTableDataChanged();
		}
	}
	
	private class EmployeeTableModel extends AbstractTableModel implements ContextSensitiveTableModel {

		/*
		 * CLASS VARIABLES
		 */

		private static final long serialVersionUID = 1L;

		/**
		 * Five columns: the checkbox, the code and three separate name parts.
		 */
		public final static int COL_X_INDEX = 0; 
		public final static int COL_CODE_INDEX = 1;
		public final static int COL_FIRST_NAME_INDEX = 2;
		public final static int COL_MIDDLE_NAME_INDEX = 3;
		public final static int COL_LAST_NAME_INDEX = 4;

		/*
		 * MEMBER VARIABLES
		 */

		private ArrayList<Employee> employeeList;

		/**
		 * The order of the headers must match the index constants above, or the headers will not
		 * match the values shown.
		 */
		private String[] columns = {"\u2713", "Code", "First Name","Middle Name","Last Name"};

		/*
		 * CONSTRUCTORS
		 */

		public EmployeeTableModel() {
			employeeList = new ArrayList<Employee>();
		}

		/*
		 * OVERRIDDEN METHODS
		 */

		@Override
		public int getColumnCount() {
			return columns.length;
		}

		@Override
		public String getColumnName(int column) {
			return columns[column];
		}

		@Override
		public int getRowCount() {
			return employeeList.size();
		}

		@Override
		public Class<?> getColumnClass(int column) {

			if (column == COL_X_INDEX) {
				return Boolean.class;
			}

			return String.class;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			// Only the checkbox is editable; the name columns are display only.
			if (column == COL_X_INDEX) {
				return true;
			}
			return false;
		}

		@Override
		public Class<?> getCellClassAt(int row, int column) {
			return getColumnClass(column);
		}

		@Override
		public ConverterContext getConverterContextAt(int row, int column) {
			return null;
		}

		@Override
		public EditorContext getEditorContextAt(int row, int column) {
			// Gives the checkbox editor context only to column 0, the only Boolean column.
			if( getColumnClass(column) == Boolean.class ) {
				return BooleanCheckBoxCellEditor.CONTEXT;
			}
			return null;
		}
		
		@Override
		public Object getValueAt(int row, int column) {
			Employee employee = employeeList.get(row);
			// An empty default and the null check below make a missing middle name, for example,
			// show as a blank cell.
			Object value = "";

			switch (column) {
			case COL_X_INDEX:
				value = employee.isSelected();
				break;
			case COL_CODE_INDEX:
				value = employee.getCode();
				break;	
			case COL_FIRST_NAME_INDEX:
				value = employee.getFirstName();
				break;
			case COL_MIDDLE_NAME_INDEX:
				value = employee.getMiddleName();
				break;
			case COL_LAST_NAME_INDEX:
				value = employee.getLastName();
				break;
			}
			if( value == null ) {
				value = "";
			}
			return value;
		}

		@Override
		public final void setValueAt(Object obj, int row, int column) {
			if( column == COL_X_INDEX ) {
				// Selection is stored on the Employee, which is what getSelectedEmployeeList reads
				// later.
				employeeList.get(row).setSelected((Boolean)obj);
			}
		}
		
		/*
		 * MEMBER FUNCTIONS
		 */
		
		public ArrayList<Employee> getSelectedEmployeeList() {
			// Returns a fresh list on each call. deactivate and activate each take it once per
			// action.
			final ArrayList<Employee> selectedEmployeeList = new ArrayList<Employee>();
			for( Employee employee : employeeList ) {
				if( employee.isSelected() ) {
					selectedEmployeeList.add(employee);
				}
			}
			return selectedEmployeeList;
		}
		
		public void setData( final ArrayList<Employee> newData ) {
			// Replaces all rows; a null argument clears the table.
			employeeList.clear();
			if( newData != null ) {
				for( Employee employee : newData ) {
					employeeList.add(employee);
				}
			}
			fireTableDataChanged();
		}
		
		public void selectAll(final boolean select) {
			for( Employee employee : employeeList ) {
				// Ticks or clears every loaded employee; records that are not in the table are
				// untouched.
				employee.setSelected(select);
			}			
			fireTableDataChanged();
		}
	}

	private class TaskTableModel extends AbstractTableModel implements ContextSensitiveTableModel {

		/*
		 * CLASS VARIABLES
		 */

		private static final long serialVersionUID = 1L;

		/**
		 * Same three-column layout as the location table, with code and name from each Task.
		 */
		public final static int COL_X_INDEX = 0; 
		public final static int COL_CODE_INDEX = 1;
		public final static int COL_NAME_INDEX = 2;

		/*
		 * MEMBER VARIABLES
		 */

		private ArrayList<Task> taskList;

		private String[] columns = {"\u2713", "Code", "Name"};

		/*
		 * CONSTRUCTORS
		 */

		public TaskTableModel() {
			// An empty list means zero rows until the first setData.
			taskList = new ArrayList<Task>();
		}

		/*
		 * OVERRIDDEN METHODS
		 */

		@Override
		public int getColumnCount() {
			return columns.length;
		}

		@Override
		public String getColumnName(int column) {
			return columns[column];
		}

		@Override
		public int getRowCount() {
			return taskList.size();
		}

		@Override
		public Class<?> getColumnClass(int column) {

			if (column == COL_X_INDEX) {
				return Boolean.class;
			}

			return String.class;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			if (column == COL_X_INDEX) {
				return true;
			}
			return false;
		}

		@Override
		public Class<?> getCellClassAt(int row, int column) {
			return getColumnClass(column);
		}

		@Override
		public ConverterContext getConverterContextAt(int row, int column) {
			return null;
		}

		@Override
		public EditorContext getEditorContextAt(int row, int column) {
			// Uses the checkbox editor context for the Boolean column only.
			if( getColumnClass(column) == Boolean.class ) {
				return BooleanCheckBoxCellEditor.CONTEXT;
			}
			return null;
		}
		
		@Override
		public Object getValueAt(int row, int column) {
			Task task = taskList.get(row);
			// Unknown columns and null task fields both display as an empty string.
			Object value = "";

			switch (column) {
			case COL_X_INDEX:
				value = task.isSelected();
				break;
			case COL_CODE_INDEX:
				value = task.getCode();
				break;	
			case COL_NAME_INDEX:
				value = task.getName();
				break;
			}
			if( value == null ) {
				value = "";
			}
			return value;
		}

		@Override
		public final void setValueAt(Object obj, int row, int column) {
			if( column == COL_X_INDEX ) {
				// Only the checkbox column writes back, to the Task's selection flag.
				taskList.get(row).setSelected((Boolean)obj);
			}
		}
		
		/*
		 * MEMBER FUNCTIONS
		 */
		
		public ArrayList<Task> getSelectedTaskList() {
			// Collects ticked tasks in display order for the activate and deactivate flows.
			final ArrayList<Task> selectedTaskList = new ArrayList<Task>();
			for( Task task : taskList ) {
				if( task.isSelected() ) {
					selectedTaskList.add(task);
				}
			}
			return selectedTaskList;
		}
		
		public void setData( final ArrayList<Task> newData ) {
			// Replaces all rows; a null argument clears the table.
			taskList.clear();
			if( newData != null ) {
				for( Task task : newData ) {
					taskList.add(task);
				}
			}
			fireTableDataChanged();
		}
		
		public void selectAll(final boolean select) {
			for( Task task : taskList ) {
				// Applies the flag to every loaded task, then signals a full refresh.
				task.setSelected(select);
			}			
			fireTableDataChanged();
		}
	}

	private class AssetTableModel extends AbstractTableModel implements ContextSensitiveTableModel {

		/*
		 * CLASS VARIABLES
		 */

		private static final long serialVersionUID = 1L;

		/**
		 * Same three-column layout as the location table, with code and name from each Asset.
		 */
		public final static int COL_X_INDEX = 0; 
		public final static int COL_CODE_INDEX = 1;
		public final static int COL_NAME_INDEX = 2;

		/*
		 * MEMBER VARIABLES
		 */

		private ArrayList<Asset> assetList;

		private String[] columns = {"\u2713", "Code", "Name"};

		/*
		 * CONSTRUCTORS
		 */

		public AssetTableModel() {
			// An empty list means zero rows until the first setData.
			assetList = new ArrayList<Asset>();
		}

		/*
		 * OVERRIDDEN METHODS
		 */

		@Override
		public int getColumnCount() {
			return columns.length;
		}

		@Override
		public String getColumnName(int column) {
			return columns[column];
		}

		@Override
		public int getRowCount() {
			return assetList.size();
		}

		@Override
		public Class<?> getColumnClass(int column) {

			if (column == COL_X_INDEX) {
				return Boolean.class;
			}

			return String.class;
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			if (column == COL_X_INDEX) {
				return true;
			}
			return false;
		}

		@Override
		public Class<?> getCellClassAt(int row, int column) {
			return getColumnClass(column);
		}

		@Override
		public ConverterContext getConverterContextAt(int row, int column) {
			return null;
		}

		@Override
		public EditorContext getEditorContextAt(int row, int column) {
			// Uses the checkbox editor context for the Boolean column only.
			if( getColumnClass(column) == Boolean.class ) {
				return BooleanCheckBoxCellEditor.CONTEXT;
			}
			return null;
		}
		
		@Override
		public Object getValueAt(int row, int column) {
			Asset asset = assetList.get(row);
			// Unknown columns and null asset fields both display as an empty string.
			Object value = "";

			switch (column) {
			case COL_X_INDEX:
				value = asset.isSelected();
				break;
			case COL_CODE_INDEX:
				value = asset.getCode();
				break;	
			case COL_NAME_INDEX:
				value = asset.getName();
				break;
			}
			if( value == null ) {
				value = "";
			}
			return value;
		}

		@Override
		public final void setValueAt(Object obj, int row, int column) {
			if( column == COL_X_INDEX ) {
				// Only the checkbox column writes back, to the Asset's selection flag.
				assetList.get(row).setSelected((Boolean)obj);
			}
		}
		
		/*
		 * MEMBER FUNCTIONS
		 */
		
		public ArrayList<Asset> getSelectedAssetList() {
			// Collects ticked assets in display order for the activate and deactivate flows.
			final ArrayList<Asset> selectedAssetList = new ArrayList<Asset>();
			for( Asset asset : assetList ) {
				if( asset.isSelected() ) {
					selectedAssetList.add(asset);
				}
			}
			return selectedAssetList;
		}
		
		public void setData( final ArrayList<Asset> newData ) {
			// Replaces all rows; a null argument clears the table.
			assetList.clear();
			if( newData != null ) {
				for( Asset asset : newData ) {
					assetList.add(asset);
				}
			}
			fireTableDataChanged();
		}
		
		public void selectAll(final boolean select) {
			for( Asset asset : assetList ) {
				// Applies the flag to every loaded asset, then signals a full refresh.
				asset.setSelected(select);
			}			
			fireTableDataChanged();
		}
	}

	/*
	 * ACCESSOR FUNCTIONS
	 */

	public void setComponentsEnabled(final boolean enabled) {
		// Each reference is checked for null, so a call made before every tab exists affects only
		// the parts already built. The loaders call this with false before a load and true after
		// it.
		if( tabbedPane != null ) {
			tabbedPane.setEnabled(enabled);
		}
		if( locationListPanel != null ) {
			locationListPanel.setComponentsEnabled(enabled);
		}
		if( employeeListPanel != null ) {
			employeeListPanel.setComponentsEnabled(enabled);
		}
		if( taskListPanel != null ) {
			taskListPanel.setComponentsEnabled(enabled);
		}
		if( assetListPanel != null ) {
			assetListPanel.setComponentsEnabled(enabled);
		}
	}

}
