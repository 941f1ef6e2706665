package com.renlerex.smc.api.impl.units;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * This format converts the value to display to millimeter and converts the value to parse to
 * meters.
 */
public final class SMCLengthFormat extends Format
{
	private static final long serialVersionUID = 1L;

	/**
	 * The delegate formats and parses in millimeters. This class only scales numbers on the way in
	 * and out.
	 */
	private final Format delegateFormat;

	public SMCLengthFormat( Format delegateFormat )
	{
		this.delegateFormat = delegateFormat;
	}

	@Override
	public StringBuffer format(
		Object objectToFormat,
		StringBuffer toAppendTo,
		FieldPosition pos )
	{
		// Take the value to convert to string in millimeters.
		if ( objectToFormat instanceof Number ) {
			// Only Number values are scaled, and other objects reach the delegate unchanged. For
			// example, 1.25 is formatted as the delegate's text for 1250.0.
			objectToFormat = Converter.M_TO_MM.convert( ( (Number) objectToFormat ).doubleValue() );
		}
		return delegateFormat.format( objectToFormat, toAppendTo, pos );
	}

	@Override
	public Object parseObject( String source, ParsePosition pos )
	{
		// The delegate may return any kind of Number.
		Object result = delegateFormat.parseObject( source, pos );

		// The parsed value is in millimeters, so convert it to meters.
		if ( result instanceof Number ) {
			// Any Number becomes a Double in meters. A null result from a failed parse is returned
			// as is.
			result = Converter.MM_TO_M.convert( ( (Number) result ).doubleValue() );
		}
		return result;
	}

}
