/*
 * Callbacks for changes to a matrix model, each a no-op by default, so an implementer overrides
 * only the events it needs.
 */
package com.renlerex.smc.rule.clashdetectionmatrix;

interface MatrixEventListener
{
	default void onModelLoaded()
	{
	}

	default void onSelectionChanged()
	{
	}

	default void onHeadersChanged()
	{
	}

	default void onColumnsChanged()
	{
	}

	default void onRowsChanged()
	{
	}

	default void onCellsChanged()
	{
	}

	default void onReset()
	{
	}

}
