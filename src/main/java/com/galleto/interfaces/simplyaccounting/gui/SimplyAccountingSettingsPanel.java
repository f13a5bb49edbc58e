/*
 * Swing panel for editing export settings: region, employee name format, line ending, two filter
 * check boxes, a file name and an export folder. It also converts those settings to and from a
 * SimplyAccountingSettings object. The constructor first builds the widgets and their GroupLayout,
 * then applies defaults: a folder icon, the file name "Timeslip" and the user's home directory as
 * the path. setSimplyAccountingSettings copies a settings object into the controls, and
 * getSimplyAccountingSettings reads the controls back into a new object. The Browse button opens a
 * folder chooser that writes into the path field.
 */
package com.galleto.interfaces.simplyaccounting.gui;

import com.galleto.interfaces.simplyaccounting.dto.SimplyAccountingSettings;
import com.galleto.timesuite.icons.IconResources;
import com.galleto.xpressmax.datamanagers.CustomLabelManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

/**
 * JPanel is Serializable and the class declares no serialVersionUID, so the compiler's serial
 * warning is suppressed.
 */
@SuppressWarnings("serial")
public class SimplyAccountingSettingsPanel extends JPanel {

    private JButton browseButton;
    private JPanel componentPanel;
    private JComboBox<String> employeeNameFormatComboBox;
    private JLabel employeeNameFormatLabel;
    private JTextField exportPathField;
    private JTextField fileNameField;
    private JLabel fileNameLabel;
    /**
     * Shows the fixed ".imp" text next to the file name field; getSimplyAccountingSettings returns
     * only the field text, without this suffix.
     */
    private JLabel impLabel;
    private JCheckBox includeIncompleteCheckBox;
    private JLabel includeIncompleteLabel;
    private JComboBox<String> lineEndingComboBox;
    private JLabel lineEndingLabel;
    private JCheckBox nonExportedOnlyCheckBox;
    private JLabel notExportedOnlyLabel;
    private JLabel pathLabel;
    private JComboBox<String> regionComboBox;
    private JLabel regionLabel;

    /**
     * Creates new form SimplyAccountingSettingsPanel
     */
    public SimplyAccountingSettingsPanel() {
        // initComponents must run before setComponentCustomSettings, which dereferences
        // browseButton and the text fields; in the other order those fields would still be null
        // and throw a NullPointerException.
        initComponents();
        setComponentCustomSettings();
    }

