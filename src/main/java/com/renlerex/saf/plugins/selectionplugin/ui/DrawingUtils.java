package com.renlerex.saf.plugins.selectionplugin.ui;

import com.renlerex.saf.plugins.pdfplugin.DrawingAlignmentData;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Utility methods for handling {@link DrawingAlignmentData} objects.
 */
@ExtensionInterface
public final class DrawingUtils
{
	private DrawingUtils()
	{}

	/**
	 * Returns the common scale for the drawing alignment data, or @c null if there is none.
	 */
	static Double commonScale(DrawingAlignmentData... alignments)
	{
		// The caller must pass at least one element; an empty array throws
		// ArrayIndexOutOfBoundsException here.
		double s = alignments[0].getScale();
		for (DrawingAlignmentData alignment : alignments)
		{
			// Each value is compared to the first with a 1e-06 tolerance. Scales 1.0 and 1.0000005
			// count as common, and 1.0 is returned. Two values on opposite sides of the first may
			// differ by up to 2e-06.
			if (Math.abs(s - alignment.getScale()) > 1e-06)
			{
				return null;
			}
		}
		return s;
	}

	/**
	 * Returns the common rotation for the drawing alignment data, or @c null if there is none.
	 */
	static Double commonRotation(DrawingAlignmentData... alignments)
	{
		// The same rules as commonScale apply: a non-empty array, and comparison to the first
		// element within 1e-06.
		double r = alignments[0].getRotation();
		for (DrawingAlignmentData alignment : alignments)
		{
			if (Math.abs(r - alignment.getRotation()) > 1e-06)
			{
				return null;
			}
		}
		return r;
	}

	/**
	 * Returns the common tilt for the drawing alignment data, or @c null if there is none.
	 */
	static Double commonTilt(DrawingAlignmentData... alignments)
	{
		// The same rules as commonScale apply: a non-empty array, and comparison to the first
		// element within 1e-06.
		double t = alignments[0].getTilt();
		for (DrawingAlignmentData alignment : alignments)
		{
			if (Math.abs(t - alignment.getTilt()) > 1e-06)
			{
				return null;
			}
		}
		return t;
	}

	/**
	 * Returns the common x translation for the drawing alignment data, or @c null if there is none.
	 */
	static Double commonTranslationX(DrawingAlignmentData... alignments)
	{
		// Every element must have a non-null translation, or this throws NullPointerException.
		double tx = alignments[0].getTranslation().x;
		for (DrawingAlignmentData alignment : alignments)
		{
			if (Math.abs(tx - alignment.getTranslation().x) >
				1e-06)
			{
				return null;
			}
		}
		return tx;
	}

	/**
	 * Returns the common y translation for the drawing alignment data, or @c null if there is none.
	 */
	static Double commonTranslationY(DrawingAlignmentData... alignments)
	{
		// Every element must have a non-null translation; the y components are compared to the
		// first within 1e-06.
		double ty = alignments[0].getTranslation().y;
		for (DrawingAlignmentData alignment : alignments)
		{
			if (Math.abs(ty - alignment.getTranslation().y) >
				1e-06)
			{
				return null;
			}
		}
		return ty;
	}

	/**
	 * Returns the common z translation for the drawing alignment data, or @c null if there is none.
	 */
	static Double commonTranslationZ(DrawingAlignmentData... alignments)
	{
		// Every element must have a non-null translation; the z components are compared to the
		// first within 1e-06.
		double tz = alignments[0].getTranslation().z;
		for (DrawingAlignmentData alignment : alignments)
		{
			if (Math.abs(tz - alignment.getTranslation().z) >
				1e-06)
			{
				return null;
			}
		}
		return tz;
	}
}
