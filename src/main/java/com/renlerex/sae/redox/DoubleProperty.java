package com.renlerex.sae.redox;

import com.renlerex.saf.plugins.unitsettingplugin.AngleFormat;
import com.renlerex.saf.plugins.unitsettingplugin.AreaFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.PercentFormat;
import com.renlerex.saf.plugins.unitsettingplugin.VolumeFormat;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IDoubleCalculator;
import com.renlerex.sai.pmi.IDoubleProperty;
import com.renlerex.sai.pmi.IValueCalculator;
import com.renlerex.smc.api.model.PropertyType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.lang.invoke.MethodHandles;
import java.text.DecimalFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Standard implementation for the <code>IDoubleProperty</code> interface. This class can be used to
 * create properties which have a <code>double</code> value.
 * <p>
 * By using the <code>setQuantityType()</code> method, the property can be given a quantity type
 * (length, area, volume, percentage or plane angle).
 * <p>
 * The value returned by the <code>getValue()</code> method is <code>Double</code>. It can be
 * <code>null</code>, in which case the <code>getDoubleValue()</code> method returns
 * <code>0.0</code>.
 *
 * @see IDoubleProperty
 * @see IDoubleCalculator
 */
@ExtensionInterface
public class DoubleProperty extends Property<Double> implements IDoubleProperty
{
	private static final long serialVersionUID = -3549706623080027764L;

	private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

	/**
	 * Shared boxed zero, reused for every 0.0 value.
	 */
	private final static Double zeroValue = 0.0;

	/**
	 * Kept within 0..5 by setQuantityType.
	 */
	private int quantityType = 0;

	/**
	 * This constructs the property with a default value of 0.0.
	 * 
	 * @param parent
	 *            The component which contains the property.
	 */
	public DoubleProperty(Entity parent)
	{
		this(parent, 0.0);
	}


	/**
	 * This constructs the property with the given default value.
	 * 
	 * @param parent
	 *            The component which contains the property.
	 * @param defaultValue
	 *            The default value of the property.
	 */
	public DoubleProperty(Entity parent, double defaultValue)
	{
		// Prevent allocating additional instances of Double value 0.0
		super(parent, defaultValue == 0.0 ? zeroValue : Double.valueOf(defaultValue));
	}

	/**
	 * This constructs a property with the given default value in the given quantity type.
	 * 
	 * @param parent
	 *            The component which contains the property.
	 * @param defaultValue
	 *            The default value of the property.
	 * @param quantityType
	 *            The quantity type for the property - see
	 *            {@link #setQuantityType(int) setQuantityType()}.
	 */
	public DoubleProperty(Entity parent, double defaultValue, int quantityType)
	{
		// An out-of-range quantity type throws here after the value is already set, so no instance
		// is returned.
		this(parent, defaultValue);
		setQuantityType(quantityType);
	}

	@Override
	public double getDoubleValue()
	{
		// A null value gives 0.0 with a warning instead of an exception.
		double value = Double.valueOf(0.0);
		Double temp = getValue();
		if (temp == null)
		{
			logger.warn("Value for property {} of {} is null.",
				this.getName(), getParent().toString());
		}
		else
		{
			value = temp.doubleValue();
		}
		return value;
	}

	public void setValue(String value)
	{
		// Double.parseDouble throws NumberFormatException for non-numeric text and
		// NullPointerException for null. "1e3" gives 1000.0.
		Double tmp = Double.parseDouble(value);
		setValue(tmp.doubleValue());
	}

	public void setValue(double value)
	{
		setValue(value, false);
	}

	public void setValue(Double value)
	{
		setValue(value, false);
	}

	public void setValue(String value, boolean invalidate)
	{
		Double tmp = Double.parseDouble(value);
		setValue(tmp.doubleValue(), invalidate);
	}

	public void setValue(int value, boolean invalidate)
	{
		// The int is boxed and passed to setValue(Double, boolean) directly, skipping the
		// shared-zero substitution.
		Double tmp = Double.valueOf(value);
		setValue(tmp, invalidate);
	}

	public void setValue(double value, boolean invalidate)
	{
		// Prevent allocating additional instances of Double value 0.0
		setValue(value == 0.0 ? zeroValue : Double.valueOf(value), invalidate);
	}
	
	/**
	 * Sets the value of this property to be the <code>Double</code> value <code>value</code>.
	 * 
	 * @param value
	 *            The new value for the property.
	 * @param invalidate
	 *            <code>true</code> if the parent should be informed that calculated result
	 *            values should be recalculated.
	 */
	@Override
	public void setValue(Double value, boolean invalidate)
	{
		super.setValuePrimitive(value, invalidate);
	}

