/*
 * Updates a model already loaded in the session from an IFC, PDF or DWG file. updateModel checks,
 * in order, a matching name for the existing resource, supported types for both files, a loaded
 * model found by that name and, when autoUpdate is set, a newer timestamp on the update file; the
 * first failing check logs and stops. updateFromResource then passes the one model and file to the
 * IFC, PDF or DWG plugin's import action, chosen by the update file's extension.
 */
package com.renlerex.saf.plugins.batchplugin.tasks;

import com.renlerex.resource.Resource;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.resource.ResourceUtils;
import com.renlerex.saf.plugins.batchplugin.AutorunResource;
import com.renlerex.saf.plugins.batchplugin.BatchPlugin;
import com.renlerex.saf.plugins.dwgplugin.DwgPlugin;
import com.renlerex.saf.plugins.ifcplugin.IfcPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.pdfplugin.PdfPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Locale;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class UpdateModelTask extends BatchTask {
	private final AutorunResource existingResource;
	private final AutorunResource updateResource;
	/**
	 * When true, an update is applied only if the update file is newer than the timestamp recorded
	 * on the model's external file.
	 */
	private final boolean autoUpdate;
	private static final Logger LOGGER = LoggerFactory.getLogger(UpdateModelTask.class);

	/**
	 * Accepted types are IFC (including .ifczip and plain .zip), PDF and DWG; .smc is tested
	 * separately only to give its own error message.
	 */
	private static boolean isSupportedModelFile(String filename) {
		return isIfcFile(filename) || isPdfFile(filename) || isDwgFile(filename);
	}

	private static boolean isIfcFile(String filename) {
		filename = filename.toLowerCase(Locale.getDefault());
		// Matching ignores case in the default locale, so MODEL.IFC and model.Zip both count as
		// IFC.
		return filename.endsWith(".ifc") || filename.endsWith(".ifczip") || filename.endsWith(".zip");
	}

	private static boolean isSmcFile(String filename) {
		filename = filename.toLowerCase(Locale.getDefault());
		return filename.endsWith(".smc");
	}

	private static boolean isDwgFile(String filename) {
		filename = filename.toLowerCase(Locale.getDefault());
		return filename.endsWith(".dwg");
	}

	private static boolean isPdfFile(String filename) {
		filename = filename.toLowerCase(Locale.getDefault());
		return filename.endsWith(".pdf");
	}

	public UpdateModelTask(AutorunResource existingResource, AutorunResource updateResource, boolean autoUpdate) {
		this.existingResource = existingResource;
		this.updateResource = updateResource;
		this.autoUpdate = autoUpdate;
	}

	@Override
	public void run() {
		SModel currentModel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
		if (currentModel == null) {
			LOGGER.error("No model is open.");
			return;
		}
		updateModel();
	}

	public String getName() {
		return "updateModel" + existingResource + " with " + updateResource;
	}

	protected void updateModel() {
		Optional<String> matchingName = existingResource.getMatchingName();
		if (matchingName.isEmpty()) {
			LOGGER.error("Could not update model {}. No matching name found for existing resource.",
					existingResource);
			return;
		}
		String existingFile = matchingName.get();
		// The existing file's type is judged on its matching name, while the update file's type is
		// judged on its pretty location below.
		if (!isSupportedModelFile(existingFile)) {
			if (isSmcFile(existingFile)) {
				LOGGER.error("Could not update model {}. Updatemodel not possible for files of type .smc",
						existingResource);
			} else {
				LOGGER.error("Could not update model {}. Unrecognized type of file.", existingResource);
			}
			return;
		}
		Optional<Resource> resourceForOpen = updateResource.getResourceForOpen();
		if (resourceForOpen.isEmpty()) {
			LOGGER.error("Could not update model {}. No resource found to update with.", updateResource);
			return;
		}
		Resource updatingResource = resourceForOpen.get();
		String updatingFile = ResourceUtils.getPrettyLocation(updatingResource, true, true);
		if (!isSupportedModelFile(updatingFile)) {
			if (isSmcFile(updatingFile)) {
				LOGGER.error("Could not update model with {}. Update not possible with files of type .smc",
						updatingFile);
			} else {
				LOGGER.error("Could not update model with {}. Unrecognized type for file to update with.",
						updatingFile);
			}
			return;
		}
		// The loaded model is looked up by the existing resource's matching name, not by the
		// update file.
		SModel model = BatchPlugin.findModelLoadedFrom(existingFile);
		if (model == null) {
			LOGGER.error("Could not update model {}. Model not found.", existingFile);
			return;
		}
		if (autoUpdate) {
			ExternalFile lastModified = model.getExternalFile().orElse(null);
			// With autoUpdate set, a model that records no external file has nothing to compare
			// against and is skipped rather than updated.
			if (lastModified == null) {
				LOGGER.info("Skipped update: Autoupdate could not find old timestamp: {} ({})", existingResource,
						updateResource);
				return;
			} else {
				String modelName = model.getName();
				long modelTimestamp = lastModified.getTimeStamp();
				long fileTimeStamp = updatingResource.lastModified();
				String modelPath = lastModified.getPath();
				// Equal timestamps count as up to date: model 1000 with file 1000 is skipped,
				// while model 1000 with file 1200 goes on to the update.
				if (modelTimestamp >= fileTimeStamp) {
					LOGGER.info("Skipped update: model is up-to-date: {}, Timestamps: {} >= {} ({})",
							modelName, modelTimestamp, fileTimeStamp, modelPath);
					return;
				}
				LOGGER.info("Picked for update: model is outdated: {}, Timestamps: {} < {} ({})",
						modelName, modelTimestamp, fileTimeStamp, modelPath);
			}
		}
		updateFromResource(model, updatingResource);
	}

	private static void updateFromResource(SModel model, Resource updateResource) {
		String updatingFile = ResourceUtils.getPrettyLocation(updateResource, true, true);
		String modelName = model.getName();
		// The import actions take arrays, so the one model and the one file are wrapped in
		// single-element arrays that pair up by index.
		SModel[] models = { model };
		Resource[] files = { updateResource };
		// Because updateModel already rejected unsupported types using the same pretty-location
		// string, one of these three branches always runs.
		if (isIfcFile(updatingFile)) {
			IfcPlugin.getInstance().getImportIFCAction().importIfcModels(files, models, true, false, false);
			LOGGER.info("Updated model: {} with IFC {}", modelName, updatingFile);
		} else if (isPdfFile(updatingFile)) {
			PdfPlugin.getInstance().getImportPdfAction().importPdfFiles(files, models, true);
			LOGGER.info("Updated model: {} with PDF {}", modelName, updatingFile);
		} else if (isDwgFile(updatingFile)) {
			if (!DwgPlugin.getInstance().isAvailable()) {
				LOGGER.error("Could not update model {} with DWG {}. DWG support is available.",
						modelName, updatingFile);
				return;
			}
			// Any exception from the DWG update is caught and logged, so a failed DWG import ends
			// the task without propagating.
			try {
				DwgPlugin.getInstance().getImportDwgAction().updateDwgResources(files, models);
				LOGGER.info("Updated model: {} with DWG {}", modelName, updatingFile);
			} catch (Exception e) {
				LOGGER.error("Model update failed : {} with DWG {}", modelName, updatingFile);
			}
		}
	}
}
