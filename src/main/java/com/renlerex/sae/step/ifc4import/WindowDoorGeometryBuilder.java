/*
 * Builds triangulated boundary-representation geometry for IFC4 doors and windows from their
 * parametric property sets alone. For doors, the lining set and each panel set of an IfcDoorType
 * are sized by the door's overall width and height, or by its opening when those are 0. For
 * windows, the first lining set of an IfcWindowStyle is used, and the operation type splits the
 * lining interior into panel rectangles through OpeningDimensions and createPanelFrames. Every add
 * method appends to three shared output lists, which the two entry points hand to one
 * BoundaryRepresentation. Window vertices get their y and z swapped at the end.
 */
package com.renlerex.sae.step.ifc4import;

import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.BoundaryRepresentation;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.GeometryFactory;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.step.IfcParametricUtils;
import com.renlerex.sae.step.ifc4.IFCDOOR;
import com.renlerex.sae.step.ifc4.IFCDOORLININGPROPERTIES;
import com.renlerex.sae.step.ifc4.IFCDOORPANELOPERATIONENUM;
import com.renlerex.sae.step.ifc4.IFCDOORPANELPOSITIONENUM;
import com.renlerex.sae.step.ifc4.IFCDOORPANELPROPERTIES;
import com.renlerex.sae.step.ifc4.IFCDOORTYPE;
import com.renlerex.sae.step.ifc4.IFCPROPERTYSETDEFINITION;
import com.renlerex.sae.step.ifc4.IFCWINDOW;
import com.renlerex.sae.step.ifc4.IFCWINDOWLININGPROPERTIES;
import com.renlerex.sae.step.ifc4.IFCWINDOWPANELPOSITIONENUM;
import com.renlerex.sae.step.ifc4.IFCWINDOWPANELPROPERTIES;
import com.renlerex.sae.step.ifc4.IFCWINDOWSTYLE;
import com.renlerex.sae.step.ifc4.IFCWINDOWSTYLEOPERATIONENUM;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.vecmath.Point3f;

/**
 * Methods such as createBoxPoints, addBoxToBRep, getRectangle, movePoints and the door panel
 * creators are called unqualified and are not defined here, so they come from IfcParametricUtils.
 * This class only works out sizes and positions.
 */
class WindowDoorGeometryBuilder extends IfcParametricUtils
{
    /**
     * Supplies length conversion with defaults, the opening lookup used for size fallbacks, and
     * the geometry cache that each BoundaryRepresentation is built with.
     */
    private final Ifc4Interface ifcInterface;

    WindowDoorGeometryBuilder(Ifc4Interface ifcInterface)
    {
        this.ifcInterface = ifcInterface;
    }

    /**
     * Create strictly parametric geometry for doors defined by IfcDoorType
     */
    GEntity createDoorGeometry(IFCDOOR ifcdoor, IFCDOORTYPE ifcdoortype)
    {
        // These three parallel output lists are shared by every door add method, which only ever
        // append to them, so lining boxes and panels end up in one mesh.
        List<Point> vertices = new ArrayList<>();
        List<Integer> triangleIndices = new ArrayList<>();
        List<Integer> polygonStartIndices = new ArrayList<>();
        // Becomes true once any lining part or panel is added, and alone decides whether a brep or
        // null is returned.
        boolean doorAdded = false;

        // Parameters come from the type, while width and height come from the door instance
        // through getDoorWidth and getDoorHeight.
        List<IFCPROPERTYSETDEFINITION> propertySets = ifcdoortype.getHasPropertySets();
        if (propertySets != null)
        {
            IFCDOORLININGPROPERTIES doorLining = null;

            // Door lining is looked up first so that the panels can use its dimensions
            for (IFCPROPERTYSETDEFINITION psDefinition : propertySets)
            {
                if (psDefinition != null && psDefinition instanceof IFCDOORLININGPROPERTIES)
                {
                    // Only the first lining set is used, and the break stops the search there.
                    // This keeps the lining from being added twice and fixes the lining measures
                    // every panel below is sized against.
                    doorLining = (IFCDOORLININGPROPERTIES) psDefinition;
                    doorAdded |= addDoorLining(ifcdoor, doorLining, vertices, triangleIndices, polygonStartIndices);
                    break;
                }
            }
            // Each panel set adds its own panel, in list order. doorLining is still null here when
            // the type has no lining set, and addDoorPanel then treats all lining measures as 0.
            for (IFCPROPERTYSETDEFINITION psDefinition : propertySets)
            {
                if (psDefinition != null && psDefinition instanceof IFCDOORPANELPROPERTIES)
                {
                    doorAdded |= addDoorPanel(
                            ifcdoor,
                            (IFCDOORPANELPROPERTIES) psDefinition,
                            doorLining,
                            vertices,
                            triangleIndices,
                            polygonStartIndices);
                }
            }
        }

        // The brep is built even when nothing was added, but it is returned only when doorAdded is
        // true, so a type without usable property sets yields null.
        BoundaryRepresentation brep = new BoundaryRepresentation(ifcInterface.getGeometryCache());
        brep.setPolygons(vertices, triangleIndices, polygonStartIndices);
        return doorAdded ? brep : null;
    }

