/*
 * Directed relation type listed in the Relations table; it adds no behavior of its own.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SDefinesByType extends SDirectedRelation
{
	private static final long serialVersionUID = -7789954660010788058L;

	public SDefinesByType()
	{
	}
}
