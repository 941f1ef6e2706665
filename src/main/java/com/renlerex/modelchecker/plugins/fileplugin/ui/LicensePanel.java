package com.renlerex.modelchecker.plugins.fileplugin.ui;

import com.renlerex.saf.core.Application;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Panel presenting the license text.
 */
@ExtensionInterface
public final class LicensePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Create new instance of LicensePanel.
	 */
	public LicensePanel() {

		super(new BorderLayout());

		setName("LICENSE");
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// Get the text describing the license
		String licenseText = Application.getResourceProvider().getLicenseText();

		// Display the text
		final JTextArea area = new JTextArea();
		area.setLineWrap(true);
		area.setWrapStyleWord(true);
		area.setEditable(false);
		// The caret is placed at the start so the text opens at its first line.
		area.setCaretPosition(0);
		area.setText(licenseText);
		final JScrollPane scrollPane = new JScrollPane();
		scrollPane.getViewport().add(area);

		// Scroll to top in the GUI thread
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {

				scrollPane.getViewport().setViewPosition(new Point(0, 0));
			}
		});

		// Don't scroll horizontally
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		add(scrollPane, BorderLayout.CENTER);
	}
}
