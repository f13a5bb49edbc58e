package com.galleto.interfaces.quickbooks.gui;

import com.galleto.interfaces.quickbooks.datamanagers.QBSettingsDataManager;
import com.galleto.timesuite.icons.ATImagePanel;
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
import java.io.File;
import java.sql.Timestamp;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Tabbed pane holding the QuickBooks settings.
 * This class creates the settings panel and populates it with all the
 * associated components. Components are added to their associated
 * ActionListeners.
 * 
 */
public class QBSettingsTabPn extends JideTabbedPane implements ActionListener {
    
    /**
     * Width of the text fields.
     */
    public static final int TEXT_FIELDS_WIDTH = 350;

    /**
     * The start date.
     */
    private Timestamp startDate;
    /**
     * The end date.
     */
    private Timestamp endDate;
    /**
     * Displays the Step 1 label.
     */
    private JLabel step1;
    /**
     * Displays the Step 2 label.
     */
    private JLabel step2;
    /**
     * Displays the Step 3 label.
     */
    private JLabel step3;
    /**
     * Displays the Step 4 label.
     */
    private JLabel step4;
    /**
     * Option for Default QuickBooks file.
     */
    protected JRadioButton defaultRdo;
    /**
     * Option to browse for a QuickBooks company file.
     */
    protected JRadioButton fileRdo;
    /**
     * Used to hold the radio buttons.
     */
    protected ButtonGroup qbfileSelectionGrp;
    /**
     * Groups the Costcode and class buttons, so that only one of them can be
     * selected at a time.
     */
    private ButtonGroup costcodeClassBtnGroup;
    /**
     * Radio button to use the costcode list as item.
     */
    private JRadioButton costcodeRadBtn;
    /**
     * Radio button to use the quickbooks class as item.
     */
    private JRadioButton classRadBtn;
    /**
     * Radio button to use both the class and costcode list.
     */
    private JRadioButton bothRadBtn;
    /**
     * Radio button to use the quickbooks job list as item.
     */
    private JRadioButton jobRadBtn;
    /**
     * Radio button to use the quickbooks item list.
     */
    private JRadioButton allRadBtn;
    /**
     * Label for path textfield.
     */
    private JLabel pathLbl;
    /**
     * Text Field for the Quickbooks file path.
     */
    private JTextField pathTxt;
    /**
     * The browse for path button.
     */
    private JButton browseBtn;
    /**
     * String representation of the QuickBooks path.
     */
    private String path = "";
    
    /**
     * Checkbox for the verbose log option.
     */
    private JCheckBox verboseChk;

    /**
     * Checkbox for the is log file option.
     */
    private JCheckBox logChk;
    
    /**
     * Checkbox to use Vendor list as Employees.
     */
    private JCheckBox useVendorChk;
    /**
     * Class to handle updating the QB settings directly into the datamanager.
     */
    private QBSettingsDataManager qbSettingsDataManager;

    /**
     * QBSettingsTabPn constructor.
     * @param qbManager The settings datamanager.
     */
    public QBSettingsTabPn(QBSettingsDataManager qbManager) {
        // The data manager has to be stored before initGui runs, because initGui reads the company
        // file path, file option, item source code and vendor flag from it.
        this.qbSettingsDataManager = qbManager;
        initGui();
    }// end of constructor.

