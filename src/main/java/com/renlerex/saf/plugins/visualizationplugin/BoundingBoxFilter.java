/*
 * Accepts scene entities whose bounds overlap a fixed axis-aligned box, using Java 3D bounding-box
 * intersection. The factory returns no filter for a box without usable limits. accept fills two
 * scratch corners from the scene model proxy, loads them into a scratch box and tests that box
 * against the stored one.
 */
package com.renlerex.saf.plugins.visualizationplugin;

import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import javax.media.j3d.BoundingBox;

@ExtensionInterface
public class BoundingBoxFilter
    implements EntityFilterInterface
{
    private static final long serialVersionUID = 6248572728619059941L;

    private static final Point negativeLimit = new Point(-Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE);
    private static final Point positiveLimit = new Point(Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE);

    private final BoundingBox bb;

    /**
     * Scratch corners and box that every accept call overwrites, so no objects are created per
     * entity.
     */
    private final Point tmpLower = new Point();
    private final Point tmpUpper = new Point();
    private final BoundingBox tmpbb = new BoundingBox();


    public BoundingBoxFilter( Point lower, Point upper )
    {
        bb = new BoundingBox( lower, upper );
    }


    /**
     * Returns null instead of a filter when either corner is missing, the lower corner equals the
     * all-minimum point, the upper corner equals the all-maximum point, or both corners are equal,
     * as with lower and upper both at (0, 0, 0).
     */
    public static BoundingBoxFilter getBoundingBoxFilter( Point lower, Point upper )
    {
        if( lower == null || upper == null || lower.equals( negativeLimit ) || upper.equals( positiveLimit )
            || upper.equals( lower ) )
        {
            return null;
        }
        return new BoundingBoxFilter( lower, upper );
    }


    @Override
    public boolean accept( Entity entity )
    {
        // Entities that are not SEntity get no bounds from the proxy here and are rejected.
        if( entity instanceof SEntity )
        {
            final SceneModelProxy modelproxy = SceneModelProxy.get( entity );
            SEntity sentity = (SEntity)entity;
            modelproxy.getBounds( sentity, tmpLower, tmpUpper );

            tmpbb.setLower( tmpLower );
            tmpbb.setUpper( tmpUpper );
            return bb.intersect( tmpbb );
        }
        else
        {
            return false;
        }
    }
}
