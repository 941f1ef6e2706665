/*
 * Directed relation type with no members beyond its constructor and serialization identifier.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SHasBoundaries extends SDirectedRelation
{
	private static final long serialVersionUID = 6756696778427303632L;

	public SHasBoundaries()
	{
	}
}
