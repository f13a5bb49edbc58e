// Stand-in for JIDE's commercial com.jidesoft.grid.CellStyleTable (base of the table stand-ins): picks each
// cell's renderer and editor from a ContextSensitiveTableModel (cell class, converter context, editor context via
// CellEditorManager), colours cells from a TableStyleProvider, a CellStyleProvider and a StyleModel, maps view
// rows to model rows, and re-wraps a new model for its AutoFilterTableHeader.
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverterManager;
import java.awt.Component;
import java.awt.Graphics;
import javax.swing.CellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Rendering and editing consult the innermost model below any filter wrappers, mapping view rows
 * to its rows through TableModelWrapperUtils, so a filtered view still finds each cell's class and
 * contexts. A renderer or editor set on the column wins; otherwise Boolean cells get the check box
 * renderer, parsing non-Boolean values from their text, and cells with a converter context, or any
 * cell of a PropertyTableModel, are shown as ObjectConverterManager text. prepareRenderer styles
 * cells only when a provider or an enabled StyleModel exists, resetting colours first, then
 * layering table, cell and model styles so the last non-null value wins; selected cells keep
 * selection colours but take font and border.
 */
public class CellStyleTable extends JTable {
    private TableStyleProvider tableStyleProvider;
    private CellStyleProvider cellStyleProvider;
    private DefaultTableCellRenderer textRenderer;
    private boolean fillsGrids;

    public CellStyleTable() {
    }

    public CellStyleTable(TableModel model) {
        super(model);
    }

    @Override
    public void setModel(TableModel model) {
        if (model == null) model = new DefaultTableModel();
        if (getTableHeader() instanceof AutoFilterTableHeader
                && !(model instanceof FilterableTableModel && ((FilterableTableModel) model).isAutoFilter())) {
            model = new FilterableTableModel(model, true);
        }
        super.setModel(model);
    }

    /** The row of the table's model (getModel()) shown at this view row, or -1. */
    public int getActualRowAt(int row) {
        return row < 0 || row >= getRowCount() ? -1 : convertRowIndexToModel(row);
    }

    /** The innermost model, below any filter wrappers. */
    TableModel getActualModel() {
        return TableModelWrapperUtils.getActualTableModel(getModel());
    }

    /** The row of the innermost model shown at this view row, or -1. */
    int getActualModelRow(int row) {
        return TableModelWrapperUtils.getActualRowAt(getModel(), getActualRowAt(row));
    }

    /** The value class of a cell (view indices). */
    Class<?> getCellClassAt(int row, int column) {
        TableModel model = getActualModel();
        int r = getActualModelRow(row);
        int c = convertColumnIndexToModel(column);
        Class<?> type = model instanceof ContextSensitiveTableModel && r >= 0 ? ((ContextSensitiveTableModel) model).getCellClassAt(r, c) : null;
        return type != null ? type : model.getColumnClass(c);
    }

    /** The converter context of a cell (view indices), or null. */
    ConverterContext getConverterContextAt(int row, int column) {
        TableModel model = getActualModel();
        int r = getActualModelRow(row);
        return model instanceof ContextSensitiveTableModel && r >= 0
                ? ((ContextSensitiveTableModel) model).getConverterContextAt(r, convertColumnIndexToModel(column)) : null;
    }

    public void setTableStyleProvider(TableStyleProvider tableStyleProvider) {
        this.tableStyleProvider = tableStyleProvider;
        repaint();
    }

    public void setCellStyleProvider(CellStyleProvider cellStyleProvider) {
        this.cellStyleProvider = cellStyleProvider;
        repaint();
    }

    /** Whether the table stretches to the bottom of its viewport. */
    public void setFillsBottom(boolean fillsBottom) {
        setFillsViewportHeight(fillsBottom);
    }

    /** Whether horizontal grid lines continue below the last row. */
    public void setFillsGrids(boolean fillsGrids) {
        this.fillsGrids = fillsGrids;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (!fillsGrids || !getShowHorizontalLines()) return;
        g.setColor(getGridColor());
        for (int y = getPreferredSize().height + getRowHeight() - 1; y < getHeight(); y += getRowHeight()) g.drawLine(0, y, getWidth(), y);
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        TableModel model = getActualModel();
        if (!(model instanceof ContextSensitiveTableModel) || getColumnModel().getColumn(column).getCellRenderer() != null) {
            return super.getCellRenderer(row, column);
        }
        final Class<?> type = getCellClassAt(row, column);
        if (type == Boolean.class || type == boolean.class) {
            final TableCellRenderer check = getDefaultRenderer(Boolean.class);
            return (t, v, s, f, r, c) -> check.getTableCellRendererComponent(t, v instanceof Boolean ? v : Boolean.valueOf(String.valueOf(v)), s, f, r, c);
        }
        final ConverterContext context = getConverterContextAt(row, column);
        if (context == null && !(model instanceof PropertyTableModel)) return getDefaultRenderer(type);
        if (textRenderer == null) textRenderer = new DefaultTableCellRenderer();
        return (t, v, s, f, r, c) -> textRenderer.getTableCellRendererComponent(t, ObjectConverterManager.toString(v, type, context), s, f, r, c);
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        TableModel model = getActualModel();
        int r = getActualModelRow(row);
        if (!(model instanceof ContextSensitiveTableModel) || r < 0 || getColumnModel().getColumn(column).getCellEditor() != null) {
            return super.getCellEditor(row, column);
        }
        EditorContext context = ((ContextSensitiveTableModel) model).getEditorContextAt(r, convertColumnIndexToModel(column));
        CellEditor editor = CellEditorManager.getEditor(getCellClassAt(row, column), context);
        return editor instanceof TableCellEditor ? (TableCellEditor) editor : super.getCellEditor(row, column);
    }

    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component comp = super.prepareRenderer(renderer, row, column);
        TableModel model = getActualModel();
        boolean styleModel = model instanceof StyleModel && ((StyleModel) model).isCellStyleOn();
        if (tableStyleProvider == null && cellStyleProvider == null && !styleModel) return comp;
        int r = getActualModelRow(row);
        int c = convertColumnIndexToModel(column);
        boolean selected = isCellSelected(row, column);
        if (!selected) {
            comp.setBackground(getBackground());
            comp.setForeground(getForeground());
        }
        comp.setFont(getFont());
        if (tableStyleProvider != null) applyStyle(comp, tableStyleProvider.getCellStyleAt(this, row, column), selected);
        if (cellStyleProvider != null && r >= 0) applyStyle(comp, cellStyleProvider.getCellStyleAt(model, r, c), selected);
        if (styleModel && r >= 0) applyStyle(comp, ((StyleModel) model).getCellStyleAt(r, c), selected);
        return comp;
    }

    private static void applyStyle(Component comp, CellStyle style, boolean selected) {
        if (style == null) return;
        if (!selected && style.getBackground() != null) comp.setBackground(style.getBackground());
        if (!selected && style.getForeground() != null) comp.setForeground(style.getForeground());
        if (style.getFontStyle() != -1) comp.setFont(comp.getFont().deriveFont(style.getFontStyle()));
        if (style.getBorder() != null && comp instanceof JComponent) ((JComponent) comp).setBorder(style.getBorder());
    }
}
