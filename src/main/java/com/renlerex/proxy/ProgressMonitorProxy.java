/*
 * Creates progress monitors suited to the run mode. Both factories return a
 * HeadlessProgressMonitor when no application is running. Otherwise the name-only factory returns
 * a TaskProgressMonitor, and the parent-component factory wraps a Swing ProgressMonitor in an
 * anonymous adapter.
 */
package com.renlerex.proxy;

import com.renlerex.sae.TaskProgressMonitor;

import java.awt.Component;

import javax.swing.ProgressMonitor;

public interface ProgressMonitorProxy
{
	static ProgressMonitorProxy get(String name, int totalProgress)
	{
		if (Proxies.isHeadless())
		{
			return new HeadlessProgressMonitor();
		}
		return new TaskProgressMonitor(name, totalProgress);
	}

	static ProgressMonitorProxy get(Component parent, String name, int totalProgress)
	{
		if (Proxies.isHeadless())
		{
			return new HeadlessProgressMonitor();
		}
		// The Swing monitor counts from 0 to totalProgress and starts with an empty note.
		final ProgressMonitor progressMonitor = new ProgressMonitor(parent, name, "", 0, totalProgress);
		return new ProgressMonitorProxy()
		{
			@Override
			public void setProgress(final int monitorId, final int progress)
			{
				progressMonitor.setProgress(monitorId);
			}

			@Override
			public void setProgress(final int progress)
			{
				progressMonitor.setProgress(progress);
			}

			@Override
			public void close()
			{
				progressMonitor.close();
			}

			// The Swing adapter keeps no task list, so setCurrentTask and moveToNextTask do
			// nothing.
			@Override
			public void setCurrentTask(int i)
			{

			}

			@Override
			public boolean isCanceled()
			{
				// This becomes true once the user cancels the Swing progress dialog.
				return progressMonitor.isCanceled();
			}

			@Override
			public void moveToNextTask()
			{
			}
		};
	}

	void setProgress(int monitorId, int progress);

	void setProgress(int progress);

	void close();

	void setCurrentTask(int i);

	boolean isCanceled();

	void moveToNextTask();
}
