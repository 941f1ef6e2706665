package com.renlerex.smc.api.intersection;

import com.renlerex.geometry.mesh.TriangleMesh;

/**
 * A representation of a volumetric intersection of two {@linkplain Component components}.
 */
public interface Intersection {
    /**
     * Gets the size of the intersection in the x axis.
     * @return absolute value of the size of the intersection in the x axis
     */
    public double getSizeX();

    /**
     * Gets the size of the intersection in the y axis.
     * @return absolute value of the size of the intersection in the y axis
     */
    public double getSizeY();

    /**
     * Gets the size of the intersection in the z axis.
     * @return absolute value of the size of the intersection in the z axis
     */
    public double getSizeZ();

    /**
     * Gets the intersection volume.
     * @return absolute value of the intersection volume
     */
    public double getVolume();

    /**
     * Gets whether the intersection is empty (zero volume).
     * @return true if the intersection is empty (zero volume), otherwise false
     */
    public boolean isEmpty();

    /**
     * Gets whether the two {@linkplain Component components} are considered duplicates based on
     * their intersection.
     *@return true if the two {@linkplain Component components} are considered duplicates, false
     * otherwise
     */
    public boolean isDuplicate();

    /**
     * Gets a {@link TriangleMesh} representation of the intersection geometry.
     * @return a {@link TriangleMesh} representation of the intersection geometry
     */
    public TriangleMesh getIntersectionMesh();
}
