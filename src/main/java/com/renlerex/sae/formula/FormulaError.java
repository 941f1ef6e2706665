/*
 * Holds the spreadsheet-style error strings a formula value can take, and recognizes them.
 */
package com.renlerex.sae.formula;

import java.util.List;

public class FormulaError
{
	public static final String ERROR = "#VALUE!";
	public static final String NA = "#N/A";
	public static final String REF = "#REF!";
	public static final String DIV0 = "#DIV/0!";
	public static final String NUM = "#NUM!";
	public static final String NAME = "#NAME?";
	public static final String NULL = "#NULL!";

	private static final List<String> errorValues =
		List.of( ERROR, NA, REF, DIV0, NUM, NAME, NULL );

	public static boolean isError( Object val )
	{
		// Only an exact, case-sensitive match counts; non-String values, null included, are never
		// errors.
		return val instanceof String s
			&& switch( s ) {
				case ERROR, NA, REF, DIV0, NUM, NAME, NULL -> true;
				default -> false;
			};
	}

	public static List<String> values()
	{
		return errorValues;
	}

	private FormulaError()
	{
	}
}
