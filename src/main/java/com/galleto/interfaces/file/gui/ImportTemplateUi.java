/*
 * Internal frame for creating, saving, renaming and deleting CSV import templates. It has a
 * template selector, an import-type selector and three tabs: import, settings and import items.
 * Selecting a template pushes its stored values into the panels through setTemplate, and
 * fillTemplate reads the panels back into a template before it is created or saved;
 * TemplateManager lists, saves, renames and deletes templates. Choosing an import type makes the
 * fields panel rebuild its fields for the selected template. runLoadingTask runs background work
 * while its message shows on this frame's progress bar.
 */
package com.galleto.interfaces.file.gui;

import com.galleto.enums.Entity;
import com.galleto.interfaces.file.datamanager.TemplateManager;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.timesuite.icons.IconResources;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

public class ImportTemplateUi extends JInternalFrame{
	
	private static final long serialVersionUID = 1L;
	
	private JPanel buttonPanel;
	private JButton cancelButton;
	private JButton deleteButton;
	private JLabel entityLabel;
	private JButton helpButton;
	private ImportPanel importPanel;
	private JComboBox<Entity> importTypeComboBox;
	private JButton newButton;
	private JProgressBar progressBar;
	private JButton renameButton;
	private JButton saveButton;
	private ImportSettingsPanel settingsPanel;
	private JideTabbedPane tabbedPane;
	private JComboBox<Template> templateComboBox;
	private JLabel templateLabel;
	private FieldsPanel fieldsPanel;
	/**
	 * Last import type reported by the import-type selector's SELECTED event. It stays null until
	 * the first such event, because the model picks its initial entity before the listener is
	 * attached.
	 */
	private Entity selectedEntity;
	
	/**
	 * While false, template selection events are ignored, so a list reload does not reapply every
	 * template it passes through; saveButtonActionPerformed clears it around its reload.
	 */
	private boolean templateComboBoxEventActive = true;
	
	public ImportTemplateUi(){
		initComponents();
		this.getContentPane().setBackground(Color.WHITE);
		// Must run after initComponents, which creates the tabbed pane and panels it wires
		// together. It must also run before loadTemplateList: adding templates to the empty
		// selector selects the first one, and the resulting event calls setTemplate, which needs
		// fieldsPanel.
		processCustomUiOperation();
		loadTemplateList();
		setSize(1000, 650);
	}
	
	/**
	 * Adds the fields tab as the third tab, so icon indices 0, 1 and 2 match the Import, Settings
	 * and Import Items tabs in the order they were added; it also links the import panel to this
	 * frame and to the other two panels.
	 */
	private void processCustomUiOperation() {
		fieldsPanel = new FieldsPanel(this, 2);
		tabbedPane.addTab("Import Items", fieldsPanel);
		helpButton.setVisible(false);
		importPanel.setImportTemplateUi(this);
		importPanel.setFieldsPanel(fieldsPanel);
		importPanel.setImportSettingsPanel(settingsPanel);
		tabbedPane.setIconAt(0, IconResources.IMPORT_16);
		tabbedPane.setIconAt(1, IconResources.GEAR_16);
		tabbedPane.setIconAt(2, IconResources.DATA_16);
		newButton.setIcon(IconResources.ADD_16);
		deleteButton.setIcon(IconResources.DELETE_16);
		cancelButton.setIcon(IconResources.EXIT_16);
		renameButton.setIcon(IconResources.EDIT2_16);
		saveButton.setIcon(IconResources.SAVE_16);
		helpButton.setIcon(IconResources.HELP_16);
		setFrameIcon(IconResources.IMPORT_16);
	}

