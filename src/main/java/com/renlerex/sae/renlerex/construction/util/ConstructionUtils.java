package com.renlerex.sae.renlerex.construction.util;

import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.AreaUtils;
import com.renlerex.sae.geometry.CoordinateSystem;
import com.renlerex.sae.geometry.GeomUtils2D;
import com.renlerex.sae.geometry.GeometryFactory;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.RotatingCalipers;
import com.renlerex.sae.geometry.TransformationMatrix;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.renlerex.SBoundedBy;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SContainsReferenced;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SFills;
import com.renlerex.sae.renlerex.SProvides;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SCurtainWall;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.renlerex.construction.SSite;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SSpaceBoundary;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.SWindow;
import com.renlerex.sae.renlerex.res.Res;
import com.renlerex.saf.plugins.checkingplugin.rule.LocationUtils;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.saf.plugins.java3dplugin.java3d.Java3dTriangleIterator;
import com.renlerex.saf.plugins.layoutplugin.FootprintFactory;
import com.renlerex.saf.plugins.layoutplugin.ImmutableArea;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.model.Component;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.geom.Area;
import java.lang.invoke.MethodHandles;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.function.Predicate;

import javax.media.j3d.GeometryArray;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Contains common construction domain utility methods.
 */
@ExtensionInterface
public class ConstructionUtils {
  private static final Logger logger =
      LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

  private static HashMap<String, String> localizedNames = new HashMap<String, String>(101);

  static {
    // Insert localized names for construction domain property keys
    localizedNames.put("area", Res.getString("AREA"));
    localizedNames.put("code", SaeRes.getString("CODE"));
    localizedNames.put("fireRating", Res.getString("FIRERATING"));
    localizedNames.put("isExternal", Res.getString("BUILDING_ENVELOPE"));
    localizedNames.put("volume", Res.getString("VOLUME"));
    localizedNames.put("areaOfDoors", Res.getString("AREAOFDOORS"));
    localizedNames.put("areaOfWindows", Res.getString("AREAOFWINDOWS"));
    localizedNames.put("areaOfOpenings", Res.getString("AREAOFHOLES"));
    // Both opening-area keys share one display name.
    localizedNames.put("areaOfEmptyOpenings", Res.getString("AREAOFHOLES"));
    localizedNames.put("length", Res.getString("LENGTH"));
    localizedNames.put("height", Res.getString("HEIGHT"));
    localizedNames.put("thickness", Res.getString("THICKNESS"));
    localizedNames.put("width", Res.getString("WIDTH"));
    localizedNames.put("profWidth", Res.getString("PROFWIDTH"));
    localizedNames.put("profHeight", Res.getString("PROFHEIGHT"));
    localizedNames.put("bottomArea", Res.getString("BOTTOMAREA"));
    localizedNames.put("doorArea", Res.getString("AREAOFDOORS"));
    localizedNames.put("diameter", Res.getString("DIAMETER"));
    localizedNames.put("windowArea", Res.getString("AREAOFWINDOWS"));
    localizedNames.put("perimeter", Res.getString("PERIMETER"));
    localizedNames.put("perimeterOfOpenings", Res.getString("PERIMETEROFHOLES"));
    localizedNames.put("hardwareGroup", Res.getString("HARDWAREGROUP"));
    localizedNames.put("xDimension", Res.getString("XDIMENSION"));
    localizedNames.put("yDimension", Res.getString("YDIMENSION"));
    localizedNames.put("zDimension", Res.getString("ZDIMENSION"));
    localizedNames.put("index", Res.getString("INDEX"));
    localizedNames.put("edgeArea", Res.getString("EDGEAREA"));
    localizedNames.put("grossArea", Res.getString("AREAWITHHOLES"));
    localizedNames.put("distance", Res.getString("DISTANCE"));
    localizedNames.put("perimeterTotal", Res.getString("PERIMETERTOTAL"));
    localizedNames.put("jointingQuantity", Res.getString("JOINTINGQUANTITY"));
    localizedNames.put("bottomElevation", Res.getString("BOTTOMELEVATION"));
    localizedNames.put("topElevation", Res.getString("TOPELEVATION"));
    localizedNames.put("angle", Res.getString("ANGLE"));
    localizedNames.put("skinArea", Res.getString("SKINAREA"));
    localizedNames.put("sheetThickness", Res.getString("SHEETTHICKNESS"));
    localizedNames.put("directionOfHollows", Res.getString("DIRECTIONOFHOLLOWS"));

    // WallArea
    localizedNames.put("areaOfBottomSurface", Res.getString("AREAOFBOTTOMSURFACE"));
    localizedNames.put("areaOfTopSurface", Res.getString("AREAOFTOPSURFACE"));
    localizedNames.put("areaOfLeftSurface", Res.getString("AREAOFLEFTSURFACE"));
    localizedNames.put("areaOfRightSurface", Res.getString("AREAOFRIGHTSURFACE"));

    // RoofArea
    localizedNames.put("areaRoofInside", Res.getString("AREAROOFINSIDE"));
    localizedNames.put("areaRoofOverhang", Res.getString("AREAROOFOVERHANG"));

    // RoofPitch
    localizedNames.put("elevationRidge", Res.getString("ELEVATIONRIDGE"));
    localizedNames.put("lengthRidges", Res.getString("LENGTHRIDGES"));
    localizedNames.put("lengthEaves", Res.getString("LENGTHEAVES"));
    localizedNames.put("lengthValleys", Res.getString("LENGTHVALLEYS"));
    localizedNames.put("lengthVerges", Res.getString("LENGTHVERGES"));
    localizedNames.put("roofPitch", Res.getString("ROOFPITCH"));
    localizedNames.put("endHeight", Res.getString("ENDHEIGHT"));

    localizedNames.put("wallArea", Res.getString("WALLAREA"));
    localizedNames.put("doorWidth", Res.getString("DOORWIDTH"));
    localizedNames.put("subFloorThickness", Res.getString("SUBFLOORTHICKNESS"));
    localizedNames.put("weight", Res.getString("WEIGHT"));
    localizedNames.put("sprinklered", Res.getString("SPRINKLERED"));

    localizedNames.put("useClass", Res.getString("USAGE"));
    localizedNames.put("type", Res.getString("TYPE"));

    // Resources for all possible 'minimums'
    localizedNames.put("frameLength", Res.getString("FRAMELENGTH"));
    localizedNames.put("minLength", Res.getString("LENGTH_MIN"));
    localizedNames.put("minHeight", Res.getString("HEIGHT_MIN"));
    localizedNames.put("minThickness", Res.getString("THICKNESS_MIN"));
    localizedNames.put("minArea", Res.getString("AREA_MIN"));
    localizedNames.put("minGrossArea", Res.getString("GROSS_AREA_MIN"));

    // Site
    localizedNames.put("latitude", Res.getString("LATITUDE"));
    localizedNames.put("longitude", Res.getString("LONGITUDE"));
    localizedNames.put("daturmElevation", Res.getString("ELEVATION"));
    localizedNames.put("elevationWithFlooring", Res.getString("ELEVATION_WITH_FLOORING"));

    // Phase
    localizedNames.put("phase", Res.getString("PHASE"));

    // Bounding box in Layouts
    localizedNames.put(
        IdentificationType.BOUNDING_BOX_WIDTH.getNameKey(),
        IdentificationType.BOUNDING_BOX_WIDTH.getName());
    localizedNames.put(
        IdentificationType.BOUNDING_BOX_HEIGHT.getNameKey(),
        IdentificationType.BOUNDING_BOX_HEIGHT.getName());
    localizedNames.put(
        IdentificationType.BOUNDING_BOX_LENGTH.getNameKey(),
        IdentificationType.BOUNDING_BOX_LENGTH.getName());
  }

