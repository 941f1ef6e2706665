/*
 * Holds a fixed palette of shared AWT colours as public static constants, and the private
 * constructor keeps the class from being instantiated.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;

/**
 * RGB colours used in the UI.
 */
@ExtensionInterface
public class Colors
{
	/**
	 * Color(int) reads each value as packed RGB, with red in bits 16 to 23, green in 8 to 15 and
	 * blue in 0 to 7, and sets alpha to 255, so every colour here is opaque.
	 */
	public static final Color black = new Color(0);

	public static final Color white = new Color(16777215);

	public static final Color yellow = new Color(16762880);

	public static final Color blueLighter = new Color(7573163);

	public static final Color blueLight = new Color(4832511);

	public static final Color blueSky = new Color(8824262);

	public static final Color blue = new Color(2512006);

	public static final Color blueDark = new Color(1517393);

	public static final Color blueDarker = new Color(3094349);

	public static final Color red = new Color(15886461);

	public static final Color orange = new Color(16751631);

	public static final Color green = new Color(8177014);

	public static final Color greyLighter = new Color(15461355);

	public static final Color greyLight = new Color(14211288);

	public static final Color grey = new Color(9079434);

	public static final Color greyDark = new Color(5526612);

	public static final Color greyDarker = new Color(2697513);

	private Colors()
	{
	}
}