    /**
     * Create strictly parametric geometry for windows defined by IfcWindowStyle
     */
    GEntity createWindowGeometry(IFCWINDOW ifcwindow, IFCWINDOWSTYLE ifcwindowstyle)
    {
        // This list is fresh for each call. That matters because addWindowGeometry swaps y and z
        // of every vertex in it, so it must hold only this window's vertices.
        List<Point3f> vertices = new ArrayList<>();
        List<Integer> triangleIndices = new ArrayList<>();
        List<Integer> polygonStartIndices = new ArrayList<>();
        BoundaryRepresentation brep = null;

        List<IFCPROPERTYSETDEFINITION> psDefinitionList = ifcwindowstyle.getHasPropertySets();
        // The operation type selects the panel layout. A null type makes addWindowGeometry return
        // false, so the result is then null.
        IFCWINDOWSTYLEOPERATIONENUM operationEnum = ifcwindowstyle.getOperationType();
        if (psDefinitionList != null)
        {
            IFCWINDOWLININGPROPERTIES windowLining = null;
            // Only the first lining set is taken; a null entry fails instanceof and is simply
            // skipped.
            for (IFCPROPERTYSETDEFINITION psDefinition : psDefinitionList)
            {
                if (psDefinition instanceof IFCWINDOWLININGPROPERTIES)
                {
                    windowLining = (IFCWINDOWLININGPROPERTIES) psDefinition;
                    break;
                }
            }

            // All panel sets are kept; createPanelFrames later looks them up by panel position.
            List<IFCWINDOWPANELPROPERTIES> panelPropertiesList = new ArrayList<>();
            for (IFCPROPERTYSETDEFINITION psDefinition : psDefinitionList)
            {
                if (psDefinition instanceof IFCWINDOWPANELPROPERTIES)
                {
                    panelPropertiesList.add((IFCWINDOWPANELPROPERTIES) psDefinition);
                }
            }

            // Without a lining set no window geometry is made at all, even when panel sets exist,
            // and null is returned.
            if (windowLining != null)
            {
                if (addWindowGeometry(
                        ifcwindow,
                        operationEnum,
                        windowLining,
                        panelPropertiesList,
                        vertices,
                        triangleIndices,
                        polygonStartIndices))
                {
                    brep = new BoundaryRepresentation(ifcInterface.getGeometryCache());
                    brep.setPolygons(vertices, triangleIndices, polygonStartIndices);
                }
            }
        }
        return brep;
    }

    /**
     * Builds the door frame as axis-aligned boxes in door-local coordinates, with x across the
     * width, y along the lining depth and z up. The boxes are two jambs and a head, plus an
     * optional transom, threshold and casing copies. Returns true if any box was added.
     */
    private boolean addDoorLining(
            IFCDOOR ifcdoor,
            IFCDOORLININGPROPERTIES doorLiningProps,
            List<Point> vertices,
            List<Integer> triangleIndices,
            List<Integer> polygonStartIndices)
    {
        // A null door or null lining adds nothing.
        if (ifcdoor == null || doorLiningProps == null)
        {
            return false;
        }

        boolean liningAdded = false;

        double doorWidth = getDoorWidth(ifcdoor);
        double doorHeight = getDoorHeight(ifcdoor);
        // Each measure is read with 0 as its default, so an absent value turns off every part that
        // needs it positive. The three offsets are read through lengthOrDefaultValue instead.
        double liningDepth = ifcInterface.lengthOrDefault(doorLiningProps.getLiningDepth(), 0);
        double liningThickness = ifcInterface.lengthOrDefault(doorLiningProps.getLiningThickness(), 0);
        double liningOffset = ifcInterface.lengthOrDefaultValue(doorLiningProps.getLiningOffset(), 0);
        double thresholdDepth = ifcInterface.lengthOrDefault(doorLiningProps.getThresholdDepth(), 0);
        double thresholdThickness =
                ifcInterface.lengthOrDefault(doorLiningProps.getThresholdThickness(), 0);
        double thresholdOffset = ifcInterface.lengthOrDefaultValue(doorLiningProps.getThresholdOffset(), 0);
        double transomThickness = ifcInterface.lengthOrDefault(doorLiningProps.getTransomThickness(), 0);
        double transomOffset = ifcInterface.lengthOrDefaultValue(doorLiningProps.getTransomOffset(), 0);
        double casingThickness = ifcInterface.lengthOrDefault(doorLiningProps.getCasingThickness(), 0);
        double casingDepth = ifcInterface.lengthOrDefault(doorLiningProps.getCasingDepth(), 0);

        // Jambs and head need width, height, lining depth and lining thickness all positive.
        if (doorWidth > 0 && doorHeight > 0 && liningDepth > 0 && liningThickness > 0)
        {
            // For example, with W 1000, H 2100, thickness 50, depth 100 and offset 0: left jamb x
            // 0..50, right jamb x 950..1000, both z 0..2100; head x 50..950, z 2050..2100; all
            // boxes span y 0..100.
            double x0 = 0;
            double x1 = liningThickness;
            double x2 = doorWidth - liningThickness;
            double x3 = doorWidth;
            double z0 = doorHeight - liningThickness;
            double z1 = doorHeight;
            double y0 = liningOffset;
            double y1 = liningDepth + liningOffset;
            Point gPoint0 = new Point(x0, y0, 0);
            Point gPoint1 = new Point(x3, y1, z1);
            Point gPoint2 = new Point(x1, y0, z0);

            Point[] leftFrame = createBoxPoints(gPoint0, new Point(x1, y1, z1));
            Point[] rightFrame = createBoxPoints(new Point(x2, y0, 0), gPoint1);
            Point[] topFrame = createBoxPoints(gPoint2, new Point(x2, y1, z1));
            addBoxToBRep(leftFrame, vertices, triangleIndices, polygonStartIndices, false);
            addBoxToBRep(rightFrame, vertices, triangleIndices, polygonStartIndices, false);
            addBoxToBRep(topFrame, vertices, triangleIndices, polygonStartIndices, false);
            liningAdded = true;
            // The transom spans between the jambs, starting at height transomOffset. With offset
            // 2000 and thickness 40 it fills z 2000..2040. It sits inside the jamb branch, so a
            // transom is only made together with the lining.
            if (transomThickness > 0 && transomOffset > 0)
            {
                Point[] transomFrame = createBoxPoints(
                        new Point(x1, y0, transomOffset),
                        new Point(x2, y1, transomOffset + transomThickness));
                addBoxToBRep(transomFrame, vertices, triangleIndices, polygonStartIndices, false);
            }
        }
        // The threshold does not depend on the lining check. It spans the full doorWidth at floor
        // level, z 0..thresholdThickness, shifted in y by thresholdOffset.
        if (thresholdDepth > 0 && thresholdThickness > 0)
        {
            Point[] threshold = createBoxPoints(
                    new Point(0, thresholdOffset, 0),
                    new Point(doorWidth, thresholdDepth + thresholdOffset, thresholdThickness));
            addBoxToBRep(threshold, vertices, triangleIndices, polygonStartIndices, false);
            liningAdded = true;
        }
        // casingDepth and casingThickness only decide whether this branch runs; the boxes here are
        // sized by the lining measures, as in the first branch.
        if (liningDepth > 0 && liningThickness > 0 && casingDepth > 0 && casingThickness > 0)
        {
            double x0 = 0;
            double x1 = liningThickness;
            double x2 = doorWidth - liningThickness;
            double x3 = doorWidth;
            double z0 = doorHeight - liningThickness;
            double z1 = doorHeight;
            double y0 = liningOffset;
            double y1 = liningDepth + liningOffset;
            Point gPoint0 = new Point(x0, y0, 0);
            Point gPoint1 = new Point(x3, y1, z1);
            Point gPoint2 = new Point(x1, y0, z0);
            // Despite its name, zOffset shifts along y by |liningOffset| + liningDepth. With
            // offset -20 and depth 100 the shift is 120, so the copies start at y 100, the back
            // face of the lining.
            Point zOffset = new Point(0, Math.abs(liningOffset) + liningDepth, 0);

            Point[] leftFrame = createBoxPoints(gPoint0, new Point(x1, y1, z1));
            Point[] rightFrame = createBoxPoints(new Point(x2, y0, 0), gPoint1);
            Point[] topFrame = createBoxPoints(gPoint2, new Point(x2, y1, z1));
            // The three lining boxes are added once more at their unshifted position before being
            // moved.
            addBoxToBRep(leftFrame, vertices, triangleIndices, polygonStartIndices, false);
            addBoxToBRep(rightFrame, vertices, triangleIndices, polygonStartIndices, false);
            addBoxToBRep(topFrame, vertices, triangleIndices, polygonStartIndices, false);
            // The same arrays are added again after movePoints, so the second set of boxes is the
            // shifted copy.
            movePoints(leftFrame, zOffset);
            movePoints(rightFrame, zOffset);
            movePoints(topFrame, zOffset);
            addBoxToBRep(leftFrame, vertices, triangleIndices, polygonStartIndices, false);
            addBoxToBRep(rightFrame, vertices, triangleIndices, polygonStartIndices, false);
            addBoxToBRep(topFrame, vertices, triangleIndices, polygonStartIndices, false);
            liningAdded = true;
        }
        return liningAdded;
    }

