/*
 * Checks, for each door, which target components can be seen from eye points beside it, and
 * reports problems according to the chosen check type. initialize binds the parameter fields.
 * getCheckedClass and getEntityFilter return the door class and the source filter. check then
 * takes one entity at a time: it builds the eye points once, builds an aim point for each target,
 * and keeps a sight line only if it is within the maximum distance and isBlocked finds no obstacle
 * on it. Each target goes into a seen list or a hidden list. report is called only after every
 * target has been sorted.
 */
package com.renlerex.rules.accessibility.componentvisibilityrule;

import com.renlerex.constraints.construction.ConstraintUtils;
import com.renlerex.proxy.AreasAndFootprintsProxy;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.saf.plugins.checkingplugin.rule.ParameterType;
import com.renlerex.saf.plugins.checkingplugin.rule.RuleLogic;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.filter.ComponentFilter;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.vecmath.Vector3d;

/**
 * Checks from each source door whether the target components can be seen. A target is seen when
 * a sight line from an eye point on either side of the door reaches it without passing through an
 * obstacle. Depending on the check type, the targets must be visible or must not be visible.
 */
public class ComponentVisibilityRule extends RuleLogic
{
    /**
     * Distance of the eye points from the door, on both of its sides.
     */
    private static final double EYE_DISTANCE_FROM_DOOR = 500.0;

    /**
     * Step of the samples along a sight line.
     */
    private static final double SIGHT_LINE_STEP = 50.0;

    /**
     * Whether the targets must be seen from the source component or must stay hidden.
     */
    public enum ComponentVisibilityCheckType implements EnumerationParameter.EnumerationParameterItem
    {
        /**
         * With VISIBLE, hidden targets are reported. When rpAllTargetsVisible is off, this happens
         * only if no target is seen at all. With NOT_VISIBLE, every seen target is reported.
         */
        VISIBLE,
        NOT_VISIBLE;

        @Override
        public String getDisplayName()
        {
            // The resource key is built from the constant name, for example
            // "ComponentVisibilityCheckType.VISIBLE.NAME".
            return RuleLogic.getString(ComponentVisibilityRule.class, "ComponentVisibilityCheckType." + name() + ".NAME");
        }

        @Override
        public String getTooltipText()
        {
            return RuleLogic.getString(ComponentVisibilityRule.class,
                "ComponentVisibilityCheckType." + name() + ".DESCRIPTION");
        }
    }

    /**
     * The source filter selects the checked doors, the target filter lists the candidates in
     * check, and the obstacle filter limits the scene search in isBlocked.
     */
    FilterParameter sourceComponentFilter;
    FilterParameter visibilityTargetFilter;
    FilterParameter obstacleFilter;
    EnumerationParameter checkTypeParameter;
    /**
     * With the VISIBLE check: every target must be seen, instead of at least one.
     */
    BooleanParameter visibleCheckParameter;
    /**
     * Height of the eye points above the bottom of the door.
     */
    LengthMeasureParameter firstRequirementParameter;
    /**
     * Height above the bottom of a target at which it must be seen.
     */
    LengthMeasureParameter secondRequirementParameter;
    /**
     * Largest distance at which a target counts as seen.
     */
    LengthMeasureParameter thirdRequirementParameter;

    @Override
    public void initialize()
    {
        sourceComponentFilter = initializeParameter("rpSourceComponentFilter", ParameterType.FILTER);
        visibilityTargetFilter = initializeParameter("rpVisibilityTargetFilter", ParameterType.FILTER);
        obstacleFilter = initializeParameter("rpObstacleFilter", ParameterType.FILTER);
        // The items come from the enum constants, which lets getCheckType map the selection back
        // with valueOf.
        checkTypeParameter = initializeParameter("rpCheckType",
            ParameterType.ENUMERATION.createForEnum(ComponentVisibilityCheckType.values()));
        visibleCheckParameter = initializeParameter("rpAllTargetsVisible", ParameterType.BOOLEAN);
        firstRequirementParameter = initializeParameter("rpEyeHeight", ParameterType.LENGTH_MEASURE);
        secondRequirementParameter = initializeParameter("rpTargetHeight", ParameterType.LENGTH_MEASURE);
        thirdRequirementParameter = initializeParameter("rpMaximumDistance", ParameterType.LENGTH_MEASURE);
    }