    /**
     * Public, so calling it again after setSimplyAccountingSettings overwrites any loaded file
     * name and path with these defaults.
     */
    public void setComponentCustomSettings() {
        browseButton.setIcon(IconResources.FOLDER_16);
        fileNameField.setText("Timeslip");
        try {
            // getCanonicalPath turns the home directory into an absolute, normalized path; it can
            // throw IOException, in which case the trace is printed and the path field is left
            // unchanged.
            exportPathField.setText(new File(System.getProperty("user.home")).getCanonicalPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The display strings are also the values saved in the settings, and
     * setSimplyAccountingSettings selects by string equality, so renaming an entry stops
     * previously saved values from matching. DefaultComboBoxModel selects the first element added,
     * so "Carriage Return/Line Feed" is the initial choice.
     */
    private DefaultComboBoxModel<String> getLineEndingComboBoxModel() {
        DefaultComboBoxModel<String> defaultComboBoxModel = new DefaultComboBoxModel<String>();
        defaultComboBoxModel.addElement("Carriage Return/Line Feed");
        defaultComboBoxModel.addElement("Carriage Return");
        defaultComboBoxModel.addElement("Line Feed");
        defaultComboBoxModel.addElement("Line Feed/Carriage Return");
        defaultComboBoxModel.addElement("No Line Ending");
        return defaultComboBoxModel;
    }

    /**
     * Same string-as-value rule as the line ending list; "Canada" is selected by default because
     * it is added first.
     */
    private DefaultComboBoxModel<String> getRegionComboBoxModel() {
        DefaultComboBoxModel<String> defaultComboBoxModel = new DefaultComboBoxModel<String>();
        defaultComboBoxModel.addElement("Canada");
        defaultComboBoxModel.addElement("USA");
        defaultComboBoxModel.addElement("French");
        defaultComboBoxModel.addElement("Australia");
        defaultComboBoxModel.addElement("International");
        return defaultComboBoxModel;
    }

    /**
     * Same string-as-value rule; "FirstName MiddleName LastName" is the default selection.
     */
    private DefaultComboBoxModel<String> getEmployeeNameFormatComboBoxModel() {
        DefaultComboBoxModel<String> defaultComboBoxModel = new DefaultComboBoxModel<String>();
        defaultComboBoxModel.addElement("FirstName MiddleName LastName");
        defaultComboBoxModel.addElement("FirstName, MiddleName, LastName");
        defaultComboBoxModel.addElement("LastName, Firstname Middlename");
        defaultComboBoxModel.addElement("LastName, FirstName, MiddleName");
        return defaultComboBoxModel;
    }

    /**
     * Creates every control, gives the labels text and the combo boxes their models, then lays out
     * a right-aligned label column beside a control column inside componentPanel.
     */
    private void initComponents() {

        componentPanel = new JPanel();
        fileNameLabel = new JLabel();
        fileNameField = new JTextField();
        pathLabel = new JLabel();
        exportPathField = new JTextField();
        browseButton = new JButton();
        regionLabel = new JLabel();
        regionComboBox = new JComboBox<String>();
        notExportedOnlyLabel = new JLabel();
        nonExportedOnlyCheckBox = new JCheckBox();
        includeIncompleteLabel = new JLabel();
        includeIncompleteCheckBox = new JCheckBox();
        impLabel = new JLabel();
        lineEndingLabel = new JLabel();
        lineEndingComboBox = new JComboBox<String>();
        employeeNameFormatLabel = new JLabel();
        employeeNameFormatComboBox = new JComboBox<String>();

        // The outer panel, componentPanel and both check boxes are all set to white so no control
        // shows a different background.
        setBackground(new Color(255, 255, 255));
        setLayout(new GridBagLayout());

        componentPanel.setBackground(new Color(255, 255, 255));

        fileNameLabel.setText("Type in the export file name:");
        pathLabel.setText("Browse to the export path:");

        browseButton.setText("Browse");
        // The anonymous listener only forwards the event to browseButtonActionPerformed.
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                browseButtonActionPerformed(evt);
            }
        });

        regionLabel.setText("Region:");
        regionComboBox.setModel(getRegionComboBoxModel());

        notExportedOnlyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        notExportedOnlyLabel.setText("Non Exported Only:");

        nonExportedOnlyCheckBox.setBackground(new Color(255, 255, 255));
        // Removes the check box border; the vertical layout fixes the check box at 20 pixels high
        // so it lines up with its label.
        nonExportedOnlyCheckBox.setBorder(null);

        includeIncompleteLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        includeIncompleteLabel.setText("Include Incomplete:");

        includeIncompleteCheckBox.setBackground(new Color(255, 255, 255));
        includeIncompleteCheckBox.setBorder(null);

        impLabel.setText(".imp");

        lineEndingLabel.setText("Line Ending:");
        lineEndingComboBox.setModel(getLineEndingComboBoxModel());

        // The prefix comes from CustomLabelManager, so this label's width varies, and the label
        // column widens to fit it.
        employeeNameFormatLabel.setText(CustomLabelManager.getEmployeeLabel() + " Name Format:");
        employeeNameFormatComboBox.setModel(getEmployeeNameFormatComboBoxModel());

        GroupLayout componentPanelLayout = new GroupLayout(componentPanel);
        componentPanel.setLayout(componentPanelLayout);
        // The leading container gap can stretch up to Short.MAX_VALUE, so extra width goes to the
        // left margin. Labels are trailing-aligned, combo boxes and the file name field are 250
        // wide, and the path row is a 364-wide field plus a 90-wide Browse button.
        componentPanelLayout.setHorizontalGroup(
            componentPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(componentPanelLayout.createSequentialGroup()
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(componentPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(regionLabel, Alignment.TRAILING)
                        .addComponent(employeeNameFormatLabel, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(lineEndingLabel, Alignment.TRAILING)
                        .addComponent(notExportedOnlyLabel, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)
                        .addComponent(includeIncompleteLabel, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(fileNameLabel, Alignment.TRAILING)
                        .addComponent(pathLabel, Alignment.TRAILING))
                    .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(componentPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addComponent(regionComboBox, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                        .addComponent(employeeNameFormatComboBox, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lineEndingComboBox, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                        .addComponent(nonExportedOnlyCheckBox)
                        .addComponent(includeIncompleteCheckBox)
                        .addGroup(componentPanelLayout.createSequentialGroup()
                            .addComponent(fileNameField, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                            .addGap(1, 1, 1)
                            .addComponent(impLabel))
                        .addGroup(componentPanelLayout.createSequentialGroup()
                            .addComponent(exportPathField, GroupLayout.PREFERRED_SIZE, 364, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(browseButton, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap())
        );

        // linkSize makes these four controls share one width, the largest of their preferred
        // widths; with all of them at 250 this keeps them equal even if one is changed.
        componentPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {employeeNameFormatComboBox, fileNameField, lineEndingComboBox, regionComboBox});

        // Most rows are baseline-aligned label/control pairs. The two check box rows are instead
        // two parallel stacks with every item fixed at 20 pixels, so each label lines up with its
        // check box by equal height. The stretchable bottom gap takes any extra vertical space.
        componentPanelLayout.setVerticalGroup(
            componentPanelLayout.createParallelGroup(Alignment.LEADING)
                .addGroup(componentPanelLayout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(componentPanelLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(regionComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(regionLabel))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(componentPanelLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(employeeNameFormatComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(employeeNameFormatLabel))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(componentPanelLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(lineEndingComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(lineEndingLabel))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(componentPanelLayout.createParallelGroup(Alignment.LEADING)
                        .addGroup(componentPanelLayout.createSequentialGroup()
                            .addComponent(notExportedOnlyLabel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(includeIncompleteLabel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                        .addGroup(componentPanelLayout.createSequentialGroup()
                            .addComponent(nonExportedOnlyCheckBox, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(includeIncompleteCheckBox, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(componentPanelLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(fileNameLabel)
                        .addComponent(fileNameField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(impLabel))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(componentPanelLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(pathLabel)
                        .addComponent(exportPathField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(browseButton))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Default GridBagConstraints use no fill and zero weights, so componentPanel keeps its
        // preferred size and stays centered in this panel.
        add(componentPanel, new GridBagConstraints());


    }


    /**
     * Opens a single-selection, directories-only chooser. It starts in the process working
     * directory ("."), not in the folder currently shown in the path field.
     */
    private void browseButtonActionPerformed(ActionEvent evt) {
        JFileChooser folderChooser = new JFileChooser(".");
        folderChooser.setMultiSelectionEnabled(false);
        folderChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // showDialog uses "Select" as the approve button text. It returns APPROVE_OPTION only when
        // the user confirms; cancelling or closing the dialog leaves the path field unchanged.
        int option = folderChooser.showDialog(this, "Select");
        if (option == JFileChooser.APPROVE_OPTION) {
            // Stores the chosen folder's path as returned, without the canonicalization applied to
            // the default home path.
            exportPathField.setText(folderChooser.getSelectedFile().getPath());
        }
    }

    /**
     * A null argument leaves every control as it is.
     */
    public void setSimplyAccountingSettings(SimplyAccountingSettings simplyAccountingSettings) {
        if (simplyAccountingSettings != null) {
            // On a non-editable JComboBox, setSelectedItem with a string that is not in the model
            // keeps the current selection. For example, an unknown region leaves "Canada" selected
            // on a fresh panel.
            regionComboBox.setSelectedItem(simplyAccountingSettings.getRegion());
            employeeNameFormatComboBox.setSelectedItem(simplyAccountingSettings.getEmployeeNameFormat());
            lineEndingComboBox.setSelectedItem(simplyAccountingSettings.getLineEnding());
            nonExportedOnlyCheckBox.setSelected(simplyAccountingSettings.isNonExportedOnly());
            includeIncompleteCheckBox.setSelected(simplyAccountingSettings.isIncludeIncomplete());
            fileNameField.setText(simplyAccountingSettings.getFileName());
            exportPathField.setText(simplyAccountingSettings.getExportPath());
        }
    }

    /**
     * Builds a new settings object on each call from the controls' current state; later edits in
     * the panel do not change an object already returned.
     */
    public SimplyAccountingSettings getSimplyAccountingSettings() {
        SimplyAccountingSettings simplyAccountingSettings = new SimplyAccountingSettings();
        // The models hold only Strings, so the toString here and the cast on the next line yield
        // the same displayed text.
        simplyAccountingSettings.setRegion(regionComboBox.getSelectedItem().toString());
        simplyAccountingSettings.setEmployeeNameFormat((String)employeeNameFormatComboBox.getSelectedItem());
        simplyAccountingSettings.setLineEnding(lineEndingComboBox.getSelectedItem().toString());
        simplyAccountingSettings.setNonExportedOnly(nonExportedOnlyCheckBox.isSelected());
        simplyAccountingSettings.setIncludeIncomplete(includeIncompleteCheckBox.isSelected());
        // The file name is returned without the ".imp" suffix, and the path is taken as typed,
        // with no check that the folder exists.
        simplyAccountingSettings.setFileName(fileNameField.getText());
        simplyAccountingSettings.setExportPath(exportPathField.getText());
        return simplyAccountingSettings;
    }
}
