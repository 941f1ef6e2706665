/*
 * Directed relation type built on DirectedRelation directly, so it does not get
 * SDirectedRelation's localized display name.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.sae.redox.DirectedRelation;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SHasGeometry extends DirectedRelation
{
	private static final long serialVersionUID = 7696636913918422420L;
	
	public SHasGeometry()
	{
	}
}