    private double getWindowWidth(IFCWINDOW ifcwindow)
    {
        // Overall width is read with 0 as its default. A result of 0 falls back to the opening's
        // width, and it stays 0 when no opening is found, which makes addWindowGeometry add
        // nothing.
        double width = ifcInterface.lengthOrDefault(ifcwindow.getOverallWidth(), 0);
        if (width == 0)
        {
            SOpening sopening = ifcInterface.findOpening(ifcwindow);
            if (sopening != null)
            {
                width = sopening.getWidthProperty().getDoubleValue();
            }
        }
        return width;
    }

    private double getWindowHeight(IFCWINDOW ifcwindow)
    {
        // Same fallback as getWindowWidth: overall height first, then the opening's height when
        // that is 0.
        double height = ifcInterface.lengthOrDefault(ifcwindow.getOverallHeight(), 0);

        if (height == 0)
        {
            SOpening sopening = ifcInterface.findOpening(ifcwindow);
            if (sopening != null)
            {
                height = sopening.getHeightProperty().getDoubleValue();
            }
        }
        return height;
    }

    private double getDoorWidth(IFCDOOR ifcdoor)
    {
        // Overall door width, falling back to the opening's width when it is 0. A final 0 makes
        // both lining and panel creation skip their geometry.
        double width = ifcInterface.lengthOrDefault(ifcdoor.getOverallWidth(), 0);

        if (width == 0)
        {
            SOpening sopening = ifcInterface.findOpening(ifcdoor);
            if (sopening != null)
            {
                width = sopening.getWidthProperty().getDoubleValue();
            }
        }
        return width;
    }

    private double getDoorHeight(IFCDOOR ifcdoor)
    {
        // Overall door height with the same opening fallback as getDoorWidth.
        double height = ifcInterface.lengthOrDefault(ifcdoor.getOverallHeight(), 0);

        if (height == 0)
        {
            SOpening sopening = ifcInterface.findOpening(ifcdoor);
            if (sopening != null)
            {
                height = sopening.getHeightProperty().getDoubleValue();
            }
        }
        return height;
    }

    private Point[] getWindowProfile(IFCWINDOW ifcwindow)
    {
        // Returns the opening's profile points, or null when no opening is found for the window;
        // addWindowGeometry treats null like a rectangular opening.
        Point[] profilePoints = null;
        SOpening opening = ifcInterface.findOpening(ifcwindow);

        if (opening != null)
        {
            profilePoints = getOpeningProfile(opening);
        }
        return profilePoints;
    }

