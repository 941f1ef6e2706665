/*
 * Directed relation type included in Relations, adding nothing beyond a serialization identifier.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SOccupiesSpaces extends SDirectedRelation
{
	private static final long serialVersionUID = -7421202611917799345L;

	public SOccupiesSpaces()
	{
	}
}