  // not meant to be constructed
  private ConstructionUtils() {}

  /**
   * Retrieves a suitable display name for the given property name.
   *
   * @param name the name of the property who's display name is retrieved
   * @return the localized name, or the given property name if none is known
   */
  public static String getPropertyLocalizedName(String name) {
    // Unknown names fall back to the raw property name and log a warning on every call.
    String localized = localizedNames.get(name);
    if (localized == null) {
      logger.warn("Property {} hasn't been localized!", name);
      localized = name;
    }
    return localized;
  }

  /**
   * Returns all the entities decomposed by the given entity that have geometry directly
   * associated with them. The returned collection is created fully recursively.
   *
   * @param entity whose geometrical children will be retrieved
   * @return all geometrical children of the given entity
   */
  public static Set<SEntity> listAllDecomposedChildrenWithGeometry(SEntity entity) {
    // An entity with its own geometry returns only itself, without descending, as an unmodifiable
    // set. Deeper results come in a new TreeSet. An entity with neither geometry nor decomposed
    // children gives an empty set.
    if (entity.getGeometry() != null) {
      return Set.of(entity);
    }
    SortedSet decomposed = entity.getRelated(SDecomposes.class, true, SEntity.class);
    SortedSet<SEntity> result = new TreeSet<>();
    for (SEntity e : (SortedSet<SEntity>) decomposed) {
      result.addAll(listAllDecomposedChildrenWithGeometry(e));
    }
    return result;
  }

  /**
   * Returns items of type klass that are provided by the given space boundaries.
   *
   * @param spaceBoundaries the space boundaries that the results will be related to
   * @param klass the class that the results will be instances of
   * @param results list of valid results is put here
   */
  public static void getItemsFromSpaceBoundaries(
      Collection spaceBoundaries, Class klass, Set results) {
    if (!spaceBoundaries.isEmpty()) {
      Iterator iter = spaceBoundaries.iterator();
      while (iter.hasNext()) {
        SSpaceBoundary boundary = (SSpaceBoundary) iter.next();
        SortedSet temp = boundary.getRelated(SProvides.class, false, klass);
        results.addAll(temp);
      }
    }
  }

  /**
   * Returns all walls that are related to passed filling elements.
   *
   * @param fillingElements the elements that the returned walls will be related to
   * @param walls list of valid walls is put here
   */
  public static void getWallsFromFills(Collection fillingElements, Set walls) {
    if (!fillingElements.isEmpty()) {
      // Openings are collected in a set first, so an opening shared by several fills is followed
      // only once. Empty input leaves walls unchanged.
      HashSet fills = new HashSet();
      Iterator iter = fillingElements.iterator();
      while (iter.hasNext()) {
        SElement element = (SElement) iter.next();
        element.getRelated(SFills.class, true, SOpening.class, 1, fills);
      }

      iter = fills.iterator();
      while (iter.hasNext()) {
        SOpening opening = (SOpening) iter.next();
        opening.getRelated(SVoids.class, true, SWall.class, 1, walls);
      }
    }
  }

