package com.renlerex.saf.plugins.itoplugin.data;

/**
 * Read access to a row's values by column name.
 */
public interface IItoRow
{
	/**
	 * Returns the value of a column with the given name.
	 * @param columnName The name of the column.
	 * @return The value in the column.
	 */
	public Object getValue(String columnName);
}
