/*
 * Swing panel where a user chooses how one entity's data is exported: file name, type and path,
 * line ending, delimiter, header, form, consolidation and sort options. initComponents builds and
 * lays out the widgets. Item and action listeners keep dependent controls in step, so a
 * spreadsheet file type hides and forces the line ending and delimiter choices, and ticking
 * in/out-on-new-lines hides and clears the consolidation boxes. Callers shape the panel with
 * refreshUiFor, setFormOptions and the visibility setters, load a saved state with
 * setExportSettings and read it back with getExportSettings. The sortOptions, rowHeaders and
 * entity fields hold the state that has no widget of its own.
 */
package com.galleto.interfaces.file.gui;

import com.galleto.enums.ConsolidateBy;
import com.galleto.enums.Entity;
import com.galleto.enums.FileType;
import com.galleto.enums.SortOrder;
import com.galleto.interfaces.file.dto.ExportSettings;
import com.galleto.interfaces.file.dto.RowHeaders;
import com.galleto.interfaces.file.dto.SortOption;
import com.galleto.interfaces.file.export.ExportCriteriaState;
import com.galleto.timesuite.icons.IconResources;
import com.galleto.xpressmax.datamanagers.CustomLabelManager;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.text.Normalizer;
import java.util.LinkedHashSet;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

/**
 * This class represents the export settings panel.
 *
 */
