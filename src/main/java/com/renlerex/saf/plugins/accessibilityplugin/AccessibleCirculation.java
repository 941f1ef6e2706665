package com.renlerex.saf.plugins.accessibilityplugin;

import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.DoorOperationType;
import com.renlerex.sae.renlerex.construction.SCurtainWall;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSlab;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.saf.plugins.layoutplugin.FootprintFactory;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.saf.plugins.routeplugin.MergedCirculation;
import com.renlerex.sai.pmi.IComponent;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.function.Predicate;

import javax.vecmath.Vector3d;

/**
 * Represents an area accessible on a circulation space.
 */
public final class AccessibleCirculation {

  /**
   * The {@link ImmutableArea} containing the points to which a path is accessible, i.e. a circulation area with all
   * obstacles subtracted.
   */
  private final ImmutableArea area;

  /**
   * The original path from which this path was derived.
   */
  private final MergedCirculation originalCirculation;

  /**
   * Specifies whether the door swing was subtracted from this circulation.
   */
  private final boolean doorSwingSubtracted;

  /**
   * Filled only while the area is computed. Derived instances copy the entries.
   */
  private final Set<SEntity> obstacles = new HashSet<>();

  /**
   * Minimum elevation difference between the top of a nearly fully covering slab and the upper z
   * of the circulation range for the slab to be considered an obstacle.
   */
  public static final double TOP_ELEVATION_TOLERANCE = 400;

  /**
   * Tolerance used when resizing areas and when searching for fitting circles.
   */
  public static final double CORNER_TOLERANCE = 2;

  /**
   * Path area accessibility tolerance subtracted from the target width when shrinking the accessible area.
   */
  public static final double ACCESSIBILITY_TOLERANCE = 5;

  /**
   * A single entity never trims wall openings. topElevation is used as the maximum obstacle
   * height.
   */
  public static AccessibleCirculation compute(SEntity target, double pathWidth, double topElevation,
                                              Predicate<SEntity> obstacleFilter) {
    return compute(MergedCirculation.singleEntity(target), pathWidth, topElevation, false, obstacleFilter);
  }

  public static AccessibleCirculation compute(MergedCirculation target, double pathWidth, double maxObstacleHeight,
                                              boolean trimWallOpenings, Predicate<SEntity> obstacleFilter) {
    return new AccessibleCirculation(target, pathWidth, maxObstacleHeight, trimWallOpenings, obstacleFilter);
  }

  /**
   * The derived instance keeps the source's door-swing flag.
   */
  private AccessibleCirculation(AccessibleCirculation pathWithUnobstructedArea, Area reduced) {
    this(pathWithUnobstructedArea, reduced, pathWithUnobstructedArea.doorSwingSubtracted);
  }

  /**
   * useForRoute is stored as doorSwingSubtracted. Obstacles are copied into this instance's own
   * set.
   */
  private AccessibleCirculation(AccessibleCirculation pathWithUnobstructedArea, Area reduced, boolean useForRoute) {
    this.originalCirculation = pathWithUnobstructedArea.originalCirculation;
    this.area = new ImmutableArea(reduced);
    this.obstacles.addAll(pathWithUnobstructedArea.obstacles);
    this.doorSwingSubtracted = useForRoute;
  }

  /**
   * The obstacles set is initialised before this body runs. originalCirculation must be assigned
   * before computeAccessibleArea, which reads it and fills obstacles.
   */
  private AccessibleCirculation(MergedCirculation mergedCirculation, double pathWidth, double topElevation,
                                boolean trimWallOpenings, Predicate<SEntity> obstacleFilter) {
    originalCirculation = mergedCirculation;
    doorSwingSubtracted = false;
    area = computeAccessibleArea(pathWidth, topElevation, trimWallOpenings, obstacleFilter);
  }

