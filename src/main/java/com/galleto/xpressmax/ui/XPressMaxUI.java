package com.galleto.xpressmax.ui;

import com.galleto.UpdateNotification;
import com.galleto.Updater;
import com.galleto.Version;
import com.galleto.interfaces.file.datamanager.EmployeeDataManager;
import com.galleto.interfaces.file.gui.ExportTemplateUi;
import com.galleto.interfaces.file.gui.ImportTemplateUi;
import com.galleto.interfaces.file.gui.TranslationsUi;
import com.galleto.interfaces.quickbooks.datamanagers.QBConnectionManager;
import com.galleto.interfaces.simplyaccounting.gui.SimplyAccountingTemplateUi;
import com.galleto.timesuite.icons.IconResources;
import com.galleto.timesuite.utils.TimeSuiteUtils;
import com.galleto.xpressmax.GalleToLicense;
import com.galleto.xpressmax.client.WebApi;
import com.galleto.xpressmax.datamanagers.CustomLabelManager;
import com.galleto.xpressmax.prefs.XPressPrefs;
import com.galleto.xpressmax.prefs.XPressPrefsUI;
import com.install4j.api.update.UpdateDescriptorEntry;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;
import java.sql.Timestamp;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingWorker;
import javax.swing.border.EtchedBorder;

import org.jfree.ui.about.AboutFrame;
import org.jfree.ui.about.ProjectInfo;

/**
 * Main application frame and the single ActionListener for every menu item it builds; menu items
 * are told apart by comparing the event source against these fields.
 */
public class XPressMaxUI extends JFrame implements ActionListener {

    /**
     * Suite type names compared against the constructor argument; SUITE_TEST skips the empty-PIN
     * prompt and SUITE_WORKMAX is checked in setSuiteType.
     */
    public static final String SUITE_ENTERPRISE = "Enterprise";
    public static final String SUITE_WORKMAX = "Workmax";
    public static final String SUITE_TEST = "Test";
    /**
     * Used as the frame title and as the project name in the About info.
     */
    public static final String XPRESS_MAX = "ConnectMax";

    public static final boolean ICONIFIABLE = true;
    public static final boolean RESIZEABLE = true;
    /**
     * Evaluated once when the class loads, so the end year is the current year at startup and does
     * not change while the program keeps running.
     */
    private static final String copyright = "© Copyright 2003-" + TimeSuiteUtils.formatTimestamp(new Timestamp(System.currentTimeMillis()), "yyyy") + ". All rights reserved. Example Vendor Co.";

    public static final int style = Font.BOLD;
    public static final int size = 12;
    /**
     * Font family reused by the status bar labels, which set their own italic style and size 10.
     */
    public static final String font = "Arial";

    private JMenuItem connectionSettingsMenuItem;
    private JMenuItem manageListsMenuItem;
    private JMenuItem importDataMenuItem;
    private JMenuItem exportMenuItem;
    private JMenuItem aboutMenuItem;
    private JMenuItem importMenuItem;
    private JMenuItem exitMenuItem;
    private JMenu fileMenu;
    private JMenu importMenu;
    private JMenu helpMenu;
    private JMenuItem docMenuItem;
    private JMenuItem updateMenuItem;
    private JMenuItem prefMenuItem;
    private JMenuBar menuBar;

    /**
     * Kept so a second Import Settings click can restore and focus the open frame instead of
     * adding another one.
     */
    private ImportSettingsUI importSettingsUI;
    private WorkMaxConnectionUI workMaxConnectionUI;

    /**
     * Kept between clicks and passed to createNewUI, so an open or iconified import or export
     * frame is reused instead of duplicated.
     */
    private QBImportDataUI qbImportUI;
    private QBExportDataUI qbExportUI;

    private JMenu exportMenu;
    private JMenuItem fileExportMenuItem;
    private JMenuItem translations1MenuItem;
    private JMenuItem translations2MenuItem;
    private JMenuItem translations3MenuItem;

