/*
 * Directed relation type listed in Relations; its display name resolves through
 * SDirectedRelation's resource lookup.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SCoversElements extends SDirectedRelation
{
	private static final long serialVersionUID = -4368417770091230057L;

	public SCoversElements()
	{
	}
}
