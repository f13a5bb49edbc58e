/*
 * Shows a closable, resizable "Reports" internal frame that holds a single tabbed pane with one
 * ReportViewerPanel per report group. The constructor builds the frame and tab pane first. It then
 * creates five panels, passing each its group and this frame, and adds them as tabs titled by the
 * group's toString in the order TIME, INSIGHT, ASSET, SERVICE, ADMIN. Later criteria refreshes go
 * through this frame, which forwards the request to each panel in turn.
 */
package com.galleto.xpressmax.reports.ui;

import com.galleto.xpressmax.reports.ReportGroup;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Color;
import java.io.IOException;

import javax.swing.GroupLayout;
import javax.swing.JInternalFrame;

public class ReportViewerInternalFrame extends JInternalFrame {

    // Instance variables
    private JideTabbedPane reportsTabbedPane;
    private ReportViewerPanel timeReportsPanel;
    private ReportViewerPanel insightReportsPanel;
    private ReportViewerPanel assetReportsPanel;
    private ReportViewerPanel serviceReportsPanel;
    private ReportViewerPanel adminReportsPanel;

    /**
     * The declared IOException can only come from the ReportViewerPanel constructors, since
     * initComponents throws no checked exception.
     */
    public ReportViewerInternalFrame() throws IOException {

        // Initialize this internal frame
        initComponents();

        timeReportsPanel = new ReportViewerPanel(ReportGroup.TIME,this);
        insightReportsPanel = new ReportViewerPanel(ReportGroup.INSIGHT,this);
        assetReportsPanel = new ReportViewerPanel(ReportGroup.ASSET,this);
        serviceReportsPanel = new ReportViewerPanel(ReportGroup.SERVICE,this);
        adminReportsPanel = new ReportViewerPanel(ReportGroup.ADMIN,this);

        // These calls need initComponents to have run first; before that, reportsTabbedPane is
        // null. The call order also sets the left-to-right tab order.
        reportsTabbedPane.addTab(ReportGroup.TIME.toString(), timeReportsPanel);
        reportsTabbedPane.addTab(ReportGroup.INSIGHT.toString(), insightReportsPanel);
        reportsTabbedPane.addTab(ReportGroup.ASSET.toString(), assetReportsPanel);
        reportsTabbedPane.addTab(ReportGroup.SERVICE.toString(), serviceReportsPanel);
        reportsTabbedPane.addTab(ReportGroup.ADMIN.toString(), adminReportsPanel);
    }

    /**
     * Creates and lays out the UI widgets of this internal frame
     */
    private void initComponents() {

        // Initialize the UI widgets for this internal frame
        reportsTabbedPane = new JideTabbedPane();

        // Configure this internal frame
        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Reports");

        // Configure the UI widgets for this internal frame
        reportsTabbedPane.setBackground(Color.WHITE);
        reportsTabbedPane.setTabShape(3);
        reportsTabbedPane.setBoldActiveTab(true);

        // Define the layout for this internal frame
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The pane gets container gaps on both sides, a preferred size of 764 by 552, and a
        // Short.MAX_VALUE maximum, so it grows with the frame.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup()
                        .addContainerGap().addComponent(reportsTabbedPane, GroupLayout.DEFAULT_SIZE, 764, Short.MAX_VALUE)
                        .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup()
                        .addContainerGap().addComponent(reportsTabbedPane, GroupLayout.DEFAULT_SIZE, 552, Short.MAX_VALUE)
                        .addContainerGap())
        );

        // pack sizes the frame from that preferred size while the pane is still empty.
        pack();
    }

    /**
     * Rebuilds the report criteria trees
     */
    public void loadReportCriteriaList() {
        // An exception from one panel stops the reload of every panel after it.
        timeReportsPanel.loadReportCriteriaList();
        insightReportsPanel.loadReportCriteriaList();
        assetReportsPanel.loadReportCriteriaList();
        serviceReportsPanel.loadReportCriteriaList();
        adminReportsPanel.loadReportCriteriaList();
    }

}