    /**
     * This method does the gui layouts.
     */
    private void initGui() {

        //set the layout to grid bag layout
        JPanel settingsPnl = new JPanel(new GridBagLayout());
        settingsPnl.setBackground(TimeSuiteUtils.AT_WHITE);

        //create a panel holding the qb image.
        ATImagePanel qbImagePnl = new ATImagePanel(IconResources.QB_LOGO);

        // The preferred and minimum sizes match, so the layout keeps the image at 330 by 165 and
        // does not shrink it when space is short.
        qbImagePnl.setPreferredSize(
                new Dimension(
                        330, 165));
        qbImagePnl.setMinimumSize(
                new Dimension(
                        330, 165));

        //create the checkbox
        verboseChk = new JCheckBox("Verbose Logging");
        verboseChk.addActionListener(this);
        verboseChk.setBackground(TimeSuiteUtils.AT_WHITE);

        logChk = new JCheckBox("Log File");
        logChk.addActionListener(this);
        logChk.setBackground(TimeSuiteUtils.AT_WHITE); 
        
        useVendorChk = new JCheckBox("Use Vendor");
        useVendorChk.addActionListener(this);
        useVendorChk.setBackground(TimeSuiteUtils.AT_WHITE); 

        //create the text labels
        step1 = new JLabel("1. Select the date range to be exported.");
        step2 = new JLabel("2. Select QuickBooks open file option.");
        step3 = new JLabel("3. Select column to import Tasks to.");
        step4 = new JLabel("4. Press the QuickBooks connect button.");

        step1.setBackground(TimeSuiteUtils.AT_WHITE);
        step2.setBackground(TimeSuiteUtils.AT_WHITE);
        step3.setBackground(TimeSuiteUtils.AT_WHITE);

        //create a button group
        costcodeClassBtnGroup = new ButtonGroup();

        //create the JRadioButtons for costcode and class
        costcodeRadBtn = new JRadioButton("Service Item");
        costcodeRadBtn.setPreferredSize(
                new Dimension(100, 20));
        // Service Item is selected here so that one option is always chosen, even when the stored
        // code matches none of the known values.
        costcodeRadBtn.setSelected(true);
        costcodeRadBtn.setBackground(TimeSuiteUtils.AT_WHITE);
        costcodeRadBtn.addActionListener(this);
        costcodeRadBtn.setToolTipText("Default Option");
        costcodeClassBtnGroup.add(costcodeRadBtn);

        classRadBtn = new JRadioButton("Class Item");
        classRadBtn.setPreferredSize(
                new Dimension(100, 20));
        classRadBtn.setBackground(TimeSuiteUtils.AT_WHITE);
        classRadBtn.addActionListener(this);
        classRadBtn.setToolTipText("Advanced Option");
        costcodeClassBtnGroup.add(classRadBtn);
        
        bothRadBtn = new JRadioButton("Custom List 1 class");
        bothRadBtn.setPreferredSize(
                new Dimension(80, 20));
        bothRadBtn.setBackground(TimeSuiteUtils.AT_WHITE);
        bothRadBtn.addActionListener(this);
        bothRadBtn.setToolTipText("Advanced Option");
        costcodeClassBtnGroup.add(bothRadBtn);
        
        jobRadBtn = new JRadioButton("Parent as Location");
        jobRadBtn.setPreferredSize(
                new Dimension(100, 20));
        jobRadBtn.setBackground(TimeSuiteUtils.AT_WHITE);
        jobRadBtn.addActionListener(this);
        jobRadBtn.setToolTipText("Advanced Option");
        costcodeClassBtnGroup.add(jobRadBtn);
        
        allRadBtn = new JRadioButton("All Items");
        allRadBtn.setPreferredSize(
                new Dimension(100, 20));
        allRadBtn.setBackground(TimeSuiteUtils.AT_WHITE);
        allRadBtn.addActionListener(this);
        allRadBtn.setToolTipText("Advanced Option");
        costcodeClassBtnGroup.add(allRadBtn);
               
        //create the file radio buttons
        
        defaultRdo = new JRadioButton(
                "QuickBooks is running. (Connect to opened company file)");
        defaultRdo.setBackground(TimeSuiteUtils.AT_WHITE);
        defaultRdo.addActionListener(this);
        defaultRdo.setBorderPainted(true);

        fileRdo = new JRadioButton(
                "QuickBooks is not running. (Browse for QuickBooks Company file)");
        fileRdo.setBackground(TimeSuiteUtils.AT_WHITE);
        fileRdo.setBorderPainted(true);
        fileRdo.addActionListener(this);

        //add the 2 radio button to the button group
        qbfileSelectionGrp = new ButtonGroup();
        qbfileSelectionGrp.add(defaultRdo);
        qbfileSelectionGrp.add(fileRdo);

        //create the text labels
        pathLbl = new JLabel("QuickBooks Company File:");
        pathLbl.setHorizontalAlignment(SwingConstants.LEFT);
        pathLbl.setMinimumSize(
                new Dimension(210, 20));
        pathLbl.setPreferredSize(
                new Dimension(210, 20));

        //create the path field
        path = qbSettingsDataManager.getCompanyFilePath();
        pathTxt = new JTextField();
        pathTxt.setText(path);
        // The field is read-only, so only the Browse button changes the displayed path.
        pathTxt.setEditable(false);
        pathTxt.setMinimumSize(
                new Dimension(
                        TEXT_FIELDS_WIDTH, 20));
        pathTxt.setPreferredSize(
                new Dimension(
                        TEXT_FIELDS_WIDTH, 20));

        //create the browse button
        browseBtn = TimeSuiteUtils.createXLargeJButton(
                IconResources.FOLDER_16, "Browse", this, "Browse");

        //selects default quickbooks radiobutton
        if(qbSettingsDataManager.getUseQuickBooksFile() == 1) {
            fileRdo.setSelected(true);
        } else {
            defaultRdo.setSelected(true);
            // This call needs pathLbl, pathTxt and browseBtn to exist already, so this block has
            // to stay after the browse button is created.
            enablePathComponents(false);
        }

        //set the default selected button
        if(qbSettingsDataManager.getUseCostCode() == 1) {
            costcodeRadBtn.setSelected(true);
        } else if(qbSettingsDataManager.getUseCostCode() == 0) {
            classRadBtn.setSelected(true);
            classRadBtn.setForeground(Color.RED);
        } else if(qbSettingsDataManager.getUseCostCode() == 2) {
            bothRadBtn.setSelected(true);
            bothRadBtn.setForeground(Color.RED);
        }else if(qbSettingsDataManager.getUseCostCode() == 3) {
            jobRadBtn.setSelected(true);
            jobRadBtn.setForeground(Color.RED);
        }else if(qbSettingsDataManager.getUseCostCode() == 4) {
            allRadBtn.setSelected(true);
            allRadBtn.setForeground(Color.RED);
        }
        // Only a stored value of 1 checks Use Vendor. Every other value leaves it unchecked.
        if(qbSettingsDataManager.getUseVendor() == 1) {
                useVendorChk.setSelected(true);
        } else {
                useVendorChk.setSelected(false);
        }
        //add the components
        settingsPnl.add(
                step1,
                new GridBagConstraints(
                        1, 10, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(2, 2, 10, 0), 0, 0));
        
        settingsPnl.add(
                step2,
                new GridBagConstraints(
                        1, 20, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(2, 2, 5, 0), 0, 0));
        settingsPnl.add(
                defaultRdo,
                new GridBagConstraints(
                        1, 30, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(2, 20, 5, 2), 0, 0));
        settingsPnl.add(
                fileRdo,
                new GridBagConstraints(
                        1, 32, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(2, 20, 2, 2), 0, 0));
        settingsPnl.add(
                pathLbl,
                new GridBagConstraints(
                        1, 39, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.WEST,
                        new Insets(0, 30, 2, 2), 0, 0));
        settingsPnl.add(
                pathTxt,
                new GridBagConstraints(
                        1, 40, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE,
                        new Insets(0, 30, 10, 2), 0, 0));
        // The negative left inset of 53 pulls the browse button leftward out of column 2 toward
        // the path field, so its position depends on TEXT_FIELDS_WIDTH.
        settingsPnl.add(
                browseBtn,
                new GridBagConstraints(
                        2, 40, 1, 1, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE,
                        new Insets(0,
                                -53, 5, 2), 0, 0));
       
        settingsPnl.add(
                step3,
                new GridBagConstraints(
                        1, 41, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(2, 2, 5, 0), 0, 0));
        
        // All five item source buttons share the cell at row 42, and each is placed across by its
        // left inset of 2, 110, 220, 335 or 450 pixels. For example, Service Item at 2 with a
        // preferred width of 100 ends near 102, just before Class Item at 110. A change to any
        // width means the following insets need adjusting.
        settingsPnl.add(
                costcodeRadBtn,
                new GridBagConstraints(
                        1, 42, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(2, 2, 10, 0), 0, 0));
        
        settingsPnl.add(
                classRadBtn,
                new GridBagConstraints(
                        1, 42, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(2, 110,10, 0), 0, 0));
        
        settingsPnl.add(
                bothRadBtn,
                new GridBagConstraints(
                        1, 42, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(2, 220,10, 0), 0, 0));
        settingsPnl.add(
                jobRadBtn,
                new GridBagConstraints(
                        1, 42, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(2, 335,10, 0), 0, 0));
        settingsPnl.add(
                allRadBtn,
                new GridBagConstraints(
                        1, 42, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(2, 450, 10, 0), 0, 0));
        // Step 4, the vendor checkbox and the two logging checkboxes share row 45, and their left
        // insets of 2, 290, 420 and 510 set them apart.
        settingsPnl.add(
                step4,
                new GridBagConstraints(
                        1, 45, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(2, 2, 10, 0), 0, 0));
        settingsPnl.add(
                useVendorChk,
                new GridBagConstraints(
                        1, 45, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(2, 290, 10, 0), 0, 0));
        settingsPnl.add(
                logChk,
                new GridBagConstraints(
                        1, 45, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(2, 420, 10, 0), 0, 0));
        settingsPnl.add(
                verboseChk,
                new GridBagConstraints(
                        1, 45, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(2, 510, 10, 0), 0, 0));
        settingsPnl.add(
                qbImagePnl,
                new GridBagConstraints(
                        1, 50, 1, 1, 0.0, 0.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(2, 30, 0, 0), 0, 0));

        
        
        // The tab icon path is relative, so ImageIcon resolves it against the working directory.
        // If the file is missing, the tab shows no image and no error is raised.
        this.addTab("Welcome to Payroll X-Press for QuickBooks",
                new ImageIcon("icons/qbbutton.gif"), 
                settingsPnl, "Welcome to Payroll X-Press for QuickBooks");
    }