  private ImmutableArea computeAccessibleArea(double pathWidth, double maxObstacleHeight, boolean trimWallOpenings,
                                              Predicate<SEntity> obstacleFilter) {
    Proxies proxies = originalCirculation.getProxies();
    Area originalCirculationArea = originalCirculation.getAreaCopy();
    Area computedArea = new Area(originalCirculationArea);
    Point p1 = originalCirculation.getLowerBound();
    Point p2 = originalCirculation.getUpperBound();

    // The search box starts pathWidth above the lower bound and ends at the lower of the upper
    // bound and lower bound + maxObstacleHeight. Bounds 0..3000, height 2000 and width 900 give a
    // box from 900 to 2000. isObstacle still receives the unshifted z1.
    double z1 = p1.z;
    double z2 = Math.min(p2.z, p1.z + maxObstacleHeight);
    p1.z = z1 + pathWidth;
    p2.z = z2;

    SceneModelProxy smp = proxies.getSceneModelProxy();
    IComponent[] componentsWithinAreaAndTopArea =
      smp.search(p1, p2, 0.0, component -> component instanceof SEntity && obstacleFilter.test((SEntity) component))
        .toArray(new IComponent[0]);

    double originalArea = AreaUtils.getArea(originalCirculationArea);
    AreasAndFootprintsProxy amp = proxies.getAreasAndFootprintsProxy();
    List<Area> areaCopies = new ArrayList<>();
    // A zero-size circulation skips obstacle detection entirely. This also keeps the cover ratio
    // in isObstacle from dividing by zero.
    if (originalArea > 0) {
      for (IComponent component: componentsWithinAreaAndTopArea) {
        // Compute the portion of obstacle component area that is in the candidate circulation area
        Area componentArea = amp.getAreaCopy(component);
        componentArea.intersect(originalCirculationArea);
        // Test if component qualifies as an obstacle based on its size
        if (isObstacle(component, componentArea, originalArea, z1, z2)) {
          // The subtracted footprint is taken over the shifted search range p1.z..p2.z, not over
          // z1..z2.
          Area subarea = amp.getAreaWithinZRange(component, p1.z, p2.z);
          subarea.intersect(originalCirculationArea);
          if (trimWallOpenings && component instanceof SWall) {
            // Openings in the wall are not treated as obstacles
            subtractWallOpenings(subarea, (SWall) component, z1 + pathWidth - 100, z1 + maxObstacleHeight + 100);
          }
          obstacles.add((SEntity) component);
          areaCopies.add(subarea);
        }
      }
      // All obstacle footprints are merged first and subtracted in a single step.
      Area union = new Area();
      AreaUtils.areaUnion(union, areaCopies);
      computedArea.subtract(union);
    }
    // Clean-up runs even when no obstacle was subtracted.
    cleanUpArea(computedArea);
    return new ImmutableArea(computedArea);
  }

  private void subtractWallOpenings(Area area, SWall wall, double z1, double z2) {
    Point minBound = new Point();
    Point maxBound = new Point();
    Area union = new Area();
    SortedSet<SOpening> openings = wall.getRelated(SVoids.class, false, SOpening.class);
    Proxies proxies = originalCirculation.getProxies();
    SceneModelProxy smp = proxies.getSceneModelProxy();
    AreasAndFootprintsProxy amp = proxies.getAreasAndFootprintsProxy();
    for (SOpening opening: openings) {
      smp.getBounds(opening, minBound, maxBound);
      double commonZ = Math.min(z2, maxBound.z) - Math.max(z1, minBound.z);
      if (commonZ > 0) {
        Point[] boundingBox = AreaUtils.getMinimumAreaBoundingRectangle(amp.getArea(opening));
        double longerE = RotatingCalipers.getLongerBoundingBoxSegmentLength(boundingBox);
        double shorterE = RotatingCalipers.getShorterBoundingBoxSegmentLength(boundingBox);
        // The opening's footprint rectangle grows by amounts taken from its own sides. A 1000 x
        // 200 rectangle gets 20 and 500.
        RotatingCalipers.extendBoundingBox(boundingBox, shorterE * .1, longerE * .5);
        union.add(AreaUtils.polygonToArea(boundingBox));
      }
    }
    area.subtract(union);
  }

