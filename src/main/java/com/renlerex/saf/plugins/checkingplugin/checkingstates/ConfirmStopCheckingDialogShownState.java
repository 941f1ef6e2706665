/*
 * Holds the state while the stop-confirmation dialog is open: confirming, or a stop request
 * without a popup, cancels the run, and aborting rebuilds the state class given at construction.
 */
package com.renlerex.saf.plugins.checkingplugin.checkingstates;

import com.renlerex.sae.greenox.ConstraintModel;

import java.lang.reflect.InvocationTargetException;
import java.util.function.Consumer;

public class ConfirmStopCheckingDialogShownState extends CheckingState
{

	Class<? extends CheckingState> nextStateClass;

	public ConfirmStopCheckingDialogShownState(
		Consumer<CheckingState> consumer,	Class<? extends CheckingState> nextStateClass)
	{
		super(consumer);

		this.nextStateClass = nextStateClass;
	}

	/**
	 * confirm stopping checking after warning dialogue shown state
	 */
	@Override
	public void confirmStopChecking()
	{
		stopChecking();
	}

	/**
	 * Request to stop checking.
	 */
	@Override
	public void requestStopChecking(Object source, boolean showPopupWarning)
	{
		// A request that asks for another popup is ignored because the dialog is already showing.
		if (!showPopupWarning)
		{
			stopChecking();
		}
	}

	private void stopChecking()
	{
		CheckingCancelPendingState checkingCancelPendingState =
			new CheckingCancelPendingState(stateConsumer);

		// The waiting is left to the plugin.
		stateConsumer.accept(checkingCancelPendingState);
		// The state changes before the cancel flag is set and the pool shuts down, so further
		// requests during the wait only log warnings.
		ConstraintModel.cancelChecking();
		ConstraintModel.getForkJoinPool().shutdown();
		plugin.waitForCheckingCancel();
	}

	/**
	 * abort stopping checking after warning dialogue shown state
	 */
	@Override
	public void abortStopChecking()
	{
		try
		{
			// Same reflective rebuild as in the warning dialog state; a failure is only logged.
			stateConsumer.accept(
				nextStateClass
					.getConstructor(Consumer.class)
					.newInstance(stateConsumer));
		}
		catch (InstantiationException
			| IllegalAccessException
			| IllegalArgumentException
			| InvocationTargetException
			| NoSuchMethodException
			| SecurityException e)
		{
			logError("abortStopChecking");
		}
	}

}
