/*
 * Flow terminal that reports the liquid terminal component type and otherwise behaves exactly like
 * SFlowTerminal.
 */
package com.renlerex.sae.renlerex.construction.portsandwaterways;

import com.renlerex.sae.renlerex.construction.buildingservices.SFlowTerminal;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Liquid terminal element.
 */
@ExtensionInterface
public class SLiquidTerminal extends SFlowTerminal
{
	private static final long serialVersionUID = -7908522266145161650L;

	@Override
	public ComponentType getComponentType()
	{
		// Overrides whatever type SFlowTerminal reports; no other inherited method is changed.
		return ComponentType.LIQUID_TERMINAL;
	}

}
