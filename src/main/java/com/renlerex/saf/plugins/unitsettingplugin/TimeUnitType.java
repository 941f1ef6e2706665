/*
 * Time variant of UnitType that passes name key, suffix, metric factor and decimal flag to
 * UnitType and returns no UnitFormat. Each instance stores the current nextIndex value.
 */
package com.renlerex.saf.plugins.unitsettingplugin;

import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public final
class TimeUnitType
extends UnitType
{
	private static final long serialVersionUID = 6098617500803133822L;
	private final int index = nextIndex++;
	private static int nextIndex = 0;  // not final, fails to compile if it is
	
	protected
	TimeUnitType(String nameKey, String suffix, double metricFactor, boolean isDecimal)
	{
		super(nameKey, suffix, metricFactor, isDecimal);
	}

	@Override
	public
	UnitFormat getFormat()
	{
		return null;
	}
}