  /**
   * Returns all elements filling the openings that void the given collection of walls.
   *
   * @param walls Collection of walls
   * @param fills list of all filling elements is put here
   */
  public static void getFillsFromWalls(Collection walls, Set fills) {
    if (!walls.isEmpty()) {
      HashSet openings = new HashSet();
      Iterator iter = walls.iterator();
      while (iter.hasNext()) {
        Object enti = iter.next();
        // Skip entries that are not elements
        if ((enti instanceof SElement)) {
          SElement entity = (SElement) enti;
          entity.getRelated(SVoids.class, false, SOpening.class, 1, openings);
        }
      }

      iter = openings.iterator();
      while (iter.hasNext()) {
        SOpening opening = (SOpening) iter.next();
        opening.getRelated(SFills.class, false, SElement.class, 1, fills);
      }
    }
  }

  /**
   * Returns all openings that the given entity voids.
   *
   * @param entity to be checked
   * @param openings is appended with any openings related to the entity
   */
  public static void getOpenings(SEntity entity, Set<SOpening> openings) {
    entity.getRelated(SVoids.class, false, SOpening.class, 1, openings);
  }

  /**
   * Returns all entities of type fillClass that fill passed openings.
   *
   * @param <T> SEntity class that fills
   * @param openings the openings that filling elements will fill
   * @param fillClass the class that the returned filling elements will be related to
   * @param fills list of valid filling elements is put here
   */
  public static <T extends SEntity> void getFillsFromOpenings(
      Collection<SOpening> openings, Class<T> fillClass, Set<? super T> fills) {
    for (SOpening opening : openings) {
      SEntity fill = getFillFromOpening(opening, fillClass);
      if (fill != null) {
        ((Set) fills).add(fill);
      }
    }
  }

  /**
   * Returns entity of type klass that fills given Opening.
   *
   * @param <T> SEntity class that fills
   * @param opening the openings that filling elements will fill
   * @param klass the class that the returned filling elements will be related to
   * @return the entity that fills given opening or null if none found
   */
  public static <T extends SEntity> T getFillFromOpening(SOpening opening, Class<T> klass) {
    SortedSet related = opening.getRelated(SFills.class, false, klass);
    if (!related.isEmpty()) {
      // Returns only the first related fill in sorted order, even if several exist.
      return (T) related.first();
    }
    return null;
  }

  /**
   * Returns all openings related to passed openings that are empty.
   *
   * @param openings the openings that are checked if empty
   * @param emptyOpenings list of valid results is put here
   */
  public static void getEmptyOpeningsFromOpenings(
      Collection<SOpening> openings, Set<SOpening> emptyOpenings) {
    for (SOpening opening : openings) {
      if (opening.getRelated(SFills.class, false).isEmpty()) {
        emptyOpenings.add(opening);
      }
    }
  }

  private static void addComponentsInArea(
      Area area, double lowerLimit, double upperLimit, IComponent[] components, Set found) {
    // Returns early so that components[0] is never read from an empty array. Otherwise the proxies
    // of the first component serve every component.
    if (components.length == 0) {
      return;
    }
    final double LINK_THRESHOLD = 400;
    double gap = upperLimit - lowerLimit;
    Point min = new Point();
    Point max = new Point();
    Proxies proxies = Proxies.get(components[0]);
    SceneModelProxy proxy = proxies.getSceneModelProxy();
    for (IComponent comp : components) {
      Entity entity = (Entity) comp;
      if (!found.contains(entity) && proxy.getBounds(entity, min, max)) {
        // Vertical test against the untrimmed space limits. The element's top must be above the
        // space floor. For spaces at least 1000 high, the element's bottom must also be below the
        // space top.
        if (max.z > lowerLimit && (gap < 1000.0 || min.z < upperLimit)) {
          Point[] footprint =
              RotatingCalipers.minimumAreaBoundingBox2D(
                  proxies.getAreasAndFootprintsProxy().getFootprintCopy(entity));
          // The minimum-area box of the footprint is extended by LINK_THRESHOLD before the overlap
          // test. This lets elements that only border the space area still count as touching it.
          RotatingCalipers.extendBoundingBox(footprint, LINK_THRESHOLD, 0);
          Area overlap = AreaUtils.polygonToArea(footprint);
          overlap.intersect(area);
          if (!(overlap.isEmpty())) {
            found.add(entity);
          }
        }
      }
    }
  }

