/*
 * A Swing panel for choosing and ordering a template's fields. It loads the fields available for
 * an entity through a throwaway Template, or for a form through FormSubmissionParser. The left
 * list shows the fields not yet chosen and the right list shows the chosen ones in order. The
 * template's saved selection is shown only when the template is of the entity or form being
 * displayed. Adding a field copies it and asks FieldPropertiesDialog for its properties, and
 * getTemplateFields returns the right list as the result. After every change to the selection, the
 * left list is rebuilt from availableFieldList.
 */
package com.galleto.interfaces.file.gui;

import com.galleto.enums.Entity;
import com.galleto.enums.FieldType;
import com.galleto.interfaces.Utils;
import com.galleto.interfaces.file.dto.Field;
import com.galleto.interfaces.file.dto.FieldProperties;
import com.galleto.interfaces.file.dto.Form;
import com.galleto.interfaces.file.dto.Template;
import com.galleto.interfaces.file.dto.TemplateFields;
import com.galleto.interfaces.file.parse.FormSubmissionParser;
import com.galleto.timesuite.icons.IconResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The fields tab of a file template (type 1 = export, 2 = import): the fields available for the
 * template's entity (or form) and the fields selected, in order, with their properties.
 * Add and Edit open the FieldPropertiesDialog; selected fields can be removed and moved up or down.
 */
