package com.renlerex.saf.plugins.accessibilityplugin;

import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SColumn;
import com.renlerex.sae.renlerex.construction.SCurtainWall;
import com.renlerex.sae.renlerex.construction.SFurniture;
import com.renlerex.sae.renlerex.construction.SObject;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.buildingservices.SDistributionElement;
import com.renlerex.sae.renlerex.construction.buildingservices.SLightFixture;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AbstractLayoutRequirement;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Accessible area of the merged space containing one space: the merged floor area minus obstacle
 * footprints. The constructor computes it once, and later model changes are not reflected. Shrunk
 * areas and largest circles are cached on top of it.
 */
@ExtensionInterface
public class AccessibleArea
{

    // Area left after cutting out the obstacles.
    private ImmutableArea accessibleArea; 
    /**
     * Filled by computeAccessibleArea() with every entity whose footprint was subtracted.
     */
    private HashSet<SEntity> obstacles;
    // Cache from space and diameter, or diameter alone, to the shrunk accessible area.
    private final WeakHashMap<Object, ImmutableArea> areaCache = 
            new WeakHashMap<Object, ImmutableArea>( ); 
	// Cache from space to the largest circle found in it.
    private final WeakHashMap<SSpace, Circle> largestCircles = 
            new WeakHashMap<SSpace, Circle>( );
    /**
     * Used by the constructor, getMergedArea(), getSpaces() and findLargestCircle() through
     * getSpaces().
     */
    private final SSpace space;
    // Classes that are considered obstacles when checking which parts of a space are accessible.
    private static final Class<? extends SEntity>[] obstacleTypes = 
                                                      new Class[] { SObject.class, 
                                                                    SFurniture.class, 
                                                                    SLightFixture.class,
                                                                    SColumn.class, 
                                                                    SDistributionElement.class,
                                                                    SWall.class,
                                                                    SSlab.class };

    /**
     * Passed to AreaUtils.resizeArea as its tolerance when the accessible area is shrunk by a
     * wheel chair radius.
     */
    public static final double CORNER_TOLERANCE = 2.;
    /**
     * Filled on the first call of getLargestCircle() and never reset afterwards.
     */
    private Circle largestCircle = null;



    public AccessibleArea( SSpace space )
    {
        this( space, 100, 1500, null );
    }



    /**
     * Computes the area with the obstacles between the given elevations above the floor. A null
     * filter takes the components of the obstacle types.
     */
    public AccessibleArea( SSpace space, double lowerElevation, double upperElevation,
                           EntityFilterInterface obstacleFilter )
    {
        this.space = space;

        computeAccessibleArea( space, lowerElevation, upperElevation, obstacleFilter );
    }



