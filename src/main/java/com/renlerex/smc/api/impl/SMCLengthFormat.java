/*
 * Wraps another Format so that callers work in metres while the wrapped format sees converted
 * values. Numbers go through M_TO_MM before formatting, and parsed numbers go through MM_TO_M
 * afterwards.
 */
package com.renlerex.smc.api.impl;

import com.renlerex.sae.redox.Converter;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Adapts a millimetre-based format to lengths given in metres.
 */
public final class SMCLengthFormat extends Format {

	private static final long serialVersionUID = 1L;
	private final Format delegateFormat;

	/**
	 * Constructs a formatting class.
	 *
	 * @param format the format to delegate with
	 */
	public SMCLengthFormat(Format format) {
		delegateFormat = format;
	}

	@Override
	public StringBuffer format(
		Object obj,
		StringBuffer toAppendTo,
		FieldPosition pos) {
		Object valueToBeFormatted = obj;
		// Non-numeric objects reach the delegate unchanged. Any Number is first turned into a
		// double, so integer input is converted like any other number.
		if (obj instanceof Number) {
			valueToBeFormatted = Converter.M_TO_MM.convert(((Number) obj).doubleValue());
		}
		return delegateFormat.format(valueToBeFormatted, toAppendTo, pos);
	}

	@Override
	public Object parseObject(String source, ParsePosition pos) {
		Object parsedObject = delegateFormat.parseObject(source, pos);
		// A non-numeric or null parse result from the delegate is returned as is, with pos left as
		// the delegate set it.
		if (parsedObject instanceof Number) {
			parsedObject = Converter.MM_TO_M.convert(((Number) parsedObject).doubleValue());
		}
		return parsedObject;
	}
}
