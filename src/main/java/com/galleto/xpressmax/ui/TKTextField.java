package com.galleto.xpressmax.ui;

import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Keymap;

public class TKTextField extends JTextField {

	/**
	 * Limits are enforced only by ThisKeyListener after key events; text set through the
	 * constructors or setText is not checked until the next key.
	 */
	final int kDefaultMaxChars = 32;
	private Keymap km;
	private KeyStroke ks;
	private Action action;

	private JButton acceptButton;

	/**
	 * Default-locale format, so the grouping characters it accepts follow that locale.
	 */
	private final NumberFormat currentFormatter = NumberFormat.getInstance();

	private boolean numericOnly = false;
	private boolean intOnly = false;

	private int maxChars = kDefaultMaxChars;

	protected static int componentHeight = 20;

	/** Creates a new instance of TKTextField */
	public TKTextField() {
		super();
		addKeyListener(new ThisKeyListener(this));
		// Any exception from jbInit is ignored without output.
		try {
			jbInit();
		} catch (Exception e) {
		}
	}

	/** Creates a new instance of TKTextField */
	public TKTextField(int maxChars) {
		this(); //Call parameterless constructor.
		setMaxChars(maxChars); //Set the maximum number of characters for the field.
	}

	/** Creates a new instance of TKTextField */
	public TKTextField(String theText) {
		super(theText);
		addKeyListener(new ThisKeyListener(this));
		try {
			jbInit();
		} catch (Exception e) {
		}
	}

	/** Creates a new instance of TKTextField */
	public TKTextField(Document theDoc, String theText, int cols) {
		super(theDoc, theText, cols);
		addKeyListener(new ThisKeyListener(this));
		try {
			jbInit();
		} catch (Exception e) {
		}
	}


	/** Configure the field to accept only Numeric data */
	public void setNumericOnly(boolean newNumericOnly) {
		numericOnly = newNumericOnly;
	}

	/** Configure the field to accept only Integer data */
	public void setIntOnly(boolean newIntOnly) {
		intOnly = newIntOnly;
	}

	/** Indicates if the field will accept only Numeric data */
	public boolean isNumericOnly() {
		return numericOnly;
	}

	/** Indicates if the field will accept only Integer data */
	public boolean isIntOnly() {
		return intOnly;
	}

	/** Set the maximum allowed number of characters for the field. Default is 32 */
	public void setMaxChars(int newMaxChars) {
		// Not validated: zero empties the field on every key, and a negative value makes
		// getText(0, maxChars) throw BadLocationException, which is only printed.
		maxChars = newMaxChars;
	}

	/** Get the maximum allowed number of characters for the field */
	public int getMaxChars() {
		return maxChars;
	}

	private void jbInit() throws Exception {
		this.setMaximumSize(new Dimension(83647, 20));
		this.setMinimumSize(new Dimension(25, 20));
		this.setPreferredSize(new Dimension(25, 20));
	}

	public void ignoreEnterKey() {
		unmapEnterKey();
	}

	public void reinstateEnterKey() {
		remapEnterKey();
	}

	private void unmapEnterKey() {
		getKeyMappingInfo();
		km.removeKeyStrokeBinding(ks);
	}

	private void remapEnterKey() {
		getKeyMappingInfo();
		km.addActionForKeyStroke(ks, action);
	}

	/**
	 * Captures the keymap and the original Enter action once, on first use, so reinstateEnterKey
	 * restores the binding that existed before the first ignoreEnterKey.
	 */
	private void getKeyMappingInfo() {
		if (ks == null) {
			km = this.getKeymap();
			ks = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
			action = km.getAction(ks);
		}
	}

	void writeObject(ObjectOutputStream oos) throws IOException {
		oos.defaultWriteObject();
	}

