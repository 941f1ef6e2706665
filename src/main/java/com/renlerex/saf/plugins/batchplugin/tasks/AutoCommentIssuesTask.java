/*
 * Walks every constraint model of the open model and, for each non-empty category of each
 * non-gatekeeper constraint, renders the issues in the 3D view, waits for rendering, then updates
 * an issue viewpoint and writes a default description. run takes the current model and passes each
 * constraint model to commentModel, which reports progress per constraint and delegates to
 * commentConstraint. The grouping threshold chooses between one capture per issue and one shared
 * capture stored on the category. The visualizer, camera and canvas are shared application state,
 * and each capture uses them in a fixed order: visualize, optionally move the camera, wait for
 * render, then update the viewpoint.
 */
package com.renlerex.saf.plugins.batchplugin.tasks;

import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.redox.Category;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Issue;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.batchplugin.BatchPlugin;
import com.renlerex.saf.plugins.checkingplugin.DefaultDescriptionUtils;
import com.renlerex.saf.plugins.checkingplugin.ui.AutomaticIssueNavigationVisualizationTask;
import com.renlerex.saf.plugins.java3dplugin.Camera;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.ui.CanvasPanel;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.statusplugin.StatusPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.vecmath.Point3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * For every category of every non-gatekeeper constraint, updates the issue viewpoint and sets
 * the default description. If a category has more issues than the grouping threshold, a single
 * viewpoint and description is created for the whole category; otherwise each issue gets its own.
 */