  public Area getAreaCopy() {
    return new Area(area);
  }

  public double getArea() {
    return AreaUtils.getArea(area);
  }

  /**
   * Each edge moves inward by mm / 2, so a 1000-wide corridor with mm = 900 leaves a 100-wide
   * strip.
   */
  public ImmutableArea getResizedArea(double mm) {
    Area resizedArea = new Area(area);
    shrinkArea(resizedArea, mm);
    return new ImmutableArea(resizedArea);
  }

  /**
   * The result has doorSwingSubtracted set, which makes createClearanceArea extend further in
   * checkIfInaccessible.
   */
  public AccessibleCirculation minusDoorSwing(Predicate<SDoor> doorPred, boolean includeOpenedDoorPanel) {
    Area routePartWithoutDoorSwing = subtractDoorSwings(doorPred, includeOpenedDoorPanel);
    return new AccessibleCirculation(this, new ImmutableArea(routePartWithoutDoorSwing), true);
  }

  public AccessibleCirculation minusDoorSwing(Predicate<SDoor> doorPred) {
    return minusDoorSwing(doorPred, false);
  }

  public AccessibleCirculation minusDoorSwing(boolean includeOpenedDoorPanel) {
    return minusDoorSwing(d -> true, includeOpenedDoorPanel);
  }

  /**
   * Derives a new AccessibleCirculation from this by shrinking the accessible area from its edges,
   * based on the target minimum width (also allowing for any possible imprecision with the
   * approximate value of ACCESSIBILITY_TOLERANCE).
   *
   * @param width the target minimum width.
   * @return The derived new AccessibleCirculation.
   */
  public AccessibleCirculation forPathWidth(double width) {
    // A width of 900 shrinks the area by 895 in total, 447.5 on each side.
    return new AccessibleCirculation(this, getResizedArea(width - ACCESSIBILITY_TOLERANCE));
  }

  /**
   * Polygons of the area shrunk for pathWidth are widened back by half of pathWidth and clipped to
   * the unshrunk area, giving one partition per separate region.
   */
  public PartitioningResult getAccessiblePartitions(double pathWidth) {
    Area accessibleArea = forPathWidth(pathWidth).getAreaCopy();
    return partition(pathWidth, accessibleArea, getAreaCopy());
  }

  /**
   * Partitions the accessible area of this instance to separate accessible partitions.
   * Each polygon of the line area is widened by half the path width and clipped to the bounds.
   *
   * @param pathWidth the desired path width.
   * @param lineArea the area whose polygons form the partitions.
   * @param bounds the area to which each widened partition is clipped.
   * @return the partitioning result.
   */
  private PartitioningResult partition(double pathWidth, Area lineArea, Area bounds) {
    List<Point[]> lines = getPolygons(lineArea);
    List<AccessiblePartition> partitions = new ArrayList<>();
    for (var line : lines) {
      Area partitionArea = AreaUtils.polygonToArea(line, 0.5 * pathWidth);
      partitionArea.intersect(bounds);
      partitions.add(new AccessiblePartition(line, new AccessibleCirculation(this, new ImmutableArea(partitionArea))));
    }
    return new PartitioningResult(lineArea, partitions);
  }

  private static List<Point[]> getPolygons(Area area) {
    List<Point[]> polygons = new ArrayList<>();
    AreaUtils.areaToPolygons(area, polygons, null);
    return polygons;
  }

  private static void shrinkArea(Area area, double mm) {
    // Shrink by half the given width on each side, then remove small polygons and redundant vertices
    AreaUtils.resizeArea(area, -0.5 * mm, AccessibleCirculation.CORNER_TOLERANCE);
    cleanUpArea(area);
  }

  private static void cleanUpArea(Area area) {
    AreaUtils.removePolygons(area, 100.0, 100.0);
    AreaUtils.cleanArea(area, 1.0);
  }

