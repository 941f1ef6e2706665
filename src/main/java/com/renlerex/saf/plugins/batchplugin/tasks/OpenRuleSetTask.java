/*
 * Opens a rule set in the checking plugin from the resource an autorun entry resolves for opening,
 * and only does so while a product model is loaded. A missing model or a resource that does not
 * exist is logged as an error. An entry that resolves to nothing ends the task silently.
 */
package com.renlerex.saf.plugins.batchplugin.tasks;

import com.renlerex.resource.Resource;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.resource.ResourceUtils;
import com.renlerex.saf.plugins.batchplugin.AutorunResource;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class OpenRuleSetTask extends BatchTask {
	private static final Logger LOGGER = LoggerFactory.getLogger(OpenRuleSetTask.class);
	private final AutorunResource autorunResource;

	public OpenRuleSetTask(AutorunResource autorunResource) {
		this.autorunResource = autorunResource;
	}

	@Override
	public void run() {
		if (ProductModelHandlingPlugin.getInstance().getCurrentModel() == null) {
			LOGGER.error("Cannot run OpenRuleSetTask. No model open.");
		} else {
			Optional<Resource> resourceForOpen = autorunResource.getResourceForOpen();
			if (resourceForOpen.isEmpty()) {
				return;
			}
			Resource resource = resourceForOpen.get();
			if (resource.exists()) {
				// The context class loader is switched to the application's loader before opening,
				// so any class lookup made through the thread's context loader during openModel
				// sees the application's classes.
				Thread.currentThread().setContextClassLoader(Application.getClassLoader());
				CheckingPlugin.getInstance().getOpenAction().openModel(resource, true);
				final String name = ResourceUtils.getPrettyLocation(resource, true, true);
				LOGGER.info("Ruleset opened :{} ", name);

			} else {
				LOGGER.error("Ruleset cannot be opened. Resource {} does not exist.", resource);
			}
		}
	}
}
