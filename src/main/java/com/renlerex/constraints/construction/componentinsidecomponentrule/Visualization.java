/*
 * Draws a component-inside-component problem in the viewer. Component ids are read from the
 * problem key and split the problem's entities into an inner set (matching ids) and an outer set.
 * For dimension problems, the rule's distance check is run again to rebuild the issues. Each issue
 * is then shown as a dimension line or, when the distance is tiny, as an arrow, together with its
 * highlighted target surface. Both sets are always drawn last, in their material colours.
 */
package com.renlerex.constraints.construction.componentinsidecomponentrule;

import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.geometry.PolygonBrep;
import com.renlerex.sae.greenox.MaterialParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.java3dplugin.BasicCamera;
import com.renlerex.saf.plugins.java3dplugin.TriangleIterator;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.saf.plugins.visualizationplugin.entities.BrepEntity;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.tasks.ComponentVisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.tasks.DimensionVisualizationTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.vecmath.Color3f;
import javax.vecmath.Vector3d;

@ExtensionInterface
public final class Visualization {

  private Visualization() {}

  private static LineArrayEntity createArrowEntity(
      SceneModelProxy sceneModelProxy, SEntity arrowEntity, Point p) {
    final var x = p.x;
    final var y = p.y;
    final var z = p.z;
    Point arrowMin = new Point();
    Point arrowMax = new Point();
    sceneModelProxy.getBounds(arrowEntity, arrowMin, arrowMax);

    // The arrow is 1000 units long. Each barb is offset by 0.1 of that, about 100 units, both back
    // along the shaft and to the side.
    double offset = 0.1;
    double length = 1e3;
    Point arrowMid = new Point();
    Point arrowEnd = new Point(x, y, 0);
    arrowMid.interpolate(arrowMin, arrowMax, 0.5);

    var dir = new Vector3d();
    dir.sub(arrowEnd, arrowMid);
    dir.z = 0;
    double dirLength = dir.length();
    // When p lies over the centre of the entity's bounds in plan, the direction falls back to -x,
    // which avoids dividing by zero.
    if (dirLength == 0) {
      dir.set(-1, 0, 0);
    } else {
      dir.scale(1.0 / dirLength);
    }
    // arrowMid is reused as the tail: it is now p minus 1000 along the direction, so the arrow
    // ends at p. For dir=(1,0), the barb tips are p+(-100,-100) and p+(-100,100).
    arrowMid.scaleAdd(-length, dir, arrowEnd);

    double dx = offset * (arrowEnd.x - arrowMid.x);
    double dy = offset * (arrowEnd.y - arrowMid.y);

    Point[] lines =
        new Point[] {
          new Point(arrowMid.x, arrowMid.y, z),
          new Point(arrowEnd.x, arrowEnd.y, z),
          new Point(arrowEnd.x, arrowEnd.y, z),
          new Point(arrowEnd.x + dy - dx, arrowEnd.y - dx - dy, z),
          new Point(arrowEnd.x, arrowEnd.y, z),
          new Point(arrowEnd.x - dy - dx, arrowEnd.y + dx - dy, z)
        };
    Color3f color = new Color3f(1f, 0f, 0f);

    return new LineArrayEntity(lines, color, 0f, 3f);
  }

  private static BrepEntity createBrepEntity(
      SortedSet<SEntity> container, IssueInfo issue, MaterialInfo infoMat) {
    var unionGeom = Utils3d.createUnionBrep(container);
    TriangleIterator faceTriangles = Utils3d.getTargetTriangles(unionGeom, issue.entity, issue.requirement.surface);
    var brep = new PolygonBrep(faceTriangles);
    Color3f color = new Color3f();
    infoMat.getColor(color);
    // The surface is drawn at half the material's transparency.
    float transparency = infoMat.transparency * 0.5f;

    return new BrepEntity(brep, color, transparency, 1f);
  }

  /**
   * Takes the comma-separated integers after the last '$'. For example, "x$3,17" gives {3, 17}.
   * With no '$', or a '$' only at index 0, the result is an empty set. Text that does not parse as
   * an integer, including an empty tail such as "x$", makes parseInt throw.
   */
  public static Set<Integer> getComponentIdsFromProblemKey(String problemKey) {
    int lastIndex = problemKey.lastIndexOf("$");
    Set<Integer> result = new HashSet<>();
    if (lastIndex > 0) {
      String[] ids = problemKey.substring(lastIndex + 1, problemKey.length()).split(",");
      for (String id : ids) {
        result.add(Integer.parseInt(id));
      }
    }
    return result;
  }

  static void visualizeProblem(
      ComponentInsideComponentRule rule,
      Problem problem,
      VisualizerInterface visualizerInterface,
      MaterialParameter materialParameterInnerObjects,
      MaterialParameter materialParameterOuterObjects) {
    String problemKey = problem.getKey().toString();
    Set<Integer> ids = getComponentIdsFromProblemKey(problemKey);
    if (ids.isEmpty()) {
      return;
    }
    var doors = new TreeSet<SEntity>();
    var windows = new TreeSet<SEntity>();
    // Entities whose id is in the key go to the inner set and all other entities go to the outer
    // set. Entities that are not SEntity are ignored.
    for (Entity entity : problem.getAllInvolvedEntities()) {
      if (entity instanceof SEntity) {
        if (ids.contains(entity.getId())) {
          doors.add((SEntity) entity);
        } else {
          windows.add((SEntity) entity);
        }
      }
    }
    // Nothing is drawn unless both sets have members.
    if (doors.isEmpty() || windows.isEmpty()) {
      return;
    }
    var materialInnerObjects = materialParameterInnerObjects.getMaterialValue();
    var materialOuterObjects = materialParameterOuterObjects.getMaterialValue();
    var doorColor = new Color3f();
    var windowColor = new Color3f();
    materialInnerObjects.getColor(doorColor);
    materialOuterObjects.getColor(windowColor);
    // Only dimension-category problems get the per-issue overlays. The issues are recomputed here
    // by calling checkDistances into a fresh list.
    if (problemKey.contains(ComponentInsideComponentRule.Category.DimensionCategory.name())) {
      var issues = new ArrayList<IssueInfo>();
      rule.checkDistances(doors, windows, Collections.emptySet(), issues, null);
      var sceneModelProxy = Proxies.get(rule.getTargetModel()).getSceneModelProxy();
      BasicCamera camera = sceneModelProxy.getCamera();
      for (IssueInfo issue : issues) {
        // A distance above 0.1 gets a dimension line between the two points. Anything shorter
        // would be unreadable as a dimension, so an arrow points at p1 instead.
        if (issue.dim.getDistance() > 0.1) {
          var dimensionTask = new DimensionVisualizationTask(issue.dim.p1, issue.dim.p2, camera);
          visualizerInterface.visualize(dimensionTask);
        } else {
          visualizerInterface.visualize(
              createArrowEntity(sceneModelProxy, issue.entity, issue.dim.p1));
        }
        visualizerInterface.visualize(createBrepEntity(doors, issue, materialOuterObjects));
      }
    }
    // The component sets are drawn for every problem that reached this point, whether or not its
    // category is a dimension one.
    var doorTask = new ComponentVisualizationTask(doors, doorColor);
    var windowTask = new ComponentVisualizationTask(windows, windowColor);
    doorTask.setTransparency(materialInnerObjects.transparency);
    windowTask.setTransparency(materialOuterObjects.transparency);
    visualizerInterface.visualize(doorTask);
    visualizerInterface.visualize(windowTask);
  }
}
