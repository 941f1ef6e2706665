/*
 * Project database-properties type that adds no fields; its setCalculators only calls the
 * inherited version.
 */
package com.renlerex.sae.renlerex.construction.database;

import com.renlerex.sae.database.DatabaseProperties;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SProjectDatabaseProperties extends DatabaseProperties 
{
	static final long serialVersionUID = -307258845593695278L;

	public SProjectDatabaseProperties()
	{
		super();
	}

	/**
	 * Only delegates, so behaviour matches DatabaseProperties.
	 */
	@Override
	public void setCalculators()
	{
		super.setCalculators();
	}	
}
