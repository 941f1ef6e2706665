package com.renlerex.sai.pmi;

/**
 * Model Integrator model base interface.
 *
 */
public interface IObject
{
	boolean isDeleted();

	/**
	 * @return the displayed name of this object.
	 */
	String getDisplayName();

	/**
	 * By default, getDisplayName is returned but plugins may override it with their own names.
	 * @return the displayed name of this object when reporting in the UI.
	 */
	default String getDisplayNameForReport()
	{
		// Plugins may override this for report text; getDisplayName stays unchanged.
		return getDisplayName();
	}

}
