/*
 * Draws a component-inside-component problem in the 3D viewer. visualizeProblem reads component
 * IDs from the problem key and splits the problem's entities into targets, whose IDs the key
 * lists, and other components. For dimension-category problems it reruns the rule's distance check
 * to get IssueInfo records. Each record gets a dimension line, or an arrow when its length is near
 * zero, plus a half-transparency brep of the matching free-space surface. Last, it draws both
 * entity groups in the colors and transparencies of the two material parameters.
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
public final class VisualizationUtils {

    private VisualizationUtils() {
    }

    /**
     * A utility method for creating an entity for the highlighting the tested component part or a
     * clashing component with a line arrow head.
     *
     * @param model
     *            the current targeted model
     * @param component
     *            the clashing or tested component
     * @param intersectionCenter
     *            the reference point of the clash or the tested common freespace
     * @return the line array entity
     */
    static LineArrayEntity createArrowEntity(
        SceneModelProxy model, SEntity component, Point intersectionCenter)
    {
        // Only x and y of the reference point place the arrow tip; its z sets the height of the
        // whole arrow.
        double ix = intersectionCenter.x;
        double iy = intersectionCenter.y;
        double iz = intersectionCenter.z;

        Point componentCenter = new Point();
        Point boundsMin = new Point();
        Point boundsMax = new Point();

        model.getBounds(component, boundsMin, boundsMax);
        Point min = boundsMin;
        Point max = boundsMax;
        Point componentMiddlePoint = new Point(ix, iy, 0);

        // The middle of the component's bounds sets the direction: the arrow runs horizontally
        // from that side toward the reference point.
        componentCenter.interpolate(min, max, 0.5);

        Vector3d vec = new Vector3d();
        vec.sub(componentMiddlePoint, componentCenter);
        // Dropping z keeps the direction horizontal, because the bounds center generally has a
        // nonzero z while the tip point has z 0.
        vec.z = 0.0;
        double len = vec.length();
        // When the reference point lies straight above or below the center, the direction falls
        // back to -x, which avoids dividing by zero.
        if (len == 0.0) {
            vec.set(-1, 0, 0);
        } else {
            vec.scale(1 / len);
        }

        // componentCenter is reused as the tail, 1000 units back from the tip along the direction,
        // so the shaft length does not depend on the component's size.
        componentCenter.scaleAdd(-1000, vec, componentMiddlePoint);

        double vx = componentMiddlePoint.x - componentCenter.x;
        double vy = componentMiddlePoint.y - componentCenter.y;

        // Head legs are a tenth of the shaft, so (vx, vy) becomes 100 units along the direction.
        vx *= 0.1;
        vy *= 0.1;

        // Six points, taken as three pairs, give the shaft and two head legs from the tip. For
        // direction (1,0), v is (100,0), so the legs end at tip+(-100,-100) and tip+(-100,100), 45
        // degrees back on each side.
        Point[] arrow = {
            new Point(componentCenter.x, componentCenter.y, iz),
            new Point(componentMiddlePoint.x, componentMiddlePoint.y, iz),
            new Point(componentMiddlePoint.x, componentMiddlePoint.y, iz),
            new Point(componentMiddlePoint.x + vy - vx, componentMiddlePoint.y - vx - vy, iz),
            new Point(componentMiddlePoint.x, componentMiddlePoint.y, iz),
            new Point(componentMiddlePoint.x - vy - vx, componentMiddlePoint.y + vx - vy, iz),
        };
        Color3f arrowColor = new Color3f(1, 0, 0);
        return new LineArrayEntity(arrow, arrowColor, 0.0f, 3);
    }

    private static BrepEntity createIssueBrepEntity(
        SortedSet<SEntity> allComponents, IssueInfo info, MaterialInfo maInfo)
    {
        // Computes the free-space triangles between the issue's entity and the union of all target
        // components, keeping only those that face the requirement's surface.
        TriangleIterator ti = Utils3d.getTargetTriangles(
            Utils3d.createUnionBrep(allComponents), info.entity, info.requirement.surface);

        PolygonBrep targetBrep = new PolygonBrep(ti);

        Color3f issueColor = new Color3f();
        maInfo.getColor(issueColor);
        // The issue brep is drawn at half the material's transparency.
        float transparency = maInfo.transparency * 0.5f;

        return new BrepEntity(targetBrep, issueColor, transparency, 1.0f);
    }

    /**
     * Extracts the relevant component IDs from the Problem key of this type of problem.
     *
     * @param problemKey
     *            the referee problem key in a string format
     * @return the component IDs extracted from the referee problem key
     */
    public static Set<Integer> getComponentIdsFromProblemKey(String problemKey) {
        // The IDs follow the last "$" as a comma-separated list, so "abc$12,40" gives {12, 40}. A
        // key with no "$", or with "$" only at index 0, gives an empty set. A non-numeric piece,
        // including the empty one after a trailing "$", makes Integer.parseInt throw
        // NumberFormatException.
        int firstPipe = problemKey.lastIndexOf("$");
        HashSet<Integer> componentIdSet = new HashSet<Integer>();
        if (firstPipe > 0) {
            String refereeProblemKeyIdsString =
                problemKey.substring(firstPipe + 1, problemKey.length());
            String[] idStrings = refereeProblemKeyIdsString.split(",");
            for (String idString : idStrings) {
                componentIdSet.add(Integer.parseInt(idString));
            }
        }
        return componentIdSet;
    }

    /**
     * Visualizes the given referee problem.
     *
     * @param componentInsideRule
     *            the rule that produced the problem
     * @param problem
     *            the referee problem in question
     * @param visualizer
     *            the visualizer for the model, in case something is added to the viewer
     * @param selTargets
     *            the material value used for the target components
     * @param freeSpaceMaterial
     *            the material value used for the other components and the issue free space
     */
    static void visualizeProblem(
        ComponentInsideComponentRule componentInsideRule,
        Problem problem,
        VisualizerInterface visualizer,
        MaterialParameter selTargets,
        MaterialParameter freeSpaceMaterial)
    {
        String problemKey = problem.getKey().toString();
        Set<Integer> componentIds = VisualizationUtils.getComponentIdsFromProblemKey(problemKey);
        // With no IDs there is nothing to highlight, so nothing is drawn.
        if (componentIds.isEmpty()) {
            return;
        }
        TreeSet<SEntity> allTargetEntities = new TreeSet<SEntity>();
        TreeSet<SEntity> allComponents = new TreeSet<SEntity>();
        // Only SEntity instances are used: those whose ID the key lists become targets, and all
        // others become surrounding components.
        for (Entity entity : problem.getAllInvolvedEntities()) {
            if (entity instanceof SEntity) {
                if (componentIds.contains(entity.getId())) {
                    allTargetEntities.add((SEntity) entity);
                } else {
                    allComponents.add((SEntity) entity);
                }
            }
        }
        // Both groups must be non-empty; otherwise nothing is drawn, not even the components.
        if (allTargetEntities.isEmpty() || allComponents.isEmpty()) {
            return;
        }
        MaterialInfo maInfo = selTargets.getMaterialValue();
        MaterialInfo maInfoClash = freeSpaceMaterial.getMaterialValue();

        Color3f color = new Color3f();
        Color3f colorClash = new Color3f();

        maInfo.getColor(color);
        maInfoClash.getColor(colorClash);

        // Dimension details are drawn only when the key contains the dimension category name;
        // other problems show just the two entity groups.
        if (problemKey.contains(ComponentInsideComponentRule.Category.DimensionCategory.name())) {
            ArrayList<IssueInfo> issues = new ArrayList<IssueInfo>();
            // The rule's distance check runs again on the same two groups to collect the failing
            // dimensions into issues.
            componentInsideRule.checkDistances(
                allTargetEntities, allComponents, Collections.<SEntity> emptySet(), issues, null);
            SceneModelProxy modelProxy =
                Proxies.get(componentInsideRule.getTargetModel()).getSceneModelProxy();
            BasicCamera camera = modelProxy.getCamera();
            for (IssueInfo info : issues) {
                visualizeDim(visualizer, modelProxy, camera, info);
                // Each issue brep uses the free-space material, the same one used for the
                // surrounding components.
                BrepEntity issueBrep = createIssueBrepEntity(allTargetEntities, info, maInfoClash);
                visualizer.visualize(issueBrep);

            }
        }

        // Visualize the components
        ComponentVisualizationTask objectVisuAllTargets =
            new ComponentVisualizationTask(allTargetEntities, color);
        ComponentVisualizationTask objectVisuAllClashingEntities =
            new ComponentVisualizationTask(allComponents, colorClash);
        // Here each material's transparency is used unchanged, unlike the issue breps, which use
        // half of it.
        objectVisuAllTargets.setTransparency(maInfo.transparency);
        objectVisuAllClashingEntities.setTransparency(maInfoClash.transparency);

        visualizer.visualize(objectVisuAllTargets);
        visualizer.visualize(objectVisuAllClashingEntities);
    }

    private static void visualizeDim(
        VisualizerInterface visualizer, SceneModelProxy modelProxy, BasicCamera camera,
        IssueInfo issueInfo)
    {
        Dim dim = issueInfo.dim;
        // Lengths above 0.1 get a dimension line from p1 to p2. Shorter ones, including zero,
        // instead get an arrow whose tip is at p1 and whose tail lies on the side of the entity's
        // bounds center.
        if (dim.getDistance() > 0.1) {
            visualizer.visualize(new DimensionVisualizationTask(dim.p1, dim.p2, camera));
        } else {
            LineArrayEntity arrowEntity =
                createArrowEntity(modelProxy, issueInfo.entity, dim.p1);
            visualizer.visualize(arrowEntity);
        }
    }
}
