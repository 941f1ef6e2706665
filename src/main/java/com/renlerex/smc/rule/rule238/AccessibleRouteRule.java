/*
 * Checks a set of route components for width, obstructions and links to accessible spaces and
 * elevators, and reports a failure or pass for each component. preCheck must run first, because it
 * stores the model and fills two shared sets from the filter parameters: the route components and
 * the accessible targets. For each route component, check looks for parts narrower than the
 * required width and hands obstruction testing to another class. It also removes from the target
 * set every target that the component connects to, so targets still left at the end are failed as
 * unconnected. Stair and ramp checks then run on the same route components, and passRemaining is
 * called last.
 */
package com.renlerex.smc.rule.rule238;

import com.renlerex.geometry.algorithms.ConvexHull;
import com.renlerex.geometry.algorithms.Triangulation;
import com.renlerex.geometry.linearalgebra.MVector2d;
import com.renlerex.geometry.linearalgebra.MVector3d;
import com.renlerex.geometry.linearalgebra.Vector2d;
import com.renlerex.geometry.linearalgebra.Vector3d;
import com.renlerex.geometry.primitive2d.Area;
import com.renlerex.geometry.primitive2d.MArea;
import com.renlerex.geometry.primitive2d.MPolygon2d;
import com.renlerex.geometry.primitive3d.MPlane;
import com.renlerex.geometry.primitive3d.MTriangle3d;
import com.renlerex.geometry.primitive3d.Plane;
import com.renlerex.geometry.primitive3d.Polygon3d;
import com.renlerex.geometry.primitive3d.Triangle3d;
import com.renlerex.smc.api.checking.CheckingSelection;
import com.renlerex.smc.api.checking.ComponentSelector;
import com.renlerex.smc.api.checking.DoubleParameter;
import com.renlerex.smc.api.checking.FilterParameter;
import com.renlerex.smc.api.checking.PreCheckResult;
import com.renlerex.smc.api.checking.Result;
import com.renlerex.smc.api.checking.ResultFactory;
import com.renlerex.smc.api.checking.Rule;
import com.renlerex.smc.api.checking.RuleParameters;
import com.renlerex.smc.api.checking.RuleResources;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.model.PropertyType;
import com.renlerex.smc.api.ui.UIContainer;
import com.renlerex.smc.api.visualization.Mesh;
import com.renlerex.smc.api.visualization.VisualizationItem;
import com.renlerex.util.extensions.ExtensionInterface;

import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The rule for ensuring that an accessible route is accessible.
 */
@ExtensionInterface
public final class AccessibleRouteRule implements Rule {

  /**
   * Declared first because every parameter field below registers through it, and Java runs field
   * initializers in textual order.
   */
  private final RuleParameters ruleParameters = RuleParameters.of(this);

  // Route width
  private final FilterParameter routeComponentFilter =
      ruleParameters.createFilter("rpComponentFilter");

  /**
   * The required clear width as a length. findNarrowRoutes uses it to shrink and regrow the
   * footprint, and createNarrowRouteResult formats it into the failure message.
   */
  private final DoubleParameter minimumAccessibleRouteWidth =
      ruleParameters.createDouble("rpMinimumAccessibleRouteWidth", PropertyType.LENGTH);

  /**
   * Read once by StairRampConnectionChecking. A value of zero or less makes checkStairs return at
   * once, which skips both the stair width test and the ramp coupling test.
   */
  private final DoubleParameter minimumClearStairWidthInRoute =
      ruleParameters.createDouble("rpMinimumClearStairWidthInRoute", PropertyType.LENGTH);

  /**
   * Read once by StairRampConnectionChecking. A value of zero or less makes checkRamps return at
   * once.
   */
  private final DoubleParameter minimumClearRampWidthInRoute =
      ruleParameters.createDouble("rpMinimumClearRampWidthInRoute", PropertyType.LENGTH);

  private final DoubleParameter minimumClearDoorWidthInRoute =
      ruleParameters.createDouble("rpMinimumClearDoorWidthInRoute", PropertyType.LENGTH);

