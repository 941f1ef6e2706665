/*
 * Represents a snap target on an edge. It keeps the edge's two endpoints and, at construction,
 * computes the snapping point from the picked point against that segment. Its description and
 * overlay show the whole edge. hashCode and equals treat the edge as unordered, so an edge and its
 * reverse compare and hash alike, with endpoints matched within 0.1 per coordinate.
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
public class SnappingEdge extends SnappingObject
{
    /**
     * The name and icon are read from the plugin's resource strings once, when the class loads,
     * and every instance shares them.
     */
    private final static String name = Java3dPlugin.getInstance()
                                                   .getString( "SnappingEdge.NAME" );

    private final static ImageIcon icon = new SafImageIcon( SnappingEdge.class,
                                                           Java3dPlugin.getInstance()
                                                                       .getString( "SnappingEdge.SMALL_ICON" ) );

    private final Point3d edgePoint1;
    private final Point3d edgePoint2;
    private final Point3d snappingPoint;

    public SnappingEdge( Point3d point, Vector3d normal, SEntity component, Point3d edgePoint1, Point3d edgePoint2 )
    {
        super( point, normal, component );
        this.edgePoint1 = edgePoint1;
        this.edgePoint2 = edgePoint2;
        this.snappingPoint = new Point3d();
        // snappingPoint is passed as the output argument and receives the point the call computes;
        // the returned squared distance is discarded.
        GeomUtils.pointSegmentDistanceSqr( point, edgePoint1, edgePoint2, snappingPoint );
    }

    public Point3d getEdgePoint1()
    {
        return edgePoint1;
    }

    public Point3d getEdgePoint2()
    {
        return edgePoint2;
    }
    
    @Override
    public Point3d getSnappingPoint()
    {
        return snappingPoint;
    }

    @Override
    public String getDescription()
    {
        return pointToString( edgePoint1 ) + " <-> " + pointToString( edgePoint2 );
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
        return SnappingType.Edge;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // A null endpoint hashes as 0.
        int ph = ( edgePoint1 == null ) ? 0 : edgePoint1.hashCode();
        int qh = ( edgePoint2 == null ) ? 0 : edgePoint2.hashCode();
        // Ordering the two hashes makes the result independent of endpoint order: (A, B) and (B,
        // A) both give 31 * (31 + min) + max, which matches equals accepting reversed edges.
        if( ph < qh )
        {
            result = prime * result + ph;
            result = prime * result + qh;
        }
        else
        {
            result = prime * result + qh;
            result = prime * result + ph;
        }
        return result;
    }

    @Override
    public boolean equals( Object o )
    {
        if( this == o )
        {
            return true;
        }
        if( o == null )
        {
            return false;
        }
        if( getClass() != o.getClass() )
        {
            return false;
        }

        SnappingEdge other = (SnappingEdge) o;
        // When one endpoint is null, this edge equals another whose only non-null endpoint matches
        // it within 0.1, in either slot; two edges with both endpoints null match each other.
        if( edgePoint1 == null )
        {
            if( other.edgePoint1 != null )
            {
                return other.edgePoint2 == null && other.edgePoint1.epsilonEquals(edgePoint2, 0.1);
            }

            if( edgePoint2 == null )
            {
                return other.edgePoint2 == null;
            }

            return edgePoint2.epsilonEquals(other.edgePoint2, 0.1);
        }
        else if( edgePoint2 == null )
        {
            if( other.edgePoint2 != null)
            {
                return other.edgePoint1 == null && other.edgePoint2.epsilonEquals(edgePoint1, 0.1);
            }

            return edgePoint1.epsilonEquals(other.edgePoint1, 0.1);
        }

        // With both endpoints set, edges are equal if the endpoints match in the same order or
        // swapped, each coordinate within 0.1; for example, (0,0,0)-(1,0,0) equals
        // (1.05,0,0)-(0,0,0.08).
        if( edgePoint1.epsilonEquals(other.edgePoint1, 0.1) && edgePoint2.epsilonEquals(other.edgePoint2, 0.1) )
        {
            return true;
        }
        else if( edgePoint2.epsilonEquals(other.edgePoint1, 0.1) && edgePoint1.epsilonEquals(other.edgePoint2, 0.1) )
        {
            return true;
        }

        return false;
    }
}
