/*
 * Snap target on a planar face, defined by the picked point and the surface normal; the picked
 * point itself serves as the snapping point. Its description prints the point and the normal
 * rounded to three decimals. equals treats two planes as the same when their normals match within
 * 0.001 per component and the GeomUtils.dot test on the normal and both points stays within 0.1.
 */
package com.renlerex.saf.plugins.java3dplugin.dimensioning;

import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.core.ui.SafImageIcon;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

@ExtensionInterface
public final class SnappingPlane extends SnappingObject
{

    private final static String name = Java3dPlugin.getInstance()
                                                   .getString( "SnappingPlane.NAME" );

    private final static ImageIcon icon = new SafImageIcon( SnappingPlane.class,
                                                            Java3dPlugin.getInstance()
                                                                        .getString( "SnappingPlane.SMALL_ICON" ) );

    public SnappingPlane( Point3d point, Vector3d normal, SEntity component )
    {
        super( point, normal, component );
    }
    
    @Override
    public Point3d getSnappingPoint()
    {
        return getPoint();
    }

    @Override
    public String getDescription()
    {
        Vector3d normal = getNormal();
        // Rounds half up to three decimals: 0.70710678 gives floor(707.61) / 1000 = 0.707.
        String dirx = Double.toString(Math.floor(normal.x*1000+0.5)/1000);
        String diry = Double.toString(Math.floor(normal.y*1000+0.5)/1000);
        String dirz = Double.toString(Math.floor(normal.z*1000+0.5)/1000);
        return pointToString( getPoint() ) + " -> (" + dirx + ", " + diry + ", " + dirz + ")";
    }

    @Override
    public Icon getIcon()
    {
        return icon;
    }

    @Override
    public String getName()
    {
        return name;
    }
    
    @Override
    public SnappingType getDimensionType()
    {
        return SnappingType.Plane;
    }

    /**
     * Hashes only whether the normal and point are present, since equals compares normals and
     * plane offsets within tolerances that no rounding of those values could hash alike.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        Vector3d normal = getNormal();
        Point3d point = getPoint();
        result = prime * result + ((normal == null) ? 0 : 1);
        int eq = 0;
        if( point != null && normal != null )
        {
            eq = 1;
        }
        result = prime * result + eq;
        return result;
    }

    @Override
    public boolean equals( Object obj )
    {
        if( this == obj )
        {
            return true;
        }
        if( obj == null )
        {
            return false;
        }
        if( getClass() != obj.getClass() )
        {
            return false;
        }

        SnappingPlane other = (SnappingPlane) obj;
        // Each normal component must lie within 0.001 of the other's, so flipped normals such as
        // (0,0,1) and (0,0,-1) do not match.
        if( !getNormal().epsilonEquals(other.getNormal(), 1.e-3) )
        {
            return false;
        }

        // Uses only this object's normal with both points; a result whose magnitude exceeds 0.1
        // rejects the pair.
        if( Math.abs( GeomUtils.dot( getNormal(), getPoint(), other.getPoint() ) ) > 0.1 )
        {
            return false;
        }

        return true;
    }
}
