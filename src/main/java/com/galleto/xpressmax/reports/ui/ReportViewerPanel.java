/*
 * Builds and drives a Swing report viewer with three areas: a left settings column (report list,
 * page format, font, options, group-by, fields and sort-by lists), a criteria area (date range,
 * time and batch check boxes, ten table filters) and a JasperReports viewer below it. Picking a
 * report in the navigation list loads its defaults and field lists. Each later settings change
 * calls preview, which on the event queue copies every widget into a ReportCriteria, hands it to
 * the report and shows the JasperPrint it returns in a new JRViewer. The shared showPreview flag
 * gates all previews: it starts false, Run Report sets it true, and picking a saved criteria sets
 * it false again. Saved criteria are listed in a combo box and created, saved, renamed and deleted
 * through ReportCriteriaManager, with the parent frame reloading the list. A nested
 * TransferHandler lets the user drag entries within one check-box list to reorder them while
 * keeping their checked state.
 */
package com.galleto.xpressmax.reports.ui;

import com.galleto.interfaces.file.dto.DateRange;
import com.galleto.xpressmax.datamanagers.CustomLabelManager;
import com.galleto.xpressmax.reports.DefaultWorkMaxReport;
import com.galleto.xpressmax.reports.Report;
import com.galleto.xpressmax.reports.ReportCriteria;
import com.galleto.xpressmax.reports.ReportField;
import com.galleto.xpressmax.reports.ReportGroup;
import com.galleto.xpressmax.reports.WeeklyTimeReport;
import com.galleto.xpressmax.reports.data.ReportCriteriaManager;
import com.galleto.xpressmax.reports.ui.table.AssetCriteriaTableModel;
import com.galleto.xpressmax.reports.ui.table.DepartmentCriteriaTableModel;
import com.galleto.xpressmax.reports.ui.table.DeviceCriteriaTableModel;
import com.galleto.xpressmax.reports.ui.table.DivisionCriteriaTableModel;
import com.galleto.xpressmax.reports.ui.table.EmployeeCriteriaTableModel;
import com.galleto.xpressmax.reports.ui.table.LocationCriteriaTableModel;
import com.galleto.xpressmax.reports.ui.table.SignOffCriteriaTableModel;
import com.galleto.xpressmax.reports.ui.table.StatusCriteriaTableModel;
import com.galleto.xpressmax.reports.ui.table.TaskCriteriaTableModel;
import com.jidesoft.navigation.NavigationList;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.CheckBoxList;
import com.jidesoft.swing.JideScrollPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.nio.file.FileAlreadyExistsException;
import java.sql.Timestamp;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import javax.activation.ActivationDataFlavor;
import javax.activation.DataHandler;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.DropMode;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.sf.dynamicreports.report.constant.PageOrientation;
import net.sf.dynamicreports.report.constant.PageType;
import net.sf.dynamicreports.report.exception.DRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.swing.JRViewer;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Implements Filterable, and every TableFilterPane is constructed with this panel as that
 * Filterable; applyFilters, near the end, answers by re-previewing with the already loaded data.
 */
public class ReportViewerPanel extends JPanel implements Filterable {

    private static final long serialVersionUID = 1L;

    /**
     * Convenience constructor for the TIME report group with no parent frame. The create, rename
     * and delete criteria paths call parentFrame.loadReportCriteriaList, so a panel built this way
     * needs a frame before those buttons are used.
     */
    public ReportViewerPanel() throws IOException {
        this(ReportGroup.TIME, null);
    }

    /**
     * Order matters here: the models are needed by initComponents, the date listener by
     * clearReportSelection, and the components by everything after initComponents.
     */
    public ReportViewerPanel(ReportGroup reportGroup, ReportViewerInternalFrame parentFrame) throws IOException {
        this.reportGroup = reportGroup;
        this.parentFrame = parentFrame;
        // The ten criteria models must exist before initComponents, because it passes them
        // straight into the TableFilterPane constructors. With and without sign-off get two
        // separate instances of the same model class, so each pane holds its own rows and
        // selection.
        assetModel = new AssetCriteriaTableModel();
        departmentModel = new DepartmentCriteriaTableModel();
        deviceModel = new DeviceCriteriaTableModel();
        divisionModel = new DivisionCriteriaTableModel();
        employeeModel = new EmployeeCriteriaTableModel();
        withSignOffModel = new SignOffCriteriaTableModel();
        withoutSignOffModel = new SignOffCriteriaTableModel();
        locationModel = new LocationCriteriaTableModel();
        statusModel = new StatusCriteriaTableModel();
        taskModel = new TaskCriteriaTableModel();
        // Created before clearReportSelection runs, because that method removes this listener from
        // the from-date picker and needs a non-null reference to do so.
        fromDateActionListener = new FromDateActionListener();
        initComponents();
        // Starts in the no-report state: blank title and description, Run Report disabled, every
        // filter pane visible and an empty viewer.
        this.clearReportSelection();
        // Attaches drag reordering and the selection listeners only after initComponents has built
        // the three check-box lists.
        this.setCustomSettings();
        // Runs last; the combo has no selection yet, so no saved criteria is reselected and
        // nothing is applied to the widgets.
        loadReportCriteriaList();
    }