public class AutoCommentIssuesTask
    extends BatchTask
{
    /**
     * Milliseconds passed to waitForRender before each viewpoint update; the wait runs once per
     * issue in an ungrouped category and once per grouped category, so 20 ungrouped issues can
     * wait up to 20 times.
     */
    private static final long WAIT_FOR_RENDER_MILLISECONDS = 3000L;

    /**
     * A category is grouped only when its issue count is strictly greater than this; with 10, a
     * category of 10 issues is handled issue by issue and one of 11 as a group. A value of zero or
     * below groups every non-empty category.
     */
    private final int groupingThreshold;
    /**
     * When false, the camera is left where it is, so each viewpoint is taken from whatever view
     * the visualizer produces.
     */
    private final boolean moveCamera;

    private static final Logger logger = LoggerFactory.getLogger(AutoCommentIssuesTask.class);

    public AutoCommentIssuesTask(int groupingThreshold, boolean moveCamera)
    {
        this.groupingThreshold = groupingThreshold;
        this.moveCamera = moveCamera;
    }

    @Override
    public void run()
    {
        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        // Without an open model nothing is processed and only an error is logged.
        if (model == null) {
            logger.error("Can't create comments. No model open.");
        } else {
            ConstraintModel[] constraintModels = model.getConstraintModels();
            for (ConstraintModel constraintModel : constraintModels) {
                commentModel(constraintModel);
            }

            // Checked after the loop, which does nothing for an empty array, so an empty ruleset
            // list only produces this warning.
            if (constraintModels.length == 0) {
                logger.warn("Can't comment on issues. No rulesets found.");
            } else {
                logger.info("Commented issues.");
            }
        }
    }

    private void commentModel(ConstraintModel constraintModel)
    {
        String statusMessage = BatchPlugin.getInstance().getResources().getString("AutoCommentIssuesTask.STATUS_MESSAGE");
        Constraint[] constraints = constraintModel.findAll(Constraint.class);
        for (int i = 0; i < constraints.length; i++) {
            // Multiplying before dividing keeps integer division from truncating to zero; the
            // value is computed before constraint i is processed, so 4 constraints report 0, 25,
            // 50 and 75, then 100 after the loop.
            int percent = 100 * i / constraints.length;
            StatusPlugin.getInstance().setStatus(statusMessage, percent);
            commentConstraint(constraintModel, constraints[i]);
        }
        // Also reached when there are no constraints, so the status always ends at 100.
        StatusPlugin.getInstance().setStatus(statusMessage, 100);
    }

    private void commentConstraint(ConstraintModel constraintModel, Constraint constraint)
    {
        // Gatekeeper constraints get no viewpoint and no description.
        if (constraint.isGateKeeper()) {
            logger.info("Skipping constraint {} since it is a gatekeeper.", constraint.getName());
            return;
        }
        // Looked up once per constraint and shared by all of its categories and issues.
        VisualizerInterface visualizer = VisualizationPlugin.getInstance().getVisualizer();
        Camera camera = Java3dPlugin.getInstance().getCamera();
        CanvasPanel canvasPanel = Java3dPlugin.getInstance().getCanvasPanel();

        for (Category category : constraint.getCategories()) {
            // The cast assumes every category of the constraint is a ProblemCategory; any other
            // type throws ClassCastException.
            ProblemCategory problemCategory = (ProblemCategory) category;
            Collection<Issue> issues = category.getIssues();
            // Empty categories are skipped, so they keep their existing viewpoint and description.
            if (issues.isEmpty()) {
                continue;
            }
            boolean groupOfIssues = issues.size() > groupingThreshold;
            Set<Entity> allInvolvedEntities = new HashSet<>();
            // One scene proxy per category, shared by every visualization task created for it.
            SceneModelProxy sceneModelProxy = Proxies.get(constraint).getSceneModelProxy();
            for (Issue issue : issues) {
                Problem problem = (Problem) issue;
                Collection<Entity> entities = problem.getAllInvolvedEntities();
                // For-information entities are removed so they are neither shown nor used to aim
                // the camera, and in the grouped case they do not enter the union.
                entities.removeAll(problem.getForInformationEntities());
                if (groupOfIssues) {
                    allInvolvedEntities.addAll(entities);
                } else {
                    // A single-element list, so each task visualizes only this problem.
                    ArrayList<ProblemStateInterface> problemStates = new ArrayList<>(1);
                    problemStates.add(problem);
                    AutomaticIssueNavigationVisualizationTask task = new AutomaticIssueNavigationVisualizationTask(sceneModelProxy);
                    task.setVisualizer(visualizer);
                    task.setProblems(problemStates);
                    task.setEntities(entities);
                    task.setRule(constraint);
                    visualizer.visualize(task);
                    if (moveCamera) {
                        // The camera is moved to the zoom box instead of the entities if
                        // the constraint defines one
                        Point3d minCorner = new Point3d();
                        Point3d maxCorner = new Point3d();
                        // getZoomBox fills both corners and returns true only when a zoom box
                        // applies to this problem.
                        if (constraint.getZoomBox(problem, minCorner, maxCorner)) {
                            camera.lookAtBox(minCorner, maxCorner, false);
                        } else {
                            camera.lookAtComponents(entities, false);
                        }
                    }
                    // The wait comes after the camera move so the viewpoint update follows the new
                    // view.
                    canvasPanel.waitForRender(WAIT_FOR_RENDER_MILLISECONDS);
                    // An existing viewpoint is reused; otherwise a new one is created and attached
                    // to the problem before it is updated.
                    IssueViewpoint issueViewpoint = problem.getIssueViewpoint();
                    if (issueViewpoint == null) {
                        issueViewpoint = new IssueViewpoint();
                        problem.setIssueViewpoint(issueViewpoint);
                    }
                    issueViewpoint.update(constraintModel);
                    // The description is built from just this problem.
                    String defaultProblemDescription = DefaultDescriptionUtils.getDefaultProblemDescription(
                        constraint,
                        Arrays.asList(problem));
                    problem.getCoordination().setDescription(defaultProblemDescription);
                }
            }
            // create a viewpoint with all entities in the category if there are more issues
            // than the grouping threshold
            if (groupOfIssues) {
                // The grouped task receives every issue of the category together with the union of
                // their non-informational entities.
                AutomaticIssueNavigationVisualizationTask task = new AutomaticIssueNavigationVisualizationTask(sceneModelProxy);
                task.setVisualizer(visualizer);
                task.setProblems(issues.stream().map(ProblemStateInterface.class::cast).toList());
                task.setEntities(allInvolvedEntities);
                task.setRule(constraint);
                visualizer.visualize(task);
                if (moveCamera) {
                    // The grouped case has no zoom box and always aims at the union of entities.
                    camera.lookAtComponents(allInvolvedEntities, false);
                }
                canvasPanel.waitForRender(WAIT_FOR_RENDER_MILLISECONDS);
                // The viewpoint is stored on the category, not on individual problems, so grouped
                // problems keep whatever viewpoint they already had.
                IssueViewpoint issueViewpoint = problemCategory.getIssueViewpoint();
                if (issueViewpoint == null) {
                    issueViewpoint = new IssueViewpoint();
                    problemCategory.setIssueViewpoint(issueViewpoint);
                }
                issueViewpoint.update(constraintModel);
                // The description is built from the category as a whole rather than from its
                // problems.
                String defaultProblemDescription = DefaultDescriptionUtils.getDefaultProblemDescription(
                    constraint,
                    Arrays.asList(problemCategory));
                problemCategory.getCoordination().setDescription(defaultProblemDescription);
            }
        }
    }
}