  /**
   * This filter and the elevator filter together choose the accessible targets that must each be
   * reached by some route component.
   */
  private final FilterParameter accessibleSpacesFilter =
      ruleParameters.createFilter("rpAccessibleSpacesFilter");

  private final FilterParameter accessibleElevatorsFilter =
      ruleParameters.createFilter("rpAccessibleElevatorsFilter");

  private final FilterParameter obstaclesInRouteFilter =
      ruleParameters.createFilter("rpObstaclesInRouteFilter");

  private final DoubleParameter allowedObstructionDepth =
      ruleParameters.createDouble("rpAllowedObstructionDepth", PropertyType.LENGTH);

  private final DoubleParameter allowedGap = ruleParameters.createDouble("rpAllowedGap",
      PropertyType.LENGTH);

  /**
   * Must stay below all parameter fields. The AccessibleRouteUi constructor builds its layout at
   * once through this rule's getters, and those would return null if the fields were not yet
   * initialized.
   */
  private final AccessibleRouteUi parametersUi = new AccessibleRouteUi(this);

  /**
   * Filled in preCheck and shrunk in check as route components are found to connect to its
   * members. Whatever remains is reported as unconnected, and then the set is cleared.
   */
  private final Set<Component> accessibleTargets = new HashSet<>();
  /**
   * Filled in preCheck and reused by every pass in check. StairRampConnectionChecking only gets a
   * read-only view of it.
   */
  private final Set<Component> routeComponents = new HashSet<>();

  private static final transient Logger log = LoggerFactory
      .getLogger(MethodHandles.lookup().lookupClass());

  /**
   * Set in preCheck and null until then. StairRampConnectionChecking queries it for neighboring
   * components.
   */
  private Model model;

  /**
   * Both sets are cleared before filling, so a rule instance that is reused does not carry
   * components over from an earlier run. A component matched by both target filters is held once,
   * because the set drops duplicates by equals. The rule always reports itself as relevant.
   */
  @Override
  public PreCheckResult preCheck(ComponentSelector componentSelector) {
    this.model = componentSelector.getTargetModel();

    // Find route components and accessible spaces and elevators
    routeComponents.clear();
    routeComponents.addAll(componentSelector.select(getRouteComponentFilter().getValue()));

    accessibleTargets.clear();
    accessibleTargets.addAll(componentSelector.select(getAccessibleSpacesFilter().getValue()));
    accessibleTargets.addAll(componentSelector.select(getAccessibleElevatorsFilter().getValue()));

    return PreCheckResult.createRelevant();
  }

  /**
   * Order matters here. removeConnectedTargets must have run for every route component before the
   * target loop, or a target reached only by a later component would be failed wrongly.
   */
  @Override
  public void check(CheckingSelection checkingSelection, ResultFactory resultFactory) {
    // Check route width
    routeComponents.forEach(component -> {
      Optional<Result> result = findNarrowRoutes(component, resultFactory);
      Optional<Result> obstructionResult = checkObstructions(component, resultFactory);
      removeConnectedTargets(component);

      // The width outcome and the obstruction outcome are reported separately on the same
      // component, each either as a failure carrying its own result or as a pass.
      if (result.isPresent()) {
        checkingSelection.fail(component, result.get());
      } else {
        checkingSelection.pass(component);
      }
      if (obstructionResult.isPresent()) {
        checkingSelection.fail(component, obstructionResult.get());
      } else {
        checkingSelection.pass(component);
      }
    });

    // Check connection between spaces and elevators and accessible route
    accessibleTargets.forEach(component -> {
      // Every target still in the set was connected to no route component, so each one is failed
      // with a result built by ConnectionChecker.
      Result result = ConnectionChecker.createResult(this, component, resultFactory);
      checkingSelection.fail(component, result);
    });
    accessibleTargets.clear();

    // Check stair and ramp connection
    StairRampConnectionChecking stairRampConnectionChecking =
        new StairRampConnectionChecking(this, routeComponents, resultFactory);
    // Stairs are checked before ramps. Both checks append to one failure list, which is only read
    // after both have finished.
    stairRampConnectionChecking.checkStairs();
    stairRampConnectionChecking.checkRamps();

    // Each failure is reported on its whole component collection. For a width failure, that
    // collection is every route component found near the stair or ramp.
    stairRampConnectionChecking.getFailures()
        .forEach(failure -> checkingSelection.fail(failure.getInvolvedComponents(),
            failure.getResult()));

    // After we have checked components that fail, we know the rest are passing
    checkingSelection.passRemaining();
  }