    private JMenuItem csvImportMenuItem;

    private JMenuItem simplyAccountingMenuItem;

    /**
     * Desktop pane in the frame's centre that hosts every internal frame the menu actions create.
     */
    private MDIDesktopPane desktopPn;
    private AboutFrame aboutFrame;
    /**
     * Filled by setProjectInfo during construction and passed to each new About frame.
     */
    private ProjectInfo projectInfo = new ProjectInfo();

    private ListManagerUi listManagerUi;


    // Status bar
    private GridBagLayout infoBarGBL = new GridBagLayout();
    /**
     * Status bar along the bottom of the frame, laid out with infoBarGBL and filled by
     * initInfoPanel.
     */
    private JPanel infoPanel = new JPanel(infoBarGBL);

    private JLabel copyrightLbl;
    private JLabel versionLbl;
    //Variable that only defines whether this is the Enterprise Suite.
    public static boolean enterprise = false;

    //Status Bar BG
    public static final Color STATUS_BAR_BACKGROUND = new Color(77, 77, 77);
    //Status Bar FG
    public static final Color STATUS_BAR_FOREGROUND = Color.WHITE;

    /**
     * Set only near the end of the constructor, so getInstance returns null while initUI and
     * initInfoPanel are still running.
     */
    private static XPressMaxUI instance;

    //Component names
    public static final String NAME_CONNECTION_SETTINGS_MENU_ITEM = "connectionSettingsMenuItem";
    public static final String NAME_FILE_MENU = "fileMenu";


