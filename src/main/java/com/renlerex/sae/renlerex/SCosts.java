/*
 * Directed relation type adding only a serialization identifier to SDirectedRelation.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SCosts extends SDirectedRelation
{
	private static final long serialVersionUID = -7894407011861266729L;
	
	public SCosts()
	{
	}
}
