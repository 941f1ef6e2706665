/*
 * Directed relation type whose display name comes from SDirectedRelation's localized class-name
 * lookup.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SConnectedTo extends SDirectedRelation
{
	private static final long serialVersionUID = 3711801130117362775L;

	public SConnectedTo()
	{
	}
}
