/*
 * PolygonEntity holds one or more outer contours of 3D points, each with a list of holes, plus an
 * optional Snapshot image and texture coordinate transform. Constructors take the arrays directly,
 * wrap a single contour and its holes, or split an Area into contours and match each hole to the
 * contour containing it. transform() moves the stored points in place, while getLocalProfiles and
 * getLocalHoleLists return copies shifted by the first vertex of the first contour. getAxes builds
 * a plane frame from the first contour, and getBoundingRectangle uses that frame to get a
 * rectangle in the contour's plane; createImageEntity builds a textured four-corner quad from a
 * picture.
 */
package com.renlerex.saf.plugins.visualizationplugin.entities;

import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.saf.plugins.java3dplugin.Snapshot;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.geom.Area;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import javax.media.j3d.Transform3D;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.vecmath.Vector3d;

/**
 * A polygon visualization entity in 3D space.
 */
@ExtensionInterface
public class PolygonEntity
    extends VisualizationEntity
{
    private static final long serialVersionUID = 1241747969514379081L;

    /**
     * One row per outer contour; row p pairs with holeLists[p]. The array is kept as passed in and
     * returned by getProfiles, so callers and transform() share and change the same Point3d
     * objects.
     */
    private final Point3d[][] profiles;
    /**
     * May be null; when set, entry h holds the hole polygons of profile h.
     */
    private final ArrayList<Point3d[]>[] holeLists;

    private final Snapshot snapshot;

    private final TransformationMatrix textureCoordinateTransform;

    /**
     * @param profiles profiles of the polygon
     * @param holeLists hole lists of the polygon
     * @param color color of the triangles
     * @param transparency transparency value in range [0.0f, 1.0f] (0.0f being completely 
     * opaque)
     * @param lineThickness thickness of the edge lines
     * @param snapshot optional snapshot visualization (can be null)
     * @param textureCoordinateTransform transform for texture coordinate calculations
     * (2D to 3D coordinate transform).
    */
    public PolygonEntity( Point3d[][] profiles,
                          @SuppressWarnings({"unchecked", "rawtypes"}) ArrayList<Point3d[]>[] holeLists,
                          Color3f color,
                          float transparency,
                          float lineThickness,
                          Snapshot snapshot,
                          TransformationMatrix textureCoordinateTransform )
    {
        // The arrays are kept without copying, so later changes by the caller show up in this
        // entity and the reverse.
        super( color, transparency, lineThickness );
        this.profiles = profiles;
        this.holeLists = holeLists;
        this.snapshot = snapshot;
        this.textureCoordinateTransform = textureCoordinateTransform;
    }

    /**
     * @param profile profile of the polygon
     * @param holes holes of the polygon
     * @param color color of the triangles
     * @param transparency transparency value in range [0.0f, 1.0f] (0.0f being completely 
     * opaque)
     * @param lineThickness thickness of the edge lines
     * @param snapshot optional snapshot visualization (can be null)
     * @param textureCoordinateTransform transform for texture coordinate calculations
     * (2D to 3D coordinate transform).
    */
    public PolygonEntity( Point3d[] profile,
                          Point3d[][] holes,
                          Color3f color,
                          float transparency,
                          float lineThickness,
                          Snapshot snapshot,
                          TransformationMatrix textureCoordinateTransform )
    {
        super( color, transparency, lineThickness );

        profiles = new Point3d[][] { profile };

        if ( holes == null || holes.length == 0 )
        {
            // A null or empty holes array gives null holeLists, which getAllPoints, transform and
            // getLocalHoleLists each check for.
            holeLists = null;
        }
        else
        {
            ArrayList<Point3d[]> list = new ArrayList<Point3d[]>( holes.length );

            for( int i = 0; i < holes.length; i++ )
            {
                list.add( holes[i] );
            }

            // Java cannot create a generic array, so a raw ArrayList array holds the one hole list
            // for the single profile.
            holeLists = new ArrayList[] { list };
        }

        this.snapshot = snapshot;

        this.textureCoordinateTransform = textureCoordinateTransform;
    }

    /**
     * @param profiles profiles of the polygon
     * @param holeLists hole lists of the polygon
     * @param color color of the triangles
     * @param transparency transparency value in range [0.0f, 1.0f] (0.0f being completely 
     * opaque)
     * @param lineThickness thickness of the edge lines
    */
    public PolygonEntity( Point3d[][] profiles,
                          @SuppressWarnings({"unchecked", "rawtypes"}) ArrayList<Point3d[]>[] holeLists,
                          Color3f color,
                          float transparency,
                          float lineThickness )
    {
        this( profiles, holeLists, color, transparency, lineThickness, null, null );
    }

    /**
     * Creates Polygon(s) from Area, also including the information of holes.
     * @param area Area to be transformed
     * @param color color of the triangles
     * @param transparency transparency value in range [0.0f, 1.0f] (0.0f being completely
     * opaque)
     * @param lineThickness thickness of the edge lines
     */
    public PolygonEntity( Area area, Color3f color, float transparency, float lineThickness )
    {
        super( color, transparency, lineThickness );

        ArrayList<Point[]> areaProfiles = new ArrayList<Point[]>();
        ArrayList<Point[]> holes = new ArrayList<Point[]>();

        // Fills areaProfiles with the outer polygons and holes with the hole polygons of the area,
        // as the lists passed in.
        AreaUtils.areaToPolygons( area, areaProfiles, holes );

        ArrayList<Point3d[]> profileList = new ArrayList<Point3d[]>();
        ArrayList<ArrayList<Point3d[]>> holeLists = new ArrayList<ArrayList<Point3d[]>>();

        for( Point[] profilePoints : areaProfiles )
        {
            ArrayList<Point3d[]> profileHoles = new ArrayList<Point3d[]>();

            // The profile turned back into an Area is used below to test which holes lie inside
            // it.
            Area profileArea = AreaUtils.polygonToArea( profilePoints );

            // With just one profile every hole must belong to it, so the containment test is
            // skipped and the whole hole list is reused.
            if( areaProfiles.size() == 1 )
            {
                // Special case of only one profile, already know the correct holes
                profileHoles = (ArrayList) holes;
            }
            else
            {
                ListIterator<Point[]> holeIterator = holes.listIterator();
                while( holeIterator.hasNext() )
                {
                    Point[] holePoints = holeIterator.next();
                    Area holeArea = AreaUtils.polygonToArea( holePoints );
                    // After subtracting the profile, an empty result means the hole lies fully
                    // inside this profile.
                    holeArea.subtract( profileArea );
                    if( holeArea.isEmpty() )
                    {
                        profileHoles.add( holePoints );
                        // An assigned hole is removed so a later profile cannot claim it too; a
                        // hole inside no profile is never added to any list.
                        holeIterator.remove();
                    }
                }
            }

            profileList.add( profilePoints );
            holeLists.add( profileHoles );
        }
        // The profile and hole arrays are filled in the same loop, so index p in one matches index
        // p in the other.
        this.profiles = profileList.toArray( new Point3d[profileList.size()][] );
        @SuppressWarnings( "rawtypes" )
        ArrayList[] holeListsArray = holeLists.toArray( new ArrayList[holeLists.size()] );
        this.holeLists = holeListsArray;
        // An entity built from an Area has no image and no texture transform.
        snapshot = null;
        textureCoordinateTransform = null;
    }

    /**
     * @return all profile and hole points of this polygon
     */
    public List<Point> getAllPoints()
    {
        // Profile points come first, then the hole points of each profile in order; each is
        // wrapped in a new Point.
        List<Point> allPoints = new ArrayList<>();

        for( Point3d[] profile : profiles )
        {
            for( Point3d point3d : profile )
            {
                allPoints.add( new Point( point3d ) );
            }
        }

        if( holeLists != null )
        {
            for( ArrayList<Point3d[]> profileHoleList : holeLists )
            {
                for( Point3d[] hole : profileHoleList )
                {
                    for( Point3d point3d : hole )
                    {
                        allPoints.add( new Point( point3d ) );
                    }
                }
            }
        }

        return allPoints;
    }

    /**
     * Transforms the profile and hole points of this polygon in place.
     * @param transform transformation to apply
     */
    public void transform( TransformationMatrix transform )
    {
        // Points are changed in place, so any caller that still holds these arrays sees the moved
        // points.
        for( int p = 0; p < profiles.length; p++ )
        {
            for( int i = 0; i < profiles[p].length; i++ )
            {
                transform.transform( profiles[p][i] );
            }
        }

        // for the holes
        if( holeLists != null )
        {
            if( holeLists.length > 0 )
            {
                for( int h = 0; h < holeLists.length; h++ )
                {
                    for( int ha = 0; ha < holeLists[h].size(); ha++ )
                    {
                        Point3d[] holeArray = holeLists[h].get( ha );

                        for( int v = 0; v < holeArray.length; v++ )
                        {
                            transform.transform( holeArray[v] );
                        }
                    }
                }
            }
        }
    }

    /**
     * @return the profiles of this polygon
     */
    public Point3d[][] getProfiles()
    {
        // Returns the stored array itself, not a copy.
        return profiles;
    }

    /**
     * @return the holes of this polygon
     */
    public ArrayList<Point3d[]>[] getHoleLists()
    {
        // Returns the stored array itself, which may be null.
        return holeLists;
    }

    @Override
    protected Vector3d getOffset()
    {
        // With no profile or an empty first profile, the offset stays at the origin.
        Vector3d offset = new Vector3d();

        if( profiles.length > 0 && profiles[0].length > 0 )
        {
            // The offset is the first vertex of the first profile; local coordinates are measured
            // from it.
            offset.set( profiles[0][0] );
        }

        return offset;
    }

    public Point3d[][] getLocalProfiles()
    {
        // Each point is copied and has the offset subtracted, e.g. profile (5,0,0),(7,2,0) becomes
        // (0,0,0),(2,2,0); an empty array is returned as it is.
        return deepCopy( profiles );
    }

    public ArrayList<Point3d[]>[] getLocalHoleLists()
    {
        // A null or empty hole array is returned unchanged rather than copied.
        if( holeLists == null || holeLists.length <= 0 )
        {
            return holeLists;
        }

        // The same offset as the profiles is used so holes stay aligned with the local profiles.
        Vector3d offset = getOffset();

        @SuppressWarnings( "unchecked" )
        ArrayList<Point3d[]>[] result = new ArrayList[holeLists.length];

        for( int h = 0; h < result.length; h++ )
        {
            ArrayList<Point3d[]> holeList = holeLists[h];
            ArrayList<Point3d[]> listCopy = new ArrayList<Point3d[]>( holeList.size() );

            for( int i = 0; i < holeList.size(); i++ )
            {
                Point3d[] holeCorners = holeList.get( i );

                listCopy.add( deepCopy( holeCorners, offset ) );
            }

            result[h] = listCopy;
        }

        return result;
    }

    /**
     * @return snapshot, can be null
     */
    public Snapshot getSnapshot()
    {
        return snapshot;
    }

    public TransformationMatrix getTextureCoordinateTransform()
    {
        // May be null, as the Area constructor and copy() leave it unset.
        return textureCoordinateTransform;
    }

    @Override
    public void getBounds( Point3d min, Point3d max )
    {
        // min starts at the largest value and max at the most negative one, so the first point
        // added sets both.
        min.set( Double.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE );
        max.set( -Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE );
        for( int i = 0; i < profiles.length; ++i )
        {
            // Only profile points are added; hole points do not widen the box.
            GeomUtils.addToBoundingBox( profiles[i], min, max );
        }

        // The base class then moves both corners by the entity transformation, if one is set.
        super.getBounds( min, max );
    }

    @Override
    public boolean getAxes( Vector3d xAxis, Vector3d yAxis, Vector3d zAxis )
    {
        // The axes are derived from the first profile.
        Point3d[][] shapeProfiles = getProfiles();
        if( shapeProfiles.length > 0 )
        {
            Point3d[] ge = shapeProfiles[0];
            Vector3d tempNormal = new Vector3d();
            // Only when a normal can be computed for the first profile are axes produced.
            if( GeomUtils.polygonNormal( ge, true, tempNormal ) )
            {
                zAxis.set( tempNormal );
                // The z axis points opposite to the computed polygon normal.
                zAxis.negate();
                // The y axis runs along the first edge, from vertex 0 to vertex 1.
                yAxis.sub( ge[1], ge[0] );
                // A first edge of zero length, as with a repeated first vertex, gives no y
                // direction, so the method returns false.
                if( yAxis.lengthSquared() > 0.0 )
                {
                    yAxis.normalize();
                    // x is y cross z, completing the frame.
                    xAxis.cross( yAxis, zAxis );
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public Point3d[] getBoundingRectangle()
    {
        Vector3d xAxis = new Vector3d();
        Vector3d yAxis = new Vector3d();
        Vector3d zAxis = new Vector3d();
        if( getAxes( xAxis, yAxis, zAxis ) )
        {
            Point3d[] contour = getProfiles()[0];
            Point3d[] tempStoreyGeom = new Point3d[contour.length];

            TransformationMatrix localTf = new TransformationMatrix();
            localTf.setRotation( xAxis, yAxis, zAxis );
            // localTf maps the local frame to world space, with its origin at the first contour
            // vertex.
            localTf.setTranslation( new Vector3d( contour[0] ) );

            TransformationMatrix invertLocalTf = new TransformationMatrix( localTf );
            // The inverse brings world points into the local frame, where the contour lies near
            // the z = 0 plane.
            invertLocalTf.invert();

            // Set up the local geometry.
            for( int p = 0; p < contour.length; ++p )
            {
                tempStoreyGeom[p] = new Point3d( contour[p] );
                invertLocalTf.transform( tempStoreyGeom[p] );
            }

            // And finally compute the bounding rectangle in 2D.
            Point3d[] boundingRectangleCorners =
                new Point3d[] { new Point3d(), new Point3d(), new Point3d(), new Point3d() };

            // Fills corners 3 and 1 as two opposite corners of the 2D box around the local
            // contour.
            GeomUtils2D.getBoundingRectangle( tempStoreyGeom,
                                              boundingRectangleCorners[3],
                                              boundingRectangleCorners[1] );

            // The other two corners mix the coordinates of 3 and 1; e.g. with corner 3 at (0,0)
            // and corner 1 at (4,2), corner 0 becomes (0,2) and corner 2 becomes (4,0).
            boundingRectangleCorners[0].set( boundingRectangleCorners[3].x,
                                             boundingRectangleCorners[1].y,
                                             0.0 );
            boundingRectangleCorners[2].set( boundingRectangleCorners[1].x,
                                             boundingRectangleCorners[3].y,
                                             0.0 );

            // Change the localized coordinates back into global.
            for( int p = 0; p < boundingRectangleCorners.length; ++p )
            {
                // z is flattened to the contour plane before mapping back to world space.
                boundingRectangleCorners[p].z = 0.0;
                localTf.transform( boundingRectangleCorners[p] );
            }

            return boundingRectangleCorners;
        }
        return null;
    }

    @Override
    public VisualizationEntity copy( Transform3D transform )
    {
        // Profiles are deep-copied before transforming, so this entity keeps its own points.
        Point3d[][] profileCopy = GeomUtils.deepCopy3d( getProfiles() );

        for( int i = 0; i < profileCopy.length; ++i )
        {
            for( int j = 0; j < profileCopy[i].length; ++j )
            {
                transform.transform( profileCopy[i][j] );
            }
        }

        // The copy has no holes and no texture transform, but shares the same snapshot object.
        PolygonEntity copy = new PolygonEntity( profileCopy,
                                                null,
                                                this.getColor(),
                                                this.getTransparency(),
                                                this.getLineThickness(),
                                                this.getSnapshot(),
                                                null );
        // User data carries over to the copy.
        copy.setUserData( this.getUserData() );
        return copy;
    }

    public static PolygonEntity createImageEntity( BufferedImage image,
                                                   Tuple3d center,
                                                   Tuple3d right,
                                                   Tuple3d up,
                                                   double scale )
    {
        int width = image.getWidth();
        int height = image.getHeight();
        // Ratio of height to width; e.g. 2048x1024 gives 0.5, and the width cap then gives
        // 1024x512.
        double factor = (double) height / width;
        // Only the longer side is capped at 1024 and the other follows the ratio; a square image
        // keeps its size.
        if( width > height && width > 1024 )
        {
            width = 1024;
            height = (int) ( factor * width );
        }
        else if( width < height && height > 1024 )
        {
            height = 1024;
            width = (int) ( height / factor );
        }
        Image scaledImage = image.getScaledInstance( width, height, Image.SCALE_SMOOTH );
        // The rescaled image keeps the source image type.
        BufferedImage rescaledImage = new BufferedImage( width, height, image.getType() );
        Graphics g = rescaledImage.getGraphics();
        g.drawImage( scaledImage, 0, 0, null );

        Snapshot snapshot = new Snapshot( rescaledImage );

        Point3d[] corners =
            { new Point3d( center ), new Point3d( center ), new Point3d( center ),
              new Point3d( center ) };

        // Half extents of the quad along right and up, derived from scale and the image ratio.
        double scaleX = scale / 2;
        double scaleY = scale / 2 / factor;

        // The corners go in the order minus-right minus-up, plus-right minus-up, plus-right
        // plus-up, minus-right plus-up around the center.
        corners[0].scaleAdd( -scaleX, right, corners[0] );
        corners[1].scaleAdd( scaleX, right, corners[1] );
        corners[2].scaleAdd( scaleX, right, corners[2] );
        corners[3].scaleAdd( -scaleX, right, corners[3] );

        corners[0].scaleAdd( -scaleY, up, corners[0] );
        corners[1].scaleAdd( -scaleY, up, corners[1] );
        corners[2].scaleAdd( scaleY, up, corners[2] );
        corners[3].scaleAdd( scaleY, up, corners[3] );

        // The image quad is black, fully opaque, with unit line thickness and no holes or texture
        // transform.
        return new PolygonEntity(
            corners,
            null,
            new Color3f( 0.0f, 0.0f, 0.0f ),
            0.0f,
            1.0f,
            snapshot,
            null );
    }
}
