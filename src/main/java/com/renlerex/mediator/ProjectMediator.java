package com.renlerex.mediator;

import com.renlerex.resource.Resource;
import com.renlerex.sae.renlerex.construction.SModel;

import java.io.File;
import java.util.Optional;

/**
 * Interface that encapsulates access to mutable project. Allows for the same class to be used when
 * using the parsers with and without the full main program.
 */
public interface ProjectMediator {

	/**
	 * Gets the project for the instance.
	 *
	 * @return The {@link SModel} project to be used (importer typically adds geometry to this)
	 */
	SModel getProject();

	/**
	 * If the project name is not set, sets the project name with given file.
	 * @param file The file to set the name with
	 */
	void setProjectNameIfNeeded(File file);

	/**
	 * Check if the ExM project has changes that are not saved.
	 *
	 * @return True if the ExM project has been modified
	 */
	boolean isProjectModified();

	/**
	 * Returns the project resource if available.
	 */
	Optional<Resource> getProjectResource();
}
