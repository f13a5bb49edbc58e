/*
 * Builds a modal preferences dialog around a JIDE property table that holds one "automaticUpdate"
 * property, edited through an Off/On combo box. The constructor registers the combo editor, builds
 * the table, fills it from the XPressPrefs singleton through load() and enables the save buttons
 * only after a table change. Save writes every property back to XPressPrefs and then calls
 * updatePrefs. Because the dialog is modal and made visible at the end of the constructor, the
 * constructor returns only after the dialog is hidden.
 */
package com.galleto.xpressmax.prefs;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.DefaultProperty;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.ListComboBoxCellEditor;
import com.jidesoft.grid.PropertyPane;
import com.jidesoft.grid.PropertyTable;
import com.jidesoft.grid.PropertyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.CellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class XPressPrefsUI extends JDialog{
	private static final long serialVersionUID = 1L;
	
	private PropertyTable prefTable;
	private PropertyTableModel<DefaultProperty> prefTableModel;
	private PropertyPane prefPane;
	
	private JButton saveButton;
	private JButton saveAndCloseButton;
	private JButton cancelButton;
	
	/**
	 * Shared key that ties the String[] editor registered in registerEditors to the property that
	 * asks for it.
	 */
	static private final String EDITOR_CONTEXT_STRING_ARRAY = "StringArrayEditorContext";
	
	static private final String CATEGORY_UPDATE_PREFS = "UpdatePrefs";
	
	public XPressPrefsUI(JFrame parent) {
		// Passing true makes the dialog modal to its parent frame.
		super(parent, true);
		
		this.setTitle("Preferences");
		this.getContentPane().setBackground(Color.WHITE);
		
		registerEditors();
		
		ArrayList<DefaultProperty> properties = new ArrayList<DefaultProperty>();
		properties.add(createAutomaticUpdateProperty());
		
		prefTableModel = new PropertyTableModel<DefaultProperty>(properties);
		prefTable = new PropertyTable(prefTableModel);
		prefTable.setBackground(Color.WHITE);
		prefTable.setRowSelectionAllowed(false);
		// Rows 35 pixels high leave room for the two-line HTML display name.
		prefTable.setRowHeight(35);
		// Opens the category rows so the property is visible without expanding anything.
		prefTable.expandAll();
		
		prefPane = new PropertyPane(prefTable);
		prefPane.setShowDescription(false);
		prefPane.setShowToolBar(false);
		prefPane.setBackground(Color.WHITE);
		
		
		saveButton = new JButton("Save");
		saveButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				save();
				// Only this button is disabled here; the next table change enables it again.
				saveButton.setEnabled(false);
			}
			
		});
		saveAndCloseButton = new JButton("Save and Close");
		saveAndCloseButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				save();
				XPressPrefsUI.this.setVisible(false);
			}
			
		});
		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				XPressPrefsUI.this.setVisible(false);
			}
			
		});
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.setBackground(Color.WHITE);
		buttonPanel.add(saveButton);
		buttonPanel.add(saveAndCloseButton);
		buttonPanel.add(cancelButton);
		
		this.setLayout(new BorderLayout());
		this.add(prefPane, BorderLayout.CENTER);
		this.add(buttonPanel, BorderLayout.SOUTH);
		
		// Loads stored values before the change listener is attached, so filling in the table does
		// not enable saving.
		load();
		
		prefTableModel.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				saveButton.setEnabled(true);
				saveAndCloseButton.setEnabled(true);
			}
			
		});
		
		// Both save buttons start disabled and turn on at the first table change.
		saveButton.setEnabled(false);
		saveAndCloseButton.setEnabled(false);
		
		this.setSize(400, 150);
		this.setLocationRelativeTo(parent);
		// For a modal dialog this call blocks until the dialog is hidden, so all setup must come
		// before it.
		this.setVisible(true);
	}
	
	private void registerEditors() {
		/* Register the String array editor */
		CellEditorManager.registerEditor(String[].class, new CellEditorFactory() {
			@Override
			public CellEditor create() {
				return new ListComboBoxCellEditor();
			}
		}, new EditorContext(EDITOR_CONTEXT_STRING_ARRAY));
	}
	
	private DefaultProperty createAutomaticUpdateProperty() {
		DefaultProperty property = new DefaultProperty();
		property.setName("automaticUpdate");
		property.setDisplayName("<html>Automatic Update<br><sub>(Not applicable for CM Service)</sub></html>");
		property.setType(String[].class);
		property.setCategory(CATEGORY_UPDATE_PREFS);
		
		String[] possibleValues = { "Off", "On" };
		// Supplies the two values the combo box offers. The stored preference will be one of these
		// strings.
		property.setConverterContext(new ConverterContext("automaticUpdate", possibleValues));
		property.setEditorContext(new EditorContext(EDITOR_CONTEXT_STRING_ARRAY));
		
		// Default used when load() finds no stored value.
		property.setValue("Off");
		
		return property;
	}
	
	private void save() {
		List<DefaultProperty> properties = prefTableModel.getOriginalProperties();
		
		for(DefaultProperty property : properties) {
			// A null property value is saved as an empty string, and load() then ignores that
			// string, so the default applies.
			String value = "";
			if(property.getValue() != null) {
				value = property.getValue().toString();
			}
			
			XPressPrefs.getInstance().setPref(property.getName(), value);
		}
		
		// Called once after all values are set, not after each property.
		XPressPrefs.getInstance().updatePrefs();
	}
	
	private void load() {
		List<DefaultProperty> properties = prefTableModel.getOriginalProperties();
		
		for(DefaultProperty property : properties) {
			String value = XPressPrefs.getInstance().getPref(property.getName());
			
			// Null, empty or whitespace-only stored values keep the property's default.
			if(value != null && !value.trim().isEmpty()) {
				property.setValue(value);
			}
		}
	}
}
