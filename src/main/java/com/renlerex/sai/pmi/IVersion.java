package com.renlerex.sai.pmi;

import java.util.Date;

/**
 * Interface that enables a property plug-in to access model version info.
 */
public interface IVersion
{
	/**
	 * Returns the creation date of this version of a model.
	 */
	public Date getDate();

	/**
	 * Returns the version number of this version of a model.
	 * After a new model is created the version number is zero.
	 * Every time setModified is called the version number is incremented.
	 * Every time incrementVersion is called explicitly the version number is incremented.
	 */
	public int getVersionNumber();

	/**
	 * Increments the version number of this version of a model.
	 */
	public void incrementVersion();
}
