/*
 * Directed relation type with no state or behavior beyond SDirectedRelation and its serialization
 * identifier.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SConsistsOf extends SDirectedRelation
{
	private static final long serialVersionUID = 7235583026841157588L;

	public SConsistsOf()
	{
	}
}
