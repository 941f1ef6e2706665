package com.renlerex.proxy;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.plugins.checkingplugin.LocationCalculationMethod;
import com.renlerex.saf.plugins.locationsplugin.spacesearcher.SpaceNode;

import java.util.Collection;

import javax.vecmath.Point3d;

/**
 * Space and storey lookups used by location checks. searchBox adds its results to the caller's
 * collection.
 */
public interface LocationsProxy
{
	Collection<SSpace> getNearSpaces(SProduct product);

	/**
	 * Tells whether the given storey is a leading floor.
	 */
	boolean isLeadingFloor(SBuildingStorey floor);

	void fillFloors();

	/**
	 * Returns the logical floor for any entity, not only for products.
	 */
	SBuildingStorey getLogicalFloor(SEntity sentity);

	boolean isSpaces();

	/**
	 * Add all the spaces that intersect with the search box to spaces
	 * @param min Start coordinate of search box
	 * @param max End coordinate of search box
	 * @param spaces When return, contains all the spaces intersecting with the search box
	 */
	void searchBox(Point3d min, Point3d max, Collection<SpaceNode> spaces);

	LocationCalculationMethod getLocationCalculationMethod();
}
