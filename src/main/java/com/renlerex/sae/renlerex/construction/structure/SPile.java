package com.renlerex.sae.renlerex.construction.structure;

import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.util.QtoUtils;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IDoubleCalculator;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Pile element.
 */
@ExtensionInterface
public class SPile extends SElement
{
	private static final long serialVersionUID = -896033572271867632L;

	/**
	 * Shared, stateless calculators; each casts to SPile, so using one on another class throws
	 * ClassCastException.
	 */
	private static final IDoubleCalculator lengthCalculator = (IComponent comp) ->
	{
		return QtoUtils.getLength((SPile)comp);
	};

	private static final IDoubleCalculator profHeightCalculator = (IComponent comp) ->
	{
		return QtoUtils.getProfileHeight((SPile)comp);
	};

	private static final IDoubleCalculator profWidthCalculator = (IComponent comp) ->
	{
		return QtoUtils.getProfileWidth((SPile)comp);
	};

	private static final IDoubleCalculator bottomAreaCalculator = (IComponent comp) ->
	{
		return QtoUtils.getBottomArea((SPile)comp);
	};

	/**
	 * Pile length
	 */
	private DoubleProperty length = new DoubleProperty(this);

	/**
	 * Pile bottom area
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
	 * Creates a new pile.
	 */
	public SPile()
	{
		// Sets quantity types once per instance: bottom area gets type 2 and the linear dimensions
		// get type 1.
		initQuantityTypes();
	}

	@Override
	public void setCalculators()
	{
		// Super runs first so the base class calculators are registered before the pile's own.
		super.setCalculators();
		profHeight.setDoubleCalculator(profHeightCalculator);
		length.setDoubleCalculator(lengthCalculator);
		profWidth.setDoubleCalculator(profWidthCalculator);
		bottomArea.setDoubleCalculator(bottomAreaCalculator);
	}

	private void initQuantityTypes()
	{
		bottomArea.setQuantityType(2);
		length.setQuantityType(1);
		profWidth.setQuantityType(1);
		profHeight.setQuantityType(1);
	}

	/**
	 * Gets the length property of this element.
	 *
	 * @return length property
	 */
	public final DoubleProperty getLengthProperty()
	{
		return length;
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
