package com.galleto.xpressmax.ui;

import com.galleto.timesuite.utils.TimeSuiteUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * Non-modal log window with a progress bar below it, shown as soon as it is constructed. The log
 * document and pane are static, so every instance writes to and reads from the same log.
 */
public class StatusDialog extends JDialog implements ActionListener {

	//Fixed values used in various parts of the basic UI.
	protected static final int PANEL_WIDTH = 500;
	protected static final int PANEL_HEIGHT = 500;

	//Static Text Field used to show the Run Log.
	protected static DefaultStyledDocument document = new DefaultStyledDocument();
	protected static JTextPane logTextField = new JTextPane(document);
	protected JScrollPane logTextScrollField = new JScrollPane();
	private JTextArea printField = new JTextArea();

        //Main Visual component - the dialog uses a BorderLayout panel which
	//contains the log pane and the progress bar.
        private JPanel panel;
	private JProgressBar progressBar;

	//Generic constructor.
	public StatusDialog() {
		//Set modal state
            	setModal(false);
		//Set fixed dimensions
            	setSize(PANEL_WIDTH, PANEL_HEIGHT);
                //Set close mode
            	setDefaultCloseOperation(DISPOSE_ON_CLOSE);

                // Center frame on screen...
                Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension screenDim = toolkit.getScreenSize();
		// Centring uses the fixed 500 by 500 size, e.g. a 1920x1080 screen gives (710, 290); the
		// later pack calls may change the size without moving the window.
		setLocation((screenDim.width-PANEL_WIDTH)/2, (screenDim.height-PANEL_HEIGHT)/2);

		//Pack the frame
		pack();

		// Initialisation failures are only printed; if initMyComponents stops early, progressBar
		// stays null and the progress setters throw NullPointerException.
		try {
			//Call the Component Initializers
			initMyComponents();
			//Call the Window Initializers
			initMyWindow("Export Status");

		} catch (Exception e) {
			//Print the stack to console.
			e.printStackTrace();
		}
	}

	public void actionPerformed(ActionEvent ae) {

	}

	protected void initInfobar() {

	}

	public void dispose() {
		super.dispose();
	}

	/**
	 * Returns the whole log text, or null if reading the document fails.
	 */
	public String getLogText() {
		String str = null;
		try {
			str = document.getText(0, document.getLength());
		} catch (BadLocationException e) {

			e.printStackTrace();
		}
		return str;
	}

	protected void saveText() {

	}


	protected void print() {

	}

        public void setTotalRecsToProcess(int num) {

        }

        public void setNumRecsProcessed(int num) {

        }

	/** Append a string to the StatusDialog making it viewable to the user */
	public void setStatus(String s, Color color) {
            try {
                    // Only the Color.red instance selects the red style; any other colour, even
                    // new Color(255, 0, 0), is written in black. The end-of-line string makes each
                    // call one line.
                    document.insertString(document.getLength(), s + TimeSuiteUtils.getEOLChar(), color == Color.red ? logTextField.getStyle("red") : logTextField.getStyle("black"));
                    logTextField.revalidate();
            } catch (BadLocationException e) {
                    e.printStackTrace();
            }
	}

	public void setProgressBarMax(int max){
		progressBar.setMaximum(max);
	}

	public void setProgressBarValue(int value){
		progressBar.setValue(value);
	}

	public void setProgressBarString(String value){
		progressBar.setString(value);
	}



	protected void initComponents() throws Exception {

	}

	//Initialize the custom window components
	protected void initMyComponents() throws Exception {
            Dimension size = null;
            Style style = null;
            Style def = null;

            panel = new JPanel(new BorderLayout());

            getContentPane().add(panel);

            //Create, set and initialize the Main Panel
            panel.setMinimumSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
            panel.setMaximumSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));
            panel.setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));

            logTextField.setEditable(false);

            //Build the custom style layout for the log text pane.
            def = StyleContext.getDefaultStyleContext().getStyle(StyleContext.DEFAULT_STYLE);

            // The style names "black" and "red" are the keys setStatus looks up; renaming one here
            // breaks that lookup.
            style = logTextField.addStyle("black", def);
            StyleConstants.setFontFamily(style, "Dialog");
            StyleConstants.setFontSize(style, 12);
            StyleConstants.setForeground(style, Color.black);

            style = logTextField.addStyle("red", def);
            StyleConstants.setFontFamily(style, "Dialog");
            StyleConstants.setFontSize(style, 12);
            StyleConstants.setForeground(style, Color.red);

            logTextScrollField.getViewport().add(logTextField);
            logTextScrollField.setMinimumSize(new Dimension(100, 100));
            logTextScrollField.setMaximumSize(new Dimension(10000, 10000));
            logTextScrollField.setPreferredSize(new Dimension(100, 100));
            // The vertical scrollbar always shows, so the log width does not shift when the text
            // fills the view.
            logTextScrollField.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

            progressBar = new JProgressBar();
            progressBar.setIndeterminate(false);
            progressBar.setStringPainted(true);
            // An empty string keeps the painted area blank instead of showing the default
            // percentage.
            progressBar.setString("");

            panel.add(logTextScrollField, BorderLayout.CENTER);
            panel.add(progressBar, BorderLayout.SOUTH);
	}

	protected void initWindow(String title) {

	}

	//Initialize the custom window settings
	protected void initMyWindow(String title) {
		//Set the title
		setTitle(title);
		//Setup the Window
		//... Resizability
		setResizable(true);

		//... Close Mode
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		//Pack the components
		pack();

		//Show the status dialog
		setVisible(true);

	}

	public JTextPane getTextPane() {
		// Same static pane as getLogTextField.
		return this.logTextField;
	}

	public JTextPane getLogTextField(){
		return logTextField;
	}

	public JPanel getPanel(){
		return this.panel;
	}

}