    /**
     * This relies on the selected item's string form equalling a constant name.
     */
    ComponentVisibilityCheckType getCheckType()
    {
        try {
            return ComponentVisibilityCheckType.valueOf(
                checkTypeParameter.getEnumValue().getSelectedItem().toString());
        } catch (RuntimeException e) {
            // No selection, or a stored name that is no constant.
            return ComponentVisibilityCheckType.VISIBLE;
        }
    }

    @Override
    public Class<? extends Entity> getCheckedClass()
    {
        return SDoor.class;
    }

    @Override
    public ComponentFilter getEntityFilter()
    {
        return sourceComponentFilter.getFilter();
    }

    @Override
    public EvaluationPossibleState isEvaluationPossible()
    {
        // Trimming removes the lone newline left when both comments are blank. Evaluation is
        // therefore possible only when neither the source nor the target filter gives a comment;
        // the obstacle filter is not consulted.
        String comment = String.join("\n",
            ConstraintUtils.getCommonIrrelevantComment(sourceComponentFilter),
            ConstraintUtils.getCommonIrrelevantComment(visibilityTargetFilter)).trim();
        return new EvaluationPossibleState(comment.isBlank(), comment);
    }

    @Override
    public void check(Entity entity)
    {
        // Entities that are not SEntity are skipped without a report.
        if (!(entity instanceof SEntity source)) {
            return;
        }
        SceneModelProxy scene = getProxies().getSceneModelProxy();
        // The eye points depend only on the door, so they are computed once and reused for every
        // target.
        List<Point> eyes = getEyePoints(source, scene);
        // A value of zero or below means no distance limit.
        double maximumDistance = thirdRequirementParameter.getDoubleValue();

        List<SEntity> seen = new ArrayList<>();
        List<SEntity> hidden = new ArrayList<>();
        Enumeration<SEntity> targets =
            getTargetModel().getEntities(SEntity.class, visibilityTargetFilter.getFilter());
        while (targets.hasMoreElements()) {
            SEntity target = targets.nextElement();
            // The door can match the target filter itself, so it is skipped by identity.
            if (target == source) {
                continue;
            }
            Point aim = getAimPoint(target, scene);
            boolean visible = false;
            // One clear eye is enough. For example, if a wall blocks the front eye but the line
            // from the back eye is clear, the target counts as seen.
            for (Point eye : eyes) {
                // For example, with a maximum of 3000 an eye 3200 away is ignored even if nothing
                // blocks it.
                boolean inRange = maximumDistance <= 0.0 || eye.distance(aim) <= maximumDistance;
                if (inRange && !isBlocked(eye, aim, source, target)) {
                    visible = true;
                    break;
                }
            }
            (visible ? seen : hidden).add(target);
        }

        // Reporting waits until all targets are sorted, because the VISIBLE check needs to know
        // whether any target was seen.
        ComponentVisibilityCheckType checkType = getCheckType();
        if (checkType == ComponentVisibilityCheckType.NOT_VISIBLE) {
            for (SEntity target : seen) {
                report(source, target, checkType);
            }
        } else if (visibleCheckParameter.getBooleanValue() || seen.isEmpty()) {
            for (SEntity target : hidden) {
                report(source, target, checkType);
            }
        }
    }

    /**
     * The eye points stand in front of and behind the door at the eye height. Without a door
     * direction, the middle of the door is used.
     */
    private List<Point> getEyePoints(SEntity source, SceneModelProxy scene)
    {
        // The eye is centred horizontally on the door's bounding box and raised the eye height
        // above its bottom.
        Point low = new Point();
        Point high = new Point();
        scene.getBounds(source, low, high);
        Point center = new Point();
        center.interpolate(low, high, 0.5);
        center.z = low.z + firstRequirementParameter.getDoubleValue();

        List<Point> eyes = new ArrayList<>();
        Vector3d direction = ConstructionUtils.getDoorGlobalDirection(source);
        // If there is no direction, or it is vertical, no side can be told apart, so a single eye
        // at the centre is used.
        if (direction == null || (direction.x == 0.0 && direction.y == 0.0)) {
            eyes.add(center);
            return eyes;
        }
        // Dropping z before normalizing keeps the offset horizontal and exactly
        // EYE_DISTANCE_FROM_DOOR long. For example, (0,2,1) becomes (0,1,0), so the eyes sit at
        // center.y ± 500. The earlier test rules out a zero vector here.
        direction.z = 0.0;
        direction.normalize();
        for (int side : new int[] { 1, -1 }) {
            eyes.add(new Point(center.x + side * EYE_DISTANCE_FROM_DOOR * direction.x,
                center.y + side * EYE_DISTANCE_FROM_DOOR * direction.y, center.z));
        }
        return eyes;
    }

