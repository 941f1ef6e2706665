/*
 * Starting state: checking all entities begins at once, while a selected-entities check may first
 * show a warning dialog.
 */
package com.renlerex.saf.plugins.checkingplugin.checkingstates;

import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintModel;

import java.util.function.Consumer;

public class IdleState extends CheckingState
{

	public IdleState(Consumer<CheckingState> consumer)
	{
		super(consumer);
	}

	/**
	 * Request to start checking.
	 */
	@Override
	public void requestStartCheckingAllEntities()
	{
		startChecking(false);
	}

	/**
	 * Request to start checking selection.
	 */
	@Override
	public void requestStartCheckingSelectedEntities()
	{
		// Starts directly for API runs, when no active model is savable with unchecked enabled
		// constraints and none changed after checking, or when no active model has a result; e.g.
		// an active modified model with a result and nothing savable unchecked shows the dialog
		// with (false, true).
		if (plugin.isCheckingRunByAPI()
			|| (!hasSavableUnchecked() && !hasModifiedAfterCheck())
			|| !hasCheckedModelResult())
		{
			startChecking(true);
		}
		else
		{
			// IdleState is the return target if the warning is aborted.
			stateConsumer.accept(
				new CheckSelectedWarningDialogShownState(stateConsumer, IdleState.class));
			plugin.showCheckSelectedWarningDialog(hasSavableUnchecked(), hasModifiedAfterCheck());
		}
	}

	private boolean hasCheckedModelResult()
	{
		return plugin.getModels().stream()
			.anyMatch(model -> isActive(model) && model.getResult() != null);
	}

	private boolean hasSavableUnchecked()
	{
		for (ConstraintModel constraintModel : plugin.getModels())
		{
			if (isActive(constraintModel))
			{
				if (constraintModel.isSavable() && constraintModel.containsEnabledAndNotCheckedConstraint())
				{
					return true;
				}
			}
		}
		return false;
	}

	private boolean isActive(ConstraintControlInterface control)
	{
		// enabled status values 1 and -1 count as active
		int status = control.getEnabledStatus();
		return status == 1
			|| status == -1;
	}

	private boolean hasModifiedAfterCheck()
	{
		return plugin.getModels()
			.stream()
			.filter(this::isActive)
			.anyMatch(ConstraintModel::isTargetModelModifiedAfterCheck);
	}

}
