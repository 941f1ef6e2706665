/*
 * Directed relation type with no members beyond its constructor and serialization identifier.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SSequences extends SDirectedRelation
{
	private static final long serialVersionUID = -2278076197843715957L;

	public SSequences()
	{
	}
}
