/*
 * Builds solid boundary-representation geometry for IFC doors and windows from the lining and
 * panel property sets attached to their style. Helper methods add boxes or extrusions to three
 * shared lists: a vertex list, contour counts and hole contour counts. Each public entry point
 * creates fresh lists, fills them, and wraps them in a BoundaryRepresentation backed by the
 * interface's geometry cache. For windows, WindowDimensions turns lining ratios into divider
 * positions and createPanelBoxes turns those positions into panel rectangles.
 * addWindowLiningGeometry extrudes the frame with panel holes, adds a frame slab per panel, and
 * swaps y and z. Overall width and height come from the element, or from its SOpening when the
 * element gives none.
 */
package com.renlerex.sae.step;

import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.BoundaryRepresentation;
import com.renlerex.sae.geometry.GEntity;
import com.renlerex.sae.geometry.GeometryFactory;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.step.ifc2x.IFCDOOR;
import com.renlerex.sae.step.ifc2x.IFCDOORLININGPROPERTIES;
import com.renlerex.sae.step.ifc2x.IFCDOORPANELOPERATIONENUM;
import com.renlerex.sae.step.ifc2x.IFCDOORPANELPOSITIONENUM;
import com.renlerex.sae.step.ifc2x.IFCDOORPANELPROPERTIES;
import com.renlerex.sae.step.ifc2x.IFCDOORSTYLE;
import com.renlerex.sae.step.ifc2x.IFCPROPERTYSETDEFINITION;
import com.renlerex.sae.step.ifc2x.IFCWINDOW;
import com.renlerex.sae.step.ifc2x.IFCWINDOWLININGPROPERTIES;
import com.renlerex.sae.step.ifc2x.IFCWINDOWPANELPOSITIONENUM;
import com.renlerex.sae.step.ifc2x.IFCWINDOWPANELPROPERTIES;
import com.renlerex.sae.step.ifc2x.IFCWINDOWSTYLE;
import com.renlerex.sae.step.ifc2x.IFCWINDOWSTYLEOPERATIONENUM;
import com.renlerex.saf.plugins.layoutplugin.LayoutPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.vecmath.Point3d;
import javax.vecmath.Point3f;

