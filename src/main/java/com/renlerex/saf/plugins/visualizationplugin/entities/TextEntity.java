package com.renlerex.saf.plugins.visualizationplugin.entities;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.media.j3d.Transform3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * A text visualization entity in 3D space.
 */
@ExtensionInterface
public class TextEntity
    extends VisualizationEntity
{
    private static final long serialVersionUID = -5317149244922990313L;

    public static final Font DEFAULT_FONT = new Font( Font.DIALOG, Font.BOLD, 76 );

    /**
     * Get the font metrics from the Java platform.
     * Synchronized so that font metrics are never queried concurrently.
     */
    public static synchronized FontMetrics getMetrics( Font font )
    {
        return Toolkit.getDefaultToolkit().getFontMetrics( font );
    }

    /**
     * @param font font whose size is requested
     * @param height text height
     * @param text text whose length is requested
     * @return the lengths of the text strings scaled to the given height
     */
    public static double[] getTextLenghts( Font font, double height, String... text )
    {
        double[] lengths = new double[text.length];

        FontMetrics metrics = getMetrics( font );
        // Maps font units to the requested height. With ascent 70 plus descent 16 there are 86
        // units, so at height 1.0 a string 430 units wide becomes 5.0 long.
        double scale = height / ( metrics.getAscent() + metrics.getDescent() );
        for( int i = 0; i < lengths.length; i++ )
        {
            lengths[i] = scale * metrics.stringWidth( text[i] );
        }

        return lengths;
    }

    private final String text;

    private final Font font;
    private final double size;

    /**
     * Stored as given, not copied. copy() passes transformed copies of normal and up on.
     */
    private final Vector3d normal;
    private final Vector3d up;
    private final Vector3d location;

    /**
     * Constructor.
     * @param text text to visualize
     * @param height text height
     * @param normal normal vector of the text plane
     * @param up up-vector for the text
     * @param location location of the center of the text bounding box
     */
    public TextEntity( String text, double height, Vector3d normal, Vector3d up, Vector3d location )
    {
        super( DEFAULT_COLOR, NO_TRANSPARENCY, 1.0f );

        this.text = text;
        this.font = DEFAULT_FONT;
        this.size = height;
        this.normal = normal;
        this.up = up;
        this.location = location;
    }
    
    /**
     * Constructor.
     * @param text text to visualize
     * @param font font to use for visualizing the text
     * @param color color of the text
     * @param height text height
     * @param transparency amount of transparency in range [0.0f, 1.0f] (0.0f being fully 
     * opaque)
     * @param normal normal vector of the text plane
     * @param up up-vector for the text
     * @param location location of the center of the text bounding box
     */
    public TextEntity( 
            String text, 
            Font font, 
            Color3f color, 
            double height, 
            float transparency, 
            Vector3d normal, 
            Vector3d up, 
            Vector3d location )
    {
        super( color, transparency, 1.0f );

        this.text = text;
        this.font = font;
        this.size = height;
        this.normal = normal;
        this.up = up;
        this.location = location;
    }

    /**
     * @return text
     */
    public String getText()
    {
        return text;
    }

    /**
     * @return font
     */
    public Font getFont()
    {
        return font;
    }

    /**
     * @return size (text height)
     */
    public double getSize()
    {
        return size;
    }

    /**
     * @return normal
     */
    public Vector3d getNormal()
    {
        return normal;
    }

    /**
     * @return up-vector
     */
    public Vector3d getUp()
    {
        return up;
    }

    /**
     * @return location
     */
    public Vector3d getLocation()
    {
        return location;
    }

    @Override
    protected Vector3d getOffset()
    {
        return location;
    }

    @Override
    public void getBounds( Point3d min, Point3d max )
    {
        super.getBounds( min, max );
    }

    @Override
    public boolean getAxes( Vector3d xAxis, Vector3d yAxis, Vector3d zAxis )
    {
        // Always returns true, so getBoundingRectangle never returns null here. xAxis = up x
        // normal.
        yAxis.set( getUp() );
        zAxis.set( getNormal() );
        xAxis.cross( yAxis, zAxis );
        return true;
    }

    @Override
    public Point3d[] getBoundingRectangle()
    {
        if( getAxes( new Vector3d(), new Vector3d(), new Vector3d() ) )
        {

            // Only the length of this one string is needed, at index 0.
            final double[] textLenghts = getTextLenghts( getFont(), getSize(), getText() );
            double height = 0.5 * getSize();
            double width = 0.5 * textLenghts[0];

            // up is used without normalizing, so its length scales the rectangle height. textDir
            // is normalized.
            final Vector3d textUp = new Vector3d( getUp() );
            final Vector3d textDir = new Vector3d();
            textDir.cross( getUp(), getNormal() );
            textDir.normalize();

            Point3d[] vertices =
                new Point3d[] { new Point3d(), new Point3d(), new Point3d(), new Point3d() };
            // Corners 0 and 1 lie below the center line and 2 and 3 above it. Corners 1 and 2
            // share the -textDir side, so 1 to 2 spans the full height.
            vertices[0].scaleAdd( width, textDir, location );
            vertices[1].scaleAdd( -width, textDir, location );
            vertices[2].scaleAdd( -width, textDir, location );
            vertices[3].scaleAdd( width, textDir, location );

            vertices[0].scaleAdd( -height, textUp, vertices[0] );
            vertices[1].scaleAdd( -height, textUp, vertices[1] );
            vertices[2].scaleAdd( height, textUp, vertices[2] );
            vertices[3].scaleAdd( height, textUp, vertices[3] );

            return vertices;
        }
        return null;
    }

    @Override
    public VisualizationEntity copy( Transform3D t3d )
    {
        Point3d p = new Point3d( getLocation() );
        t3d.transform( p );

        Point3d[] boundingRectangle = getBoundingRectangle();
        for( Point3d point : boundingRectangle )
        {
            t3d.transform( point );
        }

        // Height is measured after the transform, so a uniform scale of 2 turns size 1.0 into 2.0.
        // The location moves as a point, while normal and up are transformed as directions.
        double height = boundingRectangle[1].distance( boundingRectangle[2] );

        Vector3d newNormal = new Vector3d( this.getNormal() );
        t3d.transform( newNormal );
        newNormal.normalize();
        Vector3d newUp = new Vector3d( this.getUp() );
        t3d.transform( newUp );
        newUp.normalize();

        TextEntity copy = new TextEntity(
            this.getText(),
            this.getFont(),
            this.getColor(),
            height,
            this.getTransparency(),
            newNormal,
            newUp,
            new Vector3d( p ) );
        copy.setUserData( this.getUserData() );
        return copy;
    }

    public BufferedImage convertToImage( boolean antialias, Color textColor )
    {
        // The maximum ascent and descent are used so that the image covers the full
        // height of the string.
        FontMetrics metrics = TextEntity.getMetrics( font );
        // These are the max values, unlike the plain ascent and descent used in getTextLenghts.
        int fullDescent = metrics.getMaxDescent();
        int fullAscent = metrics.getMaxAscent();
        int width = metrics.stringWidth( text );
        int height = fullDescent + fullAscent;

        // Empty text has zero width and yields null, since a BufferedImage needs a positive width
        // and height.
        if( width <= 0 || height <= 0 )
        {
            return null;
        }

        BufferedImage img = new BufferedImage( width, height, BufferedImage.TYPE_INT_ARGB );
        Graphics2D g2d = img.createGraphics();
        // Clear makes every pixel fully transparent. Src then writes text pixels with their own
        // alpha instead of blending them.
        g2d.setComposite( AlphaComposite.Clear );
        g2d.fillRect( 0, 0, width, height );
        g2d.setComposite( AlphaComposite.Src );
        g2d.setFont( font );

        g2d.setColor( getColor().get() );

        g2d.setRenderingHint(
            RenderingHints.KEY_TEXT_ANTIALIASING,
            RenderingHints.VALUE_TEXT_ANTIALIAS_ON );

        // The baseline sits at height - maxDescent = maxAscent. For example, ascent 80 and descent
        // 20 give a 100-pixel image with its baseline at y = 80.
        g2d.drawString( text, 0, height - fullDescent );

        return img;
    }

}
