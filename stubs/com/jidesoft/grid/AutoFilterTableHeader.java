// Stand-in for JIDE's commercial com.jidesoft.grid.AutoFilterTableHeader: a table header that wraps the table's
// model in a FilterableTableModel and filters rows by column values. A click on the arrow at the right of a
// column header opens a check box list of that column's values; only rows with a checked value stay shown.
package com.jidesoft.grid;

import com.jidesoft.swing.CheckBoxList;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * The constructor wraps the table's model in an auto-filter FilterableTableModel unless one is
 * already set, and installs a header renderer that reads that model's column filter on each paint:
 * the filter values are appended to the title or put in the tooltip, and a hollow or filled
 * triangle marks an unfiltered or filtered column. processMouseEvent opens the popup on a press in
 * the arrow strip at a header's right edge and swallows every other left-button event there, so
 * header listeners such as sorting never see them. The popup writes each checked change straight
 * to the model's filter, and "Show all" clears it.
 */
public class AutoFilterTableHeader extends JTableHeader {
    private static final int ARROW_WIDTH = 14;

    private boolean autoFilterEnabled;
    private boolean showFilterName;
    private boolean showFilterIcon;
    private boolean showSortArrow = true;
    private boolean allowMultipleValues;
    private boolean showFilterNameAsToolTip;

    public AutoFilterTableHeader(JTable table) {
        super(table.getColumnModel());
        setTable(table);
        if (getFilterableTableModel() == null) table.setModel(new FilterableTableModel(table.getModel(), true));
        final TableCellRenderer base = getDefaultRenderer();
        final JPanel cell = new JPanel(new BorderLayout());
        final JLabel arrow = new JLabel();
        arrow.setPreferredSize(new Dimension(ARROW_WIDTH, 1));
        cell.setOpaque(false);
        setDefaultRenderer((t, value, selected, focused, row, column) -> {
            Component comp = base.getTableCellRendererComponent(t, value, selected, focused, row, column);
            FilterableTableModel model = getFilterableTableModel();
            Set<String> values = model == null || column < 0 ? null : model.getColumnFilter(getTable().convertColumnIndexToModel(column));
            String names = values == null ? null : String.join(", ", values);
            if (comp instanceof JLabel) {
                JLabel label = (JLabel) comp;
                if (names != null && showFilterName) label.setText(label.getText() + " (" + names + ")");
                if (!showSortArrow) label.setIcon(null);
            }
            cell.removeAll();
            cell.add(comp, BorderLayout.CENTER);
            if (autoFilterEnabled && showFilterIcon) {
                arrow.setText(values == null ? "\u25BD" : "\u25BC");
                cell.add(arrow, BorderLayout.EAST);
            }
            if (comp instanceof JComponent) {
                cell.setBorder(((JComponent) comp).getBorder());
                ((JComponent) comp).setBorder(null);
            }
            cell.setToolTipText(names != null && showFilterNameAsToolTip ? names : null);
            return cell;
        });
    }

    /** The filter wrapper set on the table, or null. */
    public FilterableTableModel getFilterableTableModel() {
        TableModel model = getTable() == null ? null : getTable().getModel();
        return model instanceof FilterableTableModel && ((FilterableTableModel) model).isAutoFilter() ? (FilterableTableModel) model : null;
    }

    public void clearFilters() {
        FilterableTableModel model = getFilterableTableModel();
        if (model != null) model.clearColumnFilters();
        repaint();
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        int column = columnAtPoint(e.getPoint());
        if (autoFilterEnabled && getTable() != null && column >= 0 && SwingUtilities.isLeftMouseButton(e)) {
            Rectangle r = getHeaderRect(column);
            if (e.getX() >= r.x + r.width - ARROW_WIDTH - 2 && e.getX() < r.x + r.width - 3) {
                if (e.getID() == MouseEvent.MOUSE_PRESSED) showFilterPopup(column, r);
                return;
            }
        }
        super.processMouseEvent(e);
    }

    private void showFilterPopup(int viewColumn, Rectangle r) {
        final FilterableTableModel model = getFilterableTableModel();
        if (model == null) return;
        final int column = getTable().convertColumnIndexToModel(viewColumn);
        final CheckBoxList list = new CheckBoxList(model.getValues(column).toArray());
        list.setClickInCheckBoxOnly(false);
        if (!allowMultipleValues) list.getCheckBoxListSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        Set<String> current = model.getColumnFilter(column);
        if (current != null) list.addCheckBoxListSelectedValues(current.toArray());
        list.getCheckBoxListSelectionModel().addListSelectionListener(e -> {
            if (e.getValueIsAdjusting()) return;
            List<String> values = new ArrayList<>();
            for (Object v : list.getCheckBoxListSelectedValues()) values.add((String) v);
            model.setColumnFilter(column, values);
            repaint();
        });
        JPopupMenu popup = new JPopupMenu();
        JScrollPane scroll = new JScrollPane(list);
        scroll.setPreferredSize(new Dimension(Math.max(r.width, 180), Math.min(260, list.getPreferredSize().height + 6)));
        JButton all = new JButton("Show all");
        all.addActionListener(e -> {
            model.setColumnFilter(column, null);
            popup.setVisible(false);
            repaint();
        });
        JPanel content = new JPanel(new BorderLayout());
        content.add(scroll, BorderLayout.CENTER);
        content.add(all, BorderLayout.SOUTH);
        popup.add(content);
        popup.show(this, r.x, r.y + r.height);
    }

    public void setAutoFilterEnabled(boolean autoFilterEnabled) { this.autoFilterEnabled = autoFilterEnabled; repaint(); }

    public void setShowFilterName(boolean showFilterName) { this.showFilterName = showFilterName; repaint(); }

    public void setShowFilterIcon(boolean showFilterIcon) { this.showFilterIcon = showFilterIcon; repaint(); }

    public void setShowSortArrow(boolean showSortArrow) { this.showSortArrow = showSortArrow; repaint(); }

    public void setAllowMultipleValues(boolean allowMultipleValues) { this.allowMultipleValues = allowMultipleValues; }

    public void setShowFilterNameAsToolTip(boolean showFilterNameAsToolTip) { this.showFilterNameAsToolTip = showFilterNameAsToolTip; }
}
