// Stand-in for JIDE's commercial com.jidesoft.grid.DefaultProperty: a Property that keeps its value itself.
package com.jidesoft.grid;

public class DefaultProperty extends Property {
    private Object value;

    @Override
    public void setValue(Object value) {
        Object old = this.value;
        this.value = value;
        firePropertyChange("value", old, value);
    }

    @Override
    public Object getValue() {
        return value;
    }
}
