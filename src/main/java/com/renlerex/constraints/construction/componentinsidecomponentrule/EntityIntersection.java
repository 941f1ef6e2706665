/*
 * Classifies how two entities relate in space: not at all, one inside the other, or intersecting.
 * The constructor orders the pair by id so that (a, b) and (b, a) yield equal objects.
 * computeCategory intersects the two polygon breps; if they overlap, bounded volumes decide
 * whether one entity lies inside the other or whether the overlap is large enough to count. If
 * they do not overlap, the pair counts as intersecting when the entities are closer than the
 * tolerance. equals and hashCode cover the category, both entities and the tolerance.
 */
package com.renlerex.constraints.construction.componentinsidecomponentrule;

import static com.renlerex.constraints.construction.componentinsidecomponentrule.ComponentInsideComponentRule.IntersectionCategory.Contains;
import static com.renlerex.constraints.construction.componentinsidecomponentrule.ComponentInsideComponentRule.IntersectionCategory.Inside;
import static com.renlerex.constraints.construction.componentinsidecomponentrule.ComponentInsideComponentRule.IntersectionCategory.Intersection;
import static com.renlerex.constraints.construction.componentinsidecomponentrule.ComponentInsideComponentRule.IntersectionCategory.NoIntersection;

import com.renlerex.constraints.construction.GeometricIntersectionConstraint;
import com.renlerex.constraints.construction.componentinsidecomponentrule.ComponentInsideComponentRule.IntersectionCategory;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.PolygonBrep;
import com.renlerex.sae.geometry.SolidOperation;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import javax.vecmath.Point3d;

@ExtensionInterface
final class EntityIntersection
{
    private final SEntity lowerEntity;
    private final SEntity higherEntity;
    /**
     * Changed only by computeCategory, and left as NoIntersection when the overlap is within the
     * allowance.
     */
    IntersectionCategory category = NoIntersection;
    private final double tolerance;

    EntityIntersection(SEntity e1, SEntity e2, double tolerance)
    {
        this.tolerance = tolerance;

        // Keep entities ordered, so we avoid analyzing both alpha -> beta and beta -> alpha
        if ((e1.getId() > e2.getId()))
        {
            this.lowerEntity = e2;
            this.higherEntity = e1;
        }
        else
        {
            this.lowerEntity = e1;
            this.higherEntity = e2;
        }
    }

    /**
     * True when the given entity is the inner one. Under Inside that is the higher-id entity and
     * under Contains the lower-id one; an entity outside the pair always gives false.
     */
    boolean isInsideOf(SEntity entity)
    {
        if ((entity == higherEntity && category == Inside) || (entity == lowerEntity && category == Contains))
        {
            return true;
        }
        return false;
    }

    /**
     * Compares by identity and returns null for an entity that is not part of the pair.
     */
    SEntity getOther(SEntity entity)
    {
        if (lowerEntity == entity)
        {
            return higherEntity;
        }
        else if (higherEntity == entity)
        {
            return lowerEntity;
        }
        return null;
    }

    private SEntity getHigherEntity()
    {
        return higherEntity;
    }

    private SEntity getLowerEntity()
    {
        return lowerEntity;
    }

