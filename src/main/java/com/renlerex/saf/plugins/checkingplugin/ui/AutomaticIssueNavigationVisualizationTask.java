/*
 * Collects the entities involved in the current rule's problems into the inherited components
 * collection and shows them in the 3D view. Selections made only of models, buildings or storeys
 * are expanded one level at a time into their contents, openings are highlighted, and
 * compartments, space boundaries and system members get dedicated handling. Crosshairs mark the
 * global positions of simple entities, and the result decides between footprints, full visibility
 * and highlighting. setRule and setFilter must be called before visualize; the inherited problems,
 * entities and visualizer fields are read throughout and cleared again in the finally block.
 */
package com.renlerex.saf.plugins.checkingplugin.ui;

import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Groups;
import com.renlerex.sae.redox.ItemFilter;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.construction.SBuilding;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SCompartment;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSpaceBoundary;
import com.renlerex.sae.renlerex.construction.buildingservices.SSystem;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.visualizationplugin.Visualization;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.saf.plugins.visualizationplugin.tasks.ComponentVisualizationTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.vecmath.Color3f;
import javax.vecmath.Point3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link ProblemVisualizationTask} extension which visualizes entities
 *
 */
@ExtensionInterface
public class AutomaticIssueNavigationVisualizationTask extends ProblemVisualizationTask {

    private static final Logger logger =
        LoggerFactory.getLogger(AutomaticIssueNavigationVisualizationTask.class);

    /**
     * Supplies the camera position for crosshair sizing and the triangle data used to decide
     * whether an entity is complex.
     */
    private final SceneModelProxy sceneModel;
    /**
     * When null, no problems are drawn and only the manually set entities are shown.
     */
    private Constraint rule = null;
    /**
     * When null, every involved entity is accepted.
     */
    private ItemFilter filter = null;

    public AutomaticIssueNavigationVisualizationTask(final SceneModelProxy aSceneModelProxy) {
        super();
        sceneModel = aSceneModelProxy;
    }

    /**
     * Draws a visual crosshair at the specified point.
     *
     * @param aPoint Point to draw.
     */
    private void drawCrosshair(Point3d aPoint, VisualizationInterface aVisualizer) {
        // Crosshair half-length is 10% of the camera distance, clamped to [200, 2000]: a distance
        // of 5000 gives 500, 1000 gives 200, and 50000 gives 2000, so the mark stays readable both
        // near and far.
        Point3d cameraPosition = new Point3d();
        Color3f crosshairColor = new Color3f(new Color(192, 0, 192));
        sceneModel.getCamera().getPosition(cameraPosition);
        double distanceToCamera = cameraPosition.distance(aPoint);
        final double minSize = 200;
        final double maxSize = 2000;
        double crosshairSize = Math.clamp(distanceToCamera * 0.1, minSize, maxSize);
        // The six points are ordered as three pairs, one per axis, each reaching crosshairSize on
        // both sides of aPoint.
        Point3d[] lines = new Point3d[6];
        lines[0] = new Point3d(aPoint.x - crosshairSize, aPoint.y, aPoint.z);
        lines[1] = new Point3d(aPoint.x + crosshairSize, aPoint.y, aPoint.z);
        lines[2] = new Point3d(aPoint.x, aPoint.y - crosshairSize, aPoint.z);
        lines[3] = new Point3d(aPoint.x, aPoint.y + crosshairSize, aPoint.z);
        lines[4] = new Point3d(aPoint.x, aPoint.y, aPoint.z - crosshairSize);
        lines[5] = new Point3d(aPoint.x, aPoint.y, aPoint.z + crosshairSize);
        LineArrayEntity crosshair = new LineArrayEntity(lines, crosshairColor, 0.0f, 3.0f);
        crosshair.setPatternType(1);
        crosshair.setPatternScaleFactor(5);
        aVisualizer.visualize(crosshair);
    }

    public void setRule(Constraint aRule) {
        rule = aRule;
    }

    public void setFilter(ItemFilter aFilter) {
        filter = aFilter;
    }

