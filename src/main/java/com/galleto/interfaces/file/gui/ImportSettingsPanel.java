/*
 * Lets the user pick a delimiter, an escape character and whether a header row is included, and
 * converts those choices to and from an ExportSettings object. Each combo box has an item listener
 * that writes the matching character into the small text field beside it. Only the "Other"
 * delimiter enables its field for typing. getExportSettings reads both the combo labels and the
 * field texts. setExportSettings writes them back in an order that lets the saved field text win
 * over what the listeners fill in.
 */
package com.galleto.interfaces.file.gui;

import com.galleto.interfaces.file.dto.ExportSettings;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * A panel containing common settings options required for import operations.
 *
 */
public class ImportSettingsPanel extends JPanel {

    /**
     * Holds every other control; the panel adds it once with default GridBag constraints, which
     * centres it.
     */
    private JPanel componentPanel;
    /**
     * Shows the character for the chosen delimiter and is editable only while "Other" is selected.
     */
    private JTextField delimiterCharacterField;
    private JComboBox<String> delimiterComboBox;
    private JLabel delimiterLabel;
    private JComboBox<String> escapeCharacterComboBox;
    /**
     * Stays disabled, so its text is set only by the escape listener or by setExportSettings.
     */
    private JTextField escapeCharacterField;
    private JLabel escapeCharacterLabel;
    private JCheckBox includeHeaderCheckBox;
    private JLabel includeHeaderLabel;


    /**
     * Creates new form ImportSettingsPanel
     */
    public ImportSettingsPanel() {

        // initComponents must run first, because setComponentCustomSettings uses the combo boxes
        // it creates.
        initComponents();
        setComponentCustomSettings();
    }

    private void setComponentCustomSettings() {

        // The model already selects its first entry when built, and the listener is attached
        // afterwards, so no event has filled the delimiter field yet. Clearing the selection and
        // then reselecting index 0 fires the listener, which writes a comma into the field.
        delimiterComboBox.setSelectedIndex(-1);
        delimiterComboBox.setSelectedIndex(0);
    }

    /**
     * These labels must match the strings that delimiterComboBoxItemStateChanged compares against,
     * ignoring case; an unmatched label leaves the field text unchanged.
     */
    private DefaultComboBoxModel<String> getDelimiterComboBoxModel() {

        DefaultComboBoxModel<String> defaultComboBoxModel = new DefaultComboBoxModel<>();
        defaultComboBoxModel.addElement("Comma");
        defaultComboBoxModel.addElement("Tab");
        defaultComboBoxModel.addElement("Pipe");
        defaultComboBoxModel.addElement("Other");
        return defaultComboBoxModel;
    }