  /**
   * Collects the doors, windows and openings related to the given space. A null target set skips
   * that kind of element.
   *
   * @param space the space to be checked
   * @param doors set where found doors are put, or null
   * @param windows set where found windows are put, or null
   * @param openings set where found openings are put, or null
   */
  public static void getSpaceDoorsWindowsOpenings(
      SSpace space, Set<SDoor> doors, Set<SWindow> windows, Set<SOpening> openings) {
    final double LINK_THRESHOLD = 400;
    final double THRESHOLD = 500;
    Proxies proxies = Proxies.get(space);
    SceneModelProxy proxy = proxies.getSceneModelProxy();
    Point min = new Point();
    Point max = new Point();
    proxy.getBounds(space, min, max);
    double lowerLimit = min.z;
    double upperLimit = max.z;
    double gap = upperLimit - lowerLimit;
    // Builds the vertical search range. A space taller than 1000 is trimmed by LINK_THRESHOLD at
    // both ends: 0..3000 becomes 400..2600. A lower space gets a fixed band from 400 to 1400 above
    // its floor: 0..800 becomes 400..1400.
    if (gap > 1000.0) {
      min.z = lowerLimit + LINK_THRESHOLD;
      max.z = upperLimit - LINK_THRESHOLD;
    } else {
      min.z = lowerLimit + LINK_THRESHOLD;
      max.z = lowerLimit + (LINK_THRESHOLD + 1000.0);
    }
    SortedSet boundaries = space.getRelated(SBoundedBy.class, true, SSpaceBoundary.class);
    ImmutableArea area = proxies.getAreasAndFootprintsProxy().getArea(space);
    if (doors != null) {
      space.getRelated(SContainsReferenced.class, true, SDoor.class, 1, doors);
      getItemsFromSpaceBoundaries(boundaries, SDoor.class, doors);
      addComponentsInArea(
          area,
          lowerLimit,
          upperLimit,
          proxy.search(min, max, SDoor.class, THRESHOLD, 0),
          doors);
      // Curtain wall parts are tested only against the space area. They are not compared by
      // nearest space.
      IComponent[] curtainWalls = proxy.search(min, max, SCurtainWall.class, THRESHOLD, 0);
      for (int i = 0; i < curtainWalls.length; i++) {
        SortedSet curtainFills =
            ((SCurtainWall) curtainWalls[i]).getRelated(SDecomposes.class, true, SDoor.class, 1);
        addComponentsInArea(
            area,
            lowerLimit,
            upperLimit,
            (IComponent[]) curtainFills.toArray(new IComponent[curtainFills.size()]),
            doors);
      }
    }

    if (windows != null) {
      space.getRelated(SContainsReferenced.class, true, SWindow.class, 1, windows);
      getItemsFromSpaceBoundaries(boundaries, SWindow.class, windows);
      IComponent[] components = proxy.search(min, max, SWindow.class, THRESHOLD, 0);
      addComponentsInArea(area, lowerLimit, upperLimit, components, windows);
      // Windows and openings found by the search are also accepted when this space is their
      // nearest space, even if the footprint test rejected them.
      addComponentsInSpace(space, windows, components);

      IComponent[] curtainWalls = proxy.search(min, max, SCurtainWall.class, THRESHOLD, 0);
      for (int i = 0; i < curtainWalls.length; i++) {
        SortedSet curtainFills =
            ((SCurtainWall) curtainWalls[i]).getRelated(SDecomposes.class, true, SWindow.class, 1);
        addComponentsInArea(
            area,
            lowerLimit,
            upperLimit,
            (IComponent[]) curtainFills.toArray(new IComponent[curtainFills.size()]),
            windows);
      }
    }

    if (openings != null) {

      space.getRelated(SContainsReferenced.class, true, SOpening.class, 1, openings);
      getItemsFromSpaceBoundaries(boundaries, SOpening.class, openings);

      IComponent[] components = proxy.search(min, max, SOpening.class, THRESHOLD, 0);
      addComponentsInArea(area, lowerLimit, upperLimit, components, openings);
      addComponentsInSpace(space, openings, components);
    }
  }

  private static void addComponentsInSpace(
      SSpace space, Collection result, IComponent[] components) {
    for (IComponent comp : components) {
      if (!result.contains(comp)) {
        SEntity entity = (SEntity) comp;
        SSpace related = LocationUtils.getNearestSpace(entity);
        // Compares by identity; the nearest space must be this very instance.
        if (related == space) {
          result.add(comp);
        }
      }
    }
  }

