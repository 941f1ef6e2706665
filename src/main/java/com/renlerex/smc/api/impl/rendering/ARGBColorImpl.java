/*
 * Holds a colour as one packed 32-bit int, with alpha in the top byte followed by red, green and
 * blue. Every channel, float and byte view is derived from that int on demand. All constructors
 * reduce their input to this packed form, so equality and hashing compare only the int.
 */
package com.renlerex.smc.api.impl.rendering;

import com.renlerex.smc.api.visualization.ARGBColor;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;

@ExtensionInterface
public class ARGBColorImpl implements ARGBColor {

	private final int argb;

	public ARGBColorImpl(int r, int g, int b, int a) {
		// Each channel is masked to its low 8 bits before shifting, so out-of-range input wraps
		// instead of spilling into a neighbouring channel: r=256 becomes 0, and r=-1 becomes 255.
		this.argb = ((a & 0xFF) << 24) | ((r & 0xFF) << 16) | ((g & 0xFF) << 8) | ((b & 0xFF) << 0);
	}

	public ARGBColorImpl(float r, float g, float b, float a) {
		// Floats are scaled to 0..255 and rounded by adding 0.5 before truncation: 0.5f gives
		// 127.5+0.5=128, and 1.0f gives 255. Values outside 0..1 then wrap through the masking in
		// the int constructor.
		this((int) (r * 255 + 0.5), (int) (g * 255 + 0.5), (int) (b * 255 + 0.5), (int) (a * 255 + 0.5));
	}

	public ARGBColorImpl(float[] rgba) {
		// The array needs at least four entries, in r, g, b, a order.
		this(rgba[0], rgba[1], rgba[2], rgba[3]);
	}

	public ARGBColorImpl(int argb) {
		this.argb = argb;
	}

	public ARGBColorImpl(Color color) {
		// Color.getRGB already returns the packed ARGB layout used here.
		this.argb = color.getRGB();
	}

	@Override
	public int getARGB() {
		return argb;
	}

	/**
	 * Widens without sign extension, so an opaque colour (alpha 255, stored as a negative int)
	 * comes out as a positive long.
	 */
	public long getUnsignedARGB() {
		return Integer.toUnsignedLong(argb);
	}

	public boolean isOpaque() {
		return getAlpha() == 255;
	}

	public boolean isHidden() {
		return getAlpha() == 0;
	}

	public boolean isTransparent() {
		int alpha = getAlpha();
		// Only partial alpha counts as transparent; fully hidden alpha 0 is excluded.
		return alpha != 0 && alpha != 255;
	}

	@Override
	public int getAlpha() {
		// The mask after the arithmetic shift removes the sign bits copied in from a negative
		// packed value.
		return (argb >> 24) & 0xFF;
	}

	@Override
	public int getRed() {
		return (argb >> 16) & 0xFF;
	}

	@Override
	public int getGreen() {
		return (argb >> 8) & 0xFF;
	}

	@Override
	public int getBlue() {
		return (argb >> 0) & 0xFF;
	}

	@Override
	public float getFloatRed() {
		return getRed() / 255.0f;
	}

	@Override
	public float getFloatGreen() {
		return getGreen() / 255.0f;
	}

	@Override
	public float getFloatBlue() {
		return getBlue() / 255.0f;
	}

	@Override
	public float getFloatAlpha() {
		return getAlpha() / 255.0f;
	}

	@Override
	public String toString() {
		return "[r=" + getRed() + ",g=" + getGreen() + ",b=" + getBlue() + ",a=" + getAlpha() + "]";
	}

	public float[] getRGBAComponents(float[] rgba) {
		// A null array is replaced by a new four-element array; otherwise the caller's array is
		// filled in place and returned.
		if (rgba == null) {
			rgba = new float[4];
		}
		rgba[0] = getRed() / 255.0f;
		rgba[1] = getGreen() / 255.0f;
		rgba[2] = getBlue() / 255.0f;
		rgba[3] = getAlpha() / 255.0f;
		return rgba;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + argb;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ARGBColorImpl other = (ARGBColorImpl) obj;
		if (argb != other.argb) {
			return false;
		}
		return true;
	}

	public byte[] getAsByteArray() {
		// Casting to byte keeps the bit pattern, so channel values above 127 appear as negative
		// Java bytes.
		return new byte[] { (byte) getRed(), (byte) getGreen(), (byte) getBlue(), (byte) getAlpha() };
	}

}