    /**
     * Create IfcWindow geometry from frame and lining properties.
     *
     * @param ifcwindow             IfcWindow entity to create
     * @param operationEnum         Operation type of window: rectangular, double, triple ...
     * @param liningProperties      Properties of window lining from IfcWindowStyle
     * @param windowPanelProperties List of window panel properties from IfcWindowStyle
     * @param vertices              Output: New vertices are added to this list
     * @param triangleIndices       Output: New triangle indices are added to this list
     * @param polygonStartIndices   Output: New polygon start indices are added to this list
     * @return true if new geometry was added, false otherwise
     */
    private boolean addWindowGeometry(
            IFCWINDOW ifcwindow,
            IFCWINDOWSTYLEOPERATIONENUM operationEnum,
            IFCWINDOWLININGPROPERTIES liningProperties,
            List<IFCWINDOWPANELPROPERTIES> windowPanelProperties,
            List<Point3f> vertices,
            List<Integer> triangleIndices,
            List<Integer> polygonStartIndices)
    {
        // A window, an operation type and a lining set are all required; otherwise nothing is
        // added.
        if (ifcwindow == null || operationEnum == null || liningProperties == null)
        {
            return false;
        }

        boolean geometryAdded = false;
        // Reads all lining measures once and fills in default transom and mullion positions for
        // the operation type.
        OpeningDimensions openingSpecs =
                new OpeningDimensions(ifcwindow, liningProperties, operationEnum);

        if (openingSpecs.width > 0
                && openingSpecs.height > 0
                && openingSpecs.liningDepth > 0
                && openingSpecs.liningThickness > 0)
        {
            // The profile decides whether the lining outline is a plain rectangle or follows the
            // opening's shape.
            Point[] openingProfile = getWindowProfile(ifcwindow);
            // One rectangle per panel, each lying inside the lining, the mullions and the
            // transoms.
            PanelFrame[] panelFrames =
                    createPanelFrames(openingSpecs, operationEnum, windowPanelProperties);

            // Rectangular frame (or no opening profile): extrude the lining rectangle with panel holes
            if (openingProfile == null || openingProfile.length == 4)
            {
                // A four-point profile is taken as a rectangle whatever its actual points; the
                // outline is rebuilt from width and height. With width 1200 and height 1500 this
                // is 0..1200 by 0..1500, and cutting each panel outline as a hole leaves only the
                // lining and bar material.
                Point[] frameProfile = getRectangle(0, openingSpecs.width, 0, openingSpecs.height);
                // The path runs along z from 0 to liningDepth; the axis swap at the end turns this
                // z into y.
                Point[] extrusionPath = {new Point(), new Point(0, 0, openingSpecs.liningDepth)};
                List<Point[]> holePointLists = new ArrayList<>(panelFrames.length);
                for (int i = 0; i < panelFrames.length; i++)
                {
                    holePointLists.add(panelFrames[i].outline);
                }
                GeometryFactory.createExtrusionGeometry(frameProfile, new ArrayList<>(holePointLists), extrusionPath,
                        vertices, triangleIndices, polygonStartIndices);
                geometryAdded = true;
            }
            // Non-rectangular window shape (opening profile): Draw extrusion following opening
            else
            {
                // globalToXY is applied to the profile array before it serves both as the Area
                // source and as the outer outline of the extrusion.
                globalToXY(openingProfile);
                Area openingArea = AreaUtils.polygonToArea(openingProfile);
                // The opening area is resized by the negated lining thickness, and the result
                // bounds where panel holes may lie.
                LayoutPlugin.resizeArea(openingArea, -openingSpecs.liningThickness);
                List<Point[]> openingPolygons = new ArrayList<>();
                for (int i = 0; i < panelFrames.length; i++)
                {
                    // Frames according to intersections with opening
                    panelFrames[i].area = AreaUtils.polygonToArea(panelFrames[i].outline);
                    panelFrames[i].area.intersect(openingArea);
                    // areaToPolygons appends to openingPolygons, so the holes of all panels
                    // accumulate into one list.
                    AreaUtils.areaToPolygons(panelFrames[i].area, openingPolygons, null);
                }
                GeometryFactory.createExtrusionGeometry(
                        openingProfile,
                        new ArrayList<>(openingPolygons),
                        new Point[]{new Point(), new Point(0, 0, openingSpecs.liningDepth)},
                        vertices,
                        triangleIndices,
                        polygonStartIndices);
                geometryAdded = true;
            }

            // Create frames
            for (int i = 0; i < panelFrames.length; i++)
            {
                // Each panel frame is extruded along z from liningDepth to liningDepth +
                // frameDepth, directly in front of the lining. With depth 100 and frame depth 20
                // it fills 100..120.
                Point[] extrusionDirection = {
                        new Point(0, 0, openingSpecs.liningDepth),
                        new Point(0, 0, openingSpecs.liningDepth + panelFrames[i].frameDepth)};
                Point[] extrudedPolygon = panelFrames[i].outline;
                // Only the first polygon of a clipped area is extruded. If the clip left nothing,
                // the plain rectangle outline is kept.
                if (panelFrames[i].area != null) // Rectangular frames have no area
                {
                    List<Point[]> extrudedPolygonList = new ArrayList<>();
                    AreaUtils.areaToPolygons(panelFrames[i].area, extrudedPolygonList, null);
                    if (!extrudedPolygonList.isEmpty())
                    {
                        extrudedPolygon = extrudedPolygonList.get(0);
                    }
                }
                GeometryFactory.createExtrusionGeometry(
                        extrudedPolygon,
                        null,
                        extrusionDirection,
                        vertices,
                        triangleIndices,
                        polygonStartIndices);
                geometryAdded = true;
            }

            // Convert to SAE geometry coordinate system: X,Z -> X,Y
            for (Point3f curP : vertices)
            {
                // Swaps y and z of every vertex in the list, turning extrusion depth (z) into y
                // and window height (y) into z. This gives the same layout as the door geometry,
                // with z up and y as depth.
                float yTemp = curP.z;
                curP.z = curP.y;
                curP.y = yTemp;
            }
        }
        return geometryAdded;
    }

