/*
 * Checks accessible routes as a rule with a fixed lifecycle. initialize creates eleven parameters,
 * and isEvaluationPossible blocks the run when the route, starting-point or ending-point filter
 * reports an irrelevance comment. preCheck resets a shared problem collector on the target model,
 * and check feeds it each product the route filter accepts. postCheck passes in obstacles,
 * elevators, starting points and ending points before asking the collector for problems. Each
 * problem descriptor becomes a Problem filed under a category, and optionally a sub-category,
 * named from resource strings.
 */
package com.renlerex.rules.accessibility.accessibleroutecompliancerule;

import com.renlerex.constraints.construction.ConstraintUtils;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.saf.plugins.checkingplugin.rule.ParameterType;
import com.renlerex.saf.plugins.checkingplugin.rule.RuleLogic;
import com.renlerex.smc.api.filter.ComponentFilter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Accessible Route Compliance Rule checks the accessible routes between the starting and ending points
 * of the model.
 */
public class AccessibleRouteComplianceRule
    extends RuleLogic
    implements EntityFilterInterface
{

    private static final long serialVersionUID = 1L;

    private FilterParameter rpAccessibleRouteFilter;
    private FilterParameter rpObstacleFilter;
    private FilterParameter rpStartingPointsFilter;
    private FilterParameter rpEndingPointsFilter;
    private FilterParameter rpAccessibleElevatorsFilter;
    private LengthMeasureParameter rpMinAccessibleRouteWidth;
    private LengthMeasureParameter rpMinAccessibleRouteHeight;
    private BooleanParameter rpSubtractDoorSwings;
    private BooleanParameter rpCheckPassingSpaces;
    private LengthMeasureParameter rpMinPassingSpaceWidth;
    private LengthMeasureParameter rpMaxDistanceBetweenPassingSpaces;

    /**
     * One collector per rule instance holds the route state that preCheck, check and postCheck
     * build up in turn; it receives this rule on creation.
     */
    private final AccessibleRouteProblemCollector accessibleRoutes = new AccessibleRouteProblemCollector(this);

    /**
     * Looks up "Result.<type>.NAME" and fills its MessageFormat placeholders from args, so {0}
     * becomes args[0].
     */
    String formatResultName(ProblemType type, Object... args)
    {
        return MessageFormat.format(rule.getString("Result." + type + ".NAME"), args);
    }

    /**
     * Same as formatResultName, but for the "Result.<type>.DESCRIPTION" key.
     */
    String formatResultDescription(ProblemType type, Object... args)
    {
        return MessageFormat.format(rule.getString("Result." + type + ".DESCRIPTION"), args);
    }

    @Override
    public void initialize()
    {
        // The getters and getParameterTemplateKeyToIdMap read these fields, so the fields are null
        // until this method has run.
        rpAccessibleRouteFilter = initializeParameter("rpAccessibleRouteFilter",
                                                        ParameterType.FILTER);
        rpObstacleFilter = initializeParameter("rpObstacleFilter", ParameterType.FILTER);
        rpStartingPointsFilter = initializeParameter("rpStartingPointsFilter", ParameterType.FILTER);
        rpEndingPointsFilter = initializeParameter("rpEndingPointsFilter", ParameterType.FILTER);
        rpAccessibleElevatorsFilter = initializeParameter("rpAccessibleElevatorsFilter",
                ParameterType.FILTER);
        rpSubtractDoorSwings = initializeParameter("rpSubtractDoorSwings", ParameterType.BOOLEAN);
        rpMinAccessibleRouteWidth = initializeParameter("rpMinAccessibleRouteWidth",
                ParameterType.LENGTH_MEASURE);
        rpMinAccessibleRouteHeight = initializeParameter("rpMinAccessibleRouteHeight", 
                ParameterType.LENGTH_MEASURE);
        rpCheckPassingSpaces = initializeParameter("rpCheckPassingSpaces", ParameterType.BOOLEAN);
        rpMinPassingSpaceWidth = initializeParameter("rpMinPassingSpaceWidth", ParameterType.LENGTH_MEASURE);
        rpMaxDistanceBetweenPassingSpaces = initializeParameter("rpMaxDistanceBetweenPassingSpaces", ParameterType.LENGTH_MEASURE);
    }

    @Override
    public Class<? extends Entity> getCheckedClass()
    {
        return SProduct.class;
    }

    @Override
    public boolean accept(Entity entity)
    {
        // Uses the same route filter that getEntityFilter returns, so both views of the checked
        // entities agree.
        return getAccessibleRouteFilter().getFilter().accept(entity);
    }

    @Override
    public void check(Entity entity)
    {
        // Entities that are not products are ignored, even if the filter accepts them.
        if (entity instanceof SProduct product) {
            accessibleRoutes.updateEntity(product);
        }
    }

    @Override
    public ComponentFilter getEntityFilter()
    {
        return getAccessibleRouteFilter().getFilter();
    }

    @Override
    public RuleLogic.EvaluationPossibleState isEvaluationPossible()
    {
        // Example: if only the starting-points filter yields "A", the join gives "\nA\n", which
        // trims to "A", and evaluation is blocked with that text. If all three are empty, "\n\n"
        // trims to blank and evaluation is possible.
        String accessibleRouteIrrelevantComment = ConstraintUtils.getCommonIrrelevantComment(getAccessibleRouteFilter());
        String startingPointsIrrelevantComment = ConstraintUtils.getCommonIrrelevantComment(getStartingPointsFilter());
        String endingPointsIrrelevantComment = ConstraintUtils.getCommonIrrelevantComment(getEndingPointsFilter());
        String basicIrrelevantComments =
            String.join("\n", accessibleRouteIrrelevantComment, startingPointsIrrelevantComment, endingPointsIrrelevantComment).trim();

        return new RuleLogic.EvaluationPossibleState(basicIrrelevantComments.isBlank(), basicIrrelevantComments);
    }

    @Override
    public void preCheck()
    {
        // Gives the collector the current target model before check and postCheck feed it
        // entities.
        accessibleRoutes.reset(getTargetModel());
    }

    /**
     * Drains the model's enumeration into a list so it can be iterated with forEach or passed as a
     * collection; a filter that matches nothing gives an empty list.
     */
    private Collection<SEntity> collectEntities(FilterParameter filterParameter)
    {
        Collection<SEntity> entities = new ArrayList<>();
        Enumeration<SEntity> enumeration = getTargetModel().getEntities(SEntity.class, filterParameter.getFilter());
        while (enumeration.hasMoreElements()) {
            entities.add(enumeration.nextElement());
        }
        return entities;
    }


    @Override
    public void postCheck()
    {
        // Order of the steps: obstacles are checked, then elevators revalidated, then starting
        // points added and ending points removed, and only then are problems collected with the
        // current parameter values.
        collectEntities(getObstacleFilter()).forEach(accessibleRoutes::checkEntity);
        collectEntities(getAccessibleElevatorsFilter()).forEach(accessibleRoutes::revalidateEntity);
        accessibleRoutes.addEntities(collectEntities(getStartingPointsFilter()));
        accessibleRoutes.removeEntities(collectEntities(getEndingPointsFilter()));
        accessibleRoutes.collectProblems(buildRouteParameters()).forEach(this::reportProblem);
    }

    /**
     * Copies the parameter values as they stand at postCheck time into a plain holder for the
     * collector.
     */
    private AccessibleRouteParameters buildRouteParameters()
    {
        AccessibleRouteParameters parameters = new AccessibleRouteParameters();
        parameters.setMinRouteWidth(getMinAccessibleRouteWidth().getDoubleValue());
        parameters.setMinPassingSpaceWidth(getMinPassingSpaceWidth().getDoubleValue());
        parameters.setMinAccessibleRouteHeight(getMinAccessibleRouteHeight().getDoubleValue());
        parameters.setCheckPassingSpaces(getCheckPassingSpaces().getBooleanValue());
        parameters.setMaxDistanceBetweenPassingSpaces(getMaxDistanceBetweenPassingSpaces().getDoubleValue());
        parameters.setSubtractDoorSwings(getSubtractDoorSwings().getBooleanValue());
        return parameters;
    }

    private ProblemCategory findCategory(CategoryType categoryType)
    {
        // The category id is the enum name. Its display name is set again on every call from
        // "Result.Category.<TYPE>.NAME".
        String categoryId = categoryType.name();
        String categoryName = getString("Result.Category." + categoryType + ".NAME");
        ProblemCategory category = getCategory(categoryId);
        category.setName(categoryName);
        return category;
    }

    private void reportProblem(ProblemDescriptor problemDescriptor)
    {
        CategoryType categoryType = problemDescriptor.getCategoryType();
        ProblemCategory category = findCategory(categoryType);

        Optional<ProblemDescriptor.SubCategory> subCategoryOpt = problemDescriptor.getSubCategory();
        if (subCategoryOpt.isPresent()) {
            ProblemDescriptor.SubCategory subCategory = subCategoryOpt.get();
            // The sub-category id joins the parent type and the sub id with "+". For example,
            // NO_PASSING_SPACES with sub id 7 gives "NO_PASSING_SPACES+7", so the same sub id
            // under different types stays distinct.
            category = getSubCategory(categoryType + "+" + subCategory.getId(), category);
            category.setName(subCategory.getName());
        }

        // Every reported problem gets NORMAL severity, whatever its category.
        Problem problem =
            createProblem(problemDescriptor.getName(),
                    IssueSeverity.NORMAL,
                    problemDescriptor.getDescription(),
                    problemDescriptor.getIdentifier());

        // A visualization is attached only when the descriptor provides one.
        problemDescriptor.getVisualization().ifPresent(problem::setVisualization);
        problem.addInvolvedEntities(problemDescriptor.getInvolvedEntities());
        category.addIssue(problem);
    }

    FilterParameter getAccessibleRouteFilter()
    {
        return rpAccessibleRouteFilter;
    }

    FilterParameter getObstacleFilter()
    {
        return rpObstacleFilter;
    }

    FilterParameter getStartingPointsFilter()
    {
        return rpStartingPointsFilter;
    }

    FilterParameter getEndingPointsFilter()
    {
        return rpEndingPointsFilter;
    }

    FilterParameter getAccessibleElevatorsFilter()
    {
        return rpAccessibleElevatorsFilter;
    }

    LengthMeasureParameter getMinAccessibleRouteWidth()
    {
        return rpMinAccessibleRouteWidth;
    }

    LengthMeasureParameter getMinAccessibleRouteHeight()
    {
        return rpMinAccessibleRouteHeight;
    }

    BooleanParameter getCheckPassingSpaces()
    {
        return rpCheckPassingSpaces;
    }

    LengthMeasureParameter getMinPassingSpaceWidth()
    {
        return rpMinPassingSpaceWidth;
    }

    LengthMeasureParameter getMaxDistanceBetweenPassingSpaces()
    {
        return rpMaxDistanceBetweenPassingSpaces;
    }

    BooleanParameter getSubtractDoorSwings()
    {
        return rpSubtractDoorSwings;
    }

    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap()
    {
        // Maps each template placeholder to its parameter's name ID, one entry for each of the
        // eleven parameters. initialize must have run first, or getNameID is called on null.
        Map<String, String> templateKeyToIdMap = new HashMap<>();
        templateKeyToIdMap.put("PARAM_ACCESSIBLE_ROUTE_FILTER", rpAccessibleRouteFilter.getNameID());
        templateKeyToIdMap.put("PARAM_OBSTACLE_FILTER", rpObstacleFilter.getNameID());
        templateKeyToIdMap.put("PARAM_STARTING_POINTS_FILTER", rpStartingPointsFilter.getNameID());
        templateKeyToIdMap.put("PARAM_ENDING_POINTS_FILTER", rpEndingPointsFilter.getNameID());
        templateKeyToIdMap.put("PARAM_ACCESSIBLE_ELEVATORS_FILTER", rpAccessibleElevatorsFilter.getNameID());
        templateKeyToIdMap.put("PARAM_MIN_ACCESSIBLE_ROUTE_WIDTH", rpMinAccessibleRouteWidth.getNameID());
        templateKeyToIdMap.put("PARAM_MIN_ACCESSIBLE_ROUTE_HEIGHT", rpMinAccessibleRouteHeight.getNameID());
        templateKeyToIdMap.put("PARAM_SUBTRACT_DOOR_SWINGS", rpSubtractDoorSwings.getNameID());
        templateKeyToIdMap.put("PARAM_CHECK_PASSING_SPACES", rpCheckPassingSpaces.getNameID());
        templateKeyToIdMap.put("PARAM_MIN_PASSING_SPACE_WIDTH", rpMinPassingSpaceWidth.getNameID());
        templateKeyToIdMap.put("PARAM_MAX_DISTANCE_BETWEEN_PASSING_SPACES", rpMaxDistanceBetweenPassingSpaces.getNameID());
        return templateKeyToIdMap;
    }
}
