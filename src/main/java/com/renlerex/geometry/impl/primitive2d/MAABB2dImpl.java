/*
 * Mutable 2D axis-aligned box stored as two corner vectors, which extend, resize, set and
 * translate edit in place. The corner constructor rejects a corner pair out of order on either
 * axis, while the point constructor starts from an inverted box and grows it point by point
 * through extend. Queries read the two corners directly: getVertices returns nothing for a
 * degenerate box, and getEdges builds its closed loop from those vertices, so it returns nothing
 * for one too. The corner getters hand out the stored vectors themselves, so changes made through
 * them alter the box.
 */
package com.renlerex.geometry.impl.primitive2d;

import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.primitive2d.AABB2d;
import com.renlerex.geometry.primitive2d.MAABB2d;
import com.renlerex.geometry.primitive2d.MSegment2d;
import com.renlerex.geometry.primitive2d.Segment2d;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 2d axis-aligned bounding box.
 */
public class MAABB2dImpl implements MAABB2d
{
    /**
     * Assigned only by the constructors; every later change goes through set or addInPlace on
     * these same objects.
     */
    private final MVector2d lowerBound;
    private final MVector2d upperBound;

    /**
     * Constructor for the axis aligned bounding box.
     *
     * @param lower - The coordinates vector for the lower corner. All coordinates must be smaller or equal than the
     *                corresponding coordinates of the higher corner.
     * @param upper - The coordinates vector for the higher corner. All coordinates must be larger or equal than the
     *                corresponding coordinates of the lower corner.
     */
    public MAABB2dImpl(Vector2d lower, Vector2d upper)
    {
        // Equal coordinates are accepted, so lower (0,0) with upper (0,5) builds a zero-width box
        // that isDegenerate reports.
        if (upper.getX() < lower.getX()
            || upper.getY() < lower.getY())
        {
            String error = MessageFormat.format("upperBound {0} must be greater or equal than lowerBound {1} in all dimensions.",
                upper.toString(),
                lower.toString());
            throw new IllegalArgumentException(error);
        }

        lowerBound = MVector2d.create(lower);
        upperBound = MVector2d.create(upper);
    }

    /**
     * An empty collection leaves the inverted sentinel corners in place, so the sizes are
     * negative, isDegenerate is true and getVertices is empty.
     */
    public MAABB2dImpl(Collection<Vector2d> pointsInside)
    {
        // Inverted start, so the first extend sets both corners to that point: for (1,2) then
        // (3,-1), the corners become (1,2)/(1,2) and then (1,-1)/(3,2).
        lowerBound = MVector2d.create(Double.MAX_VALUE, Double.MAX_VALUE);
        upperBound = MVector2d.create(-Double.MAX_VALUE, -Double.MAX_VALUE);

        extend(pointsInside);
    }

    /* (non-Javadoc)
    * @see com.renlerex.geometry.primitive2d.MAABB2d#contains(com.renlerex.geometry.linearalgebra.Vector2d)
    * @see com.renlerex.geometry.primitive2d.AABB2d#contains(com.renlerex.geometry.linearalgebra.Vector2d)
    */
    public boolean contains(Vector2d p)
    {
        // Each test is inclusive, so a point lying on any edge, such as x equal to the upper x,
        // counts as inside.
        boolean withinLowerX = p.getX() <= upperBound.getX();
        boolean withinHigherX = p.getX() >= lowerBound.getX();
        boolean withinLowerY = p.getY() <= upperBound.getY();
        boolean withinHigherY = p.getY() >= lowerBound.getY();

        return withinLowerX && withinHigherX && withinLowerY && withinHigherY;
    }

    /* (non-Javadoc)
    * @see com.renlerex.geometry.primitive2d.MAABB2d#contains(com.renlerex.geometry.primitive2d.AABB2d)
    * @see com.renlerex.geometry.primitive2d.AABB2d#contains(com.renlerex.geometry.primitive2d.AABB2d)
    */
    public boolean contains(AABB2d aabb)
    {
        // Both boxes are axis-aligned and convex, so holding both corners of aabb means holding
        // all of it.
        return contains(aabb.getLowerBound()) && contains(aabb.getUpperBound());
    }