  private Area subtractDoorSwings(Predicate<SDoor> doorPred, boolean includeOpenedDoorPanels) {
    Area routePartWithoutDoorSwings = new Area(area);

    // A null predicate returns an unchanged copy of the area.
    if (doorPred == null) {
      return routePartWithoutDoorSwings;
    }

    // The sorted set keeps each door only once, even if it is reported more than once.
    TreeSet<SDoor> doors = new TreeSet<>();
    originalCirculation.getNearbyEntrances(SDoor.class::isInstance).forEach(e -> doors.add((SDoor) e));

    HashSet<Area> allSwingedFreeAreas = new HashSet<>();

    for (SDoor door: doors) {

      if (doorPred.test(door)) {

        Point[] doorSwingArea = FootprintFactory.createDoorPolygon(door);
        // Doors without a swing polygon remove nothing.
        if (doorSwingArea != null) {

          Area swingedFreeArea = AreaUtils.polygonToArea(doorSwingArea);
          Area swingedOpenFreeArea;

          if (includeOpenedDoorPanels) {
            Point[] doorFootprint = getMinimumBoundingBox(door);
            double bb = RotatingCalipers.getLongerBoundingBoxSegmentLength(doorFootprint);
            // The footprint is stretched by twice its longer side, e.g. 2000 for a 1000-wide door.
            // Removing it from the swing keeps the strip through the doorway accessible.
            RotatingCalipers.extendBoundingBox(doorFootprint, 2 * bb, -10); // Inset to overcome inaccuracies
            swingedOpenFreeArea = AreaUtils.polygonToArea(doorFootprint);
            swingedFreeArea.subtract(swingedOpenFreeArea);
          }
          allSwingedFreeAreas.add(swingedFreeArea);
        }
      }
    }

    Area joinedSwingedAreas = new Area();
    AreaUtils.areaUnion(joinedSwingedAreas, allSwingedFreeAreas);
    routePartWithoutDoorSwings.subtract(joinedSwingedAreas);

    return routePartWithoutDoorSwings;
  }

  /**
   * Returns true if specified IComponent may be considered as obstacle when determining accessible circulation area
   *
   * @param component        the component to be tested
   * @param areaSpannedByXYComponents the portion of the component area that is intersecting with given area.
   *                         Should not be null, but may be an empty area.
   * @param originalArea the size of the original area used to determine areaSpannedByXYComponents, used for the
   *                         area cover ratio.
   * @param lowerZ lover z value when considering the overlap of components.
   * @param upperZ upper z value when considering the overlap of components.
   */
  public static boolean isObstacle(
    IComponent component,
    Area areaSpannedByXYComponents,
    double originalArea,
    double lowerZ,
    double upperZ) {
    boolean isObstacle;
    // Space components are not sufficient by themselves as obstacles
    if (component instanceof SSpace || areaSpannedByXYComponents.isEmpty()) {
      isObstacle = false;
    } else {
      SceneModelProxy smp = Proxies.get(component).getSceneModelProxy();

      double componentArea = AreaUtils.getArea(areaSpannedByXYComponents);
      // A component covering 9.5 of 10 square units gives a ratio of 0.95, which takes this
      // branch.
      if (componentArea / originalArea > 0.9 /*the component covers nearly full area from original circulation area*/) {
        if (!(component instanceof SSlab)) {
          isObstacle = true;
        } else {
          Point minBound = new Point();
          Point maxBound = new Point();
          smp.getBounds(component, minBound, maxBound);
          // A slab covering nearly everything is an obstacle only if its top is at least 400 below
          // upperZ. With upperZ 2000, a top at 1500 counts and a top at 1700 does not.
          if (!(maxBound.z < lowerZ || minBound.z > upperZ)) {// SSlab overlaps circulation z-range
            // SSlab whose top is near the upper z is not taken as an obstacle
            isObstacle = upperZ - maxBound.z >= TOP_ELEVATION_TOLERANCE;
          } else {
            isObstacle = false;
          }
        }
      } else {
        if (component instanceof SSlab) {
          Point minBound = new Point();
          Point maxBound = new Point();
          smp.getBounds(component, minBound, maxBound);
          // Partly covering SSlab is an obstacle when its top is close enough to the upper z
          isObstacle = upperZ - maxBound.z < 2300;
        } else if (component instanceof SCurtainWall) {
          isObstacle = false;
        } else if (componentArea > 0.0001) {
          Point[] boundingBox = AreaUtils.getMinimumAreaBoundingRectangle(areaSpannedByXYComponents);
          Point[] shorterSegment = RotatingCalipers.getShorterBoundingBoxSegment(boundingBox);
          double shorterSegmentSquaredLength = shorterSegment[0].distanceSquared(shorterSegment[1]);
          isObstacle = shorterSegmentSquaredLength > 1.0;
        } else {
          // Tiny covers are ignored
          isObstacle = false;
        }
      }
    }
    return isObstacle;
  }