    /**
     * Wires behaviour that the generated layout code does not: drag reordering and selection
     * listeners on the three check-box lists, some filter pane display options, and a one-time
     * divider placement.
     */
    private void setCustomSettings() {
        // Each list gets its own handler instance, so drag state recorded in one list never leaks
        // into another. INSERT drop mode makes the drop location an index between rows, which
        // importData uses as the insertion point.
        groupByCheckBoxList.setTransferHandler(new CheckBoxListReorderHandler());
        groupByCheckBoxList.setDropMode(DropMode.INSERT);
        groupByCheckBoxList.setDragEnabled(true);
        groupByCheckBoxList.getCheckBoxListSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Only the final event of a selection change is handled, so a drag across several
                // check boxes rebuilds the sort list and previews once rather than once per
                // intermediate step.
                if (!e.getValueIsAdjusting()) {
                    // Checking or unchecking a group-by field changes which fields may be sorted,
                    // because grouped fields are excluded from Sort By; the sort list is rebuilt
                    // before the preview reads it.
                    updateSortByCheckBoxListBasedOnReportFieldSelection();
                    preview(false);
                }
            }
        });
        fieldsCheckBoxList.setTransferHandler(new CheckBoxListReorderHandler());
        fieldsCheckBoxList.setDropMode(DropMode.INSERT);
        fieldsCheckBoxList.setDragEnabled(true);
        fieldsCheckBoxList.getCheckBoxListSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    // Checking a field in the Fields list adds it to Sort By when it is sortable
                    // and not grouped; unchecking removes it. The preview then runs only if
                    // showPreview is already true.
                    updateSortByCheckBoxListBasedOnReportFieldSelection();
                    preview(false);
                }
            }
        });
        sortByCheckBoxList.setTransferHandler(new CheckBoxListReorderHandler());
        sortByCheckBoxList.setDropMode(DropMode.INSERT);
        sortByCheckBoxList.setDragEnabled(true);
        sortByCheckBoxList.getCheckBoxListSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    // The sort-by list feeds no other list, so a change here only re-previews.
                    preview(false);
                }
            }
        });

        statusFilterPane.setShowQuickTableFilter(false);
        statusFilterPane.setShowTableHeader(false);

        locationFilterPane.setExpandable(true);

        assetFilterPane.setExpandable(true);

        withSignOffFilterPane.setShowQuickTableFilter(false);
        withSignOffFilterPane.setShowTableHeader(false);

        taskFilterPane.setExpandable(true);

        withoutSignOffFilterPane.setShowQuickTableFilter(false);
        withoutSignOffFilterPane.setShowTableHeader(false);

        //Set the divider location of the reportSplitPane once the panel is first shown
        this.addComponentListener(new ComponentListener() {

            @Override
            public void componentShown(ComponentEvent ce) {
                // A split pane stops the divider where the bottom component's minimum size begins,
                // so zeroing it lets setDividerLocation(1.0) push the divider fully down. The
                // criteria area then fills the split until preview finds the report area too small
                // and moves the divider back.
                reportSplitPane.getBottomComponent().setMinimumSize(new Dimension());
                reportSplitPane.setDividerLocation(1.0);
                // Removing the listener from inside its own callback makes this placement happen
                // on the first show only; later shows keep whatever divider position the user has
                // set.
                removeComponentListener(this);
            }

            @Override
            public void componentResized(ComponentEvent ce) {
            }

            @Override
            public void componentMoved(ComponentEvent ce) {
            }

            @Override
            public void componentHidden(ComponentEvent ce) {
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the
     * form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Creates every component before any layout is built. The filter panes take their titles
        // partly from CustomLabelManager and their data from the models built in the constructor;
        // panels held only in locals are reached later solely through their parents' layouts.
        mainSplitPane = new JSplitPane();
        settingsPanel = new JPanel();
        reportsPane = new CollapsiblePane();
        timeReportScrollPane = new JScrollPane();
        reportNavigationList = new NavigationList();
        pageFormatPane = new CollapsiblePane();
        pageTypeComboBox = new JComboBox<>();
        pageOrientationComboBox = new JComboBox<>();
        fontPane = new CollapsiblePane();
        fontComboBox = new JComboBox<>();
        fontSizeComboBox = new JComboBox<>();
        optionsPane = new CollapsiblePane();
        gridLineCheckBox = new JCheckBox();
        titleCheckBox = new JCheckBox();
        highlightRowsCheckBox = new JCheckBox();
        tableOfContentsCheckBox = new JCheckBox();
        groupByPane = new CollapsiblePane();
        groupByScrollPane = new JScrollPane();
        groupByCheckBoxList = new CheckBoxList();
        fieldsPane = new CollapsiblePane();
        fieldsScrollPane = new JScrollPane();
        fieldsCheckBoxList = new CheckBoxList();
        sortByPane = new CollapsiblePane();
        sortByScrollPane = new JScrollPane();
        sortByCheckBoxList = new CheckBoxList();
        reportSplitPane = new JSplitPane();
        criteriaContentPane = new JPanel();
        JPanel titlePanel = new JPanel();
        reportTitleLabel = new JLabel();
        JSeparator vSeparator = new JSeparator();
        reportDescriptionTextArea = new JTextArea();
        JPanel manageCriteriaPanel = new JPanel();
        saveButton = new JButton();
        reportCriteriaComboBox = new JComboBox<>();
        renameButton = new JButton();
        newButton = new JButton();
        deleteButton = new JButton();
        reportCriteriaLabel = new JLabel();
        JPanel topFilterPanel = new JPanel();
        toLabel = new JLabel();
        runReportButton = new JButton();
        throughDatePicker = new JXDatePicker();
        fromLabel = new JLabel();
        fromDatePicker = new JXDatePicker();
        closedBatchesCheckBox = new JCheckBox();
        openBatchesCheckBox = new JCheckBox();
        openTimeCheckBox = new JCheckBox();
        clearFiltersButton = new JButton();
        bottomFilterScrollPane = new JideScrollPane();
        JPanel bottomFilterPanel = new JPanel();
        JPanel filterPanel1 = new JPanel();
        statusFilterPane = new TableFilterPane("Status", statusModel, this);
        locationFilterPane = new TableFilterPane(CustomLabelManager.getLocationLabel(), locationModel, this);
        deviceFilterPane = new TableFilterPane("Device", deviceModel, this);
        assetFilterPane = new TableFilterPane(CustomLabelManager.getAssetLabel(), assetModel, this);
        JPanel filterPanel2 = new JPanel();
        divisionFilterPane = new TableFilterPane("Division", divisionModel, this);
        employeeFilterPane = new TableFilterPane(CustomLabelManager.getEmployeeLabel(), employeeModel, this);
        withSignOffFilterPane = new TableFilterPane("With Sign Off", withSignOffModel, this);
        JPanel filterPanel3 = new JPanel();
        departmentFilterPane = new TableFilterPane("Department", departmentModel, this);
        taskFilterPane = new TableFilterPane(CustomLabelManager.getTaskLabel(), taskModel, this);
        withoutSignOffFilterPane = new TableFilterPane("Without Sign Off", withoutSignOffModel, this);
        reportPanel = new JPanel();

        setBackground(Color.WHITE);
        setLayout(new BorderLayout());

        // The left settings column starts 235 pixels wide; one-touch expand lets the user collapse
        // it entirely.
        mainSplitPane.setDividerLocation(235);
        mainSplitPane.setDividerSize(10);
        mainSplitPane.setBackground(Color.WHITE);
        mainSplitPane.setMinimumSize(new Dimension(12, 0));
        mainSplitPane.setOneTouchExpandable(true);

        settingsPanel.setBackground(Color.WHITE);
        settingsPanel.setMaximumSize(new Dimension(200, 32767));
        settingsPanel.setPreferredSize(new Dimension(200, 776));

        // The report list pane is titled with the report group's name, and its list model comes
        // from Report.getReportListModel for that same group, so this panel shows one group's
        // reports only.
        reportsPane.setTitle(reportGroup.getName());
        reportsPane.setMinimumSize(new Dimension(0, 0));
        reportsPane.getContentPane().setLayout(new BorderLayout());

        reportNavigationList.setModel(Report.getReportListModel(reportGroup));
        // Selection changes in the report list go to reportNavigationListValueChanged, which loads
        // the picked report's defaults or clears the view when the selection is emptied.
        reportNavigationList.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                reportNavigationListValueChanged(evt);
            }
        });
        timeReportScrollPane.setViewportView(reportNavigationList);

        reportsPane.getContentPane().add(timeReportScrollPane, "Center");

        // setCollapsed declares PropertyVetoException; if a listener vetoes the change the pane
        // stays expanded and the trace is printed, and construction continues.
        try {
            pageFormatPane.setCollapsed(true);
        } catch (PropertyVetoException e1) {
            e1.printStackTrace();
        }
        pageFormatPane.setTitle("Page Format");
        pageFormatPane.setMinimumSize(new Dimension(0, 0));

        // Page types are offered in this fixed order. A4 is selected before the item listener is
        // attached, so this initial choice is not routed to pageTypeComboBoxItemStateChanged.
        DefaultComboBoxModel<PageType> pageTypeModel = new DefaultComboBoxModel<>();
        pageTypeModel.addElement(PageType.A0);
        pageTypeModel.addElement(PageType.A1);
        pageTypeModel.addElement(PageType.A2);
        pageTypeModel.addElement(PageType.A3);
        pageTypeModel.addElement(PageType.A4);
        pageTypeModel.addElement(PageType.A5);
        pageTypeModel.addElement(PageType.ARCH_A);
        pageTypeModel.addElement(PageType.ARCH_B);
        pageTypeModel.addElement(PageType.ARCH_C);
        pageTypeModel.addElement(PageType.ARCH_D);
        pageTypeModel.addElement(PageType.ARCH_E);
        pageTypeModel.addElement(PageType.B0);
        pageTypeModel.addElement(PageType.B1);
        pageTypeModel.addElement(PageType.B2);
        pageTypeModel.addElement(PageType.B3);
        pageTypeModel.addElement(PageType.B4);
        pageTypeModel.addElement(PageType.B5);
        pageTypeModel.addElement(PageType.C0);
        pageTypeModel.addElement(PageType.C1);
        pageTypeModel.addElement(PageType.C2);
        pageTypeModel.addElement(PageType.C3);
        pageTypeModel.addElement(PageType.C4);
        pageTypeModel.addElement(PageType.C5);
        pageTypeModel.addElement(PageType.FLSA);
        pageTypeModel.addElement(PageType.FLSE);
        pageTypeModel.addElement(PageType.HALFLETTER);
        pageTypeModel.addElement(PageType.LEDGER);
        pageTypeModel.addElement(PageType.LEGAL);
        pageTypeModel.addElement(PageType.LETTER);
        pageTypeModel.addElement(PageType.NOTE);
        pageTypeModel.addElement(PageType._11X17);
        pageTypeComboBox.setModel(pageTypeModel);
        pageTypeComboBox.setSelectedItem(PageType.A4);
        pageTypeComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                pageTypeComboBoxItemStateChanged(evt);
            }
        });

        // Landscape is added first into an empty combo, which makes it the initial selection; a
        // selected report later replaces it with its own default orientation.
        pageOrientationComboBox.addItem(PageOrientation.LANDSCAPE);
        pageOrientationComboBox.addItem(PageOrientation.PORTRAIT);
        pageOrientationComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                pageOrientationComboBoxItemStateChanged(evt);
            }
        });

        GroupLayout pageFormatPaneLayout = new GroupLayout(pageFormatPane.getContentPane());
        pageFormatPane.getContentPane().setLayout(pageFormatPaneLayout);
        pageFormatPaneLayout.setHorizontalGroup(
            pageFormatPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pageFormatPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pageFormatPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(pageTypeComboBox, GroupLayout.PREFERRED_SIZE, 198, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pageOrientationComboBox, GroupLayout.PREFERRED_SIZE, 198, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        pageFormatPaneLayout.setVerticalGroup(
            pageFormatPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(pageFormatPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(pageTypeComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pageOrientationComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        try {
            fontPane.setCollapsed(true);
        } catch (PropertyVetoException e1) {
            e1.printStackTrace();
        }
        fontPane.setTitle("Font");

        // The font list is whatever font families the local graphics environment reports. If
        // "SansSerif" is not among them, a non-editable combo ignores the unknown item and keeps
        // the first added family selected.
        String[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        for (String font : fonts) {
            fontComboBox.addItem(font);
        }
        fontComboBox.setSelectedItem("SansSerif");
        fontComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                fontComboBoxItemStateChanged(evt);
            }
        });

        // Offers sizes 6 through 18 inclusive, thirteen entries. Integer equality compares values,
        // so selecting new Integer(8) matches the boxed 8 already in the list.
        for (int i = 6; i <= 18; i++) {
            fontSizeComboBox.addItem(new Integer(i));
        }
        fontSizeComboBox.setSelectedItem(new Integer(8));
        fontSizeComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                fontSizeComboBoxItemStateChanged(evt);
            }
        });

        GroupLayout fontPaneLayout = new GroupLayout(fontPane.getContentPane());
        fontPane.getContentPane().setLayout(fontPaneLayout);
        fontPaneLayout.setHorizontalGroup(
            fontPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(fontPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(fontPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(fontSizeComboBox, GroupLayout.PREFERRED_SIZE, 198, GroupLayout.PREFERRED_SIZE)
                    .addComponent(fontComboBox, GroupLayout.PREFERRED_SIZE, 198, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        fontPaneLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{fontComboBox, fontSizeComboBox});

        fontPaneLayout.setVerticalGroup(
            fontPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(fontPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(fontComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(fontSizeComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        try {
            optionsPane.setCollapsed(true);
        } catch (PropertyVetoException e1) {
            e1.printStackTrace();
        }
        optionsPane.setTitle("Options");

        // Defaults: grid lines, title on each page and alternate row highlighting start checked;
        // the table of contents starts unchecked because it needs a group-by field to show
        // anything.
        gridLineCheckBox.setSelected(true);
        gridLineCheckBox.setText("Show Grid Line");
        gridLineCheckBox.setBackground(Color.WHITE);
        gridLineCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                gridLineCheckBoxActionPerformed(evt);
            }
        });

        titleCheckBox.setSelected(true);
        titleCheckBox.setText("Show Title in Each Page");
        titleCheckBox.setBackground(Color.WHITE);
        titleCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                titleCheckBoxActionPerformed(evt);
            }
        });

        highlightRowsCheckBox.setSelected(true);
        highlightRowsCheckBox.setText("Highlight Alternate Rows");
        highlightRowsCheckBox.setBackground(Color.WHITE);
        highlightRowsCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                highlightRowsCheckBoxActionPerformed(evt);
            }
        });

        tableOfContentsCheckBox.setText("Show Table of Contents");
        tableOfContentsCheckBox.setBackground(Color.WHITE);
        tableOfContentsCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                tableOfContentsCheckBoxActionPerformed(evt);
            }
        });

        GroupLayout optionsPaneLayout = new GroupLayout(optionsPane.getContentPane());
        optionsPane.getContentPane().setLayout(optionsPaneLayout);
        optionsPaneLayout.setHorizontalGroup(
            optionsPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(optionsPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(optionsPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(gridLineCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(titleCheckBox, GroupLayout.DEFAULT_SIZE, 206, Short.MAX_VALUE)
                    .addComponent(highlightRowsCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(tableOfContentsCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        optionsPaneLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{gridLineCheckBox, highlightRowsCheckBox, tableOfContentsCheckBox, titleCheckBox});

        optionsPaneLayout.setVerticalGroup(
            optionsPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(optionsPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(gridLineCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(titleCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(highlightRowsCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tableOfContentsCheckBox)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        optionsPaneLayout.linkSize(SwingConstants.VERTICAL, new Component[]{gridLineCheckBox, highlightRowsCheckBox, tableOfContentsCheckBox, titleCheckBox});

        try {
            groupByPane.setCollapsed(true);
        } catch (PropertyVetoException e1) {
            e1.printStackTrace();
        }
        groupByPane.setTitle("Group By");
        // Group By and Sort By start collapsed with an 80-pixel content area, while Fields is left
        // expanded and takes the column's spare height.
        groupByPane.setContentPaneHeight(80);
        groupByPane.getContentPane().setLayout(new BorderLayout());

        groupByScrollPane.setBackground(Color.WHITE);

        groupByCheckBoxList.setBackground(Color.WHITE);
        groupByCheckBoxList.setSelectionBackground(Color.WHITE);
        groupByCheckBoxList.setSelectionForeground(Color.BLACK);
        groupByScrollPane.setViewportView(groupByCheckBoxList);

        groupByPane.getContentPane().add(groupByScrollPane, "Center");

        fieldsPane.setTitle("Fields");
        fieldsPane.getContentPane().setLayout(new BorderLayout());

        fieldsScrollPane.setBackground(Color.WHITE);

        fieldsCheckBoxList.setBackground(Color.WHITE);
        fieldsCheckBoxList.setSelectionBackground(Color.WHITE);
        fieldsCheckBoxList.setSelectionForeground(Color.BLACK);
        fieldsScrollPane.setViewportView(fieldsCheckBoxList);

        fieldsPane.getContentPane().add(fieldsScrollPane, "Center");

        try {
            sortByPane.setCollapsed(true);
        } catch (PropertyVetoException e1) {
            e1.printStackTrace();
        }
        sortByPane.setTitle("Sort By");
        sortByPane.setContentPaneHeight(80);
        sortByPane.getContentPane().setLayout(new BorderLayout());

        sortByScrollPane.setBackground(Color.WHITE);

        sortByCheckBoxList.setBackground(Color.WHITE);
        sortByCheckBoxList.setSelectionBackground(Color.WHITE);
        sortByCheckBoxList.setSelectionForeground(Color.BLACK);
        sortByScrollPane.setViewportView(sortByCheckBoxList);

        sortByPane.getContentPane().add(sortByScrollPane, "Center");

        GroupLayout settingsPanelLayout = new GroupLayout(settingsPanel);
        settingsPanel.setLayout(settingsPanelLayout);
        settingsPanelLayout.setHorizontalGroup(
            settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(settingsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(groupByPane, GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(pageFormatPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(fontPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(optionsPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(fieldsPane, GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(reportsPane, GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(sortByPane, GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE))
                .addContainerGap())
        );

        settingsPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{fieldsPane, fontPane, groupByPane, optionsPane, pageFormatPane, reportsPane, sortByPane});

        // Vertical order of the settings column: reports, page format, font, options, group by,
        // fields, sort by. Only fieldsPane may grow past its preferred height (default 420, up to
        // Short.MAX_VALUE).
        settingsPanelLayout.setVerticalGroup(
            settingsPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(settingsPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(reportsPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(pageFormatPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(fontPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(optionsPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(groupByPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(fieldsPane, GroupLayout.DEFAULT_SIZE, 420, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(sortByPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        mainSplitPane.setLeftComponent(settingsPanel);

        // Initial divider position of 340 pixels between criteria and report; componentShown in
        // setCustomSettings replaces it on first show, and preview restores it when the report
        // area gets too small.
        reportSplitPane.setDividerLocation(DEFAULT_DIVIDER_LOCATION);
        reportSplitPane.setDividerSize(10);
        reportSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        reportSplitPane.setBackground(Color.WHITE);
        reportSplitPane.setOneTouchExpandable(true);

        criteriaContentPane.setBackground(Color.WHITE);

        titlePanel.setBackground(new Color(255, 255, 255));

        // Style 1 is Font.BOLD, so the report title shows in 18-point bold Tahoma.
        reportTitleLabel.setFont(new Font("Tahoma", 1, 18));

        vSeparator.setOrientation(SwingConstants.VERTICAL);

        // Read-only, word-wrapped and borderless, so the report description reads as plain text
        // beside the title.
        reportDescriptionTextArea.setColumns(20);
        reportDescriptionTextArea.setEditable(false);
        reportDescriptionTextArea.setLineWrap(true);
        reportDescriptionTextArea.setRows(5);
        reportDescriptionTextArea.setWrapStyleWord(true);
        reportDescriptionTextArea.setBorder(null);

        GroupLayout titlePanelLayout = new GroupLayout(titlePanel);
        titlePanel.setLayout(titlePanelLayout);
        titlePanelLayout.setHorizontalGroup(
            titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(titlePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(reportTitleLabel, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(vSeparator, GroupLayout.PREFERRED_SIZE, 5, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(reportDescriptionTextArea, GroupLayout.PREFERRED_SIZE, 635, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(65, Short.MAX_VALUE))
        );
        titlePanelLayout.setVerticalGroup(
            titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(titlePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(vSeparator, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
                    .addComponent(reportDescriptionTextArea, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE)
                    .addComponent(reportTitleLabel, GroupLayout.PREFERRED_SIZE, 45, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        titlePanelLayout.linkSize(SwingConstants.VERTICAL, new Component[]{reportDescriptionTextArea, reportTitleLabel, vSeparator});

        manageCriteriaPanel.setBackground(new Color(255, 255, 255));
        // A one-pixel grey line above and below separates the saved-criteria controls from the
        // title and from the date row.
        manageCriteriaPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 0, new Color(204, 204, 204)));

        saveButton.setText("Save");
        saveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        // Picking a saved criteria routes to reportCriteriaComboBoxItemStateChanged, which applies
        // it to the widgets and suspends previews.
        reportCriteriaComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                reportCriteriaComboBoxItemStateChanged(evt);
            }
        });

        renameButton.setText("Rename");
        renameButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                renameButtonActionPerformed(evt);
            }
        });

        newButton.setText("New");
        newButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                newButtonActionPerformed(evt);
            }
        });

        deleteButton.setText("Delete");
        deleteButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });

        reportCriteriaLabel.setText("Saved Report Criteria");

        GroupLayout manageCriteriaPanelLayout = new GroupLayout(manageCriteriaPanel);
        manageCriteriaPanel.setLayout(manageCriteriaPanelLayout);
        manageCriteriaPanelLayout.setHorizontalGroup(
            manageCriteriaPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(manageCriteriaPanelLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(reportCriteriaLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(reportCriteriaComboBox, GroupLayout.PREFERRED_SIZE, 209, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(saveButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(renameButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(deleteButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(newButton)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        manageCriteriaPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{deleteButton, newButton, renameButton, saveButton});

        manageCriteriaPanelLayout.setVerticalGroup(
            manageCriteriaPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(manageCriteriaPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(manageCriteriaPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(renameButton)
                    .addComponent(deleteButton)
                    .addComponent(newButton)
                    .addComponent(reportCriteriaComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(reportCriteriaLabel))
                .addContainerGap())
        );

        topFilterPanel.setBackground(new Color(255, 255, 255));

        toLabel.setText("To:");

        runReportButton.setText("Run Report");
        runReportButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                runReportButtonActionPerformed(evt);
            }
        });

        // The through date starts at the current moment and the from date one calendar month
        // earlier. Calendar clamps the day when the earlier month is shorter: on day 31 of a month
        // that follows a 30-day month, the from date lands on day 30.
        throughDatePicker.setDate(Calendar.getInstance().getTime());

        fromLabel.setText("From:");

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        fromDatePicker.setDate(calendar.getTime());

        closedBatchesCheckBox.setText("Closed Batches");
        closedBatchesCheckBox.setBackground(new Color(255, 255, 255));

        openBatchesCheckBox.setText("Open Batches");
        openBatchesCheckBox.setBackground(new Color(255, 255, 255));

        // Open Time starts checked and both batch options unchecked; setReportCriteria later turns
        // any missing saved value into unchecked.
        openTimeCheckBox.setSelected(true);
        openTimeCheckBox.setText("Open Time");
        openTimeCheckBox.setBackground(new Color(255, 255, 255));

        clearFiltersButton.setText("Clear Filters");
        clearFiltersButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                clearFiltersButtonActionPerformed(evt);
            }
        });

        GroupLayout topFilterPanelLayout = new GroupLayout(topFilterPanel);
        topFilterPanel.setLayout(topFilterPanelLayout);
        topFilterPanelLayout.setHorizontalGroup(
            topFilterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(topFilterPanelLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addComponent(fromLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(fromDatePicker, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(toLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(throughDatePicker, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                .addGap(32, 32, 32)
                .addComponent(openTimeCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(openBatchesCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(closedBatchesCheckBox)
                .addGap(32, 32, 32)
                .addComponent(runReportButton, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(clearFiltersButton)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        topFilterPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[]{clearFiltersButton, runReportButton});

        topFilterPanelLayout.setVerticalGroup(
            topFilterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(topFilterPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(topFilterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(topFilterPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(fromDatePicker, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(throughDatePicker, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(fromLabel)
                        .addComponent(toLabel)
                        .addComponent(openTimeCheckBox)
                        .addComponent(openBatchesCheckBox)
                        .addComponent(closedBatchesCheckBox)
                        .addComponent(runReportButton, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                    .addComponent(clearFiltersButton))
                .addContainerGap())
        );

        topFilterPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[]{clearFiltersButton, runReportButton});

        // The filters area always shows its vertical scroll bar, so the three filter columns keep
        // the same width whether or not the content overflows.
        bottomFilterScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        bottomFilterScrollPane.setBackground(new Color(255, 255, 255));
        bottomFilterScrollPane.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Filters", TitledBorder.LEFT, TitledBorder.TOP, new Font("Tahoma", 0, 12)));
        bottomFilterScrollPane.setHorizontalScrollBarCoversWholeWidth(true);
        bottomFilterScrollPane.setMinimumSize(new Dimension(33, 0));
        bottomFilterScrollPane.setVerticalScrollBarCoversWholeHeight(true);

        bottomFilterPanel.setBackground(new Color(255, 255, 255));

        filterPanel1.setBackground(new Color(255, 255, 255));

        GroupLayout filterPanel1Layout = new GroupLayout(filterPanel1);
        filterPanel1.setLayout(filterPanel1Layout);
        filterPanel1Layout.setHorizontalGroup(
            filterPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(filterPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(filterPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(statusFilterPane, GroupLayout.DEFAULT_SIZE, 321, Short.MAX_VALUE)
                    .addComponent(locationFilterPane, GroupLayout.DEFAULT_SIZE, 321, Short.MAX_VALUE)
                    .addComponent(deviceFilterPane, GroupLayout.DEFAULT_SIZE, 321, Short.MAX_VALUE)
                    .addComponent(assetFilterPane, GroupLayout.DEFAULT_SIZE, 321, Short.MAX_VALUE))
                .addContainerGap())
        );
        filterPanel1Layout.setVerticalGroup(
            filterPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(filterPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(statusFilterPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(locationFilterPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(deviceFilterPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(assetFilterPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        filterPanel2.setBackground(new Color(255, 255, 255));

        GroupLayout filterPanel2Layout = new GroupLayout(filterPanel2);
        filterPanel2.setLayout(filterPanel2Layout);
        filterPanel2Layout.setHorizontalGroup(
            filterPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(filterPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(filterPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(divisionFilterPane, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
                    .addComponent(employeeFilterPane, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
                    .addComponent(withSignOffFilterPane, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE))
                .addContainerGap())
        );
        filterPanel2Layout.setVerticalGroup(
            filterPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(filterPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(divisionFilterPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(employeeFilterPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(withSignOffFilterPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        filterPanel3.setBackground(new Color(255, 255, 255));

        GroupLayout filterPanel3Layout = new GroupLayout(filterPanel3);
        filterPanel3.setLayout(filterPanel3Layout);
        filterPanel3Layout.setHorizontalGroup(
            filterPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(filterPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(filterPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(departmentFilterPane, GroupLayout.DEFAULT_SIZE, 321, Short.MAX_VALUE)
                    .addComponent(taskFilterPane, GroupLayout.DEFAULT_SIZE, 321, Short.MAX_VALUE)
                    .addComponent(withoutSignOffFilterPane, GroupLayout.DEFAULT_SIZE, 321, Short.MAX_VALUE))
                .addGap(11, 11, 11))
        );
        filterPanel3Layout.setVerticalGroup(
            filterPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(filterPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(departmentFilterPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(taskFilterPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(withoutSignOffFilterPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // The three filter columns sit side by side and share spare width equally; each column
        // sizes to its preferred height.
        GroupLayout bottomFilterPanelLayout = new GroupLayout(bottomFilterPanel);
        bottomFilterPanel.setLayout(bottomFilterPanelLayout);
        bottomFilterPanelLayout.setHorizontalGroup(
            bottomFilterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(bottomFilterPanelLayout.createSequentialGroup()
                .addComponent(filterPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(filterPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(filterPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        bottomFilterPanelLayout.setVerticalGroup(
            bottomFilterPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(filterPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(filterPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(filterPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );

        bottomFilterScrollPane.setViewportView(bottomFilterPanel);

        GroupLayout criteriaContentPaneLayout = new GroupLayout(criteriaContentPane);
        criteriaContentPane.setLayout(criteriaContentPaneLayout);
        criteriaContentPaneLayout.setHorizontalGroup(
            criteriaContentPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, criteriaContentPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(criteriaContentPaneLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(titlePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(topFilterPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(bottomFilterScrollPane, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .addComponent(manageCriteriaPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        criteriaContentPaneLayout.setVerticalGroup(
            criteriaContentPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(criteriaContentPaneLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(titlePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(manageCriteriaPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(topFilterPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bottomFilterScrollPane, GroupLayout.DEFAULT_SIZE, 113, Short.MAX_VALUE)
                .addContainerGap())
        );

        reportSplitPane.setTopComponent(criteriaContentPane);

        reportPanel.setBackground(Color.WHITE);
        reportPanel.setLayout(new BorderLayout());

        // A JRViewer built with no JasperPrint serves as the empty placeholder until the first
        // preview replaces it.
        jrViewer = new JRViewer(null);
        jrViewer.setBackground(Color.WHITE);
        reportPanel.add(jrViewer);

        reportSplitPane.setBottomComponent(reportPanel);

        mainSplitPane.setRightComponent(reportSplitPane);

        this.add(mainSplitPane, BorderLayout.CENTER);
    }

    /**
     * Swaps in a fresh empty viewer instead of clearing the old one; the jrViewer field always
     * refers to whatever viewer is currently shown.
     */
    private void showEmptyReportViewer() {
        jrViewer = new JRViewer(null);
        reportPanel.removeAll();
        reportPanel.add(jrViewer, BorderLayout.CENTER);
        reportPanel.revalidate();
    }

    /**
     * A combo selection change fires DESELECTED for the old item and SELECTED for the new one;
     * reacting only to SELECTED previews once per change.
     */
    private void fontComboBoxItemStateChanged(ItemEvent evt) {
        //re-preview the report
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            this.preview(false);
        }
    }

    private void fontSizeComboBoxItemStateChanged(ItemEvent evt) {
        //re-preview the report
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            this.preview(false);
        }
    }

    /**
     * Check boxes fire one action event per click, so no state filtering is needed before
     * re-previewing.
     */
    private void gridLineCheckBoxActionPerformed(ActionEvent evt) {
        //re-preview the report
        this.preview(false);
    }

    private void titleCheckBoxActionPerformed(ActionEvent evt) {
        //re-preview the report
        this.preview(false);
    }

    private void highlightRowsCheckBoxActionPerformed(ActionEvent evt) {
        //re-preview the report
        this.preview(false);
    }

    private void tableOfContentsCheckBoxActionPerformed(ActionEvent evt) {
        //re-preview the report
        if (tableOfContentsCheckBox.isSelected()) {
            // The warning appears only when the box is being checked and no group-by field is
            // checked, then the preview still runs. A null parent centres the dialog on the
            // screen.
            if (groupByCheckBoxList.getCheckBoxListSelectedIndices().length == 0) {
                JOptionPane.showMessageDialog(null, "Table of Contents will be shown when Group By option is selected for any field.");
            }
        }
        this.preview(false);
    }

    private void pageTypeComboBoxItemStateChanged(ItemEvent evt) {
        //re-preview the report
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            this.preview(false);
        }
    }

    private void pageOrientationComboBoxItemStateChanged(ItemEvent evt) {
        //re-preview the report
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            this.preview(false);
        }
    }

    private void reportNavigationListValueChanged(ListSelectionEvent evt) {
        // Ignores intermediate events while the user is still dragging across list rows, so one
        // pick loads the report once.
        if (!evt.getValueIsAdjusting()) {
            if (reportNavigationList.getSelectedIndex() >= 0) {
                // The cast requires getWorkMaxReport to return a DefaultWorkMaxReport. The report
                // is given criteria built from the current widgets, so it holds criteria even
                // before showSelectedReport runs and before any preview.
                selectedReport = (Report) reportNavigationList.getSelectedValue();
                ((DefaultWorkMaxReport) selectedReport.getWorkMaxReport()).setReportCriteria(getReportCriteria(null));
            } else {
                // A selection index of -1 means the list was cleared; showSelectedReport then
                // falls through to clearReportSelection.
                selectedReport = null;
            }
            this.showSelectedReport();
        }
    }

    /**
     * Resets the widgets to the selected report's defaults, rebuilds its field lists, shows only
     * the filters it supports, then previews, which runs only if showPreview is already true.
     */
    private void showSelectedReport() {
        if (selectedReport != null) {
            reportTitleLabel.setText(selectedReport.getWorkMaxReport().getTitle());
            reportDescriptionTextArea.setText(selectedReport.getWorkMaxReport().getDescription());
            //Set Page Options - Type, Orientation
            pageTypeComboBox.setSelectedItem(selectedReport.getWorkMaxReport().getDefaultPageType());
            pageOrientationComboBox.setSelectedItem(selectedReport.getWorkMaxReport().getDefaultPageOrientation());
            //Set Font options - Font, Size
            fontComboBox.setSelectedItem(selectedReport.getWorkMaxReport().getDefaultFontName());
            fontSizeComboBox.setSelectedItem(selectedReport.getWorkMaxReport().getDefaultFontSize());
            //set From and Through dates...
            fromDatePicker.removeActionListener(fromDateActionListener);
            // The listener was removed just before, so it is attached at most once and only for
            // weekly reports. Calling it directly snaps the through date to six days after the
            // current from date; the through picker is disabled because its value is derived.
            if (selectedReport.getWorkMaxReport().isWeeklyDateRange()) {
                fromDatePicker.addActionListener(fromDateActionListener);
                throughDatePicker.setEnabled(false);
                fromDateActionListener.actionPerformed(null);
            } else {
                throughDatePicker.setEnabled(true);
            }
            // Rebuilds Group By, Fields and Sort By from this report's field list; checking its
            // initially selected fields fires the list listeners.
            this.updateReportFieldModel();

            // Visibility only hides a pane: getReportCriteria reads all ten panes regardless, so
            // selections left in a hidden pane still reach the report.
            assetFilterPane.setVisible(selectedReport.getWorkMaxReport().isAssetFilterEnabled());
            departmentFilterPane.setVisible(selectedReport.getWorkMaxReport().isDepartmentFilterEnabled());
            deviceFilterPane.setVisible(selectedReport.getWorkMaxReport().isDeviceFilterEnabled());
            divisionFilterPane.setVisible(selectedReport.getWorkMaxReport().isDivisionFilterEnabled());
            employeeFilterPane.setVisible(selectedReport.getWorkMaxReport().isEmployeeFilterEnabled());
            locationFilterPane.setVisible(selectedReport.getWorkMaxReport().isLocationFilterEnabled());
            statusFilterPane.setVisible(selectedReport.getWorkMaxReport().isStatusFilterEnabled());
            taskFilterPane.setVisible(selectedReport.getWorkMaxReport().isTaskFilterEnabled());
            withSignOffFilterPane.setVisible(selectedReport.getWorkMaxReport().isWithSignOffFilterEnabled());
            withoutSignOffFilterPane.setVisible(selectedReport.getWorkMaxReport().isWithoutSignOffFilterEnabled());

            // Previews immediately only when showPreview is already true; otherwise the user must
            // press Run Report. Either way the button becomes usable now that a report exists.
            this.preview(false);
            runReportButton.setEnabled(true);
        } else {
            this.clearReportSelection();
        }
    }

    // When the fromdatepicker actionlistener is triggered
    // it sets the todatepicker to six days from the fromdatepicker.
    private class FromDateActionListener implements ActionListener {

        /**
         * Also called directly with a null event from showSelectedReport and setReportCriteria.
         * Adding six days in the system zone keeps the clock time across daylight-saving changes:
         * a from date at 00:00 on a Monday gives a through date at 00:00 the following Sunday.
         * With no from date the through date is left alone.
         */
        @Override
        public void actionPerformed(ActionEvent ae) {
            if (selectedReport != null && selectedReport.getWorkMaxReport().isWeeklyDateRange()) {
                Date date = fromDatePicker.getDate();
                if (date != null) {
                    throughDatePicker.setDate(Date.from(date.toInstant().atZone(ZoneId.systemDefault()).plusDays(6).toInstant()));
                }
            }
        }
    }

    /**
     * Returns the panel to the no-report state. It leaves showPreview and the three field lists
     * unchanged, so a later report selection still rebuilds the lists itself.
     */
    private void clearReportSelection() {
        selectedReport = null;
        reportTitleLabel.setText("");
        reportDescriptionTextArea.setText("");
        runReportButton.setEnabled(false);

        assetFilterPane.setVisible(true);
        departmentFilterPane.setVisible(true);
        deviceFilterPane.setVisible(true);
        divisionFilterPane.setVisible(true);
        employeeFilterPane.setVisible(true);
        locationFilterPane.setVisible(true);
        statusFilterPane.setVisible(true);
        taskFilterPane.setVisible(true);
        withSignOffFilterPane.setVisible(true);
        withoutSignOffFilterPane.setVisible(true);

        // Drops the weekly from-date link and re-enables the through picker, so a non-weekly state
        // never keeps a derived through date.
        fromDatePicker.removeActionListener(fromDateActionListener);
        throughDatePicker.setEnabled(true);

        this.showEmptyReportViewer();
    }

    private void updateReportFieldModel() {
        // Each model is created and attached on the first call; later calls clear it in place, so
        // the list and the drag handler, which casts the list model to DefaultListModel, keep
        // working with the same instance.
        if (groupByFieldModel == null) {
            groupByFieldModel = new DefaultListModel<>();
            groupByCheckBoxList.setModel(groupByFieldModel);
        } else {
            groupByFieldModel.clear();
            groupByCheckBoxList.setToolTipText("");
        }
        if (reportFieldModel == null) {
            reportFieldModel = new DefaultListModel<>();
            fieldsCheckBoxList.setModel(reportFieldModel);
        } else {
            reportFieldModel.clear();
            fieldsCheckBoxList.setToolTipText("");
        }
        if (sortByFieldModel == null) {
            sortByFieldModel = new DefaultListModel<>();
            sortByCheckBoxList.setModel(sortByFieldModel);
        } else {
            sortByFieldModel.clear();
            sortByCheckBoxList.setToolTipText("");
        }

        if (selectedReport != null) {
            // The same drag hint is shown on each list that ends up with entries; a list left
            // empty keeps the blank tooltip set above.
            String toolTipText = "<html>\n<ul>\n\n<li>Drag and drop to reorder fields.</li></ul>\n</html>";

            ArrayList<ReportField> reportFieldList = selectedReport.getWorkMaxReport().getReportFieldList();
            // One pass over the report's fields: grouping-enabled fields go into Group By, every
            // field goes into Fields, and sorting-enabled fields go into Sort By. Only Group By
            // and Fields get initial check marks; Sort By starts unchecked.
            for (ReportField reportField : reportFieldList) {
                if (reportField.getGroupingEnabled()) {
                    groupByFieldModel.addElement(reportField);
                    if (reportField.getGroupInitiallySelected()) {
                        // Checking a value here fires the check-box selection listener attached in
                        // setCustomSettings, which rebuilds Sort By and asks for a preview.
                        groupByCheckBoxList.addCheckBoxListSelectedValue(reportField, false);
                    }
                }
                reportFieldModel.addElement(reportField);
                if (reportField.getFieldInitiallySelected()) {
                    fieldsCheckBoxList.addCheckBoxListSelectedValue(reportField, false);
                }
                if (reportField.getSortingEnabled()) {
                    // The contains test, by ReportField equality, keeps a field that appears twice
                    // in the report's list from being offered twice for sorting.
                    if (!sortByFieldModel.contains(reportField)) {
                        sortByFieldModel.addElement(reportField);
                    }
                }
            }

            //Show tooltips for fields
            if (groupByFieldModel.getSize() > 0) {
                groupByCheckBoxList.setToolTipText(toolTipText);
            }
            if (reportFieldModel.getSize() > 0) {
                fieldsCheckBoxList.setToolTipText(toolTipText);
            }
            if (sortByFieldModel.getSize() > 0) {
                sortByCheckBoxList.setToolTipText(toolTipText);
            }
        }
    }

    //When user selects field from Fields list box...add them to sort by listbox...
    private void updateSortByCheckBoxListBasedOnReportFieldSelection() {
        // Makes Sort By hold exactly the fields that are checked in Fields, sortable, and not
        // checked in Group By. Example: Fields checked {A, B}, Group By checked {B}, both sortable
        // gives Sort By {A}; unchecking A in Fields then empties it. Entries already present keep
        // their position and new ones go to the end.
        List<Object> selectedGroupByFieldList = Arrays.asList(groupByCheckBoxList.getCheckBoxListSelectedValues());

        List<Object> selectedReportFieldList = Arrays.asList(fieldsCheckBoxList.getCheckBoxListSelectedValues());
        for (Object value : selectedReportFieldList) {
            ReportField reportField = (ReportField) value;
            if (reportField.getSortingEnabled()) {
                // Both checks are needed: without the grouping check a grouped field would be
                // offered as a sort key, and without contains a field already listed would be
                // added twice.
                if (!sortByFieldModel.contains(reportField) && !selectedGroupByFieldList.contains(reportField)) {
                    sortByFieldModel.addElement(reportField);
                }
            }
        }
        //iterate over a copy, since elements are removed from the model inside the loop
        Enumeration<ReportField> enumeration = Collections.enumeration(Collections.list(sortByFieldModel.elements()));
        while (enumeration.hasMoreElements()) {
            ReportField reportField = enumeration.nextElement();
            // An entry stays only if it is still checked in Fields and not grouped; everything
            // else, including entries left over from the previous report, is removed.
            if (selectedReportFieldList.contains(reportField) && !selectedGroupByFieldList.contains(reportField)) {
                continue;
            } else {
                sortByFieldModel.removeElement(reportField);
            }
        }
    }

    /**
     * Run Report is the one action that sets showPreview to true and forces a data reload; every
     * other trigger previews with the data the report already has.
     */
    private void runReportButtonActionPerformed(ActionEvent evt) {
        //disable the 'run report' button to indicate an ongoing report generation
        runReportButton.setEnabled(false);
        //update column headings based on the selected from-date
        if (selectedReport != null && selectedReport.getWorkMaxReport().isWeeklyDateRange()) {
            // Weekly reports get their seven day-column headings from the current from date;
            // without a from date the headings stay as they were.
            Date startDate = fromDatePicker.getDate();
            if (startDate != null) {
                // Each day adds one calendar day in the system zone, so day7 falls six days after
                // day1, the same span FromDateActionListener uses for the through date.
                ZonedDateTime day1 = startDate.toInstant().atZone(ZoneId.systemDefault());
                ZonedDateTime day2 = day1.plusDays(1);
                ZonedDateTime day3 = day2.plusDays(1);
                ZonedDateTime day4 = day3.plusDays(1);
                ZonedDateTime day5 = day4.plusDays(1);
                ZonedDateTime day6 = day5.plusDays(1);
                ZonedDateTime day7 = day6.plusDays(1);

                // Only fields named day1TotalHours to day7TotalHours are touched; any other name
                // leaves day null and its heading unchanged.
                for (int i = 0; i < reportFieldModel.getSize(); i++) {
                    ReportField reportField = (ReportField) reportFieldModel.getElementAt(i);
                    ZonedDateTime day = null;
                    switch (reportField.getName()) {
                        case ("day1TotalHours"): {
                            day = day1;
                            break;
                        }
                        case ("day2TotalHours"): {
                            day = day2;
                            break;
                        }
                        case ("day3TotalHours"): {
                            day = day3;
                            break;
                        }
                        case ("day4TotalHours"): {
                            day = day4;
                            break;
                        }
                        case ("day5TotalHours"): {
                            day = day5;
                            break;
                        }
                        case ("day6TotalHours"): {
                            day = day6;
                            break;
                        }
                        case ("day7TotalHours"): {
                            day = day7;
                            break;
                        }
                    }
                    if (day != null) {
                        // The heading is stored on the ReportField itself, so it stays until the
                        // next weekly run renames it.
                        reportField.setHeading(WeeklyTimeReport.dayHeadingFormatter.format(day));
                    }
                }
            }
        }
        //preview the report
        showPreview = true;
        // showPreview was set to true just before this call; from now on every settings change
        // re-previews with cached data, until a saved criteria is picked. Passing true makes the
        // report reload its data.
        this.preview(true);

    }

    private void saveButtonActionPerformed(ActionEvent evt) {
        saveReportCriteria();
    }

    private void renameButtonActionPerformed(ActionEvent evt) {
        renameReportCriteria();
    }

    private void deleteButtonActionPerformed(ActionEvent evt) {
        deleteReportCriteria();
    }

    private void newButtonActionPerformed(ActionEvent evt) {
        this.createNewReportCriteria();
    }

    private void reportCriteriaComboBoxItemStateChanged(ItemEvent evt) {
        // Only SELECTED items are handled, so the deselection events fired by removeAllItems,
        // setSelectedIndex(-1) and switching items do nothing.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            //set showPreview to false in order to prevent repeated and unrequired report generation
            //which occurs because of the firing of multiple filter specific events related to the combo box.
            showPreview = false;
            //clear the report preview area...
            this.showEmptyReportViewer();
            //set the selected report criteria...
            this.setReportCriteria((ReportCriteria) evt.getItem());
        }
    }

    private void clearFiltersButtonActionPerformed(ActionEvent evt) {
        this.clearAllCriteria();
    }

    /**
     * Copies every widget into a ReportCriteria. A null argument gets a new object; a non-null
     * one, such as the saved criteria selected in the combo, is updated in place, but it is
     * written out only through ReportCriteriaManager.saveReportCriteria in the save and create
     * paths.
     */
    private ReportCriteria getReportCriteria(ReportCriteria reportCriteria) {
        if (reportCriteria == null) {
            reportCriteria = new ReportCriteria();
        }
        // Dates become LocalDateTime in the system zone, with time of day kept. A picker with no
        // date leaves the range's previous value, so an existing criteria keeps its old bound.
        Date fromDate = fromDatePicker.getDate();
        if (fromDate != null) {
            reportCriteria.getDateRange().setStartDate(fromDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime());
        }
        Date throughDate = throughDatePicker.getDate();
        if (throughDate != null) {
            reportCriteria.getDateRange().setEndDate(throughDate.toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime());
        }

        reportCriteria.setOpenTime(openTimeCheckBox.isSelected());
        reportCriteria.setOpenBatches(openBatchesCheckBox.isSelected());
        reportCriteria.setClosedBatches(closedBatchesCheckBox.isSelected());

        reportCriteria.setPageType((PageType) pageTypeComboBox.getSelectedItem());
        reportCriteria.setPageOrientation((PageOrientation) pageOrientationComboBox.getSelectedItem());

        reportCriteria.setFontName((String) fontComboBox.getSelectedItem());
        reportCriteria.setFontSize((Integer) fontSizeComboBox.getSelectedItem());

        reportCriteria.setShowReportTitleInEachPage(titleCheckBox.isSelected());
        reportCriteria.setShowGridLine(gridLineCheckBox.isSelected());
        reportCriteria.setHighlightAlternateRow(highlightRowsCheckBox.isSelected());
        reportCriteria.setShowTableOfContents(tableOfContentsCheckBox.isSelected());

        // Each list is cleared and refilled from the checked entries in the order the check-box
        // list returns them, so group, column and sort order track the drag reordering.
        reportCriteria.getGroupByFieldList().clear();
        Object[] selectedGroupByFieldValues = groupByCheckBoxList.getCheckBoxListSelectedValues();
        for (Object value : selectedGroupByFieldValues) {
            ReportField reportField = (ReportField) value;
            reportCriteria.getGroupByFieldList().add(reportField);
        }

        reportCriteria.getSelectedReportFieldList().clear();
        Object[] selectedReportFieldValues = fieldsCheckBoxList.getCheckBoxListSelectedValues();
        for (Object value : selectedReportFieldValues) {
            ReportField reportField = (ReportField) value;
            reportCriteria.getSelectedReportFieldList().add(reportField);
        }

        reportCriteria.getSortByFieldList().clear();
        Object[] selectedSortByFieldValues = sortByCheckBoxList.getCheckBoxListSelectedValues();
        for (Object value : selectedSortByFieldValues) {
            ReportField reportField = (ReportField) value;
            reportCriteria.getSortByFieldList().add(reportField);
        }

        // All ten panes are read whether visible or not; what an empty selection means for the
        // report is decided in the report code, not here.
        reportCriteria.setAssets(assetFilterPane.getSelectedCriteria());
        reportCriteria.setDepartments(departmentFilterPane.getSelectedCriteria());
        reportCriteria.setDevices(deviceFilterPane.getSelectedCriteria());
        reportCriteria.setDivisions(divisionFilterPane.getSelectedCriteria());
        reportCriteria.setEmployees(employeeFilterPane.getSelectedCriteria());
        reportCriteria.setLocations(locationFilterPane.getSelectedCriteria());
        reportCriteria.setStatus(statusFilterPane.getSelectedCriteria());
        reportCriteria.setTasks(taskFilterPane.getSelectedCriteria());
        reportCriteria.setWithSignOffs(withSignOffFilterPane.getSelectedCriteria());
        reportCriteria.setWithoutSignOffs(withoutSignOffFilterPane.getSelectedCriteria());

        return reportCriteria;
    }

    /**
     * Restores only the date range, the three time and batch check boxes and the ten filter
     * selections; page, font, option and field-list settings keep their current widget values. A
     * null criteria changes nothing.
     */
    private void setReportCriteria(ReportCriteria reportCriteria) {
        if (reportCriteria != null) {
            DateRange dateRange = reportCriteria.getDateRange();
            if (dateRange != null) {
                if (dateRange.getStartDate() != null) {
                    // Timestamp.valueOf reads the LocalDateTime in the system zone and is itself a
                    // Date, mirroring the conversion in getReportCriteria.
                    fromDatePicker.setDate(Timestamp.valueOf(dateRange.getStartDate()));
                }
                if (dateRange.getEndDate() != null) {
                    throughDatePicker.setDate(Timestamp.valueOf(dateRange.getEndDate()));
                }
                //fire the action listener
                fromDateActionListener.actionPerformed(null);
            }
            // A criteria saved without these flags has nulls; treating them as false avoids
            // unboxing a null into setSelected.
            Boolean closedBatches = (reportCriteria.getClosedBatches() != null) ? reportCriteria.getClosedBatches() : Boolean.FALSE;
            closedBatchesCheckBox.setSelected(closedBatches);
            Boolean openBatches = (reportCriteria.getOpenBatches() != null) ? reportCriteria.getOpenBatches() : Boolean.FALSE;
            openBatchesCheckBox.setSelected(openBatches);
            Boolean openTime = (reportCriteria.getOpenTime() != null) ? reportCriteria.getOpenTime() : Boolean.FALSE;
            openTimeCheckBox.setSelected(openTime);
            assetFilterPane.setSelectedCriteria(reportCriteria.getAssets());
            departmentFilterPane.setSelectedCriteria(reportCriteria.getDepartments());
            deviceFilterPane.setSelectedCriteria(reportCriteria.getDevices());
            divisionFilterPane.setSelectedCriteria(reportCriteria.getDivisions());
            employeeFilterPane.setSelectedCriteria(reportCriteria.getEmployees());
            locationFilterPane.setSelectedCriteria(reportCriteria.getLocations());
            statusFilterPane.setSelectedCriteria(reportCriteria.getStatus());
            taskFilterPane.setSelectedCriteria(reportCriteria.getTasks());
            withSignOffFilterPane.setSelectedCriteria(reportCriteria.getWithSignOffs());
            withoutSignOffFilterPane.setSelectedCriteria(reportCriteria.getWithoutSignOffs());
        }
    }

    //The forceReloadData parameter specifies whether or not
    //to reload the report data...
    public void preview(final boolean forceReloadData) {
        // Does nothing until a report is selected and showPreview is true, which stops the many
        // item and selection events fired while loading widgets from each starting a report
        // generation.
        if (selectedReport != null && showPreview == true) {
            // Deferred to the event queue, so it runs after the pending widget events have
            // settled; several calls in a row each queue their own generation.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    // With a saved criteria selected, that object absorbs the current settings;
                    // with none selected, a fresh object is built each time.
                    ReportCriteria reportCriteria = getReportCriteria((ReportCriteria) reportCriteriaComboBox.getSelectedItem());

                    ((DefaultWorkMaxReport) selectedReport.getWorkMaxReport()).setReportCriteria(reportCriteria);
                    try {
                        // forceReloadData passes through to the report: Run Report sends true,
                        // while setting changes send false.
                        JasperPrint jasperPrint = selectedReport.getWorkMaxReport().getJasperPrint(forceReloadData);
                        // A new viewer replaces the old one on each success; revalidate makes the
                        // panel lay out the new child.
                        jrViewer = new JRViewer(jasperPrint);
                        reportPanel.removeAll();
                        reportPanel.add(jrViewer, BorderLayout.CENTER);
                        reportPanel.revalidate();

                    } catch (DRException dre) {
                        dre.printStackTrace();
                        // On a generation failure the previous viewer stays on screen and the user
                        // sees a generic dialog, with the trace printed.
                        JOptionPane.showMessageDialog(null, "An error occured while generating the report!", "Error", JOptionPane.ERROR_MESSAGE);
                    }

                    //if the height of the reportPanel is <= 100px (i.e., reportPanel is barely visible),
                    //then move the splitpane divider to the default location.
                    if (reportSplitPane.getBottomComponent().getSize().height <= 100) {
                        reportSplitPane.setDividerLocation(DEFAULT_DIVIDER_LOCATION);
                    }

                    // Re-enables the button that runReportButtonActionPerformed disabled, and
                    // restores the cursor, whether or not generation succeeded.
                    runReportButton.setEnabled(true);
                    setCursor(Cursor.getDefaultCursor());
                }
            });
        }
    }

    /**
     * Lets code outside the panel turn previews on or off; with false, every preview call,
     * applyFilters included, does nothing.
     */
    public void setShowPreview(boolean show) {
        showPreview = show;
    }

    /**
     * Rebuilds the saved criteria combo from ReportCriteriaManager and reselects the previously
     * selected criteria when an equal one is still listed; a deleted or never-selected entry
     * leaves the combo empty.
     */
    public void loadReportCriteriaList() {
        //first, get all stored report criteria and remember the current selection
        ArrayList<ReportCriteria> reportCriteriaSet = ReportCriteriaManager.getReportCriteriaSet();
        ReportCriteria selectedReportCriteria = (ReportCriteria) reportCriteriaComboBox.getSelectedItem();

        // Emptying the old list fires a deselection event, which the combo listener ignores.
        reportCriteriaComboBox.removeAllItems();
        DefaultComboBoxModel<ReportCriteria> model = new DefaultComboBoxModel<>();
        for (ReportCriteria reportCriteria : reportCriteriaSet) {
            model.addElement(reportCriteria);
        }
        reportCriteriaComboBox.setModel(model);
        // DefaultComboBoxModel selects the first element it receives while nothing is selected, so
        // this resets to no selection; otherwise the first saved criteria would look chosen after
        // every reload.
        reportCriteriaComboBox.setSelectedIndex(-1);
        for (int i = 0; i < reportCriteriaComboBox.getItemCount(); i++) {
            // Matching uses equals because the reloaded list holds new objects; a non-editable
            // combo then selects its own equal element, which fires SELECTED and applies that
            // criteria to the widgets.
            if (reportCriteriaComboBox.getItemAt(i).equals(selectedReportCriteria)) {
                reportCriteriaComboBox.setSelectedItem(selectedReportCriteria);
            }
        }
    }

    /**
     * Cancelling the dialog yields null and a blank name is refused, both silently. A duplicate
     * name gets an error dialog, and a save failure shows the exception message.
     */
    private void createNewReportCriteria() {
        //Ask the name for the report criteria
        String name = JOptionPane.showInputDialog(this, "Enter the name for the Report Criteria");
        if (name != null && !name.trim().isEmpty()) {
            if (!ReportCriteriaManager.isNameDuplicate(name)) {
                //Collect the current settings
                ReportCriteria reportCriteria = getReportCriteria(null);
                // The name is stored exactly as typed, untrimmed, and the duplicate check above
                // also uses the untrimmed name.
                reportCriteria.setName(name);
                try {
                    //Save the report criteria
                    ReportCriteriaManager.saveReportCriteria(reportCriteria);
                    //reload the Report Criteria list to include the added report criteria
                    parentFrame.loadReportCriteriaList();
                    // Selecting the new entry fires the combo listener, which turns showPreview
                    // off, empties the viewer and writes the criteria back into the widgets.
                    reportCriteriaComboBox.setSelectedItem(reportCriteria);
                } catch (IOException e) {
                    e.printStackTrace();
                    this.showErrorMessage(e);
                }
            } else {
                this.showErrorMessage("There is already a Report Criteria with name '" + name + "'.");
            }
        }
    }

    /**
     * With a criteria selected, overwrites it with the current settings and saves it; with none
     * selected, behaves like New and asks for a name.
     */
    private void saveReportCriteria() {
        ReportCriteria reportCriteria = (ReportCriteria) reportCriteriaComboBox.getSelectedItem();
        if (reportCriteria != null) {
            try {
                //Collect the current settings
                reportCriteria = getReportCriteria(reportCriteria);
                //Save the report criteria
                ReportCriteriaManager.saveReportCriteria(reportCriteria);
                JOptionPane.showMessageDialog(this, "Report Criteria saved successfully.");
            } catch (IOException e) {
                e.printStackTrace();
                this.showErrorMessage(e);
            }
        } else {
            this.createNewReportCriteria();
        }
    }

    /**
     * Does nothing without a selection. Cancelled or blank names are ignored, and a name already
     * in use is reported through FileAlreadyExistsException from the manager.
     */
    private void renameReportCriteria() {
        int selectedIndex = reportCriteriaComboBox.getSelectedIndex();
        if (selectedIndex >= 0) {
            ReportCriteria reportCriteria = (ReportCriteria) reportCriteriaComboBox.getSelectedItem();
            String newName = JOptionPane.showInputDialog(this, "Enter the new name for the Report Criteria", reportCriteria.getName());
            if (newName != null && !newName.trim().isEmpty()) {
                try {
                    // The manager renames first and the in-memory name changes only after it
                    // succeeds, so a failed rename leaves the shown name untouched.
                    ReportCriteriaManager.renameReportCriteria(reportCriteria, newName);
                    reportCriteria.setName(newName);
                    parentFrame.loadReportCriteriaList();
                    reportCriteriaComboBox.setSelectedItem(reportCriteria);
                } catch (FileAlreadyExistsException faee) {
                    // FileAlreadyExistsException is an IOException subclass, so it has to be
                    // caught first to report a name clash instead of the raw message.
                    faee.printStackTrace();
                    this.showErrorMessage("There is already a Report Criteria with name '" + newName + "'.");
                } catch (IOException e) {
                    //Display Error Dialog
                    e.printStackTrace();
                    this.showErrorMessage(e);
                }
            }
        }
    }

    private void deleteReportCriteria() {
        int selectedIndex = reportCriteriaComboBox.getSelectedIndex();
        if (selectedIndex >= 0) {
            ReportCriteria reportCriteria = (ReportCriteria) reportCriteriaComboBox.getSelectedItem();
            // The name is wrapped in HTML so it shows in bold on its own line. Of the three
            // buttons, only Yes deletes; No and Cancel both leave the criteria.
            int option = JOptionPane.showConfirmDialog(this, "<html>Are you sure you want to delete the Report Criteria?<br><b>" + reportCriteria.getName() + "</b></html>", "Confirm Delete", JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
            if (option == JOptionPane.YES_OPTION) {
                try {
                    ReportCriteriaManager.deleteReportCriteria(reportCriteria);
                    parentFrame.loadReportCriteriaList();
                    // After the reload the combo is left with nothing selected, so Save would go
                    // through the New path.
                    reportCriteriaComboBox.setSelectedIndex(-1);
                } catch (IOException e) {
                    //Display Error Dialog
                    e.printStackTrace();
                    this.showErrorMessage(e);
                }
            }
        }
    }

    /**
     * Clears only the ten table filters; dates, the time and batch check boxes and all report
     * settings stay as they are.
     */
    private void clearAllCriteria() {
        assetFilterPane.deselectAllCriteria();
        departmentFilterPane.deselectAllCriteria();
        deviceFilterPane.deselectAllCriteria();
        divisionFilterPane.deselectAllCriteria();
        employeeFilterPane.deselectAllCriteria();
        locationFilterPane.deselectAllCriteria();
        statusFilterPane.deselectAllCriteria();
        taskFilterPane.deselectAllCriteria();
        withSignOffFilterPane.deselectAllCriteria();
        withoutSignOffFilterPane.deselectAllCriteria();
    }

    private void showErrorMessage(Exception exception) {
        // Uses only the exception's message; a null message becomes the generic text in the String
        // overload.
        this.showErrorMessage(exception.getMessage());
    }

    private void showErrorMessage(String message) {
        // A wrapped, read-only 5 by 30 text area inside a scroll pane keeps long messages readable
        // without stretching the dialog.
        JTextArea textArea = new JTextArea(5, 30);
        textArea.setWrapStyleWord(true);
        textArea.setLineWrap(true);
        if (message == null || message.trim().isEmpty()) {
            message = "An unknown error has occured!";
        }
        textArea.setText(message);
        textArea.setEditable(false);
        JOptionPane.showMessageDialog(this, new JScrollPane(textArea), "Error!", JOptionPane.ERROR_MESSAGE);
    }

    @Override
    public void applyFilters() {
        // Filterable hook: passes false, so filter changes re-render with the data already loaded,
        // and nothing happens while showPreview is false.
        this.preview(false);
    }

    /**
     * Moves entries within one check-box list by drag and drop. A drop inserts copies at the drop
     * index and then restores the checked values; the originals are removed afterwards in
     * exportDone. State passes between these callbacks through the fields at the end of the class.
     */
    private class CheckBoxListReorderHandler extends TransferHandler {

        private static final long serialVersionUID = 1L;

        public CheckBoxListReorderHandler() {
            // The JVM-local object MIME type lets the dragged array pass between
            // createTransferable and importData as the same objects inside this JVM.
            localObjectFlavor = new ActivationDataFlavor(Object[].class, DataFlavor.javaJVMLocalObjectMimeType, "Array of items");
        }

        @Override
        protected Transferable createTransferable(JComponent c) {
            // Records the source list, the row-selected indices and values being dragged, and the
            // checked values; the indices are needed later to remove the originals, and the
            // checked values to restore check marks after insertion.
            sourceCheckBoxList = (CheckBoxList) c;
            indices = sourceCheckBoxList.getSelectedIndices();
            transferedObjects = sourceCheckBoxList.getSelectedValues();
            selectedValues = sourceCheckBoxList.getCheckBoxListSelectedValues();
            return new DataHandler(transferedObjects, localObjectFlavor.getMimeType());
        }

        @Override
        public boolean canImport(TransferHandler.TransferSupport info) {
            // Because sourceCheckBoxList is set only by this handler's createTransferable, drops
            // are accepted only back onto the list the drag began in; drags from anywhere else
            // find it null and are refused.
            if (info.isDrop() && info.isDataFlavorSupported(localObjectFlavor)) {
                if (info.getComponent().equals(sourceCheckBoxList)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int getSourceActions(JComponent c) {
            // Move is the only action offered, so exportDone always receives MOVE after a drop and
            // removes the original rows.
            return TransferHandler.MOVE;
        }

        @Override
        public boolean importData(TransferHandler.TransferSupport info) {
            if (!canImport(info)) {
                return false;
            }
            CheckBoxList target = (CheckBoxList) info.getComponent();
            JList.DropLocation dl = (JList.DropLocation) info.getDropLocation();
            DefaultListModel listModel = (DefaultListModel) target.getModel();
            int index = dl.getIndex();
            int max = listModel.getSize();
            // An unusable drop index appends to the end; for a list of 4 entries, any index below
            // 0 or above 4 becomes 4.
            if (index < 0 || index > max) {
                index = max;
            }
            // addIndex and addCount record where the copies went, which cleanup needs to find
            // where the originals now sit.
            addIndex = index;
            try {
                Object[] values = (Object[]) info.getTransferable().getTransferData(localObjectFlavor);
                addCount = values.length;
                for (int i = 0; i < values.length; i++) {
                    // Consecutive insertions keep the dragged entries in their original order;
                    // each new row is also row-selected so the moved block stays highlighted.
                    int idx = index++;
                    listModel.add(idx, values[i]);
                    target.addSelectionInterval(idx, idx);
                }
                // Restoring check marks fires the selection listeners, each of which would
                // preview. showPreview is switched off for the restore and switched back on only
                // if it was on before, so a false state stays false.
                boolean enableFireEvent = false;
                //Restoring the checked values after reordering fires selection events,
                //so report generation is suppressed while they are restored.
                if (showPreview == true) {
                    showPreview = false;
                    enableFireEvent = true;
                }
                target.addCheckBoxListSelectedValues(selectedValues);
                if (enableFireEvent == true) {
                    showPreview = true;
                }
                return true;
            } catch (UnsupportedFlavorException ufe) {
                ufe.printStackTrace();
            } catch (java.io.IOException ioe) {
                ioe.printStackTrace();
            }
            return false;
        }

        @Override
        protected void exportDone(JComponent c, Transferable data, int action) {
            // Any action other than MOVE, such as a cancelled drag, skips removal but still resets
            // the drag state.
            cleanup(c, action == TransferHandler.MOVE);
        }

        private void cleanup(JComponent c, boolean remove) {
            // Inserted copies push every original at or after the drop index down by addCount.
            // Example: [A,B,C,D], drag D (index 3) to index 0 gives [D,A,B,C,D]; 3 is at or after
            // 0, so it becomes 4 and removing it leaves [D,A,B,C]. Dragging B (index 1) to index 3
            // gives [A,B,C,B,D]; 1 stays, and removal gives [A,C,B,D].
            if (remove && indices != null) {
                CheckBoxList source = (CheckBoxList) c;
                DefaultListModel model = (DefaultListModel) source.getModel();

                if (addCount > 0) {
                    for (int i = 0; i < indices.length; i++) {
                        if (indices[i] >= addIndex) {
                            indices[i] += addCount;
                        }
                    }
                }
                // Removing from the highest index down keeps the lower indices still to be removed
                // valid.
                for (int i = indices.length - 1; i >= 0; i--) {
                    model.remove(indices[i]);
                }
            }
            // Clearing everything means a drag that never reaches importData cannot leave stale
            // indices, counts or a source list for the next drag.
            indices = null;
            addCount = 0;
            addIndex = -1;
            selectedValues = null;
            sourceCheckBoxList = null;
        }
        /**
         * Drag state shared by createTransferable, canImport, importData and cleanup; it is valid
         * only between the start of a drag and exportDone.
         */
        private final DataFlavor localObjectFlavor;
        private Object[] transferedObjects = null;
        private CheckBoxList sourceCheckBoxList = null;
        private int[] indices = null;
        private int addIndex = -1;
        private int addCount = 0;
        private Object selectedValues[];
    }

    /**
     * Models behind Group By, Fields and Sort By; null until updateReportFieldModel first runs,
     * then kept and cleared in place for each report.
     */
    private DefaultListModel<ReportField> groupByFieldModel;
    private DefaultListModel<ReportField> reportFieldModel;
    private DefaultListModel<ReportField> sortByFieldModel;

    private JCheckBox closedBatchesCheckBox;
    private JComboBox<ReportCriteria> reportCriteriaComboBox;
    private TableFilterPane assetFilterPane;
    private JideScrollPane bottomFilterScrollPane;
    private JButton clearFiltersButton;
    private JPanel criteriaContentPane;
    private JButton deleteButton;
    private TableFilterPane departmentFilterPane;
    private TableFilterPane deviceFilterPane;
    private TableFilterPane divisionFilterPane;
    private TableFilterPane employeeFilterPane;
    private CheckBoxList fieldsCheckBoxList;
    private CollapsiblePane fieldsPane;
    private JScrollPane fieldsScrollPane;
    private JComboBox<String> fontComboBox;
    private CollapsiblePane fontPane;
    private JComboBox<Integer> fontSizeComboBox;
    private JXDatePicker fromDatePicker;
    private JLabel fromLabel;
    private JCheckBox gridLineCheckBox;
    private CheckBoxList groupByCheckBoxList;
    private CollapsiblePane groupByPane;
    private JScrollPane groupByScrollPane;
    private JCheckBox highlightRowsCheckBox;
    private TableFilterPane locationFilterPane;
    private JSplitPane mainSplitPane;
    private JButton newButton;
    private JCheckBox openBatchesCheckBox;
    private JCheckBox openTimeCheckBox;
    private CollapsiblePane optionsPane;
    private CollapsiblePane pageFormatPane;
    private JComboBox<PageOrientation> pageOrientationComboBox;
    private JComboBox<PageType> pageTypeComboBox;
    private JButton renameButton;
    private JLabel reportCriteriaLabel;
    private JTextArea reportDescriptionTextArea;
    private NavigationList reportNavigationList;
    private JPanel reportPanel;
    private JSplitPane reportSplitPane;
    private JLabel reportTitleLabel;
    private CollapsiblePane reportsPane;
    private JButton runReportButton;
    private JButton saveButton;
    private JPanel settingsPanel;
    private CheckBoxList sortByCheckBoxList;
    private CollapsiblePane sortByPane;
    private JScrollPane sortByScrollPane;
    private TableFilterPane statusFilterPane;
    private JCheckBox tableOfContentsCheckBox;
    private TableFilterPane taskFilterPane;
    private JXDatePicker throughDatePicker;
    private JScrollPane timeReportScrollPane;
    private JCheckBox titleCheckBox;
    private JLabel toLabel;
    private TableFilterPane withSignOffFilterPane;
    private TableFilterPane withoutSignOffFilterPane;
    /**
     * Fixes which reports the navigation list offers and the title of the reports pane.
     */
    private ReportGroup reportGroup;
    /**
     * Always the viewer currently in reportPanel; replaced, never reused, on each preview or
     * clear.
     */
    private JRViewer jrViewer;
    /**
     * Gate for every preview: false at start, set true by Run Report, set false by choosing a
     * saved criteria, and briefly forced false while a drop restores check marks.
     */
    private boolean showPreview = false;
    /**
     * Reloads the saved criteria list after create, rename and delete; null when the no-argument
     * constructor is used.
     */
    private ReportViewerInternalFrame parentFrame;
    //models used for populating filters..
    private AssetCriteriaTableModel assetModel = null;
    private DepartmentCriteriaTableModel departmentModel = null;
    private DeviceCriteriaTableModel deviceModel = null;
    private DivisionCriteriaTableModel divisionModel = null;
    private EmployeeCriteriaTableModel employeeModel = null;
    private SignOffCriteriaTableModel withSignOffModel = null;
    private SignOffCriteriaTableModel withoutSignOffModel = null;
    private LocationCriteriaTableModel locationModel = null;
    private StatusCriteriaTableModel statusModel = null;
    private TaskCriteriaTableModel taskModel = null;
    /**
     * Attached to the from-date picker only while a weekly report is selected; kept as one
     * instance so it can be removed and added without duplicates.
     */
    private FromDateActionListener fromDateActionListener = null;
    /**
     * The report whose defaults, fields and filters the widgets show; null means no report, which
     * disables previews and Run Report.
     */
    private Report selectedReport;
    /**
     * Divider position in pixels used at startup and again when preview finds the report area 100
     * pixels tall or less.
     */
    private static final int DEFAULT_DIVIDER_LOCATION = 340;
}
