/*
 * Holds the state while the check-selected warning dialog is open: confirming starts a check with
 * startChecking(true), and aborting returns to the state class given at construction.
 */
package com.renlerex.saf.plugins.checkingplugin.checkingstates;

import java.lang.reflect.InvocationTargetException;
import java.util.function.Consumer;

public class CheckSelectedWarningDialogShownState extends CheckingState
{

	Class<? extends CheckingState> nextStateClass;

	public CheckSelectedWarningDialogShownState(
		Consumer<CheckingState> consumer,	Class<? extends CheckingState> nextStateClass)
	{
		super(consumer);

		this.nextStateClass = nextStateClass;
	}

	/**
	 * confirm checking after warning dialog shown state
	 */
	@Override
	public void confirmStartChecking()
	{
		startChecking(true);
	}

	/**
	 * abort checking after warning dialog shown state
	 */
	@Override
	public void abortStartChecking()
	{
		try
		{
			// The next state is built reflectively through its public single Consumer constructor;
			// a class without one throws, which is only logged and leaves this state current.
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
			logError("abortStartChecking");
		}
	}

}