  public List<Point[]> getOuterPolygons() {
    List<Point[]> polygons = new ArrayList<>();
    AreaUtils.areaToPolygons(getAreaCopy(), polygons, null);
    return polygons;
  }

  public Proxies getProxies() {
    return originalCirculation.getProxies();
  }

  /**
   * Returns the live set, not a copy.
   */
  public Set<SEntity> getObstacles() {
    return obstacles;
  }

  public MergedCirculation getOriginalCirculation() {
    return originalCirculation;
  }

  /**
   * Shrinking by diameter - 2 leaves any polygon only where a circle of about that diameter fits.
   * For 1500 each side moves in by 749.
   */
  public boolean canFitCircle(double diameter) {
    ImmutableArea testArea = getResizedArea(diameter - CORNER_TOLERANCE);
    List<Point[]> polygons = new ArrayList<>();
    AreaUtils.areaToPolygons(testArea, polygons, null);
    return !polygons.isEmpty();
  }

  public Optional<AreaUtils.Circle> getLargestFittingCircle() {
    return AreaUtils.findMaximumCircle(getAreaCopy(), AccessibleCirculation.CORNER_TOLERANCE);
  }

  public Point[] getMinimumBoundingBox() {
    final Area area = getAreaCopy();
    List<Point> paths = new ArrayList<>();
    AreaUtils.areaToPoints(area, paths);
    return RotatingCalipers.minimumAreaBoundingBox2D(paths.toArray(new Point[0]));
  }

  /**
   * The bounding box has four corners, so scaling by 0.25 averages them.
   */
  public Point getMinimumBoundingBoxCenter() {
    final Point[] bb = getMinimumBoundingBox();
    final Point center = new Point();
    for (Point p: bb) {
      center.add(p);
    }
    center.scale(0.25);
    return center;
  }

  public EntranceAccessibilityChecker entranceAccessibilityChecker(SEntity entrance) {
    return new EntranceAccessibilityChecker(entrance);
  }

  /**
   * Extends the given bounding box of an entrance to a clearance area in front of and behind it.
   * The extension is larger when the door swing has been subtracted.
   */
  private static Area createClearanceArea(Point[] polygon, boolean isDoorswingIgnored) {
    // With a longer side of 1000, one extension is 1250 when the door swing was subtracted and 750
    // otherwise. The other extension is 200.
    RotatingCalipers.extendBoundingBox(
      polygon,
      isDoorswingIgnored ? 1.25 * RotatingCalipers.getLongerBoundingBoxSegmentLength(polygon)
        : 0.75 * RotatingCalipers.getLongerBoundingBoxSegmentLength(polygon),
      0.2 * RotatingCalipers.getLongerBoundingBoxSegmentLength(polygon));
    return AreaUtils.polygonToArea(polygon);
  }

