/*
 * Directed relation type adding only a serialization identifier; it is listed in the Relations
 * table.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SFills extends SDirectedRelation
{
	private static final long serialVersionUID = 8736240163767528973L;

	public SFills()
	{
	}
}
