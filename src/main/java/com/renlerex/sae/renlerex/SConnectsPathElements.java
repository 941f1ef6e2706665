/*
 * Directed relation type, one of the classes that Relations sorts by name and returns.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SConnectsPathElements extends SDirectedRelation
{
	private static final long serialVersionUID = 7985691407729930960L;

	public SConnectsPathElements()
	{
	}
}
