/*
 * Models a mutable axis-aligned box as two MVector3d corners that are created once and then
 * changed in place by set, the setters, extend, resize and translate. Containment, overlap,
 * distance and corner generation are delegated to BoundingBoxes, passing the two corners. Only the
 * two-vector constructor checks that upper is not below lower. The collection constructor, set,
 * the setters and resize do not check this. A box whose bounds end up out of order gives negative
 * sizes, and isDegenerate reports it.
 */
package com.renlerex.geometry.impl.primitive3d;

import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.MAABB3d;
import com.renlerex.geometry.primitive3d.MSegment3d;
import com.renlerex.geometry.primitive3d.Segment3d;
import com.renlerex.util.extensions.ExtensionInterface;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;

@ExtensionInterface
public final class MAABB3dImpl
    implements AABB3d, MAABB3d
{
    private final MVector3d upperBound = MVector3d.create();

    private final MVector3d lowerBound = MVector3d.create();

    /**
     * Equal values on an axis are allowed, so lower (0,0,0) and upper (1,1,0) builds a flat box.
     * isDegenerate still reports that box as degenerate.
     */
    public MAABB3dImpl(Vector3d lowerBound, Vector3d upperBound)
    {
        if ((upperBound.getX() < lowerBound.getX())
            || (upperBound.getY() < lowerBound.getY())
            || (upperBound.getZ() < lowerBound.getZ())) {
            String message =
                MessageFormat.format(
                    "upperBound {0} must be greater or equal than lowerBound {1} in all dimensions.",
                    upperBound.toString(),
                    lowerBound.toString());
            throw new IllegalArgumentException(message);
        }

        set(lowerBound, upperBound);
    }

    /**
     * Creates and extends the bounding box to contain all given points.
     *
     * @param positions Initial point cloud to be contained in the bounding box
     * @throws NullPointerException If positions is null
     */
    public MAABB3dImpl(Collection<Vector3d> positions)
    {
        // The corners start as fresh vectors, and computeBounds writes into them directly without
        // the ordering check the other constructor makes.
        BoundingBoxes.computeBounds(positions, this.lowerBound, this.upperBound);
    }

    /**
     * Extends the bounding box to contain the given point.
     *
     * @param position Point to be contained in the bounding box
     * @throws NullPointerException If position is null
     */
    @Override
    public void extend(Vector3d position)
    {
        BoundingBoxes.includePoint(this.lowerBound, this.upperBound, position);
    }

    /**
     * Extends the bounding box to contain all given points.
     *
     * @param positions Point cloud to be contained in the bounding box
     * @throws NullPointerException If positions is null
     */
    @Override
    public void extend(Collection<Vector3d> positions)
    {
        // Each point is folded into the current bounds in turn, so the box only grows and never
        // shrinks.
        for (Vector3d position : positions) {
            BoundingBoxes.includePoint(this.lowerBound, this.upperBound, position);
        }
    }

    @Override
    public boolean contains(Vector3d position)
    {
        // This is the margin overload with a margin of 0.0.
        return BoundingBoxes.boxesOverlapWithMargin(
            position, getLowerBound(), this.upperBound, 0.0);
    }

    public boolean contains(Vector3d position, double margin)
    {
        return BoundingBoxes.boxesOverlapWithMargin(
                position, getLowerBound(), this.upperBound, margin);
    }

    @Override
    public boolean contains(AABB3d box)
    {
        // A box counts as contained when both its lower and upper corner pass the point test.
        return contains(box.getLowerBound()) && contains(box.getUpperBound());
    }

    @Override
    public boolean contains(AABB3d box, double margin)
    {
        return contains(box.getLowerBound(), margin)
            && contains(box.getUpperBound(), margin);
    }

    @Override
    public MVector3d getCentroid()
    {
        // Copies the lower corner and moves it halfway to the upper corner: lower (0,0,0) and
        // upper (2,4,6) give (1,2,3).
        MVector3d result = MVector3d.create(getLowerBound());
        result.interpolateInPlace(getUpperBound(), 0.5);
        return result;
    }

    @Override
    public Collection<Segment3d> getEdges()
    {
        Collection<Segment3d> segments = new ArrayList<>();
        // Each loop pass consumes two consecutive corners as one segment: (0,1), (2,3) and so on.
        // The edges produced therefore depend on the order boxCorners returns, and an odd last
        // corner is dropped.
        MVector3d[] points = BoundingBoxes.boxCorners(getLowerBound(), getUpperBound());

        int i=0;
        while(i < points.length - 1){
            segments.add(MSegment3d.create(points[i++], points[i++]));
        }
        return segments;
    }

    @Override
    public Vector3d getLowerBound()
    {
        return lowerBound;
    }

    public double distance(AABB3d aabb3d)
    {
        // This is the square root of the BoundingBoxes squared distance; use distanceSquared when
        // only comparing.
        return Math.sqrt(distanceSquared(aabb3d));
    }

    @Override
    public double distanceSquared(AABB3d aabb3d)
    {
        return BoundingBoxes.boxDistanceSquared(
            getLowerBound(), getUpperBound(), aabb3d.getLowerBound(), aabb3d.getUpperBound());
    }

    @Override
    public double getSizeX()
    {
        // The result is negative whenever the bounds were set out of order, since nothing here
        // enforces the order.
        return upperBound.getX() - lowerBound.getX();
	}

    @Override
    public double getSizeY()
    {
        return upperBound.getY() - lowerBound.getY();
	}

    @Override
    public double getSizeZ()
    {
        return upperBound.getZ() - lowerBound.getZ();
	}

    @Override
    public Vector3d getUpperBound()
    {
        return upperBound;
    }

    public double getVolume()
    {
		// A flat box has volume zero.
		return getSizeX() * getSizeY() * getSizeZ();
	}

    @Override
    public boolean intersects(AABB3d aabb3d)
    {
        // A null box counts as not intersecting rather than causing an exception.
        if (aabb3d == null) {
            return false;
        }

        return BoundingBoxes.boxesOverlap3d(getLowerBound(), upperBound,
            aabb3d.getLowerBound(), aabb3d.getUpperBound());
    }

    /**
     * Moves every face outward by delta, so each size grows by 2*delta: delta 1 turns x range
     * [0,2] into [-1,3]. A negative delta shrinks the box, and past half a size it leaves lower
     * above upper.
     */
    @Override
    public void resize(double delta)
    {
        lowerBound.setX(getLowerBound().getX() - delta);
        lowerBound.setY(getLowerBound().getY() - delta);
        lowerBound.setZ(getLowerBound().getZ() - delta);

        upperBound.setX(upperBound.getX() + delta);
        upperBound.setY(upperBound.getY() + delta);
        upperBound.setZ(upperBound.getZ() + delta);
    }

    @Override
    public void set(Vector3d lowerBound, Vector3d upperBound)
    {
        // No ordering check here, unlike the two-vector constructor.
        this.lowerBound.set(lowerBound);
        this.upperBound.set(upperBound);
    }

    public void setUpperBound(Vector3d upperBound) {
        this.upperBound.set(upperBound);
    }

    public void setLowerBound(Vector3d lowerBound) {
        this.lowerBound.set(lowerBound);
    }

    public void translate(Vector3d offset)
    {
        // Both corners get the same offset, so the sizes are unchanged.
        lowerBound.addInPlace(offset);
        upperBound.addInPlace(offset);
    }

    @Override
    public boolean isDegenerate()
    {
        // Uses >=, so zero extent on any axis counts as degenerate, not just inverted bounds.
        if (getLowerBound().getX() >= upperBound.getX()) {
            return true;
        }

        if (getLowerBound().getY() >= upperBound.getY()) {
            return true;
        }

        return getLowerBound().getZ() >= upperBound.getZ();
    }

    @Override
    public int hashCode()
    {
        // The hash comes from the current corner values, so it changes after extend, resize or
        // translate. The null branches are never taken, because both fields are created at
        // construction.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((lowerBound == null) ? 0 : lowerBound.hashCode());
        result = prime * result + ((upperBound == null) ? 0 : upperBound.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }

        // Only another MAABB3dImpl can be equal; an AABB3d of another class with the same bounds
        // is not.
        if (!(obj instanceof MAABB3dImpl)) {
            return false;
        }

        MAABB3dImpl other = (MAABB3dImpl) obj;

        if (lowerBound == null) {
            if (other.lowerBound != null) {
                return false;
            }
        } else if (!lowerBound.equals(other.lowerBound)) {
            return false;
        }

        if (upperBound == null) {
            if (other.upperBound != null) {
                return false;
            }
        } else {
            if (!upperBound.equals(other.upperBound)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public String toString()
    {
        return getLowerBound() + " - " + upperBound;
    }
}