  /**
   * Return all openings related to the given space.
   *
   * @param space to be checked
   * @param result set where found openings are put
   */
  public static void getSpaceOpenings(SSpace space, Set<SOpening> result) {
    // The door and window sets below come from getRelated, and matches from the space boundaries
    // are added into them before their openings are collected.
    result.addAll(space.getRelated(SContainsReferenced.class, true, SOpening.class));
    SortedSet doors = space.getRelated(SContainsReferenced.class, true, SDoor.class);
    SortedSet windows = space.getRelated(SContainsReferenced.class, true, SWindow.class);

    // collect openings from the related space boundaries
    SortedSet boundaries = space.getRelated(SBoundedBy.class, true, SSpaceBoundary.class);
    if (!boundaries.isEmpty()) {
      getItemsFromSpaceBoundaries(boundaries, SOpening.class, result);
      getItemsFromSpaceBoundaries(boundaries, SDoor.class, doors);
      getItemsFromSpaceBoundaries(boundaries, SWindow.class, windows);
    }

    // get openings from the doors and windows in this space
    if (!doors.isEmpty()) {
      for (SDoor door : (SortedSet<SDoor>) doors) {
        result.addAll(door.getRelated(SFills.class, true, SOpening.class));
      }
    }
    if (!windows.isEmpty()) {
      for (SWindow window : (SortedSet<SWindow>) windows) {
        result.addAll(window.getRelated(SFills.class, true, SOpening.class));
      }
    }

    // Search for additional openings using rotating calipers
    final double LINK_THRESHOLD = 400;
    final double THRESHOLD = 500;
    Proxies proxies = Proxies.get(space);
    SceneModelProxy proxy = proxies.getSceneModelProxy();
    Point min = new Point();
    Point max = new Point();
    Point spaceOpeningMin = new Point();
    Point spaceOpeningMax = new Point();
    proxy.getBounds(space, min, max);
    double lowerLimit = min.z;
    double upperLimit = max.z;
    double gap = upperLimit - lowerLimit;

    if (gap > 1000.0) {
      min.z = lowerLimit + LINK_THRESHOLD;
      max.z = upperLimit - LINK_THRESHOLD;
    } else {
      min.z = lowerLimit + LINK_THRESHOLD;
      max.z = lowerLimit + (LINK_THRESHOLD + 1000.0);
    }

    // walls are in the search range
    IComponent[] wallsInSpace = proxy.search(min, max, SWall.class, THRESHOLD, 0);

    // add openings in the walls inside search range
    Set<SOpening> spaceWallOpenings = new HashSet<>(101);
    for (IComponent w : wallsInSpace) {
      spaceWallOpenings.addAll(((SWall) w).getRelated(SVoids.class, false, SOpening.class));
    }

    // add openings inside search range that void some wall
    IComponent[] openingsInSpace = proxy.search(min, max, SOpening.class, THRESHOLD, 0);
    for (IComponent c : openingsInSpace) {
      SOpening o = (SOpening) c;

      // An opening found only by search is taken only if it voids at least one wall.
      if (!(result.contains(o))
          && !(spaceWallOpenings.contains(o))
          && !(o.getRelated(SVoids.class, true, SWall.class).isEmpty())) {

        spaceWallOpenings.add(o);
      }
    }

    // drop the openings that are already in result
    spaceWallOpenings.removeAll(result);

    // check if walls' openings intersect with space
    ImmutableArea spaceArea = null;
    // The space area is fetched lazily, only when some candidate passes the height test.
    if (!(spaceWallOpenings.isEmpty())) {
      AreasAndFootprintsProxy areasAndFootprintsProxy = proxies.getAreasAndFootprintsProxy();
      for (SOpening o : spaceWallOpenings) {
        // if openings are already in result no need to check
        if (result.contains(o)) {
          continue;
        }
        proxy.getBounds(o, spaceOpeningMin, spaceOpeningMax);
        // Same vertical rule as addComponentsInArea: the top must be above the space floor, and
        // for spaces at least 1000 high the bottom must be below the space top.
        if (spaceOpeningMax.z > lowerLimit
            && (gap < 1000.0 || spaceOpeningMin.z < upperLimit)) {
          Point[] footprint =
              RotatingCalipers.minimumAreaBoundingBox2D(areasAndFootprintsProxy.getFootprintCopy(o));
          RotatingCalipers.extendBoundingBox(footprint, LINK_THRESHOLD, 0);
          Area overlap = AreaUtils.polygonToArea(footprint);
          if (spaceArea == null) {
            spaceArea = areasAndFootprintsProxy.getArea(space);
          }
          overlap.intersect(spaceArea);
          if (!(overlap.isEmpty())) {
            result.add(o);
          }
        }
      }
    }
  }

  /**
   * Collects the spaces next to the given opening, door or window, leaving out space groups.
   *
   * @param element the opening, door or window to be checked
   * @param spaces set where found spaces are put
   */
  public static void getOpeningSpaces(SElement element, Set<SSpace> spaces) {
    getOpeningSpaces(element, spaces, false);
  }

  /**
   * Collects the spaces next to the given opening, door or window.
   *
   * @param element the opening, door or window to be checked
   * @param spaces set where found spaces are put
   * @param includeSpaceGroups whether space groups are kept in the result
   */
  public static void getOpeningSpaces(SElement element, Set spaces, boolean includeSpaceGroups) {
    SOpening opening = null;
    if (element instanceof SOpening) {
      opening = (SOpening) element;
    } else if (element instanceof SDoor || element instanceof SWindow) {
      SortedSet openings = element.getRelated(SFills.class, true, SOpening.class);
      if (!openings.isEmpty()) {
        opening = (SOpening) openings.first();
      }
    }
    // openings that void no wall are not linked to spaces
    if (opening != null && opening.getRelated(SVoids.class, true, SWall.class).isEmpty()) {
      return;
    }
    SceneModelProxy proxy = Proxies.get(element).getSceneModelProxy();
    Point min = new Point();
    Point max = new Point();
    proxy.getBounds(element, min, max);
    Point spaceMin = new Point();
    Point spaceMax = new Point();
    IComponent[] candidates = proxy.search(min, max, SSpace.class, 400.0, 0.0);
    AreasAndFootprintsProxy areasAndFootprintsProxy =
        Proxies.get((Component) element).getAreasAndFootprintsProxy();
    Point[] footprint =
        RotatingCalipers.minimumAreaBoundingBox2D(areasAndFootprintsProxy.getFootprintCopy(element));
    // The second argument is 400 and the third is minus 20% of the longer box side. For example,
    // sides of 1000 and 200 give -200.
    RotatingCalipers.extendBoundingBox(
        footprint,
        400.0,
        -(0.2 * Math.max(footprint[0].distance(footprint[1]), footprint[1].distance(footprint[2]))));
    for (IComponent component : candidates) {
      SEntity space = (SEntity) component;
      proxy.getBounds(space, spaceMin, spaceMax);
      double lowerLimit = spaceMin.z;
      double upperLimit = spaceMax.z;
      double gap = upperLimit - lowerLimit;
      // For spaces lower than 1000, spaceMin and spaceMax are moved to 400..1400 above the floor.
      // The tests below use lowerLimit and upperLimit, taken before this change.
      if (gap < 1000.0) {
        spaceMin.z = lowerLimit + 400.0;
        spaceMax.z = lowerLimit + 1400.0;
      }
      if (max.z > lowerLimit && (gap < 1000.0 || min.z < upperLimit)) {
        Area overlap = AreaUtils.polygonToArea(footprint);
        double overlapHeight = Math.min(max.z, upperLimit) - Math.max(min.z, lowerLimit);
        // spaces higher than 200 must cover more than half of the element's height
        if (!(gap > 200.0) || overlapHeight / (max.z - min.z) > 0.5) {
          overlap.intersect(areasAndFootprintsProxy.getArea(space));
          if (!overlap.isEmpty()) {
            spaces.add(space);
          }
        }
      }
    }
    // Space groups are removed from the whole set, including entries that were in it before the
    // call.
    if (!includeSpaceGroups) {
      Iterator iter = spaces.iterator();
      while (iter.hasNext()) {
        if (((SSpace) iter.next()).isSpaceGroup()) {
          iter.remove();
        }
      }
    }
  }