    /**
     * Creates an area representing the part of the space that can be used by a
     * person, excluding space taken by furniture or other obstacles. These
     * obstacles are computed using
     * {@link #isObstacle(IComponent, SceneModelProxy, Area, double, double, double)}
     * 
     * @param space
     *            Spaces.
     */
    private void computeAccessibleArea( final SSpace space, final double lowerElevation,
                                        final double upperElevation,
                                        final EntityFilterInterface obstacleFilter )
    {
        Proxies proxies = Proxies.get( space );
        // Uses the merged space, so the result spans every space merged with this one, not just
        // this room.
        Area wholeArea = proxies.getRouteProxy( ).getMergedSpace( space ).getArea( );

        Area returnArea = new Area( wholeArea );

        obstacles = new HashSet<SEntity>( );
        // Analyze space and check which areas need to be removed and which entities are obstacles.
        final Rectangle areaBoundaries = wholeArea.getBounds( );
        SceneModelProxy sceneModelProxy = proxies.getSceneModelProxy( );
        // Highest and lowest point in geometry for checking if potential hole objects reach to ceiling.
        Point bottomLeft = new Point( );
        Point topRight = new Point( );
        sceneModelProxy.getBounds( space, bottomLeft, topRight );
        // Floor and top of the space. isObstacle() uses them to test slab heights.
        final double minZ = bottomLeft.z;
        final double maxZ = topRight.z;

        /*
         * Select objects between the lower and upper elevation above the floor.
         */
        bottomLeft.set( areaBoundaries.getMinX( ), areaBoundaries.getMinY( ), minZ + lowerElevation );
        // The search box covers the plan bounds of the merged area, from the lower to the upper
        // elevation above the space's floor.
        topRight.set( areaBoundaries.getMaxX( ), areaBoundaries.getMaxY( ), minZ + upperElevation );

        IComponent[] objects = obstacleFilter == null
                ? sceneModelProxy.search( bottomLeft, topRight, obstacleTypes, 0 )
                : Arrays.stream( sceneModelProxy.search( bottomLeft, topRight, 0 ) )
                        .filter( c -> c instanceof Entity e && obstacleFilter.accept( e ) )
                        .toArray( IComponent[]::new );
        final double spaceArea = AreaUtils.getArea( wholeArea );
        AreasAndFootprintsProxy fpProxy = proxies.getAreasAndFootprintsProxy( );
        ArrayList<Area> obstacleAreas = new ArrayList<Area>( );
        // For a zero-area space the obstacle loop is skipped, which also keeps isObstacle() from
        // dividing by zero.
        if ( spaceArea > 0 )
        {
            for ( IComponent object : objects )
            {
                // A copy is taken because the footprint is changed in place below.
                Area objectArea = fpProxy.getAreaCopy( object );
                // Only the part of the footprint inside the space is tested and subtracted.
                objectArea.intersect( wholeArea );
                if ( !objectArea.isEmpty( ) )
                {
                    if ( isObstacle( object, sceneModelProxy, objectArea, spaceArea, minZ, maxZ ) )
                    {
                        // Openings in walls stay accessible.
                        if ( object instanceof SWall )
                        {
                            // Openings from the floor up to 1800 above it are cut out of a wall's
                            // footprint, so passages through the wall remain accessible.
                            objectArea.subtract( AbstractLayoutRequirement.getOpeningsArea( object, 
                                                                                            minZ, 
                                                                                            minZ + 1800, 
                                                                                            40, 
                                                                                            false ) );
                        }
                        obstacles.add( (SEntity) object );
                        obstacleAreas.add( objectArea );
                    }

                }
            }
			// Remove obstacle areas from returnArea.
            Area obstacleAreasUnion = new Area( );
            // All footprints are merged first, so only one subtraction runs on the result area.
            AreaUtils.areaUnion( obstacleAreasUnion, obstacleAreas );
            returnArea.subtract( obstacleAreasUnion );
        }

        // Remove small leftover areas (they still may affect the largest free area...).
        AreaUtils.removePolygons( returnArea, 100, 100 );
        // Callers that need to change the result copy it with new Area(...).
        accessibleArea = new ImmutableArea( returnArea );
    }



    /**
     * Returns true if the given component should be considered as an obstacle.
     */
    protected boolean isObstacle( final IComponent object, 
                                  final SceneModelProxy sceneModelProxy, 
                                  final Area objectArea, 
                                  final double spaceArea, 
                                  final double minZ, 
                                  final double maxZ )
    {
        // Caller guarantees spaceArea > 0.
        boolean isObstacle = false;
        // Ratio rule example: a 9 m² object in a 10 m² space gives exactly 0.9 and is never an
        // obstacle. Objects that cover most of the space do not count.
        final double objArea = AreaUtils.getArea( objectArea );

        /*
         * Do not consider objects that cover almost the whole space.
         */
        if ( objArea / spaceArea < 0.9 )
        {
            if ( object instanceof SSlab )
            {
                /*
                 * Slabs count only when their top is less than 2300 below the top of the space.
                 */
                Point bottomLeft = new Point( );
                Point topRight = new Point( );
                sceneModelProxy.getBounds( object, bottomLeft, topRight );
                // Example: space top 3000, slab top 800 gives 2200 < 2300, so the slab is an
                // obstacle. With slab top 500 the gap is 2500 and it is not.
                isObstacle = maxZ - topRight.z < 2300;
            }
            else if ( object instanceof SCurtainWall )
            {
                // Curtain walls are never obstacles, whatever their size.
                isObstacle = false;
            }
            else
            {
                /*
                 * Ignore objects with a negligible area.
                 */
                if ( objArea > .0009 )
                {
                    /*
                     * Objects whose shorter bounding rectangle side is longer than 30 are obstacles.
                     */
                    Point[] minimalBoundingRectangle = 
                                                               AreaUtils
                                                                       .getMinimumAreaBoundingRectangle( objectArea );

                    Point[] segment = 
                            RotatingCalipers.getShorterBoundingBoxSegment( minimalBoundingRectangle );
                    // Squared length is compared, so 900 means a shorter side over 30. A 20 by 500
                    // footprint gives 400, which is not over 900, so it is not an obstacle.
                    if ( segment[0].distanceSquared( segment[1] ) > 900 )
                    {
                        isObstacle = true;
                    }
                }
            }
        }
        return isObstacle;
    }



    /**
     * Returns the area of the merged space that contains this space.
     * 
     * @return Merged area.
     */
    public Area getMergedArea( )
    {
        // Fetched from the route proxy on every call. It is the unshrunk merged area, not the
        // accessible area.
        return Proxies.get( space ).getRouteProxy( ).getMergedSpace( space ).getArea( );
    }



