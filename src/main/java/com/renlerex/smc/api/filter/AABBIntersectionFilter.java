package com.renlerex.smc.api.filter;

import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.MAABB3d;
import com.renlerex.smc.api.checking.internal.FilterFactory;
import com.renlerex.smc.api.model.Component;

/**
 * An intersection-based {@linkplain ComponentFilter component filter}
 * intersecting an axis-aligned bounding box.
 */
public interface AABBIntersectionFilter extends ComponentFilter {

    /**
     * Returns a filter that only accepts components whose
     * {@link Component#getBoundingBox() bounding box} intersects one provided.
     *
     * @param boundingBox the bounding box used when filtering.
     * @return a {@link AABBIntersectionFilter}
     */
    static AABBIntersectionFilter of(AABB3d boundingBox) {
        // Delegates to the provider behind FilterFactory.
        return FilterFactory.INSTANCE.aabbFilterOf(boundingBox);
    }

    /**
     * Returns a filter that only accepts components whose
     * {@link Component#getBoundingBox() bounding box} intersects the bounding box of the
     * {@code sourceComponent}.
     *
     * @param sourceComponent the component used to get the bounding box.
     * @return a {@link AABBIntersectionFilter}
     */
    static AABBIntersectionFilter ofComponentBounds(Component sourceComponent) {
        // Uses the component's bounding box as it is, without any expansion.
        return of(sourceComponent.getBoundingBox());
    }

    /**
     * Returns a filter that only accepts components whose
     * {@link Component#getBoundingBox() bounding box} intersects the bounding box of the
     * {@code sourceComponent} horizontally (X and Y axis) expanded by given value
     * {@code relativeBoundsExpansion} and vertically expanded by {@code relativeVerticalBoundsExpansion}.
     *
     * @param sourceComponent              the component used to get the bounding box.
     * @param relativeBoundsExpansion      the horizontal expansion parameter.
     * @param relativeVerticalBoundsExpansion      the vertical expansion parameter.
     * @return a {@link AABBIntersectionFilter}
     */
    static AABBIntersectionFilter ofComponentBounds(
        Component sourceComponent,
        double relativeBoundsExpansion,
        double relativeVerticalBoundsExpansion)
    {
        final AABB3d oldBounds = sourceComponent.getBoundingBox();
        // A negative expansion can shrink the box by at most half its smaller horizontal side per
        // side, so the box never turns inside out. For example, a 4 x 10 footprint gives -2, so an
        // expansion of -5 is clamped to -2, leaving widths 0 and 6.
        final double minSize = -1.0 * 0.5d * Math.min(oldBounds.getSizeX(), oldBounds.getSizeY());
        // The same clamp applies vertically. A height of 6 allows at most 3 of shrink per side,
        // which collapses the box to zero height at the limit.
        final double minSizeZ = -1.0 * 0.5d * oldBounds.getSizeZ();
        // X and Y share one expansion clamped by the smaller side, so a narrow box limits
        // shrinking along both axes.
        final double expansionX = Math.max(relativeBoundsExpansion, minSize);
        final double expansionY = Math.max(relativeBoundsExpansion, minSize);
        final double expansionZ = Math.max(relativeVerticalBoundsExpansion, minSizeZ);

        // The expansion is subtracted from the lower corner and added to the upper one, so it
        // applies to both sides. An expansion of 1 grows a 4-wide box to 6.
        final MAABB3d newBounds = MAABB3d.create(
            oldBounds.getLowerBound().add(Vector3d.create(-expansionX, -expansionY, -expansionZ)),
            oldBounds.getUpperBound().add(Vector3d.create(expansionX, expansionY, expansionZ)));

        return of(newBounds);
    }
}
