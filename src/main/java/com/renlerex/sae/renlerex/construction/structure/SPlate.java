package com.renlerex.sae.renlerex.construction.structure;

import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IDoubleCalculator;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Plate element.
 */
@ExtensionInterface
public class SPlate extends SElement
{
	/**
	 * Fixed identifier for serialization; changing it breaks reading of earlier plate instances.
	 */
	private static final long serialVersionUID = 2237964820161304657L;

	private static final IDoubleCalculator thicknessCalculator = (IComponent comp) -> 0.0;
	private static final IDoubleCalculator areaCalculator = (IComponent comp) -> 0.0;

	/**
	 * Plate thickness
	 */
	private DoubleProperty thickness = new DoubleProperty(this);

	/**
	 * Plate area
	 */
	private DoubleProperty area = new DoubleProperty(this);

	/**
	 * Creates a new plate.
	 */
	public SPlate()
	{
		initQuantityTypes();
	}

	@Override
	public void setCalculators()
	{
		// Super runs first so the base class calculators are in place before thickness and area
		// are assigned.
		super.setCalculators();
		thickness.setDoubleCalculator(thicknessCalculator);
		area.setDoubleCalculator(areaCalculator);
	}

	private void initQuantityTypes()
	{
		// Area gets quantity type 2 and thickness gets type 1, matching the pattern used by
		// footings and piles.
		area.setQuantityType(2);
		thickness.setQuantityType(1);
	}

	/**
	 * Gets the thickness property of this element.
	 *
	 * @return thickness property
	 */
	public final DoubleProperty getThicknessProperty()
	{
		return thickness;
	}

	/**
	 * Gets the area property of this element.
	 *
	 * @return area property
	 */
	public final DoubleProperty getAreaProperty()
	{
		return area;
	}

}
