/*
 * Holds one SModel created in the constructor and returns it from every getProject call for the
 * object's lifetime. The other operations are fixed: the project name is never set, the project
 * always reports as unmodified, and there is no project resource.
 */
package com.renlerex.mediator;

import com.renlerex.resource.Resource;
import com.renlerex.sae.renlerex.construction.SModel;

import java.io.File;
import java.util.Optional;

/** Implementation of ProjectMediator that can be used without ExM. */
public class HeadlessProjectMediator implements ProjectMediator {

	private final SModel model;

	public HeadlessProjectMediator() {
		model = new SModel();
	}

	@Override
	public SModel getProject() {
		return model;
	}

	@Override
	public void setProjectNameIfNeeded(File file) {
		// No-op
	}

	@Override
	public boolean isProjectModified() {
		return false;
	}

	@Override
	public Optional<Resource> getProjectResource() {
		return Optional.empty();
	}
}
