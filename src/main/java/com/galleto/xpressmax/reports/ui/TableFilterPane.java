/*
 * Builds a criteria picker. A collapsible pane holds a quick-filter text field above a tree table
 * of criteria rows, and below it a second, title-less collapsible pane holds wrapping token
 * fields, one per selected criteria. An update event on the model's select column is handled on a
 * later event: a token field is added or removed, then the Filterable's applyFilters is called.
 * Removing a token field from the token panel works the other way and deselects its criteria in
 * the model. The token pane is collapsed whenever it holds no tokens, unless static sizing is set,
 * and both scroll panes size their preferred height to their content.
 */
package com.galleto.xpressmax.reports.ui;

import com.galleto.xpressmax.reports.Criteria;
import com.galleto.xpressmax.reports.ui.table.ReportCriteriaRow;
import com.galleto.xpressmax.reports.ui.table.ReportCriteriaTableModel;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.grid.RowStripeTableStyleProvider;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.beans.PropertyVetoException;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * The pane both listens to the shared table model and writes back to it, so the model holds which
 * criteria are selected and the token panel follows it.
 */
public class TableFilterPane extends CollapsiblePanes
{
    /**
     * Creates new form TableFilterPane
     */
    public TableFilterPane(String title, ReportCriteriaTableModel<? extends ReportCriteriaRow> tableModel,
                           Filterable filterable)
    {
        // Fields are set before initComponents because it reads title for the filter pane heading
        // and wraps tableModel in the quick filter field.
        this.title = title;
        this.tableModel = tableModel;
        this.filterable = filterable;

        // setCustomCode must follow initComponents since it configures treeTable and adds the
        // model listener.
        initComponents();
        setCustomCode();
    }

    private void setCustomCode()
    {
        // Turns off tree expansion, which also replaces the expandable column 1 chosen in
        // initComponents.
        setExpandable(false);

        // Column 0 is the selection checkbox, pinned to 20 pixels both ways so it cannot be
        // resized.
        treeTable.getColumnModel().getColumn(0).setMaxWidth(20);
        treeTable.getColumnModel().getColumn(0).setMinWidth(20);

        // Check column count in case the table has fewer columns, so a table index out of bounds exception is not
        // thrown.
        if (treeTable.getColumnCount() > 1)
        {
            treeTable.getColumnModel().getColumn(1).setMinWidth(75);
        }
        if (treeTable.getColumnCount() > 2)
        {
            // Column 1 is capped at 150 pixels only when there are at least three columns; with
            // exactly two columns it has only the 75 pixel minimum.
            treeTable.getColumnModel().getColumn(1).setMaxWidth(150);
            treeTable.getColumnModel().getColumn(2).setMinWidth(100);
        }

        // Every model change arrives here, including ones this pane causes by deselecting
        // criteria; only UPDATE events on the select column lead to any action.
        tableModel.addTableModelListener(new TableModelListener()
                    {
                        public void tableChanged(final TableModelEvent e)
                        {
                            // Handling is deferred to a later event on the Swing thread, so the
                            // row's criteria is read after the notifying call has returned.
                            SwingUtilities.invokeLater(new Runnable()
                                        {
                                            public void run()
                                            {
                                                if (e.getType() == TableModelEvent.UPDATE)
                                                {
                                                    int column = e.getColumn();
                                                    boolean tableDataChanged = false;

                                                    // Column 0 holds the selection checkbox.
                                                    if (column == ReportCriteriaRow.COLUMN_INDEX_SELECT)
                                                    {
                                                        // The event's first row is used as a model row
                                                        // index; an update covering several rows adds or
                                                        // removes a token only for that first row.
                                                        int row = e.getFirstRow();
                                                        ReportCriteriaRow reportCriteriaRow =
                                                                (ReportCriteriaRow) tableModel.getRowAt(row);
                                                        Criteria criteria = reportCriteriaRow.getCriteria();

                                                        // The criteria's selected flag, not the event,
                                                        // decides the direction, so the token panel ends up
                                                        // matching the model even if events repeat; adding
                                                        // and removing both do nothing when the token is
                                                        // already present or absent.
                                                        if (criteria.isSelected())   // Add criteria token field.
                                                        {
                                                            addTokenField(criteria);
                                                            tableDataChanged = true;
                                                        }
                                                        else   // Remove criteria token field.
                                                        {
                                                            removeTokenField(criteria);
                                                            tableDataChanged = true;
                                                        }
                                                    }

                                                    // Reached for both add and remove, even when the
                                                    // token field already existed or was already gone,
                                                    // so applyFilters may run with no visible change.
                                                    if (tableDataChanged)
                                                    {
                                                        tokenPanel.revalidate();
                                                        tokenPanel.repaint();

                                                        // Re-evaluated after every change so the pane
                                                        // collapses when the last token goes and expands
                                                        // when the first arrives.
                                                        collapseTokenPane();

                                                        // The callback runs last, after the token panel has
                                                        // been updated and laid out again.
                                                        filterable.applyFilters();
                                                    }
                                                }
                                            }
                                        });
                        }
                    });

        // Sized with the header counted, since the header is present at construction.
        setTableScrollPaneDynamicSize(true);
    }

