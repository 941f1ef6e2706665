/*
 * Directed relation type; its display name is the localized text keyed by its simple class name.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SContains extends SDirectedRelation
{
	private static final long serialVersionUID = -3731813713764913734L;

	public SContains()
	{
	}
}