  /**
   * Finds the spatial container (storey, building or site) of the given entity. Doors and
   * windows are resolved through the opening they fill, space boundaries through the entity they
   * bound and decomposed parts through their parent.
   *
   * @param entity for searching related Entity
   * @param resolveSpaces whether a containing space is resolved one level further
   * @return the containing entity, or the given entity if none is found
   */
  private static SEntity findContainingEntity(SEntity entity, boolean resolveSpaces) {
    SortedSet related = entity.getRelated(SContains.class, false);
    if (related.isEmpty()) {
      if (entity instanceof SDoor || entity instanceof SWindow) {
        related = entity.getRelated(SFills.class, true, SOpening.class);
        if (!related.isEmpty()) {
          // Recursion goes through getStoreyObject, so an opening here gets its voider fallback
          // too.
          entity = getStoreyObject((SEntity) related.first());
        }
      } else if (entity instanceof SSpaceBoundary) {
        related = entity.getRelated(SBoundedBy.class, false, SEntity.class);
        if (!related.isEmpty()) {
          entity = getStoreyObject((SEntity) related.first());
        }
      }
      // Runs on the entity as resolved above, so a door or boundary already mapped to a storey
      // object is still followed up its decomposition parent.
      related = entity.getRelated(SDecomposes.class, false);
      if (!related.isEmpty()) {
        entity = findContainingEntity((SEntity) related.first(), false);
      }
    } else {
      SEntity parent = (SEntity) related.first();
      if (parent instanceof SBuildingStorey
          || parent instanceof SBuilding
          || parent instanceof SSite) {
        entity = parent;
      } else if (parent instanceof SSpace) {
        // Only 1 level of Spaces is resolved
        entity = resolveSpaces ? findContainingEntity(parent, false) : parent;
      }
    }
    // Returns the entity itself when nothing resolves. Callers detect this by identity.
    return entity;
  }

  /**
   * Retrieves a suitable 'storey'.
   * @param entity is connected to a building-storey
   * @return the SBuildingStorey to which entity is connected or entity if it is not connected to a
   *     SBuildingStorey
   */
  public static SEntity getStoreyObject(SEntity entity) {
    SEntity storeyObject;
    if (entity instanceof SOpening) {
      storeyObject = findContainingEntity(entity, true);
      if (!(storeyObject instanceof SBuildingStorey)) {
        SortedSet voiders = entity.getRelated(SVoids.class, true);
        if (voiders.size() > 0) {
          SEntity voider = (SEntity) voiders.first();
          SEntity voiderStorey = findContainingEntity(voider, true);
          // findContainingEntity returns its argument when nothing is found. The voider's result
          // is used only when it actually resolved to a container.
          if (voiderStorey != voider) {
            storeyObject = voiderStorey;
          }
        }
      }

    } else {
      storeyObject = findContainingEntity(entity, true);
    }
    return storeyObject;
  }

  /**
   * Get storey which has closest elevation to given products elevation.
   *
   * @param product for which the storey is searched
   * @return storey which has closest (or equal) elevation to product's elevation.
   */
  public static SBuildingStorey getNearestStorey(SProduct product) {
    SBuildingStorey nearestStorey = null;
    SEntity storey = getStoreyObject(product);
    if (storey instanceof SBuildingStorey) {
      return (SBuildingStorey) storey;
    } else {
      double elevation = product.getBottomElevationProperty().getDoubleValue();
      Enumeration e = product.getParentModel().getEntities(SBuildingStorey.class);
      double shortestDistance = Double.MAX_VALUE;
      while (e.hasMoreElements()) {
        SBuildingStorey currentStorey = (SBuildingStorey) e.nextElement();
        double currentStoreyElevation = currentStorey.getBottomElevationProperty().getDoubleValue();
        // An exact elevation match returns at once. Otherwise the nearest storey wins, and on
        // equal distances the first one enumerated is kept. Returns null if the model has no
        // storeys.
        if (currentStoreyElevation == elevation) {
          return currentStorey;
        } else {
          double distance = Math.abs(elevation - currentStoreyElevation);
          if (distance < shortestDistance) {
            shortestDistance = distance;
            nearestStorey = currentStorey;
          }
        }
      }
    }
    return nearestStorey;
  }

