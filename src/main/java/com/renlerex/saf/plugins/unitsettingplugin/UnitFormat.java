/*
 * Formats and rounds values of a UnitType as either decimal text or whole-plus-fraction text, with
 * an optional unit suffix. Subclasses supply the decimal and fraction settings, the unit type, and
 * parsing. The append methods convert to the unit's external value, round or reduce it, write text
 * to the caller's StringBuffer, and return the internal value that text stands for. The combined
 * types METER_OR_MILLIMETER and CUBIC_METER_OR_LITER pick a concrete unit by magnitude. The two
 * DecimalFormats are reused across calls, so decimal formatting locks on the shared one.
 */
package com.renlerex.saf.plugins.unitsettingplugin;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.util.extensions.ExtensionInterface;

import java.lang.invoke.MethodHandles;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public abstract
class UnitFormat<T extends UnitType>
extends Format
{
	private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

	private static final long serialVersionUID = -8239362471788686740L;

	/**
	 * Reconfigured on every decimal call; integerFormat keeps zero fraction digits for whole
	 * numbers and fraction terms.
	 */
	private final DecimalFormat decimalFormat = new DecimalFormat();
	private final DecimalFormat integerFormat = new DecimalFormat();

	/**
	 * When true, appendNumberWithUnit writes the unit after the number.
	 */
	protected
	boolean showUnit;

	/**
	 * number of decimals, begin with 2 decimals
	 */
	protected
	DecimalType decimalType = DecimalType.DECIMAL_2;

	/**
	 * 2 means 1/2,1/4,.. default to fractional shown type
	 */
	protected
	FractionType fractionType = FractionType.FRACTION_2;

	public
	UnitFormat()
	{
		integerFormat.setMinimumFractionDigits(0);
		integerFormat.setMaximumFractionDigits(0);
		integerFormat.setDecimalSeparatorAlwaysShown(false);
		decimalFormat.setDecimalSeparatorAlwaysShown(false);
		decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
	}

	public abstract
	DecimalType getDecimalType();

	public abstract
	FractionType getFractionType();

	public abstract
	T getUnitType();

	/**
	 * Null is ignored, so the current type stays.
	 */
	public
	void setDecimalType(DecimalType type)
	{
		if (type != null)
		{
			decimalType = type;
		}
	}

	public
	void setFractionType(FractionType type)
	{
		if (type != null)
		{
			fractionType = type;
		}
	}

	public
	double getRoundedInternalValue(double length)
	{
		return getRoundedInternalValue(length, getUnitType());
	}

	/**
	 * Rounds as decimal display would, without producing text. For combined types the unit follows
	 * the value's magnitude, and the smaller unit gets three fewer decimals, floored at 0 (5
	 * becomes 2, 2 becomes 0). Integer types use 0 decimals.
	 */
	public
	double getRoundedInternalValue(double length, UnitType type)
	{
		int decimals = getDecimalType().getDecimals();

		if (type == LengthUnitType.METER_OR_MILLIMETER)
		{
			if (Math.abs(length) >= 1000)
			{
				type = LengthUnitType.METER;
			}
			else
			{
				type = LengthUnitType.MILLIMETER;
				decimals = (decimals < 3 ? 0 : decimals - 3);
			}
		}
		else if (type == VolumeUnitType.CUBIC_METER_OR_LITER)
		{
			if (Math.abs(length) >= 1)
			{
				type = VolumeUnitType.CUBIC_METER;
			}
			else
			{
				type = VolumeUnitType.LITER;
				decimals = (decimals < 3 ? 0 : decimals - 3);
			}
		}

		if (type.isInteger())
		{
			decimals = 0;
		}

		length = type.getExternalValue(length);
		double pow = (decimals > 0) ? Math.pow(10, decimals) : 1;
		// Halves round toward positive infinity in the external unit: with 1 decimal, 1.25 gives
		// floor(12.5 + 0.5) / 10 = 1.3 and -1.25 gives -1.2.
		length = Math.floor(length * pow + 0.5) / pow;
		return type.getInternalValue(length);
	}

	protected
	double getFormatValue(double value, UnitType type)
	{
		// Formats into a throwaway buffer only to get back the rounded internal value.
		return appendNumberWithUnit(value, type, new StringBuffer());
	}

	protected
	final double appendNumberWithUnit(double value, UnitType type, StringBuffer buffer)
	{
		// For combined types the suffix uses the same thresholds as appendDecimalNumber, so number
		// and unit agree.
		double number = appendNumber(value, type, buffer);

		if (showUnit)
		{
			if (type == LengthUnitType.METER_OR_MILLIMETER)
			{
				if (Math.abs(value) >= 1000)
				{
					buffer.append(LengthUnitType.METER.getUnit());
				}
				else
				{
					buffer.append(LengthUnitType.MILLIMETER.getUnit());
				}
			}
			else if (type == VolumeUnitType.CUBIC_METER_OR_LITER)
			{
				if (Math.abs(value) >= 1)
				{
					buffer.append(VolumeUnitType.CUBIC_METER.getUnit());
				}
				else
				{
					buffer.append(VolumeUnitType.LITER.getUnit());
				}
			}
			else
			{
				buffer.append(type.getUnit());
			}
		}

		return number;
	}

	protected
	final double appendNumber(double value, UnitType type, StringBuffer buffer)
	{
		// Formats the magnitude first, then inserts the minus sign where this number's text began.
		// This happens only when the rounded result is nonzero, so a value that rounds to zero
		// never shows as -0.
		boolean negative = value < 0;
		value = Math.abs(value);
		int bufferLengthBefore = buffer.length();
		double result = 0;

		if (type.isDecimal())
		{
			result = appendDecimalNumber(value, type, buffer);
		}
		else
		{
			result = appendFractionalNumber(value, type, buffer);
		}

		if (result > 0 && negative)
		{
			buffer.insert(bufferLengthBefore,'-');
			result = -result;
		}

		return result;
	}

	protected
	synchronized final double appendDecimalNumber(double value, UnitType type, StringBuffer buffer)
	{
		int decimals = getDecimalType().getDecimals();

		if (type == LengthUnitType.METER_OR_MILLIMETER)
		{
			if (Math.abs(value) >= 1000)
			{
				type = LengthUnitType.METER;
			}
			else
			{
				type = LengthUnitType.MILLIMETER;
				decimals = (decimals < 3 ? 0 : decimals - 3);
			}
		}
		else if (type == VolumeUnitType.CUBIC_METER_OR_LITER)
		{
			if (Math.abs(value) >= 1)
			{
				type = VolumeUnitType.CUBIC_METER;
			}
			else
			{
				type = VolumeUnitType.LITER;
				decimals = (decimals < 3 ? 0 : decimals - 3);
			}
		}

		if (type.isInteger())
		{
			decimals = 0;
		}

		double newValue = 0.0;
		value = type.getExternalValue(value);

		// Locks on shared data
		synchronized (decimalFormat)
		{
			// The shared formatter is set per call, so the lock has to cover setting, formatting
			// and parsing together.
			decimalFormat.setMinimumFractionDigits(decimals);
			decimalFormat.setMaximumFractionDigits(decimals);

			String formattedString = decimalFormat.format(value);
			buffer.append(formattedString);

			try
			{
				// The text is parsed back so the returned value is exactly what was displayed, in
				// internal units; a parse failure is logged and 0 is returned.
				newValue = decimalFormat.parse(formattedString).doubleValue();
				newValue = type.getInternalValue(newValue);
			}
			catch (ParseException e)
			{
				logger.error("Unable to parse {}", formattedString, e);
			}
		}

		return newValue;
	}

	protected
	synchronized final double appendFractionalNumber(double realValue, UnitType type, StringBuffer buffer)
	{
		if (Math.abs(realValue) == 0.0)
		{
			realValue = Math.abs(realValue);
		}
		boolean negative = realValue < 0;
		double value = type.getExternalValue(Math.abs(realValue));

		double intPart = Math.floor(value);
		double fractPart = value - intPart;
		int fraction = getFractionType().getFraction();
		// Rounds the fraction to the nearest 1/fraction, then halves numerator and denominator
		// while both are even. With fraction 16, .375 gives 6/16, which reduces to 3/8.
		int someFractPart = (int) Math.round(fractPart * fraction);

		if (someFractPart < fraction)
		{
			while (someFractPart >= 1 && (someFractPart % 2) == 0 && (fraction % 2) == 0)
			{
				someFractPart /= 2;
				fraction /= 2;
			}
		}
		else if (someFractPart == fraction)
		{
			// A fraction that rounds up to a whole carries into the integer part; with fraction
			// 16, 2.97 gives 16/16 and becomes 3.
			intPart++;
			someFractPart = 0;
		}

		value = intPart + (double) someFractPart / fraction;
		value = type.getInternalValue(value);

		negative = (value == 0) ? false : negative;

		if (negative)
		{
			buffer.append("-");
		}

		// Whole values print without a fraction, and a pure fraction omits the leading 0, so with
		// halves 0.5 shows 1/2 and 2.5 shows 2 1/2.
		if (someFractPart == 0)
		{
			buffer.append(integerFormat.format(intPart));
		}
		else
		{
			if (Math.abs(intPart) > 0)
			{
				buffer.append(integerFormat.format(intPart)).append(" ");
			}
			buffer.append(integerFormat.format(someFractPart)).append("/").append(integerFormat.format(fraction));
		}

		return negative ? -value : value;
	}

	protected
	synchronized final double appendUnitPlusUnit(double value, UnitType type1, UnitType type2, String separator,
	                                             StringBuffer buffer)
	{
		if (Math.abs(value) == 0.0)
		{
			value = Math.abs(value);
		}
		boolean negative = value < 0;
		value = Math.abs(value);

		// Whole type1 units become d1, and the rest is formatted in type2 first. That way a
		// remainder rounding to within 0.0001 of one type1 unit carries over: with one unit worth
		// 12 internally, a remainder rounding to 12 turns d1 12 into 24 and d2 into 0.
		double d1 = Math.floor(type1.getExternalValue(value));
		d1 = type1.getInternalValue(d1);

		double d2 = value - d1;
		StringBuffer buffer1 = new StringBuffer();
		StringBuffer buffer2 = new StringBuffer();
		d2 = appendNumberWithUnit(d2, type2, buffer2);
		double oneUnit = type1.getInternalValue(1);
		if (Math.abs(oneUnit - d2) < 0.0001)
		{
			d1 += oneUnit;
			d2 = 0;
		}
		d1 = appendNumberWithUnit(d1, type1, buffer1);

		value = d1 + d2;

		negative = (value == 0) ? false : negative;

		if (negative)
		{
			buffer.append("-");
		}

		// Zero parts are left out; when both are zero, d2 == 0 holds and only the type1 text is
		// written.
		if (d2 == 0)
		{
			buffer.append(buffer1);
		}
		else if (d1 == 0)
		{
			buffer.append(buffer2);
		}
		else
		{
			buffer.append(buffer1).append(separator).append(buffer2);
		}

		return negative ? -value : value;
	}

	@Override
	public
	Object parseObject(String source, ParsePosition pos)
	{
		try
		{
			// On success the whole source counts as consumed; any exception yields null with pos
			// left unchanged.
			Double object = parse(source);
			pos.setIndex(source.length());
			return object;
		}
		catch (Exception exception)
		{
			return null;
		}
	}

	public abstract
	Double parse(String value);

	public
	String format(double d)
	{
		// Boxes the value for Format.format(Object), which calls the subclass's format(Object,
		// StringBuffer, FieldPosition).
		return format(Double.valueOf(d));
	}

	@VisibleForTesting
	public DecimalFormat getDecimalFormat()
	{
		return decimalFormat;
	}
}
