/*
 * A directed relation type that adds nothing beyond the DirectedRelation it extends.
 */
package com.renlerex.saf.plugins.presentationplugin;

import com.renlerex.sae.redox.DirectedRelation;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class HasInfo extends DirectedRelation
{

	private static final long serialVersionUID = 2712968589541886041L;

	public HasInfo()
	{
		super();
	}

}
