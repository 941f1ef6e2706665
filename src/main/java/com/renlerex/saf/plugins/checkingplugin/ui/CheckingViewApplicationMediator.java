package com.renlerex.saf.plugins.checkingplugin.ui;

import com.renlerex.saf.core.PluginTask;

import java.util.Collection;

public interface CheckingViewApplicationMediator
{
	public int getPluginTasksCount(Object theClass, boolean checkSupportedClass);

	public Collection<PluginTask> getPluginTasks(Object theClass, boolean subclass);

	/**
	 * Ends the cancellable progress.
	 *
	 * @param cancelMessage Cancel message.
	 */
	public void endCancelProgress(String cancelMessage);

	/**
	 * Switches layout to given view.
	 * @param uniqueId Unique id of view.
	 */
	public void switchToLayoutContainingView(String uniqueId, boolean contained);

	/**
	 * Pairs with endCancelProgress, which ends the progress started here.
	 */
	public void startCancelProgress(String cancelCheckingMessage);

	boolean showModalPopupDialogs();
}