    /**
     * Create parametric door geometry (lining properties may be null).
     *
     * @param ifcdoor           IfcDoor entity to create
     * @param doorPanelProps    Parametric set of door panel properties
     * @param liningProps       Parametric set of door lining properties, may be null
     * @param vertices          Output: new vertices of polygons are added to this list
     * @param triangleIndices   Output: new indices of polygons are added to this list
     * @param polygonStartIndices Output: new start indices of polygons are added.
     * @return true if geometry was added, false otherwise
     */
    private boolean addDoorPanel(
            IFCDOOR ifcdoor,
            IFCDOORPANELPROPERTIES doorPanelProps,
            IFCDOORLININGPROPERTIES liningProps,
            List<Point> vertices,
            List<Integer> triangleIndices,
            List<Integer> polygonStartIndices)
    {
        // A null door adds nothing; a null panel set is handled by the size check below.
        if (ifcdoor == null)
        {
            return false;
        }
        boolean doorAdded = false;

        double doorWidth = getDoorWidth(ifcdoor);
        double doorHeight = getDoorHeight(ifcdoor);

        // Door lining properties
        double liningDepth = 0;
        // Without a lining set all lining measures stay 0, so panels span the full door width and
        // start at the floor.
        double liningThickness = 0;
        double liningOffset = 0;
        double thresholdThickness = 0;
        double transomOffset = 0;
        if (liningProps != null)
        {
            // Each lookup passes the current 0 as its default.
            liningDepth = ifcInterface.lengthOrDefault(liningProps.getLiningDepth(), liningDepth);
            liningThickness = ifcInterface.lengthOrDefault(
                    liningProps.getLiningThickness(),
                    liningThickness);
            liningOffset = ifcInterface.lengthOrDefaultValue(
                    liningProps.getLiningOffset(),
                    liningOffset);
            thresholdThickness = ifcInterface.lengthOrDefault(
                    liningProps.getThresholdThickness(),
                    thresholdThickness);
            transomOffset = ifcInterface.lengthOrDefaultValue(
                    liningProps.getTransomOffset(),
                    transomOffset);
        }

        // Door panel properties
        if (doorWidth > 0 && doorHeight > 0 && doorPanelProps != null)
        {
            // Panel depth defaults to 30 and the width ratio defaults to 1, meaning the full door
            // width.
            double panelDepth = ifcInterface.lengthOrDefault(doorPanelProps.getPanelDepth(), 30.0);
            double normalizedPanelWidth =
                    Ifc4Interface.normalisedRatioOrDefault(doorPanelProps.getPanelWidth(), 1);
            IFCDOORPANELOPERATIONENUM panelOperation = doorPanelProps.getPanelOperation();
            IFCDOORPANELPOSITIONENUM panelPosition = doorPanelProps.getPanelPosition();

            // Height of door if transom is not defined, otherwise height of upper door part
            double panelDepthParam = panelDepth;
            // The panel fills the height below the lining head and above the threshold: 2100 - 50
            // - 20 = 2030. With transomOffset 2000 it fills only the part below the transom
            // instead: 2000 - 20 = 1980.
            double panelHeight = doorHeight - liningThickness - thresholdThickness;
            if (transomOffset > 0)
            {
                panelHeight = transomOffset - thresholdThickness;
            }

            // USERDEFINED or NOTDEFINED operations, and a missing or NOTDEFINED position, add
            // nothing. Operation values not matched by the branches below also add nothing.
            if (panelOperation != null
                    && !panelOperation.equals(IFCDOORPANELOPERATIONENUM.USERDEFINED)
                    && !panelOperation.equals(IFCDOORPANELOPERATIONENUM.NOTDEFINED)
                    && panelPosition != null
                    && !panelPosition.equals(IFCDOORPANELPOSITIONENUM.NOTDEFINED))
            {
                if (panelOperation.equals(IFCDOORPANELOPERATIONENUM.DOUBLE_ACTING)
                        || panelOperation.equals(IFCDOORPANELOPERATIONENUM.SWINGING))
                {
                    // Swinging and double-acting panels use ratio * W * 0.9975, so W 1000 and
                    // ratio 1 give 997.5. A left panel stays at x 0, and a RIGHT panel moves to x
                    // 2.5. In y the panel sits one lining thickness in from the back face of the
                    // lining.
                    double panelWidth = normalizedPanelWidth * doorWidth * 0.9975;
                    Point panelLocation =
                            new Point(0, liningOffset + liningDepth - liningThickness, thresholdThickness);
                    if (panelPosition.equals(IFCDOORPANELPOSITIONENUM.RIGHT))
                    {
                        panelLocation.x = doorWidth - panelWidth;
                    }
                    createSwingingDoorPanelGeometry(
                            panelWidth,
                            panelDepthParam,
                            panelHeight,
                            panelLocation,
                            0,
                            vertices,
                            triangleIndices,
                            polygonStartIndices);
                    doorAdded = true;
                }
                else if (panelOperation.equals(IFCDOORPANELOPERATIONENUM.REVOLVING))
                {
                    // A revolving door makes four wings of length 0.5 * W - lining thickness, all
                    // hinged at the door's centre and rotated by 0, π/2, π and 3π/2. With W 2000
                    // and thickness 50 each wing is 950 long.
                    double panelWidth = 0.5 * doorWidth - liningThickness;
                    Point panelLocation = new Point(
                            0.5 * doorWidth,
                            liningOffset + liningDepth,
                            thresholdThickness);
                    createSwingingDoorPanelGeometry(
                            panelWidth,
                            panelDepthParam,
                            panelHeight,
                            panelLocation,
                            0,
                            vertices,
                            triangleIndices,
                            polygonStartIndices);
                    createSwingingDoorPanelGeometry(
                            panelWidth,
                            panelDepthParam,
                            panelHeight,
                            panelLocation,
                            Math.PI / 2,
                            vertices,
                            triangleIndices,
                            polygonStartIndices);
                    createSwingingDoorPanelGeometry(
                            panelWidth,
                            panelDepthParam,
                            panelHeight,
                            panelLocation,
                            Math.PI,
                            vertices,
                            triangleIndices,
                            polygonStartIndices);
                    createSwingingDoorPanelGeometry(
                            panelWidth,
                            panelDepthParam,
                            panelHeight,
                            panelLocation,
                            3 * Math.PI / 2,
                            vertices,
                            triangleIndices,
                            polygonStartIndices);
                    doorAdded = true;
                }
                else if (panelOperation.equals(IFCDOORPANELOPERATIONENUM.SLIDING))
                {
                    // A sliding panel uses ratio * W - lining thickness. With W 1000, ratio 0.5
                    // and thickness 50 that is 450, placed at x 50 - 1.125 = 48.875 on the left,
                    // or at 1000 - 50 - 448.875 = 501.125 when RIGHT.
                    double panelWidth = normalizedPanelWidth * doorWidth - liningThickness;
                    Point panelLocation =
                            new Point(liningThickness - 0.0025 * panelWidth,
                                    liningOffset + liningDepth - liningThickness, thresholdThickness);
                    if (panelPosition.equals(IFCDOORPANELPOSITIONENUM.RIGHT))
                    {
                        panelLocation.x = doorWidth - liningThickness - 0.9975 * panelWidth;
                    }
                    createSwingingDoorPanelGeometry(
                            panelWidth,
                            panelDepthParam,
                            panelHeight,
                            panelLocation,
                            0,
                            vertices,
                            triangleIndices,
                            polygonStartIndices);
                    doorAdded = true;
                }
                else if (panelOperation.equals(IFCDOORPANELOPERATIONENUM.FOLDING)) // Accordion
                {
                    // A folding panel uses ratio * 0.6 * W - 2 * lining thickness. With W 1000,
                    // ratio 1 and thickness 50 that is 500, starting at x 50, or at 1000 - 500 -
                    // 50 = 450 when RIGHT. It uses the folding creator and has no rotation
                    // argument.
                    double panelWidth = normalizedPanelWidth * 0.6 * doorWidth - 2 * liningThickness;

                    Point panelLocation =
                            new Point(liningThickness, liningOffset + liningDepth, thresholdThickness);
                    if (panelPosition.equals(IFCDOORPANELPOSITIONENUM.RIGHT))
                    {
                        panelLocation.set(
                                doorWidth - panelWidth - liningThickness,
                                liningOffset + liningDepth,
                                thresholdThickness);
                    }
                    createFoldingDoorPanelGeometry(
                            panelWidth,
                            panelDepthParam,
                            panelHeight,
                            panelLocation,
                            vertices,
                            triangleIndices,
                            polygonStartIndices);
                    doorAdded = true;
                }
                else if (panelOperation.equals(IFCDOORPANELOPERATIONENUM.ROLLINGUP))
                {
                    // A rolling-up door is drawn as a single panel across the inner width W - 2 *
                    // thickness, covering the top 40% of the panel height. With panel height 2030
                    // and threshold 20 it is 812 high, starting at z 1238.
                    createSwingingDoorPanelGeometry(
                            doorWidth - 2 * liningThickness,
                            panelDepthParam,
                            0.4 * panelHeight,
                            new Point(
                                    liningThickness,
                                    liningOffset + liningDepth,
                                    thresholdThickness + 0.6 * panelHeight),
                            0,
                            vertices,
                            triangleIndices,
                            polygonStartIndices);
                    doorAdded = true;
                }
            }
        }
        return doorAdded;
    }