    /* (non-Javadoc)
    * @see com.renlerex.geometry.primitive2d.MAABB2d#getCentroid()
    * @see com.renlerex.geometry.primitive2d.AABB2d#getCentroid()
    */
    public MVector2d getCentroid()
    {
        // Halfway between the corners, for example (0,0)-(4,2) gives (2,1).
        MVector2d thisCentroid = MVector2d.create(lowerBound);
        thisCentroid.interpolateInPlace(upperBound, 0.5);
        return thisCentroid;
    }

    /**
     * @return The edges of the AABB
     * @see com.renlerex.geometry.primitive2d.MAABB2d#getEdges()
     * @see com.renlerex.geometry.primitive2d.AABB2d#getEdges()
     */
    public List<Segment2d> getEdges()
    {
        //  [1]     [0]
        //   +-------+
        //   |       |
        //   |       |
        //   +-------+
        //  [2]     [3]

        List<Vector2d> vertices = getVertices();
        // With four vertices this yields edges 0→1, 1→2, 2→3 and 3→0; the modulo closes the loop
        // back to vertex 0.
        int size = vertices.size();
        List<Segment2d> edges = new ArrayList<>(size);
        for (int i = 0; i < size; i++)
        {
            int j = (i + 1) % size;
            edges.add(MSegment2d.create(vertices.get(i), vertices.get(j)));
        }
        return edges;
    }

    /**
     * @return the lowerBound
     */
    @Override
    public Vector2d getLowerBound()
    {
        // The field itself is returned, not a new vector.
        return lowerBound;
    }

    /**
     * @return The width
     */
    public double getSizeX()
    {
        return upperBound.getX() - lowerBound.getX();
    }

    /**
     * @return The height
     */
    public double getSizeY()
    {
        return upperBound.getY() - lowerBound.getY();
    }

    /**
     * @return the upperBound
     */
    @Override
    public Vector2d getUpperBound()
    {
        return upperBound;
    }

    /* (non-Javadoc)
    * @see com.renlerex.geometry.primitive2d.MAABB2d#getArea()
    * @see com.renlerex.geometry.primitive2d.AABB2d#getArea()
    */
    public double getArea()
    {
        return getSizeX() * getSizeY();
    }

    /* (non-Javadoc)
    * @see com.renlerex.geometry.primitive2d.MAABB2d#intersects(com.renlerex.geometry.primitive2d.AABB2d)
    * @see com.renlerex.geometry.primitive2d.AABB2d#intersects(com.renlerex.geometry.primitive2d.AABB2d)
    */
     @Override
    public boolean intersects(AABB2d aabb)
    {
        // The boxes are disjoint only if they are separated on x or on y; the comparisons are
        // strict, so boxes that merely touch, with one lower x equal to the other's upper x,
        // intersect.
        return !(getLowerBound().getX() > aabb.getUpperBound().getX() || aabb.getLowerBound().getX() > getUpperBound().getX()) && !(getLowerBound().getY() > aabb.getUpperBound().getY() || aabb.getLowerBound().getY() > getUpperBound().getY());
    }

     /* (non-Javadoc)
     * @see com.renlerex.geometry.primitive2d.MAABB2d#isDegenerate()
     * @see com.renlerex.geometry.primitive2d.AABB2d#isDegenerate()
     */
    public boolean isDegenerate()
    {
        // Zero width or height counts, as do the negative sizes of a box that is still inverted.
        return getSizeX() <= 0 || getSizeY() <= 0;
    }

    /* (non-Javadoc)
     * @see com.renlerex.geometry.primitive2d.MAABB2d#extend(com.renlerex.geometry.linearalgebra.Vector2d)
     */
    public final void extend(Vector2d v)
    {
        // Corners only move outward, so extend never shrinks the box and a point already inside
        // changes nothing.
        lowerBound.set(Math.min(lowerBound.getX(), v.getX()), Math.min(lowerBound.getY(), v.getY()));
        upperBound.set(Math.max(upperBound.getX(), v.getX()), Math.max(upperBound.getY(), v.getY()));
    }

