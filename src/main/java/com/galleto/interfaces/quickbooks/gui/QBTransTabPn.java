/*
 * Builds a three-tab Swing pane (Employee, Location, Task) in which each tab pairs a sortable
 * table of translation rows with a list of QuickBooks names, plus arrow buttons that link a list
 * name to the selected row or unlink it. All three tabs share one QBTranslationsDataManager from
 * getInstance: the table models read its item lists, and the button handlers call its add and
 * remove methods. After each change the handlers rebuild the list from the manager's QB data, and
 * actionPerformed reloads the table model and picks a row. The lists start empty; loadUserNameList
 * fills all three, so until then an add click only shows a message.
 */
package com.galleto.interfaces.quickbooks.gui;

import com.galleto.interfaces.quickbooks.QBItem;
import com.galleto.interfaces.quickbooks.datamanagers.QBEmployeeTransItem;
import com.galleto.interfaces.quickbooks.datamanagers.QBJobTransItem;
import com.galleto.interfaces.quickbooks.datamanagers.QBTaskTransItem;
import com.galleto.interfaces.quickbooks.datamanagers.QBTranslationsDataManager;
import com.galleto.interfaces.quickbooks.models.QBEmployeeTransTableModel;
import com.galleto.interfaces.quickbooks.models.QBJobTransTableModel;
import com.galleto.interfaces.quickbooks.models.QBTaskTransTableModel;
import com.galleto.timesuite.db.MSSQLDatabase;
import com.galleto.timesuite.icons.IconResources;
import com.galleto.timesuite.utils.TimeSuiteUtils;
import com.galleto.xpressmax.prefs.XPressPrefs;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import org.jfree.ui.SortableTable;

/**
 * 
 *  This class is responsible for creating one of the tabs on the new Quickbooks frame.
 *  
 *
 **/
public class QBTransTabPn extends JideTabbedPane implements ActionListener {
	public static final int TEXT_FIELDS_WIDTH	= 190;
	public static final int ATPRO_COL_INDX		= 0;
	public static final int QB_COL_INDX			= 1;
	
	private MSSQLDatabase db;
	private JButton processBtn;
	/**
	 * Shared translation store, taken before initGui runs. Every table model is built on it, and
	 * every handler mutates it or reads it back, so all tabs see the same data.
	 */
	private QBTranslationsDataManager qbTransManager;
	
	//employee tab 
	private JLabel empLbl;
    /**
     * Employee tab widgets. The label and scroll pane frame the QuickBooks name list that feeds
     * the add and remove buttons.
     */
    private JScrollPane empScrollPane;
    private JList empList;
    private JButton removeEmpBtn;
    private JButton addEmpBtn;
    
    //job tab
    private JLabel jobLbl;
    private JScrollPane jobScrollPane;
    private JList jobList;
    private JButton removeJobBtn;
    private JButton addJobBtn;
    
    //task tab
    private JLabel taskLbl;
    private JScrollPane taskScrollPane;
    private JList taskList;
    private JButton removeTaskBtn;
    private JButton addTaskBtn;
    
    private JButton saveBtn ;
    private JButton cancelBtn ;
    
    //images
    private JLabel imageEmpLbl;
    private JLabel linkEmpLbl;
    private JLabel imageJobLbl;
    private JLabel linkJobLbl;
    private JLabel imageTaskLbl;
    private JLabel linkTaskLbl;
    
    /**
     * Scroll panes and sortable tables for the left-hand translation rows of each tab. Each model
     * wraps qbTransManager, and actionPerformed calls setData after every change.
     */
    private JScrollPane employeeScroller;
    private JScrollPane jobScroller;
    private JScrollPane taskScroller;
    private QBEmployeeTransTableModel employeeModel;
    private SortableTable employeeTable;
    private QBJobTransTableModel jobModel;
    private SortableTable jobTable;
    private QBTaskTransTableModel taskModel;
    private SortableTable taskTable;
    
    private boolean isCostCode = true;