    private PanelFrame[] createPanelFrames(
            OpeningDimensions openingSpecs,
            IFCWINDOWSTYLEOPERATIONENUM operationType,
            List<IFCWINDOWPANELPROPERTIES> panelPropertiesList)
    {
        // Panel sets are keyed by position, and a later set with the same position replaces an
        // earlier one. A position with no set gets null from get, and PanelFrame then uses its
        // defaults.
        Map<IFCWINDOWPANELPOSITIONENUM, IFCWINDOWPANELPROPERTIES> panelPropertyMap = new HashMap<>();

        // Extract panel frame geometry definition from IFC parameters
        for (IFCWINDOWPANELPROPERTIES panelProperties : panelPropertiesList)
        {
            panelPropertyMap.put(panelProperties.getPanelPosition(), panelProperties);
        }
        List<PanelFrame> framesOfPanel = new ArrayList<>();

        // Area fractioning by transoms and mullions
        double[] xSegments = openingSpecs.getVerticalSegments();
        // In both arrays, index 0 and index 5 are the inner lining edges, indices 1 and 2 are the
        // sides of the first mullion or transom, and indices 3 and 4 are the sides of the second.
        double[] ySegments = openingSpecs.getHorizontalSegments();

        // The left panel runs from the lining to the first mullion and the right panel from the
        // mullion to the lining, each at full inner height. With segments [50,575,625,…,1150] this
        // gives x 50..575 and x 625..1150.
        if (operationType.equals(IFCWINDOWSTYLEOPERATIONENUM.DOUBLE_PANEL_VERTICAL))
        {
            IFCWINDOWPANELPROPERTIES panelProperties = panelPropertyMap.get(IFCWINDOWPANELPOSITIONENUM.LEFT);
            framesOfPanel.add(new PanelFrame(panelProperties, xSegments[0], xSegments[1], ySegments[0], ySegments[5]));
            panelProperties = panelPropertyMap.get(IFCWINDOWPANELPOSITIONENUM.RIGHT);
            framesOfPanel.add(new PanelFrame(panelProperties, xSegments[2], xSegments[5], ySegments[0], ySegments[5]));
        }
        else if (operationType.equals(IFCWINDOWSTYLEOPERATIONENUM.DOUBLE_PANEL_HORIZONTAL))
        {
            IFCWINDOWPANELPROPERTIES panelProperties = panelPropertyMap.get(IFCWINDOWPANELPOSITIONENUM.BOTTOM);
            framesOfPanel.add(new PanelFrame(panelProperties, xSegments[0], xSegments[5], ySegments[0], ySegments[1]));
            panelProperties = panelPropertyMap.get(IFCWINDOWPANELPOSITIONENUM.TOP);
            framesOfPanel.add(new PanelFrame(panelProperties, xSegments[0], xSegments[5], ySegments[2], ySegments[5]));
        }
        else if (operationType.equals(IFCWINDOWSTYLEOPERATIONENUM.TRIPLE_PANEL_VERTICAL))
        {
            // Triple vertical uses both mullions, which default to thirds. With W 900, lining 50
            // and mullion 30 the segments are [50,285,315,585,615,850], giving panels at x
            // 50..285, 315..585 and 615..850.
            IFCWINDOWPANELPROPERTIES panelProperties = panelPropertyMap.get(IFCWINDOWPANELPOSITIONENUM.LEFT);
            framesOfPanel.add(new PanelFrame(panelProperties, xSegments[0], xSegments[1], ySegments[0], ySegments[5]));
            panelProperties = panelPropertyMap.get(IFCWINDOWPANELPOSITIONENUM.MIDDLE);
            framesOfPanel.add(new PanelFrame(panelProperties, xSegments[2], xSegments[3], ySegments[0], ySegments[5]));
            panelProperties = panelPropertyMap.get(IFCWINDOWPANELPOSITIONENUM.RIGHT);
            framesOfPanel.add(new PanelFrame(panelProperties, xSegments[4], xSegments[5], ySegments[0], ySegments[5]));
        }
        else if (operationType.equals(IFCWINDOWSTYLEOPERATIONENUM.TRIPLE_PANEL_HORIZONTAL))
        {
            // Triple horizontal stacks three full-width panels between the lining and the two
            // transoms, which default to thirds of the height.
            IFCWINDOWPANELPROPERTIES panelProperties = panelPropertyMap.get(IFCWINDOWPANELPOSITIONENUM.BOTTOM);
            framesOfPanel.add(new PanelFrame(panelProperties, xSegments[0], xSegments[5], ySegments[0], ySegments[1]));
            panelProperties = panelPropertyMap.get(IFCWINDOWPANELPOSITIONENUM.MIDDLE);
            framesOfPanel.add(new PanelFrame(panelProperties, xSegments[0], xSegments[5], ySegments[2], ySegments[3]));
            panelProperties = panelPropertyMap.get(IFCWINDOWPANELPOSITIONENUM.TOP);
            framesOfPanel.add(new PanelFrame(panelProperties, xSegments[0], xSegments[5], ySegments[4], ySegments[5]));
        }
        else if (operationType.equals(IFCWINDOWSTYLEOPERATIONENUM.TRIPLE_PANEL_BOTTOM))
        {
            // A full-width bottom panel lies below the first transom; above it, left and right
            // panels split at the first mullion.
            IFCWINDOWPANELPROPERTIES panelProperties = panelPropertyMap.get(IFCWINDOWPANELPOSITIONENUM.BOTTOM);
            framesOfPanel.add(new PanelFrame(panelProperties, xSegments[0], xSegments[5], ySegments[0], ySegments[1]));
            panelProperties = panelPropertyMap.get(IFCWINDOWPANELPOSITIONENUM.LEFT);
            framesOfPanel.add(new PanelFrame(panelProperties, xSegments[0], xSegments[1], ySegments[2], ySegments[5]));
            panelProperties = panelPropertyMap.get(IFCWINDOWPANELPOSITIONENUM.RIGHT);
            framesOfPanel.add(new PanelFrame(panelProperties, xSegments[2], xSegments[5], ySegments[2], ySegments[5]));
        }
        else if (operationType.equals(IFCWINDOWSTYLEOPERATIONENUM.TRIPLE_PANEL_TOP))
        {
            // The mirror of TRIPLE_PANEL_BOTTOM: a full-width top panel above the first transom,
            // and two panels below it split at the first mullion.
            IFCWINDOWPANELPROPERTIES panelProperties = panelPropertyMap.get(IFCWINDOWPANELPOSITIONENUM.TOP);
            framesOfPanel.add(new PanelFrame(panelProperties, xSegments[0], xSegments[5], ySegments[2], ySegments[5]));
            panelProperties = panelPropertyMap.get(IFCWINDOWPANELPOSITIONENUM.LEFT);
            framesOfPanel.add(new PanelFrame(panelProperties, xSegments[0], xSegments[1], ySegments[0], ySegments[1]));
            panelProperties = panelPropertyMap.get(IFCWINDOWPANELPOSITIONENUM.RIGHT);
            framesOfPanel.add(new PanelFrame(panelProperties, xSegments[2], xSegments[5], ySegments[0], ySegments[1]));
        }
        else if (operationType.equals(IFCWINDOWSTYLEOPERATIONENUM.TRIPLE_PANEL_LEFT))
        {
            // A full-height left panel lies left of the first mullion; the right side is split at
            // the first transom into bottom and top.
            IFCWINDOWPANELPROPERTIES panelProperties = panelPropertyMap.get(IFCWINDOWPANELPOSITIONENUM.LEFT);
            framesOfPanel.add(new PanelFrame(panelProperties, xSegments[0], xSegments[1], ySegments[0], ySegments[5]));
            panelProperties = panelPropertyMap.get(IFCWINDOWPANELPOSITIONENUM.BOTTOM);
            framesOfPanel.add(new PanelFrame(panelProperties, xSegments[2], xSegments[5], ySegments[0], ySegments[1]));
            panelProperties = panelPropertyMap.get(IFCWINDOWPANELPOSITIONENUM.TOP);
            framesOfPanel.add(new PanelFrame(panelProperties, xSegments[2], xSegments[5], ySegments[2], ySegments[5]));
        }
        else if (operationType.equals(IFCWINDOWSTYLEOPERATIONENUM.TRIPLE_PANEL_RIGHT))
        {
            // A full-height right panel lies right of the first mullion; the left side is split at
            // the first transom into bottom and top.
            IFCWINDOWPANELPROPERTIES panelProperties = panelPropertyMap.get(IFCWINDOWPANELPOSITIONENUM.RIGHT);
            framesOfPanel.add(new PanelFrame(panelProperties, xSegments[2], xSegments[5], ySegments[0], ySegments[5]));
            panelProperties = panelPropertyMap.get(IFCWINDOWPANELPOSITIONENUM.BOTTOM);
            framesOfPanel.add(new PanelFrame(panelProperties, xSegments[0], xSegments[1], ySegments[0], ySegments[1]));
            panelProperties = panelPropertyMap.get(IFCWINDOWPANELPOSITIONENUM.TOP);
            framesOfPanel.add(new PanelFrame(panelProperties, xSegments[0], xSegments[1], ySegments[2], ySegments[5]));
        }
        else
        {
            // Any other operation type gives one frame over the whole lining interior with default
            // frame sizes, ignoring all panel sets.
            framesOfPanel.add(new PanelFrame(null, xSegments[0], xSegments[5], ySegments[0], ySegments[5]));
        }
        // Array order follows the order the layout added the frames.
        return framesOfPanel.toArray(new PanelFrame[framesOfPanel.size()]);
    }