    public XPressMaxUI(String suiteType) {
        startupLogging("XPressMaxUI Init");
        this.setTitle(XPressMaxUI.XPRESS_MAX);
        // setSuiteType reads the suite name before any UI exists; the static enterprise flag is
        // shared by every instance.
        setSuiteType(suiteType);
        // Runs before initUI, so the About data, including the logo from getWorkMaxImage, is ready
        // before the frame becomes visible.
        setProjectInfo();
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        // windowClosing fires before the EXIT_ON_CLOSE default, and quit calls System.exit itself,
        // so both connections are closed before the JVM stops.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                quit();
            }
        });


        startupLogging("WebApi Init");
        // Creates the WebApi singleton before the menus exist; later actions and quit reuse the
        // same instance.
        WebApi.getInstance();


        startupLogging("XPressMaxUI InitUI");
        // initUI ends with setVisible(true), so the window appears before the static instance is
        // set and before the prompts below.
        initUI();

        this.setIconImage(IconResources.WORK_MAX_ICON_16.getImage());
        this.setBackground(Color.white);
        // From here on, getInstance returns this frame to other code.
        XPressMaxUI.instance = this;
      
        System.err.println("XPressPrefs: " + XPressPrefs.getInstance().toString());
        
        startupLogging("XPressMaxUI complete");

        // A test suite type skips the modal warning, so construction does not block on user input.
        if (!suiteType.equals(XPressMaxUI.SUITE_TEST)) {
            if (XPressPrefs.getInstance().isEmployeesImportedWithEmptyPin()) {
                String message = "ConnectMax imported some " + CustomLabelManager.getEmployeeLabel() + "(s) with empty PIN to disregard duplicate values.";
                String title = CustomLabelManager.getEmployeeLabel() + " Import";
                String[] options = {"Notify Later", "Dismiss"};
                // With the two custom options, the result is 0 for "Notify Later", 1 for "Dismiss"
                // and -1 if the dialog is closed.
                int option = JOptionPane.showOptionDialog(this, message, title,
                        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
                        null, options, null);
                // Only "Dismiss" clears the empty-PIN flag; "Notify Later" or closing the dialog
                // leaves it set, so the warning appears again on the next start.
                if (option == 1)
                    EmployeeDataManager.updateEmployeesImportedWithEmptyPinLog(false);
            }
        }

        //Show Automatic Updates code
        if (XPressPrefs.getInstance().isAutomaticUpdateOff()) {
            // The callback is registered only when isAutomaticUpdateOff is true, and
            // checkForManualUpdate runs right after, so the callback is in place before any result
            // arrives.
            Updater.getInstance().setUpdateNotification(new UpdateNotification() {
                @Override
                public void showUINotification(UpdateDescriptorEntry updateDescriptorEntry) {
                    // A null entry leaves the menus unchanged, and the update item keeps the "No
                    // Update Available" text set in initUI.
                    if (updateDescriptorEntry != null) {
                        // Notification Circle - The one that shows in the menu item under Help
                        String notificationCircle = "<span style='font-size:10px;color:red'>&#9679;</span>";
                        // Swing renders text that starts with "<html>" as HTML, so the red dot
                        // appears next to the menu title.
                        helpMenu.setText("<html>Help" + notificationCircle + "</html>");

                        // The label depends on the download state: before download it offers the
                        // download, afterwards it offers restart and install; both show the new
                        // version number.
                        if (!updateDescriptorEntry.isDownloaded())
                            updateMenuItem.setText("<html>Download New Version " + updateDescriptorEntry.getNewVersion() + " ..."
                                    + notificationCircle + "</html>");
                        else
                            updateMenuItem.setText("<html>Restart and Install Version "
                                    + updateDescriptorEntry.getNewVersion() + " ..." + notificationCircle + "</html>");
                    }
                }
            });
            Updater.getInstance().checkForManualUpdate();
        }
    }



    /**
     * Prints the message to standard error only when verbose output is on, and returns whether it
     * printed, so callers can tie extra diagnostics to the same setting.
     */
    private boolean startupLogging(String message) {
        boolean logged = false;
        if (XPressPrefs.getInstance().isVerbose()) {
            logged = true;
            System.err.println(message);
        }
        return logged;
    }

    /**
     * Returns the last constructed frame, or null if no constructor has reached its publishing
     * step yet.
     */
    public static XPressMaxUI getInstance() {
        return XPressMaxUI.instance;
    }


    /**
     * Shared by the window close handler and the Exit menu item.
     */
    private void quit() {

        // In verbose mode the quit message is followed by a dump of the current stack trace.
        if (startupLogging("XPressMaxUI quit"))
            TimeSuiteUtils.debugCurrentStackTrace();

        // Both external connections are closed before System.exit, which ends the JVM without
        // returning.
        QBConnectionManager.closeQBConnection();
        WebApi.getInstance().closeConnection();
        System.exit(0);
    }


    /**
     * A null suite type changes nothing. Otherwise a value equal to "Workmax", ignoring case and
     * surrounding spaces, sets enterprise to false; any other value leaves the flag as it is.
     */
    private void setSuiteType(String suiteType) {
        if (suiteType != null) {
            // For example, " workmax " trims to "workmax" and matches SUITE_WORKMAX.
            if (suiteType.trim().equalsIgnoreCase(SUITE_WORKMAX))
                enterprise = false;
        }
    }

    /**
     * Builds the desktop pane, the File, Import, Export and Help menus and the status bar, sizes
     * the frame to the screen and shows it. The frame is registered as the listener on every item,
     * so actionPerformed must have a branch for each one.
     */
    private void initUI() {
        desktopPn = new MDIDesktopPane();

        getContentPane().add(desktopPn, BorderLayout.CENTER);

        menuBar = new JMenuBar();
        menuBar.setBackground(Color.WHITE);

        fileMenu = new JMenu();
        importMenu = new JMenu();
        exportMenu = new JMenu();

        importMenuItem = new JMenuItem();

        exitMenuItem = new JMenuItem();
        helpMenu = new JMenu();
        aboutMenuItem = new JMenuItem();
        docMenuItem = new JMenuItem();
        updateMenuItem = new JMenuItem();
        prefMenuItem = new JMenuItem();


        fileExportMenuItem = new JMenuItem();
        simplyAccountingMenuItem = new JMenuItem();
        translations1MenuItem = new JMenuItem();
        translations2MenuItem = new JMenuItem();
        translations3MenuItem = new JMenuItem();

        importDataMenuItem = new JMenuItem();
        exportMenuItem = new JMenuItem();


        // The accounting system name comes from preferences, so the import and export item labels
        // and their frame titles follow that setting.
        importDataMenuItem.setText(XPressPrefs.getInstance().getAccountingMenuName() + " Import...");
        importDataMenuItem.setIcon(IconResources.IMPORT_16);
        importDataMenuItem.addActionListener(this);

        exportMenuItem.setText(XPressPrefs.getInstance().getAccountingMenuName() + " Export...");
        exportMenuItem.setIcon(IconResources.EXPORT_16);
        exportMenuItem.addActionListener(this);

        fileMenu.setText("File");
        fileMenu.setName(NAME_FILE_MENU);

        importMenu.setText("Import");
        exportMenu.setText("Export");

        importMenuItem.setText("Import Settings...");
        importMenuItem.setIcon(IconResources.GEAR_16);
        importMenuItem.addActionListener(this);

        importMenu.add(importDataMenuItem);
        importMenu.add(importMenuItem);
        csvImportMenuItem = new JMenuItem("CSV Import");
        csvImportMenuItem.setIcon(IconResources.IMPORT_16);
        csvImportMenuItem.addActionListener(this);
        importMenu.add(csvImportMenuItem);


        connectionSettingsMenuItem = new JMenuItem();
        connectionSettingsMenuItem.setName(NAME_CONNECTION_SETTINGS_MENU_ITEM);
        connectionSettingsMenuItem.setIcon(IconResources.GEAR_16);
        connectionSettingsMenuItem.setText("Connection Settings...");
        connectionSettingsMenuItem.addActionListener(this);


        manageListsMenuItem = new JMenuItem();
        manageListsMenuItem.setText("Manage Lists...");
        manageListsMenuItem.addActionListener(this);
        fileMenu.add(connectionSettingsMenuItem);
        fileMenu.add(manageListsMenuItem);


        exitMenuItem.setText("Exit");
        exitMenuItem.setIcon(IconResources.EXIT_16);
        exitMenuItem.addActionListener(this);
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);
        menuBar.add(importMenu);

        fileExportMenuItem.setText("File Export...");
        fileExportMenuItem.setIcon(IconResources.EXPORT_16);
        fileExportMenuItem.addActionListener(this);
        exportMenu.add(fileExportMenuItem);

        simplyAccountingMenuItem.setText("Simply Accounting...");
        // Optional export items are added to the menu and given the listener only when their
        // preference is on; otherwise they exist but never appear or fire.
        if (XPressPrefs.getInstance().isSimplyAccountingEnabled()) {
            simplyAccountingMenuItem.addActionListener(this);
            exportMenu.add(simplyAccountingMenuItem);
        }

        // Up to three translation exports, each with a preference-defined name; the index 1 to 3
        // passed here is the same one later passed to TranslationsUi.
        if (XPressPrefs.getInstance().isTranslationsEnabled(1)) {
            translations1MenuItem.setText(XPressPrefs.getInstance().getTranslationsName(1) + "...");
            exportMenu.add(translations1MenuItem);
            translations1MenuItem.addActionListener(this);
        }
        if (XPressPrefs.getInstance().isTranslationsEnabled(2)) {
            translations2MenuItem.setText(XPressPrefs.getInstance().getTranslationsName(2) + "...");
            exportMenu.add(translations2MenuItem);
            translations2MenuItem.addActionListener(this);
        }
        if (XPressPrefs.getInstance().isTranslationsEnabled(3)) {
            translations3MenuItem.setText(XPressPrefs.getInstance().getTranslationsName(3) + "...");
            exportMenu.add(translations3MenuItem);
            translations3MenuItem.addActionListener(this);

        }
        // The accounting export item always sits last, after a separator that follows any optional
        // items.
        exportMenu.addSeparator();
        exportMenu.add(exportMenuItem);
        menuBar.add(exportMenu);

        helpMenu.setText("Help");


        aboutMenuItem.addActionListener(this);
        aboutMenuItem.setText("About...");
        helpMenu.add(aboutMenuItem);

        docMenuItem.addActionListener(this);
        docMenuItem.setText("Documentation...");
        docMenuItem.setIcon(IconResources.HELP_16);

        updateMenuItem.addActionListener(this);
        updateMenuItem.setText("No Update Available");
        updateMenuItem.setIcon(IconResources.DOWNLOAD_16);
        helpMenu.add(updateMenuItem);

        prefMenuItem.addActionListener(this);
        prefMenuItem.setText("Preferences...");
        prefMenuItem.setIcon(IconResources.GEAR_16);
        helpMenu.add(prefMenuItem);

        menuBar.add(helpMenu);

        setJMenuBar(menuBar);

        // Leaves a 50-pixel margin on every side; on a 1920x1080 screen the frame gets bounds (50,
        // 50, 1820, 980).
        int inset = 50;
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        setBounds(inset, inset, screenSize.width - inset * 2, screenSize.height - inset * 2);
        initInfoPanel();
        getContentPane().setBackground(Color.WHITE);
        getContentPane().add(infoPanel, BorderLayout.PAGE_END);
        // Making the frame visible here means the window shows before the constructor finishes its
        // remaining steps.
        setVisible(true);
    }

    /**
     * Both labels share the same look: white italic text on dark grey, etched border and a
     * preferred size of 200 by 20.
     */
    public void initInfoPanel() {
        infoPanel.setBackground(STATUS_BAR_BACKGROUND);

        copyrightLbl = new JLabel(copyright);
        copyrightLbl.setForeground(STATUS_BAR_FOREGROUND);
        copyrightLbl.setBackground(STATUS_BAR_BACKGROUND);
        copyrightLbl.setFont(new Font(XPressMaxUI.font, Font.ITALIC, 10));
        copyrightLbl.setBorder(new EtchedBorder());
        copyrightLbl.setHorizontalAlignment((int) JLabel.CENTER_ALIGNMENT);
        copyrightLbl.setPreferredSize(new Dimension(200, 20));

        versionLbl = new JLabel();
        versionLbl.setForeground(STATUS_BAR_FOREGROUND);
        versionLbl.setBackground(STATUS_BAR_BACKGROUND);
        versionLbl.setFont(new Font(XPressMaxUI.font, Font.ITALIC, 10));
        versionLbl.setBorder(new EtchedBorder());
        versionLbl.setHorizontalAlignment((int) JLabel.CENTER_ALIGNMENT);
        versionLbl.setPreferredSize(new Dimension(200, 20));
        versionLbl.setText("Version: " + Version.getVersion());


        // A white strip with a dark line border that spans the top row of the status bar and holds
        // no components.
        JPanel msgPanel = new JPanel(new GridBagLayout());
        msgPanel.setBackground(STATUS_BAR_FOREGROUND);
        msgPanel.setBorder(BorderFactory.createLineBorder(STATUS_BAR_BACKGROUND));

        int colCount = 0;
        infoPanel.add(copyrightLbl, new GridBagConstraints(1, 10, 1, 1, 2, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 1, 0, 1), 0, 0));
        infoPanel.add(versionLbl, new GridBagConstraints(2, 10, 1, 1, 2, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 1, 0, 1), 0, 0));
        infoPanel.add(ConnectionIndicatorManager.getInstance().getIndicatorPanel(), new GridBagConstraints(3, 10, 1, 1, 2, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 1, 0, 1), 0, 0));
        // The indicator manager is handed this frame as its parent before the static instance is
        // published.
        ConnectionIndicatorManager.getInstance().setParent(this);
        colCount = colCount + 3;
        // colCount is 3 at this point, so the strip spans 4 columns (0 to 3) in row 0, above the
        // labels.
        infoPanel.add(msgPanel, new GridBagConstraints(0, 0, colCount + 1, 1, 0.5, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 1, 0, 1), 0, 0));

    }

    /**
     * Each branch compares the event source to a field. The branches up to the preferences item
     * run without any connection check. Every other source first needs WebApi.isTokenValid to be
     * true, and then a live connection, which is waited for when it is down.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == connectionSettingsMenuItem) {
            // Each click creates and adds a new connection settings frame; the field keeps only
            // the latest one.
            workMaxConnectionUI = new WorkMaxConnectionUI(desktopPn,
                    "Connection Settings");
            desktopPn.add(workMaxConnectionUI);
        } else if(e.getSource() == manageListsMenuItem){
            JTextArea textArea = new JTextArea(7, 50);
            textArea.setText("Warning: This feature allows for manual activation or deactivation of items that are linked to your Accounting or Third Party software. It is highly recommended to only utilize this feature if you have accidentally imported records to WorkMax that were not intended or if you have accidentally deactivated items unintentionally.\n" +
                    "\n" +
                    "Are you sure you want to proceed?");
            textArea.setLineWrap(true);
            textArea.setWrapStyleWord(true);
            textArea.setEditable(false);
            JScrollPane scrollPane = new JScrollPane(textArea);
            // The warning is shown in a scroll pane inside a confirm dialog; only OK opens the
            // list manager, while No, Cancel or closing the dialog does nothing.
            int option = JOptionPane.showConfirmDialog(this, scrollPane);
            if (option == JOptionPane.OK_OPTION){
                listManagerUi = new ListManagerUi();
                desktopPn.add(listManagerUi);
            }

        } else if (e.getSource() == exitMenuItem) {
            quit();
        } else if (e.getSource() == aboutMenuItem) {
            // Prints heap statistics to standard error each time About is opened.
            logHeapUtilization();
            // A new About frame is built on each click from the shared projectInfo; hiding on
            // close leaves older frames hidden but not disposed.
            aboutFrame = new AboutFrame("ConnectMax", projectInfo);
            aboutFrame.setIconImage(IconResources.WORK_MAX_ICON_16.getImage());
            aboutFrame.setMinimumSize(new Dimension(1000, 700));

            // Centres the frame using its width and height at this point, before it is shown and
            // packed.
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            aboutFrame.setLocation(
                    (screenSize.width - aboutFrame.getWidth()) / 2,
                    (screenSize.height - aboutFrame.getHeight()) / 2
            );
            aboutFrame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
            aboutFrame.setVisible(true);
            aboutFrame.pack();
        }
        // Automatic Update Process
        else if (e.getSource() == updateMenuItem) {
            // Runs the updater only under the same preference that controls the update
            // notification registration in the constructor.
            if (XPressPrefs.getInstance().isAutomaticUpdateOff()) {
                Updater.getInstance().runUpdater();
            }
        }  else if (e.getSource() == prefMenuItem) {
            new XPressPrefsUI(this);
        } else if (!WebApi.getInstance().isTokenValid()) {
            String connectionMessage = "There is a problem connecting to WorkMax. Possibly an invalid token. Please verify " +
                    "the correct token under \"File:Connection Settings\".";
            JOptionPane.showMessageDialog(null, connectionMessage, "Warning", JOptionPane.INFORMATION_MESSAGE, IconResources.WARNING_24);
        } else {
            // When the connection is down, a modal undecorated progress dialog is shown while a
            // background worker polls the status.
            if (!ConnectionIndicatorManager.getInstance().getWorkMaxConnectionStatus()) {
                JDialog dialog = new JDialog(XPressMaxUI.this, true);
                dialog.setUndecorated(true);
                JProgressBar progressBar = new JProgressBar();
                progressBar.setPreferredSize(new Dimension(300, 25));
                progressBar.setIndeterminate(true);
                progressBar.setStringPainted(true);
                progressBar.setString("Connecting to WorkMax ... Please wait ...");
                dialog.add(progressBar, BorderLayout.NORTH);

                // Waits up to 15 seconds for the connection to come up
                SwingWorker<Boolean, Void> swingWorker = new SwingWorker<Boolean, Void>() {
                    // Polls once per second: a connection seen at the first check returns true at
                    // once; otherwise the result is false once count reaches 15, about fifteen
                    // seconds later.
                    @Override
                    protected Boolean doInBackground() throws Exception {
                        int count = 0;
                        while(!ConnectionIndicatorManager.getInstance().getWorkMaxConnectionStatus()) {
                            Thread.sleep(1000);
                            count++;
                            if(count >= 15)
                                return false;
                        }
                        return true;
                    }
                    // Runs on the event thread after the worker finishes; it disposes the modal
                    // dialog, which lets setVisible below return, and warns when the wait timed
                    // out.
                    protected void done() {
                        try {
                            boolean result = get();
                            progressBar.setIndeterminate(false);
                            progressBar.setVisible(false);
                            dialog.dispose();
                            if(!result) {
                                JOptionPane.showMessageDialog(null, "Cannot connect to WorkMax now. Please retry later.", "Warning", JOptionPane.INFORMATION_MESSAGE, IconResources.WARNING_24);
                            }
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        } catch (ExecutionException ex) {
                            ex.printStackTrace();
                        }
                    }
                };
                // The worker starts before the modal setVisible call, which blocks this handler
                // until done() disposes the dialog.
                swingWorker.execute();
                dialog.pack();
                dialog.setLocationRelativeTo(null);
                dialog.setVisible(true);
            }
            // Checked again after any wait, so the requested frame opens only if the connection is
            // now up; after a timeout nothing opens.
            if (ConnectionIndicatorManager.getInstance().getWorkMaxConnectionStatus()) {
                if (e.getSource() == importMenuItem) {
                    // An import settings frame that exists and is not closed is de-iconified,
                    // raised and selected rather than recreated; a null or closed frame is
                    // replaced.
                    if (importSettingsUI != null && !importSettingsUI.isClosed()) {
                        try {
                            if (importSettingsUI.isIcon()) {
                                importSettingsUI.setIcon(false);
                            }
                            importSettingsUI.toFront();
                            importSettingsUI.setSelected(true);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        importSettingsUI = new ImportSettingsUI(desktopPn, "Import Settings");
                        desktopPn.add(importSettingsUI);
                    }
                } else if (e.getSource() == docMenuItem) {
                    // Opens the documentation through the Windows rundll32 URL handler; any
                    // failure is only printed.
                    try {
                        Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler  https://support.vendor.example/support/solutions/8000029487");
                    } catch (Exception ed) {
                        ed.printStackTrace();
                    }
                } else if (e.getSource() == fileExportMenuItem) {
                    // File export, Simply Accounting, translation and CSV import frames are
                    // created new on each click, so repeated clicks stack several copies.
                    ExportTemplateUi csvExportMainUi = new ExportTemplateUi();
                    desktopPn.add(csvExportMainUi);
                } else if (e.getSource() == simplyAccountingMenuItem) {
                    SimplyAccountingTemplateUi simplyAccountingTemplateUi = new SimplyAccountingTemplateUi();
                    desktopPn.add(simplyAccountingTemplateUi);
                } else if (e.getSource() == translations1MenuItem) {
                    TranslationsUi translations1Ui = new TranslationsUi(1);
                    desktopPn.add(translations1Ui);
                } else if (e.getSource() == translations2MenuItem) {
                    TranslationsUi translations2Ui = new TranslationsUi(2);
                    desktopPn.add(translations2Ui);
                } else if (e.getSource() == translations3MenuItem) {
                    TranslationsUi translations3Ui = new TranslationsUi(3);
                    desktopPn.add(translations3Ui);
                } else if (e.getSource() == csvImportMenuItem) {
                    ImportTemplateUi csvImportMainUi = new ImportTemplateUi();
                    desktopPn.add(csvImportMainUi);
                } else if (e.getSource() == importDataMenuItem) {
                    // createNewUI decides between reusing the current import frame and building a
                    // new one.
                    if (createNewUI(qbImportUI)) {
                        qbImportUI = new QBImportDataUI(desktopPn, XPressPrefs.getInstance().getAccountingMenuName() + " Import");
                        desktopPn.add(qbImportUI);
                    }
                } else if (e.getSource() == exportMenuItem) {
                    if (createNewUI(qbExportUI)) {
                        qbExportUI = new QBExportDataUI(desktopPn, XPressPrefs.getInstance().getAccountingMenuName() + " Export");
                        desktopPn.add(qbExportUI);
                    }
                }
            }
        }
    }

    /**
     * Returns true when a new frame is needed: the field is null, or the frame is neither showing
     * nor iconified, for example after it is closed. Otherwise it de-iconifies the frame, raises
     * it, tries to select it and returns false.
     */
    private boolean createNewUI(JInternalFrame uiFrame) {
        boolean createUI = false;
        if (uiFrame == null)
            createUI = true;
        else if (uiFrame.isShowing() ||
                uiFrame.isIcon()) {

            try {
                // Called even when the frame is showing, where it simply keeps the frame out of
                // the iconified state.
                uiFrame.setIcon(false);

            } catch (PropertyVetoException pve) {
            }
            uiFrame.toFront();
            try {
                uiFrame.setSelected(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else
            createUI = true;

        return createUI;
    }


    /**
     * Builds the ProjectInfo object shown in the About dialog.
     */
    protected void setProjectInfo() {
        projectInfo.setVersion(Version.getVersion());
        projectInfo.setInfo("www.vendor.example,  www.product.example");
        projectInfo.setLicenceName("Example Vendor License");
        projectInfo.setLicenceText(
                GalleToLicense.getGalleToLicense()
        );
        projectInfo.setName(XPRESS_MAX);
        projectInfo.setCopyright(copyright);
        // Uses getWorkMaxImage, which is protected so a subclass can supply another logo; here it
        // runs during construction.
        projectInfo.setLogo(this.getWorkMaxImage().getImage());
    }

    /**
     * Reads heap usage from the platform memory bean and prints it to standard error in whole
     * megabytes.
     */
    private void logHeapUtilization() {
        final int mb = 1024 * 1024;

        final MemoryMXBean mbean = ManagementFactory.getMemoryMXBean();
        final MemoryUsage heapUsage = mbean.getHeapMemoryUsage();
        final long usedMemory = heapUsage.getUsed();
        final long committed = heapUsage.getCommitted();
        final long maxMemory = heapUsage.getMax();
        // Free here means committed minus used, not max minus used, so it describes space inside
        // the currently committed heap.
        final long freeMemory = committed - usedMemory;

        System.err.println("##### Heap utilization statistics [MB] #####");
        // Integer division truncates: 314,572,800 bytes used divided by 1,048,576 prints 300, and
        // any remainder under 1 MB is dropped.
        System.err.println("Used Memory:" + usedMemory / mb);
        System.err.println("Free Memory:" + freeMemory / mb);
        System.err.println("Total Memory:" + committed / mb);
        System.err.println("Max Memory:" + maxMemory / mb);
    }

    /**
     * Supplies the 300-pixel product image used as the About logo.
     */
    protected ImageIcon getWorkMaxImage() {
        return IconResources.CONNECT_MAX_300;
    }

}
