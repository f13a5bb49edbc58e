/*
 * Shows a modal singleton dialog while the WorkMax connection is down, and polls for recovery. A
 * java.util.Timer started in the constructor calls WebApi.checkOrRestart every second after a
 * one-second delay. When that returns true the dialog is hidden; otherwise initInstance is called
 * to retry. Hide sets a flag that callers read through isSetToBeHidden, and Exit closes the
 * QuickBooks connection and ends the process.
 */
package com.galleto.xpressmax.ui;

import com.galleto.interfaces.quickbooks.datamanagers.QBConnectionManager;
import com.galleto.xpressmax.client.WebApi;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

public class WorkMaxReconnectDialog extends StandardDialog
{
    private static final long serialVersionUID = 1L;

    private JButton hideButton;
    private JButton exitButton;
    private boolean hidden = false;
    /**
     * Set lazily by getInstance; volatile makes the assigned reference visible to other threads.
     */
    private static volatile WorkMaxReconnectDialog instance;
 

    private WorkMaxReconnectDialog(JFrame parent) 
    {
        super(parent, true);

        // Check the connection every second; hide once it is back, otherwise retry
        Timer timer = new Timer();
        // Runs on the Timer's own background thread, not the Swing event thread.
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() 
            {
                if (WebApi.getInstance().checkOrRestart()) {
                	setVisible(false);
                } else {
    				WebApi.getInstance().initInstance();                	
                }
            }
            
        };
        // Nothing here cancels the timer, so polling continues every 1000 ms even after the dialog
        // is hidden.
        timer.scheduleAtFixedRate(timerTask, 1000, 1000);

        hideButton = new JButton("Hide");
        exitButton = new JButton("Exit ConnectMax");

        hideButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) 
            {
                // Once set, this flag stays true; nothing in this class clears it.
                hidden = true;
                setVisible(false);
            }
            
        });

        exitButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) 
            {
                QBConnectionManager.closeQBConnection();
                System.exit(0);
            }
            
        });

        setTitle("Connection Status");
        setSize(320, 160);
        setResizable(false);
        setLocationRelativeTo(parent);
    }

    public boolean isSetToBeHidden()
    {
        return hidden;
    }

    /**
     * The parent frame is used only on the first call; later calls return the existing dialog
     * whatever frame they pass.
     */
    public static WorkMaxReconnectDialog getInstance(JFrame parent)
    {
        if (instance == null) { 
            instance = new WorkMaxReconnectDialog(parent); 
        }

        return instance;
    }

    @Override
    public JComponent createBannerPanel() {
        // Returning null leaves out the banner area.
        return null;
    }

    @Override
    public ButtonPanel createButtonPanel() 
    {
        ButtonPanel buttonPanel = new ButtonPanel();
        buttonPanel.add(hideButton);
        buttonPanel.add(exitButton);
        
        return buttonPanel;
    }

    /**
     * Builds the fixed message above an indeterminate progress bar, which keeps animating for as
     * long as the dialog is visible.
     */
    public JComponent createContentPanel() 
    {
        JPanel panel = new JPanel(new BorderLayout(5, 5));

        JTextArea textArea = new JTextArea();
        textArea.setEditable(false);
        textArea.setWrapStyleWord(true);
        textArea.setLineWrap(true);
        textArea.append("Your connection to WorkMax has been interrupted.");
        textArea.append("\n\nPlease wait while we attempt to reconnect.");

        JProgressBar progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);

        panel.add(textArea, BorderLayout.CENTER);
        panel.add(progressBar, BorderLayout.SOUTH);
        
        return panel;
    }

}