  public static void findComponentsInsideComponent(
      Entity component, EntityFilterInterface filter, Set components) {
    // add components already assigned in IFC
    if (component instanceof SSpace) {
      ((SSpace) component).getRelated(SContainsReferenced.class, true, SEntity.class, 1, components);
      // apply filter to added components
      Iterator iter = components.iterator();
      while (iter.hasNext()) {
        Entity entity = (Entity) iter.next();
        if (!filter.accept(entity)) {
          iter.remove();
        }
      }
    }

    Proxies proxies = Proxies.get(component);
    SceneModelProxy sceneProxy = proxies.getSceneModelProxy();

    // components close to area
    sceneProxy.search(component, filter, 0, 0, components);

    // collect components which overlap area more than 80 %
    Point3d min = new Point();
    Point3d max = new Point();
    sceneProxy.getBounds(component, min, max);
    double thisMinZ = min.z;
    double thisMaxZ = max.z;
    AreasAndFootprintsProxy areaProxy = proxies.getAreasAndFootprintsProxy();
    ImmutableArea area = areaProxy.getArea(component);
    // The height and area filters apply to every entry in the set, including entries passed in by
    // the caller.
    Iterator iter = components.iterator();
    while (iter.hasNext()) {
      Entity entity = (Entity) iter.next();
      sceneProxy.getBounds(entity, min, max);
      double minZ = min.z;
      double maxZ = max.z;
      // Keeps an entity only if at least 80% of its height lies within the component's height. For
      // an entity at 0..1000 and a component at 200..3000, 800/1000 = 0.8 is kept.
      double entityRatio = (Math.min(thisMaxZ, maxZ) - Math.max(thisMinZ, minZ)) / (maxZ - minZ);
      if (entityRatio < 0.8) {
        iter.remove();
      } else {
        Area footprint = areaProxy.getAreaCopy(entity);
        double entityArea = AreaUtils.getArea(footprint);
        footprint.intersect(area);
        double cut = AreaUtils.getArea(footprint);
        // Also requires at least 80% of the entity's footprint area to lie inside the component's
        // area.
        if (cut / entityArea < 0.8) {
          iter.remove();
        }
      }
    }
    // remove component itself
    components.remove(component);
  }

  /**
   * Analyses the given door instance and returns the two corner points of the side of its
   * footprint bounding box that lies furthest in the given direction.
   *
   * @param door door or WindowPanel
   * @param direction the direction that is used for deciding the points
   * @return the two door corner points, the first one on the right
   */
  public static Point[] getDoorCornerPoints(SEntity door, Vector3d direction) {
    return getDoorCornerPoints(door, direction, false);
  }

  /**
   * Analyses the given door instance and returns the two corner points of the side of its
   * footprint bounding box that lies furthest in the given direction.
   *
   * @param door door or WindowPanel
   * @param direction the direction that is used for deciding the points
   * @param applyLining check whether we can cut the lining thickness from the result
   * @return the two door corner points, the first one on the right
   */
  public static Point[] getDoorCornerPoints(
      SEntity door, Vector3d direction, boolean applyLining) {
    Point[] footprint = Proxies.get(door).getAreasAndFootprintsProxy().getFootprint(door);
    Vector3d doorDirection = getDoorGlobalOrigin(door);
    // Check what the closest segment of bounding box is
    Point[][] segments =
        RotatingCalipers.getLongSegmentsFromBoundingBox(
            RotatingCalipers.minimumAreaBoundingBox2D(footprint));
    // Starts below every possible projection; Double.MIN_VALUE is the smallest positive double, so
    // it would not work as a floor here.
    double maxProjection = -Double.MAX_VALUE;
    int doorSegmentIndex = 0;
    Vector3d vector = new Vector3d();
    // Picks the long side whose first corner lies furthest along direction, measured from the
    // door's global origin. Ties keep the earlier side because the test is strictly greater.
    for (int i = 0; i < segments.length; ++i) {
      vector.sub(segments[i][0], doorDirection);
      double projection = direction.dot(vector);
      if (projection > maxProjection) {
        doorSegmentIndex = i;
        maxProjection = projection;
      }
    }

    Point[] rightAndLeftPoint = segments[doorSegmentIndex];
    vector.sub(rightAndLeftPoint[1], rightAndLeftPoint[0]);
    // doorDirection is reused as scratch space. It becomes the cross product of the chosen side
    // and direction, and the sign of its z decides which corner is on the right.
    doorDirection.cross(vector, direction);
    // Make sure that first point is on the right
    if (doorDirection.z < 0) {
      Point temp = rightAndLeftPoint[0];
      rightAndLeftPoint[0] = rightAndLeftPoint[1];
      rightAndLeftPoint[1] = temp;
    }
    if (applyLining) {
      applyLiningThickness(door, rightAndLeftPoint);
    }

    return rightAndLeftPoint;
  }

  /**
   * Try to apply lining thickness to the given points, to get points that exclude door lining
   * thickness.
   *
   * <p>Lining thickness is only applied if it does not exceed 35% of the door width.
   *
   * @param door the door entity we are considering
   * @param cornerPoints the corner points of the door (without lining thickness). This point array
   *     will be modified, if lining thickness is applied.
   */
  private static void applyLiningThickness(SEntity door, Point[] cornerPoints) {
    // Get the lining thickness, if it exists
    Object valObj = door.getPropertyValue("IfcDoorLiningProperties", "LiningThickness");
    // A missing or non-numeric lining value leaves the corner points unchanged.
    if (cornerPoints.length == 2 && valObj instanceof Number) {
      double width = GeomUtils2D.length(cornerPoints[0], cornerPoints[1]);
      double liningThickness = ((Number) valObj).doubleValue();
      // The 35% cap keeps the corners from crossing. Each corner moves inward by the lining
      // thickness, so at least 30% of the width always remains. For example, width 1000 and lining
      // 50 give rel 0.05, each point moves 50 toward the other, and the width becomes 900.
      if (liningThickness > 0 && width > 0 && liningThickness < 0.35 * width) {
        // Interpolate new points based on relative lining thickness
        double rel = liningThickness / width;
        Point p0 = new Point();
        Point p1 = new Point();
        p0.interpolate(cornerPoints[0], cornerPoints[1], rel);
        p1.interpolate(cornerPoints[1], cornerPoints[0], rel);
        cornerPoints[0] = p0;
        cornerPoints[1] = p1;
      }
    }
  }

