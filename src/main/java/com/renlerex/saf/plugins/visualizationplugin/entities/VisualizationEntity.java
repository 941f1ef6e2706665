package com.renlerex.saf.plugins.visualizationplugin.entities;

import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.redox.Item;
import com.renlerex.saf.plugins.visualizationplugin.Visualizable;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.media.j3d.Transform3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

/**
 * Base class for visualization entities. Provides common fields and functionality for
 * different types of entities.
 * Call {@link VisualizationInterface#visualize} to actually send the entities to
 * visualization.
 */
@ExtensionInterface
public abstract class VisualizationEntity
    implements Visualizable, Serializable
{
    private static final long serialVersionUID = -7621998184591133119L;

    /** Default entity color */
    public static final Color3f DEFAULT_COLOR = new Color3f( new Color( 192, 0, 192 ) );

    public static final float NO_TRANSPARENCY = 0.0f;

    /**
     * Transient, so after deserialization both flags are false, meaning clipping on and the
     * z-buffer test on. Clipping is stored negated so that this default means enabled.
     */
    private transient boolean clippingDisabled = false;

    private transient boolean noZBufferTest = false;

    private final Color3f color;

    private final float transparency;

    private final float lineThickness;

    private Object userData;

    /**
     * Null means no transformation. setTranslation creates one when needed, and setTransform
     * replaces it.
     */
    private TransformationMatrix transformation = null;

    /**
     * Constructor.
     * @param color color of the entity
     * @param transparency amount of transparency in range [0.0f, 1.0f] (0.0f being completely
     * opaque)
     * @param lineThickness thickness of the edge lines
     */
    VisualizationEntity( Color3f color, float transparency, float lineThickness )
    {
        this.color = color;
        this.transparency = transparency;
        this.lineThickness = lineThickness;
    }

    /**
     * Sets whether this entity is drawn without the z buffer test.
     * 
     * @param noZBufferTest whether the z buffer test should be skipped
     */
    public void setNoZBufferTest( boolean noZBufferTest )
    {
        this.noZBufferTest = noZBufferTest;
    }

    public boolean isNoZBufferTest()
    {
        return noZBufferTest;
    }

    public boolean useClipping()
    {
        return !clippingDisabled;
    }

    public void setUseClipping( boolean enable )
    {
        clippingDisabled = !enable;
    }

    /**
     * Sets the transformation of this entity.
     * @param t3d transformation to use
     */
    public void setTransform( Transform3D t3d )
    {
        transformation = new TransformationMatrix( t3d );
    }

    public VisualizationEntity atElevation( double floorElevation )
    {
        // Sets only the translation, keeping any rotation already set, and returns this for
        // chaining.
        setTranslation( new Point3d( 0, 0, floorElevation ) );
        return this;
    }

    public Transform3D getTransform()
    {
        // A new Transform3D is built on each call, so changes to it do not reach this entity.
        return transformation == null ? null : new Transform3D( transformation );
    }

    public Transform3D getTransformWithOffset()
    {
        Transform3D offsetTransform = new Transform3D();
        // Maps a local point p to offset + transformation(p), because mul on the right applies the
        // transformation first.
        offsetTransform.set( getOffset() );

        if( transformation != null )
        {
            offsetTransform.mul( transformation );
        }
        return offsetTransform;
    }

    public void setTranslation( Tuple3d translation )
    {
        if( transformation == null )
        {
            transformation = new TransformationMatrix();
        }
        transformation.setTranslation( new Vector3d( translation ) );
    }

    /**
     * @return color
     */
    public Color3f getColor()
    {
        return color;
    }

    /**
     * @return how thick the border lines will be drawn in line mode.
     */
    public float getLineThickness()
    {
        return lineThickness;
    }

    /**
     * @return transparency
     */
    public float getTransparency()
    {
        return transparency;
    }

    /**
     * Sets the user data of this entity.
     * @param userData user data object
     */
    public void setUserData( Object userData )
    {
        this.userData = userData;
    }

    /**
     * Returns the user data of this entity.
     * @return user data object, or null if none has been set
     */
    public Object getUserData()
    {
        return userData;
    }

    @Override
    public void visualize( VisualizationInterface visualizationInterface )
    {
        visualizationInterface.visualize( this );
    }

    private void writeObject( ObjectOutputStream stream )
        throws IOException
    {
        // User data of a deleted Item is dropped before writing. This also clears the field on the
        // live object, not just in the stream.
        if( userData instanceof Item )
        {
            if( ( (Item) userData ).isDeleted() )
            {
                userData = null;
            }
        }

        stream.defaultWriteObject();
    }

    /**
     * @return the geometry offset of this entity
     */
    protected abstract Vector3d getOffset();

    protected final Point3d[] deepCopy( Point3d[] points )
    {
        return deepCopy( points, getOffset() );
    }

    protected final Point3d[] deepCopy( Point3d[] points, Vector3d offset )
    {
        // An empty array is returned itself, not a copy.
        if( points.length > 0 )
        {
            Point3d[] copy = new Point3d[points.length];

            for( int i = 0; i < points.length; i++ )
            {
                // Each point is copied before subtracting, so the input points stay unchanged.
                copy[i] = new Point3d( points[i] );
                copy[i].sub( offset );
            }

            return copy;
        }

        return points;
    }

    protected final Point3d[][] deepCopy( Point3d[][] points )
    {
        if( points.length > 0 )
        {
            // The offset is computed once and shared by all rings.
            Vector3d offset = getOffset();

            Point3d[][] copy = new Point3d[points.length][];
            for( int i = 0; i < points.length; i++ )
            {
                copy[i] = deepCopy( points[i], offset );
            }
            return copy;
        }

        return points;
    }

    /**
     * Transforms the given bounding box corners with the entity transformation, if one
     * is set.
     * @param min minimum point
     * @param max maximum point
     */
    public void getBounds( Point3d min, Point3d max )
    {
        if( transformation != null )
        {
            // Only the two corner points pass through the transformation.
            transformation.transform( min );
            transformation.transform( max );
        }
    }

    /**
     * Looks up the width, height and normal axis for this entity.
     * 
     * @param xAxis X axis for width
     * @param yAxis Y axis for height
     * @param zAxis normal of the plane
     * @return true if axes were found
     */
    public boolean getAxes( Vector3d xAxis, Vector3d yAxis, Vector3d zAxis )
    {
        return false;
    }

    /**
     * Gets the 4 corner points of the bounding rectangle of this entity.
     * 
     * @return 4 corner points of the bounding rectangle, or null if not available
     */
    public Point3d[] getBoundingRectangle()
    {
        return null;
    }

    /**
     * Returns a plane for this entity, using the offset as its point and the axes'
     * normal as its normal.
     * 
     * @param point representative point in the plane
     * @param normal normal of the plane
     * @return true if found, false if not
     */
    public final boolean getPlane( Point3d point, Vector3d normal )
    {
        Vector3d xAxis = new Vector3d();
        Vector3d yAxis = new Vector3d();
        Vector3d zAxis = new Vector3d();

        if( getAxes( xAxis, yAxis, zAxis ) )
        {
            // The point is the offset, which is the first vertex for a polygon. The normal is
            // zAxis from getAxes.
            point.set( getOffset() );
            normal.set( zAxis );
            return true;
        }

        return false;
    }
    
    /**
     * @param t3d transform to apply to the copy
     * @return this entity; subclasses may return a transformed copy
     */
    public VisualizationEntity copy( Transform3D t3d )
    {
        return this;
    }
    
    /**
     * @param color color override
     * @param transparency transparency override
     * @param lineThickness line thickness override
     * @return this entity; subclasses may return a copy with the overrides
     */
    public VisualizationEntity copy( Color3f color, Float transparency, Float lineThickness )
    {
        return this;
    }
}