    /**
     * Linear scan of the token panel's children, matching by Criteria.equals; other component
     * types are skipped, and null means no token exists for the criteria.
     */
    private CriteriaTokenField getTokenField(Criteria criteria)
    {
        Component[] tokens = tokenPanel.getComponents();

        for (Component component : tokens)
        {
            if (component instanceof CriteriaTokenField)
            {
                CriteriaTokenField tokenField = (CriteriaTokenField) component;

                if (tokenField.getCriteria().equals(criteria))
                {
                    return tokenField;
                }
            }
        }

        return null;
    }

    private void addTokenField(Criteria criteria)
    {
        // Only add a token field if there is none yet for this criteria.
        CriteriaTokenField tokenField = getTokenField(criteria);
        if (tokenField == null)
        {
            // The new token field is given the token panel; adding it fires
            // tokenPanelComponentAdded, which scrolls the token pane to the bottom.
            tokenField = new CriteriaTokenField(criteria, tokenPanel);
            tokenPanel.add(tokenField);
        }
    }

    private void removeTokenField(Criteria criteria)
    {
        // A missing token is ignored. Removing a present one fires tokenPanelComponentRemoved,
        // which deselects the same criteria in the model; when reached from the model listener,
        // the criteria is already deselected.
        CriteriaTokenField tokenField = getTokenField(criteria);
        if (tokenField != null)
            tokenPanel.remove(tokenField);
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        filterPane = new CollapsiblePane();
        JPanel contentPanel = new JPanel();
        // The tree table displays the filter field's display model rather than tableModel itself,
        // so text typed into the field narrows the rows shown.
        filterField = new QuickTableFilterField((TableModel) tableModel);
        tableScrollPane = new JScrollPane();
        treeTable = new TreeTable(filterField.getDisplayTableModel());
        tokenPane = new CollapsiblePane();
        tokenScrollPane = new JScrollPane();
        tokenPanel = new JPanel();

        setBackground(new Color(255, 255, 255));
        setBorder(null);

        try {
            // Both collapsible panes start collapsed; a veto is only printed and the pane keeps
            // its previous state.
            filterPane.setCollapsed(true);
        } catch (PropertyVetoException e1) {
            e1.printStackTrace();
        }
        filterPane.setTitle(title);

        filterPane.getContentPane().setLayout(new BorderLayout());

        contentPanel.setBackground(new Color(255, 255, 255));
        contentPanel.setLayout(new BorderLayout());

        contentPanel.add(filterField, BorderLayout.PAGE_START);

        // Starting size; setTableScrollPaneDynamicSize replaces it once the row count is known.
        tableScrollPane.setPreferredSize(PREFERRED_TABLE_SCROLL_PANE_SIZE);

        treeTable.setAutoCreateRowSorter(true);
        treeTable.setAutoResizeMode(259);
        treeTable.setExpandableColumn(1);
        treeTable.setFillsBottom(false);
        treeTable.setFillsGrids(false);
        treeTable.setRowSelectionAllowed(false);
        treeTable.setTableStyleProvider(new RowStripeTableStyleProvider());
        tableScrollPane.setViewportView(treeTable);

        contentPanel.add(tableScrollPane, BorderLayout.CENTER);

        filterPane.getContentPane().add(contentPanel, BorderLayout.CENTER);

        try {
            // The token pane has no title bar or expand button, so after construction only
            // collapseTokenPane opens and closes it in this class.
            tokenPane.setCollapsed(true);
        } catch (PropertyVetoException e1) {
            e1.printStackTrace();
        }
        tokenPane.setShowExpandButton(false);
        tokenPane.setShowTitleBar(false);
        tokenPane.getContentPane().setLayout(new BorderLayout());

        tokenScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        tokenScrollPane.setPreferredSize(PREFERRED_TOKEN_SCROLL_PANE_SIZE);

        tokenPanel.setLayout(new WrapLayout(0));
        tokenPanel.setBackground(new Color(255, 255, 255));
        tokenPanel.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        // Container events keep the scroll position and the model in step with tokens added or
        // removed by any code.
        tokenPanel.addContainerListener(new ContainerAdapter() {
            public void componentAdded(ContainerEvent evt) {
                tokenPanelComponentAdded(evt);
            }
            public void componentRemoved(ContainerEvent evt) {
                tokenPanelComponentRemoved(evt);
            }
        });

        // A change in the token panel's size drives the token scroll pane's preferred height.
        tokenPanel.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                tokenPanelComponentResized(evt);
            }
        });
        tokenScrollPane.setViewportView(tokenPanel);

        tokenPane.getContentPane().add(tokenScrollPane, BorderLayout.CENTER);

        // filterPane sits above tokenPane with no gaps. Both stretch to the full width from a 400
        // pixel preference; filterPane keeps its preferred height, and tokenPane may shrink below
        // its preferred height but never grow past it.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(tokenPane, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
                        .addComponent(filterPane, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE))
                    .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(0, 0, 0)
                    .addComponent(filterPane, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, 0)
                    .addComponent(tokenPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(0, 0, 0))
        );

    }// </editor-fold>//GEN-END:initComponents

    /**
     * Fits the table's scroll pane to its rows below 10 rows, and uses the fixed 250 by 188 size
     * with scrolling otherwise. For example, 4 rows of 16 pixels with a 20 pixel header give 64 +
     * 20 + 6 = 90 pixels high at the fixed width of 250; with no rows only the header and border
     * remain.
     */
    private void setTableScrollPaneDynamicSize(boolean showTableHeader)
    {
        // If the treeTable row count is less than the maximum (number of rows so that 10 rows are showing before a
        // scrollbar is needed), resize the scrollpane.
        if (treeTable.getRowCount() < 10)
        {
            int dynamicHeight = 0;
            int heightOfOneRow = treeTable.getRowHeight();

            dynamicHeight = treeTable.getRowCount() * heightOfOneRow;

            if (showTableHeader)
            {
                // Precondition: pass true only while the table still has a header, since it is
                // dereferenced here.
                dynamicHeight += treeTable.getTableHeader().getPreferredSize().height;
            }

            dynamicHeight += 6;   // Add a small bit for the border.

            tableScrollPane.setPreferredSize(new Dimension(PREFERRED_TABLE_SCROLL_PANE_SIZE.width, dynamicHeight));
        }
        else
        {
            tableScrollPane.setPreferredSize(new Dimension(PREFERRED_TABLE_SCROLL_PANE_SIZE));
        }
    }

    /**
     * Only hides the field; the table still shows the field's display model.
     */
    public void setShowQuickTableFilter(boolean show)
    {
        filterField.setVisible(show);
    }

    /**
     * Hiding removes the header from the table and recomputes the height without it; passing true
     * only recomputes the height with the current header.
     */
    public void setShowTableHeader(boolean show)
    {
        if (! show)
        {
            treeTable.setTableHeader(null);
        }

        setTableScrollPaneDynamicSize(show);
    }

    /**
     * Called with false from setCustomCode; toggles tree expansion together with tree lines for
     * both inner and leaf nodes.
     */
    public void setExpandable(boolean expandable)
    {
        treeTable.setExpandable(expandable);
        treeTable.setShowTreeLines(expandable);
        treeTable.setShowLeafNodeTreeLines(expandable);

        if (! expandable)
            treeTable.setExpandableColumn(10);
        else
            treeTable.setExpandableColumn(1);
    }

    private void tokenPanelComponentResized(ComponentEvent evt)//GEN-FIRST:event_tokenPanelComponentResized
    {//GEN-HEADEREND:event_tokenPanelComponentResized
        // Deferred to a later event, so the size change is applied to the scroll pane outside the
        // resize notification.
        SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        // Example with static sizing off: a panel 60 pixels high fits under the
                        // 150 limit, so the scroll pane becomes panel width by 65 with no vertical
                        // bar; a panel 200 high gets the fixed 250 by 150 size, a bar as needed
                        // and a jump to the bottom.
                        Dimension tokenPanelSize = tokenPanel.getSize();

                        // If the preferred tokenScrollPane size does not have static height and the
                        // tokenPanelSize height is less than or equal to the preferred tokenScrollPane height, set the
                        // tokenScrollPane preferred size to the tokenPanelSize.
                        //
                        // Otherwise the tokenScrollPane is set to its fixed preferred size and scrolls vertically.
                        //
                        if (! tokenPaneStaticPreferredSize && tokenPanelSize.height <=
                                PREFERRED_TOKEN_SCROLL_PANE_SIZE.height)
                        {
                            tokenScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

                            // Add 5 to tokenPanelSize height to account for the border height.
                            Dimension dimension = new Dimension(tokenPanelSize.width, (tokenPanelSize.height + 5));

                            tokenScrollPane.setPreferredSize(dimension);
                        }
                        else
                        {
                            tokenScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
                            tokenScrollPane.setPreferredSize(PREFERRED_TOKEN_SCROLL_PANE_SIZE);

                            // Jumps to the bottom of the token list.
                            tokenScrollPane.getVerticalScrollBar().setValue(
                                    tokenScrollPane.getVerticalScrollBar().getMaximum());
                        }

                        // The whole pane is revalidated because its GroupLayout sizes tokenPane
                        // from the scroll pane's new preferred height.
                        TableFilterPane.this.revalidate();
                        TableFilterPane.this.repaint();
                    }
                });
    }//GEN-LAST:event_tokenPanelComponentResized

    /**
     * Static sizing keeps the token pane expanded even when empty, and in
     * tokenPanelComponentResized it always uses the fixed 250 by 150 size with a vertical bar as
     * needed. The collapse state is refreshed at once, while the size takes effect at the next
     * token panel resize.
     */
    public void setTokenPaneStaticPreferredSize(boolean staticSize)
    {
        tokenPaneStaticPreferredSize = staticSize;
        collapseTokenPane();
    }

    private void tokenPanelComponentAdded(ContainerEvent evt)//GEN-FIRST:event_tokenPanelComponentAdded
    {//GEN-HEADEREND:event_tokenPanelComponentAdded
        // Deferred so the scroll bar's maximum is read after the caller has finished the add and
        // its revalidation, rather than at add time.
        SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        tokenScrollPane.getVerticalScrollBar().setValue(
                                tokenScrollPane.getVerticalScrollBar().getMaximum());
                    }
                });
    }//GEN-LAST:event_tokenPanelComponentAdded

    private void tokenPanelComponentRemoved(ContainerEvent evt)//GEN-FIRST:event_tokenPanelComponentRemoved
    {//GEN-HEADEREND:event_tokenPanelComponentRemoved
        // Removal of any other child type is ignored. For a token field, its criteria is
        // deselected in the model by id, so a token removed directly from the panel also unticks
        // it in the model, and the pane collapses if that was the last token.
        Component component = evt.getChild();
        if (component instanceof CriteriaTokenField)
        {
            CriteriaTokenField tokenField = (CriteriaTokenField) component;
            tableModel.deselectCriteria(tokenField.getCriteria().getId());
            collapseTokenPane();
        }
    }//GEN-LAST:event_tokenPanelComponentRemoved

    /**
     * Collapsed exactly when static sizing is off and the token panel is empty. For example, with
     * static sizing off, removing the last of 2 tokens collapses it, and adding 1 expands it
     * again.
     */
    private void collapseTokenPane()
    {
        try
        {
            tokenPane.setCollapsed(! tokenPaneStaticPreferredSize && (tokenPanel.getComponentCount() == 0));
        }
        catch (PropertyVetoException propertyVetoException)
        {
            propertyVetoException.printStackTrace();
        }
    }

    /**
     * Collapses or expands the pane holding the filter field and criteria table, which starts
     * collapsed.
     */
    public void collapseCheckBoxTree(boolean collapse)
    {
        try
        {
            filterPane.setCollapsed(collapse);
        }
        catch (PropertyVetoException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Selection is delegated to the shared model; any model events that result reach the listener
     * in setCustomCode, which updates the tokens.
     */
    public void setSelectedCriteria(Set<String> criteriaIdSet)
    {
        tableModel.setCriteriaSelected(criteriaIdSet);
    }

    /**
     * Returns whatever set the model supplies; no copy is made here.
     */
    public Set<String> getSelectedCriteria()
    {
        return tableModel.getSelectedCriteriaIdSet();
    }

    public void selectAllCriteria()
    {
        tableModel.selectAllCriteria();
    }

    public void deselectAllCriteria()
    {
        tableModel.deselectAllCriteria();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private QuickTableFilterField filterField;
    private JScrollPane tableScrollPane;
    private CollapsiblePane tokenPane;
    /**
     * Holds the token fields; its children are the only record of which tokens are shown, and
     * getTokenField searches them.
     */
    private JPanel tokenPanel;
    private JScrollPane tokenScrollPane;
    private CollapsiblePane filterPane;
    private TreeTable treeTable;
    // End of variables declaration//GEN-END:variables

    private Filterable filterable;
    private String title;
    /**
     * Shared with the caller; selection is read from it in the model listener and written back to
     * it when a token is removed.
     */
    private ReportCriteriaTableModel<? extends ReportCriteriaRow> tableModel;
    /**
     * False by default, so the token pane starts collapsed and grows with its content until
     * setTokenPaneStaticPreferredSize(true).
     */
    private boolean tokenPaneStaticPreferredSize;

    /**
     * Width 250 is kept by every table size computation; height 188 is used once the table has 10
     * or more rows.
     */
    private static final Dimension PREFERRED_TABLE_SCROLL_PANE_SIZE = new Dimension(250, 188);
    /**
     * Height cap for the token scroll pane; a token panel taller than 150 pixels scrolls instead.
     */
    private static final Dimension PREFERRED_TOKEN_SCROLL_PANE_SIZE = new Dimension(250, 150);
}
