/*
 * Runs the stair and ramp part of the accessible route check and collects failures instead of
 * reporting them. Each stair or ramp found near a route component is tested for having a route
 * component at both its bottom end and its top end, and only those connected ones get a width
 * check. Stairs that rise at most 1.8 must also have a nearby ramp whose two ends touch the same
 * connected components. Model queries go through the rule's model, so the rule's preCheck must
 * have run first. checkStairs and checkRamps both add to one failure list, which the caller reads
 * through getFailures.
 */
package com.renlerex.smc.rule.rule238;

import com.google.common.collect.ArrayListMultimap;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive2d.Area;
import com.renlerex.geometry.primitive2d.MArea;
import com.renlerex.geometry.primitive2d.Segment2d;
import com.renlerex.geometry.primitive3d.AABB3d;
import com.renlerex.geometry.primitive3d.MAABB3d;
import com.renlerex.smc.api.checking.Result;
import com.renlerex.smc.api.checking.ResultFactory;
import com.renlerex.smc.api.checking.RuleResources;
import com.renlerex.smc.api.filter.AABBIntersectionFilter;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.ComponentType;
import com.renlerex.smc.api.model.Relation;
import com.renlerex.smc.api.model.components.Flight;
import com.renlerex.smc.api.model.components.Ramp;
import com.renlerex.smc.api.model.components.RampFlight;
import com.renlerex.smc.api.model.components.Stair;
import com.renlerex.smc.api.model.components.StairFlight;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

/**
 * Checks stair and ramp connections and attributes.
 */
@ExtensionInterface
public class StairRampConnectionChecking {

  /**
   * Is within the StairFlight / RampFlight -> decomposes backward.
   */
  private static final Relation decomposesBackwardRelation =
      Relation.of(Relation.Type.DECOMPOSES, Relation.Direction.BACKWARD);
  
  /**
   * Both values are read from the rule once, in the constructor, so later parameter changes are
   * not seen by this instance. A value of zero or less disables the matching check.
   */
  private final double minStairWidth;
  private final double minRampWidth;

  /**
   * A read-only view over the rule's route component set. It reflects that set rather than copying
   * it.
   */
  private final Collection<Component> routeComponents;
  private final AccessibleRouteRule accessibleRouteRule;
  private final ResultFactory resultFactory;
  private final RuleResources resources;

  /**
   * Filled by both check methods and never cleared. AccessibleRouteRule creates a new checker on
   * each check call.
   */
  private final Collection<CheckFailure> failures = new ArrayList<>();

  /**
   * Reusable checker class for checking of stairs and ramps inside
   * {@code AccessibleRouteRule}.
   *
   * @param accessibleRouteRule Accessible route rule which instantiates the checking.
   * @param routeComponents     Checkable components
   * @param resultFactory       Result factory
   */
  public StairRampConnectionChecking(AccessibleRouteRule accessibleRouteRule,
      Collection<Component> routeComponents, ResultFactory resultFactory) {
    this.accessibleRouteRule = accessibleRouteRule;
    this.resultFactory = resultFactory;
    this.resources = RuleResources.of(accessibleRouteRule);
    this.minStairWidth = accessibleRouteRule.getMinimumClearStairWidthInRoute().getValue();
    this.minRampWidth = accessibleRouteRule.getMinimumClearRampWidthInRoute().getValue();
    this.routeComponents = Collections.unmodifiableCollection(routeComponents);
  }

  Collection<CheckFailure> getFailures() {
    return failures;
  }

