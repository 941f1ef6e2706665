/*
 * Creates ARGBColor values by passing each overload straight to the matching ARGBColorImpl
 * constructor. Integer channels are therefore masked to 8 bits, and float channels are scaled by
 * 255 and rounded.
 */
package com.renlerex.smc.api.impl.rendering;

import com.renlerex.smc.api.visualization.ARGBColor;
import com.renlerex.smc.api.visualization.internal.ColorFactory;

import java.awt.Color;

public class ColorFactoryImpl implements ColorFactory {

	public ARGBColor createARGBColor(int red, int green, int blue, int alpha) {
		return new ARGBColorImpl(red, green, blue, alpha);
	}

	@Override
	public ARGBColor createARGBColor(float red, float green, float blue, float alpha) {
		return new ARGBColorImpl(red, green, blue, alpha);
	}

	public ARGBColor createARGBColor(Color color) {
		return new ARGBColorImpl(color);
	}
}
