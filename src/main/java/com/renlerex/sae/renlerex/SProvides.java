/*
 * Directed relation type adding only a serialization identifier; it is part of the Relations
 * table.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SProvides extends SDirectedRelation
{
	private static final long serialVersionUID = 8742038817574350504L;

	public SProvides()
	{
	}
}
