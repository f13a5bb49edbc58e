/*
 * Provides an internal frame for managing named export templates: a combo box lists templates from
 * SimplyAccountingTemplateDataManager, and two tabbed panels hold the export and settings values
 * of the selected one. Selecting a template pushes its values into both panels and asks the export
 * panel to load time record data. New, Save, Rename and Delete each work on the selected combo
 * entry, and Save first copies the panels' current values back into the template. The template
 * list is reloaded on the event thread after constructing, saving and renaming, which re-fires
 * selection and so refreshes the panels.
 */
package com.galleto.interfaces.simplyaccounting.gui;

import com.galleto.interfaces.file.gui.LoadingTask;
import com.galleto.interfaces.file.gui.LoadingTaskManager;
import com.galleto.interfaces.simplyaccounting.datamanager.SimplyAccountingTemplateDataManager;
import com.galleto.interfaces.simplyaccounting.dto.SimplyAccountingTemplate;
import com.galleto.timesuite.icons.IconResources;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

public class SimplyAccountingTemplateUi extends javax.swing.JInternalFrame {

    /**
     * Components must exist before the custom settings touch them, and the list load comes last so
     * the panels are ready when the first selection event arrives.
     */
    public SimplyAccountingTemplateUi() {
        initComponents();
        getContentPane().setBackground(Color.white);
        setComponentCustomSettings();

        // Deferred through invokeLater, so the combo box is still empty when the constructor
        // returns.
        loadTemplateList();
    }

