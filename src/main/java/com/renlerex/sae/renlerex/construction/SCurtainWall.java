/*
 * Curtain wall whose door and window areas add the areas of the doors and windows that decompose
 * it to the totals computed by the base wall, for example 0 plus two 2.1 doors gives 4.2.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.SortedSet;

@ExtensionInterface
public class SCurtainWall
	extends
	SWall
{
	private static final long serialVersionUID = -2394169611128064177L;

	@Override
	protected double areaOfDoorsGetValue()
	{
		double v = super.areaOfDoorsGetValue();
		SortedSet<SDoor> doors =
			getRelated(SDecomposes.class, true, SDoor.class);
		for (SDoor d : doors)
		{
			v += d.getAreaProperty().getDoubleValue();
		}
		return v;
	}

	@Override
	protected double areaOfWindowsGetValue()
	{
		double v = super.areaOfWindowsGetValue();
		SortedSet<SWindow> windows =
			getRelated(SDecomposes.class, true, SWindow.class);
		for (SWindow w : windows)
		{
			v += w.getAreaProperty().getDoubleValue();
		}

		return v;
	}

	@Override
	public ComponentType getComponentType()
	{
		return ComponentType.CURTAIN_WALL;
	}

}
