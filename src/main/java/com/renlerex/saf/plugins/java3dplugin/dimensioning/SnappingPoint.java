/*
 * Snap target at a given point, which may differ from where the user picked; the snapping point is
 * passed in separately from the picked point and normal. Its description shows just that point.
 * equals matches two snap points whose coordinates each lie within 0.1, and the hash depends only
 * on whether the point is null, so points equal within tolerance share it.
 */
package com.renlerex.saf.plugins.java3dplugin.dimensioning;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.core.ui.SafImageIcon;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

@ExtensionInterface
public final class SnappingPoint extends SnappingObject
{
    private final static String name = Java3dPlugin.getInstance()
                                                   .getString( "SnappingPoint.NAME" );
    private final static ImageIcon icon = new SafImageIcon( SnappingPoint.class,
                                                            Java3dPlugin.getInstance()
                                                                        .getString( "SnappingPoint.SMALL_ICON" ) );
    private final Point3d snappingPoint;

    public SnappingPoint(Point3d point, Vector3d normal, SEntity component, Point3d snappingPoint)
    {
        super(point, normal, component);
        // Stored as given, not copied; this is the point that getSnappingPoint returns and equals
        // compares.
        this.snappingPoint = snappingPoint;
    }

    @Override
    public Point3d getSnappingPoint()
    {
        return snappingPoint;
    }

    @Override
    public String getDescription()
    {
        return pointToString( snappingPoint );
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
        return SnappingType.Point;
    }

    @Override
    public int hashCode()
    {
        // Points compare equal within a tolerance, so the hash cannot depend on the coordinates.
        return ( snappingPoint == null ) ? 0 : 1;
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
        SnappingPoint other = (SnappingPoint) obj;
        
        if( snappingPoint == null )
        {
            return ( other.snappingPoint == null );
        }
        
        // Example: (0, 0, 0) equals (0.05, 0, 0.09) but not (0.2, 0, 0); the picked point and
        // normal play no part.
        return snappingPoint.epsilonEquals(other.snappingPoint, 0.1);
    }
}
