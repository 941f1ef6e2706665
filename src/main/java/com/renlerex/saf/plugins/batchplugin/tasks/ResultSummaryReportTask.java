/*
 * Builds a result summary report from a template workbook over the checking plugin's constraint
 * controls and saves it through a temporary file. It needs an open product model, a save resource
 * and a template resource, and logs an error and stops if any one is missing. The controls are
 * gathered before the template is read, and the report fields are written only inside the save
 * callback.
 */
package com.renlerex.saf.plugins.batchplugin.tasks;

import com.renlerex.resource.Resource;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.batchplugin.AutorunResource;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.ResultSummaryReport;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class ResultSummaryReportTask extends BatchTask {
	private static final Logger LOGGER = LoggerFactory.getLogger(ResultSummaryReportTask.class);
	private final AutorunResource saveResource;
	private final AutorunResource templateResource;
	private final String reportTitle;

	public ResultSummaryReportTask(final AutorunResource saveResource,
			final AutorunResource templateResource, final String reportTitle) {
		this.saveResource = saveResource;
		this.templateResource = templateResource;
		this.reportTitle = reportTitle;
	}

	private ConstraintControlInterface[] getConstraintControls() {
		// Pick all constraint controls with their children, keeping insertion order
		final LinkedHashSet<ConstraintControlInterface> constraintControls = new LinkedHashSet<>();
		for (ConstraintControlInterface cci : CheckingPlugin.getInstance().getModels()) {
			constraintControls.add(cci);
			constraintControls.addAll(cci.getChildrenRecursively());
		}
		return constraintControls.toArray(new ConstraintControlInterface[0]);
	}

	@Override
	public void run() {
		if (ProductModelHandlingPlugin.getInstance().getCurrentModel() == null) {
			LOGGER.error("No model to report.");
			return;
		}

		Resource save = saveResource != null ? saveResource.getResourceForSave().orElse(null) : null;
		Resource template = templateResource != null ? templateResource.getResourceForOpen().orElse(null) : null;
		if (save == null) {
			LOGGER.error("Report file not mentioned in the XML");
			return;
		}

		if (template == null) {
			LOGGER.error("Template file not mentioned or does not exist in the XML");
			return;
		}

		final ConstraintControlInterface[] constraintControls = getConstraintControls();
		// The template stream stays open through both reading and saving and is closed by
		// try-with-resources afterwards.
		try (InputStream inputStream = template.getInputStream()) {
			final String templateName = template.getName();
			final ResultSummaryReport report = ResultSummaryReport.readTemplate(
					Application.getApplication().getFrame(),
					templateName, inputStream,
					constraintControls,
					(reportTitle != null) ? reportTitle : templateName);
			// When readTemplate returns null, nothing is saved and nothing is logged.
			if (report != null) {
				saveResourceUsingTempFile(save, tempFile -> {
					report.writeTemplateFields();
					report.save(Application.getApplication().getFrame(), tempFile, false);
					LOGGER.info("Result Summary Report completed: {}", tempFile);
					return true;
				});

			}
		} catch (IOException e) {
			LOGGER.error("Error in creating result summary report");
		}
	}
}
