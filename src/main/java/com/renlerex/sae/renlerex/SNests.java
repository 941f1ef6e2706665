/*
 * Directed relation type listed in Relations, relying entirely on SDirectedRelation for its
 * behavior.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SNests extends SDirectedRelation
{
	private static final long serialVersionUID = -1167512428131826323L;

	public SNests()
	{	
	}		
}
