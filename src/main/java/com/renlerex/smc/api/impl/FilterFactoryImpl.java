/*
 * Implements FilterFactory by wrapping the given primitive (an axis-aligned box, a line or a ray)
 * in the matching intersection filter implementation. Each call returns a new filter, and the
 * factory keeps no state of its own, so one instance can serve any number of calls.
 */
package com.renlerex.smc.api.impl;

import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.Line3d;
import com.renlerex.geometry.primitive3d.Ray3d;
import com.renlerex.smc.api.checking.internal.FilterFactory;
import com.renlerex.smc.api.filter.AABBIntersectionFilter;
import com.renlerex.smc.api.filter.LineIntersectionFilter;
import com.renlerex.smc.api.filter.RayIntersectionFilter;
import com.renlerex.smc.api.impl.filter.AABBIntersectionFilterImpl;
import com.renlerex.smc.api.impl.filter.LineIntersectionFilterImpl;
import com.renlerex.smc.api.impl.filter.RayIntersectionFilterImpl;

public final class FilterFactoryImpl implements FilterFactory {

	@Override
	public AABBIntersectionFilter aabbFilterOf(AABB3d aabb) {
		return new AABBIntersectionFilterImpl(aabb);
	}

	@Override
	public LineIntersectionFilter lineFilterOf(Line3d line) {
		return new LineIntersectionFilterImpl(line);
	}

	@Override
	public RayIntersectionFilter rayFilterOf(Ray3d rayFilter) {
		return new RayIntersectionFilterImpl(rayFilter);
	}
}
