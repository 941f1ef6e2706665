/*
 * Plain element that reports the mooring device component type and inherits all other behaviour
 * from SElement.
 */
package com.renlerex.sae.renlerex.construction.portsandwaterways;

import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.smc.api.model.ComponentType;

/**
 * Mooring device element.
 */
public class SMooringDevice extends SElement
{
	private static final long serialVersionUID = -8163931500386421047L;

	@Override
	public ComponentType getComponentType()
	{
		return ComponentType.MOORING_DEVICE;
	}

}
