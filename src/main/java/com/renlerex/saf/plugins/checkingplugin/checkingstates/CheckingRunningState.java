/*
 * Active while checks run; only a stop request is accepted, which either asks for confirmation
 * first or cancels at once.
 */
package com.renlerex.saf.plugins.checkingplugin.checkingstates;

import com.renlerex.sae.greenox.ConstraintModel;

import java.util.function.Consumer;

public class CheckingRunningState extends CheckingState
{
	public CheckingRunningState(Consumer<CheckingState> consumer)
	{
		super(consumer);
	}

	/**
	 * Request to stop checking.
	 */
	@Override
	public void requestStopChecking(Object source, boolean showPopupWarning)
	{
		if (showPopupWarning)
		{
			// The state switches before the dialog opens so the dialog's answer reaches the
			// confirm state, which comes back here on abort.
			stateConsumer.accept(
				new ConfirmStopCheckingDialogShownState(stateConsumer, CheckingRunningState.class));
			plugin.showConfirmStopCheckingDialog();
		}
		else
		{
			CheckingCancelPendingState checkingCancelPendingState =
				new CheckingCancelPendingState(stateConsumer);

			stateConsumer.accept(checkingCancelPendingState);
			ConstraintModel.cancelChecking();
			ConstraintModel.getForkJoinPool().shutdown();
			// Blocks until the pool terminates, then moves to IdleState.
			checkingCancelPendingState.waitForCheckingCancel();
		}
	}
}
