// Stand-in for JIDE's commercial com.jidesoft.grid.Property: one row of a PropertyTable, with name, display
// name, description, category, value type, converter/editor contexts and flags. Subclasses store the value.
// Changes of value or name update the row in its PropertyTableModel; hiding a property removes its row.
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;
import java.util.Objects;

public abstract class Property extends DefaultExpandableRow {
    private String name;
    private String displayName;
    private String description;
    private String category;
    private Class<?> type;
    private ConverterContext converterContext;
    private EditorContext editorContext;
    private boolean hidden;
    private boolean editable = true;
    private boolean preferred;
    private boolean required;
    private boolean expert;

    protected Property() {
    }

    protected Property(String name) {
        this(name, null);
    }

    protected Property(String name, String description) {
        this(name, description, null);
    }

    protected Property(String name, String description, Class<?> type) {
        this(name, description, type, null);
    }

    protected Property(String name, String description, Class<?> type, String category) {
        this(name, description, type, category, null);
    }

    protected Property(String name, String description, Class<?> type, String category, ConverterContext context) {
        this.name = name;
        this.description = description;
        this.type = type;
        this.category = category;
        this.converterContext = context;
    }

    public abstract void setValue(Object value);

    public abstract Object getValue();

    public boolean hasValue() {
        return getValue() != null;
    }

    /** Column 0 shows the display name, column 1 the value. */
    @Override
    public Object getValueAt(int column) {
        return column == 0 ? getDisplayName() : isCategoryRow() ? null : getValue();
    }

    /** Updates this property's row when a shown attribute really changed. */
    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        if (!Objects.equals(oldValue, newValue)) cellUpdated(-1);
    }

    public String getName() { return name; }

    public void setName(String name) {
        String old = this.name;
        this.name = name;
        firePropertyChange("name", old, name);
    }

    /** The names of the enclosing properties (not categories) and this one, joined by dots. */
    public String getFullName() {
        DefaultExpandableRow parent = getParent();
        return parent instanceof Property && !((Property) parent).isCategoryRow() ? ((Property) parent).getFullName() + "." + name : name;
    }

    public String getDisplayName() { return displayName != null ? displayName : name; }

    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public String getCategory() { return category; }

    /** Categories are read when the PropertyTableModel is built. */
    public void setCategory(String category) { this.category = category; }

    public Class<?> getType() { return type; }

    public void setType(Class<?> type) { this.type = type; }

    public ConverterContext getConverterContext() { return converterContext; }

    public void setConverterContext(ConverterContext converterContext) { this.converterContext = converterContext; }

    public EditorContext getEditorContext() { return editorContext; }

    public void setEditorContext(EditorContext editorContext) { this.editorContext = editorContext; }

    public boolean isHidden() { return hidden; }

    public void setHidden(boolean hidden) {
        if (this.hidden != hidden) {
            this.hidden = hidden;
            structureChanged();
        }
    }

    public boolean isEditable() { return editable; }

    public void setEditable(boolean editable) { this.editable = editable; }

    public boolean isPreferred() { return preferred; }

    public void setPreferred(boolean preferred) { this.preferred = preferred; }

    public boolean isRequired() { return required; }

    public void setRequired(boolean required) { this.required = required; }

    public boolean isExpert() { return expert; }

    public void setExpert(boolean expert) { this.expert = expert; }

    @Override
    boolean isVisibleRow() {
        return !hidden;
    }

    boolean isCategoryRow() {
        return false;
    }

    @Override
    public String toString() {
        return getDisplayName();
    }
}
