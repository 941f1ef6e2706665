/*
 * Shows a message in a read-only text area inside an OkCancelDialog whose button row holds a
 * re-upload button and the cancel button. Choosing re-upload stores code 2 in the inherited button
 * field and hides the dialog.
 */
package com.renlerex.smc.rule.clashdetectionmatrix;

import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;

class ErrorMessageDialog
		extends
			OkCancelDialog {

	private static final long serialVersionUID = 1L;
	private final String message;
	private JButton reUploadButton = null;

	public ErrorMessageDialog(String title, String text)
	{
		super(title);
		message = text;
		initialize();
	}

	public String getMessageText() {
		return message;
	}

	@Override
	protected JComponent getCustomComponent() {
		JPanel wrapper = new JPanel(new GridBagLayout());
		GridBagConstraints cons = new GridBagConstraints(0, 0, 1, 1, 1, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0);
		// A JTextArea keeps any line breaks in the message. Making it non-editable and non-opaque
		// lets it read like a label on the dialog background.
		JTextArea text = new JTextArea(getMessageText());
		text.setEditable(false);
		text.setOpaque(false);
		wrapper.add(text, cons);
		return wrapper;
	}

	@Override
	protected Vector<JButton> getButtons() {
		// The order of this vector is the order of the button row: re-upload first, then cancel.
		Vector<JButton> buttons = new Vector<>();
		buttons.add(getReUploadButton());
		buttons.add(getCancelButton());
		return buttons;
	}

	protected JButton getReUploadButton() {
		// The button is built once and cached, so repeated calls share one instance and the action
		// listener is attached only once.
		if (reUploadButton == null) {
			String label = SaeRes.getString("REUPLOAD");
			reUploadButton = new JButton(label);
			Ui.setAsDefaultButton(getRootPane(), reUploadButton);
			reUploadButton.addActionListener(e -> {
                reUpload();
            });
		}
		return reUploadButton;
	}

	protected void reUpload() {
		// Button code 2 marks the re-upload choice
		button = 2;
		setVisible(false);
	}
}