    /**
     * Returns the spaces of the merged space where the accessible area is
     * located.
     * 
     * @return Spaces.
     */
    public Collection<SSpace> getSpaces( )
    {
        return Proxies.get( space ).getRouteProxy( ).getMergedSpace( space ).getSpaces( );
    }



    /**
     * Returns the entities that were found to be obstacles.
     */
    public Set<SEntity> getObstacles( )
    {
        // Returns the internal set itself, so changes made by a caller alter this object's
        // obstacles.
        return obstacles;
    }



    /**
     * Returns an area that can be used by a wheel chair, excluding areas taken by the obstacles in the
     * space.
     * 
     * @return Accessible area inside the merged space.
     */
    public ImmutableArea getAccessibleArea( )
    {
        return accessibleArea;
    }



    /**
     * Returns an area that represents the part of the given space where a wheel chair of given diameter can
     * roll, excluding areas taken by the obstacles in the space.
     * 
     * @param space
     *            Space.
     * @param diameter
     *            Diameter of a wheel chair.
     * @return Area.
     */
    public ImmutableArea getAccessibleArea( SSpace space, final double diameter )
    {
        // The given space may be any room of the merged space. The result is clipped to that
        // single room before shrinking.
        final SpaceDiameterKey key = new SpaceDiameterKey( space, diameter );
        return areaCache.computeIfAbsent( key, ( k ) -> {
            final Area spaceArea = new Area( getAccessibleArea( ) ); // merged accessible area
            spaceArea.intersect( Proxies.get( space ).getAreasAndFootprintsProxy( )
                    .getArea( space ) );// single room
            // Shrinking by the radius leaves the points where the chair's centre fits. For
            // example, diameter 1500 shrinks the area by 750.
            AreaUtils.resizeArea( spaceArea, -0.5 * diameter, CORNER_TOLERANCE );
            AreaUtils.removePolygons( spaceArea, 100, 100 );
            return new ImmutableArea( spaceArea );
        } );
    }



    /**
     * Returns an area that represents the part that a wheel chair of diameter d can roll in, not
     * including areas reserved for the objects in the space.
     * 
     * @param d
     *            Length of the diameter of the wheel chair.
     * @return Accessible area.
     */
    public ImmutableArea getAccessibleArea( final double d )
    {
        // The autoboxed Double key cannot collide with SpaceDiameterKey entries. Diameters match
        // only on exact Double equality.
        return areaCache.computeIfAbsent( d, ( k ) -> {

            Area sArea = new Area( getAccessibleArea( ) );
            AreaUtils.resizeArea( sArea, -0.5 * d, CORNER_TOLERANCE );
            AreaUtils.removePolygons( sArea, 100, 100 );
            return new ImmutableArea( sArea );

        } );
    }



    /**
     * Circle with its center, diameter and polygon area. A zero diameter gives a zero-radius
     * polygon.
     */
    public static class Circle
    {
        public final Point center;
        public final double diameter;
        public final ImmutableArea area;



        Circle( Point center, double diameter )
        {
            this.center = center;
            this.diameter = diameter;
            final Point[] points = GeomUtils.getCirclePoints( center.x, center.y, diameter / 2 );
            area = new ImmutableArea( AreaUtils.polygonToArea( points ) );
        }
    }



