/*
 * Adapts the ProgressBar interface to PerspectiveStatus, tracking one task by its name. Progress
 * starts as soon as the bar is built, and close ends it, so close should be called once the work
 * is done.
 */
package com.renlerex.saf.core;

import com.renlerex.smc.api.ui.ProgressBar;

public class SMCProgressBar implements ProgressBar {

	private final String taskName;
	private int total = 1;

	private final PerspectiveStatus perspectiveStatus;

	public SMCProgressBar(final PerspectiveStatus perspectiveStatus, final String taskName, final int total) {
		this.perspectiveStatus = perspectiveStatus;
		this.taskName = taskName;
		this.total = total;
		perspectiveStatus.startProgress(taskName, total);
	}

	@Override
	public void close() {
		perspectiveStatus.endProgress(taskName);
	}

	@Override
	public void increment() {
		// The plain increment advances by exactly one step.
		perspectiveStatus.incrementProgress(taskName, 1);
	}

	@Override
	public void increment(final int increment) {
		perspectiveStatus.incrementProgress(taskName, increment);
	}
}
