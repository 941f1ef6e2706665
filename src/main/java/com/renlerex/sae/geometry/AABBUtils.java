package com.renlerex.sae.geometry;

import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.MAABB3d;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.redox.Entity;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.vecmath.Point3d;

/**
 * Common utilities for handling AABBs.
 */
public final class AABBUtils
{
    /** A helper class is not instantiated. */
    private AABBUtils()
    {
    }

    /**
     * Combines the given AABBs into a single AABB. An excluded AABB can be defined; the exactly same instance should
     * be excluded. If the given collection has no elements, returns an empty optional.
     */
    public static Optional<AABB3d> combineAABBs(Collection<? extends AABB3d> aabbs, AABB3d excluded)
    {
        MAABB3d result = null;
        for (AABB3d aabb : aabbs)
        {
            // The excluded box is matched by identity, so an equal but distinct instance is still
            // combined; a null excluded skips nothing.
            if (aabb != excluded)
            {
                // The first kept box seeds the result and every later one only widens it.
                if (result == null)
                {
                    result = MAABB3d.create(aabb);
                }
                else
                {
                    // Both corners are needed because an axis-aligned box is spanned by its lower
                    // and upper bounds.
                    result.extend(aabb.getLowerBound());
                    result.extend(aabb.getUpperBound());
                }
            }
        }
        // Empty when the collection is empty or holds only the excluded instance.
        return Optional.ofNullable(result);
    }

    /**
     * Gets the bounding box of the given entity. If bounding box is not available, returns an empty optional.
     */
    public static Optional<AABB3d> getEntityAABB(Entity entity)
    {
        // Get the AABB from the scene model
        Point3d lowerBound = new Point3d();
        Point3d upperBound = new Point3d();
        // getBounds fills the two points; they are used only when it reports that bounds exist.
        if (SceneModelProxy.get(entity).getBounds(entity, lowerBound, upperBound))
        {
            return Optional
                    .of(MAABB3d.create(GeomUtils.toApiVector(lowerBound), GeomUtils.toApiVector(upperBound)));
        }
        return Optional.empty();
    }

    /**
     * Computes the min and max in X, Y and Z directions for the AABBs of the given entities. If there are more than 2
     * AABBs with the same extremes, the secondary extremes are chosen from the AABBs with the same extreme. The
     * parameters checked and secondaryExtremes are used as output.
     * @param aabbs input collection of entities
     * @param checked output set of extreme AABB
     * @param secondaryExtremes output set of second largest AABB in each direction
     */
    public static void computeExtremeAABBs(Collection<Entity> aabbs, Set<AABB3d> checked,
            Set<AABB3d> secondaryExtremes)
    {
        // Entities without bounds and degenerate boxes take no part in the search.
        List<AABB3d> allAABBs =
                aabbs.stream().map(AABBUtils::getEntityAABB).filter(Optional::isPresent).map(Optional::get)
                        .filter(aabb -> !aabb.isDegenerate()).collect(Collectors.toList());
        if (allAABBs.isEmpty())
        {
            // With nothing left, both output sets stay untouched.
            return;
        }

        // Find extremes using linear search.
        Comparator<AABB3d> minXComparator =
                (AABB3d aabb1, AABB3d aabb2) -> Double.compare(aabb1.getLowerBound().getX(),
                        aabb2.getLowerBound().getX());
        Comparator<AABB3d> minYComparator =
                (AABB3d aabb1, AABB3d aabb2) -> Double.compare(aabb1.getLowerBound().getY(),
                        aabb2.getLowerBound().getY());
        Comparator<AABB3d> minZComparator =
                (AABB3d aabb1, AABB3d aabb2) -> Double.compare(aabb1.getLowerBound().getZ(),
                        aabb2.getLowerBound().getZ());
        Comparator<AABB3d> maxXComparator =
                (AABB3d aabb1, AABB3d aabb2) -> Double.compare(aabb1.getUpperBound().getX(),
                        aabb2.getUpperBound().getX());
        Comparator<AABB3d> maxYComparator =
                (AABB3d aabb1, AABB3d aabb2) -> Double.compare(aabb1.getUpperBound().getY(),
                        aabb2.getUpperBound().getY());
        Comparator<AABB3d> maxZComparator =
                (AABB3d aabb1, AABB3d aabb2) -> Double.compare(aabb1.getUpperBound().getZ(),
                        aabb2.getUpperBound().getZ());

        // get() cannot fail because the list is non-empty; on ties Stream.min and max keep the
        // earliest element.
        AABB3d minXAABB = allAABBs.stream().min(minXComparator).get();
        AABB3d minYAABB = allAABBs.stream().min(minYComparator).get();
        AABB3d minZAABB = allAABBs.stream().min(minZComparator).get();

        // checked is a set, so a box that is extreme in several directions appears once.
        checked.add(minXAABB);
        checked.add(minYAABB);
        checked.add(minZAABB);

        AABB3d maxXAABB = allAABBs.stream().max(maxXComparator).get();
        AABB3d maxYAABB = allAABBs.stream().max(maxYComparator).get();
        AABB3d maxZAABB = allAABBs.stream().max(maxZComparator).get();

        checked.add(maxXAABB);
        checked.add(maxYAABB);
        checked.add(maxZAABB);

        // Only the primary instance is left out, so another box with the same extreme value
        // becomes the secondary. With a single box nothing is added. A secondary may also be in
        // checked.
        allAABBs.stream().filter(aabb -> aabb != minXAABB).min(minXComparator)
                .ifPresent(secondaryExtremes::add);
        allAABBs.stream().filter(aabb -> aabb != minYAABB).min(minYComparator)
                .ifPresent(secondaryExtremes::add);
        allAABBs.stream().filter(aabb -> aabb != minZAABB).min(minZComparator)
                .ifPresent(secondaryExtremes::add);
        allAABBs.stream().filter(aabb -> aabb != maxXAABB).max(maxXComparator)
                .ifPresent(secondaryExtremes::add);
        allAABBs.stream().filter(aabb -> aabb != maxYAABB).max(maxYComparator)
                .ifPresent(secondaryExtremes::add);
        allAABBs.stream().filter(aabb -> aabb != maxZAABB).max(maxZComparator)
                .ifPresent(secondaryExtremes::add);
    }
}