    /**
     * Enables the other components on the gui. When the default QuickBooks file
     * is selected to connect, all these are disabled. When the browse radio
     * button is selected, all of them are enabled.
     * 
     * @param enable when true will enable components.
     */
    public void enablePathComponents(boolean enable) {
        pathLbl.setEnabled(enable);
        pathTxt.setEnabled(enable);
        browseBtn.setEnabled(enable);
    }

    /**
     * Action Listener attached to the checkboxes, radio buttons and the
     * browse button.
     * 
     * @param ae ActionEvent sent by the components.
     */
    @Override
    public void actionPerformed(ActionEvent ae) {
        File pathFl = null;
        //action for radio buttons.
        if(ae.getSource() == costcodeRadBtn) {
            classRadBtn.setForeground(Color.BLACK);
            bothRadBtn.setForeground(Color.BLACK);
            jobRadBtn.setForeground(Color.BLACK);
            allRadBtn.setForeground(Color.BLACK);
        }
        if(ae.getSource() == classRadBtn) {
            classRadBtn.setForeground(Color.RED);
            bothRadBtn.setForeground(Color.BLACK);
            jobRadBtn.setForeground(Color.BLACK);
            allRadBtn.setForeground(Color.BLACK);
            // The information dialog is modal and is shown on every click of this option, even
            // when it is already selected.
            JOptionPane.showMessageDialog(this,
                    "This is an advanced option and requires additional setup.", 
                    "Information", JOptionPane.INFORMATION_MESSAGE,
                    IconResources.INFO_24);
        }
        if(ae.getSource() == bothRadBtn) {
            bothRadBtn.setForeground(Color.RED);
            classRadBtn.setForeground(Color.BLACK);
            jobRadBtn.setForeground(Color.BLACK);
            allRadBtn.setForeground(Color.BLACK);
            JOptionPane.showMessageDialog(this,
                    "This is an advanced option and requires additional setup.",
                    "Information", JOptionPane.INFORMATION_MESSAGE,
                    IconResources.INFO_24);

        }
        if(ae.getSource() == jobRadBtn) {
            jobRadBtn.setForeground(Color.RED);
            classRadBtn.setForeground(Color.BLACK);
            bothRadBtn.setForeground(Color.BLACK);
            allRadBtn.setForeground(Color.BLACK);
            JOptionPane.showMessageDialog(this,
                    "This is an advanced option and requires additional setup.",
                    "Information", JOptionPane.INFORMATION_MESSAGE,
                    IconResources.INFO_24);

        }
        if(ae.getSource() == allRadBtn) {
            allRadBtn.setForeground(Color.RED);
            classRadBtn.setForeground(Color.BLACK);
            bothRadBtn.setForeground(Color.BLACK);
            jobRadBtn.setForeground(Color.BLACK);
            JOptionPane.showMessageDialog(this,
                    "This not an advanced option and requires additional setup.",
                    "Information", JOptionPane.INFORMATION_MESSAGE,
                    IconResources.INFO_24);

        }

        //browse for the Quickbooks company file.
        if(ae.getSource() == browseBtn) {

            //get the file path from the selected file.
            path = TimeSuiteUtils.
                    askForNewFileFilter(this, new QBFileFilter(),
                    new QBFileView());
            pathTxt.setText(path);
        }
        //Action for verbose logging
        if(ae.getSource() == verboseChk) {
            // The verbose and log checkboxes write to the data manager on every click. The item
            // source and file options are only read later through the getters.
            if(verboseChk.isSelected()) {
                qbSettingsDataManager.setVerbose(true);
            } else {
                qbSettingsDataManager.setVerbose(false);
            }
        }
        //action for radio buttons.
        else if(ae.getSource() == defaultRdo) {
            //disable the JComponents related to file selection.
            enablePathComponents(false);
        } else if(ae.getSource() == fileRdo) {
            //enable the JComponents related to file selection.
            enablePathComponents(true);
        } //end of else if
        
        if(ae.getSource() == logChk) {
            if(logChk.isSelected()) {
                qbSettingsDataManager.setLog(true);
            } else {
                qbSettingsDataManager.setLog(false);
            }
        }
        
        
    }

