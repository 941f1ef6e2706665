/*
 * Undirected relation type adding nothing to SRelation except its own serialization identifier.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SConnected extends SRelation
{
	private static final long serialVersionUID = -9041618362206175024L;
	
	public SConnected()
	{
		super();
	}
}
