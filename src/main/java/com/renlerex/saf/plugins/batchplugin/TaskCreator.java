package com.renlerex.saf.plugins.batchplugin;

import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.plugins.batchplugin.tasks.BatchTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;

import org.jdom2.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for creating an autorun task of XML definition.
 */
@ExtensionInterface
public abstract class TaskCreator {
	/**
	 * The name is the key under which this creator is registered for an XML task element name.
	 */
	private final String name;

	private final static Logger logger = LoggerFactory.getLogger(TaskCreator.class);
	/**
	 * Creates a task creator.
	 * @param name The name of the task.
     */
	public TaskCreator(String name) {
		this.name = name;
	}

	/**
	 * Returns the name of this task creator.
	 * @return The name of this task creator.
     */
	public String getName() {
		return name;
	}

	/**
	 * Creates a task for the autorun XML file.
	 * @param run The batch run the task belongs to.
	 * @param task The XML information of the task to run.
	 * @return The new task that is generated.
     */
	public abstract BatchTask createTask(BatchRun run, Element task);

	/**
	 * Gets the resource.
	 * @param resourceType The type of the resource.
	 * @param task The XML information of the task.
	 * @return The resource.
     */
	protected Resource getResource(ResourceType resourceType, Element task) {
		// Uses the default attribute names "file", "provider" and "resource".
		return getResource("file", "provider", "resource", resourceType, task);
	}	  

	protected File getFile(Element task) {
		// A missing "file" attribute makes new File(null) throw NullPointerException.
		return new File(task.getAttributeValue("file"));
	}

	/**
	 * A non-empty file attribute wins. Otherwise both the provider and the name attribute must be
	 * non-empty. Whitespace-only values count as given. In every other case null is returned, and
	 * callers must check for it.
	 */
	protected Resource getResource(String fileAtt, String providerAtt, String nameAtt, ResourceType resourceType, Element task) {
		String fileName = task.getAttributeValue(fileAtt);
		String providerName = task.getAttributeValue(providerAtt);
		String resourceName = task.getAttributeValue(nameAtt);

		String resourceTypeName = resourceType.name();

		if (fileName != null && fileName.length() > 0) {
			return new ResourceFile(new File(fileName), resourceTypeName);
		} else if (providerName != null && providerName.length() > 0
				&& resourceName != null && resourceName.length() > 0) {
			// Short name is the part after the last "/": "projects/a/model.ifc" gives "model.ifc",
			// and a name without "/" is used as is.
			int startIndex = resourceName.lastIndexOf('/');

			String shortName = resourceName;
			if (startIndex != -1)
				shortName = resourceName.substring(startIndex + 1);

			return new Resource(shortName, resourceName, resourceTypeName, null, providerName);
		} else {
			logger.error("Could not create resource for {}.", name);
			return null;
		}
	}
}
