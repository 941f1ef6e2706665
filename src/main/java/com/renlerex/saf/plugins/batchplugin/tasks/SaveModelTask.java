/*
 * Saves the currently open product model to the resource an autorun entry resolves for saving,
 * after running folder creation for that target. With no open model it logs an error; when the
 * entry resolves to nothing it returns without saving or logging.
 */
package com.renlerex.saf.plugins.batchplugin.tasks;

import com.renlerex.resource.Resource;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.resource.ResourceUtils;
import com.renlerex.saf.plugins.batchplugin.AutorunResource;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class SaveModelTask extends BatchTask {
	private static final Logger LOGGER = LoggerFactory.getLogger(SaveModelTask.class);
	private final AutorunResource autorunResource;

	public SaveModelTask(AutorunResource autorunResource) {
		this.autorunResource = autorunResource;
	}

	@Override
	public void run() {
		SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
		if (model == null) {
			LOGGER.error("Could not save model. No model found open.");
			return;
		}
		// An empty Optional ends the task here without any log entry, unlike the missing-model
		// case above.
		Optional<Resource> resourceForSave = autorunResource.getResourceForSave();
		if (resourceForSave.isEmpty()) {
			return;
		}
		Resource resource = resourceForSave.get();
		// Folder creation for the target runs before saveAsModel writes the model.
		createFoldersFor(resource);
		ProductModelHandlingPlugin.getInstance().getSaveAsAction().saveAsModel(model, resource);
		String name = ResourceUtils.getPrettyLocation(resource);
		LOGGER.info("Model saved to {}", name);
	}
}
