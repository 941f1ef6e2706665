/*
 * Batch task that hands its stored parameters to a new PresentationFromITOWorker and runs it on
 * the calling thread.
 */
package com.renlerex.saf.plugins.batchplugin.tasks;

import com.renlerex.saf.plugins.presentationplugin.PresentationFromITOWorker;
import com.renlerex.saf.plugins.presentationplugin.PresentationFromItoParameters;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public final class PresentationFromITOTask extends BatchTask {
	private final PresentationFromItoParameters parameters;

	public PresentationFromITOTask(PresentationFromItoParameters parameters) {
		this.parameters = parameters;
	}

	@Override
	public void run() {
		// A fresh worker is built on every run, so repeated runs share no worker state.
		new PresentationFromITOWorker(parameters).run();
	}
}
