package com.renlerex.sae.step;

import com.renlerex.ifc.units.UnitConverter;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Unit converter that returns itself for any requested unit name.
 */
@ExtensionInterface
public class StepUnitConverter
	extends UnitConverter
{
	public StepUnitConverter( double offset, double scale, String name )
	{
		super( offset, scale, name );
	}

	@Override
	public UnitConverter getConverterByUnitName( String otherName )
	{
		// Every unit name gets this same converter, so its offset and scale apply to any requested
		// unit.
		return this;
	}
}
