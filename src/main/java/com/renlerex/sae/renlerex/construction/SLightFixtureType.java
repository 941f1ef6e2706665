/*
 * Light fixture type entity that adds nothing to SType beyond its own serial version and the
 * ExtensionInterface annotation.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.renlerex.SType;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class SLightFixtureType
    extends SType
{
	private static final long serialVersionUID = 3415939196517148694L;

	public SLightFixtureType()
	{
		super();
	}
}
