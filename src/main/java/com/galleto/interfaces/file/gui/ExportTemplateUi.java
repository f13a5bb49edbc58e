/*
 * Builds a desktop frame for creating, editing, saving, renaming and deleting export templates.
 * Three header selectors drive the work. Picking a template deep-copies it and pushes it into the
 * export, settings and fields panels. Picking an export type reconfigures those panels for that
 * entity, and picking a form reloads the field list for form exports. Save copies the panels'
 * state back into the selected combo item through fillTemplate and persists it through
 * TemplateManager. Components must be built before the custom settings and the list loading,
 * because loading templates fires the selection handlers, which read the form list and the fields
 * panel.
 */
package com.galleto.interfaces.file.gui;

import com.galleto.enums.Entity;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.datamanager.FormDataManager;
import com.galleto.interfaces.file.datamanager.TemplateManager;
import com.galleto.interfaces.file.dto.Form;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.timesuite.icons.IconResources;
import com.jidesoft.swing.JideScrollPane;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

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

/**
 * Tabs are addressed by index throughout: 0 is Export, 1 is Settings and 2 is Export Fields. The
 * icon setup and the Multiple branch of the export-type handler depend on that order.
 */
public class ExportTemplateUi extends JInternalFrame {

	private static final long serialVersionUID = 1L;
	private JPanel buttonPanel;
	private JButton cancelButton;
	private JButton deleteButton;
	private JLabel entityLabel;
	private ExportPanel exportPanel;

	/**
	 * Fields Panel.
	 */
	private FieldsPanel fieldsPanel;
	private JComboBox<Entity> exportTypeComboBox;
	private JComboBox<Form> formComboBox;
	private JLabel formLabel;
	private JPanel headerPanel;
	private JButton helpButton;
	private JPanel mainPanel;
	private JideScrollPane mainScrollPane;
	private JButton newButton;
	private JProgressBar progressBar;
	private JButton renameButton;
	private JButton saveButton;
	private ExportSettingsPanel settingsPanel;
	private JideTabbedPane tabbedPane;
	private JComboBox<Template> templateComboBox;
	private JLabel templateLabel;

	/**
	 * Working copy of the current template. The template and export-type handlers set it to a deep
	 * clone of the selected combo item, while Save sets it to the combo item itself.
	 */
	private Template template;

	private static final String HELP_FORMS_URL = "https://support.vendor.example/solution/articles/exporting-forms";

	public ExportTemplateUi() {
		initComponents();
		getContentPane().setBackground(Color.WHITE);
		setComponentCustomSettings();
		// Forms load before templates because adding the first template auto-selects it. The
		// resulting handler then looks up that template's form id in the form combo, which must
		// already be filled.
		loadFormTemplateList();
		loadDefinitionTemplateList();
	}

	/**
	 * Modifies component default settings. Must be called after initComponents();
	 */
	private void setComponentCustomSettings() {
		// Created here rather than in initComponents so it exists before any template is loaded.
		// Being added last makes it tab 2, after Export and Settings.
		fieldsPanel = new FieldsPanel(this, 1);
		tabbedPane.addTab("Export Fields", fieldsPanel);
		exportPanel.setParentFrame(this);

		// Icon indices assume the tab order Export, Settings, Export Fields, so inserting a tab
		// earlier would shift every icon.
		tabbedPane.setIconAt(0, IconResources.EXPORT_16);
		tabbedPane.setIconAt(1, IconResources.GEAR_16);
		tabbedPane.setIconAt(2, IconResources.DATA_16);
		newButton.setIcon(IconResources.ADD_16);
		deleteButton.setIcon(IconResources.DELETE_16);
		cancelButton.setIcon(IconResources.EXIT_16);
		renameButton.setIcon(IconResources.EDIT2_16);
		saveButton.setIcon(IconResources.SAVE_16);
		helpButton.setIcon(IconResources.HELP_16);

		setFrameIcon(IconResources.EXPORT_16);
	}

