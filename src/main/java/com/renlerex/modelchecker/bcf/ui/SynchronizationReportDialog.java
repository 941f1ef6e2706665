/*
 * Shows a SynchronizationReport as read-only HTML in a scrolling pane, with OK as the only button.
 * The static show method builds the dialog over the application frame, centres it on that frame
 * and makes it visible.
 */
package com.renlerex.modelchecker.bcf.ui;

import com.renlerex.modelchecker.bcf.BCFConnectorPlugin;
import com.renlerex.modelchecker.bcf.SynchronizationReport;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.ApplicationFrame;

import java.awt.Dimension;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

@SuppressWarnings("serial")
public class SynchronizationReportDialog extends OkCancelDialog
{
	private static final long serialVersionUID = 1L;

	private final SynchronizationReport report;

	public SynchronizationReportDialog(Window parent, SynchronizationReport report)
	{
		super(parent, BCFConnectorPlugin.getInstance().getString("SynchronizationReportDialog.TITLE"));
		// The report must be stored before initialize, because getCustomComponent reads it to fill
		// the text pane.
		this.report = report;
		initialize();
	}

	protected JComponent getCustomComponent()
	{
		JTextPane textPane = new JTextPane();
		textPane.setEditable(false);
		// The content type must be set before setText so the report's HTML is rendered instead of
		// shown as raw markup.
		textPane.setContentType("text/html");
		textPane.setText(report.toHtml());

		JScrollPane scollPane = new JScrollPane(textPane);
		// The 400x200 preferred size bounds the dialog, and longer reports scroll.
		scollPane.setPreferredSize(new Dimension(400, 200));
		return scollPane;
	}

	/**
	 * Returning only OK drops the Cancel button of the base dialog.
	 */
	protected Vector<JButton> getButtons()
	{
		Vector<JButton> buttons = new Vector<>();
		buttons.add(getOkButton());
		return buttons;
	}

	public static void show(SynchronizationReport report)
	{
		ApplicationFrame applicationFrame = Application.getApplication().getFrame();
		SynchronizationReportDialog dialog = new SynchronizationReportDialog(applicationFrame, report);
		Ui.centerInContainer(dialog, applicationFrame);
		dialog.setVisible(true);
	}

}
