// Stand-in for JIDE's commercial com.jidesoft.grid.HierarchicalTableComponentFactory: makes (and disposes of)
// the component a HierarchicalTable shows under an expanded row. Rows are view rows.
package com.jidesoft.grid;

import java.awt.Component;

public interface HierarchicalTableComponentFactory {
    Component createChildComponent(HierarchicalTable table, Object value, int row);

    void destroyChildComponent(HierarchicalTable table, Component component, int row);
}