  /**
   * Finds narrow routes for the given component, and creates a failure result covering the
   * narrow parts of the component.
   *
   * @param component     the component to check whether it contains narrow routes
   * @param resultFactory the result factory used for creating the result
   * @return a {@code Result} object of the narrow parts of the given component if such were
   * found,
   * {@code Optional.empty()} if nothing narrow enough was found
   */
  private Optional<Result> findNarrowRoutes(Component component, ResultFactory resultFactory) {
    // The footprint is the 2D area tested for narrowness. It is reused below to clip each hull
    // back inside the component.
    MArea componentArea = MArea.create(component.getFootprint().getArea());
    // The two small constants tune the shrink and regrow steps in getObstructionPolygons; the
    // worked example there shows their effect.
    List<MPolygon2d> obstructionPolygons = getObstructionPolygons(componentArea,
        getMinimumAccessibleRouteWidth().getValue(), 0.0001, 0.025);

    List<Triangle3d> triangles = new ArrayList<>();
    for (MPolygon2d obstructionPolygon : obstructionPolygons) {
      // Narrow pieces with an area of 0.5 or less are ignored, so tiny slivers left over by the
      // shrink and regrow never produce a failure.
      if (obstructionPolygon.getArea() > 0.5) {
        // The convex hull turns a ragged narrow piece into one solid region. Intersecting it with
        // the footprint keeps that region from spilling outside the component.
        MArea areaToCheck = ConvexHull.of(obstructionPolygon).toArea();
        areaToCheck.intersect(componentArea);

        // Will correspond to tolerance angle of about 10 degrees
        final double cosTol = Math.cos(10 * Math.PI / 180);
        // A face counts only if the absolute Z of its normal is at least cos 10°, about 0.985.
        // This keeps floor-like faces tilted up to about 10 degrees from horizontal, facing either
        // up or down, and skips walls. A face with a null normal is skipped as well.
        for (Triangle3d triangle : component.getTriangleMesh()) {
          MVector3d triangleNormal = triangle.getNormal();
          if (triangleNormal != null && !(Math.abs(triangleNormal.getZ()) < cosTol)) {
            List<MVector2d> triangleVertices = Arrays.asList(triangle.getFirstPoint().to2dVector(),
                triangle.getSecondPoint().to2dVector(), triangle.getThirdPoint().to2dVector());
            // The face is flattened to its XY outline and clipped to the narrow region. A face
            // lying outside that region adds nothing.
            MArea areaToCheckInTriangle = MArea.create(triangleVertices);
            areaToCheckInTriangle.intersect(areaToCheck);
            if (areaToCheckInTriangle.isEmpty()) {
              continue;
            }

            Polygon3d polygon =
                Polygon3d.create(areaToCheckInTriangle.getVertices().stream().map(Vector2d::to3dVector)
                    .collect(Collectors.toList()));
            List<Triangle3d> triangulation;
            // A StackOverflowError during triangulation only drops this one clipped face, with a
            // warning, instead of aborting the whole check.
            try {
              triangulation = Triangulation.of(polygon);
            } catch (StackOverflowError e) {
              log.warn("StackOverflowError while trying to triangulate vertices {}",
                  polygon.getVertices());
              continue;
            }
            // Each vertex of a flat sub-triangle is projected along the Z axis onto the plane of
            // the original face. The highlighted mesh therefore lies on the actual sloped or
            // raised surface. If any of the three projections is empty, the sub-triangle is
            // skipped with a warning.
            Plane plane = MPlane.create(triangle);
            for (Triangle3d sub : triangulation) {
              Optional<? extends Vector3d> trianglePoint0 =
                  plane.project(sub.getFirstPoint(), Vector3d.UNIT_Z);
              Optional<? extends Vector3d> trianglePoint1 =
                  plane.project(sub.getSecondPoint(), Vector3d.UNIT_Z);
              Optional<? extends Vector3d> trianglePoint2 =
                  plane.project(sub.getThirdPoint(), Vector3d.UNIT_Z);
              if (trianglePoint0.isPresent() && trianglePoint1.isPresent()
                  && trianglePoint2.isPresent()) {
                MTriangle3d convertedSub = MTriangle3d.create(trianglePoint0.get(),
                    trianglePoint1.get(), trianglePoint2.get());
                triangles.add(convertedSub);
              } else {
                log.warn("Could not project points {}, {}, {} to plane {}", trianglePoint0,
                    trianglePoint1, trianglePoint2, plane);
              }
            }
          }
        }
      }
    }

    // Any surviving triangle means that part of the component is too narrow. An empty list means
    // the component passes this check.
    if (!triangles.isEmpty()) {
      return Optional.of(
          createNarrowRouteResult(component, Mesh.create(triangles), resultFactory));
    }

    return Optional.empty();
  }

