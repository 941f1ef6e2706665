/*
 * Directed relation type adding nothing to SDirectedRelation except its serialization identifier.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SOperatesOn extends SDirectedRelation
{
	private static final long serialVersionUID = -673496144657781275L;

	public SOperatesOn()
	{
	}
}