    /**
     * One panel rectangle together with its frame measures; area is set only when the window
     * follows a non-rectangular opening.
     */
    @ExtensionInterface
    private class PanelFrame
    {
        /**
         * The extent of the frame in front of the lining, along the extrusion direction.
         */
        private final double frameDepth;
        private final double frameThickness;
        private final Point[] outline;
        /**
         * Stays null for rectangular windows. addWindowGeometry's frame loop uses this to choose
         * between the outline and the clipped area.
         */
        private Area area = null;

        /**
         * Create basic frame profile with default values if properties are missing.
         */
        private PanelFrame(IFCWINDOWPANELPROPERTIES panelProperties,
                           double minX,
                           double maxX,
                           double minY,
                           double maxY)
        {
            // The outline is the axis-aligned rectangle between the segment bounds. Frame depth
            // defaults to 20 and frame thickness to 2, either per missing value or for a missing
            // set.
            outline = getRectangle(minX, maxX, minY, maxY);
            if (panelProperties != null)
            {
                frameDepth = ifcInterface.lengthOrDefault(
                        panelProperties.getFrameDepth(),
                        20.0);
                frameThickness = ifcInterface.lengthOrDefault(
                        panelProperties.getFrameThickness(),
                        2.0);
            }
            else
            {
                frameDepth = 20.0;
                frameThickness = 2.0;
            }
        }
    }