    public QBTransTabPn(MSSQLDatabase database, QBSettingsTabPn qbSettingsTabPn) {
        super();
        
        db = database;
        // Must be assigned before initGui, because initGui passes this reference into each table
        // model's constructor; swapping the two lines would give the models a null manager.
        qbTransManager = QBTranslationsDataManager.getInstance();
        initGui();    
    }

    /**
     * Initializes the GUI components displayed on the employee, location and task translation tabs.
     *
     */
    private void initGui(){
    	//create panels to hold the tab pane contents
    	JPanel empPnl = new JPanel(new GridBagLayout());
    	JPanel jobPnl = new JPanel(new GridBagLayout());
    	JPanel taskPnl = new JPanel(new GridBagLayout());
    			
    	empPnl.setBackground(TimeSuiteUtils.AT_WHITE);
    	jobPnl.setBackground(TimeSuiteUtils.AT_WHITE);
    	taskPnl.setBackground(TimeSuiteUtils.AT_WHITE);
    	
    	// The model reads rows from the shared manager. Single selection lets the handlers act on
    	// exactly one row through getSelectedRow.
    	employeeModel = new QBEmployeeTransTableModel(qbTransManager);
        employeeTable = new SortableTable(employeeModel);
        employeeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        employeeScroller = new JScrollPane(employeeTable);
        employeeScroller.getViewport().setBackground(Color.WHITE);
        // The vertical bar is always shown and the size is fixed at 370x250, so the table keeps
        // the same width whether or not its rows overflow.
        employeeScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        employeeScroller.setMinimumSize(new Dimension(370, 250));
        employeeScroller.setPreferredSize(new Dimension(370, 250));
    	
    	imageEmpLbl = new JLabel();
    	imageEmpLbl.setPreferredSize(new Dimension(45,45));
    	imageEmpLbl.setIcon(IconResources.LINK_16);
    	
    	linkEmpLbl = new JLabel("Link the Corresponding Employees");
    	linkEmpLbl.setMinimumSize(new Dimension(220,20));
    	linkEmpLbl.setPreferredSize(new Dimension(220,20));
    	
    	empLbl = new JLabel("QuickBooks Employees:");
    	empLbl.setMinimumSize(new Dimension(150,20));
    	empLbl.setPreferredSize(new Dimension(150,20));
    	
    	// Starts with no data. loadUserNameList fills it, and the add and remove handlers replace
    	// its contents with setListData.
    	empList = new JList();
    	empScrollPane = new JScrollPane(empList);
    	empScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    	empScrollPane.setMinimumSize(new Dimension(270,250));
    	empScrollPane.setPreferredSize(new Dimension(270,250));
    	
    	 // Buttons
        addEmpBtn = TimeSuiteUtils.createMedJButton(IconResources.ARROW_LEFT_16, "Add Employee", this);
        removeEmpBtn = TimeSuiteUtils.createMedJButton(IconResources.ARROW_RIGHT_16, "Remove Employee", this);
    	
        //location
        jobModel = new QBJobTransTableModel(qbTransManager);
        jobTable = new SortableTable(jobModel);
        jobTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jobScroller = new JScrollPane(jobTable);
        jobScroller.getViewport().setBackground(Color.WHITE);
        jobScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jobScroller.setMinimumSize(new Dimension(370, 250));
        jobScroller.setPreferredSize(new Dimension(370, 250));
        
        imageJobLbl = new JLabel();
    	imageJobLbl.setPreferredSize(new Dimension(45,45));
    	imageJobLbl.setIcon(IconResources.LINK_24);
        
        linkJobLbl = new JLabel("Link the Corresponding Locations");
    	linkJobLbl.setMinimumSize(new Dimension(200,20));
    	linkJobLbl.setPreferredSize(new Dimension(200,20));
        
    	jobLbl = new JLabel("QuickBooks Locations:");
    	jobLbl.setMinimumSize(new Dimension(150,20));
    	jobLbl.setPreferredSize(new Dimension(150,20));
    	
    	jobList = new JList();
    	jobScrollPane = new JScrollPane(jobList);
    	jobScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    	jobScrollPane.setMinimumSize(new Dimension(270,250));
    	jobScrollPane.setPreferredSize(new Dimension(270,250));
    	
    	 // Buttons
        addJobBtn = TimeSuiteUtils.createMedJButton(IconResources.ARROW_LEFT_16, "Add Location", this);
        removeJobBtn = TimeSuiteUtils.createMedJButton(IconResources.ARROW_RIGHT_16, "Remove Location", this);
        
        //task
        taskModel = new QBTaskTransTableModel(qbTransManager);
        taskTable = new SortableTable(taskModel);
        taskTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        taskScroller = new JScrollPane(taskTable);
        taskScroller.getViewport().setBackground(Color.WHITE);
        taskScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        taskScroller.setMinimumSize(new Dimension(370, 250));
        taskScroller.setPreferredSize(new Dimension(370, 250));
        
        imageTaskLbl = new JLabel();
    	imageTaskLbl.setPreferredSize(new Dimension(45,45));
    	imageTaskLbl.setIcon(IconResources.LINK_24);
        
        linkTaskLbl = new JLabel("Link the Corresponding Task");
    	linkTaskLbl.setMinimumSize(new Dimension(270,20));
    	linkTaskLbl.setPreferredSize(new Dimension(270,20));
        
    	taskLbl = new JLabel("QuickBooks Service Item:");
    	taskLbl.setMinimumSize(new Dimension(170,20));
    	taskLbl.setPreferredSize(new Dimension(170,20));
    	
    	taskList = new JList();
    	taskScrollPane = new JScrollPane(taskList);
    	taskScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    	taskScrollPane.setMinimumSize(new Dimension(270,250));
    	taskScrollPane.setPreferredSize(new Dimension(270,250));
    	
    	 // Buttons
        addTaskBtn = TimeSuiteUtils.createMedJButton(IconResources.ARROW_LEFT_16, "Add Task", this);
        removeTaskBtn = TimeSuiteUtils.createMedJButton(IconResources.ARROW_RIGHT_16, "Remove Task", this);
        
        //Add components to panels
      
        //employee
        empPnl.add(linkEmpLbl,
        		new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.SOUTHWEST,
                        GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        empPnl.add(employeeScroller,
        		new GridBagConstraints(1, 10, 1, 1, 0, 0, GridBagConstraints.NORTHEAST,
                        GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        // The negative top insets of -200 here and -166 for the remove button pull both buttons up
        // beside the middle of the 250-pixel-high table and list, instead of below them.
        empPnl.add(addEmpBtn, new GridBagConstraints(2, 40, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(-200, 2, 2, 2), 0, 0));
        empPnl.add(removeEmpBtn, new GridBagConstraints(2, 50, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(-166, 2, 2, 10), 0, 0));
        
        empPnl.add(empLbl,
        		new GridBagConstraints(3, 0, 2, 1, 0, 0, GridBagConstraints.SOUTHWEST,
                        GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        // The 8x6 span reserves cells that no other component uses. The visible size comes from
        // the 270x250 preferred size set on the scroll pane.
        empPnl.add(empScrollPane,
        		new GridBagConstraints(3, 10, 8, 6, 0, 0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        
        // job
        jobPnl.add(linkJobLbl,
        		new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.SOUTHWEST,
                        GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        jobPnl.add(jobScroller,
        		new GridBagConstraints(1, 10, 1, 1, 0, 0, GridBagConstraints.NORTHEAST,
                        GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        jobPnl.add(addJobBtn, new GridBagConstraints(2, 40, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(-200, 2, 2, 2), 0, 0));
        jobPnl.add(removeJobBtn, new GridBagConstraints(2, 50, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(-166, 2, 2, 10), 0, 0));
        
        jobPnl.add(jobLbl,
        		new GridBagConstraints(3, 0, 2, 1, 0, 0, GridBagConstraints.SOUTHWEST,
                        GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        jobPnl.add(jobScrollPane,
        		new GridBagConstraints(3, 10, 8, 6, 0, 0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        
        //task
        taskPnl.add(linkTaskLbl,
        		new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.SOUTHWEST,
                        GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        taskPnl.add(taskScroller,
        		new GridBagConstraints(1, 10, 1, 1, 0, 0, GridBagConstraints.NORTHEAST,
                        GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        taskPnl.add(addTaskBtn, new GridBagConstraints(2, 40, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(-200, 2, 2, 2), 0, 0));
        taskPnl.add(removeTaskBtn, new GridBagConstraints(2, 50, 1, 1, 0, 0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(-166, 2, 2, 10), 0, 0));
        
        taskPnl.add(taskLbl,
        		new GridBagConstraints(3, 0, 2, 1, 0, 0, GridBagConstraints.SOUTHWEST,
                        GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        taskPnl.add(taskScrollPane,
        		new GridBagConstraints(3, 10, 8, 6, 0, 0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(2, 2, 2, 2), 0, 0));
        
      //now add the panels to the tab pane
        addTab("Employee", IconResources.WORK_MAX_ICON_16, empPnl, "Employee");
        addTab("Location", IconResources.FOLDER_16, jobPnl, "Location");
        addTab("Task", IconResources.GEAR_16, taskPnl, "Task");
       
     }

    /**
     * Dispatches on the event source. Each branch runs the matching handler, reloads the model
     * from the manager's item list with setData, then selects a row. After an add, the branch
     * selects the first row still lacking a QuickBooks name so the user can link the next one.
     * Example: rows [A linked, B empty, C empty] select row 1. If no row is empty, index stays 0.
     * After a remove, the first row is selected.
     */
    @Override
	public void actionPerformed(ActionEvent e) {    	
    	int index = 0;
    	if (e.getSource() == addEmpBtn){
    		addEmpHandler();
    		employeeModel.setData(qbTransManager.getEmployeeItemList());
    		int n = qbTransManager.getEmployeeItemList().size();
    		for (int i = 0; i < n; i++){
				QBEmployeeTransItem empTrans = (QBEmployeeTransItem) qbTransManager.getEmployeeItemList().get(i);
				//select the first row that has no QuickBooks name yet
				if (empTrans.getQbEmployeeName().equalsIgnoreCase("")) {
					index = i;
					break;
				}
			}
    		// setRowSelectionInterval throws on an out-of-range row. The guard covers an empty
    		// table, and index is always below the item list size that was just loaded into the
    		// model.
    		if (employeeTable.getRowCount() > 0) {
    			employeeTable.setRowSelectionInterval(index,index); 
    		}
    	}
    	if (e.getSource() == removeEmpBtn){
    		removeEmpHandler();
    		employeeModel.setData(qbTransManager.getEmployeeItemList());
    		setEmpTableSelected();
    	}
    	if (e.getSource() == addJobBtn){
    		addJobHandler();
    		jobModel.setData(qbTransManager.getJobItemList());
    		int n = qbTransManager.getJobItemList().size();
    		for (int i = 0; i < n; i++){
				QBJobTransItem jobTrans = (QBJobTransItem) qbTransManager.getJobItemList().get(i);
				//select the first row that has no QuickBooks name yet
				if (jobTrans.getQbJobName().equalsIgnoreCase("")) {
					index = i;
					break;
				}
			}
    		if (jobTable.getRowCount() > 0) {
    			jobTable.setRowSelectionInterval(index,index); 
    		}
    	}
    	if (e.getSource() == removeJobBtn){
    		removeJobHandler();
    		jobModel.setData(qbTransManager.getJobItemList());
    		setJobTableSelected();
    	}
    	if (e.getSource() == addTaskBtn){
    		addTaskHandler();
    		taskModel.setData(qbTransManager.getTaskItemList());
    		int n = qbTransManager.getTaskItemList().size();
    		for (int i = 0; i < n; i++){
				QBTaskTransItem taskTrans = (QBTaskTransItem) qbTransManager.getTaskItemList().get(i);
				//select the first row that has no QuickBooks name yet
				if (taskTrans.getQbTaskName().equalsIgnoreCase("")) {
					index = i;
					break;
				}
			}
    		if (taskTable.getRowCount() > 0) {
    			taskTable.setRowSelectionInterval(index,index); 
    		}
    	}
    	if (e.getSource() == removeTaskBtn){
    		removeTaskHandler();
    		taskModel.setData(qbTransManager.getTaskItemList());
    		setTaskTableSelected();
    	}
    }
    
    /**
     * Unlinks the selected employee row. A row must be selected: with none, getSelectedRow returns
     * -1 and ArrayList.get(-1) throws. A row whose QuickBooks name is blank after trimming only
     * produces a message. Otherwise the manager handles the removal, and the list is rebuilt from
     * getEmployeeQBData with its first entry selected.
     */
    private void removeEmpHandler()	{
    	ArrayList tableData = employeeModel.getData();
		ArrayList qbListEmpName = new ArrayList();
    	QBEmployeeTransItem empData = (QBEmployeeTransItem) tableData.get(employeeTable.getSelectedRow());
		if (empData != null){ 
			if (empData.getQbEmployeeName().trim().equalsIgnoreCase("")) {
				JOptionPane.showMessageDialog(this, "The selected item is already removed","Information",JOptionPane.INFORMATION_MESSAGE, IconResources.INFO_24);
			} else{
				qbTransManager.handleEmployeeRemove(empData);
				ArrayList qbDt = qbTransManager.getEmployeeQBData();
				int n = qbDt.size();
				for (int i = 0; i < n; i++) {
					// Employee entries are shown by getName, the same field loadUserNameList uses,
					// so the text passed to handleEmployeeAdd matches what the list displays.
					QBItem qbEmpItem = (QBItem) qbDt.get(i);
					qbListEmpName.add(qbEmpItem.getName());
				}
				empList.setListData(qbListEmpName.toArray());
				if (qbListEmpName.size() > 0){
					empList.setSelectedIndex(0);
				}
			}
		} 
    }
    
    /**
     * Same flow as removeEmpHandler for the Location tab, but the list is rebuilt from full names.
     * Like the other handlers, it needs a selected table row before get is called.
     */
    private void removeJobHandler()	{
    	ArrayList tableData = jobModel.getData();
		ArrayList qbListJobName = new ArrayList();
    	QBJobTransItem jobData = (QBJobTransItem) tableData.get(jobTable.getSelectedRow());
    	if (jobData.getQbJobName().trim().equalsIgnoreCase("")) {
    		JOptionPane.showMessageDialog(this, "The selected item is already removed","Information",JOptionPane.INFORMATION_MESSAGE, IconResources.INFO_24);
    	} else {
    		qbTransManager.handleJobRemove(jobData);
    		ArrayList qbDt = qbTransManager.getJobQBData();
			int n = qbDt.size();
			for (int i = 0; i < n; i++) {
				QBItem qbJobItem = (QBItem) qbDt.get(i);
				qbListJobName.add(qbJobItem.getFullName());
			}
			jobList.setListData(qbListJobName.toArray());
			if (qbListJobName.size() > 0){
				jobList.setSelectedIndex(0);
			}
    	}
    }
    
    /**
     * Task version of the remove flow. It rebuilds the list from full names whatever the
     * task-description preference says, so after a remove the list shows full names.
     */
    private void removeTaskHandler()	{
    	ArrayList tableData = taskModel.getData();
		ArrayList qbListTaskName = new ArrayList();
    	QBTaskTransItem taskData = (QBTaskTransItem) tableData.get(taskTable.getSelectedRow());
    	if (taskData.getQbTaskName().trim().equalsIgnoreCase("")) {
			JOptionPane.showMessageDialog(this, "The selected item is already removed","Information",JOptionPane.INFORMATION_MESSAGE, IconResources.INFO_24);
    	} else {
    		qbTransManager.handleTaskRemove(taskData);
    		ArrayList qbDt = qbTransManager.getTaskQBData();
			int n = qbDt.size();
			for (int i = 0; i < n; i++) {
				QBItem qbTaskItem = (QBItem) qbDt.get(i);
				qbListTaskName.add(qbTaskItem.getFullName());
			}
			taskList.setListData(qbListTaskName.toArray());
			if (qbListTaskName.size() > 0){
				taskList.setSelectedIndex(0);
			}
    	}
    }
    
    /**
     * Links the selected list name to the selected employee row. It needs a list selection and a
     * table row; the row must still be unlinked, because a non-blank name only triggers a message.
     * The chosen name goes to handleEmployeeAdd, and the list is rebuilt from getEmployeeQBData
     * without that name. Example: QB data [Ann, Bob, Cy] with Bob chosen shows [Ann, Cy].
     */
    private void addEmpHandler() {
    	if (empList.getSelectedIndex() >= 0)	{
			ArrayList tableData = employeeModel.getData();
			ArrayList qbListEmpName = new ArrayList();
			QBEmployeeTransItem empData = (QBEmployeeTransItem) tableData.get(employeeTable.getSelectedRow());
			if (!empData.getQbEmployeeName().trim().equalsIgnoreCase("")) {
				JOptionPane.showMessageDialog(this, "The selected item already has an entry.","Information",JOptionPane.INFORMATION_MESSAGE, IconResources.INFO_24);
			} else{
				String qbListSelectedName = empList.getSelectedValue().toString();
				qbTransManager.handleEmployeeAdd(empData, qbListSelectedName);
				ArrayList qbDt = qbTransManager.getEmployeeQBData();
				int n = qbDt.size();
				for (int i = 0; i < n; i++) {
					QBItem qbEmpItem = (QBItem) qbDt.get(i);
					// Only the item name is trimmed before the case-insensitive match, and every
					// equal entry is dropped. So duplicates such as "Bob" and "bob" both leave the
					// list.
					if (!qbEmpItem.getName().trim().equalsIgnoreCase(qbListSelectedName)){
						qbListEmpName.add(qbEmpItem.getName());
					}
				}
				boolean removed = false;
				int n1 = qbDt.size();
				for (int i = 0; i < n1; i++) {
					if (removed == false){
						QBItem qbEmpItem = (QBItem) qbDt.get(i);
						if (qbEmpItem.getName().trim().equalsIgnoreCase(qbListSelectedName)){
							removed = true;
						}
					}
				}
				empList.setListData(qbListEmpName.toArray());
				if (qbListEmpName.size() > 0){
					empList.setSelectedIndex(0);
				}
			}  		    		
    	} else  {
    		// A non-empty QB list means the user simply selected nothing. An empty one produces
    		// the message that every employee name is already translated.
    		if (qbTransManager.getEmployeeQBData().size() > 0){
    			JOptionPane.showMessageDialog(this, "You must select a name to add from the QuickBooks List.","Information", 
    					JOptionPane.INFORMATION_MESSAGE, IconResources.INFO_24);
    		} else{
    			JOptionPane.showMessageDialog(this, "All Available QuickBooks Employee Names are Translated.","Information", 
    					JOptionPane.INFORMATION_MESSAGE, IconResources.INFO_24);
    		}
    	}
    }
    
    /**
     * Location counterpart of addEmpHandler. Names are matched and shown by full name, with the
     * same row checks and list rebuild.
     */
    private void addJobHandler() {
    	if (jobList.getSelectedIndex() >= 0)	{
			ArrayList tableData = jobModel.getData();
			ArrayList qbListJobName = new ArrayList();
			QBJobTransItem jobData = (QBJobTransItem) tableData.get(jobTable.getSelectedRow());
			if (!jobData.getQbJobName().trim().equalsIgnoreCase("")) {
				JOptionPane.showMessageDialog(this, "The selected item already has an entry.","Information",JOptionPane.INFORMATION_MESSAGE, IconResources.INFO_24);
			} else{
				String qbListSelectedName = jobList.getSelectedValue().toString();
				qbTransManager.handleJobAdd(jobData, qbListSelectedName);
				ArrayList qbDt = qbTransManager.getJobQBData();
				int n = qbDt.size();
				for (int i = 0; i < n; i++) {
					QBItem qbJobItem = (QBItem) qbDt.get(i);
					//sometimes the job returned does not contain a FullName or Name value
					if (qbJobItem.getFullName() == null){
						if (qbJobItem.getName() == null){
							qbJobItem.setFullName("");
						} else {
							qbJobItem.setFullName(qbJobItem.getName());
						}
					}
					if (!qbJobItem.getFullName().trim().equalsIgnoreCase(qbListSelectedName)){
						qbListJobName.add(qbJobItem.getFullName());
					}
				}
				boolean removed = false;
				int n1 = qbDt.size();
				for (int i = 0; i < n1; i++) {
					if (removed == false){
						QBItem qbJobItem = (QBItem) qbDt.get(i);
						if (qbJobItem.getFullName().trim().equalsIgnoreCase(qbListSelectedName)){
							removed = true;
						}
					}
				}
				jobList.setListData(qbListJobName.toArray());
				if (qbListJobName.size() > 0){
					jobList.setSelectedIndex(0);
				}
			}  		    		
    	} else  {
    		// Same two messages as the employee case, chosen by whether the manager has any
    		// location QB data left.
    		if (qbTransManager.getJobQBData().size() > 0){
    			JOptionPane.showMessageDialog(this, "You must select a name to add from the QuickBooks List.","Information", 
    					JOptionPane.INFORMATION_MESSAGE, IconResources.INFO_24);
    		} else{
    			JOptionPane.showMessageDialog(this, "All Available QuickBooks Location Names are Translated.","Information", 
    					JOptionPane.INFORMATION_MESSAGE, IconResources.INFO_24);
    		}
    	}
    }
    
    /**
     * Task counterpart of addEmpHandler. The selected list text is passed to handleTaskAdd, and
     * the list is rebuilt from full names. When loadUserNameList filled the list with
     * descriptions, that description text is what gets passed and compared.
     */
    private void addTaskHandler() {
    	if (taskList.getSelectedIndex() >= 0)	{
			ArrayList tableData = taskModel.getData();
			ArrayList qbListTaskName = new ArrayList();
			QBTaskTransItem taskData = (QBTaskTransItem) tableData.get(taskTable.getSelectedRow());
			if (!taskData.getQbTaskName().trim().equalsIgnoreCase("")) {
				JOptionPane.showMessageDialog(this, "The selected item already has an entry.","Information",JOptionPane.INFORMATION_MESSAGE, IconResources.INFO_24);
			} else{
				String qbListSelectedName = taskList.getSelectedValue().toString();
				qbTransManager.handleTaskAdd(taskData, qbListSelectedName);
				ArrayList qbDt = qbTransManager.getTaskQBData();
				int n = qbDt.size();
				for (int i = 0; i < n; i++) {
					QBItem qbTaskItem = (QBItem) qbDt.get(i);
					//sometimes the task returned does not contain a FullName or Name value
					if (qbTaskItem != null){
						if (qbTaskItem.getFullName() == null){
							if (qbTaskItem.getName() == null){
								qbTaskItem.setFullName("");
							} else {
								qbTaskItem.setFullName(qbTaskItem.getName());
							}
						}
						if (!qbTaskItem.getFullName().trim().equalsIgnoreCase(qbListSelectedName)){
							qbListTaskName.add(qbTaskItem.getFullName());
						}
					}
				}
				boolean removed = false;
				int n1 = qbDt.size();
				for (int i = 0; i < n1; i++) {
					if (removed == false){
						QBItem qbTaskItem = (QBItem) qbDt.get(i);
						if (qbTaskItem != null){
							if (qbTaskItem.getFullName().trim().equalsIgnoreCase(qbListSelectedName)){
								removed = true;
							}
						}
					}
				}
				taskList.setListData(qbListTaskName.toArray());
				if (qbListTaskName.size() > 0){
					taskList.setSelectedIndex(0);
				}
			}  		    		
    	} else  {
    		// Chooses between the no-selection message and the all-translated message by the size
    		// of the task QB data.
    		if (qbTransManager.getTaskQBData().size() > 0){
    			JOptionPane.showMessageDialog(this, "You must select a name to add from the QuickBooks List.","Information", 
    					JOptionPane.INFORMATION_MESSAGE, IconResources.INFO_24);
    		} else{
    			JOptionPane.showMessageDialog(this, "All Available QuickBooks Task Names are Translated.","Information", 
    					JOptionPane.INFORMATION_MESSAGE, IconResources.INFO_24);
    		}
    	}
    }
    
    /**
     * Rebuilds all three name lists from the manager's current QB data and selects the first entry
     * of each non-empty list. Employees are listed by name and locations by full name, skipping
     * null items. Tasks are listed by description or full name depending on the preference. Call
     * it after the manager's QB data changes so the add buttons have something to select.
     */
    public void loadUserNameList() {
    	//reload lists in each tab panel
    	
    	//employee
    	empList.removeAll();
    	ArrayList qbEmpData = qbTransManager.getEmployeeQBData();
    	ArrayList empName = new ArrayList();
    	
    	int n = qbEmpData.size();
    	for (int i = 0; i < n; i++) {
    		QBItem qbItem = (QBItem) qbEmpData.get(i);
    		empName.add(qbItem.getName());
    	}
    	empList.setListData(empName.toArray());   		
    	if (empName.size() > 0){
    		empList.setSelectedIndex(0);
    	}
    	
    	//job
    	jobList.removeAll();
    	ArrayList qbJobData = qbTransManager.getJobQBData();
    	ArrayList jobName = new ArrayList();
    	
    	int n1 = qbJobData.size();
    	for (int i = 0; i < n1; i++) {
    		QBItem qbItem = (QBItem) qbJobData.get(i);
    		if (qbItem != null){
    			jobName.add(qbItem.getFullName());
    		}
    	}
    	jobList.setListData(jobName.toArray());   		
    	if (jobName.size() > 0){
    		jobList.setSelectedIndex(0);
    	}
    	
    	//task
    	taskList.removeAll();
    	ArrayList qbTaskData = qbTransManager.getTaskQBData();
    	ArrayList taskName = new ArrayList();
    	
    	int n2 = qbTaskData.size();
    	for (int i = 0; i < n2; i++) {
    		QBItem qbItem = (QBItem) qbTaskData.get(i);
    		if (qbItem != null){
    			// The preference is read for each item. With it on, the task list shows
    			// descriptions, while addTaskHandler and removeTaskHandler later rebuild the list
    			// from full names.
    			if (XPressPrefs.getInstance().qbTaskDescription()){
    				taskName.add(qbItem.getDescription());
    			} else {
    				taskName.add(qbItem.getFullName());
    			}
    		}
    	}
    	taskList.setListData(taskName.toArray());   		
    	if (taskName.size() > 0){
    		taskList.setSelectedIndex(0);
    	}
    }
    
    private void updateUIData(){
    }

	public QBTranslationsDataManager getQbTransManager() {
		return qbTransManager;
	}
	
	/**
	 * Selects the first row when the table has any rows; an empty table is left alone, because
	 * setRowSelectionInterval(0,0) would throw. actionPerformed calls it after a remove, and it is
	 * public so callers can set the initial selection.
	 */
	public void setEmpTableSelected(){
		if (employeeTable.getRowCount() > 0) {
			employeeTable.setRowSelectionInterval(0,0);
		}
	}
	
	/**
	 * Same first-row selection for the location table, guarded against an empty table.
	 */
	public void setJobTableSelected(){
		if (jobTable.getRowCount() > 0) {
			jobTable.setRowSelectionInterval(0,0);
		}
	}
	
	/**
	 * Same first-row selection for the task table, guarded against an empty table.
	 */
	public void setTaskTableSelected(){
		if (taskTable.getRowCount() > 0) {
			taskTable.setRowSelectionInterval(0,0);
		}
	}

	public QBEmployeeTransTableModel getEmployeeModel() {
		return employeeModel;
	}

	public QBJobTransTableModel getJobModel() {
		return jobModel;
	}

	public QBTaskTransTableModel getTaskModel() {
		return taskModel;
	}
	
	/**
	 * Replaces the heading above the task name list, whose default text is set in initGui.
	 */
	public void setTaskLbl(String text) {
		taskLbl.setText(text);
	}
   
}
