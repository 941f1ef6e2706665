package com.renlerex.sae.renlerex.construction.structure;

import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IDoubleCalculator;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Footing element.
 */
@ExtensionInterface
public class SFooting extends SElement
{
	private static final long serialVersionUID = -5111137841118560034L;

	/**
	 * The calculators are stateless and shared by all footings; each casts to SFooting, so using
	 * one on another class throws ClassCastException.
	 */
	private static final IDoubleCalculator heightCalculator = (IComponent comp) ->
	{
		return QtoUtils.getHeight((SFooting)comp);
	};

	private static final IDoubleCalculator profHeightCalculator = (IComponent comp) ->
	{
		return QtoUtils.getProfileHeight((SFooting)comp);
	};

	private static final IDoubleCalculator profWidthCalculator = (IComponent comp) ->
	{
		return QtoUtils.getProfileWidth((SFooting)comp);
	};

	private static final IDoubleCalculator bottomAreaCalculator = (IComponent comp) ->
	{
		return QtoUtils.getBottomArea((SFooting)comp);
	};

	/**
	 * Footing height
	 */
	private DoubleProperty height = new DoubleProperty(this);

	/**
	 * Footing bottom area
	 */
	private DoubleProperty bottomArea = new DoubleProperty(this);

	/**
	 * Profile height
	 */
	private DoubleProperty profHeight = new DoubleProperty(this);

	/**
	 * Profile width
	 */
	private DoubleProperty profWidth = new DoubleProperty(this, 0.0);

	/**
	 * Creates a new footing.
	 */
	public SFooting()
	{
		// Quantity types are assigned here, not in setCalculators: the bottom area gets type 2 and
		// the three linear dimensions get type 1.
		initQuantityTypes();
	}

	@Override
	public void setCalculators()
	{
		// Super runs first so the base class calculators are registered before the footing's own.
		super.setCalculators();
		profHeight.setDoubleCalculator(profHeightCalculator);
		height.setDoubleCalculator(heightCalculator);
		profWidth.setDoubleCalculator(profWidthCalculator);
		bottomArea.setDoubleCalculator(bottomAreaCalculator);
	}

	private void initQuantityTypes()
	{
		bottomArea.setQuantityType(2);
		height.setQuantityType(1);
		profWidth.setQuantityType(1);
		profHeight.setQuantityType(1);
	}

	/**
	 * Gets the height property of this element.
	 *
	 * @return height property
	 */
	public final DoubleProperty getHeightProperty()
	{
		return height;
	}

	/**
	 * Gets the bottom area property of this element.
	 *
	 * @return bottom area property
	 */
	public final DoubleProperty getBottomAreaProperty()
	{
		return bottomArea;
	}

	/**
	 * Gets the profile height property of this element.
	 *
	 * @return profile height property
	 */
	public final DoubleProperty getProfHeightProperty()
	{
		return profHeight;
	}

	/**
	 * Gets the profile width property of this element.
	 *
	 * @return profile width property
	 */
	public final DoubleProperty getProfWidthProperty()
	{
		return profWidth;
	}

}
