/*
 * Directed relation type that inherits all of its behavior from SDirectedRelation.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SRelatesToSpaces extends SDirectedRelation
{
	private static final long serialVersionUID = 8161865059247286811L;

	public SRelatesToSpaces()
	{
	}
}