  /**
   * Uses an exclusion process to find the polygons of an area that are narrower than a
   * specified width.
   *
   * @param areaToCheck                the area to check
   * @param maximumDimension           the required route width
   * @param intersectionBoxResizeMin   on how much the intersection box of the component is
   *                                   resized to get more refined polygons upward.
   * @param intersectionBoxResizeStrip the size of the flat intersection box strip. Should be
   *                                   positive.
   * @return the list of the obstruction polygons
   */
  private List<MPolygon2d> getObstructionPolygons(Area areaToCheck, double maximumDimension,
      double intersectionBoxResizeMin, double intersectionBoxResizeStrip) {
    // Create an exclusion area for the component based on the specified
    // route width
    MArea accessibleArea = MArea.create(areaToCheck);
    // Shrinking by half the width minus a small margin erases every part narrower than about the
    // required width. Regrowing by half the width plus the strip brings the wide parts back
    // slightly larger than before. Example with a width of 1.2: the shrink is 0.5999 and the
    // growth is 0.625. A corridor 1.0 wide vanishes in the shrink and never comes back. A room 2.0
    // wide shrinks to 0.8002 and regrows to 2.0502, which covers its original width.
    accessibleArea.resize(-maximumDimension / 2 + intersectionBoxResizeMin, false);
    accessibleArea.resize(maximumDimension / 2 + intersectionBoxResizeStrip, false);

    // Create the failing area as the component area subtracted by the
    // accessible area
    MArea areaToSubtractFrom = MArea.create(areaToCheck);
    // Subtracting the regrown area leaves only the parts that the shrink erased, that is, the
    // narrow parts. In the example above, the whole corridor remains, while the room contributes
    // nothing across its width.
    areaToSubtractFrom.subtract(accessibleArea);

    return areaToSubtractFrom.getPolygons();
  }

  /**
   * The name and description come from the resource bundle, filled with the component name and the
   * required width formatted as a length, and the result is keyed by the component's GUID. The
   * visualization shows the component together with the mesh of narrow floor triangles, which is
   * cast to VisualizationItem for that purpose.
   */
  private Result createNarrowRouteResult(Component component, Mesh triangles,
      ResultFactory resultFactory) {
    RuleResources ruleResources = RuleResources.of(this);
    String componentName = component.getName();
    String desiredValue = getMinimumAccessibleRouteWidth().getPropertyType().getFormat()
        .format(getMinimumAccessibleRouteWidth().getValue());
    StringBuilder resultDescription =
        new StringBuilder(ruleResources.getString("Result.AccessibleRouteTooNarrow.Description",
            componentName, desiredValue));

    return resultFactory
        .create(
            ruleResources.getString("Result.AccessibleRouteTooNarrow.Name", componentName),
            resultDescription.toString())
        .withCustomUniqueKey(component.getGUID())
        .withVisualization(visualization -> {
          visualization.addComponent(component, 0.7);
          visualization.addVisualizationItem((VisualizationItem) triangles);
        });
  }