  public AccessibleCirculation approximateAccessibleCirculation(double pathWidth) {
    Area computedArea = getAreaCopy();
    // The first call shrinks each side by (pathWidth - 5) / 2, and forPathWidth(-pathWidth) then
    // grows each side by (pathWidth + 5) / 2. For 900 that is 447.5 in and 452.5 out, so parts
    // narrower than the path width disappear. The intersect trims the extra 5 of growth back to
    // the original area.
    Area approximatedArea = new Area(forPathWidth(pathWidth).forPathWidth(-pathWidth).getAreaCopy());
    approximatedArea.intersect(computedArea);
    return new AccessibleCirculation(this, new ImmutableArea(approximatedArea));
  }

  public static Point[] getMinimumBoundingBox(SEntity entity) {
    Proxies proxies = Proxies.get(entity);
    return RotatingCalipers.minimumAreaBoundingBox2D(proxies.getAreasAndFootprintsProxy().getFootprint(entity));
  }

  public static double getEntranceBestClearWidth(SEntity entrance) {
    return getClearWidth(entrance, getMinimumBoundingBox(entrance));
  }

  private static double getClearWidth(SEntity entrance, Point[] boundingBox) {
    if (entrance instanceof SDoor) {
      double clearWidth = getDoorClearWidth((SDoor) entrance);
      if (clearWidth > 0) {
        return clearWidth;
      }
    } else if (entrance instanceof SOpening) {
      double openingWidth = ((SOpening) entrance).getWidthProperty().getDoubleValue();
      if (openingWidth > 0) {
        return openingWidth;
      }
    }
    // If the door or opening width is not positive, the longer side of the footprint's bounding
    // rectangle is used instead.
    return RotatingCalipers.getLongerBoundingBoxSegmentLength(boundingBox);
  }

  static double getDoorClearWidth(SDoor door) {
    double clearWidth = 0;
    double width = door.getWidthProperty().getDoubleValue();
    if (width > 0) {
      double liningThickness = door.getLiningThickness();
      // Width 1000 with lining thickness 50 gives 900. A single swing panel of depth 40 then
      // leaves 860.
      clearWidth = width - 2 * liningThickness;
      DoorOperationType doorOperationType = door.getOperationProperty().getValue();
      // Sliding panels and a missing operation type leave the panel depth undeducted.
      if (doorOperationType != null && !doorOperationType.isSlidingPanel()) {
        clearWidth = clearWidth - getDoorPanelWidth(door, doorOperationType);
      }
    }
    return clearWidth;
  }

  private static double getDoorPanelWidth(SDoor door, DoorOperationType doorOperationType) {
    double panelWidth = 0;
    if (doorOperationType.isSwingPanel()) {
      double panelDepth = getPanelDepth(door);
      if (doorOperationType.isSinglePanel()) {
        panelWidth = panelDepth;
      } else if (doorOperationType.isDoublePanel()) {
        panelWidth = panelDepth * 2.0;
      }
    } else if (doorOperationType.isFoldingPanel()) {
      double standPanelWith = 1;
      Object widthFactor = door.getPropertyValue("IfcDoorPanelProperties", "PanelWidth");
      if (widthFactor instanceof Number) {
        standPanelWith = ((Number) widthFactor).doubleValue();
      }
      if (standPanelWith > 0) {
        // The cast truncates the panel count. A PanelWidth of 0.5 gives 2 panels, 0.4 also gives 2
        // (2.5 truncated), the default 1 gives 1, and any value above 1 gives 0, so nothing is
        // deducted.
        panelWidth = (int) (1 / standPanelWith)
          * getPanelDepth(door);
      }
    }
    return panelWidth;
  }

  private static double getPanelDepth(SDoor door) {
    // The first depth found in the order LEFT, RIGHT, MIDDLE, NOTDEFINED is used. If none is found
    // the result is 0.
    for (DoorOperationType.IfcPanelPosition position: new DoorOperationType.IfcPanelPosition[]{
      DoorOperationType.IfcPanelPosition.LEFT,
      DoorOperationType.IfcPanelPosition.RIGHT,
      DoorOperationType.IfcPanelPosition.MIDDLE,
      DoorOperationType.IfcPanelPosition.NOTDEFINED}) {
      Optional<Double> maybeDepth = door.getPanelDepthByPosition(position);
      if (maybeDepth.isPresent()) {
        return maybeDepth.get();
      }
    }
    return 0;
  }

