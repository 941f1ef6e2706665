/*
 * Flow segment that reports the conveyor segment component type; all other state and behaviour
 * come from SFlowSegment.
 */
package com.renlerex.sae.renlerex.construction.portsandwaterways;

import com.renlerex.sae.renlerex.construction.buildingservices.SFlowSegment;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Conveyor segment element.
 */
@ExtensionInterface
public class SConveyorSegment extends SFlowSegment
{
	/**
	 * Fixed stream identifier; changing it stops earlier serialized conveyor segments from being
	 * read back.
	 */
	private static final long serialVersionUID = 1575412892433221969L;

	@Override
	public ComponentType getComponentType()
	{
		return ComponentType.CONVEYOR_SEGMENT;
	}

}