    /**
     * Geometric parameter mapping from IfcWindow and IfcWindowLiningProperties
     */
    private class OpeningDimensions
    {
        /**
         * Width and height fall back to the opening's size, as in getWindowWidth and
         * getWindowHeight.
         */
        private double width;
        private double height;
        private double liningDepth;
        private double liningThickness;

        /**
         * Transom and mullion thickness default to the lining thickness.
         */
        private double transomThickness;
        private double mullionThickness;

        /**
         * The offsets are ratios of width or height, read with 0 as the default. A 0 is then
         * treated as unset and replaced below, so an explicit position of 0 is never kept.
         */
        private double firstTransomOffset;
        private double secondTransomOffset;
        private double firstMullionOffset;
        private double secondMullionOffset;

        private OpeningDimensions(
                IFCWINDOW ifcwindow,
                IFCWINDOWLININGPROPERTIES liningProperties,
                IFCWINDOWSTYLEOPERATIONENUM operationEnum)
        {
            width = getWindowWidth(ifcwindow);
            height = getWindowHeight(ifcwindow);
            liningDepth = ifcInterface.lengthOrDefault(liningProperties.getLiningDepth(), 0);
            liningThickness = ifcInterface.lengthOrDefault(liningProperties.getLiningThickness(), 0);
            transomThickness =
                    ifcInterface.lengthOrDefault(liningProperties.getTransomThickness(), liningThickness);
            mullionThickness =
                    ifcInterface.lengthOrDefault(liningProperties.getMullionThickness(), liningThickness);
            firstTransomOffset =
                    Ifc4Interface.normalisedRatioOrDefault(liningProperties.getFirstTransomOffset(), 0.0);
            secondTransomOffset =
                    Ifc4Interface.normalisedRatioOrDefault(liningProperties.getSecondTransomOffset(), 0.0);
            firstMullionOffset =
                    Ifc4Interface.normalisedRatioOrDefault(liningProperties.getFirstMullionOffset(), 0.0);
            secondMullionOffset =
                    Ifc4Interface.normalisedRatioOrDefault(liningProperties.getSecondMullionOffset(), 0.0);

            // Two positions in middle for triple transom/mullion, one position otherwise
            if (operationEnum.equals(IFCWINDOWSTYLEOPERATIONENUM.TRIPLE_PANEL_VERTICAL))
            {
                // Triple vertical puts unset mullions at one third and two thirds; its transoms
                // stay as read, since that layout does not use them.
                if (firstMullionOffset == 0.0)
                {
                    firstMullionOffset = 1.0 / 3;
                }
                if (secondMullionOffset == 0.0)
                {
                    secondMullionOffset = 2.0 / 3;
                }
            }
            else if (operationEnum.equals(IFCWINDOWSTYLEOPERATIONENUM.TRIPLE_PANEL_HORIZONTAL))
            {
                // Triple horizontal puts unset transoms at one third and two thirds.
                if (firstTransomOffset == 0.0)
                {
                    firstTransomOffset = 1.0 / 3;
                }
                if (secondTransomOffset == 0.0)
                {
                    secondTransomOffset = 2.0 / 3;
                }
            }
            else
            {
                // Every other type centres each unset position at 0.5, so both transoms, and
                // likewise both mullions, coincide in the middle.
                if (firstTransomOffset == 0.0)
                {
                    firstTransomOffset = 0.5;
                }
                if (firstMullionOffset == 0.0)
                {
                    firstMullionOffset = 0.5;
                }
                if (secondTransomOffset == 0.0)
                {
                    secondTransomOffset = 0.5;
                }
                if (secondMullionOffset == 0.0)
                {
                    secondMullionOffset = 0.5;
                }
            }
        }

        private double[] getVerticalSegments()
        {
            // Each mullion sits at offset * width ± half its thickness, bounded by the lining
            // edges. With width 1200, lining 50, mullion 50 and both offsets 0.5 the result is
            // [50,575,625,575,625,1150].
            double half = 0.5 * mullionThickness;
            return new double[]{
                    liningThickness,
                    firstMullionOffset * width - half,
                    firstMullionOffset * width + half,
                    secondMullionOffset * width - half,
                    secondMullionOffset * width + half,
                    width - liningThickness};
        }

        private double[] getHorizontalSegments()
        {
            // Works like getVerticalSegments but along the height. With height 1500, lining 50,
            // transom 40 and both offsets 0.5 the result is [50,730,770,730,770,1450].
            double half = 0.5 * transomThickness;
            return new double[]{
                    liningThickness,
                    firstTransomOffset * height - half,
                    firstTransomOffset * height + half,
                    secondTransomOffset * height - half,
                    secondTransomOffset * height + half,
                    height - liningThickness};
        }
    }
}
