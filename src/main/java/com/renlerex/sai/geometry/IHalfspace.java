package com.renlerex.sai.geometry;

/**
 * An unbounded substance of space bounded by a plane.
 */
public interface IHalfspace
    extends ISolid
{
    /**
     * Returns the normal of the plane that divides the space to two halfspaces. This method is
     * a shortcut for getPlane().getNormal();
     *
     * @return Plane normal
     */
    public IVector getPlaneNormal();

    /**
     * Returns the baseSurface of this halfspace.
     *
     * @return surface of halfspace
     */
    public IPlane getPlane();

    /**
     * Sets the base surface of this halfspace.
     *
     * @param baseSurface Base surface of halfspace
     */
    public void setPlane(IPlane baseSurface);
}
