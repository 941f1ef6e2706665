package com.renlerex.constraints.construction.generalinterferencerule;

import com.renlerex.proxy.Proxies;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.locationsplugin.spacesearcher.WallSpaceSearcher;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.vecmath.Vector3d;

/**
 * Checks whether two entities have orthogonal intersection in plan view, but also the first entity lengthwise intersects with the second
 * entity fully horizontally.
 * <br />
 * For example checks if a pipe (1st component) goes fully through a wall (2nd component).
 */
@ExtensionInterface
public class HorizontalOrthogonalIntersectionMatcher extends
    SpecialCaseGeometryMatcher
{

    // Check for orthogonality. cos(89deg) = allowed variance of angle from 90deg
    private final static double parallelLimit = Math.cos(Math.toRadians(89));


    /**
     * The order matters: component1 is the penetrating element and component2 the one being passed
     * through.
     */
    public HorizontalOrthogonalIntersectionMatcher(SEntity component1,
        SEntity component2)
    {
        super(component1, component2);
    }

    /**
     * Each test returns false early. dir1 is reused for the footprint segment in the last test.
     */
    @Override
    public boolean matches()
    {
        // check if directions of the components are orthogonal
        Vector3d dir1 = getDirection(component1);
        // For unit directions, a dot product below cos(89°) ≈ 0.0175 means the angle lies between
        // 89° and 91°.
        if (!isPerpendicular(dir1, getDirection(component2)))
        {
            return false;
        }

        // Check that the first component, together with nearby connected entities,
        // cuts fully through the area of the second component
        if (!pipeGoesThroughWall(dir1))
        {
            return false;
        }

        // The plan view intersection of both components must be a single rectangle
        if (!pipeWallIntersectinIsOrthogonalPlanView())
        {
            return false;
        }

        // Check that the first component intersects the second one horizontally
        Point[] footPrint1 = getFootprintAlongDirection(component1, dir1);
        if (!pipeIntersectsWallHorizontally(footPrint1))
        {
            return false;
        }

        return true;
    }

    private Point[] getFootprintAlongDirection(SEntity component1, Vector3d vector3d)
    {
        return getSegmentAlongDirection(
            vector3d,
            Proxies.get(component1).getAreasAndFootprintsProxy().getFootprint(component1));
    }


    private static boolean isPerpendicular(Vector3d dir1, Vector3d dir2)
    {
        // The absolute value makes opposite directions count the same, so 89° and 91° both pass.
        return Math.abs(dir1.dot(dir2)) < parallelLimit;
    }

    public boolean pipeGoesThroughWall(Vector3d dir)
    {
        ImmutableArea entity2Area = getFootprintInfo(component2).getFilledArea();
        Area cutArea = getCutArea(entity2Area);

        return areaIsCutThroughWithArea(cutArea, entity2Area, dir);
    }

    Area getCutArea(ImmutableArea entity2Area)
    {
        // This copy becomes the base of the cut area, so merging never touches the cached area.
        Area entity1Area = getFootprintInfo(component1).getFilledAreaCopy();

        Point[] shorterBB = getFootprintInfo(component2).getShorterBBSegment();

        // Passes component1's area first and component2's second, with component2's shorter box
        // side as the cut direction.
        double shorterDim = getMissingLengthToCutThrough(entity1Area, entity2Area, shorterBB);
        Area cutArea = entity1Area;

        // The missing length is used as the search distance, so only pieces that could close the
        // gap are collected.
        Collection<SEntity> touchingNearbyEntitites = getNearbyConnectedEntities(component1, shorterDim);

        // The capacity is just an initial size; any number of extension areas is accepted.
        ArrayList<Area> extensionAreas = new ArrayList<>(2);
        for (SEntity nearbyEntity : touchingNearbyEntitites)
        {
            SEntity nearbySEntity = nearbyEntity;
            // component1 can appear in its own neighbour list, and its area is already the base.
            if (nearbySEntity == component1)
            {
                continue;
            }

            FootprintInfo fpInfo = getFootprintInfo(nearbySEntity);
            extensionAreas.add(fpInfo.getFilledAreaCopy());
        }

        if (!extensionAreas.isEmpty())
        {
            // the margin is generous because pieces like insulation can be missed in plan view
            cutArea = mergeAreas(entity1Area, extensionAreas, 5);
        }
        return cutArea;
    }


    public double getMissingLengthToCutThrough(Area entity2Area, Area entity1Area, Point[] missingBBside)
    {
        // the segment gives both the cut direction and its length
        Vector3d cutDirection = getDirection(missingBBside);
        // The cut length is the side's length. For example, a side from (0,0) to (0,200) gives
        // 200.
        double missingBBsize = missingBBside[1].distance(missingBBside[0]);
        return getMissingLengthToCutThrough(entity2Area, entity1Area, cutDirection, missingBBsize);
    }

    public boolean pipeWallIntersectinIsOrthogonalPlanView()
    {
        ImmutableArea entity2Area = getFootprintInfo(component2).getFilledArea();

        Area entity1CutArea = getFootprintInfo(component1).getFilledAreaCopy();
        entity1CutArea.intersect(entity2Area);

        List<Point[]> contours = new ArrayList<>();
        AreaUtils.areaToPolygons(entity1CutArea, contours, null);

        // the intersection must be a single rectangular polygon
        if (contours.size() == 1)
        {
            return WallSpaceSearcher.isRectangular(contours.get(0), false);
        }
        return false;
    }


    /**
     * Finds out whether the first component intersects the second one horizontally, by projecting the
     * first component's geometry on a plane defined by its origin and the given segment.
     *
     * @param pipeBB Segment of the footprint of the first component
     * @return true if the longer side of the projection is horizontal or vertical
     */
    public boolean pipeIntersectsWallHorizontally(Point[] pipeBB)
    {
        Point entity2Point = new Point();
        if (component1.getGeometry() == null)
        {
            return false;
        }

        // The default Point, transformed by component1's placement, anchors the projection plane.
        component1.getGeometry().getTransformation().transform(entity2Point);
        Point[] secondPipeSegment = projectGeometryOnPlaneDefinedByLine(component1, entity2Point, pipeBB);
        Point[] bbs = RotatingCalipers.minimumAreaBoundingBox2D(secondPipeSegment);

        Point[] longerSide = RotatingCalipers.getLongerBoundingBoxSegment(bbs);

        Vector3d wall2dDir = getDirection(longerSide);

        Vector3d xVector = new Vector3d(1, 0, 0);

        double dotProduct = Math.abs(xVector.dot(wall2dDir));

        // 0.99 allows about 8° from the x axis. 0.001 allows only about 0.06° from perpendicular
        // to it.
        return dotProduct > 0.99 || dotProduct < 0.001;
    }
}
