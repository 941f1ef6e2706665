package com.renlerex.saf.plugins.accessibilityplugin.requirements;

import com.renlerex.sae.geometry.Point;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameSupport;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.sai.pmi.IComponent;

import java.awt.geom.Area;

/**
 * Interface for requirements concerning the layout space around components.
 * Other components intersecting the requirement's footprint within its height
 * range may cause a violation.
 */
public interface LayoutRequirement extends AccessibilityRequirement, ClassificationRenameSupport
{

	/**
	 * Returns the requirement footprint for the given component.
	 */
	ImmutableArea getRequirementFootPrint( IComponent component );

	/**
	 * Returns the measurement baselines which represent the width and depth of the requirement applied to the given component.
	 */
	Point[][] getMeasurementBaselines( IComponent component );

	/**
	 * Returns the bottom elevation of the component.
	 *
	 * @param component the component
	 * @return bottom elevation of the component
	 */
	double getGlobalBottomElevation( IComponent component );

	/**
	 *
	 * @param component a component
	 * @return the height of the requirement which is used by its checks
	 */
	double getRequirementHeight( IComponent component );

	/**
	 * @return true, if other component is viewed as a violation if intersecting with source component
	 */
	boolean isViolatingComponent( IComponent sourceComp, IComponent otherComp );

	/**
	 * A tolerance value in vertical direction which is used when checking a requirement.
	 *
	 * @return difference value
	 */
	double getBottomTolerance();

	/**
	 * A tolerance value in horizontal direction which is used when checking a requirement.
	 *
	 * @return difference value
	 */
	double getHorizontalTolerance();

	/**
	 * Returns intersection area of the other component with the given area of the component.
	 *
	 * @param component        component
	 * @param intersectingComp other component
	 * @param sourceArea       area of the component
	 * @return intersection area
	 */
	Area getIntersectionArea( IComponent component, IComponent intersectingComp, Area sourceArea );

	/**
	 * Defaults to false. Implementations whose footprint has no depth can override this. Nothing
	 * shown here reads it, so the effect depends on the callers.
	 */
	default boolean isZeroDepth()
	{
		return false;
	}
}
