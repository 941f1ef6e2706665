/*
 * Entity subtype marked as an extension interface; its setCalculators only defers to the Entity
 * implementation.
 */
package com.renlerex.sae.database;

import com.renlerex.sae.redox.Entity;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class DatabaseProperties
	extends Entity
{
	private static final long serialVersionUID = 8230811542426494724L;

	@Override
	public void setCalculators()
	{
		super.setCalculators();
	}
}
