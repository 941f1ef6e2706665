package com.renlerex.saf.plugins.externaldataplugin;

import com.renlerex.saf.plugins.unitsettingplugin.UnitType;

import java.io.Serializable;

/**
 * Public interface defining a column reference.
 */
public interface ColumnReference extends Serializable
{
	/**
	 * Returns the data type of the column.
	 * 
	 * @return The data type of the column.
	 */
	public ColumnDataTypes getDataType();

	/**
	 * Returns the display name of the column.
	 *
	 * @return Returns the display name of the column.
	 */
	public String getDisplayName();

	/**
	 * Returns the reference name of the column.
	 *
	 * @return Reference name of the column.
	 */
	public String getReferenceName();
	
	/**
	 * Returns the localized display name of the column.
	 * 
	 * @return Returns the localized display name of the column.
	 */
	public String getLocalizedStringDisplayName();
	
	/**
	 * Returns the index of the source column in the original data source.
	 *
	 * @return Returns the index of the source column in the original data
	 *         source.
	 */
	public int getSourceColumn();

	/**
	 * Sets the index of the source column in the original data source.
	 *
	 * @param sourceColumn Index of the source column in the original data
	 *            source.
	 */
	public void setSourceColumn( int sourceColumn );

	/**
	 * Sets the units of the source column in the original data source.
	 *
	 * @param unitType Units of the source column in the original data source.
	 */
	public void setSourceColumnType( UnitType unitType );

	/**
	 * Returns the units of the source column in the original data source.
	 *
	 * @return Returns the units of the source column in the original data
	 *         source.
	 */
	public UnitType getSourceColumnType();

	/**
	 * Produces a textual representation of the column reference.
	 * 
	 * @return A textual representation of the column reference.
	 */
	public String toString();
}
