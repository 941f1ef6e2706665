package com.renlerex.sae.renlerex;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Listed in Relations. Renaming it changes its display-name resource key.
 */
@ExtensionInterface
public class SPartiallyVoids extends SDirectedRelation
{
	private static final long serialVersionUID = -2536745703256775752L;

	public SPartiallyVoids()
	{
	}
}