    private void setComponentCustomSettings() {
        // Tab indexes 0 and 1 depend on initComponents adding Export before Settings.
        tabbedPane.setIconAt(0, IconResources.EXPORT_16);
        tabbedPane.setIconAt(1, IconResources.GEAR_16);

        newButton.setIcon(IconResources.ADD_16);
        deleteButton.setIcon(IconResources.DELETE_16);
        cancelButton.setIcon(IconResources.EXIT_16);
        renameButton.setIcon(IconResources.EDIT2_16);
        saveButton.setIcon(IconResources.SAVE_16);
        helpButton.setIcon(IconResources.HELP_16);
        setFrameIcon(IconResources.EXPORT_16);
        helpButton.setVisible(false);

        // Links the export panel to the settings panel instance that this frame also reads from in
        // fillDefinitionTemplate.
        simplyAccountingExportPanel1.setSimplyAccountingSettingsPanel(simplyAccountingSettingsPanel1);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // The export panel receives this frame at construction, giving it a reference through
        // which it can reach methods such as runLoadingTask.
        tabbedPane = new JideTabbedPane();
        simplyAccountingExportPanel1 = new SimplyAccountingExportPanel(this);
        simplyAccountingSettingsPanel1 = new SimplyAccountingSettingsPanel();
        buttonPanel = new JPanel();
        saveButton = new JButton();
        cancelButton = new JButton();
        deleteButton = new JButton();
        newButton = new JButton();
        definitionLabel = new JLabel();
        definitionComboBox = new JComboBox<SimplyAccountingTemplate>();
        renameButton = new JButton();
        helpButton = new JButton();
        progressBar = new JProgressBar();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Simply Accounting");

        tabbedPane.addTab("Export", simplyAccountingExportPanel1);

        tabbedPane.addTab("Settings", simplyAccountingSettingsPanel1);

        buttonPanel.setBackground(new Color(255, 255, 255));

        saveButton.setText("Save");
        saveButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        deleteButton.setText("Delete");
        deleteButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });

        newButton.setText("New");
        newButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                newButtonActionPerformed(evt);
            }
        });

        definitionLabel.setText("Export Definition:");

        definitionComboBox.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent evt) {
                definitionComboBoxItemStateChanged(evt);
            }
        });

        renameButton.setText("Rename");
        renameButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                renameButtonActionPerformed(evt);
            }
        });

        helpButton.setText("Help");
        helpButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                helpButtonActionPerformed(evt);
            }
        });

        // In GroupLayout sizes, -2 is PREFERRED_SIZE and -1 is DEFAULT_SIZE, so a triple such as
        // -2, 90, -2 fixes a button at 90 pixels wide.
        GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        buttonPanelLayout.setHorizontalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(buttonPanelLayout.createSequentialGroup().addContainerGap().addComponent(helpButton, -2, 90, -2).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(newButton, -2, 90, -2).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(deleteButton).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(renameButton).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(cancelButton).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(saveButton, -2, 82, -2).addContainerGap()));

        // Axis 0 is horizontal, so the five action buttons share one width; the help button is
        // left out of the link.
        buttonPanelLayout.linkSize(0, new Component[]{cancelButton, deleteButton, newButton, renameButton, saveButton});

        buttonPanelLayout.setVerticalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(buttonPanelLayout.createSequentialGroup().addContainerGap().addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(saveButton).addComponent(cancelButton).addComponent(deleteButton).addComponent(newButton).addComponent(renameButton).addComponent(helpButton)).addContainerGap(-1, Short.MAX_VALUE)));

        // Axis 1 is vertical, giving the same five buttons a common height.
        buttonPanelLayout.linkSize(1, new Component[]{cancelButton, deleteButton, newButton, renameButton, saveButton});

        // The bar starts hidden; runLoadingTask is the only place in this frame that hands it to
        // other code.
        progressBar.setIndeterminate(true);
        progressBar.setStringPainted(true);
        progressBar.setVisible(false);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(progressBar, GroupLayout.Alignment.LEADING, -1, -1, Short.MAX_VALUE).addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup().addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE).addComponent(buttonPanel, -2, -1, -2))).addContainerGap()).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(tabbedPane, GroupLayout.Alignment.TRAILING, -1, 815, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addComponent(definitionLabel).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(definitionComboBox, -2, 220, -2).addGap(0, 0, Short.MAX_VALUE))).addContainerGap()))));

        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(definitionLabel).addComponent(definitionComboBox, -2, -1, -2)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(tabbedPane, -1, 416, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(buttonPanel, -2, -1, -2).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(progressBar, -2, -1, -2).addContainerGap()));

        pack();
    }

    /**
     * Rebuilds the combo box from the data manager's current list and tries to keep the previous
     * selection. Adding the first item to an empty default combo model selects it, so the reload
     * fires a SELECTED event and refreshes the panels even before the old selection is restored.
     */
    private void loadTemplateList() {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Captured before removeAllItems, because clearing the model also clears the
                // selection.
                String currentSelectedTemplateName = null;
                if (definitionComboBox.getSelectedItem() != null) {
                    currentSelectedTemplateName = ((SimplyAccountingTemplate) definitionComboBox.getSelectedItem()).toString();
                }

                definitionComboBox.removeAllItems();
                ArrayList<SimplyAccountingTemplate> templateList = SimplyAccountingTemplateDataManager.getInstance().getTemplateList();
                for (SimplyAccountingTemplate template : templateList) {
                    definitionComboBox.addItem(template);
                }

                // Matches each reloaded template's name, ignoring case, against the remembered
                // text. Stopping at the first hit means that if two names differ only in case, the
                // earlier one in the list wins.
                if (currentSelectedTemplateName != null) {
                    for (int i = 0; i < definitionComboBox.getItemCount(); i++) {
                        if (((SimplyAccountingTemplate) definitionComboBox.getItemAt(i)).getName().equalsIgnoreCase(currentSelectedTemplateName)) {
                            definitionComboBox.setSelectedIndex(i);
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Saving requires a selected entry; a template created with New exists only in the combo box
     * until this runs.
     */
    private void saveButtonActionPerformed(ActionEvent evt) {
        if (definitionComboBox.getSelectedIndex() >= 0) {
            SimplyAccountingTemplate template = (SimplyAccountingTemplate) definitionComboBox.getSelectedItem();
            // Copies what the user has edited in both panels into the template before it is
            // written, so unsaved panel changes are included.
            fillDefinitionTemplate(template);
            try {
                File file = SimplyAccountingTemplateDataManager.getInstance().saveTemplate(template);
                JOptionPane.showMessageDialog(this, "Template is saved to " + file.getCanonicalPath());
            } catch (IOException e) {
                // Message type 0 is JOptionPane.ERROR_MESSAGE. The list is still reloaded below
                // after a failure.
                JOptionPane.showMessageDialog(this, "Cannot save to the file", "Error", 0);
                e.printStackTrace();
            }
            loadTemplateList();
        } else {
            JOptionPane.showMessageDialog(this, "The template has not been given any name. Press New to give a name.");
        }
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        dispose();
    }

    /**
     * Deletion asks the user to type a fixed confirmation word exactly, with case sensitivity.
     * Pressing Cancel returns null, which does nothing and shows no message.
     */
    private void deleteButtonActionPerformed(ActionEvent evt) {
        if (definitionComboBox.getItemCount() > 0) {
            int selectedIndex = definitionComboBox.getSelectedIndex();
            if (selectedIndex >= 0) {
                SimplyAccountingTemplate template = (SimplyAccountingTemplate) definitionComboBox.getSelectedItem();

                String confirmationText = JOptionPane.showInputDialog(this, "Are you sure you want to delete this template '" + template.getName() + "'?\n" + "Please type \u2018WorkMax\u2019 to confirm.");
                if (confirmationText != null) {
                    if (confirmationText.equals("WorkMax")) {
                        SimplyAccountingTemplateDataManager.getInstance().deleteTemplate(template);
                        definitionComboBox.removeItemAt(selectedIndex);
                        // Clears the selection after removal, so the panels keep whatever values
                        // they showed until another template is picked.
                        definitionComboBox.setSelectedIndex(-1);
                    } else {
                        JOptionPane.showMessageDialog(this, "The confirmation text did not match with 'WorkMax'.");
                    }
                }
            } else {
                JOptionPane.showMessageDialog(this, "Please select a template first.");
            }
        } else {
            JOptionPane.showMessageDialog(this, "There is no saved template to delete.");
        }
    }

    /**
     * Overwrites the template's export and settings objects with those read from the two panels; a
     * null template is ignored.
     */
    public void fillDefinitionTemplate(SimplyAccountingTemplate template) {
        if (template != null) {
            template.setSimplyAccountingExport(simplyAccountingExportPanel1.getSimplyAccountingExport());
            template.setSimplyAccountingSettings(simplyAccountingSettingsPanel1.getSimplyAccountingSettings());
        }
    }

    /**
     * A name that is null (dialog cancelled), empty or only whitespace is ignored. Otherwise the
     * stored name keeps its surrounding spaces, and duplicates of existing names are not checked.
     */
    private void newButtonActionPerformed(ActionEvent evt) {
        String name = JOptionPane.showInputDialog(this, "Enter a name for the Template");

        if (name != null && !name.trim().isEmpty()) {
            SimplyAccountingTemplate template = new SimplyAccountingTemplate();
            template.setName(name);
            fillDefinitionTemplate(template);
            // Selecting the new entry fires a SELECTED event. That event feeds back into the
            // panels the values just read from them and triggers a time record reload.
            definitionComboBox.addItem(template);
            definitionComboBox.setSelectedItem(template);
        }
    }

    /**
     * Only SELECTED events act, because a change of selection also fires a DESELECTED event for
     * the previous item. A null selection, as after delete, leaves the panels unchanged.
     */
    private void definitionComboBoxItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            SimplyAccountingTemplate template = (SimplyAccountingTemplate) definitionComboBox.getSelectedItem();
            if (template != null) {
                // The export panel gets the template before its values are pushed, and
                // loadTimeRecordData runs last, after both panels hold the new values.
                simplyAccountingExportPanel1.setSimplyAccountingTemplate(template);
                setTemplate(template);
                simplyAccountingExportPanel1.loadTimeRecordData();
            }
        }
    }

    /**
     * The entry is removed, renamed through the data manager, then added back at the end and
     * selected. The final reload rebuilds the list in the data manager's order and reselects by
     * name.
     */
    private void renameButtonActionPerformed(ActionEvent evt) {
        if (definitionComboBox.getItemCount() > 0) {
            int selectedIndex = definitionComboBox.getSelectedIndex();
            if (selectedIndex >= 0) {
                SimplyAccountingTemplate template = (SimplyAccountingTemplate) definitionComboBox.getSelectedItem();

                String newName = JOptionPane.showInputDialog(this, "Enter the new name:", template.getName());

                if (newName != null && !newName.trim().isEmpty()) {
                    try {
                        // Removal happens before renameTemplate, so an IOException from the rename
                        // leaves the entry out of the combo box until the next reload.
                        definitionComboBox.removeItemAt(selectedIndex);
                        SimplyAccountingTemplateDataManager.getInstance().renameTemplate(template, newName);

                        definitionComboBox.addItem(template);
                        definitionComboBox.setSelectedItem(template);
                        loadTemplateList();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private void helpButtonActionPerformed(ActionEvent evt) {
    }

    /**
     * Pushes a template's stored settings and export values into the two panels; the reverse of
     * fillDefinitionTemplate. A null template is ignored.
     */
    public void setTemplate(SimplyAccountingTemplate template) {
        if (template != null) {
            simplyAccountingSettingsPanel1.setSimplyAccountingSettings(template.getSimplyAccountingSettings());
            simplyAccountingExportPanel1.setSimplyAccountingExport(template.getSimplyAccountingExport());
        }
    }

    /**
     * Passes the given task to LoadingTaskManager together with this frame's progress bar, which
     * was created hidden and indeterminate.
     */
    public void runLoadingTask(LoadingTask loadingTask) {
        LoadingTaskManager.runLoadingTask(loadingTask, progressBar);
    }

    private JPanel buttonPanel;
    private JButton cancelButton;
    /**
     * Raw type; every item added holds a SimplyAccountingTemplate, which is why reads are cast.
     */
    private JComboBox definitionComboBox;
    private JLabel definitionLabel;
    private JButton deleteButton;
    private JButton helpButton;
    private JButton newButton;
    private JProgressBar progressBar;
    private JButton renameButton;
    private JButton saveButton;
    private SimplyAccountingExportPanel simplyAccountingExportPanel1;
    private SimplyAccountingSettingsPanel simplyAccountingSettingsPanel1;
    private JideTabbedPane tabbedPane;
}