    /* (non-Javadoc)
     * @see com.renlerex.geometry.primitive2d.MAABB2d#extend(java.util.Collection)
     */
    public final void extend(Collection<Vector2d> vectors)
    {
        for (Vector2d v : vectors)
            extend(v);
    }

    /* (non-Javadoc)
     * @see com.renlerex.geometry.primitive2d.MAABB2d#resize(double)
     */
    public void resize(double distance)
    {
        // A negative distance shrinks the box on every side; here, and in the setters, nothing
        // repeats the constructor's ordering check, so shrinking a box 2 wide by 1.5 gives lower x
        // greater than upper x.
        lowerBound.set(lowerBound.getX() - distance, lowerBound.getY() - distance);
        upperBound.set(upperBound.getX() + distance, upperBound.getY() + distance);
    }

    /* (non-Javadoc)
     * @see com.renlerex.geometry.primitive2d.MAABB2d#set(com.renlerex.geometry.linearalgebra.Vector2d, com.renlerex.geometry.linearalgebra.Vector2d)
     */
    public void set(Vector2d lower, Vector2d upper)
    {
        // Each corner is set independently, lower first, with no check between them.
        setLowerBound(lower);
        setUpperBound(upper);
    }

    /* (non-Javadoc)
     * @see com.renlerex.geometry.primitive2d.MAABB2d#setUpperBound(com.renlerex.geometry.linearalgebra.Vector2d)
     */
    public void setUpperBound(Vector2d upper)
    {
        upperBound.set(upper);
    }

    /* (non-Javadoc)
     * @see com.renlerex.geometry.primitive2d.MAABB2d#setLowerBound(com.renlerex.geometry.linearalgebra.Vector2d)
     */
    public void setLowerBound(Vector2d lower)
    {
        lowerBound.set(lower);
    }

    /* (non-Javadoc)
     * @see com.renlerex.geometry.primitive2d.MAABB2d#translate(com.renlerex.geometry.linearalgebra.Vector2d)
     */
    public void translate(Vector2d translationVector)
    {
        lowerBound.addInPlace(translationVector);
        upperBound.addInPlace(translationVector);
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Hashes the same two fields that equals compares, so boxes that are equal get the same
        // hash.
        result = prime * result + ((lowerBound == null) ? 0 : lowerBound.hashCode());
        result = prime * result + ((upperBound == null) ? 0 : upperBound.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        // Any AABB2d implementation can be equal to this box if its corners compare equal.
        if (!(obj instanceof AABB2d))
            return false;

        AABB2d other = (AABB2d)obj;
        if (lowerBound == null)
        {
            if (other.getLowerBound() != null)
                return false;
        }
        else if (!lowerBound.equals(other.getLowerBound()))
            return false;
        if (upperBound == null)
        {
            if (other.getUpperBound() != null)
                return false;
        }
        else if (!upperBound.equals(other.getUpperBound()))
            return false;
        return true;
    }

    /**
     * @return The vertices of the AABB (in meshless representation)
     * @see com.renlerex.geometry.primitive2d.MAABB2d#getVertices()
     * @see com.renlerex.geometry.primitive2d.AABB2d#getVertices()
     */
    public List<Vector2d> getVertices()
    {
        if (isDegenerate())
            return Collections.emptyList();

        List<Vector2d> vertices = new ArrayList<>(4);

        //  [1]     [0]
        //   +-------+
        //   |       |
        //   |       |
        //   +-------+
        //  [2]     [3]

        vertices.add(MVector2d.create(upperBound));
        // Counter-clockwise with y pointing up, starting at the upper corner: (0,0)-(4,2) gives
        // (4,2), (0,2), (0,0), (4,0).
        vertices.add(MVector2d.create(lowerBound.getX(), upperBound.getY()));
        vertices.add(MVector2d.create(lowerBound));
        vertices.add(MVector2d.create(upperBound.getX(), lowerBound.getY()));

        return vertices;
    }

    @Override
    public String toString()
    {
        // Prints as "lower - upper" using each vector's own toString.
        return lowerBound + " - " + upperBound;
    }
}
