// Stand-in for JIDE's commercial com.jidesoft.grid.HierarchicalTableModel: a table model whose rows can open a
// child component in a HierarchicalTable; getChildValueAt gives the value handed to the component factory.
package com.jidesoft.grid;

public interface HierarchicalTableModel {
    boolean hasChild(int row);

    boolean isExpandable(int row);

    Object getChildValueAt(int row);
}