	public int getQuantityType()
	{
		return quantityType;
	}

	/**
	 * This method is used to set the quantity type for this property. A value of 0 means that
	 * the value is not a quantity; 1 to 5 are length, area, volume, percentage and plane angle.
	 * 
	 * @param quantityType
	 *            The quantity type for the property.
	 * @throws IllegalArgumentException if the quantity type is not one of the allowed values
	 */
	public void setQuantityType(int quantityType)
	{
		// Only 0 to 5 are accepted; the current type is unchanged when the exception is thrown.
		switch (quantityType)
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				this.quantityType = quantityType;
				return;
			default:
				throw new IllegalArgumentException(
					"Given quantity type: " + quantityType + " is not allowed");
		}
	}

	/**
	 * Gets the format class for the quantity based on given quantity type.
	 * 	 
	 * @param type
	 *            The quantity type.
	 * @return quantity format class, returns DecimalFormat for non quantities
	 */
	public static Class<?> getQuantityFormat(String type)
	{
		return getQuantityFormat(getQuantityType(type));
	}

	/**
	 * Gets the format class for the quantity based on given quantity type.
	 * 	 
	 * @param quantityType
	 *            The quantity type.
	 * @return quantity format class, returns DecimalFormat for non quantities
	 */
	public static Class<?> getQuantityFormat(int quantityType)
	{
		// 0 and any unlisted value fall back to DecimalFormat.
		switch (quantityType)
		{
			case 2:
				return AreaFormat.class;
			case 1:
				return LengthFormat.class;
			case 3:
				return VolumeFormat.class;
			case 4:
				return PercentFormat.class;
			case 5:
				return AngleFormat.class;
			default:
				break;
		}
		return DecimalFormat.class;
	}

	/**
	 * Gets the quantity type of double property in the given string.
	 * Returns 0 for <code>null</code>, 3 for "volume", 2 for names starting with "area" or ending
	 * with "Area", 5 for "angle" and 1 for any other string.
	 * 
	 * @param type string representation of quantity type
	 * @return quantity type
	 */
	public static int getQuantityType(String type)
	{
		// Matching is case-sensitive. "Volume" gives 1, "areaNet" and "grossArea" give 2, and any
		// unmatched non-null string gives 1. No string yields 4.
		if (type == null)
		{
			return 0;
		}
		else if ("volume".equals(type))
		{
			return 3;
		}
		else if (type.startsWith("area") || type.endsWith("Area"))
		{
			return 2;
		}
		else if ("angle".equals(type))
		{
			return 5;
		}
		else
		{
			return 1;
		}
	}

	/**
	 * Gets the format class for the quantity.
	 * 	 
	 * @return quantity format
	 */

	public Class<?> getQuantityFormat()
	{
		return getQuantityFormat(quantityType);
	}

	@Override
	protected Double calculateValue(IValueCalculator calculator)
	{
		// The calculator must be an IDoubleCalculator and the parent an IComponent, otherwise a
		// ClassCastException follows.
		return ((IDoubleCalculator) calculator).calculateValue((IComponent) getParent());
	}

	@Override
	public void setDoubleCalculator(IDoubleCalculator calculator)
	{
		super.setCalculator(calculator);
	}

	// Methods of interface IDoubleProperty

	@Override
	public void setDoubleValue(double value)
	{
		// Unlike setDefaultValue, this tells the parent that calculated values must be
		// recalculated.
		setValue(value, true);
	}

	@Override
	public void setDefaultValue(double value)
	{
		setValue(value, false);
	}

	@Override
	public IDoubleCalculator getDoubleCalculator()
	{
		IValueCalculator calculator = super.getCalculator();
		// A calculator of another type reads as none.
		return (calculator instanceof IDoubleCalculator) ? (IDoubleCalculator)calculator : null;
	}

	@Override
	public PropertyType getPropertyType()
	{
		// Follows the same number-to-quantity mapping as getQuantityFormat(int).
		switch (getQuantityType())
		{
			case 2:
				return PropertyType.AREA;
			case 1:
				return PropertyType.LENGTH;
			case 3:
				return PropertyType.VOLUME;
			case 4:
				return PropertyType.PERCENTAGE;
			case 5:
				return PropertyType.PLANE_ANGLE;
			default:
				return PropertyType.UNKNOWN;
		}
	}

	@Override
	public Class<?> getPropertyFormatClass()
	{
		final int quantityType = getQuantityType();
		// Non-quantities report Double rather than the DecimalFormat that getQuantityFormat gives
		// for type 0.
		return quantityType == 0 ? Double.class : getQuantityFormat(quantityType);
	}
}