	void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
		ois.defaultReadObject();
	}



	public void setAcceptButton(JButton acceptButton) {
		this.acceptButton = acceptButton;
	}

	public JButton getAcceptButton() {
		return acceptButton;
	}



	/** Set the minimum width of the field.  This method will
	* change the associated minimumSize object
	*/
	public void setMinimumWidth(int width) {
		this.setMinimumSize(new Dimension(width, componentHeight));
	}

	/** Set the preferred width of the field.  This method will
	* change the associated preferredSize object
	*/
	public void setPreferredWidth(int width) {
		this.setPreferredSize(new Dimension(width, componentHeight));
	}

	/** Set the maximum width of the field.  This method will
	* change the associated maximumSize object
	*/
	public void setMaximumWidth(int width) {
		this.setMaximumSize(new Dimension(width, componentHeight));
	}


	/**
	 * Inner class: maxChars, acceptButton and currentFormatter come from the enclosing field, not
	 * from thisTextField.
	 */
	public class ThisKeyListener extends KeyAdapter {
		TKTextField thisTextField = null;

		public ThisKeyListener(TKTextField theTextField) {
			thisTextField = theTextField;
            
		}

		public void keyPressed(KeyEvent e) {

			if (acceptButton != null)
				if (e.getKeyCode() == KeyEvent.VK_ENTER ||
					e.getKeyCode() == KeyEvent.VK_ACCEPT)
					acceptButton.doClick();

			//Check that the Field Contents does not exceed the maximum allowed number of characters
			if (thisTextField.getText().length() > maxChars)
			{
				// On key press the new character is not yet inserted, so this trims text already
				// over the limit, even on disabled or read-only fields. With maxChars 4, "abcdef"
				// becomes "abcd".
				try
				{
					//Trim the extra character off of the end.
					thisTextField.setText(thisTextField.getText(0, maxChars));
				}
				catch (BadLocationException ble)
				{
					System.err.println(ble.getLocalizedMessage());
				}
			}
		}

		public void keyReleased(KeyEvent e) {
                    // Disabled or non-editable fields skip the trimming and filtering below.
                    if(thisTextField.isEnabled() && thisTextField.isEditable()){
			//Check that the Field Contents does not exceed the maximum allowed number of characters
			if (thisTextField.getText().length() > maxChars)
			{
				try
				{
					//Trim the extra character off of the end.
					thisTextField.setText(thisTextField.getText(0, maxChars));
				}
				catch (BadLocationException ble)
				{
					System.err.println(ble.getLocalizedMessage());
				}
			}
			else if (thisTextField.isIntOnly())
			{
				switch (e.getKeyCode()) {
					case KeyEvent.VK_BACK_SPACE:
					case KeyEvent.VK_DELETE:
						break;

					default:

						// Only digits trigger a parse; every other printable key, comma and period
						// included, is removed.
						if (Character.isDigit(e.getKeyChar())) {
							try {
								//Parse the currently entered string to make sure it conforms to the formatter's expectations
								currentFormatter.parse(getText());
							} catch (ParseException pe) {
								if (getText().length() > 0) {
									//Trim the last character if invalid
									setText(getText().substring(0, getText().length() - 1));
								}
							}
							catch (NumberFormatException nfe)
							{
								if (getText().length() > 0) {
									//Trim the last character if invalid
									setText(getText().substring(0, getText().length() - 1));
								}
							}
						}
						else {
							// Keys with no character or a control character, such as arrows and
							// modifiers, leave the text alone.
							if (getText().length() > 0 &&
								e.getKeyChar() != KeyEvent.CHAR_UNDEFINED &&
								!Character.isISOControl(e.getKeyChar())) {
								//Trim the last character if invalid
								setText(getText().substring(0, getText().length() - 1));
							}
						}
				}
			}
			else if (thisTextField.isNumericOnly())
			{
				switch (e.getKeyCode()) {
					case KeyEvent.VK_BACK_SPACE:
					case KeyEvent.VK_DELETE:
						break;

					default:

						if (Character.isDigit(e.getKeyChar())) {
							try {
								//Parse the currently entered string to make sure it conforms to the formatter's expectations
								if (e.getKeyCode() == KeyEvent.VK_DECIMAL ||
									e.getKeyCode() == KeyEvent.VK_PERIOD)
								{
								}
								else
								{
									// A parse failure, meaning the text does not start with a
									// number, drops the last character.
									currentFormatter.parse(getText());
								}
							} catch (ParseException pe) {
								if (getText().length() > 0) {
									//Trim the last character if invalid
									setText(getText().substring(0, getText().length() - 1));
								}

							}
							catch (NumberFormatException nfe)
							{
								if (getText().length() > 0) {
									//Trim the last character if invalid
									setText(getText().substring(0, getText().length() - 1));
								}
							}
						}
						else {
							// Period and numpad decimal keys stay without a check, while comma is
							// removed here; the next digit triggers the parse.
							if (getText().length() > 0 &&
								e.getKeyCode() != KeyEvent.VK_DECIMAL &&
								e.getKeyCode() != KeyEvent.VK_PERIOD &&
								e.getKeyChar() != KeyEvent.CHAR_UNDEFINED &&
								!Character.isISOControl(e.getKeyChar())) {
								//Trim the last character if invalid
								setText(getText().substring(0, getText().length() - 1));
							}
						}

						break;
				}
			}
		}
            }
	}
}