    private Point getAimPoint(SEntity target, SceneModelProxy scene)
    {
        Point low = new Point();
        Point high = new Point();
        scene.getBounds(target, low, high);
        Point aim = new Point();
        aim.interpolate(low, high, 0.5);
        // The aim height is clamped to the top of the target. For example, with bottom 0, top 1200
        // and target height 1500, the aim z is 1200. It is not clamped below the bottom.
        aim.z = Math.min(low.z + secondRequirementParameter.getDoubleValue(), high.z);
        return aim;
    }

    /**
     * A sight line is blocked when one of its samples lies inside an obstacle: within its
     * footprint and between its bottom and top.
     */
    private boolean isBlocked(Point eye, Point aim, SEntity source, SEntity target)
    {
        SceneModelProxy scene = getProxies().getSceneModelProxy();
        AreasAndFootprintsProxy areas = getProxies().getAreasAndFootprintsProxy();
        // The box spanning the eye and the aim point limits the obstacle search to components near
        // the sight line.
        Point low = new Point(Math.min(eye.x, aim.x), Math.min(eye.y, aim.y), Math.min(eye.z, aim.z));
        Point high = new Point(Math.max(eye.x, aim.x), Math.max(eye.y, aim.y), Math.max(eye.z, aim.z));
        List<IComponent> candidates = new ArrayList<>();
        scene.search(low, high, obstacleFilter.getFilter(), candidates);

        // Samples lie at i/steps for i from 1 to steps-1, so the two end points are never tested.
        // For example, 1220 gives 25 steps and 24 samples. A line of 50 or less gives one step and
        // no samples, so it is never blocked.
        int steps = Math.max(1, (int) Math.ceil(eye.distance(aim) / SIGHT_LINE_STEP));
        for (IComponent candidate : candidates) {
            // The door and the target are skipped so their own bodies cannot block the line.
            if (candidate == source || candidate == target) {
                continue;
            }
            // An obstacle is treated as its plan footprint extruded between the bottom and top of
            // its bounding box.
            Area footprint = areas.getArea(candidate);
            Point bottom = new Point();
            Point top = new Point();
            scene.getBounds(candidate, bottom, top);
            Point sample = new Point();
            for (int i = 1; i < steps; i++) {
                sample.interpolate(eye, aim, (double) i / steps);
                // Both height limits are inclusive, so a sample exactly at an obstacle's top or
                // bottom counts as blocked.
                if (sample.z >= bottom.z && sample.z <= top.z && footprint.contains(sample.x, sample.y)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void report(SEntity source, SEntity target, ComponentVisibilityCheckType checkType)
    {
        String sourceName = source.getDisplayNameForReport();
        String targetName = target.getDisplayNameForReport();
        ProblemCategory category = getCategory(checkType.name());
        category.setName(getString("Result." + checkType.name() + ".CATEGORY"));
        // The problem key joins the check type, source id and target id, giving each door-target
        // pair its own problem. The name and description take the target name first, then the
        // source name.
        Problem problem = createProblem(checkType.name() + "$" + source.getId() + "$" + target.getId(),
            IssueSeverity.NORMAL,
            getString("Result." + checkType.name() + ".NAME", targetName, sourceName),
            getString("Result." + checkType.name() + ".DESCRIPTION", targetName, sourceName));
        // The door is the problem's entity, and the target is added as an involved entity.
        problem.addEntity(source);
        problem.addInvolvedEntities(List.of(target));
        category.addIssue(problem);
    }
}
