/*
 * Facility that reports the marine facility component type; everything else is inherited from
 * SFacility unchanged.
 */
package com.renlerex.sae.renlerex.construction.portsandwaterways;

import com.renlerex.sae.renlerex.construction.SFacility;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Marine facility element.
 */
@ExtensionInterface
public class SMarineFacility extends SFacility
{
	private static final long serialVersionUID = -2250526022616551350L;

	@Override
	public ComponentType getComponentType()
	{
		// The single override; the class declares no fields, so its serialized form carries only
		// inherited state.
		return ComponentType.MARINE_FACILITY;
	}

}
