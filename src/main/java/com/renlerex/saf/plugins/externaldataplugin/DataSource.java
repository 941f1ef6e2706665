package com.renlerex.saf.plugins.externaldataplugin;

import java.io.Serializable;

/**
 * Public interface defining a data source.
 */
public interface DataSource extends Serializable
{
	/**
	 * Returns the column references.
	 * 
	 * @return The column references.
	 */
	public ColumnReference[] getColumnReferences();
	
	/**
	 * Returns the display name of the data source.
	 * 
	 * @return The display name of the data source.
	 */
	public String getDisplayName();

	/**
	 * Returns the reference name of the data source.
	 * 
	 * @return The reference name of the data source.
	 */
	public String getReferenceName();
}