  void checkStairs() {
    if (minStairWidth <= 0.0d) {
      return;
    }

    // Each key is a stair found near some route component, and its values are the route components
    // it was found near.
    ArrayListMultimap<Component, Component> stairsAndNeighbors =
        mapNearbyOfType(routeComponents, ComponentType.STAIR);
    for (Component stairComponent : stairsAndNeighbors.keySet()) {
      // Keys were picked by component type, but only Stair instances expose flights, so any other
      // key is skipped.
      if (!(stairComponent instanceof Stair)) {
        continue;
      }

      Stair stair = (Stair) stairComponent;
      Optional<? extends Flight> bottomFlight = stair.getBottomFlight();
      Optional<? extends Flight> topFlight = stair.getTopFlight();

      // Without both a bottom flight and a top flight there are no end segments to test, so the
      // stair is skipped silently.
      if (!bottomFlight.isPresent() || !topFlight.isPresent()) {
        continue;
      }

      Collection<Component> possibleConnectingComponents =
          stairsAndNeighbors.get(stairComponent);
      ConnectedRampPair connectedComponents =
          findConnectingComponents(bottomFlight.get(), topFlight.get(),
              possibleConnectingComponents);
      // A stair whose two ends do not both touch nearby route components gets no further checks.
      if (!connectedComponents.hasBothComponents()) {
        continue;
      }

      // Check stair width
      double minimumWidth =
          Math.min(((StairFlight) bottomFlight.get()).getBottomWidth(),
              ((StairFlight) topFlight.get()).getTopWidth());
      // The narrower of the two end widths decides, and the casts rely on a stair's flights being
      // StairFlight instances. Example: a bottom width of 1.0 and a top width of 0.85 against a
      // minimum of 0.9 give 0.85, which fails.
      if (minimumWidth < minStairWidth) {
        addStairTooNarrowResult(stairComponent, possibleConnectingComponents, minimumWidth);
      }

      // A stair rising at most 1.8 m must be coupled with a ramp
      double heightDiff = ((StairFlight) topFlight.get()).getTopElevation()
          - ((StairFlight) bottomFlight.get()).getBottomElevation();
      // Example: a bottom flight starting at elevation 0.0 and a top flight ending at 1.2 give a
      // rise of 1.2, so a ramp is searched for. A rise of 2.4 skips this search.
      if (heightDiff <= 1.8) {
        checkStairConnection(stairComponent, connectedComponents);
      }
    }
  }

  /**
   * Mirrors checkStairs for ramps, but without a rise limit or a coupling test. Only the narrower
   * end width is compared, with the flights cast to RampFlight.
   */
  void checkRamps() {
    if (minRampWidth <= 0.0d) {
      return;
    }

    // Check ramps for accessible route requirements
    ArrayListMultimap<Component, Component> rampsAndNeighbors =
        mapNearbyOfType(routeComponents, ComponentType.RAMP);
    for (Component rampComponent : rampsAndNeighbors.keySet()) {
      if (!(rampComponent instanceof Ramp)) {
        continue;
      }

      Ramp ramp = (Ramp) rampComponent;
      Optional<? extends Flight> bottomFlight = ramp.getBottomFlight();
      Optional<? extends Flight> topFlight = ramp.getTopFlight();

      if (!bottomFlight.isPresent() || !topFlight.isPresent()) {
        continue;
      }

      Collection<Component> possibleConnectingComponents =
          rampsAndNeighbors.get(rampComponent);
      ConnectedRampPair connectedComponents =
          findConnectingComponents(bottomFlight.get(), topFlight.get(),
              possibleConnectingComponents);
      if (!connectedComponents.hasBothComponents()) {
        continue;
      }

      double minWidth = Math.min(((RampFlight) bottomFlight.get()).getBottomWidth(),
          ((RampFlight) topFlight.get()).getTopWidth());
      if (minWidth < minRampWidth) {
        addRampTooNarrowResult(rampComponent, possibleConnectingComponents, minWidth);
      }
    }
  }

  /**
   * Passes when any nearby ramp has its bottom end and its top end each touching one of the
   * stair's two connected route components, and one component touching both ends also counts.
   * Otherwise a single failure names both connected components and the stair.
   */
  private void checkStairConnection(Component stairComponent,
      ConnectedRampPair connectedComponents) {
    Collection<Component> ramps = findRampsNear(stairComponent);

    // Go through the other ramps until we find a ramp connected over the stair
    boolean rampFound = false;
    for (Component possibleRamp : ramps) {
      if (!(possibleRamp instanceof Ramp)) {
        continue;
      }

      Ramp ramp = (Ramp) possibleRamp;
      Optional<? extends Flight> bottomFlight = ramp.getBottomFlight();
      Optional<? extends Flight> topFlight = ramp.getTopFlight();

      if (bottomFlight.isPresent() && topFlight.isPresent()) {
        ConnectedRampPair rampConnections = findConnectingComponents(bottomFlight.get(),
            topFlight.get(), connectedComponents.getComponents());
        if (rampConnections.hasBothComponents()) {
          rampFound = true;
          break;
        }
      }
    }

    if (!rampFound) {
      addRouteWithoutRampResult(stairComponent, connectedComponents.getComponents());
    }
  }

  /**
   * Candidate ramps are the components that the filter catches around the stair's bounds, minus
   * non-ramps and decomposed ones. This search covers the whole model, not only the route
   * components.
   */
  private Collection<Component> findRampsNear(Component stairComponent) {
    AABBIntersectionFilter aabbIntersectionFilter = AABBIntersectionFilter
        .ofComponentBounds(stairComponent, 1.0d, 0.0d);
    Collection<Component> ramps =
        accessibleRouteRule.getModel().getComponents(aabbIntersectionFilter);
    ramps.removeIf(component -> !ComponentType.RAMP.equals(component.getComponentType())
        || isDecomposed(component));

    return ramps;
  }

