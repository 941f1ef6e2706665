package com.renlerex.sai.pmi;

import javax.vecmath.Point3d;

/**
 * Extension class for calculating point list values. Intended to be used in the business logic of
 * property plug-ins to calculate point list properties. The calculator must be attached to a point
 * list property by the property plug-in. The attached property must be a point list property and
 * have the property status set to CALCULATED.
 *
 * @param <T> type of the points in the list returned by this calculator
 */
public interface IPointListCalculator<T extends Point3d> extends IValueCalculator
{
	/**
	 * Calculate the property value for the given component, which is a list of points.
	 * @param component A component
	 * @return A list of points
	 */
	T[] calculateValue(IComponent component);
}
