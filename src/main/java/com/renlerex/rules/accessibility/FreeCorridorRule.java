/*
 * Checks each space accepted by the space filter for a free corridor. check computes the space's
 * accessible area between two elevations, excluding obstacles that match the obstacle filter, then
 * runs a FreeCorridorRequirement with the configured width, door filter and door-swing setting
 * against that area. A violation becomes a Problem filed under a three-level category tree: space
 * type, then requirement dimension with violation bits, then space names. The rule parameters are
 * fields owned by this rule and exposed through getControlParameters and
 * getParameterTemplateKeyToIdMap; the settings panel is not built here.
 */
package com.renlerex.rules.accessibility;

import com.renlerex.constraints.construction.ConstraintUtils;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.greenox.BooleanParameter;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.core.themes.LookAndFeel;
import com.renlerex.saf.core.themes.ThemeUtils;
import com.renlerex.saf.plugins.accessibilityplugin.AccessibleArea;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.LayoutRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.RequirementViolation;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.space.FreeCorridorRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.space.FreeSpaceRequirement;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FreeCorridorRule extends DefaultRule implements EntityFilterInterface {

    private static final long serialVersionUID = 1L;

    FilterParameter rpSpaceFilter = new FilterParameter(this, "rpSpaceFilter");
    FilterParameter rpDoorFilter = new FilterParameter(this, "rpDoorFilter");
    FilterParameter rpObstacleFilter = new FilterParameter(this, "rpObstacleFilter");
    LengthMeasureParameter rpWidth = new LengthMeasureParameter(this, "rpWidth");
    LengthMeasureParameter rpLowerElevation = new LengthMeasureParameter(this,
            "rpLowerElevation");
    LengthMeasureParameter rpUpperElevation = new LengthMeasureParameter(this,
            "rpUpperElevation");
    BooleanParameter rpSubtractDoorSwings =
            new BooleanParameter(this, "rpSubtractDoorSwings");
    BooleanParameter rpSpecifyElevation = new BooleanParameter(this, "rpSpecifyElevation");
    BooleanParameter rpSpecifyPassageWays =
            new BooleanParameter(this, "rpSpecifyPassageWays");

    @Override
    public ConstraintParameter[] getControlParameters() {
        return new ConstraintParameter[] {rpSpaceFilter, rpObstacleFilter,
                rpDoorFilter, rpWidth, rpLowerElevation, rpUpperElevation, rpSubtractDoorSwings,
                rpSpecifyElevation, rpSpecifyPassageWays};
    }

    @Override
    public boolean accept(Entity entity) {
        // The same space filter decides which entities are checked, because getEntityFilter
        // returns this rule.
        return rpSpaceFilter.getFilter().accept(entity);
    }

    @Override
    protected Class<?> getCheckedClass() {
        return SSpace.class;
    }

    @Override
    public EntityFilterInterface getEntityFilter() {
        return this;
    }

    @Override
    protected ConstraintSettingsPanel createSettingsPanel() {
        // Every call throws, so no caller may rely on this hook for a settings UI.
        throw new IllegalStateException("UI created through AccessibleSpaceRuleUiAccessor");
    }

    @Override
    public String getIrrelevantComment() {
        return ConstraintUtils.getCommonIrrelevantComment(rpSpaceFilter);
    }

    @Override
    public boolean isEvaluationPossible() {
        // Evaluation is possible only when the space filter produces a blank common irrelevant
        // comment.
        return getIrrelevantComment().isBlank();
    }

    @Override
    public void check(Entity entity) {
        // The cast relies on only SSpace entities reaching check, matching getCheckedClass.
        SSpace source = (SSpace) entity;
        // Defaults apply unless rpSpecifyElevation is on, so elevations entered while that option
        // is off are ignored.
        double lowerElevation = rpLowerElevation.getDefaultValue();
        double upperElevation = rpUpperElevation.getDefaultValue();
        if (rpSpecifyElevation.getBooleanValue()) {
            lowerElevation = rpLowerElevation.getDoubleValue();
            upperElevation = rpUpperElevation.getDoubleValue();
        }
        AccessibleArea accessibleArea = Proxies.get(source).getAccessibleAreasProxy()
                .getAccessibleAreaWithoutCache(source, lowerElevation, upperElevation,
                        rpObstacleFilter.getFilter());

        // The requirement gets the same elevations and obstacle filter as the accessible area
        // above, so both describe the same band; the door filter is passed as a predicate through
        // its accept method.
        FreeCorridorRequirement requirement = new FreeCorridorRequirement(
                rpWidth.getDoubleValue(), rpDoorFilter.getFilter()::accept, lowerElevation,
                upperElevation, rpObstacleFilter.getFilter());
        requirement.setSubtractDoorSwings(rpSubtractDoorSwings.getBooleanValue());

        RequirementViolation violation = requirement
                .checkAccessibleArea(source, accessibleArea);
        // A null violation means the space passes and nothing is reported; the Problem returned by
        // reportViolation is not used here.
        if (violation != null) {
            reportViolation(List.of(source), accessibleArea.getObstacles(), violation,
                    requirement);
        }
    }

    private Problem reportViolation(
            Collection<SSpace> source, Collection<SEntity> obstacles,
            RequirementViolation violation, LayoutRequirement requirement
    ) {
        String comment = violation.toString();
        int violationType = violation.getViolationType();
        // The sets drop duplicate types and names across the given spaces, while ids keeps every
        // id with a trailing comma, e.g. "7,9,".
        Set<String> spaceTypes = new HashSet<>();
        Set<String> spaceNames = new HashSet<>();
        StringBuilder ids = new StringBuilder();
        for (SSpace space : source) {
            spaceTypes.add(space.getType(true));
            spaceNames.add(space.getNameProperty().getStringValue());
            ids.append(space.getId()).append(',');
        }
        String spaceType = ConstraintUtils.collectionToString(spaceTypes, true);
        ProblemCategory category = getCategory(spaceType);
        category.setName(spaceType);
        // Example: dimension 1.2 and violation type 3 give the prefix "CorridorRequirement,1.2,3",
        // to which the joined type string is appended; the name-level key adds the joined names,
        // and the problem key adds the ids instead.
        String categoryString = getSubCategoryKey(requirement, violationType) + spaceType;
        ProblemCategory subCategory = getSubCategory(categoryString, category);
        subCategory.setName(getSubCategoryName(requirement, violationType));
        String names = ConstraintUtils.collectionToString(spaceNames, true);
        ProblemCategory spaceNameCategory = getSubCategory(categoryString + names, subCategory);
        spaceNameCategory.setName(names);

        // Because the key includes the space ids, different spaces with the same type, requirement
        // and names still get separate problems.
        Problem problem = createProblem(categoryString + ids, IssueSeverity.NORMAL);
        problem.setName(ConstraintUtils.collectionToString(source, false));
        problem.setGeneratedComment(comment);
        // Obstacles and info components are attached for information only, while the violating
        // components are attached with an undefined decision state.
        problem.addInvolvedEntities(obstacles, DecisionState.INFORMATION);
        problem.addInvolvedEntities(Arrays.asList(violation.getInfoComponents()),
                DecisionState.INFORMATION);
        problem.addInvolvedEntities(Arrays.asList(violation.getComponents()),
                DecisionState.UNDEFINED);
        // A sorter key is set only when the violation provides one.
        if (violation.getSorterKey() != null) {
            problem.setSorterKey(violation.getSorterKey());
        }
        spaceNameCategory.addIssue(problem);
        return problem;
    }

    protected String getSubCategoryKey(
            LayoutRequirement serverCorridorRequirement, int violationType
    ) {
        // The requirement is cast to FreeSpaceRequirement, so a LayoutRequirement of any other
        // type raises ClassCastException here and in getSubCategoryName.
        return "CorridorRequirement,"
                + ((FreeSpaceRequirement) serverCorridorRequirement).getDimension()
                + ','
                + violationType;
    }

    protected String getSubCategoryName(
            LayoutRequirement serverCorridorRequirement, int violationType
    ) {
        // violationType is read as a bit set, and each of bits 1, 2, 4 and 8 adds one message.
        // Example: 5 = 1 | 4 gives the no-free-floor-space message with the formatted dimension,
        // followed by the many-spaces narrow-passage message. A value with none of these bits set
        // gives the "UNKNOW_CATEGORY" placeholder.
        ArrayList<String> list = new ArrayList<>();
        if ((violationType & 1)
                != 0) {
            // The dimension is formatted with the current length unit format before it is inserted
            // into the message pattern.
            list.add(MessageFormat.format(getString("CorridorRequirement.NO_FREE_FLOOR_SPACE_FOR_CORRIDOR"),
                    UnitSettingProxy.get().getLengthFormat().format(
                            ((FreeSpaceRequirement) serverCorridorRequirement).getDimension())));
        }
        if ((violationType
                & 2) != 0) {
            list.add(getString("CorridorRequirement.TOO_NARROW_PASSAGE"));
        }
        if ((violationType
                & 4) != 0) {
            list.add(getString("CorridorRequirement.TOO_NARROW_PASSAGE_MANY_SPACES"));
        }
        if ((violationType
                & 8) != 0) {
            list.add(getString("CorridorRequirement.INACCESSIBLE_DOORS"));
        }
        if (list.isEmpty()) {
            list.add("UNKNOW_CATEGORY");
        }
        return ConstraintUtils.collectionToString(list, false);
    }

    public String getRequirementIcon() {
        // The icon key joins two parts. Example: elevation on with the dark theme gives
        // "FreeCorridor.DARK_ICON", and elevation off with any other theme gives
        // "FreeCorridorWithoutElevation.ICON".
        String themePostfix = ThemeUtils.getLookAndFeel() == LookAndFeel.DARK
                ? ".DARK_ICON"
                : ".ICON";
        String postfix = rpSpecifyElevation.getBooleanValue() ? "FreeCorridor" : "FreeCorridorWithoutElevation";
        return getString(postfix + themePostfix);
    }


    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap() {
        // Builds a new map on each call that links each template placeholder to its parameter's
        // name ID, covering all nine parameters.
        Map<String, String> parameterIDs = new HashMap<>();

        parameterIDs.put("PARAM_SPACE_FILTER", rpSpaceFilter.getNameID());
        parameterIDs.put("PARAM_OBSTACLE_FILTER", rpObstacleFilter.getNameID());
        parameterIDs.put("PARAM_DOOR_FILTER", rpDoorFilter.getNameID());
        parameterIDs.put("PARAM_WIDTH", rpWidth.getNameID());
        parameterIDs.put("PARAM_LOWER_ELEVATION", rpLowerElevation.getNameID());
        parameterIDs.put("PARAM_UPPER_ELEVATION", rpUpperElevation.getNameID());
        parameterIDs.put("PARAM_SUBTRACT_DOOR_SWING", rpSubtractDoorSwings.getNameID());
        parameterIDs.put("PARAM_SPECIFY_ELEVATION", rpSpecifyElevation.getNameID());
        parameterIDs.put("PARAM_SPECIFY_PASSAGE_WAYS", rpSpecifyPassageWays.getNameID());

        return parameterIDs;
    }
}
