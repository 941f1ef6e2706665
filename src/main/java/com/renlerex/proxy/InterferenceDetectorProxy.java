/*
 * Finds geometric intersections between entities, and get resolves the detector from the entity's
 * project proxies. getIntersections adds its results to a set supplied by the caller. The
 * getIntersectionInfo overloads compare one pair of SEntity or GEntity objects.
 */
package com.renlerex.proxy;

import com.renlerex.sae.cad.IntersectionInformation;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.SEntity;

import java.util.Set;

public interface InterferenceDetectorProxy
{
	static InterferenceDetectorProxy get(Entity entity)
	{
		return Proxies.get(entity).getInterferenceDetectorProxy();
	}

	/**
	 * Results are added to returnValue instead of returned, so a caller can pass one set across
	 * several checks.
	 */
	void getIntersections(SEntity checkedEntity, EntityFilterInterface filter, Set<IntersectionInformation> returnValue);

	Set<IntersectionInformation> getIntersectionInfo(SEntity entity1, SEntity entity2);

	IntersectionInformation getIntersectionInfo(GEntity gEntity1, GEntity gEntity2);
}
