/*
 * Updates presentations stored in the current model, either all of them or those whose names pass
 * Operators.MATCHES_CASE against a pattern. Without an autorun resource, each presentation is
 * updated through PresentationUtils and fromCheckingResults is passed on. With one, the opened
 * resource is used as the BCF source, and each presentation is updated through the presentation
 * plugin's panel with replaceExisting passed on.
 */
package com.renlerex.saf.plugins.batchplugin.tasks;

import com.renlerex.resource.Resource;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.batchplugin.AutorunResource;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationUtils;
import com.renlerex.saf.plugins.presentationplugin.PresentationsModel;
import com.renlerex.saf.plugins.presentationplugin.ui.PresentationPluginPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class UpdatePresentationTask extends BatchTask {
	private static final Logger LOGGER = LoggerFactory.getLogger(UpdatePresentationTask.class);
	private final AutorunResource autorunResource;
	/**
	 * A null or empty pattern selects every presentation.
	 */
	private final String namePattern;
	private final boolean replaceExisting;
	private final boolean fromCheckingResults;

	public UpdatePresentationTask(AutorunResource autorunResource, String namePattern, boolean replaceExisting,
			boolean fromCheckingResults) {
		this.autorunResource = autorunResource;
		this.namePattern = namePattern;
		this.replaceExisting = replaceExisting;
		this.fromCheckingResults = fromCheckingResults;
	}

	@Override
	public void run() {
		SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
		if (model == null) {
			LOGGER.info("No model loaded");
			return;
		}

		List<Presentation> presentations = findPresentations(model, namePattern);
		if (presentations.isEmpty()) {
			if (namePattern == null || namePattern.isEmpty()) {
				LOGGER.info("No presentations found in the model");
			} else {
				LOGGER.info("No presentations matching the name pattern: {}", namePattern);
			}
			return;
		}

		// Only a null resource selects the update without BCF; an entry that is set but resolves
		// to nothing is logged as an error.
		if (autorunResource == null) {
			for (Presentation presentation : presentations) {
				PresentationUtils.updatePresentation(presentation, fromCheckingResults, true);
				LOGGER.info("Presentation {} updated from checking results.", presentation.getName());
			}

		} else {
			Optional<Resource> resourceForOpen = autorunResource.getResourceForOpen();
			if (resourceForOpen.isEmpty()) {
				LOGGER.error("No BCF resource found for updating presentations.");
				return;
			} else {
				Resource resource = resourceForOpen.get();
				PresentationPluginPanel panel = PresentationPlugin.getInstance().getPanel();
				for (Presentation presentation : presentations) {
					panel.updatePresentation(presentation, true, replaceExisting, true, resource);
					LOGGER.info("Presentation {} updated from BCF resource: {}", presentation.getName(),
							resource.getName());
				}
			}
		}
	}

	private static List<Presentation> findPresentations(SModel model, String namePattern) {
		// A model without a PresentationsModel yields an empty list, which run reports as no
		// presentations found.
		PresentationsModel modelHolder = model.find(PresentationsModel.class);
		if (modelHolder == null) {
			return List.of();
		}
		if (namePattern == null || namePattern.isEmpty()) {
			// Both returned lists are fixed in size, and the filtered one is fully unmodifiable,
			// so callers must not add to them.
			return Arrays.asList(modelHolder.getPresentations());
		}
		// Each presentation name is tested against the pattern with Operators.MATCHES_CASE, and
		// array order is kept.
		return Arrays.stream(modelHolder.getPresentations())
				.filter(presentation -> Operators.MATCHES_CASE.accept(presentation.getName(), namePattern)).toList();
	}
}
