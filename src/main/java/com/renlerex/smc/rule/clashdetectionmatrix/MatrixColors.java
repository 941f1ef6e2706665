/*
 * Resolves every matrix colour once, through Colors.getColor in the static initializer, when the
 * class is first used, and keeps the colours in static final fields. colorFor picks the fill for a
 * Severity, with a separate variant for selected cells. parseColor is apart from the named
 * lookups: it builds a Color from an #AARRGGBB string taken from a system property.
 */
package com.renlerex.smc.rule.clashdetectionmatrix;

import com.renlerex.sae.ui.Colors;
import com.renlerex.smc.api.checking.Severity;

import java.awt.Color;

final class MatrixColors
{

	static final Color oddCellColor;
	static final Color evenCellColor;
	static final Color selectedCellBorderColor;

	static final Color criticalColor;
	static final Color moderateColor;
	static final Color lowColor;
	static final Color passedColor;
	static final Color passedTextColor;
	static final Color criticalColorSelected;
	static final Color moderateColorSelected;
	static final Color lowColorSelected;
	static final Color passedColorSelected;

	static final Color disabledColorSelected;
	static final Color disabledColor;

	static final Color gridColor;
	static final Color cellHoverColor;
	static final Color mainHeaderSelectionColor;

	static final Color selectionColor;

	static final Color ignoredTextColor;
	static final Color textColor;
	static final Color background;

	static
	{
		// Each colour is looked up by a key of the form "MatrixColors.<field name>".
		oddCellColor = Colors.getColor( "MatrixColors.oddCellColor" );
		evenCellColor = Colors.getColor( "MatrixColors.evenCellColor" );
		selectedCellBorderColor = Colors.getColor( "MatrixColors.selectedCellBorderColor" );

		criticalColor = Colors.getColor( "MatrixColors.criticalColor" );
		moderateColor = Colors.getColor( "MatrixColors.moderateColor" );
		lowColor = Colors.getColor( "MatrixColors.lowColor" );
		passedColor = Colors.getColor( "MatrixColors.passedColor" );
		passedTextColor = Colors.getColor( "MatrixColors.passedTextColor" );
		criticalColorSelected = Colors.getColor( "MatrixColors.criticalColorSelected" );
		moderateColorSelected = Colors.getColor( "MatrixColors.moderateColorSelected" );
		lowColorSelected = Colors.getColor( "MatrixColors.lowColorSelected" );
		passedColorSelected = Colors.getColor( "MatrixColors.passedColorSelected" );

		disabledColorSelected = Colors.getColor( "MatrixColors.disabledColorSelected" );
		disabledColor = Colors.getColor( "MatrixColors.disabledColor" );

		gridColor = Colors.getColor( "MatrixColors.gridColor" );
		cellHoverColor = Colors.getColor( "MatrixColors.cellHoverColor" );
		mainHeaderSelectionColor = Colors.getColor( "MatrixColors.mainHeaderSelectionColor" );

		selectionColor = Colors.getColor( "MatrixColors.selectionColor" );

		ignoredTextColor = Colors.getColor( "MatrixColors.ignoredTextColor" );
		textColor = Colors.getColor( "MatrixColors.textColor" );
		background = Colors.getColor( "MatrixColors.background" );
	}

	static Color colorFor( Severity severity, boolean selected )
	{
		// The switch expression has no default, so it compiles only while these four cases cover
		// every Severity constant, and a null severity throws NullPointerException.
		return switch ( severity )
		{
			case CRITICAL -> selected ? criticalColorSelected : criticalColor;
			case MODERATE -> selected ? moderateColorSelected : moderateColor;
			case LOW -> selected ? lowColorSelected : lowColor;
			case PASSED -> selected ? passedColorSelected : passedColor;
		};
	}

	// Reads a colour of the form #AARRGGBB from a system property
	static final Color parseColor( String key, String defaultCode )
	{
		// The property value, or defaultCode if the property is unset, must be '#', two alpha hex
		// digits and then six RGB hex digits. A malformed value throws NumberFormatException.
		// Example: "#80FF0000" gives alpha 0x80 = 128 and RGB 0xFF0000, that is red 255, green 0
		// and blue 0.
		String colorCode = System.getProperty( key, defaultCode );

		int hexColor = Integer.parseInt( colorCode.substring( 3 ), 16 );
		int alpha = Integer.parseInt( colorCode.substring( 1, 3 ), 16 );

		// The shifts and masks take the red, green and blue bytes from the parsed RGB value.
		return new Color( ( hexColor >> 16 ) & 0xFF, ( hexColor >> 8 ) & 0xFF, hexColor & 0xFF, alpha );
	}
}
