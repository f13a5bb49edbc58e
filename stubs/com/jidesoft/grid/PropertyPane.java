// Stand-in for JIDE's commercial com.jidesoft.grid.PropertyPane: a PropertyTable in a scroll pane, with a
// tool bar (expand all / collapse all; subclasses supply the bar through createToolBarComponent) and a
// description area for the selected property.
package com.jidesoft.grid;

import java.awt.BorderLayout;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;

public class PropertyPane extends JPanel {
    private final PropertyTable table;
    private final JComponent toolBar;
    private final JTextArea description = new JTextArea(3, 20);

    public PropertyPane(PropertyTable table) {
        super(new BorderLayout());
        this.table = table;
        toolBar = createToolBarComponent();
        JButton expand = new JButton("+");
        expand.setToolTipText("Expand all");
        expand.addActionListener(e -> table.expandAll());
        JButton collapse = new JButton("\u2212");
        collapse.setToolTipText("Collapse all");
        collapse.addActionListener(e -> table.collapseAll());
        // The bar gets only expand-all and collapse-all buttons in this stub. JIDE's PropertyPane
        // also puts buttons on the bar that switch the properties between categorized and
        // alphabetical order.
        toolBar.add(expand);
        toolBar.add(collapse);
        description.setEditable(false);
        description.setLineWrap(true);
        description.setWrapStyleWord(true);
        description.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        add(toolBar, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(description, BorderLayout.SOUTH);
        table.getSelectionModel().addListSelectionListener(e -> updateDescription());
    }

    protected JComponent createToolBarComponent() {
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        return bar;
    }

    public void setShowToolBar(boolean show) {
        toolBar.setVisible(show);
    }

    public void setShowDescription(boolean show) {
        description.setVisible(show);
    }

    private void updateDescription() {
        DefaultExpandableRow row = table.getRowObject(table.getSelectedRow());
        Property p = row instanceof Property ? (Property) row : null;
        description.setText(p == null ? "" : p.getDisplayName() + (p.getDescription() == null ? "" : "\n" + p.getDescription()));
    }
}
