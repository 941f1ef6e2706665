package com.renlerex.sae.ui;

import com.renlerex.sae.res.SaeRes;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Dialog for asking user for values.
 * 
 */
@ExtensionInterface
public class AskValueDialog extends CenteredDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays false unless the first option is chosen, and getText relies on that.
	 */
	private boolean returnStatus; // Status, false for cancelled
	private JOptionPane optionPane; // Dialog
	private JTextComponent text = null; // Text field
	private Object[] options = new Object[] { SaeRes.getString("OK"), SaeRes.getString("CANCEL") }; // Buttons

	/**
	 * Constructor.
	 * 
	 * @param owner Component that determines the frame or dialog
	 * @param title Dialog title
	 * @param msg Message for the user
	 * @param value Default value to show on the form, or null
	 */
	public AskValueDialog(Component owner, String title, String msg, String value) {
		// A text area is used when the value has a newline after index 0. For example "a\nb" gives
		// an area, while "\nb" gives a field because indexOf returns 0.
		this(owner, title, msg, value, value != null && value.indexOf('\n') > 0);
	}

	/**
	 * Constructor.
	 * 
	 * @param owner Component that determines the frame or dialog
	 * @param title Dialog title
	 * @param msg Message for the user
	 */
	public AskValueDialog(Component owner, String title, String msg) {
		this(owner, title, msg, null, false);
	}

	/**
	 * Constructor.
	 * 
	 * @param owner Component that determines the frame or dialog
	 * @param title Dialog title
	 * @param msg Message for the user
	 * @param value Default value to show on the form, or null
	 * @param isTextArea Multi-lined
	 */
	public AskValueDialog(Component owner, String title, String msg, String value, boolean isTextArea) {
		super(JOptionPane.getFrameForComponent(owner), true);
		setTitle(title);

		JComponent textField = null;
		if (isTextArea) {
			JScrollPane areaScrollPane = new JScrollPane();
			text = new JTextArea();
			areaScrollPane.getViewport().add(text);
			textField = areaScrollPane;
		} else {
			text = new JTextField();
			((JTextField) text).addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					optionPane.setValue(options[0]);
				}
			});
			textField = text;
		}
		text.setText(value);

		Object[] array = { msg, textField };

		optionPane = new JOptionPane(array, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, null, options,
				options[0]);
		setContentPane(optionPane);
		// Closing the window is routed through the option pane value, so the listener treats it as
		// cancel.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent we) {
				optionPane.setValue(JOptionPane.CLOSED_OPTION);
			}
		});

		// Listen for property changes...
		optionPane.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent pce) {

				String prop = pce.getPropertyName();

				// Reacts only while visible and only to value changes of this pane.
				if (isVisible() && (pce.getSource() == optionPane)
						&& (JOptionPane.VALUE_PROPERTY.equals(prop) || JOptionPane.INPUT_VALUE_PROPERTY.equals(prop))) {
					Object value = optionPane.getValue();

					// The reset at the end fires a change event again, and that event is ignored
					// here.
					if (value == JOptionPane.UNINITIALIZED_VALUE) {
						// Ignore reset
						return;
					}

					// Reset the JOptionPane's value.
					// If you don't do this, then if the user
					// presses the same button next time, no
					// property change event will be fired.

					// Determine return status.
					if (value.equals(options[0])) {
						// IF OK -> set return value
						returnStatus = true;
						setVisible(false);
					} else {
						// Case: CANCEL or window closed
						returnStatus = false;
						// Any value other than the first option counts as cancel, including the
						// second option and CLOSED_OPTION.
						setVisible(false);
					}
					optionPane.setValue(JOptionPane.UNINITIALIZED_VALUE);
				}

			}

		});
		pack();
	}

	/**
	 * Sets options for the dialog.
	 * 
	 * @param option1 First option
	 * @param option2 Second option
	 */
	public void setOptions(String option1, String option2) {
		// The first new option becomes the one treated as OK and triggered by Enter, because the
		// listeners read options[0] when an event happens.
		this.options = new String[] { option1, option2 };
		optionPane.setOptions(options);
		pack();
	}

	/**
	 * Shows window.
	 * 
	 * @return true if dialog completed with ok selection
	 */
	public boolean showDialog() {
		Window focus = getOwner();
		if (focus != null) {
			this.setLocationRelativeTo(focus);
		}
		requestFocus();
		// The dialog is modal, so this blocks until the listener hides it. returnStatus holds the
		// result by then.
		setVisible(true);
		return returnStatus;
	}

	/**
	 * Returns the string entered in the dialog.
	 * 
	 * @return entered string, null if dialog was cancelled
	 */
	public String getText() {
		// Returns null after cancel or close, even if text was typed.
		return returnStatus ? text.getText() : null;
	}

}