  /**
   * For each route component, the bounding box is widened by 1.0 on every side in X and Y, and
   * given a Z range that starts 0.1 below its bottom. Example: bounds (0,0,3.0) to (5,4,3.2)
   * become (-1,-1,2.9) to (6,5,4.4). Components of the wanted type inside that box, except
   * decomposed ones, are mapped to the route component. A stair near several route components
   * therefore collects all of them.
   */
  private ArrayListMultimap<Component, Component> mapNearbyOfType(
      Collection<Component> components, ComponentType type) {
    ArrayListMultimap<Component, Component> stairsAndNeighbors = ArrayListMultimap.create();
    for (Component component : components) {
      MAABB3d componentBBox = MAABB3d.create(component.getBoundingBox());
      MVector3d minPoint = MVector3d.create(componentBBox.getLowerBound());
      MVector3d maxPoint = MVector3d.create(componentBBox.getUpperBound());

      minPoint.setZ(minPoint.getZ() - 0.1d);
      // maxPoint's Z is taken from the already lowered minPoint, which fixes the box height at 1.5
      // whatever the component's own height.
      maxPoint.setZ(minPoint.getZ() + 1.5d);

      minPoint.setX(minPoint.getX() - 1.0d);
      minPoint.setY(minPoint.getY() - 1.0d);
      maxPoint.setX(maxPoint.getX() + 1.0d);
      maxPoint.setY(maxPoint.getY() + 1.0d);

      componentBBox.set(minPoint, maxPoint);

      Collection<Component> neighborComponents =
          accessibleRouteRule.getModel().getComponents(AABBIntersectionFilter.of(componentBBox));
      neighborComponents.stream()
          .filter(neighbor -> type.equals(neighbor.getComponentType()))
          .filter(neighbor -> !isDecomposed(neighbor))
          .forEach(neighbor -> stairsAndNeighbors.put(neighbor, component));
    }

    return stairsAndNeighbors;
  }

  /**
   * True when the component has any related component under the backward decomposition relation.
   * Such components are left out of both neighbor searches.
   */
  private boolean isDecomposed(Component component) {
    return !component.getRelated(decomposesBackwardRelation).isEmpty();
  }

  /**
   * Builds one strip beyond the bottom end of the bottom flight and another beyond the top end of
   * the top flight, then scans the components until both strips are matched. A single component
   * may fill both ends. A later match overwrites an earlier one for either end until both ends are
   * filled.
   */
  private ConnectedRampPair findConnectingComponents(Flight bottomFlight, Flight topFlight,
      Collection<Component> components) {
    ConnectedRampPair connectedRampPair = new ConnectedRampPair();

    Area bottomBottomSegment =
        createFlightArea(bottomFlight.getBottomSegment(), bottomFlight.getBottomDirection());
    Area topTopSegment =
        createFlightArea(topFlight.getTopSegment(), topFlight.getTopDirection());

    // Check if one of the possible components is intersecting with the bottom/top area
    Iterator<Component> iterator = components.iterator();
    while (iterator.hasNext() && !connectedRampPair.hasBothComponents()) {
      Component ramp = iterator.next();

      if (isOnLevelOverlapping(bottomBottomSegment, ramp, bottomFlight.getBottomElevation())) {
        connectedRampPair.setBottomComponent(ramp);
      }
      if (isOnLevelOverlapping(topTopSegment, ramp, topFlight.getTopElevation())) {
        connectedRampPair.setTopComponent(ramp);
      }
    }

    return connectedRampPair;
  }

  /**
   * The vertical test comes first: the component's Z span must touch the window from level to
   * level + 1.0, ends included. Example: a level of 3.0 gives a window of 3.0 to 4.0, so a slab
   * spanning 2.8 to 3.0 passes on its top face. Only after that is the footprint intersected with
   * the area.
   */
  private boolean isOnLevelOverlapping(Area area, Component component, double level) {
    double elevation = 1.0;
    double minZ = level;
    double maxZ = minZ + elevation;

    AABB3d componentBBox = component.getBoundingBox();
    double componentMinZ = componentBBox.getLowerBound().getZ();
    double componentMaxZ = componentBBox.getUpperBound().getZ();
    if (componentMaxZ >= minZ && componentMinZ <= maxZ) {
      MArea intersectionArea = MArea.create(area);
      intersectionArea.intersect(component.getFootprint().getArea());
      return !intersectionArea.isEmpty();
    }

    return false;
  }

