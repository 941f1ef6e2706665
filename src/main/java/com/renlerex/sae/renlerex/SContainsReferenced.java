/*
 * Directed relation type included in the Relations table, adding no members beyond its
 * serialization identifier.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SContainsReferenced extends SDirectedRelation
{
	private static final long serialVersionUID = 145094164629119509L;

	public SContainsReferenced()
	{
	}
}