    void computeCategory()
    {
        PolygonBrep lowerBrep = new PolygonBrep(getLowerEntity());
        PolygonBrep higherBrep = new PolygonBrep(getHigherEntity());

        PolygonBrep intersection = SolidOperation.intersection(lowerBrep, higherBrep);
        // Any polygon in the intersection counts as overlap here, even when its volume is zero.
        if (intersection.getNumberOfPolygons() > 0)
        {
            double low = lowerBrep.getVolume();
            double high = higherBrep.getVolume();
            double isectVol = intersection.getVolume();

            // If one of the breps has no positive volume, use the bounded intersection volume
            double boundedIsectVol =
                    (low > 0 && high > 0 ? isectVol : boundedVolume(intersection, isectVol));
            // Clipped volumes to their minimal bounded version
            double boundedLowVol = boundedVolume(lowerBrep, low);
            double boundedHighVol = boundedVolume(higherBrep, high);

            // Find small/big entities
            double smallVolume = Math.min(boundedLowVol, boundedHighVol);
            double bigVolume = Math.max(boundedLowVol, boundedHighVol);

            // See if small can be inside big
            double neededIntersection = smallVolume / bigVolume * smallVolume;
            // The allowance is smallVolume squared over bigVolume, capped at 1e-4. For example,
            // bounded volumes 0.002 and 0.01 give 0.002 / 0.01 * 0.002 = 0.0004, so the allowance
            // is 1e-4. If both volumes are 0 the division gives NaN, every comparison against it
            // is false, and the pair stays NoIntersection.
            double allowableIntersection = Math.min(1e-4, neededIntersection);

            // Inside means the higher-id entity lies in the lower-id one and is tested first;
            // Contains is the reverse.
            if (isInsideByVolume(higherEntity, lowerEntity, boundedHighVol, boundedLowVol, boundedIsectVol))
            {
                category = Inside;
            }
            else if (isInsideByVolume(lowerEntity, higherEntity, boundedLowVol, boundedHighVol, boundedIsectVol))
            {
                category = Contains;
            }
            // Else anything larger than allowableIntersection is intersecting
            else
            {
                // With the 1e-4 allowance from the example above, an overlap of 0.0002 counts as
                // Intersection and one of 0.00005 leaves NoIntersection.
                if (boundedIsectVol > allowableIntersection)
                {
                    category = Intersection;
                }
            }
        }
        else
        {
            // No intersection, check nearness
            if (GeomUtils.distance(lowerEntity, higherEntity, new Point(), new Point()) < tolerance)
            {
                // A gap smaller than the tolerance is reported as Intersection, never as a
                // containment category.
                category = IntersectionCategory.Intersection;
            }
        }
    }

    /**
     * All three must hold: the outer volume is strictly larger, the overlap is within 10% of the
     * inner volume, and the inner bounding box lies inside the outer's. Example: inner 0.5 with
     * overlap 0.46 gives 0.04 / 0.5 = 0.08 and passes, while overlap 0.44 gives 0.12 and fails. An
     * inner volume of 0 makes the ratio NaN or infinite, so the test fails.
     */
    private boolean isInsideByVolume(SEntity inner, SEntity outer, double boundedInnerVol, double boundedOuterVol,
            double overlap)
    {
        return (boundedOuterVol > boundedInnerVol &&
                Math.abs(boundedInnerVol - overlap) / boundedInnerVol < 0.1 &&
                GeometricIntersectionConstraint.isBoundingBoxInside(inner, outer));
    }

    /**
     * Returns the smaller of the absolute brep volume and the bounding-box volume times 1e-9.
     * Example: a 1000 x 1000 x 1000 box gives 1.0, so a volume of 1.2 becomes 1.0 and a volume of
     * -0.3 becomes 0.3.
     */
    private double boundedVolume(PolygonBrep intersection, double isectVol)
    {
        Point3d min = new Point3d();
        Point3d max = new Point3d();
        intersection.getBoundingBox(min, max);

        // Bounding box volume, scaled by 1e-9
        final double bndVolume = (max.x - min.x) * (max.y - min.y) * (max.z - min.z) * 1e-9;
        return Math.min(Math.abs(isectVol), bndVolume);
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((category == null) ? 0 : category.hashCode());
        result = prime * result + ((lowerEntity == null) ? 0 : lowerEntity.hashCode());
        result = prime * result + ((higherEntity == null) ? 0 : higherEntity.hashCode());
        long temp;
        temp = Double.doubleToLongBits(tolerance);
        result = prime * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        EntityIntersection other = (EntityIntersection) obj;
        if (category != other.category)
            return false;
        if (lowerEntity == null)
        {
            if (other.lowerEntity != null)
                return false;
        }
        else if (!lowerEntity.equals(other.lowerEntity))
            return false;
        if (higherEntity == null)
        {
            if (other.higherEntity != null)
                return false;
        }
        else if (!higherEntity.equals(other.higherEntity))
            return false;
        if (Double.doubleToLongBits(tolerance) != Double.doubleToLongBits(other.tolerance))
            return false;
        return true;
    }

    @Override
    public String toString()
    {
        return getLowerEntity().toString() + " -> " + getHigherEntity().toString() + " : " + category;
    }
}