    /**
     * Each label maps to a character in escapeCharacterComboBoxItemStateChanged, with "No Escape
     * Character" mapping to an empty string.
     */
    private DefaultComboBoxModel<String> getEscapeCharacterComboBoxModel() {

        DefaultComboBoxModel<String> defaultComboBoxModel = new DefaultComboBoxModel<>();
        defaultComboBoxModel.addElement("Double Quote");
        defaultComboBoxModel.addElement("Single Quote");
        defaultComboBoxModel.addElement("No Escape Character");
        return defaultComboBoxModel;
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        componentPanel = new JPanel();
        delimiterLabel = new JLabel();
        delimiterComboBox = new JComboBox<>();
        escapeCharacterLabel = new JLabel();
        delimiterCharacterField = new JTextField();
        includeHeaderLabel = new JLabel();
        includeHeaderCheckBox = new JCheckBox();
        escapeCharacterComboBox = new JComboBox<>();
        escapeCharacterField = new JTextField();

        setBackground(new java.awt.Color(255, 255, 255, 255));
        setLayout(new GridBagLayout());

        componentPanel.setBackground(new java.awt.Color(255, 255, 255));

        delimiterLabel.setText("Delimiter:");

        delimiterComboBox.setModel(getDelimiterComboBoxModel());
        delimiterComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                delimiterComboBoxItemStateChanged(evt);
            }
        });

        escapeCharacterLabel.setText("Escape Character:");

        delimiterCharacterField.setEnabled(false);

        includeHeaderLabel.setText("Include Header:");

        includeHeaderCheckBox.setBackground(new java.awt.Color(255, 255, 255));
        includeHeaderCheckBox.setBorder(null);

        escapeCharacterComboBox.setModel(getEscapeCharacterComboBoxModel());
        escapeCharacterComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                escapeCharacterComboBoxItemStateChanged(evt);
            }
        });

        escapeCharacterField.setEnabled(false);

        // Puts the right-aligned labels in one column, and each combo box with its 38-pixel
        // character field beside it in the next, one row per setting, with the header checkbox on
        // the last row.
        GroupLayout componentPanelLayout = new GroupLayout(componentPanel);
        componentPanel.setLayout(componentPanelLayout);
        componentPanelLayout.setHorizontalGroup(
                componentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(componentPanelLayout.createSequentialGroup()
                        .addGap(209, 209, 209)
                        .addGroup(componentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(delimiterLabel, GroupLayout.Alignment.TRAILING)
                                .addComponent(escapeCharacterLabel, GroupLayout.Alignment.TRAILING)
                                .addComponent(includeHeaderLabel, GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(componentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(includeHeaderCheckBox)
                                .addGroup(componentPanelLayout.createSequentialGroup()
                                        .addComponent(delimiterComboBox, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(delimiterCharacterField, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE))
                                .addGroup(componentPanelLayout.createSequentialGroup()
                                        .addComponent(escapeCharacterComboBox, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(escapeCharacterField, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap(263, Short.MAX_VALUE))
        );
        componentPanelLayout.setVerticalGroup(
                componentPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(componentPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(componentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(delimiterLabel)
                                .addComponent(delimiterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(delimiterCharacterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(componentPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(escapeCharacterComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(escapeCharacterField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(escapeCharacterLabel))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(componentPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                .addComponent(includeHeaderLabel)
                                .addComponent(includeHeaderCheckBox))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        add(componentPanel, new GridBagConstraints());
    }//GEN-END:initComponents

    /**
     * Gets the export settings configured by the user.
     *
     * @return An {@link ExportSettings} containing the settings configured by
     * the user.
     */
    public ExportSettings getExportSettings() {

        // Stores both the display label and the field text, so a comma choice yields "Comma" and
        // ",". For "Other" the character is whatever the user typed, which may be empty.
        ExportSettings exportSettings = new ExportSettings();
        exportSettings.setDelimiter(delimiterComboBox.getSelectedItem().toString());
        exportSettings.setDelimiterCharacter(delimiterCharacterField.getText());
        exportSettings.setIncludeHeader(includeHeaderCheckBox.isSelected());
        exportSettings.setEscapeCharacterString(escapeCharacterComboBox.getSelectedItem().toString());
        exportSettings.setEscapeCharacter(escapeCharacterField.getText());

        return exportSettings;
    }

    /**
     * Sets the export settings to be displayed to the user.
     *
     * @param exportSettings The {@link ExportSettings} used to set the panel
     * configuration.
     */
    public void setExportSettings(ExportSettings exportSettings) {

        // A null argument leaves every control as it is.
        if(exportSettings != null) {

            // Selecting the combo item first fires its listener, which overwrites the character
            // field; setting the field text afterwards restores the saved character. Reversing
            // these two steps would lose a custom "Other" delimiter.
            delimiterComboBox.setSelectedItem(exportSettings.getDelimiter());
            delimiterCharacterField.setText(exportSettings.getDelimiterCharacter());
            includeHeaderCheckBox.setSelected(exportSettings.isIncludeHeader());
            // The same order applies here: the escape listener fills its field, then the saved
            // escape character replaces it.
            escapeCharacterComboBox.setSelectedItem(exportSettings.getEscapeCharacterString());
            escapeCharacterField.setText(exportSettings.getEscapeCharacter());
        }
    }

    /**
     * A selection change can call this twice, once for the deselected item and once for the
     * selected one. It ignores the event and reads the current selection, so the second call
     * repeats the same result. The field is disabled up front so that only "Other" leaves it
     * editable.
     */
    private void delimiterComboBoxItemStateChanged(ItemEvent evt) {// GEN-FIRST:event_delimiterComboBoxItemStateChanged

        delimiterCharacterField.setEnabled(false);
        String delimiter = (String) delimiterComboBox.getSelectedItem();

        // The selection is null after it is cleared, as in the -1 step at start-up. The field then
        // keeps its old text and stays disabled.
        if(delimiter != null) {

            if(delimiter.equalsIgnoreCase("Comma")) {

                delimiterCharacterField.setText(",");
            } else if(delimiter.equalsIgnoreCase("Pipe")) {

                delimiterCharacterField.setText("|");
            } else if(delimiter.equalsIgnoreCase("Tab")) {

                delimiterCharacterField.setText("\t ");
            } else if(delimiter.equalsIgnoreCase("Other")) {

                // Clears the previous character and moves focus into the now-enabled field so the
                // user can type their own delimiter.
                delimiterCharacterField.setText("");
                delimiterCharacterField.setEnabled(true);
                delimiterCharacterField.requestFocus();
            }
        }
    }// GEN-LAST:event_delimiterComboBoxItemStateChanged

    private void escapeCharacterComboBoxItemStateChanged(ItemEvent evt) {// GEN-FIRST:event_escapeCharacterComboBoxItemStateChanged

        // Unlike the delimiter handler, this never changes whether the field is enabled.
        String escapeCharacter = (String) escapeCharacterComboBox.getSelectedItem();

        if(escapeCharacter != null) {

            if(escapeCharacter.equalsIgnoreCase("Double Quote")) {

                escapeCharacterField.setText("\"");
            } else if(escapeCharacter.equalsIgnoreCase("Single Quote")) {

                escapeCharacterField.setText("'");
            } else if(escapeCharacter.equalsIgnoreCase("No Escape Character")) {

                escapeCharacterField.setText("");
            }
        } else {

            // With no selection the field falls back to a double quote, the same character as the
            // "Double Quote" option.
            escapeCharacterField.setText("\"");
        }
    }// GEN-LAST:event_escapeCharacterComboBoxItemStateChanged
}
