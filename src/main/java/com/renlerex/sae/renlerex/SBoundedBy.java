/*
 * Directed relation type that adds nothing to SDirectedRelation except its own serialization
 * identifier.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SBoundedBy extends SDirectedRelation
{
	private static final long serialVersionUID = -356195664537741738L;

	public SBoundedBy()
	{
	}
}