class OpeningGeometryFactory
   extends IfcParametricUtils
{
   /**
    * Supplies length and ratio conversion, the geometry cache for each new BoundaryRepresentation,
    * and the opening lookup used when an element has no size; the inner PanelFrame and
    * WindowDimensions classes also read it.
    */
   private final Ifc2xInterface ifcInterface;


   OpeningGeometryFactory(Ifc2xInterface ifcInterface)
   {
      this.ifcInterface = ifcInterface;
   }


   /**
    * Returns null when the style has no property sets, or when neither the lining nor any panel
    * produced a shape; otherwise every shape goes into one boundary representation.
    */
   GEntity createDoorGeometry(IFCDOOR ifcDoor, IFCDOORSTYLE ifcDoorStyle)
   {
      List<Point> outputVertices = new ArrayList<Point>();
      List<Integer> contourCounts = new ArrayList<Integer>();
      List<Integer> holeContourCounts = new ArrayList<Integer>();
      boolean createdGeometries = false;
      // A null vector skips both loops, so createdGeometries stays false and the method returns
      // null.
      Vector propertySets = ifcDoorStyle.getHasPropertySets();
      if (propertySets != null)
      {
         IFCDOORLININGPROPERTIES doorLiningProperty = null;
         // Only the first lining set is used because of the break; its reference is kept so that
         // each panel in the next loop is placed against the same lining dimensions.
         for (Object anIPropertySets : propertySets)
         {
            IFCPROPERTYSETDEFINITION pSet = (IFCPROPERTYSETDEFINITION) anIPropertySets;
            if (pSet != null && pSet instanceof IFCDOORLININGPROPERTIES)
            {
               doorLiningProperty = (IFCDOORLININGPROPERTIES) pSet;
               createdGeometries |= addDoorLiningGeometry(ifcDoor,
                  doorLiningProperty,
                  outputVertices,
                  contourCounts,
                  holeContourCounts);
               break;
            }
         }
         // A second pass over the same vector runs after the lining is known, so panels can use
         // the lining sizes even when the lining set comes after them. Every panel set adds its
         // own shape, in vector order; a null lining is allowed here.
         for (Object anIPropertySets : propertySets)
         {
            IFCPROPERTYSETDEFINITION pSet = (IFCPROPERTYSETDEFINITION) anIPropertySets;
            if (pSet != null && pSet instanceof IFCDOORPANELPROPERTIES)
            {
               IFCDOORPANELPROPERTIES propertySet = (IFCDOORPANELPROPERTIES) pSet;
               createdGeometries |= addDoorPanelGeometry(ifcDoor,
                  propertySet,
                  doorLiningProperty,
                  outputVertices,
                  contourCounts,
                  holeContourCounts);
            }
         }
      }
      // The representation is built and filled even when nothing was created; it is then dropped
      // in favour of null.
      BoundaryRepresentation boundaryRepresentation =
         new BoundaryRepresentation(ifcInterface.getGeometryCache());
      boundaryRepresentation.setPolygons(outputVertices, contourCounts, holeContourCounts);
      return createdGeometries ? boundaryRepresentation : null;
   }


   /**
    * Unlike doors, a window without a lining set yields null even if panel sets exist, because the
    * panel rectangles are only derived from the lining dimensions.
    */
   GEntity createWindowGeometry(IFCWINDOW ifcWindow, IFCWINDOWSTYLE ifcWindowStyle)
   {
      // Left as a raw List so the same list can be handed to addWindowLiningGeometry as
      // List<Point3f> and to setPolygons.
      List outputVertices = new ArrayList();
      List<Integer> contourCounts = new ArrayList<Integer>();
      List<Integer> holeContourCounts = new ArrayList<Integer>();
      BoundaryRepresentation brep = null;
      Vector propertySets = ifcWindowStyle.getHasPropertySets();
      IFCWINDOWSTYLEOPERATIONENUM operationType = ifcWindowStyle.getOperationType();
      if (propertySets != null)
      {
         IFCWINDOWLININGPROPERTIES lining = null;
         ArrayList<IFCWINDOWPANELPROPERTIES> panelProperties =
            new ArrayList<IFCWINDOWPANELPROPERTIES>();
         // Takes only the first lining set, as the door path does.
         for (Object anIPropertySets : propertySets)
         {
            IFCPROPERTYSETDEFINITION pSet = (IFCPROPERTYSETDEFINITION) anIPropertySets;
            if (pSet instanceof IFCWINDOWLININGPROPERTIES)
            {
               lining = (IFCWINDOWLININGPROPERTIES) pSet;
               break;
            }
         }
         // All panel sets are kept; createPanelBoxes later keys them by panel position, so when
         // two share a position the later one wins.
         for (Object anIPropertySets : propertySets)
         {
            IFCPROPERTYSETDEFINITION pSet = (IFCPROPERTYSETDEFINITION) anIPropertySets;
            if (pSet instanceof IFCWINDOWPANELPROPERTIES)
            {
               panelProperties.add((IFCWINDOWPANELPROPERTIES) pSet);
            }
         }
         if (lining != null)
         {
            // The operation type may be null, in which case addWindowLiningGeometry returns false
            // and the method returns null.
            if (addWindowLiningGeometry(ifcWindow,
               operationType,
               lining,
               panelProperties,
               outputVertices,
               contourCounts,
               holeContourCounts))
            {
               brep = new BoundaryRepresentation(ifcInterface.getGeometryCache());
               brep.setPolygons(outputVertices, contourCounts, holeContourCounts);
            }
         }
      }
      return brep;
   }


   /**
    * Adds up to eleven axis-aligned boxes: two jambs and a head, an optional transom, an optional
    * threshold, and an optional casing group that repeats the jambs and head at the lining
    * position and again further along y. Returns true if any box was added. Width runs along x,
    * depth along y and height along z.
    */
   private boolean addDoorLiningGeometry(IFCDOOR ifcDoor,
                                         IFCDOORLININGPROPERTIES doorLiningProperty,
                                         List<Point> outputVertices,
                                         List<Integer> contourCounts,
                                         List<Integer> holeContourCounts)
   {
      if (ifcDoor == null || doorLiningProperty == null)
      {
         return false;
      }
      // Each value starts at 0.0 and is passed as the fallback to the conversion, so an absent
      // attribute leaves it at zero, and a zero disables the part that needs it.
      double width = 0.0;
      double height = 0.0;
      double liningDepth = 0.0;
      double liningThickness = 0.0;
      double liningOffset = 0.0;
      double thresholdDepth = 0.0;
      double thresholdThickness = 0.0;
      double thresholdOffset = 0.0;
      double transomThickness = 0.0;
      double transomOffset = 0.0;
      double liningCasingThickness = 0.0;
      double liningCasingDepth = 0.0;
      boolean createdGeometry = false;
      width = getDoorWidth(ifcDoor);
      height = getDoorHeight(ifcDoor);
      liningDepth = ifcInterface.convertPositiveLength(doorLiningProperty.getLiningDepth(), liningDepth);
      liningThickness = ifcInterface.convertPositiveLength(doorLiningProperty.getLiningThickness(), liningThickness);
      liningOffset = ifcInterface.convertLength(doorLiningProperty.getLiningOffset(), liningOffset);
      thresholdDepth = ifcInterface.convertPositiveLength(doorLiningProperty.getThresholdDepth(), thresholdDepth);
      thresholdThickness =
         ifcInterface.convertPositiveLength(doorLiningProperty.getThresholdThickness(), thresholdThickness);
      thresholdOffset = ifcInterface.convertLength(doorLiningProperty.getThresholdOffset(), thresholdOffset);
      transomThickness = ifcInterface.convertPositiveLength(doorLiningProperty.getTransomThickness(), transomThickness);
      transomOffset = ifcInterface.convertLength(doorLiningProperty.getTransomOffset(), transomOffset);
      liningCasingThickness =
         ifcInterface.convertPositiveLength(doorLiningProperty.getCasingThickness(), liningCasingThickness);
      liningCasingDepth = ifcInterface.convertPositiveLength(doorLiningProperty.getCasingDepth(), liningCasingDepth);

      // With width 900, height 2100 and lining thickness 50, the jambs span x 0..50 and 850..900
      // over the full height. The head spans x 50..850 at z 2050..2100. All three run in y from
      // liningOffset to liningOffset + liningDepth.
      if (width > 0 && height > 0 && liningDepth > 0 && liningThickness > 0)
      {
         double xmin = 0.0;
         double xmax = liningThickness;
         double xmax2 = width - liningThickness;
         double xmax3 = width;
         double zmin = height - liningThickness;
         double zmax = height;
         double ymin = liningOffset;
         double ymax = liningDepth + liningOffset;
         Point[] vertices1 = createBoxPoints(new Point(xmin, ymin, 0.0), new Point(xmax, ymax, zmax));
         Point[] vertices2 = createBoxPoints(new Point(xmax2, ymin, 0.0), new Point(xmax3, ymax, zmax));
         Point[] vertices3 = createBoxPoints(new Point(xmax, ymin, zmin), new Point(xmax2, ymax, zmax));
         addBoxToBRep(vertices1, outputVertices, contourCounts, holeContourCounts, false);
         addBoxToBRep(vertices2, outputVertices, contourCounts, holeContourCounts, false);
         addBoxToBRep(vertices3, outputVertices, contourCounts, holeContourCounts, false);
         createdGeometry = true;
         // The transom bar only needs a positive thickness and offset. It spans between the jambs
         // with its bottom face at z = transomOffset.
         if (transomThickness > 0.0 && transomOffset > 0.0)
         {
            Point[] vertices4 =
               createBoxPoints(new Point(xmax, ymin, transomOffset), new Point(xmax2, ymax, transomOffset + transomThickness));
            addBoxToBRep(vertices4, outputVertices, contourCounts, holeContourCounts, false);
         }
      }
      // The threshold runs the full width from z 0 up to its thickness, and in y from
      // thresholdOffset over thresholdDepth. It does not depend on the lining check above, so it
      // is added even when the lining was skipped.
      if (thresholdDepth > 0 && thresholdThickness > 0)
      {
         Point v1 = new Point(0.0, thresholdOffset, 0.0);
         Point v2 = new Point(width, thresholdDepth + thresholdOffset, thresholdThickness);
         Point[] vertices = createBoxPoints(v1, v2);
         addBoxToBRep(vertices, outputVertices, contourCounts, holeContourCounts, false);
         createdGeometry = true;
      }
      // The casing depth and thickness only decide whether this branch runs. Box sizes are taken
      // from the lining values, and width and height are not checked here.
      if (liningDepth > 0 && liningThickness > 0 && liningCasingDepth > 0 && liningCasingThickness > 0)
      {
         double xmin = 0.0;
         double xmax = liningThickness;
         double xmax2 = width - liningThickness;
         double xmax3 = width;
         double zmin = height - liningThickness;
         double zmax = height;
         double ymin = liningOffset;
         double ymax = liningDepth + liningOffset;
         // The shift along y is the lining depth plus the absolute lining offset. For example,
         // with offset -20 and depth 100, the copies move 120 along y.
         Point offset = new Point(0.0, Math.abs(liningOffset) + liningDepth, 0.0);
         Point[] vertices1 = createBoxPoints(new Point(xmin, ymin, 0.0), new Point(xmax, ymax, zmax));
         Point[] vertices2 = createBoxPoints(new Point(xmax2, ymin, 0.0), new Point(xmax3, ymax, zmax));
         Point[] vertices3 = createBoxPoints(new Point(xmax, ymin, zmin), new Point(xmax2, ymax, zmax));
         addBoxToBRep(vertices1, outputVertices, contourCounts, holeContourCounts, false);
         addBoxToBRep(vertices2, outputVertices, contourCounts, holeContourCounts, false);
         addBoxToBRep(vertices3, outputVertices, contourCounts, holeContourCounts, false);
         // The same arrays that were just added are passed to movePoints and then added again, so
         // the second group sits at the shifted position.
         movePoints(vertices1, offset);
         movePoints(vertices2, offset);
         movePoints(vertices3, offset);
         addBoxToBRep(vertices1, outputVertices, contourCounts, holeContourCounts, false);
         addBoxToBRep(vertices2, outputVertices, contourCounts, holeContourCounts, false);
         addBoxToBRep(vertices3, outputVertices, contourCounts, holeContourCounts, false);
         createdGeometry = true;
      }
      return createdGeometry;
   }


   /**
    * If the window gives no positive overall width, the width of its SOpening is used instead. It
    * stays 0.0 when no opening is found, and that zero later stops the lining from being built.
    */
   private double getWindowWidth(IFCWINDOW ifcWindow)
   {
      double width = 0.0;
      width = ifcInterface.convertPositiveLength(ifcWindow.getOverallWidth(), width);
      if (width == 0.0)
      {
         SOpening opening = ifcInterface.getOpeningForElement(ifcWindow);
         if (opening != null)
         {
            width = opening.getWidthProperty().getDoubleValue();
         }
      }
      return width;
   }


   /**
    * Same fallback as the width: the element's overall height first, then the opening's height
    * property, otherwise 0.0.
    */
   private double getWindowHeight(IFCWINDOW ifcWindow)
   {
      double height = 0.0;
      height = ifcInterface.convertPositiveLength(ifcWindow.getOverallHeight(), height);
      if (height == 0.0)
      {
         SOpening opening = ifcInterface.getOpeningForElement(ifcWindow);
         if (opening != null)
         {
            height = opening.getHeightProperty().getDoubleValue();
         }
      }
      return height;
   }


   /**
    * Door counterpart of getWindowWidth, with the same fallback to the opening and 0.0 when there
    * is none.
    */
   private double getDoorWidth(IFCDOOR ifcDoor)
   {
      double width = 0.0;
      width = ifcInterface.convertPositiveLength(ifcDoor.getOverallWidth(), width);
      if (width == 0.0)
      {
         SOpening opening = ifcInterface.getOpeningForElement(ifcDoor);
         if (opening != null)
         {
            width = opening.getWidthProperty().getDoubleValue();
         }
      }
      return width;
   }


   /**
    * Door counterpart of getWindowHeight.
    */
   private double getDoorHeight(IFCDOOR ifcDoor)
   {
      double height = 0.0;
      height = ifcInterface.convertPositiveLength(ifcDoor.getOverallHeight(), height);
      if (height == 0.0)
      {
         SOpening opening = ifcInterface.getOpeningForElement(ifcDoor);
         if (opening != null)
         {
            height = opening.getHeightProperty().getDoubleValue();
         }
      }
      return height;
   }


   /**
    * Returns null when the window has no associated opening, and the caller then falls back to a
    * plain width-by-height rectangle.
    */
   private Point[] getWindowOpeningProfile(IFCWINDOW ifcWindow)
   {
      Point[] profile = null;
      SOpening opening = ifcInterface.getOpeningForElement(ifcWindow);
      if (opening != null)
      {
         profile = getOpeningProfile(opening);
      }
      return profile;
   }


   /**
    * The frame is drawn in the XY plane with height along y and depth along z, and it is rotated
    * only at the end by the y/z swap. Returns false when any of the three required inputs is null,
    * or when width, height, lining depth or lining thickness is not positive.
    */
   private boolean addWindowLiningGeometry(IFCWINDOW ifcWindow,
                                           IFCWINDOWSTYLEOPERATIONENUM windowPanelOperationType,
                                           IFCWINDOWLININGPROPERTIES lining,
                                           ArrayList<IFCWINDOWPANELPROPERTIES> panelProperties,
                                           List<Point3f> outputVertices,
                                           List<Integer> contourCounts,
                                           List<Integer> holeContourCounts)
   {
      if (ifcWindow == null || windowPanelOperationType == null || lining == null)
      {
         return false;
      }
      boolean createdGeometry = false;
      // Reads all sizes and divider ratios once; createPanelBoxes and both extrusion paths below
      // use the same values.
      final WindowDimensions windowDims =
         new WindowDimensions(ifcWindow, lining, windowPanelOperationType);
      if (windowDims.width > 0 && windowDims.height > 0 && windowDims.liningDepth > 0
         && windowDims.liningThickness > 0)
      {
         // The profile is fetched before the panels so that its point count can pick the
         // rectangular or the shaped path.
         final Point[] profile = getWindowOpeningProfile(ifcWindow);
         final PanelFrame[] panelFrames =
            createPanelBoxes(windowDims, windowPanelOperationType, panelProperties);

         // A missing profile, or one of exactly four points, is treated as rectangular, and the
         // frame outline is then the plain 0..width by 0..height rectangle rather than the
         // profile's own points.
         if (profile == null || profile.length == 4)
         {
            final Point[] frame = getRectangle(0.0, windowDims.width, 0.0, windowDims.height);
            // The extrusion runs from z 0 to z = liningDepth, so the lining slab occupies that
            // depth and the panel frames are stacked behind it.
            final Point3d[] depthVector = new Point3d[]{
               new Point(), new Point(0.0, 0.0, windowDims.liningDepth)};
            // Each panel rectangle becomes a hole in the lining slab; openArea stays null on this
            // path.
            List<Point[]> gaps = new ArrayList<Point[]>(panelFrames.length);
            for (int i = 0; i < panelFrames.length; i++)
            {
               gaps.add(panelFrames[i].rectangle);
            }
            GeometryFactory.createExtrusionGeometry(frame,
               new ArrayList<>(gaps),
               depthVector,
               outputVertices,
               contourCounts,
               holeContourCounts);
            createdGeometry = true;
         }
         else
         {
            // The opening profile is used for windows whose frame is not rectangular.
            globalToXY(profile);
            // The profile is converted into an Area so that it can be shrunk and intersected.
            final Area profileArea = AreaUtils.polygonToArea(profile);

            // Use an offset curve to create a smaller area from the window opening area
            LayoutPlugin.resizeArea(profileArea, -windowDims.liningThickness);

            // One panel can yield several hole polygons, or none when its rectangle falls outside
            // the shrunken profile.
            ArrayList<Point[]> gaps = new ArrayList<Point[]>();
            for (int i = 0; i < panelFrames.length; i++)
            {
               // Clip the panel rectangles to the shrunken profile
               panelFrames[i].openArea = AreaUtils.polygonToArea(panelFrames[i].rectangle);
               // Each panel keeps its clipped area in openArea so that the panel-frame loop below
               // can reuse the clipped shape.
               panelFrames[i].openArea.intersect(profileArea);
               AreaUtils.areaToPolygons(panelFrames[i].openArea, gaps, null);
            }
            GeometryFactory.createExtrusionGeometry(profile,
               new ArrayList<>(gaps),
               new Point[]{
                  new Point(),
                  new Point(0.0, 0.0, windowDims.liningDepth)},
               outputVertices,
               contourCounts,
               holeContourCounts);
            createdGeometry = true;
         }
         // Create the panel frames
         for (int i = 0; i < panelFrames.length; i++)
         {
            final Point[] depthVector = new Point[]{
               new Point(0.0, 0.0, windowDims.liningDepth),
               new Point(0.0, 0.0, windowDims.liningDepth + panelFrames[i].frameDepth)};
            Point[] panelFrameRectangle = panelFrames[i].rectangle;
            // On the shaped path only the first polygon of the clipped area replaces the
            // rectangle. If the clip is empty, the unclipped rectangle is still extruded.
            if (panelFrames[i].openArea != null)
            {
               Area cutFrame = panelFrames[i].openArea;
               List<Point[]> cutFrameList = new ArrayList<Point[]>();
               AreaUtils.areaToPolygons(cutFrame, cutFrameList, null);
               if (!cutFrameList.isEmpty())
               {
                  panelFrameRectangle = cutFrameList.get(0);
               }
            }
            GeometryFactory.createExtrusionGeometry(panelFrameRectangle,
               null,
               depthVector,
               outputVertices,
               contourCounts,
               holeContourCounts);
            createdGeometry = true;
         }
         // The geometry was built in the XY plane and extruded along z; swap y and z so that
         // the window height points along the z axis.
         for (Point3f pt : outputVertices)
         {
            // The swap applies to every vertex in the list, including any added before this call.
            // createWindowGeometry always passes a fresh list.
            final float temp = pt.z;
            pt.z = pt.y;
            pt.y = temp;
         }
      }
      return createdGeometry;
   }


   /**
    * Places panel leaves against the lining. When doorLiningProperty is null, all lining values
    * stay 0, so leaves sit at the door's origin edge and take the full height. Returns false for a
    * null door, a null panel set, non-positive width or height, or an unsupported operation or
    * position.
    */
   private boolean addDoorPanelGeometry(IFCDOOR ifcDoor,
                                        IFCDOORPANELPROPERTIES doorPanelProperty,
                                        IFCDOORLININGPROPERTIES doorLiningProperty,
                                        List<Point> outputVertices,
                                        List<Integer> contourCounts,
                                        List<Integer> holeContourCounts)
   {
      if (ifcDoor == null)
      {
         return false;
      }
      double width = 0.0;
      double height = 0.0;
      double liningDepth = 0.0;
      double liningThickness = 0.0;
      double liningOffset = 0.0;
      double thresholdThickness = 0.0;
      double transomOffset = 0.0;
      boolean createdGeometry = false;
      width = getDoorWidth(ifcDoor);
      height = getDoorHeight(ifcDoor);
      // Only five lining values matter for panel placement; threshold depth, casing and threshold
      // offset are not read.
      if (doorLiningProperty != null)
      {
         liningDepth = ifcInterface.convertPositiveLength(doorLiningProperty.getLiningDepth(), liningDepth);
         liningThickness = ifcInterface.convertPositiveLength(doorLiningProperty.getLiningThickness(), liningThickness);
         liningOffset = ifcInterface.convertLength(doorLiningProperty.getLiningOffset(), liningOffset);
         thresholdThickness =
            ifcInterface.convertPositiveLength(doorLiningProperty.getThresholdThickness(), thresholdThickness);
         transomOffset = ifcInterface.convertLength(doorLiningProperty.getTransomOffset(), transomOffset);
      }

      if (width > 0 && height > 0 && doorPanelProperty != null)
      {
         // Falls back to a depth of 30.0 and a width ratio of 1.0, so a panel set with no values
         // gives a full-width leaf 30 deep.
         double panelDepth = ifcInterface.convertPositiveLength(doorPanelProperty.getPanelDepth(), 30.0);
         double panelWidth = Ifc2xInterface.convertRatio(doorPanelProperty.getPanelWidth(), 1.0);
         IFCDOORPANELOPERATIONENUM panelOperation = doorPanelProperty.getPanelOperation();
         IFCDOORPANELPOSITIONENUM panelPosition = doorPanelProperty.getPanelPosition();
         // The leaf fills the gap between the threshold and the head. For example, height 2100,
         // lining 50 and threshold 20 give 2030. A positive transom offset instead ends the leaf
         // at the transom: an offset of 1800 gives 1780.
         double panelHeight = height - liningThickness - thresholdThickness;
         if (transomOffset > 0)
         {
            panelHeight = transomOffset - thresholdThickness;
         }
         // An undefined or user-defined operation, or an undefined position, adds nothing and the
         // method returns false.
         if (panelOperation != null && !panelOperation.equals(IFCDOORPANELOPERATIONENUM.USERDEFINED)
            && !panelOperation.equals(IFCDOORPANELOPERATIONENUM.NOTDEFINED) && panelPosition != null
            && !panelPosition.equals(IFCDOORPANELPOSITIONENUM.NOTDEFINED))
         {

            // The leaf is 99.75 % of the panel share of the width. With width 900 and ratio 1 it
            // is 897.75 wide. A RIGHT panel starts at x 2.25 so that it ends at the right edge;
            // other positions start at x 0. In y the leaf sits one lining thickness short of the
            // lining's back face.
            if (panelOperation.equals(IFCDOORPANELOPERATIONENUM.DOUBLE_ACTING)
               || panelOperation.equals(IFCDOORPANELOPERATIONENUM.SWINGING))
            {
               double doorwidth = panelWidth * width * 0.9975;
               Point offset = new Point(0.0, liningOffset + liningDepth - liningThickness, thresholdThickness);
               if (panelPosition.equals(IFCDOORPANELPOSITIONENUM.RIGHT))
               {
                  offset.x = width - doorwidth;
               }
               createSwingingDoorPanelGeometry(doorwidth,
                  panelDepth,
                  panelHeight,
                  offset,
                  0.0,
                  outputVertices,
                  contourCounts,
                  holeContourCounts);
               createdGeometry = true;
            }
            else if (panelOperation.equals(IFCDOORPANELOPERATIONENUM.REVOLVING))
            {
               // Four leaves of half the width minus the lining thickness share the origin at the
               // door's centre, at the lining's back face. They are passed angles of 0, π/2, π and
               // 3π/2 radians.
               double doorwidth = (0.5 * width - liningThickness);
               Point offset = new Point(0.5 * width, liningOffset + liningDepth, thresholdThickness);
               double angle = 0.0;
               createSwingingDoorPanelGeometry(doorwidth,
                  panelDepth,
                  panelHeight,
                  offset,
                  angle,
                  outputVertices,
                  contourCounts,
                  holeContourCounts);
               angle = 0.5 * Math.PI;
               createSwingingDoorPanelGeometry(doorwidth,
                  panelDepth,
                  panelHeight,
                  offset,
                  angle,
                  outputVertices,
                  contourCounts,
                  holeContourCounts);
               angle = Math.PI;
               createSwingingDoorPanelGeometry(doorwidth,
                  panelDepth,
                  panelHeight,
                  offset,
                  angle,
                  outputVertices,
                  contourCounts,
                  holeContourCounts);
               angle = 1.5 * Math.PI;
               createSwingingDoorPanelGeometry(doorwidth,
                  panelDepth,
                  panelHeight,
                  offset,
                  angle,
                  outputVertices,
                  contourCounts,
                  holeContourCounts);
               createdGeometry = true;
            }
            else if (panelOperation.equals(IFCDOORPANELOPERATIONENUM.SLIDING))
            {
               // With width 900, ratio 0.5 and lining 50, the leaf is 400 wide. A left leaf starts
               // at x 49. A RIGHT leaf starts at 900 - 50 - 399 = 451, so it ends at x 850,
               // against the inner face of the right jamb.
               double doorwidth = (panelWidth * width - liningThickness);
               Point offset =
                  new Point(liningThickness - 0.0025 * doorwidth, liningOffset + liningDepth - liningThickness,
                     thresholdThickness);
               if (panelPosition.equals(IFCDOORPANELPOSITIONENUM.RIGHT))
               {
                  offset.x = width - liningThickness - 0.9975 * doorwidth;
               }
               createSwingingDoorPanelGeometry(doorwidth,
                  panelDepth,
                  panelHeight,
                  offset,
                  0.0,
                  outputVertices,
                  contourCounts,
                  holeContourCounts);
               createdGeometry = true;
            }
            else if (panelOperation.equals(IFCDOORPANELOPERATIONENUM.FOLDING))
            {
               // The folding leaf is given 60 % of the panel share minus both linings. With width
               // 900, ratio 1 and lining 50, that is 540 - 100 = 440. It starts at x 50, or at x
               // 410 for a RIGHT panel.
               double doorwidth = (0.6 * panelWidth * width - 2 * liningThickness);
               Point offset = new Point(liningThickness, liningOffset + liningDepth, thresholdThickness);
               if (panelPosition.equals(IFCDOORPANELPOSITIONENUM.RIGHT))
               {
                  offset.set(width - doorwidth - liningThickness, liningOffset + liningDepth, thresholdThickness);
               }

               createFoldingDoorPanelGeometry(doorwidth,
                  panelDepth,
                  panelHeight,
                  offset,
                  outputVertices,
                  contourCounts,
                  holeContourCounts);
               createdGeometry = true;
            }
            else if (panelOperation.equals(IFCDOORPANELOPERATIONENUM.ROLLINGUP))
            {
               // The rolled-up part covers the top 40 % of the leaf height. It starts at 60 %
               // above the threshold, so its top is at threshold + panelHeight, and it spans the
               // full width between the jambs.
               double doorheight = 0.4 * panelHeight;
               double doorwidth = width - 2 * liningThickness;
               Point offset =
                  new Point(liningThickness, liningOffset + liningDepth, thresholdThickness + 0.6 * panelHeight);

               createSwingingDoorPanelGeometry(doorwidth,
                  panelDepth,
                  doorheight,
                  offset,
                  0.0,
                  outputVertices,
                  contourCounts,
                  holeContourCounts);
               createdGeometry = true;
            }
         }
      }
      return createdGeometry;
   }


   /**
    * Creates the bounding rectangles for the window panels.
    *
    * @param windowPanelOperationType
    *           The type of the window.
    * @param panelProperties
    *           The panel properties for the window.
    * @return The frame rectangle for each panel in the window style
    */
   private PanelFrame[] createPanelBoxes(final WindowDimensions windowDims,
                                                      final IFCWINDOWSTYLEOPERATIONENUM windowPanelOperationType,
                                                      final List<IFCWINDOWPANELPROPERTIES> panelProperties)
   {
      // A panel set whose position is absent from this map yields null below, and the PanelFrame
      // then uses its built-in frame depth and thickness.
      Map<IFCWINDOWPANELPOSITIONENUM, IFCWINDOWPANELPROPERTIES> positionPanelMap =
         new HashMap<IFCWINDOWPANELPOSITIONENUM, IFCWINDOWPANELPROPERTIES>();
      for (IFCWINDOWPANELPROPERTIES windowPanelProperties : panelProperties)
      {
         positionPanelMap.put(windowPanelProperties.getPanelPosition(), windowPanelProperties);
      }

      List<PanelFrame> panelFrames = new ArrayList<PanelFrame>();
      // Vertical positions are x values (lining edges and mullion faces) and horizontal positions
      // are y values (lining edges and transom faces). Indices 0 and 5 are the inner lining faces,
      // 1 and 2 the faces of the first divider, and 3 and 4 those of the second. Only the two
      // TRIPLE_PANEL_VERTICAL and TRIPLE_PANEL_HORIZONTAL types use indices 3 and 4.
      final double[] verticalOffsets = windowDims.getVerticalPositions();
      final double[] horizontalOffsets = windowDims.getHorizontalPositions();
      // For example, width 1200, mullion 60, lining 50 and mullion ratio 0.5 give x positions 50,
      // 570, 630, …, 1150, so the left panel spans x 50..570 and the right panel x 630..1150, both
      // over the full inner height.
      if (windowPanelOperationType.equals(IFCWINDOWSTYLEOPERATIONENUM.DOUBLE_PANEL_VERTICAL))
      {
         IFCWINDOWPANELPROPERTIES leftPanelProperties =
            positionPanelMap.get(IFCWINDOWPANELPOSITIONENUM.LEFT);
         panelFrames.add(new PanelFrame(leftPanelProperties,
            verticalOffsets[0],
            verticalOffsets[1],
            horizontalOffsets[0],
            horizontalOffsets[5]));
         IFCWINDOWPANELPROPERTIES rightPanelProperties =
            positionPanelMap.get(IFCWINDOWPANELPOSITIONENUM.RIGHT);
         panelFrames.add(new PanelFrame(rightPanelProperties,
            verticalOffsets[2],
            verticalOffsets[5],
            horizontalOffsets[0],
            horizontalOffsets[5]));
      }
      else if (windowPanelOperationType.equals(IFCWINDOWSTYLEOPERATIONENUM.DOUBLE_PANEL_HORIZONTAL))
      {
         IFCWINDOWPANELPROPERTIES bottomPanelProperties =
            positionPanelMap.get(IFCWINDOWPANELPOSITIONENUM.BOTTOM);
         panelFrames.add(new PanelFrame(bottomPanelProperties,
            verticalOffsets[0],
            verticalOffsets[5],
            horizontalOffsets[0],
            horizontalOffsets[1]));
         IFCWINDOWPANELPROPERTIES topPanelProperties =
            positionPanelMap.get(IFCWINDOWPANELPOSITIONENUM.TOP);
         panelFrames.add(new PanelFrame(topPanelProperties,
            verticalOffsets[0],
            verticalOffsets[5],
            horizontalOffsets[2],
            horizontalOffsets[5]));
      }
      else if (windowPanelOperationType.equals(IFCWINDOWSTYLEOPERATIONENUM.TRIPLE_PANEL_VERTICAL))
      {
         IFCWINDOWPANELPROPERTIES leftPanelProperties =
            positionPanelMap.get(IFCWINDOWPANELPOSITIONENUM.LEFT);
         panelFrames.add(new PanelFrame(leftPanelProperties,
            verticalOffsets[0],
            verticalOffsets[1],
            horizontalOffsets[0],
            horizontalOffsets[5]));
         IFCWINDOWPANELPROPERTIES middlePanelProperties =
            positionPanelMap.get(IFCWINDOWPANELPOSITIONENUM.MIDDLE);
         panelFrames.add(new PanelFrame(middlePanelProperties,
            verticalOffsets[2],
            verticalOffsets[3],
            horizontalOffsets[0],
            horizontalOffsets[5]));
         IFCWINDOWPANELPROPERTIES rightPanelProperties =
            positionPanelMap.get(IFCWINDOWPANELPOSITIONENUM.RIGHT);
         panelFrames.add(new PanelFrame(rightPanelProperties,
            verticalOffsets[4],
            verticalOffsets[5],
            horizontalOffsets[0],
            horizontalOffsets[5]));
      }
      else if (windowPanelOperationType.equals(IFCWINDOWSTYLEOPERATIONENUM.TRIPLE_PANEL_HORIZONTAL))
      {
         IFCWINDOWPANELPROPERTIES bottomPanelProperties =
            positionPanelMap.get(IFCWINDOWPANELPOSITIONENUM.BOTTOM);
         panelFrames.add(new PanelFrame(bottomPanelProperties,
            verticalOffsets[0],
            verticalOffsets[5],
            horizontalOffsets[0],
            horizontalOffsets[1]));
         IFCWINDOWPANELPROPERTIES middlePanelProperties =
            positionPanelMap.get(IFCWINDOWPANELPOSITIONENUM.MIDDLE);
         panelFrames.add(new PanelFrame(middlePanelProperties,
            verticalOffsets[0],
            verticalOffsets[5],
            horizontalOffsets[2],
            horizontalOffsets[3]));
         IFCWINDOWPANELPROPERTIES topPanelProperties =
            positionPanelMap.get(IFCWINDOWPANELPOSITIONENUM.TOP);
         panelFrames.add(new PanelFrame(topPanelProperties,
            verticalOffsets[0],
            verticalOffsets[5],
            horizontalOffsets[4],
            horizontalOffsets[5]));
      }
      else if (windowPanelOperationType.equals(IFCWINDOWSTYLEOPERATIONENUM.TRIPLE_PANEL_BOTTOM))
      {
         IFCWINDOWPANELPROPERTIES bottomPanelProperties =
            positionPanelMap.get(IFCWINDOWPANELPOSITIONENUM.BOTTOM);
         panelFrames.add(new PanelFrame(bottomPanelProperties,
            verticalOffsets[0],
            verticalOffsets[5],
            horizontalOffsets[0],
            horizontalOffsets[1]));
         IFCWINDOWPANELPROPERTIES leftPanelProperties =
            positionPanelMap.get(IFCWINDOWPANELPOSITIONENUM.LEFT);
         panelFrames.add(new PanelFrame(leftPanelProperties,
            verticalOffsets[0],
            verticalOffsets[1],
            horizontalOffsets[2],
            horizontalOffsets[5]));
         IFCWINDOWPANELPROPERTIES rightPanelProperties =
            positionPanelMap.get(IFCWINDOWPANELPOSITIONENUM.RIGHT);
         panelFrames.add(new PanelFrame(rightPanelProperties,
            verticalOffsets[2],
            verticalOffsets[5],
            horizontalOffsets[2],
            horizontalOffsets[5]));
      }
      else if (windowPanelOperationType.equals(IFCWINDOWSTYLEOPERATIONENUM.TRIPLE_PANEL_TOP))
      {
         IFCWINDOWPANELPROPERTIES topPanelProperties =
            positionPanelMap.get(IFCWINDOWPANELPOSITIONENUM.TOP);
         panelFrames.add(new PanelFrame(topPanelProperties,
            verticalOffsets[0],
            verticalOffsets[5],
            horizontalOffsets[2],
            horizontalOffsets[5]));
         IFCWINDOWPANELPROPERTIES leftPanelProperties =
            positionPanelMap.get(IFCWINDOWPANELPOSITIONENUM.LEFT);
         panelFrames.add(new PanelFrame(leftPanelProperties,
            verticalOffsets[0],
            verticalOffsets[1],
            horizontalOffsets[0],
            horizontalOffsets[1]));
         IFCWINDOWPANELPROPERTIES rightPanelProperties =
            positionPanelMap.get(IFCWINDOWPANELPOSITIONENUM.RIGHT);
         panelFrames.add(new PanelFrame(rightPanelProperties,
            verticalOffsets[2],
            verticalOffsets[5],
            horizontalOffsets[0],
            horizontalOffsets[1]));
      }
      else if (windowPanelOperationType.equals(IFCWINDOWSTYLEOPERATIONENUM.TRIPLE_PANEL_LEFT))
      {
         IFCWINDOWPANELPROPERTIES leftPanelProperties =
            positionPanelMap.get(IFCWINDOWPANELPOSITIONENUM.LEFT);
         panelFrames.add(new PanelFrame(leftPanelProperties,
            verticalOffsets[0],
            verticalOffsets[1],
            horizontalOffsets[0],
            horizontalOffsets[5]));
         IFCWINDOWPANELPROPERTIES bottomPanelProperties =
            positionPanelMap.get(IFCWINDOWPANELPOSITIONENUM.BOTTOM);
         panelFrames.add(new PanelFrame(bottomPanelProperties,
            verticalOffsets[2],
            verticalOffsets[5],
            horizontalOffsets[0],
            horizontalOffsets[1]));
         IFCWINDOWPANELPROPERTIES topPanelProperties =
            positionPanelMap.get(IFCWINDOWPANELPOSITIONENUM.TOP);
         panelFrames.add(new PanelFrame(topPanelProperties,
            verticalOffsets[2],
            verticalOffsets[5],
            horizontalOffsets[2],
            horizontalOffsets[5]));
      }
      else if (windowPanelOperationType.equals(IFCWINDOWSTYLEOPERATIONENUM.TRIPLE_PANEL_RIGHT))
      {
         IFCWINDOWPANELPROPERTIES rightPanelProperties =
            positionPanelMap.get(IFCWINDOWPANELPOSITIONENUM.RIGHT);
         panelFrames.add(new PanelFrame(rightPanelProperties,
            verticalOffsets[2],
            verticalOffsets[5],
            horizontalOffsets[0],
            horizontalOffsets[5]));
         IFCWINDOWPANELPROPERTIES bottomPanelProperties =
            positionPanelMap.get(IFCWINDOWPANELPOSITIONENUM.BOTTOM);
         panelFrames.add(new PanelFrame(bottomPanelProperties,
            verticalOffsets[0],
            verticalOffsets[1],
            horizontalOffsets[0],
            horizontalOffsets[1]));
         IFCWINDOWPANELPROPERTIES topPanelProperties =
            positionPanelMap.get(IFCWINDOWPANELPOSITIONENUM.TOP);
         panelFrames.add(new PanelFrame(topPanelProperties,
            verticalOffsets[0],
            verticalOffsets[1],
            horizontalOffsets[2],
            horizontalOffsets[5]));
      }
      else
      // Use the entire window frame as a single panel
      {
         // Any other operation type, including single-panel styles, produces one panel over the
         // whole inner area, with default frame values because no panel set is looked up.
         panelFrames.add(new PanelFrame(null,
            verticalOffsets[0],
            verticalOffsets[5],
            horizontalOffsets[0],
            horizontalOffsets[5]));
      }
      return panelFrames.toArray(new PanelFrame[panelFrames.size()]);
   }

   /**
    * Holds one panel's rectangle in the window's XY plane and the slab depth used when extruding
    * its frame.
    */
   @ExtensionInterface
   private class PanelFrame
   {
      /**
       * Thickness of the panel slab along z, added behind the lining depth.
       */
      private final double frameDepth;

      private final double frameThickness;

      private final Point[] rectangle;

      /**
       * Set only on the non-rectangular profile path, to the panel rectangle clipped by the
       * shrunken opening profile; it stays null otherwise.
       */
      private Area openArea = null;


      /**
       * The rectangle spans the first pair of arguments in x and the second pair in y. Without a
       * panel set, frame depth 20.0 and thickness 2.0 are used; with one, these values are only
       * fallbacks for absent attributes.
       */
      private PanelFrame(final IFCWINDOWPANELPROPERTIES windowPanelProperties,
                         final double minXf,
                         final double maxXf,
                         final double minYf,
                         final double maxYf)
      {
         rectangle = getRectangle(minXf, maxXf, minYf, maxYf);
         if (windowPanelProperties != null)
         {
            frameDepth = ifcInterface.convertPositiveLength(windowPanelProperties.getFrameDepth(), 20.0);
            frameThickness = ifcInterface.convertPositiveLength(windowPanelProperties.getFrameThickness(), 2.0);
         }
         else
         {
            frameDepth = 20.0;
            frameThickness = 2.0;
         }
      }
   }

   /**
    * Gathers the window's overall size, lining sizes and divider ratios. The ratios are fractions
    * of width (mullions) or height (transoms), and the two position methods turn them into divider
    * face coordinates.
    */
   private class WindowDimensions
   {
      private double width;

      private double height;

      private double liningDepth;

      private double liningThickness;

      private double transomThickness;

      private double mullionThickness;

      private double firstTransomOffset;

      private double secondTransomOffset;

      private double firstMullionOffset;

      private double secondMullionOffset;


      private WindowDimensions(IFCWINDOW ifcWindow,
                               IFCWINDOWLININGPROPERTIES lining,
                               IFCWINDOWSTYLEOPERATIONENUM panelOperationType)
      {
         // Width and height may be 0.0 when neither the window nor its opening provides them; the
         // caller checks this before using any positions.
         width = getWindowWidth(ifcWindow);
         height = getWindowHeight(ifcWindow);
         liningDepth = ifcInterface.convertPositiveLength(lining.getLiningDepth(), 0.0);
         liningThickness = ifcInterface.convertPositiveLength(lining.getLiningThickness(), 0.0);
         // Transom and mullion thickness default to the lining thickness when absent.
         transomThickness = ifcInterface.convertPositiveLength(lining.getTransomThickness(), liningThickness);
         mullionThickness = ifcInterface.convertPositiveLength(lining.getMullionThickness(), liningThickness);
         // A ratio of 0.0, whether absent or given explicitly, counts as unset and is replaced
         // below.
         firstTransomOffset = Ifc2xInterface.convertRatio(lining.getFirstTransomOffset(), 0.0);
         secondTransomOffset = Ifc2xInterface.convertRatio(lining.getSecondTransomOffset(), 0.0);
         firstMullionOffset = Ifc2xInterface.convertRatio(lining.getFirstMullionOffset(), 0.0);
         secondMullionOffset = Ifc2xInterface.convertRatio(lining.getSecondMullionOffset(), 0.0);
         // For three side-by-side panels, unset mullion ratios become 1/3 and 2/3, so a width of
         // 900 puts the mullion centres at 300 and 600; the transom ratios stay as read.
         if (panelOperationType.equals(IFCWINDOWSTYLEOPERATIONENUM.TRIPLE_PANEL_VERTICAL))
         {
            if (firstMullionOffset == 0.0)
            {
               firstMullionOffset = 1.0 / 3.0;
            }
            if (secondMullionOffset == 0.0)
            {
               secondMullionOffset = 2.0 / 3.0;
            }
         }
         else if (panelOperationType.equals(IFCWINDOWSTYLEOPERATIONENUM.TRIPLE_PANEL_HORIZONTAL))
         {
            if (firstTransomOffset == 0.0)
            {
               firstTransomOffset = 1.0 / 3.0;
            }
            if (secondTransomOffset == 0.0)
            {
               secondTransomOffset = 2.0 / 3.0;
            }
         }
         else
         {
            // For every other type, each unset ratio becomes 0.5, so two-panel and three-panel
            // L-shaped layouts divide at the centre.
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


      /**
       * Each mullion is centred on its ratio times the width. With width 900, ratio 1/3 and
       * mullion 60, its faces are at 270 and 330.
       */
      private double[] getVerticalPositions()
      {
         final double halfThickness = 0.5 * mullionThickness;
         return new double[]{
            liningThickness,
            (firstMullionOffset * width) - halfThickness,
            (firstMullionOffset * width) + halfThickness,
            (secondMullionOffset * width) - halfThickness,
            (secondMullionOffset * width) + halfThickness,
            width - liningThickness};
      }


      /**
       * Same layout as getVerticalPositions, but using the height and the transom ratios and
       * thickness.
       */
      private double[] getHorizontalPositions()
      {
         final double halfThickness = 0.5 * transomThickness;
         return new double[]{
            liningThickness,
            (firstTransomOffset * height) - halfThickness,
            (firstTransomOffset * height) + halfThickness,
            (secondTransomOffset * height) - halfThickness,
            (secondTransomOffset * height) + halfThickness,
            height - liningThickness};
      }
   }
}
