package com.renlerex.sae.greenox;

import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * A helper class for collecting the tracking data on a single rule checking.
 */
public final class RuleCheckingTracking
{
    private RuleCheckingTracking()
    {
    }

    /**
     * Retrieves the tracking data for the rule-check just executed. Map keys are static, you can
     * rely on a constant set of key-value pairs.
     * @param constraint The rule that just got executed, already with its problems.
     * @param elaplseTimeMs The elapsed time of the rule execution.
     */
    public static Map<String, String> getTrackingDataForRuleCheck(Constraint constraint,
                                                                  long elaplseTimeMs)
    {
        int majorIssueCount = 0;
        int minorIssueCount = 0;
        int normalIssueCount = 0;
        Set<Object> componentsInMajor = new HashSet<>();
        Set<Object> componentsInNormal = new HashSet<>();
        Set<Object> componentsInMinor = new HashSet<>();
        Set<Object> componentsInAll = new HashSet<>();
        // Each problem adds one to the count for its severity. Components go into sets, so a
        // component in several problems counts once per severity and once overall. Severities
        // other than these three only add to the overall set.
        for (Problem problem : constraint.getProblems()) {
            IssueSeverity severity = problem.getSeverity();
            Set<?> iter = problem.getProblemComponents();
            componentsInAll.addAll(iter);
            if (severity == IssueSeverity.MAJOR) {
                majorIssueCount++;
                componentsInMajor.addAll(iter);
            } else if (severity == IssueSeverity.NORMAL) {
                normalIssueCount++;
                componentsInNormal.addAll(iter);
            } else if (severity == IssueSeverity.MINOR) {
                minorIssueCount++;
                componentsInMinor.addAll(iter);
            }
        }
        Model targetModel = constraint.getTargetModel();
        // The SModels found in the target model supply the Models, Disciplines and Applications
        // entries.
        SModel[] allSources = targetModel.findAll(SModel.class);
        String disciplines = disciplineKeys(allSources);
        String applications = applicationNames(allSources);

        // LinkedHashMap keeps insertion order, so the map always holds these keys in this order.
        Map<String, String> data = new LinkedHashMap<>();
        data.put("ID", constraint.getConstraintUID());
        data.put("Time", Long.toString(elaplseTimeMs));
        data.put("Number_of_checked_components", Integer.toString(constraint.getCheckedComponents().size()));
        data.put("Major_issues", Integer.toString(majorIssueCount));
        data.put("Normal_issues", Integer.toString(normalIssueCount));
        data.put("Minor_issues", Integer.toString(minorIssueCount));
        data.put("Components_in_Major_issues", Integer.toString(componentsInMajor.size()));
        data.put("Components_in_Normal_issues", Integer.toString(componentsInNormal.size()));
        data.put("Components_in_Minor_issues", Integer.toString(componentsInMinor.size()));
        data.put("Components_in_issues", Integer.toString(componentsInAll.size()));
        data.put("Components", Integer.toString(countEntities(targetModel)));
        data.put("Project_uuid", targetModel.getUUID().toString());
        // This is the empty string when the constraint's parent or root model is not a
        // ConstraintModel.
        data.put("Ruleset_uuid", getRootModelUUID(constraint));
        data.put("Models", Integer.toString(allSources.length));
        data.put("Disciplines", disciplines);
        data.put("Applications", applications);
        return data;
    }

    /**
     * Counts by walking the enumeration because it gives no size. The cost grows with the number
     * of entities.
     */
    private static int countEntities(Model model) {
        int c = 0;
        Enumeration<?> iter = model.getEntities(SEntity.class);
        while (iter.hasMoreElements()) {
            c++;
            iter.nextElement();
        }
        return c;
    }

    /**
     * Retrieves the UUID of the root model of the rule(set) the given rule belongs to.
     * @param c the rule whose ruleset shall be found.
     * @return the root model UUID, or the empty string if no ruleset is found.
     */
    private static String getRootModelUUID(Constraint c) {
        Optional<ConstraintModel> oModel = findConstraintModel(c);
        return oModel.isPresent() ? oModel.get().getUUID().toString() : "";
    }

    /**
     * Finds the root {@link ConstraintModel} of the given rule's {@link ConstraintModel}.
     * @param c the {@link Constraint} whose {@link ConstraintModel} shall be found.
     * @return an {@link Optional} containing the root {@link ConstraintModel}.
     */
    private static Optional<ConstraintModel> findConstraintModel(Constraint c) {
        // Both the parent model and its root must be ConstraintModels. Otherwise the result is
        // empty.
        Model parentModel = c.getParentModel();
        if (parentModel instanceof ConstraintModel) {
            Model rootModel = parentModel.getRootModel();
            if (rootModel instanceof ConstraintModel) {
                return Optional.of((ConstraintModel) rootModel);
            }
        }
        return Optional.empty();
    }

    /**
     * Returns all the unique application names of the given {@link SModel}s in a {@link String} with special delimiters.
     */
    private static String applicationNames(SModel... sModels)
    {
        // Duplicates are dropped and the names sorted, so the result does not depend on model
        // order. For example, names B, A, B give "A|B". No models give the empty string.
        return Stream.of(sModels).map(SModel::getApplicationName).distinct().sorted()
            .collect(Collectors.joining("|"));
    }

    /**
     * Returns all the unique discipline keys of the given {@link SModel}s in a {@link String} with special delimiters.
     */
    private static String disciplineKeys(SModel... sModels)
    {
        // Duplicates are removed by domain before mapping to keys. The keys are then sorted and
        // joined with "|".
        return Stream.of(sModels).map(SModel::getDomain).distinct().map(BuildingIndustryDomains::getKey).sorted()
            .collect(Collectors.joining("|"));
    }

}
