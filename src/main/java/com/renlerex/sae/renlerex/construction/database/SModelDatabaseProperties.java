/*
 * Model database-properties type that adds no fields; its setCalculators only calls the inherited
 * version.
 */
package com.renlerex.sae.renlerex.construction.database;

import com.renlerex.sae.database.DatabaseProperties;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SModelDatabaseProperties extends DatabaseProperties {

	static final long serialVersionUID = 1183455897837842023L;

	public SModelDatabaseProperties()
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