public class FieldsPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JInternalFrame parent;
	/**
	 * Passed to every FieldPropertiesDialog and used as the throwaway template's definition type;
	 * the value 2 also switches the list titles.
	 */
	private final int type;

	/**
	 * The entity and form currently shown; restoreDefaultValues reloads the lists from them.
	 */
	private Entity entity;
	private Form form;
	/**
	 * The full field list for the current entity or form; the available list model is a filtered
	 * view of it, rebuilt by refreshAvailableFields.
	 */
	private ArrayList<Field> availableFieldList = new ArrayList<Field>();

	private DefaultListModel<Field> availableListModel;
	private DefaultListModel<Field> selectedListModel;
	private JList<Field> availableList;
	private JList<Field> selectedList;
	private JButton addButton;
	private JButton removeButton;
	private JButton editButton;
	private JButton upButton;
	private JButton downButton;

	public FieldsPanel(JInternalFrame parent, int type) {
		this.parent = parent;
		this.type = type;
		initComponents();
	}

	private void initComponents() {
		setBackground(Color.WHITE);
		setLayout(new GridBagLayout());

		availableListModel = new DefaultListModel<Field>();
		availableList = new JList<Field>(availableListModel);
		// Multiple selection lets several fields be added in one action, each with its own
		// properties dialog.
		availableList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		availableList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				// A double click adds the chosen fields, the same as the Add button.
				if (evt.getClickCount() == 2) {
					addSelectedFields();
				}
			}
		});

		selectedListModel = new DefaultListModel<Field>();
		selectedList = new JList<Field>(selectedListModel);
		// Single selection, because edit, remove and both moves each act on one index.
		selectedList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		selectedList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				if (evt.getClickCount() == 2) {
					editSelectedField();
				}
			}
		});

		addButton = new JButton("Add", IconResources.ARROW_RIGHT_16);
		addButton.addActionListener(evt -> addSelectedFields());
		removeButton = new JButton("Remove", IconResources.ARROW_LEFT_16);
		removeButton.addActionListener(evt -> removeSelectedField());
		editButton = new JButton("Edit", IconResources.EDIT2_16);
		editButton.addActionListener(evt -> editSelectedField());
		upButton = new JButton("Up", IconResources.ARROW_UP_16);
		upButton.addActionListener(evt -> moveSelectedField(-1));
		downButton = new JButton("Down", IconResources.ARROW_DOWN_16);
		downButton.addActionListener(evt -> moveSelectedField(1));

		JPanel middleButtonPanel = new JPanel(new GridLayout(0, 1, 0, 6));
		middleButtonPanel.setOpaque(false);
		middleButtonPanel.add(addButton);
		middleButtonPanel.add(removeButton);

		JPanel rightButtonPanel = new JPanel(new GridLayout(0, 1, 0, 6));
		rightButtonPanel.setOpaque(false);
		rightButtonPanel.add(editButton);
		rightButtonPanel.add(upButton);
		rightButtonPanel.add(downButton);

		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(8, 8, 8, 8);
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1;
		c.weighty = 1;
		// GridBag cells fill from left to right: the lists stretch with weightx 1, while the
		// button columns keep their size with weightx 0 and no fill.
		add(titled(availableList, type == 2 ? "Available Import Items" : "Available Fields"), c);
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		add(middleButtonPanel, c);
		c.weightx = 1;
		c.fill = GridBagConstraints.BOTH;
		add(titled(selectedList, type == 2 ? "Selected Import Items (in CSV column order)" : "Selected Fields"), c);
		c.weightx = 0;
		c.fill = GridBagConstraints.NONE;
		add(rightButtonPanel, c);
	}

	private JPanel titled(JList<Field> list, String title) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);
		panel.setBorder(BorderFactory.createTitledBorder(title));
		JScrollPane scrollPane = new JScrollPane(list);
		scrollPane.setPreferredSize(new Dimension(250, 300));
		panel.add(scrollPane, BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Shows the available and selected fields of the template, for the template's own entity (or form).
	 */
	public void setTemplate(Template template) {
		// A template without an entity clears both lists and forgets the entity and form, so
		// restoreDefaultValues then shows nothing.
		if (template == null || template.getEntity() == null) {
			entity = null;
			form = null;
			clearAvailableFields();
			clearSelectedFields();
			return;
		}
		if (template.getEntity() == Entity.FORMS) {
			try {
				// If getForm throws, the error is shown in a dialog and the panel keeps its
				// previous entity, form and lists.
				updateFields(template, template.getForm());
			} catch (IOException e) {
				Utils.showExceptionDialog("Could not load the form of the template!", e);
			}
		} else {
			updateFields(template, template.getEntity());
		}
	}

	/**
	 * Shows the fields available for the entity; the template's selected fields are kept when the template is of that entity.
	 */
	public void updateFields(Template template, Entity entity) {
		this.entity = entity;
		this.form = null;
		ArrayList<Field> fields = new ArrayList<Field>();
		if (entity != null && entity != Entity.FORMS) {
			// the form fields come with updateFields(Template, Form)
			Template entityTemplate = new Template();
			// A new Template that carries only the definition type and the entity is used just to
			// ask for that entity's available fields.
			entityTemplate.setDefinitionType(type);
			entityTemplate.setEntity(entity);
			try {
				fields = entityTemplate.getAvailableFields();
			} catch (IOException e) {
				// On failure the lists are still refreshed, but with no available fields.
				Utils.showExceptionDialog("Could not load the available fields!", e);
			}
		}
		// The saved selection is kept only when the template is of this same entity; for any other
		// entity the selected list starts empty.
		boolean sameEntity = template != null && template.getEntity() == entity && entity != Entity.FORMS;
		showFields(fields, sameEntity ? getTemplateSelectedFields(template) : null);
	}

	/**
	 * Shows the fields of the form; the template's selected fields are kept when the template is of that form.
	 */
	public void updateFields(Template template, Form form) {
		this.entity = Entity.FORMS;
		this.form = form;
		ArrayList<Field> fields = new ArrayList<Field>();
		if (form != null) {
			try {
				fields = FormSubmissionParser.getExportFieldList(form);
			} catch (IOException e) {
				Utils.showExceptionDialog("Could not load the form fields!", e);
			}
		}
		// Forms match by id: the form and its id must both be non-null and equal to the template's
		// form id.
		boolean sameForm = template != null && template.getEntity() == Entity.FORMS && form != null && form.getId() != null
				&& form.getId().equals(template.getFormId());
		showFields(fields, sameForm ? getTemplateSelectedFields(template) : null);
	}

	private ArrayList<Field> getTemplateSelectedFields(Template template) {
		ArrayList<Field> selectedFields = null;
		// Returns null when the template has no selection, and showFields treats null as an empty
		// selection.
		if (template.getTemplateFields() != null && template.getTemplateFields().getSelectedFieldList() != null) {
			try {
				// fields read from a template file only carry id, type and properties
				template.updateSelectedFieldsWithAvailableFields();
			} catch (IOException e) {
				// The error is only printed; the selection is still returned as it was read.
				e.printStackTrace();
			}
			selectedFields = template.getTemplateFields().getSelectedFieldList();
		}
		return selectedFields;
	}

	private void showFields(ArrayList<Field> fields, List<Field> selectedFields) {
		// Copied, so later changes to the caller's list do not alter what the panel offers.
		availableFieldList = fields != null ? new ArrayList<Field>(fields) : new ArrayList<Field>();
		selectedListModel.clear();
		if (selectedFields != null) {
			for (Field field : selectedFields) {
				// The template's own Field objects go into the list, so edits made later change
				// them in place.
				field.setSelected(true);
				selectedListModel.addElement(field);
			}
		}
		refreshAvailableFields();
	}

	/**
	 * A field may be selected more than once when it is a custom value or the ignored column of an import.
	 */
	private boolean isRepeatable(Field field) {
		// Example: a CUSTOM field, or a field with id "-1", stays in the available list after it
		// is added; any other field leaves the list until it is removed again.
		return "-1".equals(field.getId()) || field.getFieldType() == FieldType.CUSTOM;
	}

	private void refreshAvailableFields() {
		Set<String> selectedIds = new HashSet<String>();
		for (int i = 0; i < selectedListModel.size(); i++) {
			// Fields are matched by id, so a copy in the selected list hides the original in the
			// available list.
			selectedIds.add(selectedListModel.get(i).getId());
		}
		availableListModel.clear();
		for (Field field : availableFieldList) {
			if (isRepeatable(field) || !selectedIds.contains(field.getId())) {
				availableListModel.addElement(field);
			}
		}
	}

	private Field copyField(Field field) {
		// A fresh Field with the entity, id, name, type and two flags, but without properties,
		// which the dialog supplies; repeatable fields can then be added many times without
		// sharing one object.
		Field copy = new Field(field.getEntity(), field.getId(), field.getName(), field.getFieldType());
		copy.setPrintStateEnabled(field.isPrintStateEnabled());
		copy.setIgnoreFormatEnabled(field.isIgnoreFormatEnabled());
		return copy;
	}

	private void addSelectedFields() {
		List<Field> fields = availableList.getSelectedValuesList();
		// New fields go right after the selected row, or at the end when no row is selected;
		// example: with rows 0 to 3 and row 1 selected, two added fields land at 2 and 3.
		int insertIndex = selectedList.getSelectedIndex() >= 0 ? selectedList.getSelectedIndex() + 1 : selectedListModel.size();
		for (Field field : fields) {
			Field newField = copyField(field);
			FieldPropertiesDialog dialog = new FieldPropertiesDialog(parent, true, newField, type);
			// A null result means the dialog was cancelled, so that field is skipped and the
			// insert index stays where it is.
			FieldProperties fieldProperties = dialog.showAddFieldPropertiesDialog();
			if (fieldProperties != null) {
				newField.setProperties(fieldProperties);
				newField.setSelected(true);
				selectedListModel.add(insertIndex, newField);
				selectedList.setSelectedIndex(insertIndex);
				// Advanced so that several fields added together keep the order they had in the
				// available list.
				insertIndex++;
			}
		}
		// Rebuilt so that newly added non-repeatable fields leave the available list.
		refreshAvailableFields();
	}

	private void editSelectedField() {
		Field field = selectedList.getSelectedValue();
		if (field != null) {
			FieldPropertiesDialog dialog = new FieldPropertiesDialog(parent, true, field, type);
			FieldProperties fieldProperties = dialog.showEditFieldPropertiesDialog();
			if (fieldProperties != null) {
				// Cancelling leaves the properties unchanged; the list is repainted in either
				// case.
				field.setProperties(fieldProperties);
			}
			selectedList.repaint();
		}
	}

	private void removeSelectedField() {
		int index = selectedList.getSelectedIndex();
		if (index >= 0) {
			Field field = selectedListModel.remove(index);
			field.setSelected(false);
			if (selectedListModel.size() > 0) {
				// Selection moves to the row that took the removed row's place, or to the new last
				// row; example: removing index 3 of 4 rows selects index 2.
				selectedList.setSelectedIndex(Math.min(index, selectedListModel.size() - 1));
			}
			refreshAvailableFields();
		}
	}

	private void moveSelectedField(int step) {
		int index = selectedList.getSelectedIndex();
		int newIndex = index + step;
		// Moves past either end are ignored; example: Up on row 0 gives newIndex -1, and nothing
		// moves.
		if (index >= 0 && newIndex >= 0 && newIndex < selectedListModel.size()) {
			Field field = selectedListModel.remove(index);
			selectedListModel.add(newIndex, field);
			selectedList.setSelectedIndex(newIndex);
		}
	}

	/**
	 * @return the selected fields, in their order, for the template to save or the import to parse with
	 */
	public TemplateFields getTemplateFields() {
		// A new list in display order, but the Field objects are shared with the panel.
		ArrayList<Field> selectedFields = new ArrayList<Field>();
		for (int i = 0; i < selectedListModel.size(); i++) {
			selectedFields.add(selectedListModel.get(i));
		}
		TemplateFields templateFields = new TemplateFields();
		templateFields.setSelectedFieldList(selectedFields);
		return templateFields;
	}

	public void clearAvailableFields() {
		availableFieldList = new ArrayList<Field>();
		availableListModel.clear();
	}

	public void clearSelectedFields() {
		selectedListModel.clear();
		// After the refresh every field of the current entity or form is available again.
		refreshAvailableFields();
	}

	/**
	 * A new template starts without selected fields; all fields of the current entity (or form) are available.
	 */
	public void restoreDefaultValues() {
		if (entity == Entity.FORMS) {
			// Passing a null template drops the saved selection, so the selected list starts empty
			// and every field of the current entity or form becomes available.
			updateFields(null, form);
		} else {
			updateFields(null, entity);
		}
	}
}
