/*
 * Directed relation type; it is one of the classes that Relations sorts and returns.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SConnects extends SDirectedRelation
{
	private static final long serialVersionUID = 9006029486582101893L;

	public SConnects()
	{
	}
}