  /**
   * A new ObstructionChecker is built for each component. An empty Optional counts as a pass in
   * check.
   */
  private Optional<Result> checkObstructions(Component component, ResultFactory resultFactory) {
    return new ObstructionChecker(this, component, resultFactory).getResult();
  }

  /**
   * Drops every accessible target that ConnectionChecker reports as connected to this route
   * component. A target reached by any route component therefore escapes the unconnected failure.
   */
  private void removeConnectedTargets(Component component) {
    Collection<Component> connectedComponents =
        new ConnectionChecker(this).findConnectedComponents(component);
    accessibleTargets.removeAll(connectedComponents);
  }

  @Override
  public UIContainer getParametersUIDefinition() {
    return parametersUi.getContainer();
  }

  FilterParameter getRouteComponentFilter() {
    return routeComponentFilter;
  }

  DoubleParameter getMinimumAccessibleRouteWidth() {
    return minimumAccessibleRouteWidth;
  }

  DoubleParameter getMinimumClearStairWidthInRoute() {
    return minimumClearStairWidthInRoute;
  }

  DoubleParameter getMinimumClearRampWidthInRoute() {
    return minimumClearRampWidthInRoute;
  }

  DoubleParameter getMinimumClearDoorWidthInRoute() {
    return minimumClearDoorWidthInRoute;
  }

  FilterParameter getAccessibleSpacesFilter() {
    return accessibleSpacesFilter;
  }

  FilterParameter getAccessibleElevatorsFilter() {
    return accessibleElevatorsFilter;
  }

  FilterParameter getObstaclesInRouteFilter() {
    return obstaclesInRouteFilter;
  }

  DoubleParameter getAllowedObstructionDepth() {
    return allowedObstructionDepth;
  }

  DoubleParameter getAllowedGap() {
    return allowedGap;
  }

  /**
   * Maps each template key to the id of the matching parameter declared above, and those ids must
   * match the strings exactly. A fresh map is built on each call.
   */
  @Override
  public Map<String, String> getParameterTemplateKeyToIdMap() {
    Map<String, String> templateKeyToIdMap = new HashMap<>();
    templateKeyToIdMap.put("PARAM_ROUTE_COMPONENTS_CHECK", "rpComponentFilter");
    templateKeyToIdMap.put("PARAM_MIN_ROUTE_WIDTH", "rpMinimumAccessibleRouteWidth");
    templateKeyToIdMap.put("PARAM_ROUTE_MIN_STAIR_CLEAR_WIDTH", "rpMinimumClearStairWidthInRoute");
    templateKeyToIdMap.put("PARAM_ROUTE_MIN_RAMP_CLEAR_WIDTH", "rpMinimumClearRampWidthInRoute");
    templateKeyToIdMap.put("PARAM_ROUTE_MIN_DOOR_CLEAR_WIDTH", "rpMinimumClearDoorWidthInRoute");
    templateKeyToIdMap.put("PARAM_ACCESSIBLE_SPACES", "rpAccessibleSpacesFilter");
    templateKeyToIdMap.put("PARAM_ACCESSIBLE_ELEVATORS", "rpAccessibleElevatorsFilter");
    templateKeyToIdMap.put("PARAM_OBSTACLES_TO_CHECK_IN_ROUTE", "rpObstaclesInRouteFilter");
    templateKeyToIdMap.put("PARAM_MAX_ALLOWED_OBSTRUCTION_DEPTH", "rpAllowedObstructionDepth");
    templateKeyToIdMap.put("PARAM_MAX_ALLOWED_GAP", "rpAllowedGap");
    return templateKeyToIdMap;
  }

  Model getModel() {
    return model;
  }

}