    /**
     * Returns true if the browse file radio button is selected.
     * @return boolean
     */
    public boolean isFileRadioSelected() {
        // This is true only when the browse option is selected. Otherwise the running-company
        // option is in effect.
        return fileRdo.isSelected();
    }

    /**
     * Returns the selected item source option.
     * @return int, 0 for class, 1 for costcode, 2 for custom list 1 class,
     *         3 for parent as location and 4 for all items
     */
    public int getCostCodeClassSelection() {
        // This returns the same codes that initGui reads from the data manager, so the two
        // mappings must be kept in step. Service Item is the fall-through and gives 1.
        if (bothRadBtn.isSelected()) {
            return 2;
        }else if(classRadBtn.isSelected()) {
            return 0;
        }
        else if(jobRadBtn.isSelected()) {
            return 3;
        } else if(allRadBtn.isSelected()) {
            return 4;
        } else {
            return 1;
        }
    }

    /**
     * Returns the path to the quickbooks file.
     * @return String
     */
    public String getQBCompanyFilePath() {
        // This may still hold the stored path even when the running-company option is selected, so
        // callers should check isFileRadioSelected first.
        return path;
    }

    /**
     * The checkboxes are exposed so that callers can read their state directly. Their values also
     * reach the data manager through actionPerformed.
     */
    public JCheckBox getVerboseChk() {
        return verboseChk;
    }

    public JCheckBox getLogChk() {
        return logChk;
    }
    
    /**
     * @return the allRadBtn
     */
    public JRadioButton getAllRadBtn() {
        return allRadBtn;
    }

    /**
     * @return the costcodeRadBtn
     */
    public JRadioButton getCostcodeRadBtn() {
        return costcodeRadBtn;
    }
    /**
     * @return the useVendorChk
     */
    public JCheckBox getUseVendorChk() {
        // The vendor checkbox has no handler branch in actionPerformed, so callers must read its
        // state through this getter.
        return useVendorChk;
    }
}// end of class
