/*
 * Writes an Excel report of the ITO plugin's settings, either into a newly formatted workbook or
 * by filling sheets of a template workbook. run resolves the save and template resources, takes
 * the format from their file extensions and chooses the plain or the template path. Both paths
 * sort the settings by name, write each eligible one into a single ItoReport and save it through a
 * temporary file. When an ITO name is configured, only settings with exactly that name are
 * written, and no name is written twice.
 */
package com.renlerex.saf.plugins.batchplugin.tasks;

import com.renlerex.resource.Resource;
import com.renlerex.saf.core.resource.ResourceUtils;
import com.renlerex.saf.core.util.reporting.AbstractExcelReport.Format;
import com.renlerex.saf.plugins.batchplugin.AutorunResource;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.saf.plugins.itoplugin.report.ItoReport;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Sheet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportItoTask extends BatchTask {

	private static final Logger logger = LoggerFactory.getLogger(ReportItoTask.class);

	private final AutorunResource reportResource;
	private final AutorunResource templateResource;
	private final String itoName;
	private final String reportTitle;

	public ReportItoTask(String itoName, String reportTitle, AutorunResource reportResource, AutorunResource templateResource) {
		this.itoName = itoName;
		this.reportTitle = reportTitle;
		this.reportResource = reportResource;
		this.templateResource = templateResource;
	}

	@Override
	public void run() {
		logger.info("Starting Autorun ITO Report task");

		// Both resources are optional in the XML; a null AutorunResource and an empty Optional
		// both end up as null here.
		Resource report = reportResource != null ? reportResource.getResourceForSave().orElse(null) : null;
		Resource template = templateResource != null ? templateResource.getResourceForOpen().orElse(null) : null;

		if (report == null) {
			logger.error("Report file not mentioned in the XML");
			return;
		}

		Format format = getReportFormat(report);
		if (format == null) {
			logger.error("Invalid file extension for report file: {}", report.getName());
			return;
		}

		// Either create the report with plain settings or using a template
		if (template == null) {
			createPlainReport(report, format);
		} else {
			// The template must share the report's format: report out.xlsx with template t.xls
			// gives xlsx against xls and stops the task before anything is written.
			Format templateFormat = getReportFormat(template);
			if (templateFormat == null) {
				logger.error("Invalid file extension for template file: {}", template.getName());
				return;

			} else if (format != templateFormat) {
				logger.error("File extension for report file and template file are different: {} != {}", report.getName(),
						template.getName());
				return;
			}
			createTemplateReport(report, template);
		}
	}

	private void createPlainReport(Resource report, Format reportFormat) {
		logger.info("Creating plain ITO report");
		// A plain report has no template stream and is built from the report format alone.
		ItoReport itoReport = new ItoReport(null, reportFormat);
		ItoSettings[] itoSettingsArray = getSortedItoSettings();
		if (itoSettingsArray.length == 0) {
			logger.error("No ITO Settings found");
			return;
		}

		boolean saveFile = false;
		Set<String> reportNames = new HashSet<>(itoSettingsArray.length);
		for (ItoSettings itoSettings : itoSettingsArray) {
			// The non-short-circuit |= gives every setting its chance to be written, even after an
			// earlier one has already marked the file for saving.
			saveFile |= reportPlainIfMatching(itoSettings, itoReport, reportNames);
		}

		if (saveFile) {
			saveReport(report, itoReport);

		} else if (itoName != null) {
			logger.warn("Matching ITO: {} not found as mentioned in the XML", itoName);
		}
	}

	private boolean reportPlainIfMatching(ItoSettings itoSettings, ItoReport itoReport, Set<String> reportNames) {
		String name = itoSettings.getName();
		if (itoName != null) {
			// The rows check comes before the set insertion, so an empty setting does not reserve
			// its name and a later setting with the same name and some rows can still be written.
			if (name.equals(itoName) && itoSettings.getRows().length > 0 && reportNames.add(name)) {
				// Report only the ITO given in XML file
				itoReport.setItoSettings(itoSettings);
				itoReport.writePlainReport();
				return true;
			}

		} else if (itoSettings.getRows().length > 0 && reportNames.add(name)) {
			itoReport.setItoSettings(itoSettings);
			itoReport.writePlainReport();
			return true;
		}
		return false;
	}

	private void createTemplateReport(Resource report, Resource template) {
		String templateFilePath = ResourceUtils.getPrettyLocation(template, true, true);
		logger.info("Creating ITO reportResource using template: {}", templateFilePath);

		ItoSettings[] itoSettingsArray = getSortedItoSettings();
		if (itoSettingsArray.length == 0) {
			logger.error("No ITO Settings found");
			return;
		}

		if (!template.exists()) {
			logger.error("Template File {}  does not exists ", templateFilePath);
			return;
		}

		try (InputStream inputStream = template.getInputStream()) {
			ItoReport itoReport = new ItoReport(inputStream, null);
			itoReport.setReportTitle(reportTitle);

			Set<String> reportNames = new HashSet<>(itoSettingsArray.length);
			boolean saveFile = false;
			for (ItoSettings itoSettings : itoSettingsArray) {
				saveFile |= writeTemplateIfMatching(itoSettings, itoReport, reportNames);
			}

			// Unlike the plain path, a template report is saved even when no sheet was filled, as
			// long as no ITO name was requested.
			if (itoName == null || saveFile) {
				saveReport(report, itoReport);
			} else {
				logger.warn("Matching ITO: {} not found as mentioned in the XML or no data rows in the matching ITO",
						itoName);
			}

		} catch (IOException | InvalidFormatException e) {
			logger.error("Unable to read ITO template file: {}", templateFilePath, e);
		}
	}

	private boolean writeTemplateIfMatching(ItoSettings itoSettings, ItoReport itoReport,
			Set<String> reportNames) {

		String name = itoSettings.getName();
		if (itoName == null || name.equals(itoName)) {
			// Here the name is reserved before the rows check, so if the first setting of a name
			// has no rows, later settings with that name are skipped as well.
			if (reportNames.add(name)) {
				if (itoSettings.getRows().length == 0) {
					logger.warn("No data rows in ITO: \"{}\". Skipping the report generation for this ITO.",
							name);
					return false;
				}

				// Sheets are looked up by the ITO name; a setting whose name has no sheet in the
				// template is logged and left out.
				Sheet sheet = itoReport.getSheet(name);
				if (sheet != null) {
					itoReport.setItoSettings(itoSettings);
					itoReport.writeTemplateFields(sheet);
					return true;

				} else {
					logger.warn("No matching sheet name in template for ITO settings: \"{}\"", name);
				}
			}
		}
		return false;
	}

	private void saveReport(Resource report, ItoReport itoReport) {
		// The callback returns true after a successful save and false after logging an
		// IOException, so the outcome goes back to saveResourceUsingTempFile rather than being
		// thrown.
		saveResourceUsingTempFile(report, tempFile -> {
			try {
				itoReport.save(tempFile);
				return true;

			} catch (IOException e) {
				String reportResourcePath = ResourceUtils.getPrettyLocation(report, true, true);
				logger.warn("Error while saving the report file: {}", reportResourcePath, e);
			}
			return false;
		});
	}

	private static ItoSettings[] getSortedItoSettings() {
		ItoSettings[] itoSettings = ItoPlugin.getInstance().getItoModel()
				.getItoSettings();
		if (itoSettings.length > 0) {
			// Sorting ignores case, so alpha, Beta and Gamma come out in that order; this fixes
			// the order in which settings are written.
			Arrays.sort(itoSettings, (first, second) -> first.getName().compareToIgnoreCase(second.getName()));
		}
		return itoSettings;
	}

	@Nullable
	private static Format getReportFormat(Resource resource) {
		// Only the lower-cased name's suffix is checked, so REPORT.XLSX yields xlsx; the xls test
		// comes first but cannot match a name ending in xlsx.
		String filename = resource.getName().toLowerCase();
		if (filename.endsWith(Format.xls.name())) {
			return Format.xls;

		} else if (filename.endsWith(Format.xlsx.name())) {
			return Format.xlsx;
		}
		return null;
	}
}
