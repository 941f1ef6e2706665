/*
 * Caches plan geometry for each component: outline footprints, footprint holes, areas built from
 * them, and door/window footprints and areas, each kept in its own concurrent map keyed by
 * component. Footprints and holes come from a FootprintBuilder that is handed this object, and an
 * area is the footprint polygon minus the union of its hole polygons. On a miss, the lookups
 * compute a value only for SEntity components and store it with putIfAbsent, so threads that race
 * on one component share a single cached value. clearCache forgets one component, while
 * resetCaches empties every map and the builder's cache and records when that happened.
 */
package com.renlerex.saf.plugins.layoutplugin;

import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.GeomUtils;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.PolygonBrep;
import com.renlerex.sae.geometry.SolidOperation;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SCompartment;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sai.pmi.IComponent;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

/**
 * AreasAndFootrpints implementation for Layout Check plugin.
 */
public final class AreasAndFootprints
    implements AreasAndFootprintsProxy
{
    /**
     * Cached areas are handed out as they are; getAreaCopy and areaUnion wrap them in a new Area
     * before anything is changed.
     */
    private final Map<IComponent, ImmutableArea> areaCache;
    private final Map<IComponent, Point[]> footprintCache;
    /**
     * Set at construction and by resetCaches only; clearCache for a single component leaves it
     * unchanged.
     */
    private long lastFootprintClearingTime;
    private final Map<IComponent, Point[][]> footprintHolesCache;
    /**
     * This map and the next are emptied only by resetCaches, not by clearCache.
     */
    private final Map<IComponent, Point[]> actualDoorWindowFootprintCache;
    private final Map<IComponent, ImmutableArea> actualDoorWindowAreaCache;
    private final FootprintBuilder footprintComputer;


    public AreasAndFootprints( SceneModelProxy smp )
    {
        areaCache = new ConcurrentHashMap<>();
        footprintCache = new ConcurrentHashMap<>();
        lastFootprintClearingTime = System.currentTimeMillis();
        footprintHolesCache = new ConcurrentHashMap<>();
        actualDoorWindowFootprintCache = new ConcurrentHashMap<>();
        actualDoorWindowAreaCache = new ConcurrentHashMap<>();
        // The builder is given this object while it is still being constructed; every map above
        // has already been assigned by this point.
        footprintComputer = new FootprintBuilder( smp, this );
    }


    Map<IComponent, ImmutableArea> getAreaCache()
    {
        return areaCache;
    }


    Map<IComponent, Point[]> getFootprintCache()
    {
        return footprintCache;
    }


    public long getLastFootprintClearingTime()
    {
        return lastFootprintClearingTime;
    }


    Map<IComponent, Point[][]> getFootprintHolesCache()
    {
        return footprintHolesCache;
    }


    Map<IComponent, Point[]> getActualDoorWindowFootprintCache()
    {
        return actualDoorWindowFootprintCache;
    }


    Map<IComponent, ImmutableArea> getActualDoorWindowAreaCache()
    {
        return actualDoorWindowAreaCache;
    }


    /**
     * Empties all five maps and the builder's own cache, then stamps the time, so a caller reading
     * the time afterwards sees a value taken after the clearing.
     */
    void resetCaches()
    {
        getFootprintCache().clear();
        getFootprintHolesCache().clear();
        getAreaCache().clear();
        getActualDoorWindowAreaCache().clear();
        getActualDoorWindowFootprintCache().clear();
        footprintComputer.clearCache();
        lastFootprintClearingTime = System.currentTimeMillis();
    }


    /**
     * Drops only the footprint, holes and area entries; cached door/window footprints and areas
     * for the component stay until resetCaches.
     */
    @Override
    public void clearCache( IComponent component )
    {
        getFootprintCache().remove( component );
        getFootprintHolesCache().remove( component );
        getAreaCache().remove( component );
        if ( component instanceof Entity ) {
            ((Entity) component).clearCaches();
        }
    }


    @Override
    public ImmutableArea getArea( IComponent component )
    {
        // Returns null when nothing is cached and the component is not an SEntity.
        ImmutableArea theArea = getAreaCache().get( component );
        if ( theArea == null && component instanceof SEntity ) {
            SEntity entity = (SEntity) component;
            // The area is computed outside any lock, so two threads may both compute it; only the
            // first value stored wins.
            Area computedArea = computeArea( entity );

            // In case the area has been computed by another thread, the cached value needs to be
            // retrieved to ensure that every thread returns the same area estimate.
            theArea = getAreaCache().get( component );
            if ( theArea == null ) {
                theArea = new ImmutableArea( computedArea );
                ImmutableArea cachedArea = getAreaCache().putIfAbsent( component, theArea );
                if ( cachedArea != null ) {
                    theArea = cachedArea;
                }
            }
        }
        return theArea;
    }


    /**
     * Returns the area of the component that lies within the given z range. Compartments,
     * openings, windows and doors return their whole area if their bounds overlap the range.
     */
    @Override
    public Area getAreaWithinZRange(
        IComponent component,
        double zBase,
        double zLimit )
    {
        // For these types the overlap test is inclusive at both ends, e.g. bounds z 0..3 against
        // range 3..5 give 0 <= 5 and 3 >= 3, so the whole area is returned.
        if ( component instanceof SCompartment
            || component instanceof SOpening
            || component instanceof SWindow
            || component instanceof SDoor ) {
            Point3d lowerBound = new Point3d();
            Point3d upperBound = new Point3d();
            SceneModelProxy.get( (Entity) component ).getBounds( component, lowerBound, upperBound );
            if ( lowerBound.z <= zLimit && upperBound.z >= zBase ) {
                return new Area( getArea( component ) );
            }
            return new Area();
        }
        else if ( component instanceof SEntity ) {
            SEntity entity = (SEntity) component;
            Point3d lowerBound = new Point3d();
            Point3d upperBound = new Point3d();
            SceneModelProxy.get( entity ).getBounds( entity, lowerBound, upperBound );
            // The entity lies wholly above or below the range.
            if ( lowerBound.z > zLimit || upperBound.z < zBase ) {
                return new Area();
            }

            // The entity lies wholly inside the range, so the cached plan area is used unchanged.
            if ( lowerBound.z >= zBase && upperBound.z <= zLimit ) {
                return new Area( getArea( component ) );
            }
            else {
                // Intersect the full brep with the bounding box clipped to the z range.
                PolygonBrep polygon = entity.getFullPolygonBrep();
                // The clipping box spans exactly zBase..zLimit vertically and the entity's x/y
                // bounds widened by the rim on each side, e.g. x bounds 2..5 become 1.9..5.1; the
                // same rim is passed on to trianglesToArea.
                lowerBound.z = zBase;
                upperBound.z = zLimit;
                double rim = 0.1;
                // Include a little bit of margin.
                lowerBound.x -= rim;
                lowerBound.y -= rim;
                upperBound.x += rim;
                upperBound.y += rim;
                PolygonBrep box = PolygonBrep.brepFromBoundingBox( lowerBound, upperBound );
                PolygonBrep result = SolidOperation.intersection( box, polygon );
                return AreaUtils.trianglesToArea( result.getPoints(), rim );
            }
        }
        // Components that are not SEntity have no area in any range.
        return new Area();
    }


    /**
     * A null or empty hole list leaves the footprint area unchanged; otherwise all holes are
     * merged into one area first and subtracted in a single step.
     */
    private Area computeArea( SEntity component )
    {
        Area newArea = AreaUtils.polygonToArea( getFootprint( component ) );
        Point[][] holes = getFootprintHoles( component );
        if ( holes != null && holes.length > 0 ) {
            ArrayList<Area> holeAreas = new ArrayList<>( holes.length );
            for ( Point hole[] : holes ) {
                holeAreas.add( AreaUtils.polygonToArea( hole ) );
            }
            Area holeArea = new Area();
            AreaUtils.areaUnion( holeArea, holeAreas );
            newArea.subtract( holeArea );
        }
        return newArea;
    }


    @Override
    public Area getAreaCopy( IComponent component )
    {
        return new Area( getArea( component ) );
    }


    @Override
    public Point[] getFootprint( IComponent component )
    {
        // Footprints computed here are reversed in place to counter-clockwise order before being
        // stored. The cached array itself is returned, so callers that change points should use
        // getFootprintCopy.
        Point[] footprint = getFootprintCache().get( component );
        if ( footprint == null && component instanceof SEntity ) {
            SEntity entity = (SEntity) component;
            footprint = footprintComputer.getFootprint( entity, false );
            if ( !GeomUtils2D.isCounterClockWise( footprint ) ) {
                GeomUtils.reverse( footprint );
            }
            Point[] cachedFootprint = getFootprintCache().putIfAbsent( component, footprint );
            if ( cachedFootprint != null ) {
                footprint = cachedFootprint;
            }
        }
        return footprint;
    }


    @Override
    public Point[] getActualDoorWindowFootprint( IComponent component )
    {
        Point[] footprint = getActualDoorWindowFootprintCache().get( component );
        if ( footprint == null && component instanceof SEntity ) {
            SEntity entity = (SEntity) component;
            // The true flag asks the builder for the door/window footprint; ordering and caching
            // then match getFootprint but use the separate door/window map.
            footprint = footprintComputer.getFootprint( entity, true );
            if ( !GeomUtils2D.isCounterClockWise( footprint ) ) {
                GeomUtils.reverse( footprint );
            }
            Point[] cachedFootprint = getActualDoorWindowFootprintCache()
                .putIfAbsent( component, footprint );
            if ( cachedFootprint != null ) {
                footprint = cachedFootprint;
            }
        }
        return footprint;
    }


    /**
     * Unlike getArea, there is no SEntity check here and no holes are subtracted: the area is the
     * door/window footprint polygon alone.
     */
    public Area getActualDoorWindowArea( IComponent component )
    {
        ImmutableArea area = getActualDoorWindowAreaCache().get( component );
        if ( area == null ) {
            Point[] footprint = getActualDoorWindowFootprint( component );
            area = new ImmutableArea( AreaUtils.polygonToArea( footprint ) );
            ImmutableArea cachedArea = getActualDoorWindowAreaCache()
                .putIfAbsent( component, area );
            if ( cachedArea != null ) {
                area = cachedArea;
            }
        }
        return area;
    }


    /**
     * Each area is copied before resizeArea is applied, so the cached areas keep their size;
     * non-SEntity members are skipped, and an empty collection yields an empty Area.
     */
    public Area areaUnion(
        Collection<? extends IComponent> components,
        double offset )
    {
        Area unionArea = new Area();
        if ( !components.isEmpty() ) {
            ArrayList<Area> areas = new ArrayList<>( components.size() );
            for ( IComponent c : components ) {
                if ( c instanceof SEntity ) {
                    Area area = getAreaCopy( c );
                    AreaUtils.resizeArea( area, offset, false );
                    areas.add( area );
                }
            }
            AreaUtils.areaUnion( unionArea, areas );
        }
        return unionArea;
    }


    @Override
    public Point[][] getFootprintHoles( IComponent component )
    {
        // Holes are cached as the builder returns them, with no counter-clockwise reordering as
        // footprints get.
        Point[][] footprintHoles = getFootprintHolesCache().get( component );
        if ( footprintHoles == null && component instanceof SEntity ) {
            SEntity entity = (SEntity) component;
            footprintHoles = footprintComputer.getFootprintHoles( entity );
            Point[][] cachedFootprintHoles = getFootprintHolesCache().putIfAbsent(
                component, footprintHoles );
            if ( cachedFootprintHoles != null ) {
                footprintHoles = cachedFootprintHoles;
            }
        }
        return footprintHoles;
    }


    /**
     * Overwrites any cached holes with put rather than putIfAbsent; an area already cached from
     * the earlier holes stays in the area cache.
     */
    void setFootprintHoles( IComponent component, Point[][] footprintHoles )
    {
        getFootprintHolesCache().put( component, footprintHoles );
    }


    @Override
    public Point[] getFootprintCopy( IComponent component )
    {
        // Each point is copied, so the caller may change the result without touching the cached
        // footprint.
        Point[] footprint = getFootprint( component );
        Point result[] = new Point[footprint.length];
        for ( int i = 0; i < result.length; i++ ) {
            result[i] = new Point( footprint[i] );
        }
        return result;
    }


    @Override
    @SuppressFBWarnings("BC_UNCONFIRMED_CAST")
    public Area getAreaOnPlane(
        IComponent component,
        Point planePoint,
        Vector3d planeNormal )
    {
        // The three plane queries differ only in the mode letter passed to the builder, and none
        // of their results are cached.
        return footprintComputer.computeSectionArea(
            (SEntity) component, planePoint, planeNormal, 'n' );
    }


    @Override
    @SuppressFBWarnings("BC_UNCONFIRMED_CAST")
    public Area getTouchingAreaOnPlane(
        IComponent component,
        Point planePoint,
        Vector3d planeNormal )
    {
        // Same section computation as getAreaOnPlane, with mode 's'.
        return footprintComputer.computeSectionArea(
            (SEntity) component, planePoint, planeNormal, 's' );
    }


    @Override
    @SuppressFBWarnings("BC_UNCONFIRMED_CAST")
    public Area getProjectedAreaOnPlane(
        IComponent component,
        Point planePoint,
        Vector3d planeNormal )
    {
        // Same section computation again, with mode 'p'.
        return footprintComputer.computeSectionArea(
            (SEntity) component, planePoint, planeNormal, 'p' );
    }
}
