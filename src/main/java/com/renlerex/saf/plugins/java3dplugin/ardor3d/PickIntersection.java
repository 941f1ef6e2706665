package com.renlerex.saf.plugins.java3dplugin.ardor3d;

import com.ardor3d.math.Vector3;
import com.ardor3d.math.type.ReadOnlyVector3;
import com.ardor3d.scenegraph.Mesh;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * A hit holds either a normal from a face hit or two edge vectors from an edge hit, and the unused
 * fields are null. Distance is kept squared, so sorting needs no square root.
 */
@ExtensionInterface
public class PickIntersection implements Comparable<PickIntersection>
{
    private final ReadOnlyVector3 location;
    private final ReadOnlyVector3 normal;
    private final ReadOnlyVector3 edge1;
    private final ReadOnlyVector3 edge2;
    private final double squaredDistance;
    private final Mesh mesh;

    public PickIntersection(Mesh mesh, ReadOnlyVector3 point, ReadOnlyVector3 normal,
        double squaredDistance)
    {
        this.mesh = mesh;
        this.location = point;
        this.normal = normal;
        this.edge1 = null;
        this.edge2 = null;
        this.squaredDistance = squaredDistance;
    }

    public PickIntersection(Mesh mesh, ReadOnlyVector3 point, ReadOnlyVector3 edge1,
        ReadOnlyVector3 edge2, double squaredDistance)
    {
        this.mesh = mesh;
        this.location = point;
        this.normal = null;
        this.edge1 = edge1;
        this.edge2 = edge2;
        this.squaredDistance = squaredDistance;
    }

    public Mesh getMesh()
    {
        return mesh;
    }

    public Object getUserData()
    {
        return mesh.getUserData();
    }

    // Only available if this was created with a triangle face hit
    public ReadOnlyVector3 getNormal()
    {
        return normal;
    }

    // Only available if this was created with a triangle face hit
    public ReadOnlyVector3 getNormalizedNormal()
    {
        return normal.normalize(new Vector3());
    }

    public ReadOnlyVector3 getLocation()
    {
        return location;
    }

    // Available if this was created with an edge hit
    public ReadOnlyVector3 getEdge1()
    {
        return edge1;
    }

    // Available if this was created with an edge hit
    public ReadOnlyVector3 getEdge2()
    {
        return edge2;
    }

    /**
     * Check if an edge intersection is available.
     *
     * @return true if an edge intersection was found
     */
    public boolean hasEdge()
    {
        return this.edge1 != null && this.edge2 != null;
    }

    public double getDistance()
    {
        return Math.sqrt(squaredDistance);
    }

    public double getSquaredDistance()
    {
        return squaredDistance;
    }

    /**
     * Sorting in ascending order puts the nearest hit first. Squared distances 4 and 9 (distances
     * 2 and 3) order the same as the distances themselves.
     */
    @Override
    public int compareTo(PickIntersection that)
    {
        return this.squaredDistance == that.squaredDistance ? 0 :
               this.squaredDistance < that.squaredDistance ? -1 : 1;
    }
}