  /**
   * Returns Vector3d pointing to the direction of the door.
   *
   * @param door door or WindowPanel
   * @return Vector3d describing the direction of the door
   */
  public static Vector3d getDoorGlobalDirection(SEntity door) {
    TransformationMatrix doorGlobalTransformation = getEntityTransformation(door);
    // The local +Y axis, carried into global coordinates and scaled to unit length, is the door
    // direction.
    Vector3d direction = new Vector3d(0.0, 1.0, 0.0);
    doorGlobalTransformation.transform(direction);
    direction.normalize();
    return direction;
  }

  /**
   * Returns Vector3d pointing to the global origin of the door.
   *
   * @param door door or WindowPanel
   * @return Vector3d pointing to the global origin of the door.
   */
  public static Vector3d getDoorGlobalOrigin(SEntity door) {
    TransformationMatrix doorGlobalTransformation = getEntityTransformation(door);
    Vector3d doorLocation = new Vector3d(0, 0, 0);
    doorGlobalTransformation.get(doorLocation);
    return doorLocation;
  }

  private static TransformationMatrix getEntityTransformation(SEntity entity) {
    TransformationMatrix entityGlobalTransformation;
    CoordinateSystem doorGlobalCS = entity.getCoordinateSystem();
    // The entity's coordinate system takes precedence over the entity's own global transformation.
    if (doorGlobalCS != null) {
      entityGlobalTransformation = doorGlobalCS.getGlobalTransformation();
    } else {
      entityGlobalTransformation = entity.getGlobalTransformation();
    }
    return entityGlobalTransformation;
  }

  public static SSpace findRelatedSpace(SElement door) {
    SSpace result = null;
    AreasAndFootprintsProxy areasAndFootprintProxy = Proxies.get(door).getAreasAndFootprintsProxy();
    ImmutableArea doorArea = areasAndFootprintProxy.getArea(door);
    // the space must cover at least 70 % of the element's area
    double threshold = AreaUtils.getArea(doorArea) * 0.7;
    SceneModelProxy sceneModelProxy = SceneModelProxy.get(door);
    IComponent[] spaces = sceneModelProxy.search(door, SSpace.class, 0);
    // Returns the first non-group space, in search order, that meets the threshold. Returns null
    // when none does.
    for (IComponent component : spaces) {
      SSpace space = (SSpace) component;
      if (space.isSpaceGroup()) {
        continue;
      }
      Area spaceArea = areasAndFootprintProxy.getAreaCopy(space);
      spaceArea.intersect(doorArea);
      if (AreaUtils.getArea(spaceArea) >= threshold) {
        return space;
      }
    }
    return result;
  }

  /**
   * @param door {@link SDoor}
   * @return triangle iterator for the geometry of the door's swing area.
   */
  public static TriangleIterator getDoorSwingTriangleIterator(SDoor door) {
    Java3dTriangleIterator result = null;
    GeometryArray geometry = createDoorSwingGeometry(door);

    if (geometry != null) {
      result = new Java3dTriangleIterator(geometry, null);
    }
    return result;
  }

  private static GeometryArray createDoorSwingGeometry(SDoor door) {
    GeometryArray geometry = null;
    Point[] footprint = FootprintFactory.createDoorPolygon(door);
    // Needs more than three points. The x and y values of the bounds and the z values of the
    // footprint are zeroed, so the flat footprint is extruded from the door's bottom z to its top
    // z.
    if (footprint != null && footprint.length > 3) {
      Point min = new Point();
      Point max = new Point();
      SceneModelProxy.get(door).getBounds(door, min, max);
      min.setX(0.0);
      min.setY(0.0);
      max.setX(0.0);
      max.setY(0.0);
      for (int i = 0; i < footprint.length; i++) {
        footprint[i].setZ(0.0);
      }
      geometry = GeometryFactory.createExtrusionGeometry(footprint, null, new Point[] {min, max});
    }
    return geometry;
  }

  public static Set<SEntity> getEntrancesToGivenSpaces(
      Collection<SSpace> spaces, Predicate<Entity> entranceFilter) {
    HashSet<SOpening> allSpaceOpenings = new HashSet<SOpening>();
    for (SSpace space : spaces) {
      ConstructionUtils.getSpaceOpenings(space, allSpaceOpenings);
    }
    Set<SEntity> entrances = new HashSet<>();
    // With a filter, fills of any type, the openings themselves and the entities contained in the
    // spaces are all candidates before filtering. Without a filter, only doors that fill the
    // openings are returned.
    if (entranceFilter != null) {
      ConstructionUtils.getFillsFromOpenings(allSpaceOpenings, SEntity.class, entrances);
      entrances.addAll(allSpaceOpenings);
      for (SSpace space : spaces) {
        space.getRelated(SContainsReferenced.class, true, SEntity.class, 1, entrances);
      }
      entrances.removeIf((SEntity e) -> !entranceFilter.test(e));
    } else {
      HashSet<SDoor> allDoors = new HashSet<>();
      ConstructionUtils.getFillsFromOpenings(allSpaceOpenings, SDoor.class, allDoors);
      entrances.addAll(allDoors);
    }
    return entrances;
  }
}