	private void loadDefinitionTemplateList() {
		// Remembers the selected template by its display text so the selection can survive the
		// reload below.
		String currentSelectedDefinitionName = null;
		if (templateComboBox.getSelectedItem() != null) {
			currentSelectedDefinitionName = templateComboBox.getSelectedItem().toString();
		}

		// Clearing the combo also clears its selection. When the first template is added again,
		// the model auto-selects it, which fires the template handler.
		templateComboBox.removeAllItems();
		ArrayList<Template> templateList = TemplateManager.getExportTemplateList(true);

		for (Template template : templateList) {
			templateComboBox.addItem(template);
		}

		// Restores the earlier selection by a case-insensitive name match, so a previously
		// selected "Payroll" matches a reloaded "payroll". With no match, the first item, which
		// was auto-selected when it was added, stays selected.
		if (currentSelectedDefinitionName != null) {
			for (int i = 0; i < templateComboBox.getItemCount(); i++) {
				if (templateComboBox.getItemAt(i).toString().equalsIgnoreCase(currentSelectedDefinitionName)) {
					templateComboBox.setSelectedIndex(i);
					break;
				}
			}
		}
	}

	private void loadFormTemplateList() {
		formComboBox.removeAllItems();
		try {
			// The TreeSet orders forms by their natural ordering and keeps only one of any forms
			// that compare equal. If getAllData throws, the combo stays empty after the dialog.
			Set<Form> formList = new TreeSet<>(FormDataManager.getInstance().getAllData());
			for (Form form : formList) {
				formComboBox.addItem(form);
			}
		} catch (IOException ioe) {
			Utils.showExceptionDialog(ioe, "Forms");
		}
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		mainScrollPane = new JideScrollPane();
		mainPanel = new JPanel();
		headerPanel = new JPanel();
		exportTypeComboBox = new JComboBox<Entity>();
		templateLabel = new JLabel();
		formLabel = new JLabel();
		templateComboBox = new JComboBox<Template>();
		formComboBox = new JComboBox<Form>();
		entityLabel = new JLabel();
		tabbedPane = new JideTabbedPane();
		exportPanel = new ExportPanel(this);
		settingsPanel = new ExportSettingsPanel();
		buttonPanel = new JPanel();
		newButton = new JButton();
		deleteButton = new JButton();
		saveButton = new JButton();
		renameButton = new JButton();
		helpButton = new JButton();
		cancelButton = new JButton();
		progressBar = new JProgressBar();

		setBackground(new Color(255, 255, 255));
		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("File Export");
		// The preferred size of 1260 by 750 is what pack() at the end of this method sizes the
		// frame to.
		setPreferredSize(new Dimension(1260, 750));

		mainPanel.setBackground(new Color(255, 255, 255));

		headerPanel.setBackground(new Color(255, 255, 255));

		// The model is installed before the listener is attached, so the model's automatic
		// selection of its first entity does not run the export-type handler during construction.
		exportTypeComboBox.setModel(getExportTypeComboBoxModel());
		exportTypeComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				exportTypeComboBoxItemStateChanged(evt);
			}
		});

		templateLabel.setText("Template:");

		formLabel.setText("Form :");

		templateComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				templateComboBoxItemStateChanged(evt);
			}
		});

		formComboBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				formComboBoxItemStateChanged(evt);
			}
		});

		entityLabel.setText("Export Type:");

		GroupLayout headerPanelLayout = new GroupLayout(headerPanel);
		headerPanel.setLayout(headerPanelLayout);
		headerPanelLayout.setHorizontalGroup(headerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(headerPanelLayout.createSequentialGroup().addContainerGap().addComponent(templateLabel)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(templateComboBox, GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18).addComponent(entityLabel)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(exportTypeComboBox, GroupLayout.PREFERRED_SIZE, 175, GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18).addComponent(formLabel)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(formComboBox, GroupLayout.PREFERRED_SIZE, 209, GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));
		headerPanelLayout
				.setVerticalGroup(headerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
						headerPanelLayout.createSequentialGroup().addContainerGap()
								.addGroup(headerPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
										.addComponent(templateLabel)
										.addComponent(templateComboBox, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(entityLabel).addComponent(exportTypeComboBox,
												GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(formLabel)
										.addComponent(formComboBox, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
								.addContainerGap(12, Short.MAX_VALUE)));

		// Gives every header label and combo one common height so the row lines up.
		headerPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] { entityLabel, exportTypeComboBox,
				formComboBox, formLabel, templateComboBox, templateLabel });

		tabbedPane.addTab("Export", exportPanel);

		tabbedPane.addTab("Settings", settingsPanel);

		buttonPanel.setBackground(Color.WHITE);

		newButton.setText("New");
		newButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				newButtonActionPerformed(evt);
			}
		});

		deleteButton.setText("Delete");
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				deleteButtonActionPerformed(evt);
			}
		});

		saveButton.setText("Save");
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				saveButtonActionPerformed(evt);
			}
		});

		renameButton.setText("Rename");
		renameButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				renameButtonActionPerformed(evt);
			}
		});

		helpButton.setText("Help");
		helpButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				helpButtonActionPerformed(evt);
			}
		});

		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		GroupLayout buttonPanelLayout = new GroupLayout(buttonPanel);
		buttonPanel.setLayout(buttonPanelLayout);
		// The help and New buttons have a fixed preferred width of 90 and Save has 82. The leading
		// gap stretches, which pushes the whole button row to the right edge.
		buttonPanelLayout.setHorizontalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(buttonPanelLayout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addComponent(helpButton, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(newButton, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(deleteButton)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(renameButton)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(cancelButton)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(saveButton, GroupLayout.PREFERRED_SIZE, 82, GroupLayout.PREFERRED_SIZE)
						.addContainerGap()));

		// Widens Cancel, Delete, New, Rename and Save to the widest of them. Help is left out and
		// keeps its own width.
		buttonPanelLayout.linkSize(SwingConstants.HORIZONTAL,
				new Component[] { cancelButton, deleteButton, newButton, renameButton, saveButton });

		buttonPanelLayout.setVerticalGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(buttonPanelLayout.createSequentialGroup().addContainerGap()
						.addGroup(buttonPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(saveButton).addComponent(cancelButton).addComponent(deleteButton)
								.addComponent(newButton).addComponent(renameButton).addComponent(helpButton))
						.addContainerGap()));

		// Gives all six buttons, Help included, the same height.
		buttonPanelLayout.linkSize(SwingConstants.VERTICAL, new Component[] { cancelButton, deleteButton, helpButton,
				newButton, renameButton, saveButton });

		// The bar is indeterminate and hidden until a loading task is run through runLoadingTask.
		progressBar.setIndeterminate(true);
		progressBar.setStringPainted(true);
		progressBar.setVisible(false);

		GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
		mainPanel.setLayout(mainPanelLayout);
		// The header fills the width with a 14 pixel right gap. Below the tabs, the 303 pixel
		// progress bar sits left and the button panel is pushed right by a stretching gap.
		mainPanelLayout.setHorizontalGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(mainPanelLayout.createSequentialGroup().addContainerGap().addGroup(mainPanelLayout
						.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(mainPanelLayout.createSequentialGroup()
								.addComponent(headerPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
										Short.MAX_VALUE)
								.addGap(14, 14, 14))
						.addGroup(mainPanelLayout.createSequentialGroup()
								.addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
												Short.MAX_VALUE)
										.addGroup(mainPanelLayout.createSequentialGroup()
												.addComponent(progressBar, GroupLayout.PREFERRED_SIZE, 303,
														GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
														GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												.addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
								.addContainerGap()))));
		// Only the tabbed pane grows vertically, from a preferred 499 pixels. The header and the
		// bottom row of buttons and progress bar keep their preferred heights.
		mainPanelLayout
				.setVerticalGroup(
						mainPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(mainPanelLayout
								.createSequentialGroup().addContainerGap()
								.addComponent(headerPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(tabbedPane, GroupLayout.PREFERRED_SIZE, 499, Short.MAX_VALUE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(mainPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER)
										.addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(progressBar, GroupLayout.PREFERRED_SIZE, 25,
												GroupLayout.PREFERRED_SIZE))
								.addGap(14, 14, 14)));

		mainScrollPane.setViewportView(mainPanel);

		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
						.addComponent(mainScrollPane, GroupLayout.DEFAULT_SIZE, 1158, Short.MAX_VALUE)
						.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(layout.createSequentialGroup().addContainerGap()
						.addComponent(mainScrollPane, GroupLayout.DEFAULT_SIZE, 628, Short.MAX_VALUE).addContainerGap()));

		// Sizes the frame from the layouts above, which is why the preferred size set earlier
		// takes effect.
		pack();
	}

	/**
	 * Builds the export type choices, sorted by display name.
	 * 
	 * @return DefaultComboBoxModel
	 */
	private DefaultComboBoxModel<Entity> getExportTypeComboBoxModel() {
		// Ten entities are offered. Sorting them by display name makes the combo follow the labels
		// the user reads rather than the enum declaration order.
		DefaultComboBoxModel<Entity> comboBoxModel = new DefaultComboBoxModel<Entity>();
		Entity[] entities = { Entity.ASSET, Entity.ASSET_ASSIGNMENT, Entity.ASSET_USAGE, Entity.DEVICE, Entity.EMPLOYEE,
				Entity.FORMS, Entity.LOCATION, Entity.MULTIPLE, Entity.TASK, Entity.TIME_RECORDS };
		Arrays.sort(entities, new Comparator<Entity>() {
			@Override
			public int compare(Entity e1, Entity e2) {
				return e1.getDisplayName().compareTo(e2.getDisplayName());
			}
		});
		for (Entity entity : entities) {
			comboBoxModel.addElement(entity);
		}
		return comboBoxModel;
	}

	/**
	 * Copies the header selections and the three panels' current state into the given template; a
	 * null template is ignored. The form id is kept only for Forms exports and is cleared
	 * otherwise, so switching a template away from Forms drops its old form link.
	 */
	public void fillTemplate(Template template) {
		if (template != null) {
			// Export Entity
			template.setEntity((Entity) exportTypeComboBox.getSelectedItem());

			// Set Form ID only when it is Forms export
			if (template.getEntity() == Entity.FORMS) {
				// Form Definition ID
				Form selectedForm = (Form) formComboBox.getSelectedItem();
				if (selectedForm != null) {
					String formId = selectedForm.getId();
					template.setFormId(formId);
				} else {
					template.setFormId(null);
				}
			} else {
				template.setFormId(null);
			}

			template.setExportTemplate(exportPanel.getExportTemplate());
			template.setExportSettings(settingsPanel.getExportSettings());
			template.setTemplateFields(fieldsPanel.getTemplateFields());
		}
	}

	private void newButtonActionPerformed(ActionEvent evt) {
		// A null result means the dialog was cancelled. Blank or all-space names are rejected
		// along with it, and nothing changes.
		String name = JOptionPane.showInputDialog(this, "Enter a name for the Template");
		if (name != null && !name.trim().isEmpty()) {
			Template template = new Template();
			// The random UUID identifies the template independently of its name, which the user
			// can later change with Rename.
			template.setId(UUID.randomUUID().toString());
			template.setDefinitionName(name);
			template.setDefinitionType(1);

			// Panels are reset before fillTemplate so the new template captures default values
			// plus only the current export type and form choices.
			exportPanel.restoreDefaultValues();
			settingsPanel.restoreDefaultValues();
			fieldsPanel.restoreDefaultValues();
			fillTemplate(template);
			// Adding to a non-empty combo does not select the item, so setSelectedItem is needed.
			// It fires the template handler, which loads a clone of the new template into the
			// panels. The template is not persisted until Save.
			templateComboBox.addItem(template);
			templateComboBox.setSelectedItem(template);

			settingsPanel.refreshUiFor((Entity) exportTypeComboBox.getSelectedItem());
		}
	}

	private void saveButtonActionPerformed(ActionEvent evt) {
		if (templateComboBox.getSelectedIndex() >= 0) {
			// Takes the combo's own object, not a clone, so the list entry itself carries the
			// saved state. The selection handlers only ever work on clones.
			template = (Template) templateComboBox.getSelectedItem();
			fillTemplate(template);
			try {
				TemplateManager.saveExportDefinition(template);
				JOptionPane.showMessageDialog(this, "Template '" + template.getDefinitionName() + "' is saved.");
			} catch (IOException e) {
				JOptionPane.showMessageDialog(this, "Cannot save to the file", "Error", JOptionPane.ERROR_MESSAGE);
				e.printStackTrace();
			}
		} else {
			// A selected index of -1 means the combo is empty or nothing is chosen.
			JOptionPane.showMessageDialog(this,
					"The template has not been given any name. Press New to give a name.");
		}
	}

	private void cancelButtonActionPerformed(ActionEvent evt) {
		dispose();
	}

	private void deleteButtonActionPerformed(ActionEvent evt) {

		if (templateComboBox.getItemCount() > 0) {
			int selectedIndex = templateComboBox.getSelectedIndex();
			if (selectedIndex >= 0) {
				// A clone is enough here because only its name is shown and it is passed to the
				// manager for deletion.
				Template template = Utils.deepClone((Template) templateComboBox.getSelectedItem());
				String confirmationText = JOptionPane.showInputDialog(this,
						"<html>Are you sure you want to delete this Export Template <b>" + template.getDefinitionName()
								+ "</b>?<br>Please type <b>ExampleSuite</b> to confirm.</html>");
				// A null reply means the dialog was cancelled, and the method then returns
				// silently without an error.
				if (confirmationText != null) {
					// The typed text must match the word shown in the prompt exactly, including
					// case, so "examplesuite" is rejected.
					if (confirmationText.equals("ExampleSuite")) {
						try {
							TemplateManager.deleteTemplate(template);
							// The entry is removed only after the manager's delete returns without
							// an exception. Removing the selected entry moves the selection, which
							// fires the template handler for the next template.
							templateComboBox.removeItemAt(selectedIndex);
						} catch (IOException e) {
							showError("Cannot delete the template '" + template.getDefinitionName() + "' now.");
							e.printStackTrace();
						}
					} else {
						showError("The confirmation text did not match with 'ExampleSuite'.");
					}
				}
			} else {
				showError("Please select a template first.");
			}
		} else {
			showError("There is no saved template to delete.");
		}

	}

	private void templateComboBoxItemStateChanged(ItemEvent evt) {
		// DESELECTED events are ignored, so each selection change loads the panels only once.
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			// Cloning keeps edits made in the panels away from the combo's entry until Save copies
			// them back.
			template = Utils.deepClone((Template) templateComboBox.getSelectedItem());
			if (template != null) {
				setTemplate(template);
			}
		}
	}

	/**
	 * Pushes a template into the three panels and then selects its form and export type. Those
	 * selections fire their own handlers, which finish reconfiguring the panels.
	 */
	public void setTemplate(Template template) {
		if (template != null) {
			exportPanel.setTemplate(template);
			settingsPanel.setExportSettings(template.getExportSettings());
			fieldsPanel.setTemplate(template);
			// Select form
			formComboBox.setSelectedIndex(-1);
			String formId = template.getFormId();
			if (formId != null) {
				for (int i = 0; i < formComboBox.getItemCount(); i++) {
					if (formComboBox.getItemAt(i).getId().equalsIgnoreCase(formId)) {
						formComboBox.setSelectedIndex(i);
						break;
					}
				}
			}
			// Resetting to -1 forces a fresh SELECTED event even when the entity equals the
			// previous one, so the export-type handler always reconfigures the panels. An entity
			// that is not among the ten choices leaves the combo at -1, and no handler runs.
			exportTypeComboBox.setSelectedIndex(-1);
			for (int i = 0; i < exportTypeComboBox.getItemCount(); i++) {
				if (exportTypeComboBox.getItemAt(i) == template.getEntity()) {
					exportTypeComboBox.setSelectedIndex(i);
					break;
				}
			}
		}
	}

	/**
	 * Reconfigures the panels for the chosen entity. It starts from a single-sheet baseline, then
	 * applies the branch for that entity, and finally shows the template's saved settings.
	 */
	private void exportTypeComboBoxItemStateChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			Entity selectedEntity = (Entity) exportTypeComboBox.getSelectedItem();
			// Re-clones the selected template, so this handler always starts from the stored entry
			// rather than from edits made since it was selected.
			template = Utils.deepClone((Template) templateComboBox.getSelectedItem());
			if (selectedEntity != null && template != null) {
				// These baseline calls undo what a Forms or Multiple selection may have changed,
				// before the per-entity branch below runs.
				exportPanel.showSingleSheetOptions();
				settingsPanel.setFormOptions(false, template.getExportSettings().getFileType());
				tabbedPane.setEnabledAt(0, true);
				tabbedPane.setEnabledAt(2, true);
				settingsPanel.setMultipleSheetsOptionsVisible(false, template.getExportSettings().getFileType());
				// Loads the entity's fields first. The Forms branch then replaces them with the
				// selected form's fields, or clears them when no form is selected.
				fieldsPanel.updateFields(template, selectedEntity);
				if (selectedEntity == Entity.FORMS) {

					exportPanel.setFilterComponentsVisible(false, true, false, false);
					exportPanel.setOpenClosedCheckBoxesVisible(false);
					exportPanel.showFormSubmissionOptions();
					settingsPanel.setFormOptions(true, template.getExportSettings().getFileType());

					formComboBox.setVisible(true);
					formLabel.setVisible(true);
					Form selectedForm = (Form) formComboBox.getSelectedItem();
					if (selectedForm != null) {
						fieldsPanel.updateFields(template, selectedForm);
					} else {
						fieldsPanel.clearAvailableFields();
						fieldsPanel.clearSelectedFields();
						exportPanel.clearAndSetFormSubmissionModel();
					}
				} else if (selectedEntity == Entity.TIME_RECORDS) {
					exportPanel.setFilterComponentsVisible(false, true, true, true);
					exportPanel.setOpenClosedCheckBoxesVisible(true);
					settingsPanel.setSingleSheetFileTypesOptions(template.getExportSettings().getFileType());
					formComboBox.setVisible(false);
					formLabel.setVisible(false);
				} else if (selectedEntity == Entity.EMPLOYEE) {
					exportPanel.setFilterComponentsVisible(false, false, false, false);
					exportPanel.setOpenClosedCheckBoxesVisible(false);
					formComboBox.setVisible(false);
					formLabel.setVisible(false);
				} else if (selectedEntity == Entity.LOCATION) {
					exportPanel.setFilterComponentsVisible(false, false, false, false);
					exportPanel.setOpenClosedCheckBoxesVisible(false);
					formComboBox.setVisible(false);
					formLabel.setVisible(false);
				} else if (selectedEntity == Entity.DEVICE) {
					exportPanel.setFilterComponentsVisible(false, false, false, false);
					exportPanel.setOpenClosedCheckBoxesVisible(false);
					formComboBox.setVisible(false);
					formLabel.setVisible(false);
				} else if (selectedEntity == Entity.TASK) {
					exportPanel.setFilterComponentsVisible(false, false, false, false);
					exportPanel.setOpenClosedCheckBoxesVisible(false);
					formComboBox.setVisible(false);
					formLabel.setVisible(false);
				} else if (selectedEntity == Entity.ASSET) {
					exportPanel.setFilterComponentsVisible(false, false, false, true);
					exportPanel.setOpenClosedCheckBoxesVisible(false);
					formComboBox.setVisible(false);
					formLabel.setVisible(false);
				} else if (selectedEntity == Entity.ASSET_USAGE) {
					exportPanel.setFilterComponentsVisible(false, true, false, true);
					exportPanel.setOpenClosedCheckBoxesVisible(false);
					formComboBox.setVisible(false);
					formLabel.setVisible(false);
				} else if (selectedEntity == Entity.ASSET_ASSIGNMENT) {
					exportPanel.setFilterComponentsVisible(true, true, false, true);
					exportPanel.setOpenClosedCheckBoxesVisible(false);
					formComboBox.setVisible(false);
					formLabel.setVisible(false);
				} else if (selectedEntity == Entity.MULTIPLE) {
					formComboBox.setVisible(false);
					formLabel.setVisible(false);
					exportPanel.setFilterComponentsVisible(false, true, true, false);
					exportPanel.setOpenClosedCheckBoxesVisible(true);

					// Multiple disables the Export Fields tab and moves the view to tab 0 if that
					// tab was showing, so a disabled tab is never left on screen.
					tabbedPane.setEnabledAt(2, false);
					if (tabbedPane.getSelectedIndex() == 2) {
						tabbedPane.setSelectedIndex(0);
					}

					exportPanel.clearExportDataTable();
					fieldsPanel.clearAvailableFields();
					fieldsPanel.clearSelectedFields();

					exportPanel.showMultipleSheetOptions();

					settingsPanel.setMultipleSheetsOptionsVisible(true,
							template.getExportSettings().getFileType());
				}

				// Only Time Records shows the incomplete, in/out new line and lunch options. Every
				// other entity hides all three.
				boolean isTimeRecord = (selectedEntity == Entity.TIME_RECORDS);
				settingsPanel.setIncludeIncompleteOptionVisible(isTimeRecord);
				settingsPanel.setInOutRecordNewLineOptionVisible(isTimeRecord);
				settingsPanel.setIncludeLunchOptionVisible(isTimeRecord);
				settingsPanel.refreshUiFor(selectedEntity);

				exportPanel.refreshUiFor(selectedEntity);
				// Saved settings are applied last, after the visibility and file-type changes, so
				// the values shown come from the template and not from the resets above.
				settingsPanel.setExportSettings(template.getExportSettings());

			}
		}
	}

	private void formComboBoxItemStateChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			// An index of -1, as set by setTemplate's reset, fails the guard, so clearing the form
			// never reloads fields.
			if (formComboBox.getSelectedIndex() >= 0) {
				Form selectedForm = (Form) formComboBox.getSelectedItem();
				if (selectedForm != null) {
					if (templateComboBox.getSelectedItem() != null) {
						// A clone of the selected template is passed so updating fields for the
						// form leaves the combo's entry untouched.
						Template template = Utils
								.deepClone((Template) templateComboBox.getSelectedItem());
						if (template != null) {
							fieldsPanel.updateFields(template, selectedForm);
						}
					}
				}
			}
		}
	}

	private void renameButtonActionPerformed(ActionEvent evt) {
		if (templateComboBox.getItemCount() > 0) {
			int selectedIndex = templateComboBox.getSelectedIndex();
			if (selectedIndex >= 0) {
				// The clone taken before the dialog supplies the current name as the default text
				// of the prompt.
				Template template = Utils.deepClone((Template) templateComboBox.getSelectedItem());
				String newName = JOptionPane.showInputDialog(this, "Enter the new name:",
						template.getDefinitionName());
				if (newName != null && !newName.trim().isEmpty()) {
					try {
						// The entry is removed and the template renamed through the manager, then
						// re-added and selected. The full reload afterwards replaces the list with
						// the manager's entries and reselects by name.
						templateComboBox.removeItemAt(selectedIndex);
						TemplateManager.renameTemplate(template, newName);
						templateComboBox.addItem(template);
						templateComboBox.setSelectedItem(template);
						loadDefinitionTemplateList();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public ExportPanel getExportPanel() {
		return exportPanel;
	}

	private void helpButtonActionPerformed(ActionEvent evt) {
		try {
			// Uses the Windows rundll32 URL handler to open the help page in the default
			// application. Any failure, such as the command being absent, is only printed.
			Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + " " + HELP_FORMS_URL);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hands the task to LoadingTaskManager together with this frame's progress bar, which is
	 * otherwise hidden.
	 */
	public void runLoadingTask(LoadingTask loadingTask) {
		LoadingTaskManager.runLoadingTask(loadingTask, progressBar);
	}

	/**
	 * Shows an error message with the given message
	 * 
	 * @param message the message
	 */
	private void showError(String message) {
		JOptionPane.showMessageDialog(this, message, "Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Sets whether the template and choice components are enabled
	 * 
	 * @param enable Whether the components are enabled
	 */
	private void setTemplateComponentsEnabled(boolean enable) {
		templateComboBox.setEnabled(enable);
		exportTypeComboBox.setEnabled(enable);
		formComboBox.setEnabled(enable);
	}

	/**
	 * Enables the template and choice components
	 */
	public void enableTemplateComponents() {
		setTemplateComponentsEnabled(true);
	}

	/**
	 * Disables the template and choice components
	 */
	public void disableTemplateComponents() {
		setTemplateComponentsEnabled(false);
	}

}
