/*
 * Directed relation type adding nothing to SDirectedRelation except its serialization identifier.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SSeparatesSpaces extends SDirectedRelation
{
	private static final long serialVersionUID = 6015172572809215247L;

	public SSeparatesSpaces()
	{
	}
}
