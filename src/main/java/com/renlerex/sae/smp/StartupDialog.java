/*
 * Base class for the application-modal licensing dialogs. The constructor reads register-dialog
 * parameters from the Licensing's backend integration, installs the subclass's panel and fixes the
 * dialog at its packed size. Because createMainPanel is called from this constructor, subclass
 * implementations run before the subclass's own fields are initialized.
 */
package com.renlerex.sae.smp;

import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.ui.Ui;
import com.renlerex.smp.RegisterDialogParameters;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public abstract class StartupDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	protected static final Logger LOG = LoggerFactory.getLogger(StartupDialog.class);

	protected final Licensing licensing;
	protected final RegisterDialogParameters parameters;

	protected StartupDialog(Frame frame, Licensing licensing) {
		super(frame, SaeRes.getString("RegisterDialog.Title"), Dialog.ModalityType.APPLICATION_MODAL);
		this.licensing = licensing;
		// This may create the backend integration as a side effect.
		this.parameters = licensing.getBackendIntegration().getRegisterDialogParameters();
		this.setIconImages(Ui.getFrameIcons());
		this.setResizable(false);
		this.setContentPane(createMainPanel());
		this.packToFixedSize();
	}

	/**
	 * The size limits are cleared before packing so pack can compute a fresh preferred size, then
	 * set to that size.
	 */
	protected final void packToFixedSize() {
		// Temporarily reset the fixed size
		setMinimumSize(null);
		setMaximumSize(null);
		pack();
		Dimension size = this.getSize();
		// Make the dialog fixed size
		setMinimumSize(size);
		setMaximumSize(size);
	}

	protected abstract JPanel createMainPanel();

	/**
	 * The text shown in the header panel.
	 */
	protected String getHeaderText() {
		return SaeRes.getString("SignInDialog.HeaderText").toUpperCase();
	}

	/**
	 * A banner with the header text on its right.
	 */
	protected JPanel createHeaderPanel() {
		JPanel header = new JPanel(new BorderLayout());
		header.setOpaque(false);
		header.setBorder(BorderFactory.createEmptyBorder(15, 23, 15, 23));
		JLabel label = new JLabel(getHeaderText());
		label.setFont(label.getFont().deriveFont(Font.BOLD, 16f));
		header.add(label, BorderLayout.EAST);
		return header;
	}

	@SuppressFBWarnings("UP_UNUSED_PARAMETER")
	public static SignInDialog createSignInDialog(Frame frame, Licensing licensing) {
		SignInDialog dialog = new SignInDialog(null, licensing);
		showCentered(dialog);
		return dialog;
	}

	private static void showCentered(StartupDialog dialog) {
		centerAndShow(dialog);
	}

	/**
	 * Centers the dialog horizontally and places it higher than center vertically. For example, a
	 * 1000-pixel-high screen and a 400-pixel dialog give y = 240. The focus request is queued
	 * before setVisible, which blocks for a modal dialog, so it runs once the dialog is showing.
	 */
	static protected void centerAndShow(final StartupDialog dialog) {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		dialog.setLocation((screenSize.width - dialog.getSize().width) / 2,
				(int) ((screenSize.height - dialog.getSize().height) / 2.5));
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				dialog.requestFocus();
				dialog.toFront();
			}
		};
		SwingUtilities.invokeLater(runnable);
		dialog.setVisible(true);
	}

}