  /**
   * Not static, so it reads the outer instance's area, circulation and door-swing flag.
   */
  public class EntranceAccessibilityChecker {

    private final SEntity entrance;
    private final double elevation;
    private final Point[] boundingBox;
    private double bestClearWidth = 0d;

    EntranceAccessibilityChecker(SEntity entrance) {
      this.entrance = entrance;
      boundingBox = getMinimumBoundingBox(entrance);
      Point minBound = new Point();
      Point maxBound = new Point();
      Proxies proxies = originalCirculation.getProxies();
      SceneModelProxy smp = proxies.getSceneModelProxy();
      smp.getBounds(entrance, minBound, maxBound);
      // The ruler is placed at the entrance's bottom elevation.
      elevation = minBound.z;
    }

    /**
     * Returns two points of a ruler centered on the entrance's bounding box, running along its
     * longer side with the length of the best clear width. The z coordinate of both points is the
     * bottom elevation of the entrance.
     */
    public Point[] getApproximateClearWidthRuler() {
      double clearWidth = getEntranceBestClearWidth();
      Point center = new Point();
      Point[] boundingBoxCopy = copyBoundingBox();
      for (Point v: boundingBoxCopy) {
        center.add(v);
      }
      center.scale(0.25);
      Point[] diagonalCorners = RotatingCalipers.getLongerBoundingBoxSegment(boundingBoxCopy);
      Vector3d v = new Vector3d(diagonalCorners[1].x - diagonalCorners[0].x,
        diagonalCorners[1].y - diagonalCorners[0].y, 0);
      // A degenerate box with no extent keeps its original corners and only has its z set.
      if (v.lengthSquared() > 0) {
        v.normalize();
        v.scale(0.5 * clearWidth);
        diagonalCorners[0].set(center);
        diagonalCorners[1].set(center);
        diagonalCorners[0].sub(v);
        diagonalCorners[1].add(v);
      }
      diagonalCorners[0].z = elevation;
      diagonalCorners[1].z = elevation;
      return diagonalCorners;
    }

    public double getEntranceBestClearWidth() {
      // 0 marks "not computed yet", so an entrance whose clear width is 0 is recomputed on every
      // call.
      if (bestClearWidth == 0.0) {
        bestClearWidth = getClearWidth(entrance, boundingBox);
      }
      return bestClearWidth;
    }

    /**
     * Evaluates if the entrance is narrower than the given limit.
     *
     * @param clearWidth the limit to compare.
     * @return true if the entrance is too narrow.
     */
    public boolean checkIfTooNarrow(double clearWidth) {
      // Widths up to 0.1 below the limit pass. With a limit of 900, 899.9 is too narrow but 899.95
      // is not.
      return getEntranceBestClearWidth() + 0.1 <= clearWidth;
    }

    /**
     * Checks if the entrance is inaccessible.
     *
     * @return true if the entrance is inaccessible.
     */
    public boolean checkIfInaccessible() {
      // The entrance is inaccessible when no accessible area reaches its clearance zone.
      Area clearanceArea = createClearanceArea(copyBoundingBox(), doorSwingSubtracted);
      clearanceArea.intersect(getAreaCopy());
      return clearanceArea.isEmpty();
    }

    /**
     * Both extendBoundingBox and set modify points in place, so each caller gets its own copy and
     * the stored boundingBox stays unchanged.
     */
    private Point[] copyBoundingBox() {
      Point[] copy = new Point[boundingBox.length];
      for (int i = 0; i < boundingBox.length; ++i) {
        copy[i] = new Point(boundingBox[i]);
      }
      return copy;
    }
  }

}
