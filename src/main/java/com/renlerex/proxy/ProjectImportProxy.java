/*
 * Gives an import access to the target project model, its modified state and its optional
 * resource, and passes the input file through setProjectNameIfNeeded.
 */
package com.renlerex.proxy;

import com.renlerex.resource.Resource;
import com.renlerex.sae.renlerex.construction.SModel;

import java.io.File;
import java.util.Optional;

public interface ProjectImportProxy
{
	SModel getProject();

	void setProjectNameIfNeeded(File inputAccess);

	boolean isProjectModified();
	
	Optional<Resource> getProjectResource();
}