	@SuppressWarnings("unchecked")
    private void initComponents() {
    	
        tabbedPane = new JideTabbedPane();
        importPanel = new ImportPanel();
        settingsPanel = new ImportSettingsPanel();
        templateLabel = new JLabel();
        templateComboBox = new JComboBox<Template>();
        entityLabel = new JLabel();
        importTypeComboBox = new JComboBox<Entity>();
        progressBar = new JProgressBar();
        buttonPanel = new JPanel();
        deleteButton = new JButton();
        renameButton = new JButton();
        cancelButton = new JButton();
        helpButton = new JButton();
        newButton = new JButton();
        saveButton = new JButton();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("CSV Import");

        tabbedPane.addTab("Import", importPanel);
        tabbedPane.addTab("Settings", settingsPanel);

        templateLabel.setText("Template:");
        templateComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
            	templateComboBoxItemStateChanged(evt);
            }
        });

        entityLabel.setText("Import Type:");

        // The model is set before the listener is added, so the first entity the model selects
        // fires no event and selectedEntity stays null.
        importTypeComboBox.setModel(getImportTypeComboBoxModel());
        importTypeComboBox.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
            	importTypeComboBoxItemStateChanged(evt);
            }
        });

        // Hidden until a background load publishes a message; the bar is indeterminate and only
        // its text changes.
        progressBar.setIndeterminate(true);
        progressBar.setStringPainted(true);
        progressBar.setVisible(false);

        buttonPanel.setBackground(new java.awt.Color(255, 255, 255));

        deleteButton.setText("Delete");
        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	deleteButtonActionPerformed(evt);
            }
        });

        renameButton.setText("Rename");
        renameButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	renameButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	cancelButtonActionPerformed(evt);
            }
        });

        helpButton.setText("Help");
        helpButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	helpButtonActionPerformed(evt);
            }
        });

        newButton.setText("New");
        newButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	newButtonActionPerformed(evt);
            }
        });

        saveButton.setText("Save");
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	saveButtonActionPerformed(evt);
            }
        });

        GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
        buttonPanel.setLayout(buttonPanelLayout);
        buttonPanelLayout.setHorizontalGroup(
            buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(buttonPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(helpButton, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(newButton, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(deleteButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(renameButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(cancelButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(saveButton, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        buttonPanelLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {cancelButton, deleteButton, newButton, renameButton, saveButton});

        buttonPanelLayout.setVerticalGroup(
            buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(buttonPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(saveButton)
                    .addComponent(cancelButton)
                    .addComponent(deleteButton)
                    .addComponent(newButton)
                    .addComponent(renameButton)
                    .addComponent(helpButton))
                .addContainerGap())
        );

        buttonPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] {cancelButton, deleteButton, newButton, renameButton, saveButton});

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 829, Short.MAX_VALUE)
                            .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                                .addComponent(templateLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(templateComboBox, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(entityLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(importTypeComboBox, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE)))
                        .addContainerGap())
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(progressBar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(19, 19, 19)))
            )
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(templateLabel)
                    .addComponent(templateComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(entityLabel)
                    .addComponent(importTypeComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        pack();
    }


	/**
	 * Builds a fresh model of the five importable entity types sorted by display name with a
	 * case-sensitive String comparison, so the order shown does not depend on the array order.
	 */
	public DefaultComboBoxModel<Entity> getImportTypeComboBoxModel() {
		
		DefaultComboBoxModel<Entity> defaultComboBoxModel = new DefaultComboBoxModel<Entity>();
		
		Entity[] entities = new Entity[]{Entity.ASSET, Entity.EMPLOYEE, Entity.LOCATION, Entity.TASK, Entity.LOCATION_TASK_RESTRICTIONS};
		Arrays.sort(entities, new Comparator<Entity>(){
			@Override
			public int compare(Entity e1, Entity e2) {
				return e1.getDisplayName().compareTo(e2.getDisplayName());
			}
		});
		
		for(Entity entity : entities){
			defaultComboBoxModel.addElement(entity);
		}
		
		return defaultComboBoxModel;
	}
	
	
	/**
	 * Rebuilds the template selector from TemplateManager and tries to reselect the previous
	 * entry. The old entry's toString text is matched case-insensitively against each reloaded
	 * definition name, and the first match wins. If nothing matches, the first template stays
	 * selected, because adding an item to the emptied list selects it. Selection events fire
	 * during the rebuild unless templateComboBoxEventActive is false.
	 */
	private void loadTemplateList() {
		
		String currentSelectedTemplateName = null;
		
		if( templateComboBox.getSelectedItem() != null ){
			currentSelectedTemplateName = ((Template)templateComboBox.getSelectedItem()).toString();
		}
		
		templateComboBox.setSelectedIndex(-1);
		templateComboBox.removeAllItems();		
		ArrayList<Template> templateList = TemplateManager.getImportTemplateList(true);
		
		for (Template template : templateList) {
			templateComboBox.addItem(template);
        }
		
		if( currentSelectedTemplateName != null ){
			for(int i=0; i<templateComboBox.getItemCount(); i++){
				if(templateComboBox.getItemAt(i).getDefinitionName().equalsIgnoreCase(currentSelectedTemplateName) == true ){
					templateComboBox.setSelectedIndex(i);
					break;
				}
			}
		}
	}

	/**
	 * Copies the current panel state into the selected template and persists it. A failed write is
	 * reported, but the list is still reloaded. With no selection, the user is told to create a
	 * template with New.
	 */
	private void saveButtonActionPerformed(ActionEvent evt) {
		
		if( templateComboBox.getSelectedIndex() >= 0 ){
			
			Template template = (Template) templateComboBox.getSelectedItem();
			fillTemplate(template);
			
			try {
				TemplateManager.saveExportDefinition(template);
				JOptionPane.showMessageDialog(this, "Template '"+template.getDefinitionName()+"' is saved.");
			}catch (IOException e) {
				showError("Cannot save the template '"+template.getDefinitionName()+"'");
				e.printStackTrace();
			}
			
			// Suppress selection events while the list is reloaded
			templateComboBoxEventActive = false;			
			loadTemplateList();
			templateComboBoxEventActive = true;
			
			// Events were suppressed during the reload, so the in-memory template is pushed back
			// into the panels here explicitly.
			if( template != null ){
				setTemplate(template);
			}
		}else{
			JOptionPane.showMessageDialog(this, "The template has not been given any name. Press " + "New" + " to give a name.");
		}
	}

	private void cancelButtonActionPerformed(ActionEvent evt) {
		dispose();
	}

	/**
	 * Deletes the selected template only after the user types the exact, case-sensitive
	 * confirmation word from the prompt; cancelling the prompt returns null and does nothing. The
	 * item leaves the selector only when TemplateManager.deleteTemplate succeeds, so a failed
	 * delete keeps the list unchanged.
	 */
	private void deleteButtonActionPerformed(ActionEvent evt) {
		
		if( templateComboBox.getItemCount() > 0 ){
			
			int selectedIndex = templateComboBox.getSelectedIndex();
			
			if( selectedIndex >= 0 ){
				
				Template template = ((Template) templateComboBox.getSelectedItem());
				String confirmationText = JOptionPane.showInputDialog(ImportTemplateUi.this, "Are you sure you want to delete this Import Template '" + template.getDefinitionName() + "'?\n" + "Please type \u00c2\u2018WorkMax\u00c2\u2019 to confirm.");
				
				if( confirmationText != null ){	
					if( confirmationText.equals("WorkMax") == true ){
						try {
							TemplateManager.deleteTemplate(template);
							templateComboBox.removeItemAt(selectedIndex);
						} catch (IOException e) {
							showError("Cannot delete the template '"+template.getDefinitionName()+"'.");
							e.printStackTrace();
						}
					}else{
						showError("The confirmation text did not match with 'WorkMax'.");
					}
				}
			}else{
				showError("Please select a template first.");
			}
		}else{
			showError("There is no saved template to delete.");
		}
	}

	
	/**
	 * Creates an in-memory template from the current panel state under the entered name. Blank or
	 * cancelled names are ignored, duplicates are not checked, and nothing is persisted until
	 * Save. Selecting the new item fires the selection listener, which applies the just-read
	 * values back to the panels.
	 */
	private void newButtonActionPerformed(ActionEvent evt) {
		
		String name = JOptionPane.showInputDialog(this, "Enter a name for the Template");
		
		if (name != null && name.trim().isEmpty() == false) {
			
			Template template = new Template();
			template.setDefinitionName(name);
			template.setDefinitionType(2);
			fillTemplate(template);
			templateComboBox.addItem(template);
			templateComboBox.setSelectedItem(template);
		}
	}
	
	/**
	 * Counterpart to setTemplate: reads the import type, settings, field list and import panel
	 * state into the given template; null is ignored.
	 */
	public void fillTemplate(Template template) {
		if( template != null ){
			template.setEntity((Entity)importTypeComboBox.getSelectedItem());
			template.setExportSettings(settingsPanel.getExportSettings());
			template.setTemplateFields(fieldsPanel.getTemplateFields());
			template.setImportTemplate(importPanel.getImportTemplate());
		}
	}
	
	/**
	 * Applies a newly selected template unless events are suppressed; DESELECTED events are
	 * skipped, so each switch applies only once.
	 */
	private void templateComboBoxItemStateChanged(ItemEvent evt) {
		if( templateComboBoxEventActive == true && evt.getStateChange() == ItemEvent.SELECTED ){
			Template template = (Template)templateComboBox.getSelectedItem();
			if( template != null ){
				setTemplate(template);
			}
		}
	}

	/**
	 * Loads the template into the settings and fields panels, then its entity, then the import
	 * panel. Clearing the entity selection first makes even the same entity fire a SELECTED event,
	 * so importTypeComboBoxItemStateChanged rebuilds the fields after fieldsPanel.setTemplate. If
	 * the entity is not one of the listed types, the selector stays empty and no rebuild happens.
	 */
	public void setTemplate(Template template) {
		if( template != null ){
			settingsPanel.setExportSettings(template.getExportSettings());
			fieldsPanel.setTemplate(template);
			
			importTypeComboBox.setSelectedIndex(-1);
			for(int i=0; i<importTypeComboBox.getItemCount(); i++){
				if( importTypeComboBox.getItemAt(i) == template.getEntity() ){
					importTypeComboBox.setSelectedIndex(i);
					break;
				}
			}
			
			importPanel.setImportTemplate(template.getImportTemplate());
		}
	}
	
	/**
	 * Records the chosen entity and rebuilds the fields for it against the selected template,
	 * which is passed as null when no template is selected.
	 */
	private void importTypeComboBoxItemStateChanged(ItemEvent evt) {
		
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			
			selectedEntity = (Entity) importTypeComboBox.getSelectedItem();
			Template template = (Template)templateComboBox.getSelectedItem();
			
			if( selectedEntity != null ){
				fieldsPanel.updateFields(template, selectedEntity);
			}
		}
	}

	/**
	 * Renames the selected template through TemplateManager, then re-adds it at the end of the
	 * list, selects it and reloads the list, which tries to reselect it by name. Blank or
	 * cancelled input does nothing, and a failed rename leaves the list untouched. Selection
	 * events are not suppressed here, so the reload reapplies the selected template to the panels.
	 */
	private void renameButtonActionPerformed(ActionEvent evt) {
		
		if( templateComboBox.getItemCount()  > 0 ){
			
			int selectedIndex = templateComboBox.getSelectedIndex();
			if( selectedIndex >= 0 ){
				Template template = ((Template) templateComboBox.getSelectedItem());
				String newName = JOptionPane.showInputDialog(this, "Enter the new name:", template.getDefinitionName());
				
				if( newName != null && newName.trim().isEmpty() == false ){
					try {
						TemplateManager.renameTemplate(template, newName);
						templateComboBox.removeItemAt(selectedIndex);
						templateComboBox.addItem(template);
						templateComboBox.setSelectedItem(template);
						loadTemplateList();
					} catch (IOException e) {
						showError("Cannot rename the template '"+template.getDefinitionName()+"'.");
						e.printStackTrace();
					}
				}
			}
		}
	}


	private void helpButtonActionPerformed(ActionEvent evt) {
	}
	
	public Entity getSelectedEntity() {
		return selectedEntity;
	}
	
	/**
	 * Runs the task on a background worker, shows its loading message on this frame's progress bar
	 * and hides the bar when the task finishes.
	 */
	public void runLoadingTask(LoadingTask loadingTask){
		LoadingTaskManager.runLoadingTask(loadingTask, progressBar);
	}
	
	private void showError(String message){
		JOptionPane.showMessageDialog(this, message, "Error", JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Enables or disables both selectors together, leaving the buttons as they are.
	 */
	public void setLoadEnabled(boolean doEnable){
		templateComboBox.setEnabled(doEnable);
		importTypeComboBox.setEnabled(doEnable);
	}
}
