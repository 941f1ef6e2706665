/*
 * Base type for snap targets picked in the 3D view. Each instance holds the picked point, the
 * surface normal and the entity it belongs to, while subclasses supply the snapping point, name,
 * icon, description and type. Callers attach a mouse event with setMouseEvent before querying
 * modifier keys or the mouse position. The locking type, visualization key and color are mutable
 * settings, and getOverlay turns the object into an overlay shape that matches its kind.
 */
package com.renlerex.saf.plugins.java3dplugin.dimensioning;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.plugins.java3dplugin.J3DUtils;
import com.renlerex.saf.plugins.java3dplugin.overlay.Overlay;
import com.renlerex.saf.plugins.java3dplugin.overlay.PlaneOverlay;
import com.renlerex.saf.plugins.java3dplugin.overlay.PointOverlay;
import com.renlerex.saf.plugins.java3dplugin.overlay.SegmentsOverlay;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

@ExtensionInterface
public abstract class SnappingObject
{
    protected static final float TRANSPARENCY = 0.0f;
    protected static final float THICKNESS = 3.0f;
    private final SEntity component;
    private final Vector3d normal;
    private final Point3d point;
    /**
     * Null until setLockingType is called; only SnappingType.Component changes what getOverlay
     * returns.
     */
    private SnappingType lockingType = null;
    /**
     * Every instance uses this default key until setVisualizationKey replaces it.
     */
    private String visualizationKey = "SnappingObject";
    /**
     * A single final instance: setVisualizationColor copies components into it, so
     * getVisualizationColor always returns this same object, and a caller that modifies it changes
     * this snap's color.
     */
    private final Color3f visualizationColor = new Color3f( Color.RED );

    /**
     * Null until setMouseEvent is called; isShiftDown, isAltDown and getMousePoint call methods on
     * it directly and throw NullPointerException before then.
     */
    private MouseEvent mouseEvent;

    public SnappingObject( Point3d point, Vector3d normal, SEntity component )
    {
        this.point = point;
        this.normal = normal;
        this.component = component;
    }

    public boolean isCtrlDown()
    {
        // Delegates to Utils.isMultiSelectEvent instead of reading the Ctrl modifier itself.
        return Utils.isMultiSelectEvent( mouseEvent );
    }

    public boolean isShiftDown()
    {
        return mouseEvent.isShiftDown();
    }

    public boolean isAltDown()
    {
        return mouseEvent.isAltDown();
    }

    public Point getMousePoint()
    {
        return mouseEvent.getPoint();
    }

    public SEntity getComponent()
    {
        return component;
    }

    public Vector3d getNormal()
    {
        return normal;
    }

    public Point3d getPoint()
    {
        return point;
    }
    
    /**
     * Returns the snapping point of this object. This point can differ from the picked point.
     */
    abstract public Point3d getSnappingPoint();

    public SnappingType getLockingType()
    {
        return lockingType;
    }

    public void setLockingType( SnappingType lockingType )
    {
        this.lockingType = lockingType;
    }

    public void setVisualizationKey( String name )
    {
        visualizationKey = name;
    }

    public String getVisualizationKey()
    {
        return visualizationKey;
    }

    public void setVisualizationColor( Color3f color )
    {
        visualizationColor.set( color );
    }

    public Color3f getVisualizationColor()
    {
        return visualizationColor;
    }

    public abstract Icon getIcon();

    public abstract String getName();

    @Override
    public String toString()
    {
        return getName();
    }

    public abstract String getDescription();

    public static String pointToString( Point3d point )
    {
        StringBuilder pointString = new StringBuilder( "(" );
        // Each coordinate is formatted with the unit-setting plugin's current length format,
        // giving a string of the form (x, y, z).
        LengthFormat lengthFormat = UnitSettingPlugin.getInstance().getLengthFormat();
        pointString.append( lengthFormat.format( point.x ) ).append( ", " );
        pointString.append( lengthFormat.format( point.y ) ).append( ", " );
        pointString.append( lengthFormat.format( point.z ) ).append( ")" );
        return pointString.toString();
    }

    public abstract SnappingType getDimensionType();

    /**
     * Stores the mouse event used for the modifier key and mouse point queries.
     * @param evt
     * The mouseEvent for which the ctrl button status is stored with this object.
     */
    public void setMouseEvent( MouseEvent evt )
    {
        this.mouseEvent = evt;
    }
    
    public Overlay getOverlay()
    {
        // A Component lock takes precedence: the entity's outline is drawn when it has at least
        // two points; otherwise the checks fall through to the object's own kind.
        if( getLockingType() == SnappingType.Component )
        {
            Point3d[] points = J3DUtils.getOutlines( getComponent() );
            if( points != null && points.length > 1 )
            {
                return new SegmentsOverlay( points );
            }
        }

        // SnappingPointOnEdge also passes this test, so it too shows its whole edge.
        if( this instanceof SnappingEdge )
        {
            SnappingEdge snappingEdge = (SnappingEdge) this;
            return new SegmentsOverlay( snappingEdge.getEdgePoint1(), snappingEdge.getEdgePoint2() );
        }

        if( this instanceof SnappingPlane )
        {
            SnappingPlane snappingPlane = (SnappingPlane) this;
            return new PlaneOverlay( snappingPlane.getSnappingPoint(), snappingPlane.getNormal() );
        }

        // Any other kind, such as SnappingPoint, is shown as a single point at its snapping point.
        return new PointOverlay( getSnappingPoint() );
    }
}
