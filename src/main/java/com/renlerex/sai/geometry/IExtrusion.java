package com.renlerex.sai.geometry;

/**
 * A cylinder-like solid.
 */
public interface IExtrusion
    extends ISolid
{
    /**
     * A planar, bounded area to be swept along the spine curve.
     *
     * @return Profile of the extrusion. Should not intersect the spine curve.
     */
    public IBoundedPlane getProfile();

    /**
     * Sets the profile of the extrusion.
     *
     * @param profile Profile
     */
    public void setProfile(IBoundedPlane profile);

    /**
     * A curve defining the sweeping direction of the profile. Every point on the profile shall be
     * swept along a copy of the extrusion direction curve shifted to coincide with the position of
     * the profile point. The spine curve shall intersect the plane of the sweeping profile on a
     * point not on the profile. The extrusion direction curve shall not intersect itself or the
     * profile.
     *
     * @return Spine curve for sweeping.
     */
    public ICurve getSpine();

    /**
     * Set the spine curve for sweeping.
     *
     * @param spine Spine curve
     */
    public void setSpine(ICurve spine);
}