    /**
     * Finds the largest circle which fits into the given area.
     */
    private Circle findLargestCircle( Area s )
    {
        // For an empty area a zero circle at the origin is returned.
        if ( s.isEmpty( ) )
        {
            return new Circle( new Point( ), 0. );
        }
        // upper limit of diameter is bounding box diameter, lower moves up as we find smaller space
        double lowerDiameter = 0;
        double upperDiameter = 0.;

        // how big can the largest space possibly be?
        ArrayList<Point[]> current = new ArrayList<Point[]>( );
        AreaUtils.areaToPolygons( s, current, null );

        for ( final Point[] polygon : current )
        {
            Point[] minimalBoundingRectangle = GeomUtils.minimumAreaBoundingBox2d( polygon );

            // define bounding box diameter as the length of the shorter side of the bounding rectangle
            Point[] segment = RotatingCalipers.getShorterBoundingBoxSegment( minimalBoundingRectangle );
            // Squared lengths are compared and the root is taken once after the loop. The longest
            // shorter side of any polygon bounds the diameter from above.
            upperDiameter = Math.max( upperDiameter, segment[0].distanceSquared( segment[1] ) );
        }
        if ( upperDiameter == 0. )
        {
            return new Circle( new Point( ), 0. );
        }
        upperDiameter = Math.sqrt( upperDiameter );
        // search tolerance
        final double epsilon = 2;

        // binary search
        Area areaWithPossibleObject = null;
        // With a single space, each step uses the cached getAccessibleArea(diameter) of the whole
        // accessible area instead of shrinking s.
        boolean interpretStarterAsObject = getSpaces( ).size( ) == 1;
        while ( Math.abs( upperDiameter - lowerDiameter ) > epsilon )
        {
            final double diameter = .5 * ( lowerDiameter + upperDiameter );

            Area rolledArea;
            if ( interpretStarterAsObject )
            {
                rolledArea = getAccessibleArea( diameter );
            }
            else
            {
                rolledArea = new Area( s );
                AreaUtils.resizeArea( rolledArea, -0.5 * diameter, epsilon );

                AreaUtils.removePolygons( rolledArea, 100, 100 );
            }

            current.clear( );
            AreaUtils.areaToPolygons( rolledArea, current, null );

            // If accessibility area is empty, the wheel chair does not fit 'inside' this space.
            if ( rolledArea.isEmpty( ) || current.isEmpty( ) )
            {
                // Nothing is left after shrinking, so this diameter is too large and becomes the
                // new upper bound.
                upperDiameter = diameter;
                continue;
            }

            Area intersection = new Area( rolledArea );
            if ( areaWithPossibleObject == null )
            {
                // The first diameter that fits is accepted without the overlap test.
                areaWithPossibleObject = rolledArea;
                lowerDiameter = diameter;
                continue;
            }

            // Accept the diameter only if the new area overlaps the previously found one, otherwise
            // move the lower limit up a little.
            intersection.intersect( areaWithPossibleObject );
            current.clear( );
            AreaUtils.areaToPolygons( intersection, current, null );
            if ( !current.isEmpty( ) )
            {
                areaWithPossibleObject = rolledArea;
                lowerDiameter = diameter;
            }
            else
            {
                // Example: bounds 100 and 200 try 150. If there is no overlap, the lower bound
                // moves to 105 and the upper bound stays.
                lowerDiameter += 5;
            }
        }

        if ( areaWithPossibleObject == null )
        {
            return new Circle( new Point( ), 0. );
        }
        // Use the first vertex of the last found area as the circle center.
        current.clear( );
        AreaUtils.areaToPolygons( areaWithPossibleObject, current, null );
        // Any point of the last accepted shrunk area is a centre where a circle of the accepted
        // diameter fits. The first vertex is taken.
        Point accessiblePoint = current.get( 0 )[0];

        // The returned diameter is the midpoint of the final bounds.
        return new Circle( accessiblePoint, .5 * ( upperDiameter + lowerDiameter ) );

    }

    /**
     * Cache key with value equality on space and diameter, so repeated requests hit the same
     * entry. Double.equals treats 0.0 and -0.0 as different.
     */
    private static class SpaceDiameterKey
    {
        private final SSpace space;
        private final Double diameter;



        SpaceDiameterKey( final SSpace space, final double diameter )
        {
            this.space = space;
            this.diameter = diameter;
        }



        @Override
        public int hashCode( )
        {
            final int prime = 31;
            int result = 1;
            result = prime * result + ( ( diameter == null ) ? 0 : diameter.hashCode( ) );
            result = prime * result + ( ( space == null ) ? 0 : space.hashCode( ) );
            return result;
        }



        @Override
        public boolean equals( final Object obj )
        {
            if ( this == obj )
            {
                return true;
            }
            if ( obj == null )
            {
                return false;
            }
            if ( getClass( ) != obj.getClass( ) )
            {
                return false;
            }
            final SpaceDiameterKey other = (SpaceDiameterKey) obj;
            if ( diameter == null )
            {
                if ( other.diameter != null )
                {
                    return false;
                }
            }
            else if ( !diameter.equals( other.diameter ) )
            {
                return false;
            }
            if ( space == null )
            {
                if ( other.space != null )
                {
                    return false;
                }
            }
            else if ( !space.equals( other.space ) )
            {
                return false;
            }
            return true;
        }
    }



    /**
     * Returns the largest circle inside the space, result is cached.
     * 
     * @param space
     *            Single room.
     * @return Center point of the circle and its diameter.
     */
    public Circle getLargestCircle( SSpace space )
    {
        // The lambda uses the outer space, which is the same object as space2. Each room gets its
        // own cached circle.
        return largestCircles.computeIfAbsent( space, ( SSpace space2 ) -> {
            Area area = Proxies.get( space ).getAreasAndFootprintsProxy( ).getAreaCopy( space );

            // Restricts the search to the accessible part of that single room.
            area.intersect( getAccessibleArea( ) );
            return findLargestCircle( area );
        } );

    }



    /**
     * Returns the area of the largest circle inside the whole accessible area.
     */
    public ImmutableArea getLargestCircle( )
    {
        if ( largestCircle == null )
        {
            largestCircle = findLargestCircle( getAccessibleArea( ) );
        }
        return largestCircle.area;
    }

}