public class ExportSettingsPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private JCheckBox assetCheckBox;
    private JButton browseButton;
    private JPanel componentPanel;
    private JLabel consolidateByLabel;
    /**
     * Only enabled while the line ending is not "No Line Ending";
     * lineEndingComboBoxItemStateChanged unticks and disables it for that choice.
     */
    private JCheckBox consolidateFormDataCheckBox;
    private JCheckBox consolidateTableDataCheckBox;
    private JCheckBox createNamesCheckBox;
    /**
     * Shares a ButtonGroup with historicalAssetAssignmentsButton, so exactly one of the pair is
     * selected; getExportSettings records only the historical button's state.
     */
    private JRadioButton currentAssetAssignmentsButton;
    private JCheckBox dateCheckBox;
    /**
     * Holds the delimiter text itself, written by delimiterComboBoxItemStateChanged for the fixed
     * choices and typed by the user only when "Other" enables it.
     */
    private JTextField delimiterCharacterField;
    private JLabel delimiterCharacterLabel;
    private JComboBox<String> delimiterComboBox;
    private JLabel delimiterLabel;
    private JCheckBox employeeCheckBox;
    private JCheckBox employeeGroupsCheckBox;
    private JCheckBox exportByEmployeeDivisionCheckBox;
    private JCheckBox exportByLocationDivisionCheckBox;
    private JCheckBox exportChildFormsCheckBox;
    private JCheckBox exportFieldHeadersCheckBox;
    private JCheckBox exportIncompleteCheckBox;
    private JTextField exportPathField;
    private JCheckBox exportRowHeadersCheckBox;
    private JCheckBox exportTableDataCheckBox;
    private JCheckBox exportTableHeadersCheckBox;
    private JTextField fileNameField;
    private JLabel fileNameLabel;
    private JComboBox<FileType> fileTypeComboBox;
    private JCheckBox formAssociationTimestampCheckBox;
    private JCheckBox formAssociationToTableCheckBox;
    private JRadioButton historicalAssetAssignmentsButton;
    private JCheckBox inOutNewLineCheckBox;
    private JCheckBox includeLunchCheckBox;
    private JComboBox<String> lineEndingComboBox;
    private JLabel lineEndingLabel;
    private JCheckBox locationCheckBox;
    private JCheckBox nonExportedOnlyCheckBox;
    private JLabel pathLabel;
    private JCheckBox payCodeCheckBox;
    private JCheckBox payTypeCheckBox;
    private JButton setRowHeadersButton;
    /**
     * Read-only summary of sortOptions, written only by displaySortOptions and cleared by
     * restoreDefaultValues.
     */
    private JTextField sortByField;
    private JLabel sortByLabel;
    private JButton sortOptionsButton;
    private JCheckBox staticPathCheckBox;
    private JCheckBox taskCheckBox;

    /**
     * Ordered sort choices; insertion order is the order shown in sortByField and passed to
     * ExportSettings. It starts empty and is replaced wholesale by the sort dialog or by
     * setExportSettings.
     */
    private LinkedHashSet<SortOption> sortOptions = new LinkedHashSet<>();
    /**
     * Row header design chosen in the row headers dialog or loaded from settings; null until one
     * of those sets it and again after restoreDefaultValues.
     */
    private RowHeaders rowHeaders;
    /**
     * Entity last passed to refreshUiFor; setConsolidateOptionsVisibility reads its export
     * criteria and the sort dialog receives it, so it is null until refreshUiFor runs.
     */
    private Entity entity;

    /**
     * Constructor.
     */
    public ExportSettingsPanel()
    {
        // The widgets must exist before setComponentCustomSettings writes into them, hence this
        // order.
        super();

        initComponents();
        setComponentCustomSettings();
    }

    // <editor-fold defaultstate="collapsed" desc="initComponents()">
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
	private void initComponents()
    {
        // Local group that makes the historical and current asset assignment radio buttons
        // mutually exclusive.
        ButtonGroup assetAssignmentsButtonGroup = new ButtonGroup();
        componentPanel = new JPanel();
        fileNameLabel = new JLabel();
        fileNameField = new JTextField();
        exportByEmployeeDivisionCheckBox = new JCheckBox();
        exportByLocationDivisionCheckBox = new JCheckBox();
        pathLabel = new JLabel();
        exportPathField = new JTextField();
        browseButton = new JButton();
        lineEndingLabel = new JLabel();
        lineEndingComboBox = new JComboBox<>();
        delimiterLabel = new JLabel();
        delimiterComboBox = new JComboBox<>();
        delimiterCharacterLabel = new JLabel();
        delimiterCharacterField = new JTextField();
        exportFieldHeadersCheckBox = new JCheckBox();
        nonExportedOnlyCheckBox = new JCheckBox();
        exportTableHeadersCheckBox = new JCheckBox();
        consolidateFormDataCheckBox = new JCheckBox();
        formAssociationTimestampCheckBox = new JCheckBox();
        consolidateByLabel = new JLabel();
        employeeCheckBox = new JCheckBox();
        locationCheckBox = new JCheckBox();
        taskCheckBox = new JCheckBox();
        assetCheckBox = new JCheckBox();
        payTypeCheckBox = new JCheckBox();
        dateCheckBox = new JCheckBox();
        exportIncompleteCheckBox = new JCheckBox();
        consolidateTableDataCheckBox = new JCheckBox();
        exportTableDataCheckBox = new JCheckBox();
        formAssociationToTableCheckBox = new JCheckBox();
        exportChildFormsCheckBox = new JCheckBox();
        fileTypeComboBox = new JComboBox<>();
        inOutNewLineCheckBox = new JCheckBox();
        staticPathCheckBox = new JCheckBox();
        sortByLabel = new JLabel();
        sortOptionsButton = new JButton();
        sortByField = new JTextField();
        createNamesCheckBox = new JCheckBox();
        setRowHeadersButton = new JButton();
        exportRowHeadersCheckBox = new JCheckBox();
        employeeGroupsCheckBox = new JCheckBox();
        historicalAssetAssignmentsButton = new JRadioButton();
        currentAssetAssignmentsButton = new JRadioButton();
        payCodeCheckBox = new JCheckBox();
        includeLunchCheckBox = new JCheckBox();

        // The panel, its inner panel and every check and radio box get the same white background
        // so the layout reads as one surface.
        setBackground(new java.awt.Color(255, 255, 255));
        setLayout(new java.awt.GridBagLayout());

        componentPanel.setBackground(new java.awt.Color(255, 255, 255));

        fileNameLabel.setText("Export File:");

        exportByEmployeeDivisionCheckBox.setBackground(new java.awt.Color(255, 255, 255));
        // The custom employee label is read once here, so the check box text is fixed for the life
        // of the panel.
        exportByEmployeeDivisionCheckBox.setText("Export to Separate Files by " + getEmployeeCustomLabel()
            + " Division");
        exportByEmployeeDivisionCheckBox.setBorder(null);

        exportByLocationDivisionCheckBox.setBackground(new java.awt.Color(255, 255, 255));
        exportByLocationDivisionCheckBox.setText("Export to Separate Files by " + getLocationCustomLabel()
            + " Division");
        exportByLocationDivisionCheckBox.setBorder(null);

        pathLabel.setText("Export Path:");

        browseButton.setText("Browse ...");
        browseButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                browseButtonActionPerformed(evt);
            }
        });

        lineEndingLabel.setText("Line Ending:");

        // The model is installed before the listener is added, so the initial selection of "Line
        // Feed" fires no handler; the same ordering holds for the delimiter and file type boxes
        // below.
        lineEndingComboBox.setModel(getLineEndingComboBoxModel());
        lineEndingComboBox.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                lineEndingComboBoxItemStateChanged(evt);
            }
        });

        delimiterLabel.setText("Delimiter:");

        delimiterComboBox.setModel(getDelimiterComboBoxModel());
        delimiterComboBox.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                delimiterComboBoxItemStateChanged(evt);
            }
        });

        delimiterCharacterLabel.setText("Delimiter Character:");

        // Starts disabled because the initial delimiter is "Comma"; only the "Other" choice
        // enables it.
        delimiterCharacterField.setEnabled(false);

        exportFieldHeadersCheckBox.setBackground(new java.awt.Color(255, 255, 255));
        exportFieldHeadersCheckBox.setText("Export Field Headers");
        exportFieldHeadersCheckBox.setBorder(null);

        nonExportedOnlyCheckBox.setBackground(new java.awt.Color(255, 255, 255));
        nonExportedOnlyCheckBox.setText("Non Exported Only");
        nonExportedOnlyCheckBox.setBorder(null);

        exportTableHeadersCheckBox.setBackground(new java.awt.Color(255, 255, 255));
        exportTableHeadersCheckBox.setText("Export Table Headers");
        exportTableHeadersCheckBox.setBorder(null);

        consolidateFormDataCheckBox.setBackground(new java.awt.Color(255, 255, 255));
        consolidateFormDataCheckBox.setText("Consolidate Form Data");
        consolidateFormDataCheckBox.setBorder(null);

        formAssociationTimestampCheckBox.setBackground(new java.awt.Color(255, 255, 255));
        // Ticked by default; refreshUiFor and restoreDefaultValues force it back on as well.
        formAssociationTimestampCheckBox.setSelected(true);
        formAssociationTimestampCheckBox.setText("Export Form Associations and Timestamp Information");
        formAssociationTimestampCheckBox.setBorder(null);

        consolidateByLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        consolidateByLabel.setText("Consolidate By:");

        employeeCheckBox.setBackground(new java.awt.Color(255, 255, 255));
        employeeCheckBox.setText(getEmployeeCustomLabel());
        employeeCheckBox.setBorder(null);

        locationCheckBox.setBackground(new java.awt.Color(255, 255, 255));
        locationCheckBox.setText(getLocationCustomLabel());
        locationCheckBox.setBorder(null);

        taskCheckBox.setBackground(new java.awt.Color(255, 255, 255));
        taskCheckBox.setText(getTaskCustomLabel());
        taskCheckBox.setBorder(null);

        assetCheckBox.setBackground(new java.awt.Color(255, 255, 255));
        assetCheckBox.setText(getAssetCustomLabel());
        assetCheckBox.setBorder(null);

        payTypeCheckBox.setBackground(new java.awt.Color(255, 255, 255));
        payTypeCheckBox.setText("Pay Type");
        payTypeCheckBox.setBorder(null);

        dateCheckBox.setBackground(new java.awt.Color(255, 255, 255));
        dateCheckBox.setText("Date");
        dateCheckBox.setBorder(null);

        exportIncompleteCheckBox.setBackground(new java.awt.Color(255, 255, 255));
        exportIncompleteCheckBox.setText("Export Incomplete Time Records");
        exportIncompleteCheckBox.setBorder(null);

        consolidateTableDataCheckBox.setBackground(new java.awt.Color(255, 255, 255));
        consolidateTableDataCheckBox.setText("Consolidate Table Data");
        consolidateTableDataCheckBox.setBorder(null);

        exportTableDataCheckBox.setBackground(new java.awt.Color(255, 255, 255));
        exportTableDataCheckBox.setText("Export Table Data with Form");
        exportTableDataCheckBox.setBorder(null);

        formAssociationToTableCheckBox.setBackground(new java.awt.Color(255, 255, 255));
        formAssociationToTableCheckBox.setText("Append Form Associations to Table Data");
        formAssociationToTableCheckBox.setBorder(null);

        exportChildFormsCheckBox.setBackground(new java.awt.Color(255, 255, 255));
        exportChildFormsCheckBox.setText("Export Child Forms");
        exportChildFormsCheckBox.setBorder(null);

        // The handler acts only on SELECTED events, so clearing and refilling this box in the
        // set...FileTypeOptions methods re-runs the visibility rules once for each new selection.
        fileTypeComboBox.setModel(getFileTypeComboBoxModel());
        fileTypeComboBox.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                fileTypeComboBoxItemStateChanged(evt);
            }
        });

        inOutNewLineCheckBox.setBackground(new java.awt.Color(255, 255, 255));
        inOutNewLineCheckBox.setText("Print IN and OUT Records on New Lines");
        inOutNewLineCheckBox.setBorder(null);
        // This listener is the one setInOutRecordNewLineOptionVisible removes when the option is
        // hidden and re-adds when it is shown again.
        inOutNewLineCheckBox.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                inOutNewLineCheckBoxItemStateChanged(evt);
            }
        });

        staticPathCheckBox.setBackground(new java.awt.Color(255, 255, 255));
        staticPathCheckBox.setText("Static Path");
        staticPathCheckBox.setBorder(null);

        sortByLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        sortByLabel.setText("Sort By:");

        sortOptionsButton.setText("Set Sort Options ...");
        sortOptionsButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                sortOptionsButtonActionPerformed(evt);
            }
        });

        sortByField.setEditable(false);

        createNamesCheckBox.setBackground(new java.awt.Color(255, 255, 255));
        createNamesCheckBox.setText("Create Names for the Exported Data");
        createNamesCheckBox.setBorder(null);

        setRowHeadersButton.setText("Set Row Headers ...");
        // Disabled until exportRowHeadersCheckBox is ticked; its item handler keeps the two in
        // step.
        setRowHeadersButton.setEnabled(false);
        setRowHeadersButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                setRowHeadersButtonActionPerformed(evt);
            }
        });

        exportRowHeadersCheckBox.setBackground(new java.awt.Color(255, 255, 255));
        exportRowHeadersCheckBox.setText("Export Additional Row Headers");
        exportRowHeadersCheckBox.setBorder(null);
        exportRowHeadersCheckBox.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                exportRowHeadersCheckBoxItemStateChanged(evt);
            }
        });

        employeeGroupsCheckBox.setBackground(new java.awt.Color(255, 255, 255));
        employeeGroupsCheckBox.setText(getEmployeeCustomLabel() + " Groups");
        employeeGroupsCheckBox.setBorder(null);

        historicalAssetAssignmentsButton.setBackground(new java.awt.Color(255, 255, 255));
        assetAssignmentsButtonGroup.add(historicalAssetAssignmentsButton);
        // Historical is the default choice, matching restoreDefaultValues.
        historicalAssetAssignmentsButton.setSelected(true);
        historicalAssetAssignmentsButton.setText("Show Historical Asset Assignments");
        historicalAssetAssignmentsButton.setBorder(null);

        currentAssetAssignmentsButton.setBackground(new java.awt.Color(255, 255, 255));
        assetAssignmentsButtonGroup.add(currentAssetAssignmentsButton);
        currentAssetAssignmentsButton.setText("Show Only Current Assignments");
        currentAssetAssignmentsButton.setBorder(null);

        payCodeCheckBox.setBackground(new java.awt.Color(255, 255, 255));
        payCodeCheckBox.setText("Pay Code");
        payCodeCheckBox.setBorder(null);

        includeLunchCheckBox.setBackground(new java.awt.Color(255, 255, 255));
        includeLunchCheckBox.setText("Include Lunch");
        includeLunchCheckBox.setBorder(null);

        // The inner panel carries every control and is itself placed by the outer GridBagLayout at
        // the end of this method.
        GroupLayout componentPanelLayout = new GroupLayout(componentPanel);
        componentPanel.setLayout(componentPanelLayout);
        // Two columns: a right-aligned label column and a left-aligned control column, with fixed
        // preferred widths for the text fields (for example 447 for the path field next to a
        // 100-wide browse button) and a stretchable trailing gap.
        componentPanelLayout.setHorizontalGroup(
            componentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(componentPanelLayout.createSequentialGroup()
                .addGap(21, 21, 21)
                .addGroup(componentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(fileNameLabel, GroupLayout.Alignment.TRAILING)
                    .addComponent(pathLabel, GroupLayout.Alignment.TRAILING)
                    .addComponent(lineEndingLabel, GroupLayout.Alignment.TRAILING)
                    .addComponent(delimiterLabel, GroupLayout.Alignment.TRAILING)
                    .addComponent(delimiterCharacterLabel, GroupLayout.Alignment.TRAILING)
                    .addComponent(consolidateByLabel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
                    .addComponent(sortByLabel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(componentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(exportByEmployeeDivisionCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(exportByLocationDivisionCheckBox, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(componentPanelLayout.createSequentialGroup()
                        .addGroup(componentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(componentPanelLayout.createSequentialGroup()
                                .addComponent(historicalAssetAssignmentsButton)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(currentAssetAssignmentsButton))
                            .addGroup(componentPanelLayout.createSequentialGroup()
                                .addComponent(sortByField, GroupLayout.PREFERRED_SIZE, 422, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(sortOptionsButton))
                            .addComponent(staticPathCheckBox)
                            .addGroup(componentPanelLayout.createSequentialGroup()
                                .addComponent(exportRowHeadersCheckBox)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(setRowHeadersButton))
                            .addComponent(exportTableHeadersCheckBox)
                            .addComponent(createNamesCheckBox)
                            .addComponent(consolidateFormDataCheckBox)
                            .addComponent(consolidateTableDataCheckBox)
                            .addComponent(exportTableDataCheckBox)
                            .addComponent(formAssociationTimestampCheckBox)
                            .addComponent(formAssociationToTableCheckBox)
                            .addComponent(exportChildFormsCheckBox)
                            .addComponent(nonExportedOnlyCheckBox)
                            .addComponent(exportIncompleteCheckBox)
                            .addComponent(inOutNewLineCheckBox)
                            .addGroup(componentPanelLayout.createSequentialGroup()
                                .addComponent(fileNameField, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(fileTypeComboBox, GroupLayout.PREFERRED_SIZE, 195, GroupLayout.PREFERRED_SIZE))
                            .addGroup(componentPanelLayout.createSequentialGroup()
                                .addComponent(exportPathField, GroupLayout.PREFERRED_SIZE, 447, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(browseButton, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE))
                            .addComponent(lineEndingComboBox, GroupLayout.PREFERRED_SIZE, 203, GroupLayout.PREFERRED_SIZE)
                            .addComponent(delimiterComboBox, GroupLayout.PREFERRED_SIZE, 203, GroupLayout.PREFERRED_SIZE)
                            .addComponent(delimiterCharacterField, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE)
                            .addComponent(exportFieldHeadersCheckBox)
                            .addGroup(componentPanelLayout.createSequentialGroup()
                                .addComponent(employeeCheckBox)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(locationCheckBox)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(taskCheckBox)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(assetCheckBox)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(payTypeCheckBox)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(payCodeCheckBox)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(dateCheckBox)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(employeeGroupsCheckBox))
                            .addComponent(includeLunchCheckBox))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Linked widths make the three controls match the widest preferred size, so the 200-wide
        // file name field becomes as wide as the 203-wide combo boxes.
        componentPanelLayout.linkSize(SwingConstants.HORIZONTAL, delimiterComboBox,
            fileNameField, lineEndingComboBox);

        // The vertical sequence fixes the on-screen order from file name at the top to sort
        // options at the bottom; the stretchable leading container gap lets spare height collect
        // above the first row.
        componentPanelLayout.setVerticalGroup(
            componentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(componentPanelLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(componentPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(fileNameLabel)
                    .addComponent(fileNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(fileTypeComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(exportByEmployeeDivisionCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(exportByLocationDivisionCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(componentPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(pathLabel)
                    .addComponent(exportPathField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(browseButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(staticPathCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(componentPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(lineEndingLabel)
                    .addComponent(lineEndingComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(componentPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(delimiterLabel)
                    .addComponent(delimiterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(componentPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(delimiterCharacterLabel)
                    .addComponent(delimiterCharacterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(exportFieldHeadersCheckBox, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(componentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(exportRowHeadersCheckBox, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(setRowHeadersButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(exportTableHeadersCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(createNamesCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(consolidateFormDataCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(consolidateTableDataCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(exportTableDataCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(formAssociationTimestampCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(formAssociationToTableCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(exportChildFormsCheckBox)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(nonExportedOnlyCheckBox, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(exportIncompleteCheckBox, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(inOutNewLineCheckBox, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(includeLunchCheckBox, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(componentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(historicalAssetAssignmentsButton)
                    .addComponent(currentAssetAssignmentsButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(componentPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(employeeCheckBox)
                    .addComponent(locationCheckBox)
                    .addComponent(taskCheckBox)
                    .addComponent(assetCheckBox)
                    .addComponent(payTypeCheckBox)
                    .addComponent(payCodeCheckBox)
                    .addComponent(dateCheckBox)
                    .addComponent(employeeGroupsCheckBox)
                    .addComponent(consolidateByLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(componentPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(sortByLabel)
                    .addComponent(sortByField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(sortOptionsButton))
                .addContainerGap())
        );
        // Labels linked vertically share one height so each aligns with its control on the same
        // row.
        componentPanelLayout.linkSize(SwingConstants.VERTICAL, new java.awt.Component[] {consolidateByLabel, delimiterCharacterLabel,
            delimiterLabel, fileNameLabel, lineEndingLabel, pathLabel});

        // Linking the check boxes, fields and combos to one height keeps row spacing even whether
        // a row holds a text field or a check box.
        componentPanelLayout.linkSize(SwingConstants.VERTICAL, new java.awt.Component[] {assetCheckBox, consolidateFormDataCheckBox,
            consolidateTableDataCheckBox, createNamesCheckBox, dateCheckBox, delimiterCharacterField,
            delimiterComboBox, employeeCheckBox, employeeGroupsCheckBox, exportByEmployeeDivisionCheckBox,
            exportChildFormsCheckBox, exportFieldHeadersCheckBox, exportIncompleteCheckBox, exportPathField,
            exportTableDataCheckBox, exportTableHeadersCheckBox, fileNameField, fileTypeComboBox, formAssociationTimestampCheckBox,
            formAssociationToTableCheckBox, inOutNewLineCheckBox, includeLunchCheckBox, lineEndingComboBox,
            locationCheckBox, nonExportedOnlyCheckBox, payCodeCheckBox, payTypeCheckBox, staticPathCheckBox,
            taskCheckBox});

        // Sort label, field and button share one height so the last row lines up.
        componentPanelLayout.linkSize(SwingConstants.VERTICAL, new java.awt.Component[] {sortByField, sortByLabel, sortOptionsButton});

        // The inner panel sits alone in cell 0,0, pinned to the top-left corner with fixed insets,
        // so extra space in the parent goes to the right and below.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(11, 11, 12, 12);
        add(componentPanel, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Sets the initial settings for the components in this panel, such as the default delimiter character and
     * the browse button icon.
     */
    public void setComponentCustomSettings()
    {
        // The delimiter listener is added after its model is set, so nothing has filled the field
        // for the initial "Comma" choice; this writes the same " , " text that choice would give.
        delimiterCharacterField.setText(" , ");
        browseButton.setIcon(IconResources.FOLDER_16);
    }

    /**
     * Gets the combo box model for the export line endings.
     *
     * @return The combo box model for the export line endings.
     */
    private DefaultComboBoxModel<String> getLineEndingComboBoxModel()
    {
        // Entries are plain display strings that are also stored in ExportSettings; "No Line
        // Ending" is matched by text in lineEndingComboBoxItemStateChanged and set by text in
        // setLineEndingOptionVisibility, so renaming it means changing all three places.
        DefaultComboBoxModel<String> defaultComboBoxModel = new DefaultComboBoxModel<>();
        defaultComboBoxModel.addElement("Line Feed"); // Unix - \n
        defaultComboBoxModel.addElement("Carriage Return/Line Feed"); //PC - \r\n
        defaultComboBoxModel.addElement("Carriage Return"); //Macintosh (OS9 or earlier) - \r
        defaultComboBoxModel.addElement("Line Feed/Carriage Return");
        defaultComboBoxModel.addElement("No Line Ending");

        return defaultComboBoxModel;
    }

    /**
     * Gets the combo box model for the export delimiters.
     *
     * @return The combo box model for the export delimiters.
     */
    private DefaultComboBoxModel<String> getDelimiterComboBoxModel()
    {
        // These strings are compared case-insensitively in delimiterComboBoxItemStateChanged,
        // "None" is set by setDelimiterOptionVisibility, and the selected string itself is saved
        // in ExportSettings and reselected by setExportSettings.
        DefaultComboBoxModel<String> defaultComboBoxModel = new DefaultComboBoxModel<>();
        defaultComboBoxModel.addElement("Comma");
        defaultComboBoxModel.addElement("Tab");
        defaultComboBoxModel.addElement("Pipe");
        defaultComboBoxModel.addElement("Other");
        defaultComboBoxModel.addElement("None");

        return defaultComboBoxModel;
    }

    /**
     * Gets the combo box model for the export file types.
     *
     * @return The combo box model for the export file types.
     */
    private DefaultComboBoxModel<FileType> getFileTypeComboBoxModel()
    {
        // Initial list, the same four types setSingleSheetFileTypesOptions installs.
        DefaultComboBoxModel<FileType> defaultComboBoxModel = new DefaultComboBoxModel<>();
        defaultComboBoxModel.addElement(FileType.CSV);
        defaultComboBoxModel.addElement(FileType.TEXT);
        defaultComboBoxModel.addElement(FileType.SINGLE_SHEET_XLS);
        defaultComboBoxModel.addElement(FileType.SINGLE_SHEET_XLSX);

        return defaultComboBoxModel;
    }

    /**
     * Sets the file types to multiple sheets files.
     *
     * @param selectedFileType The currently selected file type.
     */
    private void setMultipleSheetsFileTypesOptions(FileType selectedFileType)
    {
        // Clearing the box deselects its item; in a DefaultComboBoxModel the first added item then
        // becomes selected on its own, so a selection exists after the next line.
        fileTypeComboBox.removeAllItems();
        fileTypeComboBox.addItem(FileType.MULTIPLE_SHEETS_XLS);
        fileTypeComboBox.addItem(FileType.MULTIPLE_SHEETS_XLSX);

        // A type not in the new list leaves the automatic first-item selection in place, because a
        // non-editable combo box ignores unknown items.
        if(selectedFileType != null)
            fileTypeComboBox.setSelectedItem(selectedFileType);

        // Guard that guarantees a selection; with the lists built here the first item is normally
        // already selected.
        if(fileTypeComboBox.getSelectedIndex() < 0)
            fileTypeComboBox.setSelectedIndex(0);
    }

    /**
     * Sets the file types to CSV and text only.
     *
     * @param selectedFileType The currently selected file type.
     */
    public void setCsvAndTxtFileTypeOptions(FileType selectedFileType)
    {
        // Same rebuild-then-select pattern as setMultipleSheetsFileTypesOptions: passing
        // MULTIPLE_SHEETS_XLSX here, for example, falls back to CSV because it is not in the list.
        fileTypeComboBox.removeAllItems();
        fileTypeComboBox.addItem(FileType.CSV);
        fileTypeComboBox.addItem(FileType.TEXT);

        if(selectedFileType != null)
            fileTypeComboBox.setSelectedItem(selectedFileType);

        if(fileTypeComboBox.getSelectedIndex() < 0)
            fileTypeComboBox.setSelectedIndex(0);
    }

    /**
     * Sets the single sheet file types options.
     */
    public void setSingleSheetFileTypesOptions(FileType selectedFileType)
    {
        // Rebuilds the four single-sheet types; a multiple-sheets type passed in is not found, so
        // CSV stays selected.
        fileTypeComboBox.removeAllItems();
        fileTypeComboBox.addItem(FileType.CSV);
        fileTypeComboBox.addItem(FileType.TEXT);
        fileTypeComboBox.addItem(FileType.SINGLE_SHEET_XLS);
        fileTypeComboBox.addItem(FileType.SINGLE_SHEET_XLSX);

        if(selectedFileType != null)
            fileTypeComboBox.setSelectedItem(selectedFileType);

        if(fileTypeComboBox.getSelectedIndex() < 0)
            fileTypeComboBox.setSelectedIndex(0);
    }

    /**
     * Changes the UI components so they are appropriate for the entity type.
     *
     * @param entity The current entity for the export settings panel.
     */
    public void refreshUiFor(Entity entity)
    {
        // Stored before setConsolidateOptionsVisibility runs below, because that method reads the
        // entity's export criteria. The entity must be non-null since getExportCriteriaState is
        // called on it directly.
        this.entity = entity;

        // Re-ticked on every entity change, whatever the previous selection was.
        formAssociationTimestampCheckBox.setSelected(true);

        ExportCriteriaState exportCriteriaState = entity.getExportCriteriaState();

        boolean isNotNull = exportCriteriaState != null;

        // A null criteria state hides both division options and the sort options. Hiding does not
        // untick them, and getExportSettings still reads their selection.
        exportByEmployeeDivisionCheckBox.setVisible(isNotNull && exportCriteriaState.isExportByEmployeeDivisionAllowed());

        exportByLocationDivisionCheckBox.setVisible(isNotNull && exportCriteriaState.isExportByLocationDivisionAllowed());

        setSortOptionsVisible(isNotNull && exportCriteriaState.isSortByAllowed());
        // Recomputes which consolidate boxes are shown for the new entity; it also unticks all of
        // them, so loading settings should follow this call.
        setConsolidateOptionsVisibility();

        // The historical/current choice is shown only for asset assignments; for other entities
        // the buttons are hidden but keep their selection.
        if(entity == Entity.ASSET_ASSIGNMENT)
        {
            historicalAssetAssignmentsButton.setVisible(true);
            currentAssetAssignmentsButton.setVisible(true);
        }
        else
        {
            historicalAssetAssignmentsButton.setVisible(false);
            currentAssetAssignmentsButton.setVisible(false);
        }
    }

    /**
     * Select a folder
     *
     * @param evt The event to be processed.
     */
    private void browseButtonActionPerformed(ActionEvent evt)
    {
        // The chooser starts in the working directory and is limited to one directory.
        JFileChooser folderChooser = new JFileChooser(".");
        folderChooser.setMultiSelectionEnabled(false);
        folderChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        String currentPath = exportPathField.getText();
        // The NFKC-normalized text is used only to find a starting directory; the field keeps what
        // the user typed until a folder is approved.
        currentPath = Normalizer.normalize(currentPath, Normalizer.Form.NFKC);

        // A blank or whitespace-only path, or one that does not exist, leaves the chooser at the
        // working directory.
        if(!currentPath.trim().isEmpty())
        {
            File currentPathFile = new File(currentPath);

            if(currentPathFile.exists())
                folderChooser.setCurrentDirectory(currentPathFile);
        }

        // Cancelling or closing the dialog leaves the path field unchanged; on approval the field
        // receives the chosen directory's path.
        int option = folderChooser.showDialog(this, "Select");
        if(option == JFileChooser.APPROVE_OPTION)
            exportPathField.setText(folderChooser.getSelectedFile().getPath());
    }

    /**
     * Sets the state of the consolidate options.
     *
     * @param evt The event to be processed.
     */
    private void lineEndingComboBoxItemStateChanged(ItemEvent evt)
    {
        // The handler runs for both the DESELECTED and SELECTED events and reads the current
        // selection each time, so both calls reach the same result.
        String selectedLineEnding = (String)lineEndingComboBox.getSelectedItem();

        if(selectedLineEnding != null)
        {
            if(selectedLineEnding.equalsIgnoreCase("No Line Ending"))
            {
                // Unticking before disabling means a hidden or disabled box never contributes a
                // true value to getExportSettings.
                consolidateFormDataCheckBox.setSelected(false);
                consolidateFormDataCheckBox.setEnabled(false);
            }
            else
            {
                // Re-enabling does not restore the earlier tick; the user must select it again.
                consolidateFormDataCheckBox.setEnabled(true);
            }
        }
    }

    /**
     * Set the delimiter field according to the selected delimiter type.
     *
     * @param evt The event to be processed.
     */
    private void delimiterComboBoxItemStateChanged(ItemEvent evt)
    {
        // Disabled first on every change, so only the "Other" branch leaves the field editable.
        delimiterCharacterField.setEnabled(false);
        String delimiter = (String)delimiterComboBox.getSelectedItem();

        if(delimiter != null)
        {
            if(delimiter.equalsIgnoreCase("Comma"))
            {
                // The fixed choices write the delimiter padded with a space on each side, e.g. " ,
                // " for Comma and " | " for Pipe; that exact text is what getExportSettings
                // stores.
                delimiterCharacterField.setText(" , ");
            }
            else if(delimiter.equalsIgnoreCase("Pipe"))
            {
                delimiterCharacterField.setText(" | ");
            }
            else if(delimiter.equalsIgnoreCase("Tab"))
            {
                // The tab choice stores a real tab character between the two spaces.
                delimiterCharacterField.setText(" \t ");
            }
            else if(delimiter.equalsIgnoreCase("Other"))
            {
                // "Other" clears the field, enables it and moves focus there so the user can type
                // a custom delimiter right away.
                delimiterCharacterField.setText("");
                delimiterCharacterField.setEnabled(true);
                delimiterCharacterField.requestFocus();
            }
            else if(delimiter.equalsIgnoreCase("None"))
            {
                // "None" leaves an empty, disabled field; setDelimiterOptionVisibility selects it
                // for spreadsheet types.
                delimiterCharacterField.setText("");
            }
        }
    }

    /**
     * Sets the visibility of the create names, line ending and delimiter options depending on the type of file
     * that is going to be produced.
     *
     * @param evt The event to be processed.
     */
    private void fileTypeComboBoxItemStateChanged(ItemEvent evt)
    {
        // Filtering on SELECTED skips the DESELECTED event that comes first in a change, so the
        // three visibility rules run once with the new type.
        if(evt.getStateChange() == ItemEvent.SELECTED)
        {
            setCreateNamesOptionVisibility();
            setLineEndingOptionVisibility();
            setDelimiterOptionVisibility();
        }
    }

    /**
     * Sets the consolidate options depending on whether this option is selected or unselected.
     *
     * @param evt The event to be processed.
     */
    private void inOutNewLineCheckBoxItemStateChanged(ItemEvent evt)
    {
        // The event itself is ignored, which is why setInOutRecordNewLineOptionVisible can call
        // this with null.
        setConsolidateOptionsVisibility();
    }

    /**
     * Shows the sort by dialog to the user so that it can be used to select sort options.
     *
     * @param evt The event to be processed.
     */
    private void sortOptionsButtonActionPerformed(ActionEvent evt)
    {
        // The dialog gets a null parent, the current set and the stored entity; whatever it
        // returns replaces sortOptions and is shown at once.
        sortOptions = SortOptionDialog.showSortDialog(null, sortOptions, entity);
        displaySortOptions(sortOptions);
    }

    /**
     * Shows the row headers dialog that can be used to select row header options.
     *
     * @param evt The event to be processed.
     */
    private void setRowHeadersButtonActionPerformed(ActionEvent evt)
    {
        // The current design is passed in and the returned value replaces it.
        rowHeaders = RowHeadersDialog.showRowHeadersDesigner(rowHeaders);
    }

    /**
     * Enables or disables the set row headers button depending on whether the export row headers option is selected.
     *
     * @param evt The event to be processed.
     */
    private void exportRowHeadersCheckBoxItemStateChanged(ItemEvent evt)
    {
        // Keeps the button usable only while additional row headers are requested.
        setRowHeadersButton.setEnabled(exportRowHeadersCheckBox.isSelected());
    }

    /**
     * Gets an export settings object from the current data of the UI fields.
     *
     * @return An export settings object from the current data of the UI fields.
     */
    public ExportSettings getExportSettings()
    {
        ExportSettings exportSettings = new ExportSettings();

        // Each value is read straight from its widget, hidden or not, so options hidden for the
        // current entity still carry whatever selection they last had.
        exportSettings.setAppendFormData(consolidateFormDataCheckBox.isSelected());
        exportSettings.setAppendTableData(consolidateTableDataCheckBox.isSelected());
        exportSettings.setCreateNames(createNamesCheckBox.isSelected());
        // The delimiter and line ending are saved as their display strings, e.g. "Pipe" together
        // with the separate " | " character text.
        exportSettings.setDelimiter(delimiterComboBox.getSelectedItem().toString());
        exportSettings.setDelimiterCharacter(delimiterCharacterField.getText());
        exportSettings.setExportPath(exportPathField.getText());
        exportSettings.setFileName(fileNameField.getText());
        // Whatever file type the combo currently lists is stored, including the multiple-sheets
        // types only setMultipleSheetsOptionsVisible adds.
        exportSettings.setFileType((FileType)fileTypeComboBox.getSelectedItem());
        exportSettings.setStaticPath(staticPathCheckBox.isSelected());
        exportSettings.setIncludeFormAssociationAndTimestamp(formAssociationTimestampCheckBox.isSelected());
        exportSettings.setIncludeHeader(exportFieldHeadersCheckBox.isSelected());
        exportSettings.setExportAdditionalRowHeaders(exportRowHeadersCheckBox.isSelected());
        exportSettings.setRowHeaders(rowHeaders);
        exportSettings.setIncludeTableHeader(exportTableHeadersCheckBox.isSelected());
        exportSettings.setLineEnding(lineEndingComboBox.getSelectedItem().toString());
        exportSettings.setNonExportedOnly(nonExportedOnlyCheckBox.isSelected());
        exportSettings.setIncludeIncomplete(exportIncompleteCheckBox.isSelected());
        exportSettings.setIncludeTableDataWithForm(exportTableDataCheckBox.isSelected());
        exportSettings.setAppendFormAssociationsToTableData(formAssociationToTableCheckBox.isSelected());
        exportSettings.setIncludeChildForm(exportChildFormsCheckBox.isSelected());
        exportSettings.setInOutRecordsOnNewLine(inOutNewLineCheckBox.isSelected());
        exportSettings.setIncludeLunch(includeLunchCheckBox.isSelected());
        exportSettings.setExportByEmployeeDivision(exportByEmployeeDivisionCheckBox.isSelected());
        exportSettings.setExportByLocationDivision(exportByLocationDivisionCheckBox.isSelected());
        // True means historical; false implies the current-assignments radio button is the one
        // selected.
        exportSettings.setShowHistoricalAssetAssignments(historicalAssetAssignmentsButton.isSelected());

        // consolidate options
        LinkedHashSet<ConsolidateBy> consolidateBy = new LinkedHashSet<>();

        // Checks run in a fixed order, so the insertion order of the set is always EMPLOYEE,
        // LOCATION, TASK, ASSET, PAY_TYPE, PAY_CODE, DATE, EMPLOYEE_GROUPS; ticking Date and
        // Location gives {LOCATION, DATE}. None ticked gives an empty set, not null.
        if(employeeCheckBox.isSelected())
            consolidateBy.add(ConsolidateBy.EMPLOYEE);

        if(locationCheckBox.isSelected())
            consolidateBy.add(ConsolidateBy.LOCATION);

        if(taskCheckBox.isSelected())
            consolidateBy.add(ConsolidateBy.TASK);

        if(assetCheckBox.isSelected())
            consolidateBy.add(ConsolidateBy.ASSET);

        if(payTypeCheckBox.isSelected())
            consolidateBy.add(ConsolidateBy.PAY_TYPE);

        if(payCodeCheckBox.isSelected())
            consolidateBy.add(ConsolidateBy.PAY_CODE);
        
        if(dateCheckBox.isSelected())
            consolidateBy.add(ConsolidateBy.DATE);

        if(employeeGroupsCheckBox.isSelected())
            consolidateBy.add(ConsolidateBy.EMPLOYEE_GROUPS);

        exportSettings.setConsolidateBy(consolidateBy);
        // The panel's own set is handed over, not a copy made here.
        exportSettings.setSortOptions(sortOptions);

        return exportSettings;
    }

    /**
     * Sets the fields on this panel using the provided export settings.
     *
     * @param exportSettings The settings to load into the fields of the UI.
     */
    public void setExportSettings(ExportSettings exportSettings)
    {
        // A null argument leaves every widget as it was.
        if(exportSettings != null)
        {
            // Order matters because some setters below fire listeners: selecting a delimiter
            // rewrites the character field, a file type change can force the line ending and
            // delimiter, and toggling in/out-on-new-lines clears the consolidate boxes, so each
            // dependent value is written after the control that would overwrite it.
            consolidateFormDataCheckBox.setSelected(exportSettings.isAppendFormData());
            consolidateTableDataCheckBox.setSelected(exportSettings.isAppendTableData());
            createNamesCheckBox.setSelected(exportSettings.isCreateNames());
            // If the saved delimiter string differs from an entry, the combo keeps its selection;
            // the saved character text written next is applied either way.
            delimiterComboBox.setSelectedItem(exportSettings.getDelimiter());
            // Written after the delimiter selection so the saved character wins over the text the
            // delimiter listener just filled in.
            delimiterCharacterField.setText(exportSettings.getDelimiterCharacter());
            exportPathField.setText(exportSettings.getExportPath());
            fileNameField.setText(exportSettings.getFileName());
            // A changed file type fires fileTypeComboBoxItemStateChanged, which for a spreadsheet
            // type forces "No Line Ending" and "None"; the saved line ending is reapplied at the
            // next step for the line ending.
            fileTypeComboBox.setSelectedItem(exportSettings.getFileType());
            staticPathCheckBox.setSelected(exportSettings.isStaticPath());
            formAssociationTimestampCheckBox.setSelected(exportSettings.isIncludeFormAssociationAndTimestamp());
            exportFieldHeadersCheckBox.setSelected(exportSettings.isIncludeHeader());
            exportRowHeadersCheckBox.setSelected(exportSettings.isExportAdditionalRowHeaders());
            rowHeaders = exportSettings.getRowHeaders();
            exportTableHeadersCheckBox.setSelected(exportSettings.isIncludeTableHeader());
            // Selecting "No Line Ending" here unticks and disables consolidate form data, which
            // was set earlier in this method.
            lineEndingComboBox.setSelectedItem(exportSettings.getLineEnding());
            nonExportedOnlyCheckBox.setSelected(exportSettings.isNonExportedOnly());
            exportIncompleteCheckBox.setSelected(exportSettings.isIncludeIncomplete());
            exportTableDataCheckBox.setSelected(exportSettings.isIncludeTableDataWithForm());
            formAssociationToTableCheckBox.setSelected(exportSettings.isAppendFormAssociationsToTableData());
            exportChildFormsCheckBox.setSelected(exportSettings.isIncludeChildForm());
            // A change here runs setConsolidateOptionsVisibility, which unticks every consolidate
            // box; the consolidate values are therefore applied after this line.
            inOutNewLineCheckBox.setSelected(exportSettings.isInOutRecordsOnNewLine());
            includeLunchCheckBox.setSelected(exportSettings.isIncludeLunch());
            exportByEmployeeDivisionCheckBox.setSelected(exportSettings.isExportByEmployeeDivision());
            exportByLocationDivisionCheckBox.setSelected(exportSettings.isExportByLocationDivision());

            // Selecting one radio button deselects the other through their shared ButtonGroup.
            if(exportSettings.isShowHistoricalAssetAssignments())
                historicalAssetAssignmentsButton.setSelected(true);
            else
                currentAssetAssignmentsButton.setSelected(true);

            // consolidate
            LinkedHashSet<ConsolidateBy> consolidateBy = exportSettings.getConsolidateBy();

            // A null or empty saved set unticks all consolidate boxes; otherwise each box mirrors
            // membership, e.g. {TASK} ticks only Task.
            if(consolidateBy != null && consolidateBy.size() > 0)
            {
                employeeCheckBox.setSelected(consolidateBy.contains(ConsolidateBy.EMPLOYEE));
                locationCheckBox.setSelected(consolidateBy.contains(ConsolidateBy.LOCATION));
                taskCheckBox.setSelected(consolidateBy.contains(ConsolidateBy.TASK));
                assetCheckBox.setSelected(consolidateBy.contains(ConsolidateBy.ASSET));
                payTypeCheckBox.setSelected(consolidateBy.contains(ConsolidateBy.PAY_TYPE));
                payCodeCheckBox.setSelected(consolidateBy.contains(ConsolidateBy.PAY_CODE));
                dateCheckBox.setSelected(consolidateBy.contains(ConsolidateBy.DATE));
                employeeGroupsCheckBox.setSelected(consolidateBy.contains(ConsolidateBy.EMPLOYEE_GROUPS));
            }
            else
            {
                employeeCheckBox.setSelected(false);
                locationCheckBox.setSelected(false);
                taskCheckBox.setSelected(false);
                assetCheckBox.setSelected(false);
                payTypeCheckBox.setSelected(false);
                payCodeCheckBox.setSelected(false);
                dateCheckBox.setSelected(false);
                employeeGroupsCheckBox.setSelected(false);
            }

            // sort by
            sortOptions = exportSettings.getSortOptions();
            // The loaded set, possibly null, becomes the panel's own and is shown in the sort
            // field.
            displaySortOptions(sortOptions);
        }
    }

    /**
     * Sets whether the multiple sheets file type options are visible.
     *
     * @param visible          true to show the multiple sheets options, false to hide them.
     * @param selectedFileType The file type to select when the multiple sheets options are shown.
     */
    public void setMultipleSheetsOptionsVisible(boolean visible, FileType selectedFileType)
    {
        // Hiding does not restore the earlier file type list; callers do that with setFormOptions
        // or another set...FileTypeOptions call.
        if(visible)
            setMultipleSheetsFileTypesOptions(selectedFileType);

        // Field and row headers are offered only when not exporting to multiple sheets.
        exportFieldHeadersCheckBox.setVisible(!visible);
        exportRowHeadersCheckBox.setVisible(!visible);
        setRowHeadersButton.setVisible(!visible);

        // Called directly as well as through the file type listener, because rebuilding the list
        // does not fire SELECTED when the first item stays selected.
        setLineEndingOptionVisibility();
        setDelimiterOptionVisibility();
    }

    /**
     * Sets the line ending option field visibility state based on the file type.
     */
    public void setLineEndingOptionVisibility()
    {
        FileType fileType = (FileType)fileTypeComboBox.getSelectedItem();
        // CSV, TEXT and no selection show the controls; every spreadsheet type hides them.
        boolean visible = fileType == null || fileType == FileType.CSV || fileType == FileType.TEXT;

        lineEndingLabel.setVisible(visible);

        // Hidden line endings are forced to "No Line Ending", which through its listener also
        // unticks and disables consolidate form data. The selection is not restored when the
        // controls become visible again.
        if(!visible)
            lineEndingComboBox.setSelectedItem("No Line Ending");

        lineEndingComboBox.setVisible(visible);
    }

    /**
     * Sets the delimiter option fields visibility state based on the file type.
     */
    public void setDelimiterOptionVisibility()
    {
        FileType fileType = (FileType)fileTypeComboBox.getSelectedItem();
        // Same rule as for line endings: visible for CSV, TEXT or no selection.
        boolean visible = fileType == null || fileType == FileType.CSV || fileType == FileType.TEXT;

        delimiterLabel.setVisible(visible);
        // Forcing "None" makes the delimiter listener clear and disable the character field, so a
        // spreadsheet export carries an empty delimiter.
        if(!visible)
            delimiterComboBox.setSelectedItem("None");
        delimiterComboBox.setVisible(visible);
        delimiterCharacterLabel.setVisible(visible);
        delimiterCharacterField.setVisible(visible);
    }

    /**
     * Sets the visibility of the create names option based on the type of file type that is currently selected.
     */
    public void setCreateNamesOptionVisibility()
    {
        FileType fileType = (FileType)fileTypeComboBox.getSelectedItem();

        // The reverse of the line ending rule: only the four spreadsheet types show the option, so
        // a null selection hides it. The tick itself is kept while hidden.
        boolean visible = fileType == FileType.MULTIPLE_SHEETS_XLS || fileType == FileType.MULTIPLE_SHEETS_XLSX
            || fileType == FileType.SINGLE_SHEET_XLS || fileType == FileType.SINGLE_SHEET_XLSX;

        createNamesCheckBox.setVisible(visible);
    }

    /**
     * Sets whether the include incomplete option is available.
     *
     * @param visible true to show it, false not to.
     */
    public void setIncludeIncompleteOptionVisible(boolean visible)
    {
        // Only visibility changes; a hidden box still reports its selection to getExportSettings.
        exportIncompleteCheckBox.setVisible(visible);
    }

    /**
     * Sets the consolidate options based on the entity type.
     */
    private void setConsolidateOptionsVisibility()
    {
        // hide all
        consolidateByLabel.setVisible(false);
        // Every consolidate control is first hidden so the allowed subset below is the only one
        // shown.
        employeeCheckBox.setVisible(false);
        locationCheckBox.setVisible(false);
        taskCheckBox.setVisible(false);
        assetCheckBox.setVisible(false);
        payTypeCheckBox.setVisible(false);
        payCodeCheckBox.setVisible(false);
        dateCheckBox.setVisible(false);
        employeeGroupsCheckBox.setVisible(false);

        // unselect all
        employeeCheckBox.setSelected(false);
        // Selections are always cleared here, so any entity change or in/out toggle discards
        // consolidate choices, including those just loaded.
        locationCheckBox.setSelected(false);
        taskCheckBox.setSelected(false);
        assetCheckBox.setSelected(false);
        payTypeCheckBox.setSelected(false);
        payCodeCheckBox.setSelected(false);
        dateCheckBox.setSelected(false);
        employeeGroupsCheckBox.setSelected(false);

        // Printing IN and OUT records on new lines excludes consolidation, so all boxes stay
        // hidden and unticked while it is selected.
        if(!inOutNewLineCheckBox.isSelected()) // in/out on new line option not selected
        {
            // Reads the entity stored by refreshUiFor.
            ExportCriteriaState exportCriteriaState = entity.getExportCriteriaState();

            if(exportCriteriaState != null && exportCriteriaState.isConsolidateByAllowed())
            {
                // Only the members of this set are shown; with {EMPLOYEE, DATE}, for example, the
                // label, Employee and Date appear and the other six stay hidden.
                LinkedHashSet<ConsolidateBy> consolidateByOptions = exportCriteriaState.getAllowedConsolidateByOptions();

                // There has to be at least one option for setting the visibility of the consolidate options.
                if(consolidateByOptions != null && consolidateByOptions.size() > 0)
                {
                    consolidateByLabel.setVisible(true);
                    employeeCheckBox.setVisible(consolidateByOptions.contains(ConsolidateBy.EMPLOYEE));
                    locationCheckBox.setVisible(consolidateByOptions.contains(ConsolidateBy.LOCATION));
                    taskCheckBox.setVisible(consolidateByOptions.contains(ConsolidateBy.TASK));
                    assetCheckBox.setVisible(consolidateByOptions.contains(ConsolidateBy.ASSET));
                    payTypeCheckBox.setVisible(consolidateByOptions.contains(ConsolidateBy.PAY_TYPE));
                    payCodeCheckBox.setVisible(consolidateByOptions.contains(ConsolidateBy.PAY_CODE));
                    dateCheckBox.setVisible(consolidateByOptions.contains(ConsolidateBy.DATE));
                    employeeGroupsCheckBox.setVisible(consolidateByOptions.contains(ConsolidateBy.EMPLOYEE_GROUPS));
                }
            }
        }
    }

    /**
     * Toggles the visibility of the in/out records on a new line option.
     *
     * @param visible true to show the option, false to hide it.
     */
    public void setInOutRecordNewLineOptionVisible(boolean visible)
    {
        // The box is shown or hidden before its listener is managed below.
        inOutNewLineCheckBox.setVisible(visible);

        // The listener added in initComponents counts here, so the branch that adds one runs only
        // after an earlier hide removed every item listener.
        if(visible)
        {
            // if no item listeners have been added
            if(inOutNewLineCheckBox.getItemListeners().length == 0)
            {
                // A re-added listener calls the same handler as the one from initComponents; the
                // direct call that follows applies the consolidate rules for the current tick at
                // once.
                inOutNewLineCheckBox.addItemListener(new ItemListener()
                {
                    public void itemStateChanged(ItemEvent e)
                    {
                        inOutNewLineCheckBoxItemStateChanged(e);
                    }
                });

                // Sets the visibility of the dependent consolidate options.
                inOutNewLineCheckBoxItemStateChanged(null);
            }
        }
        else
        {
            // While hidden, toggling the box no longer changes consolidate visibility; the tick it
            // had is still read by getExportSettings.
            for(ItemListener itemListener : inOutNewLineCheckBox.getItemListeners())
                inOutNewLineCheckBox.removeItemListener(itemListener);
        }
    }

    /**
     * Sets the visibility state of the include lunch option.
     *
     * @param visible true to show the include lunch option, false to hide it.
     */
    public void setIncludeLunchOptionVisible(boolean visible)
    {
        // Only visibility changes; the tick is still read by getExportSettings.
        includeLunchCheckBox.setVisible(visible);
    }

    /**
     * Sets the visibility state of the sort options.
     *
     * @param visible true to show the sort options, false to hide them.
     */
    private void setSortOptionsVisible(boolean visible)
    {
        // Hides the label, summary field and button together; sortOptions itself is left as it is.
        sortByLabel.setVisible(visible);
        sortByField.setVisible(visible);
        sortOptionsButton.setVisible(visible);
    }

    /**
     * Sets the options depending on whether the export form option is selected.
     *
     * @param isForm Whether the current entity is a form.
     * @param selectedFileType The file type to select after the file type options are set.
     */
    public void setFormOptions(boolean isForm, FileType selectedFileType)
    {
        // These form-only options are shown together for a form and hidden together otherwise;
        // their ticks are not cleared.
        exportTableHeadersCheckBox.setVisible(isForm);
        consolidateFormDataCheckBox.setVisible(isForm);
        consolidateTableDataCheckBox.setVisible(isForm);
        exportTableDataCheckBox.setVisible(isForm);
        formAssociationTimestampCheckBox.setVisible(isForm);
        formAssociationToTableCheckBox.setVisible(isForm);
        exportChildFormsCheckBox.setVisible(isForm);

        // Forms are limited to CSV and TEXT, other entities get the four single-sheet types; a
        // requested type missing from the chosen list falls back to CSV.
        if(isForm)
        {
            setCsvAndTxtFileTypeOptions(selectedFileType);
        }
        else
        {
            setSingleSheetFileTypesOptions(selectedFileType);
        }
    }

    /**
     * Restores the default values for the export settings panel.
     */
    public void restoreDefaultValues()
    {
        fileNameField.setText("");
        // Index 0 is whatever the current list starts with: CSV after the CSV/TEXT or single-sheet
        // lists, MULTIPLE_SHEETS_XLS after the multiple-sheets list.
        fileTypeComboBox.setSelectedIndex(0);
        exportPathField.setText("");
        staticPathCheckBox.setSelected(false);
        // Index 0 is "Line Feed", which re-enables consolidate form data if it had been disabled.
        lineEndingComboBox.setSelectedIndex(0);
        // Index 0 is "Comma", whose listener writes " , " into the character field and disables
        // it.
        delimiterComboBox.setSelectedIndex(0);
        exportFieldHeadersCheckBox.setSelected(false);
        exportRowHeadersCheckBox.setSelected(false);
        exportTableHeadersCheckBox.setSelected(false);
        consolidateFormDataCheckBox.setSelected(false);
        consolidateTableDataCheckBox.setSelected(false);
        createNamesCheckBox.setSelected(false);

        exportTableDataCheckBox.setSelected(false);
        formAssociationTimestampCheckBox.setSelected(true);
        formAssociationToTableCheckBox.setSelected(false);
        exportChildFormsCheckBox.setSelected(false);

        nonExportedOnlyCheckBox.setSelected(false);
        exportIncompleteCheckBox.setSelected(false);
        // Unticking a ticked box fires its listener, when one is attached, which re-runs the
        // consolidate visibility rules for the current entity.
        inOutNewLineCheckBox.setSelected(false);

        includeLunchCheckBox.setSelected(false);
        employeeCheckBox.setSelected(false);

        exportByEmployeeDivisionCheckBox.setSelected(false);
        exportByLocationDivisionCheckBox.setSelected(false);

        locationCheckBox.setSelected(false);
        taskCheckBox.setSelected(false);
        assetCheckBox.setSelected(false);
        payTypeCheckBox.setSelected(false);
        payCodeCheckBox.setSelected(false);
        dateCheckBox.setSelected(false);
        employeeGroupsCheckBox.setSelected(false);

        // The shared ButtonGroup deselects the current-assignments button.
        historicalAssetAssignmentsButton.setSelected(true);

        rowHeaders = null;

        // A null set is left null; otherwise the panel gets a fresh empty set, so a set already
        // handed to an ExportSettings object is not altered.
        if(sortOptions != null)
            sortOptions = new LinkedHashSet<>();

        sortByField.setText("");
    }

    /**
     * Displays the sort options in the associated text field.
     *
     * @param sortOptions The sort options to display.
     */
    private void displaySortOptions(LinkedHashSet<SortOption> sortOptions)
    {
        // Each option is written as its sort-by text followed by an arrow in parentheses and ", ",
        // e.g. two options Date ascending then Name descending give "Date(↑), Name(↓), " with the
        // separator after the last one as well.
        StringBuilder builder = new StringBuilder();

        if(sortOptions != null)
        {
            for(SortOption sortOption : sortOptions)
            {
                // Relies on each option having a non-null sort-by value, since toString is called
                // on it directly.
                builder.append(sortOption.getSortBy().toString());

                // Any sort order other than DESCENDING, including null, is shown with the up
                // arrow.
                if(sortOption.getSortOrder() == SortOrder.DESCENDING)
                    builder.append("(" + '\u2193' + ")");
                else
                    builder.append("(" + '\u2191' + ")");

                builder.append(", ");
            }
        }

        // A null or empty set clears the field.
        sortByField.setText(builder.toString());
    }

    /**
     * Gets the text that is currently being used as a custom label in the Employee table.
     *
     * @return The text that represents the employee table name.
     */
    private String getEmployeeCustomLabel()
    {
        // Read from CustomLabelManager on each call; initComponents uses it for several texts, so
        // the label in effect at construction is the one shown.
        return CustomLabelManager.getEmployeeLabel();
    }

    /**
     * Gets the text that is currently being used as a custom label in the Location table.
     *
     * @return The text that represents the location table name.
     */
    private String getLocationCustomLabel()
    {
        // Used for the location division and consolidate check box texts at construction.
        return CustomLabelManager.getLocationLabel();
    }

    /**
     * Gets the text that is currently being used as a custom label in the Task table.
     *
     * @return The text that represents the task table name.
     */
    private String getTaskCustomLabel()
    {
        // Used once, for the task consolidate check box text.
        return CustomLabelManager.getTaskLabel();
    }

    /**
     * Gets the text that is currently being used as a custom label in the Asset table.
     *
     * @return The text that represents the asset table name.
     */
    private String getAssetCustomLabel()
    {
        // Used once, for the asset consolidate check box text.
        return CustomLabelManager.getAssetLabel();
    }
}
