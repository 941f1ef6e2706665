package com.renlerex.bcf.live.datamodel.mapper;

import com.renlerex.bcf.live.datamodel.generatedclasses.Collaboration.Viewpoint.Location;
import com.renlerex.bcf.live.datamodel.generatedclasses.Collaboration.Viewpoint.Normal;
import com.renlerex.bcf.live.datamodel.generatedclasses.Collaboration.Viewpoint.StartPoint;
import com.renlerex.geometry.linearalgebra.Vector3d;

/**
 * Handles conversion between Renlerex and bcf vector classes.
 */
public final class VectorMapper
{
    private VectorMapper()
    {}

    /**
     * Converts Renlerex vector to bcf location vector
     * 
     * @param vector Renlerex vector{@link Vector3d}
     * @return bcf location {@link Location}
     */
    public static Location toLocation( Vector3d vector )
    {
        // Components are copied directly, with no unit conversion.
        Location location = new Location();
        location.setX( vector.getX() );
        location.setY( vector.getY() );
        location.setZ( vector.getZ() );
        return location;
    }

    /**
     * Converts Renlerex vector to bcf normal vector
     * 
     * @param vector Renlerex vector {@link Vector3d}
     * @return bcf normal {@link Normal}
     */
    public static Normal toNormal( Vector3d vector )
    {
        // The vector is not normalised: a non-unit or zero vector yields a Normal of the same
        // length.
        Normal normal = new Normal();
        normal.setX( vector.getX() );
        normal.setY( vector.getY() );
        normal.setZ( vector.getZ() );
        return normal;
    }

    /**
     * Converts Renlerex vector to bcf start point vector
     * 
     * @param vector Renlerex vector {@link Vector3d}
     * @return bcf start point {@link StartPoint}
     */
    public static StartPoint toStartPoint( Vector3d vector )
    {
        // Used for any point, including camera positions and both ends of a line, not only the
        // start.
        StartPoint startPoint = new StartPoint();
        startPoint.setX( vector.getX() );
        startPoint.setY( vector.getY() );
        startPoint.setZ( vector.getZ() );
        return startPoint;
    }

    /**
     * Converts bcf location vector to Renlerex vector
     * 
     * @param location bcf location {@link Location}
     * @return Renlerex vector {@link Vector3d}
     */
    public static Vector3d toVector( Location location )
    {
        // A null location fails with a NullPointerException.
        return Vector3d.create( location.getX(), location.getY(), location.getZ() );
    }

    /**
     * Converts bcf normal vector to Renlerex vector
     * 
     * @param normal bcf normal vector {@link Normal}
     * @return Renlerex vector {@link Vector3d}
     */
    public static Vector3d toVector( Normal normal )
    {
        // The result keeps the normal's length; nothing rescales it to unit length.
        return Vector3d.create( normal.getX(), normal.getY(), normal.getZ() );
    }

    /**
     * Converts bcf start point vector to Renlerex vector
     * 
     * @param startPoint bcf start point {@link StartPoint}
     * @return Renlerex vector {@link Vector3d}
     */
    public static Vector3d toVector( StartPoint startPoint )
    {
        // Serves both line endpoints and camera positions, since all of them use the StartPoint
        // type.
        return Vector3d.create( startPoint.getX(), startPoint.getY(), startPoint.getZ() );
    }
}
