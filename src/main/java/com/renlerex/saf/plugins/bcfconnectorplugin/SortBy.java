/*
 * Fields that filter options can sort data by, each shown under a translated name.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin;

/**
 * Fields to sort data by
 *
 */
public enum SortBy
{
	Number,
	Title,
	CreatedBy,
	AssignedTo,
	Milestone,
	Area,
	Priority,
	Type,
	Status;

	private String displayName = null;

	@Override
	public String toString()
	{
		// Looked up once by constant name from the plugin's strings, then cached.
		if (displayName == null)
			displayName = BCFConnectorPlugin.getInstance().getString(name());
		return displayName;
	}
}
