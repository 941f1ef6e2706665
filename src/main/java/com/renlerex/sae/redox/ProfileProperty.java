/*
 * Holds a Profile value and serves its outer and inner curves, optionally transformed into new
 * Point copies. Storing a new profile resets a geometric parent's cached geometry.
 */
package com.renlerex.sae.redox;

import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.profile.Profile;
import com.renlerex.sai.pmi.IValueCalculator;
import com.renlerex.smc.api.model.PropertyType;
import com.renlerex.util.extensions.ExtensionInterface;

import javax.media.j3d.Transform3D;

/**
 * Property implementation for Profile values.
 */
@ExtensionInterface
public class ProfileProperty extends Property
{
    private static final long serialVersionUID = 928970410403379160L;

    /**
     * Leaves the parent unset, since it runs only the superclass's no-argument constructor.
     */
    public ProfileProperty()
    {
    }

    public ProfileProperty(Entity parent)
    {
        super(parent);
    }

    /**
     * Always null, so a calculator gives this property no value.
     */
    @Override
    protected Object calculateValue(IValueCalculator calculator)
    {
        return null;
    }

    @Override
    protected void setValue(Object value, boolean persistent)
    {
        setValuePrimitive(value, persistent);
    }

    /**
     * Sets the profile value and resets the geometry caches of a geometric parent.
     *
     * @param value The new value
     */
    public void setValue(Profile value)
    {
        // Stores the value as persistent first, so the caches are reset only after the new profile
        // is in place.
        setValue(value, true);
        if (getParent() instanceof GEntity)
        {
            GEntity gEntity = (GEntity) getParent();
            gEntity.resetGeometryHashValue();
            gEntity.resetBuffers();
        }
    }

    /**
     * Gets the profile value.
     *
     * @return The profile or null
     */
    public Profile getProfile()
    {
        // A stored value that is not a Profile raises a ClassCastException here.
        Object value = getValue();
        return value != null ? (Profile) value : null;
    }

    /**
     * Gets the model outer curve. Only calls getProfile() with required modifications.
     *
     * @return The profile outer curve or an empty array
     */
    public Point[] getOuterCurve()
    {
        Profile p = getProfile();
        return p != null ? p.getOuterCurve() : new Point[0];
    }

    /**
     * Returns the 2D coordinates for the inner profiles of this profile. Only calls
     * getProfile() with required modifications.
     *
     * @return the 2D coordinates for the inner profiles of this profile which cannot be
     * null but can be of zero length.
     */
    public Point[][] getInnerCurves()
    {
        Profile p = getProfile();
        return p != null ? p.getInnerCurves() : new Point[0][];
    }

    /**
     * Each ring is copied and transformed separately; with no profile, the result is an empty
     * outer array.
     */
    public Point[][] getInnerCurves(Transform3D transform)
    {
        Point[][] innercurves = getInnerCurves();
        Point[][] innercurvesTransformed = new Point[innercurves.length][];
        for (int i = 0; i < innercurves.length; i++)
        {
            innercurvesTransformed[i] = transformPoints(innercurves[i], transform);
        }
        return innercurvesTransformed;
    }

    public Point[] getOuterCurve(Transform3D transform)
    {
        return transformPoints(getOuterCurve(), transform);
    }

    /**
     * Each point is copied, so the profile's own points are never changed. A null transform
     * returns plain copies.
     */
    private Point[] transformPoints(Point[] original, Transform3D transform)
    {
        Point[] transformed = new Point[original.length];
        for (int i = 0; i < original.length; i++)
        {
            Point point = new Point(original[i]);
            if (transform != null)
            {
                transform.transform(point);
            }
            transformed[i] = point;
        }
        return transformed;
    }

    @Override
    public PropertyType getPropertyType()
    {
        return PropertyType.UNKNOWN;
    }

}
