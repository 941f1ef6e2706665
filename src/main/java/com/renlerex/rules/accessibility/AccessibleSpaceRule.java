/*
 * Checks each selected space for a clear area of a chosen shape and files a problem when the space
 * lacks one. The parameters pick the spaces, the obstacles, the shape and its sizes: a cylinder
 * takes a diameter, and a cuboid takes a length, a width and an elevation band. check() builds a
 * requirement object for the chosen shape and runs it on the space. On a violation it fetches the
 * space's obstacles and passes both to addViolationProblem, which files the problem in a
 * three-level category tree: space types, then requirement, then space names.
 */
package com.renlerex.rules.accessibility;

import com.renlerex.constraints.construction.ConstraintUtils;
import com.renlerex.proxy.Proxies;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.LengthMeasureParameter;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.plugins.accessibilityplugin.AccessibleArea;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.LayoutRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.RequirementViolation;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.space.FreeCircleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.space.FreeCuboidRequirement;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.modelhandling.ui.ClassSelectionDialog;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AccessibleSpaceRule extends DefaultRule implements EntityFilterInterface {

    private static final long serialVersionUID = 1L;

    /**
     * Each text for a shape is read from the rule's resources under "RequirementType.<constant
     * name>.<suffix>", for example "RequirementType.Cuboid.NAME".
     */
    public enum RequirementType {
        Cylinder, Cuboid;

        private String getResourceKeyPrefix() {
            return "RequirementType." + this.name();
        }

        public final String getDescription() {
            String resourceKey = getResourceKeyPrefix() + ".DESCRIPTION";
            return Constraint.getString(AccessibleSpaceRule.class, resourceKey);
        }

        public final String getDisplayName() {
            String resourceKey = getResourceKeyPrefix() + ".NAME";
            return Constraint.getString(AccessibleSpaceRule.class, resourceKey);
        }

        public final String getExample() {
            String resourceKey = getResourceKeyPrefix() + ".EXAMPLE";
            return Constraint.getString(AccessibleSpaceRule.class, resourceKey);
        }

        public final String getIcon() {
            String resourceKey = getResourceKeyPrefix() + ".ICON";
            return Constraint.getString(AccessibleSpaceRule.class, resourceKey);
        }

        /**
         * Puts the name in bold, then the description and the example on their own lines, e.g.
         * "<html><b>N</b><br/>D<br/>E</html>" for name N, description D and example E.
         */
        String getHtmlDescription() {
            StringBuilder b = new StringBuilder();

            b.append("<html><b>");
            b.append(getDisplayName());
            b.append("</b><br/>");
            b.append(getDescription());
            b.append("<br/>");
            b.append(getExample());
            b.append("</html>");
            return b.toString();
        }
    }

    /**
     * Holds the constant names in declaration order. A name selected in the enumeration parameter
     * therefore maps back to its constant through valueOf in getRequirementType.
     */
    private static final Object[] requirementTypeNames = Arrays.stream(RequirementType.values())
                                                               .map(Enum::name)
                                                               .toArray();

    /**
     * Picks the spaces that are checked; accept() and getIrrelevantComment() depend on it.
     */
    FilterParameter rpSpaceFilter = new FilterParameter(this, "rpSpaceFilter");
    /**
     * Only the cuboid requirement uses these obstacles; the cylinder check ignores them.
     */
    FilterParameter rpObstacleFilter = new FilterParameter(this, "rpObstacleFilter",
            ClassSelectionDialog.ContainerOption.None);
    EnumerationParameter rpRequirementType = new EnumerationParameter(this, "rpRequirementType", requirementTypeNames);
    LengthMeasureParameter rpDiameter = new LengthMeasureParameter(this, "rpDiameter");
    LengthMeasureParameter rpWidth = new LengthMeasureParameter(this, "rpWidth");
    LengthMeasureParameter rpLength = new LengthMeasureParameter(this, "rpLength");
    LengthMeasureParameter rpLowerElevation = new LengthMeasureParameter(this, "rpLowerElevation");
    LengthMeasureParameter rpUpperElevation = new LengthMeasureParameter(this, "rpUpperElevation");

    /**
     * Any failure falls back to Cylinder: no selection, a null item, or a name that is not a
     * constant. A rule that has never been configured therefore checks for a circle.
     */
    RequirementType getRequirementType() {
        RequirementType type;

        try {
            type = RequirementType.valueOf(rpRequirementType.getEnumValue().getSelectedItem().toString());
        } catch (Exception e) {
            type = RequirementType.Cylinder;
        }
        return type;
    }

    /**
     * Returns the parameters in the order the rule exposes them, one entry per field above.
     */
    @Override
    public ConstraintParameter[] getControlParameters() {
        return new ConstraintParameter[]{
                rpSpaceFilter,
                rpObstacleFilter,
                rpRequirementType,
                rpDiameter,
                rpWidth,
                rpLength,
                rpLowerElevation,
                rpUpperElevation };
    }

    /**
     * Every call throws, so this rule never builds its own settings panel.
     */
    @Override
    protected ConstraintSettingsPanel createSettingsPanel() {
        throw new IllegalStateException("UI created through AccessibleSpaceRuleUiAccessor");
    }

    @Override
    protected Class<?> getCheckedClass() {
        return SSpace.class;
    }

    /**
     * The space filter alone decides which entities are checked; getEntityFilter() returns this
     * object.
     */
    @Override
    public boolean accept(Entity entity) {
        return rpSpaceFilter.getFilter().accept(entity);
    }

    @Override
    public String getIrrelevantComment() {
        return ConstraintUtils.getCommonIrrelevantComment(rpSpaceFilter);
    }

    /**
     * Evaluation is possible only when the common irrelevance comment for the space filter is
     * blank, i.e. when it reports no problem with the filter.
     */
    @Override
    public boolean isEvaluationPossible() {
        return getIrrelevantComment().isBlank();
    }

    @Override
    public EntityFilterInterface getEntityFilter() {
        return this;
    }

    @Override
    public void check(Entity entity) {
        // The cast throws ClassCastException for any entity that is not an SSpace.
        SSpace spaceToCheck = (SSpace)entity;

        RequirementViolation violation = null;

        RequirementType requirementType = getRequirementType();
        LayoutRequirement requirement = null;

        // Cylinder uses the diameter and Cuboid uses length and width, the lower and upper
        // elevations and the obstacle filter, so the unused parameters are ignored for the other type.
        switch (requirementType) {
            case Cylinder:
                requirement = new FreeCircleRequirement(rpDiameter.getDoubleValue());
                violation = requirement.check(spaceToCheck);
                break;
            case Cuboid:
                requirement = new FreeCuboidRequirement(rpLength.getDoubleValue(),
                                                        rpWidth.getDoubleValue(),
                                                        rpLowerElevation.getDoubleValue(),
                                                        rpUpperElevation.getDoubleValue(),
                                                        rpObstacleFilter.getFilter());
                violation = requirement.check(spaceToCheck);
                break;
            default:
                throw new IllegalStateException("Unknown requirement type: " + requirementType);
        }
        // A null violation means the space passes and nothing is filed. The accessible area, and
        // with it the obstacle list, is only looked up for a failing space.
        if (violation != null) {
            AccessibleArea accessibleArea = Proxies.get(spaceToCheck)
                                                   .getAccessibleAreasProxy()
                                                   .getAccessibleArea(spaceToCheck);
            addViolationProblem(List.of(spaceToCheck), accessibleArea.getObstacles(), violation, requirement);
        }
    }

    /**
     * Always called here with a single space. The loop still joins the types, names and ids of all
     * spaces given, so one problem could cover several.
     */
    private Problem addViolationProblem(Collection<SSpace> spaces,
                                        Collection<SEntity> obstacles,
                                        RequirementViolation violation,
                                        LayoutRequirement requirement) {
        String description = violation.toString();
        int violationType = violation.getViolationType();

        // Sets drop repeated types and names. The id list keeps every id, each followed by a
        // comma, e.g. "12,15," for spaces 12 and 15.
        Set<Object> types = new HashSet<>();
        Set<Object> names = new HashSet<>();
        StringBuilder ids = new StringBuilder();
        for (SSpace space : spaces) {
            types.add(space.getType(true));
            names.add(space.getNameProperty().getStringValue());
            ids.append(space.getId()).append(',');
        }

        String typesString = ConstraintUtils.collectionToString(types, true);
        ProblemCategory category = getCategory(typesString);
        category.setName(typesString);

        // Appending the types string keeps equal requirements apart under different type
        // categories. For example, "CylinderRequirement,1.5," + "Office" gives
        // "CylinderRequirement,1.5,Office".
        String subCategoryKey = getSubCategoryKey(requirement, violationType) + typesString;
        ProblemCategory subCategory = getSubCategory(subCategoryKey, category);
        subCategory.setName(getSubCategoryName(requirement, violationType));

        String namesString = ConstraintUtils.collectionToString(names, true);
        // Third level: the key adds the names string, so the same requirement and type with
        // different space names gets its own sub-category.
        ProblemCategory subCategory2 = getSubCategory(subCategoryKey + namesString, subCategory);
        subCategory2.setName(namesString);

        // The problem key is the sub-category key plus the id list, so each set of spaces gets its
        // own key per requirement.
        Problem problem = createProblem(subCategoryKey + ids, IssueSeverity.NORMAL);

        problem.setName(ConstraintUtils.collectionToString(spaces, false));
        problem.setGeneratedComment(description);
        // Components go in with an undecided state. Info components and the obstacles go in as
        // information only.
        problem.addInvolvedEntities(Arrays.asList(violation.getComponents()), DecisionState.UNDEFINED);
        problem.addInvolvedEntities(Arrays.asList(violation.getInfoComponents()), DecisionState.INFORMATION);
        problem.addInvolvedEntities(obstacles, DecisionState.INFORMATION);

        // The sorter key is set only when the violation supplies one; otherwise the problem keeps
        // its default.
        if (violation.getSorterKey() != null) {
            problem.setSorterKey(violation.getSorterKey());
        }

        subCategory2.addIssue(problem);

        return problem;
    }

    /**
     * The cylinder key holds only the diameter. The cuboid key also holds the violation type and
     * the width, e.g. "CuboidRequirement,2,1.2,0.9," for violation type 2. Any other requirement
     * gives an empty key.
     */
    protected String getSubCategoryKey(LayoutRequirement requirement, int violationType) {
        if (requirement instanceof FreeCircleRequirement) {
            FreeCircleRequirement specificCircleRequirement = (FreeCircleRequirement)requirement;
            return "CylinderRequirement," + specificCircleRequirement.getDimension() + ",";
        }
        else if (requirement instanceof FreeCuboidRequirement) {
            FreeCuboidRequirement specificCuboiRequirement = (FreeCuboidRequirement)requirement;
            return "CuboidRequirement," + violationType + "," + specificCuboiRequirement.getDimension() + ","
                    + specificCuboiRequirement.getWidth() + ",";
        }

        return "";
    }

    private String getSubCategoryName(LayoutRequirement requirement, int violationType) {
        if (requirement instanceof FreeCircleRequirement) {
            FreeCircleRequirement requirement2D = (FreeCircleRequirement)requirement;
            // Appends a diameter sign and the diameter in the user's length format to the resource
            // text, giving e.g. "<text> ø1.50".
            return getString(
                    "CylinderRequirement.NO_FREE_FLOOR_SPACE_FOR_CIRCLE") + " \u00F8" + UnitSettingProxy.get()
                                                                                                        .getLengthFormat()
                                                                                                        .format(requirement2D
                                                                                                                        .getDimension());
        }

        else if (requirement instanceof FreeCuboidRequirement) {
            // A cuboid's sub-category name comes from the result matching the violation type, so
            // it differs per kind of failure.
            return FreeCuboidRequirement.Result.getResult(violationType).toString();
        }

        return "";
    }
}
