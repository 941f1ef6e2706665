/*
 * Marks a pending cancel; every request here only logs an invalid-transition warning.
 */
package com.renlerex.saf.plugins.checkingplugin.checkingstates;

import java.util.function.Consumer;

public class CheckingCancelPendingState extends CheckingState
{
	public CheckingCancelPendingState(Consumer<CheckingState> consumer)
	{
		super(consumer);
	}

}