  /**
   * Forms a quadrilateral from the segment and the same segment shifted by offsetDir, projected to
   * 2D. Example: the segment (0,0) to (2,0) with the direction (0,1,0) gives the rectangle (0,0),
   * (2,0), (2,1), (0,1). The vertex order start, end, shifted end, shifted start keeps the outline
   * from crossing itself.
   */
  private Area createFlightArea(Segment2d segment, Vector3d offsetDir) {
    MVector3d dir = MVector3d.create(offsetDir);

    MVector3d topPoint1 = segment.getStartPoint().to3dVector();
    topPoint1.addInPlace(dir);
    MVector3d topPoint2 = segment.getEndPoint().to3dVector();
    topPoint2.addInPlace(dir);

    List<MVector3d> vertices = Arrays
        .asList(segment.getStartPoint().to3dVector(), segment.getEndPoint().to3dVector(), topPoint2,
            topPoint1);
    return MArea.create(Vector2d.to2dVectors(vertices));
  }

  /**
   * The failure is attached to every route component found near the stair, not just the two
   * connected ones. It is keyed by the stair's GUID with the stair as the involved component, and
   * the description gets the stair's name, its actual width and the required width.
   */
  private void addStairTooNarrowResult(Component stairComponent,
      Collection<Component> connectedComponents, double minWidth) {
    String resultName = resources.getString("Result.StairTooNarrow.Name");
    String componentName = stairComponent.getName();
    String resultDescription =
        resources.getString("Result.StairTooNarrow.Description", componentName, minWidth, minStairWidth);

    failures.add(new CheckFailure(connectedComponents,
        resultFactory.create(resultName, resultDescription)
            .withCustomUniqueKey(stairComponent.getGUID())
            .withInvolvedComponent(stairComponent)));
  }

  /**
   * Built the same way as the stair width failure, but for ramps.
   */
  private void addRampTooNarrowResult(Component rampComponent,
      Collection<Component> connectedComponents, double minWidth) {
    String resultName = resources.getString("Result.RampTooNarrow.Name");
    String componentName = rampComponent.getName();
    String resultDescription =
        resources.getString("Result.RampTooNarrow.Description", componentName, minWidth, minRampWidth);

    failures.add(new CheckFailure(connectedComponents,
        resultFactory.create(resultName, resultDescription)
            .withCustomUniqueKey(rampComponent.getGUID())
            .withInvolvedComponent(rampComponent)));
  }

  /**
   * Only called after hasBothComponents, so both list entries are non-null: index 0 is the bottom
   * component and index 1 the top one. Only these two components, not all neighbors, are failed.
   */
  private void addRouteWithoutRampResult(Component stairComponent,
      List<Component> connectedComponents) {
    String resultName = resources.getString("Result.AccessibleRouteConnectedWithoutRamp.Name");
    String componentName = stairComponent.getName();
    String connectedRamp1Name = connectedComponents.get(0).getName();
    String connectedRamp2Name = connectedComponents.get(1).getName();
    String resultDescription =
        resources.getString("Result.AccessibleRouteConnectedWithoutRamp.Description",
            connectedRamp1Name, connectedRamp2Name, componentName);

    failures.add(new CheckFailure(connectedComponents,
        resultFactory.create(resultName, resultDescription)
            .withCustomUniqueKey(stairComponent.getGUID())
            .withInvolvedComponent(stairComponent)));
  }

  /**
   * Holds the route components found at a flight's bottom end and top end. getComponents returns a
   * fixed-size list in bottom, top order, which may contain null until both are set.
   */
  private static final class ConnectedRampPair {

    private Component bottomComponent;
    private Component topComponent;

    ConnectedRampPair() {
    }

    void setBottomComponent(Component component) {
      this.bottomComponent = component;
    }

    void setTopComponent(Component topComponent) {
      this.topComponent = topComponent;
    }

    List<Component> getComponents() {
      return Arrays.asList(bottomComponent, topComponent);
    }

    boolean hasBothComponents() {
      return (bottomComponent != null && topComponent != null);
    }

  }

  /**
   * Pairs a result with the components that check fails it on. The constructor is private, so only
   * the enclosing checker creates instances.
   */
  static class CheckFailure {

    private final Result result;
    private final Collection<Component> involvedComponents;

    public Result getResult() {
      return result;
    }

    public Collection<Component> getInvolvedComponents() {
      return involvedComponents;
    }

    private CheckFailure(Collection<Component> involvedComponents, Result result) {
      this.involvedComponents = involvedComponents;
      this.result = result;
    }

  }


}
