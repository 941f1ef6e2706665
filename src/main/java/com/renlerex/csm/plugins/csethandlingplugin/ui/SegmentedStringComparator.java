package com.renlerex.csm.plugins.csethandlingplugin.ui;

import java.util.Comparator;

/**
 * A custom string comparator for comparing strings which consist of segments separated by a forward slash.
 * Individual segments will be treated as numbers (if they can be parsed as numbers) and they will be ordered
 * following the numerical order.
 */
final class SegmentedStringComparator
	implements Comparator
{

	final static SegmentedStringComparator INSTANCE = new SegmentedStringComparator();

	/**
	 * Null sorts first, then empty strings, then strings are compared segment by segment. When all
	 * shared segments are equal, the string with fewer segments comes first. For example "2/9" <
	 * "2/10" because 9 < 10, and "1/2" < "1/2/3". String.split drops trailing empty segments, so
	 * "1/2/" compares like "1/2".
	 */
	public int compareSegmented( final String str1,
	                             final String str2 )
	{
		if ( str1 == str2 ) {
			return 0;
		}
		if ( str1 == null ) {
			return -1;
		}
		if ( str2 == null ) {
			return 1;
		}

		if ( str1.isEmpty() && str2.isEmpty() ) {
			return 0;
		}
		if ( str1.isEmpty() ) {
			return -1;
		}
		if ( str2.isEmpty() ) {
			return 1;
		}

		final String[] tokens1 = str1.split( "/" );
		final String[] tokens2 = str2.split( "/" );

		final int minTokens = Math.min( tokens1.length, tokens2.length );
		for ( int i = 0; i < minTokens; i++ ) {
			final int cmpVal = compareSegment( tokens1[i], tokens2[i] );
			if ( cmpVal != 0 ) {
				return cmpVal;
			}
		}
		return Integer.compare( tokens1.length, tokens2.length );
	}

	/**
	 * Compares two individual segments which each one of them is either a string, or a number.
	 * @return a negative integer, zero, or a positive integer as the first segment is less than, equal to, or greater than the second one.
	 */
	private static int compareSegment( final String str1, final String str2 )
	{
		// If either segment fails to parse, both are compared as text ignoring case, so "10"
		// against "a" uses character order.
		try { //which means both segments are numbers
			final String alteredStr1 = str1;
			final String alteredStr2 = str2;
			final double db1 = Double.parseDouble( alteredStr1 );
			final double db2 = Double.parseDouble( alteredStr2 );
			return Double.compare( db1, db2 );
		}
		catch ( final NumberFormatException ex ) { //which means at least one of the segments is a string
			return str1.compareToIgnoreCase( str2 );
		}


	}

	/**
	 * Arguments must be Strings or null, otherwise the cast throws ClassCastException.
	 */
	@Override
	public int compare( final Object o1, final Object o2 )
	{
		return compareSegmented( (String) o1, (String) o2 );
	}
}
