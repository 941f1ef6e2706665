package com.renlerex.bcf.live.datamodel.mapper;

import com.renlerex.bcf.live.datamodel.generatedclasses.Collaboration.Viewpoint.ClippingPlane;
import com.renlerex.geometry.primitive3d.Plane;

/**
 * Handles conversion between Renlerex clipping plane to bcf clipping plane.
 */
public final class ClippingPlaneMapper
{
    private ClippingPlaneMapper()
    {}

    /**
     * Converts SMC clipping plane to a bcf clipping plane
     * 
     * @param plane SMC plane {@link Plane}
     * @return bcf plane {@link ClippingPlane}
     */
    public static ClippingPlane toBcf( Plane plane )
    {
        ClippingPlane bcfPlane = new ClippingPlane();

        // BCF stores the plane as a point plus a direction; the point and normal are copied
        // without change.
        bcfPlane.setLocation( VectorMapper.toLocation( plane.getPoint() ) );
        bcfPlane.setDirection( VectorMapper.toNormal( plane.getNormal() ) );
        return bcfPlane;
    }

    /**
     * Converts bcf clipping plane to a SMC clipping plane
     * 
     * @param plane bcf plane {@link ClippingPlane}
     * @return SMC plane {@link Plane}
     */
    public static Plane toRenlerex( ClippingPlane plane )
    {
        // The BCF location is taken as the point on the plane and the direction as its normal,
        // unnormalised.
        return Plane.create( VectorMapper.toVector( plane.getLocation() ), VectorMapper
            .toVector( plane.getDirection() ) );
    }
}
