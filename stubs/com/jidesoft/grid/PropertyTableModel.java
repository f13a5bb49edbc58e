// Stand-in for JIDE's commercial com.jidesoft.grid.PropertyTableModel: a two-column (name, value) TreeTableModel
// of properties grouped under category rows (Property objects named after the category, in order of first use).
// Cells of column 1 take the property's type, converter context and editor context; editing sets the value.
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyTableModel<T extends Property> extends TreeTableModel<Property> {
    private final List<T> properties;

    public PropertyTableModel(List<T> properties) {
        this.properties = properties;
        Map<String, Property> categories = new HashMap<>();
        for (T property : properties) {
            String category = property.getCategory();
            if (category == null || category.isEmpty()) {
                addRow(property);
            } else {
                Property row = categories.get(category);
                if (row == null) {
                    row = new CategoryProperty(category);
                    categories.put(category, row);
                    addRow(row);
                }
                row.addChild(property);
            }
        }
    }

    public List<T> getOriginalProperties() {
        return properties;
    }

    /** The property (or category row) at a row, or null. */
    public Property getPropertyAt(int row) {
        return getRowAt(row);
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(int column) {
        return column == 0 ? "Name" : "Value";
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        Property p = getPropertyAt(row);
        return column == 1 && p != null && !p.isCategoryRow() && p.isEditable();
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        if (isCellEditable(row, column)) getPropertyAt(row).setValue(value);
    }

    @Override
    public Class<?> getCellClassAt(int row, int column) {
        Property p = getPropertyAt(row);
        return column == 1 && p != null ? p.getType() : String.class;
    }

    @Override
    public ConverterContext getConverterContextAt(int row, int column) {
        Property p = getPropertyAt(row);
        return column == 1 && p != null ? p.getConverterContext() : null;
    }

    @Override
    public EditorContext getEditorContextAt(int row, int column) {
        Property p = getPropertyAt(row);
        return column == 1 && p != null ? p.getEditorContext() : null;
    }

    private static class CategoryProperty extends Property {
        CategoryProperty(String name) {
            super(name);
        }

        @Override
        public void setValue(Object value) {
        }

        @Override
        public Object getValue() {
            return null;
        }

        @Override
        boolean isCategoryRow() {
            return true;
        }

        @Override
        boolean isVisibleRow() {
            for (DefaultExpandableRow child : getChildren()) if (child.isVisibleRow()) return true;
            return false;
        }
    }
}
