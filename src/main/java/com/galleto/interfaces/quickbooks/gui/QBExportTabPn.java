/*
 * Builds a single "Export" tab where the user picks the QuickBooks payroll items for regular,
 * first-overtime and second-overtime time, and reads those choices back. The constructor builds
 * the widgets through initGui. After that, loadPayrollCBox fills the payroll and class combo boxes
 * from the translations manager and preselects the defaults held in the settings manager. Other
 * code reads the choices through the getSelected accessors and getCostcodeClassCBox, and reaches
 * the Export button through getExportBtn. Button clicks come back to actionPerformed: the info
 * button shows a help message and the Export button disables itself.
 */
package com.galleto.interfaces.quickbooks.gui;

import com.galleto.interfaces.quickbooks.QBExportData;
import com.galleto.interfaces.quickbooks.QBItem;
import com.galleto.interfaces.quickbooks.QBThread;
import com.galleto.interfaces.quickbooks.datamanagers.QBSettingsDataManager;
import com.galleto.interfaces.quickbooks.datamanagers.QBTranslationsDataManager;
import com.galleto.timesuite.db.MSSQLDatabase;
import com.galleto.timesuite.icons.IconResources;
import com.galleto.timesuite.utils.TimeSuiteUtils;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class QBExportTabPn extends JideTabbedPane
implements ActionListener
{
    private MSSQLDatabase database;
    private Timestamp startDate;
    private Timestamp endDate;
    private JButton exportBtn;
    private JLabel step1Lbl;
    private JButton exportInfoBtn;
    private JLabel step2Lbl;
    private JLabel step3Lbl;
    private QBExportData qbExportData;
    /**
     * Source of the saved payroll item names that loadPayrollCBox tries to preselect.
     */
    private QBSettingsDataManager qbSettings;
    private MSSQLDatabase db;
    private QBMainDialog parent;
    private QBThread qbThread;
    private JComboBox costcodeClassCBox;
    private JComboBox payrollRegCBox;
    private JComboBox payrollOT1CBox;
    private JComboBox payrollOT2CBox;
    /**
     * Supplies the payroll-item and class lists that loadPayrollCBox copies into the combo boxes.
     */
    private QBTranslationsDataManager qbTransManager;
    private QBInterfaceThread qbInterfaceTrhead;
    private int costcodeClass;
    private String defaultCostCode;
    private JLabel defaultCCLbl;
    private QBSettingsTabPn qbSettingsTabPn;
    protected JRadioButton hoursRdo;
    protected JRadioButton unitsRdo;
    protected ButtonGroup valueTypeGrp;
    
    public QBExportTabPn(QBMainDialog parnt, QBTranslationsDataManager qbTrnsMngr, 
    		QBSettingsDataManager qbSttgs, MSSQLDatabase database,
    		QBSettingsTabPn qbSettingsTabPn)
    {
    	this.db = database;
        this.parent = parnt;
        this.qbTransManager = qbTrnsMngr;
        this.qbSettings = qbSttgs;
        this.qbSettingsTabPn = qbSettingsTabPn;
        // initGui must run here so that every combo box and label exists before loadPayrollCBox or
        // any getter touches them; otherwise those calls would throw NullPointerException.
        this.initGui();
    }
    
    /**
     * Can be called more than once: lists are loaded only into empty boxes, while the saved
     * selections are reapplied on every call.
     */
    public void loadPayrollCBox()
    {
    	// Only the regular box's count is checked, but all three payroll boxes are filled together
    	// from one list, so they keep the same length and order.
    	if(this.payrollRegCBox.getItemCount() <= 0)
    	{
    		List payrollData = qbTransManager.getPayrollQBData();
        
    		Iterator iter = payrollData.iterator();
    		while(iter.hasNext())
    		{
    			QBItem qbItem = (QBItem) iter.next();
    			this.payrollRegCBox.addItem(qbItem.getName());
    			this.payrollOT1CBox.addItem(qbItem.getName());
    			this.payrollOT2CBox.addItem(qbItem.getName());
    		}
    		
    	}
    	
    	// A saved name is applied only when it is non-null and not blank. On these non-editable
    	// boxes setSelectedItem matches with equals, so a saved "Hourly" does not select an item
    	// "hourly", and an unmatched name leaves the selection as it was.
    	if((this.qbSettings.getPayrollWageItem() != null) && !this.qbSettings.getPayrollWageItem().trim().equalsIgnoreCase(""))
        {
           this.payrollRegCBox.setSelectedItem(this.qbSettings.getPayrollWageItem());
        }
    	if((this.qbSettings.getOvertime1() != null) && !this.qbSettings.getOvertime1().trim().equalsIgnoreCase(""))
        {
           this.payrollOT1CBox.setSelectedItem(this.qbSettings.getOvertime1());
        }
    	if((this.qbSettings.getOvertime2() != null) && !this.qbSettings.getOvertime2().trim().equalsIgnoreCase(""))
        {
           this.payrollOT2CBox.setSelectedItem(this.qbSettings.getOvertime2());
        }
    	
    	// The default combo box model selects the first item added, so a freshly filled list
    	// normally already has a selection and this branch is skipped. When it does run, the
    	// overtime boxes are also reset to index 0.
    	if(this.payrollRegCBox.getSelectedItem() == null && this.payrollRegCBox.getItemCount() > 0)
    	{
    		this.payrollRegCBox.setSelectedIndex(0);
    		this.payrollOT1CBox.setSelectedIndex(0);
        	this.payrollOT2CBox.setSelectedIndex(0);
    	}
    	
    	// The class list is loaded once, like the payroll lists, but no saved selection is applied
    	// to it here.
    	if(this.costcodeClassCBox.getItemCount() <= 0)
    	{
    		List payrollData = qbTransManager.getClassQBData();
            
    		Iterator iter = payrollData.iterator();
    		while(iter.hasNext())
    		{
    			QBItem qbItem = (QBItem) iter.next();
    			this.costcodeClassCBox.addItem(qbItem.getName());
    		}
    		
    	}
    }
    
    /**
     * Lays out the tab's panel; the combo boxes stay empty until loadPayrollCBox runs.
     */
    private void initGui()
    {
    	JPanel settingsPnl = new JPanel(new GridBagLayout());
    	settingsPnl.setBackground(TimeSuiteUtils.AT_WHITE);
    	
        JLabel regLbl = new JLabel("Regular:");
        regLbl.setBackground(TimeSuiteUtils.AT_WHITE);
        regLbl.setPreferredSize(new Dimension(80, 20));
        regLbl.setHorizontalAlignment(SwingConstants.RIGHT);
        
        JLabel ot1Lbl = new JLabel("Overtime 1:");
        ot1Lbl.setBackground(TimeSuiteUtils.AT_WHITE);
        ot1Lbl.setPreferredSize(new Dimension(80, 20));
        ot1Lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        
        JLabel ot2Lbl = new JLabel("Overtime 2:");
        ot2Lbl.setBackground(TimeSuiteUtils.AT_WHITE);
        ot2Lbl.setPreferredSize(new Dimension(80, 20));
        ot2Lbl.setHorizontalAlignment(SwingConstants.RIGHT);
        
        this.defaultCCLbl = new JLabel("Default Task:");
        this.defaultCCLbl.setBackground(TimeSuiteUtils.AT_WHITE);
        this.defaultCCLbl.setPreferredSize(new Dimension(120, 20));
        this.defaultCCLbl.setHorizontalAlignment(SwingConstants.RIGHT);
        
        this.costcodeClassCBox = new JComboBox();
        this.costcodeClassCBox.setPreferredSize(new Dimension(200, 20));
        
        this.payrollRegCBox = new JComboBox();
        this.payrollRegCBox.setPreferredSize(new Dimension(200, 20));
        
        this.payrollOT1CBox = new JComboBox();
        this.payrollOT1CBox.setPreferredSize(new Dimension(200, 20));
        
        this.payrollOT2CBox = new JComboBox();
        this.payrollOT2CBox.setPreferredSize(new Dimension(200, 20));
        
        this.valueTypeGrp = new ButtonGroup();
        
        // Hours ends up selected. unitsRdo is marked selected before it joins the group, and
        // ButtonGroup.add deselects an added button when the group already holds a selection.
        this.hoursRdo = new JRadioButton("Hours");
        this.hoursRdo.setPreferredSize(new Dimension(130, 20));
        this.hoursRdo.setSelected(true);
        this.hoursRdo.setBackground(Color.WHITE);
        this.hoursRdo.addActionListener(this);
        this.valueTypeGrp.add(this.hoursRdo);
        
        this.unitsRdo = new JRadioButton("Units");
        this.unitsRdo.setPreferredSize(new Dimension(130, 20));
        this.unitsRdo.setSelected(true);
        this.unitsRdo.setBackground(Color.WHITE);
        this.unitsRdo.addActionListener(this);
        this.valueTypeGrp.add(this.unitsRdo);
        
        // Passes this panel as the listener argument; actionPerformed tells the buttons apart by
        // event source.
        this.exportInfoBtn = TimeSuiteUtils.createXLargeNoIconJButton("Export Info", this, "Export Info");
        
        this.step1Lbl = new JLabel("1. Select the default QuickBooks payroll items.");
        this.step2Lbl = new JLabel("2. Select default Task.(Used for Class Column)");
        this.step3Lbl = new JLabel("3. Export the time records to QuickBooks.");
        
        this.exportBtn = TimeSuiteUtils.createXLargeNoIconJButton("Export", this, "Export");
        
        // Anchor 17 is GridBagConstraints.WEST and fill 0 is NONE, so each widget keeps its
        // preferred size at the left of its cell. The gridy values 10, 20-22, 30 and 40 only fix
        // the order, since GridBagLayout gives empty rows no height.
        settingsPnl.add(this.step1Lbl, new GridBagConstraints(1, 10, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(2, 2, 2, 2), 0, 0));
        
        settingsPnl.add(regLbl, new GridBagConstraints(0, 20, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(2, 2, 10, 2), 0, 0));
        settingsPnl.add(this.payrollRegCBox, new GridBagConstraints(1, 20, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(2, 2, 10, 2), 0, 0));
        
        settingsPnl.add(ot1Lbl, new GridBagConstraints(0, 21, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(2, 2, 10, 2), 0, 0));
        settingsPnl.add(this.payrollOT1CBox, new GridBagConstraints(1, 21, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(2, 2, 10, 2), 0, 0));
        
        // The bottom inset of 25 on the second-overtime row adds the gap before the step 3 label.
        settingsPnl.add(ot2Lbl, new GridBagConstraints(0, 22, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(2, 2, 25, 2), 0, 0));
        settingsPnl.add(this.payrollOT2CBox, new GridBagConstraints(1, 22, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(2, 2, 25, 2), 0, 0));
        
    	settingsPnl.add(this.step3Lbl, new GridBagConstraints(1, 30, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(2, 2, 2, 2), 0, 0));
    	
    	settingsPnl.add(this.exportBtn, new GridBagConstraints(1, 40, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(2, 2, 2, 2), 0, 0));

        // Adds the panel as a tab of this tabbed pane.
        addTab("Export", IconResources.EXPORT_16, settingsPnl, "Export");
    }
    
    /**
     * Sleeps 20 ms and then ends; an interrupt only prints the stack trace.
     */
    private class QBInterfaceThread extends Thread
    {
        public void run()
        {
            try
            {
                sleep(20);
            }
            catch(InterruptedException ie)
            {
                ie.printStackTrace();
            }
        }
    }//end of QBInterfaceThread class
    
    /**
     * Sources are compared by reference, so only these two buttons react; other events, such as
     * those from the radio buttons, pass through with no effect.
     */
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource() == this.exportInfoBtn)
        {
            // display export info dialog here
            JOptionPane.showMessageDialog(this, 
            		"Pay Codes have been setup in Pay Codes Manager.\n" +
            		"Code fields in Pay Codes Manager must be filled out \n" +
            		"and match its affiliated Payroll Item in Quickbooks. \n\n" +
            		"*Note: To use below items you must remove all \n" +
            		"items from the Pay Codes Manager. " , "Information", JOptionPane.INFORMATION_MESSAGE, 
                IconResources.INFO_24);
        }
        
        if(e.getSource() == this.exportBtn)
        {
        	// Nothing in this class enables the button again; it is reachable through
        	// getExportBtn.
        	this.exportBtn.setEnabled(false);
        }
    }
    
    /**
     * Delegates to the owning dialog.
     */
    public boolean isDisconnect()
    {
    	return this.parent.isDisconnect();
    }
    
    public JButton getExportBtn()
    {
    	return this.exportBtn;
    }
    
    /**
     * Returns an empty string rather than null when nothing is selected, for example while the
     * list is still empty.
     */
    public String getSelectedPayroll()
    {
    	String payrollItem = "";
    	if(this.payrollRegCBox.getSelectedItem() == null)
    	{
    		payrollItem = "";
    	}
    	else
    	{
    		payrollItem = this.payrollRegCBox.getSelectedItem().toString();
    	}
    	return payrollItem;
    }
    
    /**
     * Same contract as getSelectedPayroll, for the first-overtime box.
     */
    public String getSelectedOT1Payroll()
    {
    	String payrollItem = "";
    	if(this.payrollOT1CBox.getSelectedItem() == null)
    	{
    		payrollItem = "";
    	}
    	else
    	{
    		payrollItem = this.payrollOT1CBox.getSelectedItem().toString();
    	}
    	return payrollItem;
    }
    
    /**
     * Same contract as getSelectedPayroll, for the second-overtime box.
     */
    public String getSelectedOT2Payroll()
    {
    	String payrollItem = "";
    	if(this.payrollOT2CBox.getSelectedItem() == null)
    	{
    		payrollItem = "";
    	}
    	else
    	{
    		payrollItem = this.payrollOT2CBox.getSelectedItem().toString();
    	}
    	return payrollItem;
    }
    
    public QBExportData getQbExportData()
    {
    	return this.qbExportData;
    }
    
    /**
     * Shows or hides the class box, its label and the step 2 label together. In either branch the
     * step 2 text is cleared and step 3 is relabelled as step 2.
     */
    public void enableCostCodeClassCBox(boolean enabel)
    {
    	this.costcodeClassCBox.setVisible(enabel);
    	this.defaultCCLbl.setVisible(enabel);
    	this.step2Lbl.setVisible(enabel);
    	
    	if(enabel)
    	{
    		this.step2Lbl.setText("");
    		this.step3Lbl.setText("2. Export the time records to QuickBooks.");
    	}
    	else
    	{
    		this.step2Lbl.setText("");
    		this.step3Lbl.setText("2. Export the time records to QuickBooks.");
    	}
    	
    	// paintImmediately redraws the labels at once rather than queuing a repaint, so the new
    	// text appears even if the event thread stays busy after this call.
    	this.step2Lbl.paintImmediately(this.step2Lbl.getVisibleRect());
    	this.step3Lbl.paintImmediately(this.step3Lbl.getVisibleRect());
    }
    
    /**
     * Returns the chosen class name, or an empty string when nothing is selected or the box has no
     * items.
     */
    public String getCostcodeClassCBox()
    {
    	if(this.costcodeClassCBox.getSelectedItem() != null)
    	{
    		if(this.costcodeClassCBox.getItemCount() > 0)
    		{
    			return this.costcodeClassCBox.getSelectedItem().toString();
    		}
    		else
    		{
    			return "";
    		}
    	}
    	else
    	{
    		return "";
    	}
    }
    
	public JRadioButton getHoursRdo() {
		return hoursRdo;
	}

	/**
	 * Replaces only the field; the button already in the value-type group keeps its listener and
	 * group membership.
	 */
	public void setHoursRdo(JRadioButton hoursRdo) {
		this.hoursRdo = hoursRdo;
	}
	
}