    @Override
    public void visualize(VisualizationInterface aVisualizationInterface) {
        try {
            components.clear();

            // Without a rule there is nothing to bracket, so the later stages skip it.
            boolean clientVisualizationRun = rule == null;
            // clientVisualizationRun stays false only when a rule exists but there are no
            // problems; in that case every later expansion stage wraps its work in
            // rule.preVisualize and rule.postVisualize itself.
            if (rule != null && problems != null && !problems.isEmpty()) {
                rule.preVisualize(visualizer);
                for (ProblemStateInterface state : problems) {
                    // The rule draws problems, so the states handed to this task are problems.
                    Problem problem = (Problem) state;
                    // An interrupted thread stops drawing at once; the finally block still clears
                    // the collections.
                    if (Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    Visualization visualizationTask = problem.getVisualization();
                    if (visualizationTask != null) {
                        // The flag passed is true whenever more than one problem is being drawn.
                        visualizer.visualize(visualizationTask, problems.size() > 1);
                    } else {
                        // Let the rule visualize the problem itself.
                        rule.visualize(problem, visualizer);
                    }
                    Collection<Entity> entities = problem.getAllInvolvedEntities();
                    // No need to visualize entities involved only for informational purposes.
                    entities.removeAll(problem.getForInformationEntities());
                    for (Entity entity : entities) {
                        // Entities rejected by the filter are neither shown nor expanded later.
                        if (filter != null && !filter.accept(entity)) {
                            continue;
                        }
                        components.add(entity);
                    }
                }
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                rule.postVisualize(visualizer);
                clientVisualizationRun = true;
            }
            if (entities != null && !entities.isEmpty()) {
                // Manually set entities are added to the components.
                components.addAll(entities);
            }
            // filterByType returns an empty result unless every non-SType entity has the type, so
            // expansion happens only for a pure selection: {model} becomes all buildings of that
            // model, while {model, wall} is left as it is.
            Collection<SModel> models = filterByType(components, SModel.class);
            if (!models.isEmpty()) {
                components.clear();
                for (SModel model : models) {
                    // Only top-level models (those without a parent) are searched
                    // case-sensitively.
                    boolean caseSensitive = model.getParentModel() == null;
                    Entity[] buildings =
                        model.findAll(SBuilding.class, Utils.ACCEPT_ALL_FILTER, caseSensitive);
                    Collections.addAll(components, buildings);
                }
            }
            // The stages run in sequence, so a single model cascades in one call from model to
            // buildings, then storeys, then the storeys' contents.
            Collection<SBuilding> buildings = filterByType(components, SBuilding.class);
            if (!buildings.isEmpty()) {
                components.clear();
                if (!clientVisualizationRun) {
                    rule.preVisualize(visualizer);
                }
                for (SBuilding building : buildings) {
                    Collection<? extends Entity> storeys =
                        building.getRelated(SContains.class, true, SBuildingStorey.class);
                    components.addAll(storeys);
                }
                if (!clientVisualizationRun) {
                    rule.postVisualize(visualizer);
                }
            }
            // Becomes false once storeys are expanded, so whole contents are shown instead of
            // footprints further down.
            boolean wholeStoreysVisible = true;
            Collection<SBuildingStorey> storeys = filterByType(components, SBuildingStorey.class);
            if (!storeys.isEmpty()) {
                wholeStoreysVisible = false;
                components.clear();
                if (!clientVisualizationRun) {
                    rule.preVisualize(visualizer);
                }
                for (SBuildingStorey storey : storeys) {
                    components.addAll(storey.getRelated(SContains.class, true));
                }
                if (!clientVisualizationRun) {
                    rule.postVisualize(visualizer);
                }
            }
            // Openings are not removed from components; they are added to the explicitly visible
            // entities and highlighted with the inherited red colour.
            Collection<SOpening> openings = filterByType(components, SOpening.class);
            if (!openings.isEmpty()) {
                if (!clientVisualizationRun) {
                    rule.preVisualize(visualizer);
                }
                if (entities == null) {
                    entities = new ArrayList<>();
                }
                entities.addAll(openings);
                aVisualizationInterface.setHighlighted(openings, red);
                if (!clientVisualizationRun) {
                    rule.postVisualize(visualizer);
                }
            }
            if (ConstraintResultsPanel.containsInstanceOf(components, SCompartment.class)) {
                compartmentVisualizationTask.setCompartments(components);
                visualizer.visualize(compartmentVisualizationTask);
            }
            if (ConstraintResultsPanel.containsInstanceOf(components, SSpaceBoundary.class)) {
                for (Entity entity : components) {
                    if (entity instanceof SSpaceBoundary boundary) {
                        Color3f color;
                        // Red marks a lone boundary with no problems; in every other case
                        // boundaries are drawn blue.
                        if ((problems == null || problems.isEmpty()) && components.size() == 1) {
                            color = new Color3f(1, 0, 0);
                        } else {
                            color = new Color3f(0, 0, 1);
                        }
                        visualizeSpaceBoundary(boundary, color, visualizer);
                    }
                }
            }
            if (ConstraintResultsPanel.containsInstanceOf(components, SSystem.class)) {
                for (Entity entity : components) {
                    if (entity instanceof SSystem system) {
                        // Elements grouped by the system are added to the entities so they are
                        // made visible below.
                        Collection<SElement> associated =
                            system.getRelated(Groups.class, true, SElement.class);
                        if (entities == null) {
                            entities = new ArrayList<>();
                        }
                        entities.addAll(associated);
                    }
                }
            }
            if (entities != null && !entities.isEmpty()) {
                aVisualizationInterface.setVisible(entities, true);
                visualizeSelected();
            }
            // Runs after all expansion so crosshairs cover both the explicit entities and the
            // final components.
            visualizeLocations(aVisualizationInterface);
            if (wholeStoreysVisible) {
                aVisualizationInterface.setFootprintsVisible(components);
            } else {
                aVisualizationInterface.setVisible(components, true);
                aVisualizationInterface.setFootprintsVisible(false);
            }
            // Don't highlight if we're dealing with grouped problems or zero components
            if ((problems == null || problems.isEmpty()) && components.size() == 1) {
                aVisualizationInterface.setHighlighted(components, red);
                visualizeSelected();
            } else if (openings.isEmpty()) {
                // Highlighted openings are kept.
                aVisualizationInterface.resetHighlighted();
            }
        } catch (Exception e) {
            // Catch and log the exception.
            logger.error("Error in visualization", e);
        } finally {
            // Runs on every exit, including the early returns on interruption.
            clearCollections();
        }
    }

    /**
     * Does nothing without a rule or visualizer; only SEntity members of components are passed on
     * to the rule.
     */
    private void visualizeSelected() {
        if (rule == null || visualizer == null) {
            return;
        }
        Collection<SEntity> selected = new ArrayList<>();
        for (Object component : components) {
            if (component instanceof SEntity entity) {
                selected.add(entity);
            }
        }
        rule.visualizeSelectedComponents(selected, visualizer);
    }

    /**
     * Draws visual crosshairs on visualized entities' global positions.
     *
     * @param aVisualizationInterface Interface for visualizing.
     */
    private void visualizeLocations(VisualizationInterface aVisualizationInterface) {
        // List.of throws on a null element, so a null entities field is replaced by an empty list.
        List<Collection<Entity>> collections =
            List.of(entities != null ? entities : Collections.<Entity>emptyList(), components);
        // A single complex entity in either collection suppresses every crosshair.
        if (hasComplexEntities(collections)) {
            // Don't visualize locations if there are complex entities involved.
            return;
        }
        for (Collection<Entity> collection : collections) {
            for (Object component : collection) {
                if (!(component instanceof SEntity entity)) {
                    continue;
                }
                // An entity missing any of the three global coordinates gets no crosshair.
                Double xRef = (Double) IdentificationType.GLOBAL_X.getValue(entity);
                Double yRef = (Double) IdentificationType.GLOBAL_Y.getValue(entity);
                Double zRef = (Double) IdentificationType.GLOBAL_Z.getValue(entity);
                if (xRef != null && yRef != null && zRef != null) {
                    Point3d globalPoint = new Point3d(xRef.doubleValue(), yRef.doubleValue(), zRef.doubleValue());
                    drawCrosshair(globalPoint, aVisualizationInterface);
                }
            }
        }
    }

    /**
     * An SEntity counts as complex when the scene reports more than one triangle iterator for it
     * or when it has SDecomposes relations; space boundaries and non-SEntity objects never count.
     */
    private boolean hasComplexEntities(List<Collection<Entity>> aCollection) {
        for (Collection<Entity> collection : aCollection) {
            for (Entity object : collection) {
                if (!(object instanceof SEntity entity)) {
                    continue;
                }
                if (object instanceof SSpaceBoundary) {
                    // Space boundaries are simple entities
                    continue;
                }
                if (sceneModel.getTriangleIterator(entity).size() > 1 ||
                    !entity.getRelated(SDecomposes.class, true).isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Filters the entities according to their type. An empty list is returned if some of the entities
     * are not of the desired type. SType entities are ignored.
     *
     * @param aEntities Entities to filter.
     * @param aType     The type for filtering.
     * @return A list of entities filtered with the type specified.
     */
    private static <T extends Entity> Collection<T> filterByType(Collection<? extends Entity> aEntities,
                                                                 Class<T> aType) {
        // Starts with an immutable empty list and switches to an ArrayList on the first match. For
        // {storey, type, storey} with SBuildingStorey it returns both storeys, for {storey, wall}
        // it returns empty, and input made only of SType entities also returns empty.
        Collection<T> filtered = Collections.emptyList();
        for (Entity entity : aEntities) {
            if (entity instanceof SType) {
                // Ignore SType entities.
                continue;
            }
            if (!aType.isInstance(entity)) {
                return Collections.emptyList();
            }
            if (filtered.isEmpty()) {
                filtered = new ArrayList<>();
            }
            filtered.add(aType.cast(entity));
        }
        return filtered;
    }

    /**
     * Visualizes a space boundary with the given color and a fixed transparency.
     */
    private void visualizeSpaceBoundary(SSpaceBoundary aSpaceBoundary, Color3f aColor,
                                        VisualizerInterface aVisualizer) {
        // Each boundary is drawn as its own component task at 0.7 transparency.
        ComponentVisualizationTask task = new ComponentVisualizationTask(aSpaceBoundary, aColor);
        task.setTransparency(0.7f);
        aVisualizer.visualize(task);
    }
}
