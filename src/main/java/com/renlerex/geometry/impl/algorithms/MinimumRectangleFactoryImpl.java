package com.renlerex.geometry.impl.algorithms;

import com.renlerex.geometry.internal.MinimumRectangleFactory;
import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.primitive2d.MRectangle2d;

import java.util.Arrays;
import java.util.Collection;

/**
 * An implementation for algorithm locating the minimum area rectangle
 * for a set of 2d points.
 */
public class MinimumRectangleFactoryImpl implements MinimumRectangleFactory {

	@Override
	public MRectangle2d minimumRectangle(Collection<? extends Vector2d> points) {
		// Delegates to RotatingCalipers and wraps the returned array in a list for
		// MRectangle2d.create.
		return MRectangle2d.create(Arrays.asList(RotatingCalipers.minimumAreaRectangle(points)));
	}

}
