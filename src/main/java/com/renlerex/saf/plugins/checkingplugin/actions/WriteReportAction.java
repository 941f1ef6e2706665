/*
 * Lets the user write a checking report. performAction shows a report dialog prefilled with the
 * current model's display name. When OK is chosen, it saves the reporting settings and starts a
 * background SwingWorker. The worker turns the dialog's target resource into a local file, writes
 * the report through Reporting.createReport, records an analytics event and uploads the file for
 * remote targets, showing errors in a dialog. reactToPluginEvent keeps the action enabled only
 * while checking results can be reported.
 */
package com.renlerex.saf.plugins.checkingplugin.actions;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.ui.SwingWorker;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.AbstractPluginAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PerspectiveStatus;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.ui.resourceprovider.RemoteResource;
import com.renlerex.saf.core.util.reporting.AbstractReport;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.Reporting;
import com.renlerex.saf.plugins.checkingplugin.ui.CreateCheckingReportDialog;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The action for writing the checking report.
 */
@ExtensionInterface
public final class WriteReportAction extends AbstractPluginAction<CheckingPlugin>
{

	private static final long serialVersionUID = 1L;

	private static final Logger logger = LoggerFactory.getLogger(WriteReportAction.class);

	/**
	 * Ties the action to the CHECKING_REPORT license requirement under the key WriteReportAction.
	 */
	public WriteReportAction(CheckingPlugin plugin)
	{
		super(plugin, "WriteReportAction", LicenseRequirement.CHECKING_REPORT);
	}

	@Override
	public void performAction(ActionEvent event)
	{
		CheckingPlugin checkingPlugin = CheckingPlugin.getInstance();
		String preferredName =
			ProductModelHandlingPlugin.getInstance().getCurrentModel().getDisplayName();

		CreateCheckingReportDialog dialog =
			new CreateCheckingReportDialog(null, plugin.getReportingSettings(), preferredName);

		Ui.centerInContainer(dialog, checkingPlugin.getCheckingView().getViewPanel());
		dialog.setVisible(true);
		// Anything but the OK button, read right after setVisible returns, leaves the settings
		// unsaved and writes nothing.
		if (dialog.getButton() == CreateCheckingReportDialog.OK_BUTTON)
		{
			plugin.getReportingSettings().saveSettings();
			final SwingWorker worker = new SwingWorker("Write report")
			{
				@Override
				public Object construct()
				{
					ResourceBundle resources = getPlugin().getResources();
					String message = resources.getString("WriteReportAction.CreatingReports");
					PerspectiveStatus status = Application.getApplication().getStatus();
					// Progress starts before the try so the finally block can end it with the same
					// message and clear the plugin's busy flag, also on the early returns from the
					// catch block.
					status.startProgress(message, 0);

					CheckingPlugin plugin = getPlugin();

					try
					{
						Resource reportResource = dialog.getReportResource();
						// A resource that is neither a local file nor a remote resource, or a
						// remote one whose temp file cannot be created, leaves outputFile null, so
						// no report is written and no error is shown.
						File outputFile = null;
						if (reportResource instanceof ResourceFile)
						{
							outputFile = ((ResourceFile)reportResource).getFile();
						}
						else if (reportResource instanceof RemoteResource)
						{
							outputFile =
								((RemoteResource<?>)reportResource).createTempFile().orElse(null);
						}
						if (outputFile != null)
						{
							// Remote targets are written without the filled template, while local
							// files get it.
							boolean generateFilledTemplate =
								!(reportResource instanceof RemoteResource);

							Reporting.createReport(
								dialog.getSettings(),
								dialog.getFilteringButtons().getFilter(),
								outputFile,
								plugin.getReportFiller(),
								generateFilledTemplate,
								null);

							// Only the first selected format is recorded, so a run with several
							// formats sends one event naming the first.
							AnalyticsPlugin.getInstance().track(
								"rule_report_created",
								"Checking",
								Map.of(
									"report_type",
									dialog.getSettings().getFormats()[0].toString()));


							// Upload happens only after the report is written to the temp file; a
							// failure in either step skips it and goes to the catch block.
							if (reportResource instanceof RemoteResource)
							{
								((RemoteResource)reportResource).upload(outputFile);
							}
						}
					}
					catch (Exception e)
					{
						if (e instanceof FileNotFoundException fileNotFound)
						{
							// A missing file gets its own message instead of the generic error
							// dialog. Reporting.createReport throws it undeclared.
							AbstractReport.showFileNotFoundMessage(fileNotFound);
							return null;
						}
						logger.error("Error in writing report", e);
						String errorTitle = resources.getString("WriteReportAction.Error");
						String errorMessage = resources.getString(
							"WriteReportAction.ReportGenerationNotSuccessful") + "\n" + e.getMessage();

						NoOptionPane.showMessageDialog(
							Application.getApplication().getFrame(),
							errorMessage,
							errorTitle,
							JOptionPane.ERROR_MESSAGE);
						return null;
					}
					finally
					{
						status.endProgress(message);
						plugin.setBusy(false);
					}
					return null;
				}
			};

			worker.start();
		}
	}

	@Override
	public void reactToPluginEvent(PluginStateChangedEvent event)
	{
		Collection<ConstraintModel> models = plugin.getModels();
		// Enabled only when the plugin is not busy, results are in sync, there is at least one
		// model and every model is checked; the loop stops at the first unchecked model, e.g. with
		// model A checked and model B unchecked it ends false after B.
		boolean enabled = !plugin.isBusy() && plugin.isResultsInSync() && !models.isEmpty();
		for (Iterator<ConstraintModel> iterator = models.iterator(); iterator.hasNext()
			&& enabled;)
		{
			ConstraintModel model = iterator.next();
			enabled &= model.isChecked();
		}
		setEnabled(enabled);
	}
}
