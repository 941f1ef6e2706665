/*
 * Creates API results and categories for checks and turns submitted results into Problems on the
 * Constraint given at construction. The submitter from getResultSubmitter first validates a result
 * and the components it is reported for, and builds its unique key. It then creates the Problem
 * with a mapped severity, attaches involved entities, places it into a category tree mirrored from
 * the result's categories, and applies visualizations. hasCategory, hasResult and submission all
 * read the constraint.
 */
package com.renlerex.smc.api.impl.checking;

import com.renlerex.api.impl.checking.SMCResult;
import com.renlerex.api.impl.checking.SMCResultCategory;
import com.renlerex.api.impl.model.CoreModelWrapper;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.smc.api.checking.Result;
import com.renlerex.smc.api.checking.ResultCategory;
import com.renlerex.smc.api.checking.ResultFactory;
import com.renlerex.smc.api.checking.Severity;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.visualization.ARGBColor;
import com.renlerex.smc.api.visualization.Visualization;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class SMCResultFactory implements ResultFactory
{
    /**
     * Stays null with the public no-argument constructor, in which case every method that reads it
     * throws NullPointerException.
     */
    private Constraint constraint;

    public SMCResultFactory() {}

    SMCResultFactory(Constraint constraint)
    {
        this.constraint = constraint;
    }

    @Override
    public boolean hasCategory(String uniqueName)
    {
        return constraint.hasCategory(uniqueName);
    }

    @Override
    public boolean hasResult(String uniqueKey)
    {
        return constraint.hasProblem(uniqueKey);
    }

    @Override
    public ResultCategory createCategory(String uniqueName, String displayName)
    {
        return new SMCResultCategory(uniqueName, displayName);
    }

    @Override
    public ResultCategory createCategory(String uniqueName, String displayName,
                                         ResultCategory parentCategory)
    {
        return new SMCResultCategory(uniqueName, displayName, parentCategory);
    }

    @Override
    public Result create(String name, String description)
    {
        return new SMCResult(name, description);
    }

    @Override
    public Result create(String name, String description, ResultCategory category)
    {
        return new SMCResult(name, description, Collections.singleton(category));
    }

    public Result create(String name, String description, Collection<ResultCategory> categories)
    {
        return new SMCResult(name, description, categories);
    }

    BiConsumer<Result, Collection<? extends Component>> getResultSubmitter()
    {
        return this::submitResult;
    }

    /**
     * Every value is checked for null before the Problem is created. A null name, description,
     * location, component, model, category, visualizer or severity throws a NullPointerException
     * naming the value and the key, and no partial problem is left on the constraint.
     */
    private void submitResult(Result result, Collection<? extends Component> components)
    {
        String uniqueKey = buildUniqueKey(result, components);

        String name = requireValue(result.getName(), "name", uniqueKey);
        String description = requireValue(result.getDescription(), "description", uniqueKey);
        Optional<String> location = result.getLocation().map(loc -> requireValue(loc, "location", uniqueKey));

        Collection<? extends Component> involvedComponents = requireAllValues(components, "component", uniqueKey);
        // Both the components passed with the submission and those listed on the result are added;
        // collecting each into a set drops duplicates within it.
        Collection<? extends Component> resultComponents = requireAllValues(result.getInvolvedComponents(), "component", uniqueKey);
        Collection<? extends Model> involvedModels = requireAllValues(result.getInvolvedModels(), "model", uniqueKey);
        Collection<? extends ResultCategory> resultCategories = requireAllValues(result.getCategories(), "category", uniqueKey);

        List<Consumer<Visualization>> visualizations = createVisualizers(result, uniqueKey, components);

        IssueSeverity severity = toIssueSeverity(result.getSeverity(), uniqueKey);

        Problem problem = constraint.createProblem(uniqueKey, severity);
        problem.setName(name);
        problem.setGeneratedComment(description);
        location.ifPresent(problem::setLocation);
        problem.addInvolvedEntities(involvedComponents);
        problem.addInvolvedEntities(resultComponents);
        // Only CoreModelWrapper models are attached, unwrapped to their core model; other Model
        // implementations are ignored.
        problem.addInvolvedEntities(
            involvedModels.stream()
                .filter(CoreModelWrapper.class::isInstance)
                .map(CoreModelWrapper.class::cast)
                .map(CoreModelWrapper::getCoreModel)
                .collect(Collectors.toSet()));

        resultCategories.forEach(category -> addToCategory(category, problem, constraint));
        applyVisualization(problem, visualizations);
    }

    private <T> T requireValue(T value, String valueName, String resultName)
    {
        return Objects.requireNonNull(
            value,
            MessageFormat.format(
                "Trying to add a null {0} in the result with key {1}.",
                valueName,
                resultName));
    }

    /**
     * The default visualizer comes first, added only when the result both has visualization
     * creators and asks for the default. It colours the submitted components and the result's
     * involved components in two fixed colours with transparency 0.85. Each non-null creator
     * follows in the result's order.
     */
    private List<Consumer<Visualization>> createVisualizers(
        Result result,
        String uniqueKey,
        Collection<? extends Component> components)
    {
        List<Consumer<Visualization>> visualizers = new ArrayList<>();

        if (!result.getVisualizationCreators().isEmpty() && result.hasDefaultVisualization())
        {
            visualizers.add(visualization -> {
                float transparency = 0.85f;

                visualization.addComponentsWithColor(
                    components,
                    ARGBColor.create(1.0f, 0.2f, 0.2f, transparency));
                visualization.addComponentsWithColor(
                    result.getInvolvedComponents(),
                    ARGBColor.create(1.0f, 0.6f, 0.9f, transparency));
            });
        }

        result.getVisualizationCreators().stream()
            .map(visualizer ->
                     requireValue(visualizer, "visualization", uniqueKey))
            .forEach(visualizers::add);

        return visualizers;
    }

    /**
     * Example: base key "Overlap" without a custom key and components with GUIDs g1 and g2 give
     * "Overlapg1 g2 ". There is no separator after the base key and there is a trailing space, and
     * the order follows the component collection's iteration.
     */
    private String buildUniqueKey(Result result, Collection<? extends Component> components)
    {
        StringBuilder uniqueKeyBuilder = new StringBuilder(
            Objects.requireNonNull(
                result.getUniqueKey(),
                MessageFormat.format(
                    "Trying to set a null unique key for the result {0}.",
                    result.toString())));

        // Without a custom unique key, the GUIDs of the components are appended to the key.
        if (!result.hasCustomUniqueKey())
        {
            components.stream()
                .forEach(
                    component -> {
                        uniqueKeyBuilder.append(component.getGUID());
                        uniqueKeyBuilder.append(" ");
                    });
        }

        return uniqueKeyBuilder.toString();
    }

    private IssueSeverity toIssueSeverity(Severity severity, String uniqueKey)
    {
        severity = requireValue(severity, "severity", uniqueKey);

        IssueSeverity issueSeverity = IssueSeverity.NORMAL;
        if (severity == Severity.CRITICAL)
        {
            issueSeverity = IssueSeverity.MAJOR;
        }
        else if (severity == Severity.LOW)
        {
            issueSeverity = IssueSeverity.MINOR;
        }
        // All other severities map to IssueSeverity.NORMAL.

        return issueSeverity;
    }

    /**
     * The additive visualization is set on the problem before the visualizers fill it in list
     * order, so the default colouring is applied before custom ones.
     */
    private void applyVisualization(
        Problem problem,
        List<Consumer<Visualization>> visualizers)
    {
        if (!visualizers.isEmpty())
        {
            com.renlerex.saf.plugins.visualizationplugin.Visualization visualization =
                new com.renlerex.saf.plugins.visualizationplugin.Visualization();

	        visualization.setAdditiveVisualization(true);
            problem.setVisualization(visualization);
            visualizers.forEach(visualizer -> visualizer.accept(visualization));
        }
    }

    private void addToCategory(ResultCategory resultCategory,
                                 Problem problem,
                                 Constraint constraint)
    {
        ProblemCategory category = getProblemCategory(resultCategory, constraint);
        category.addIssueWithoutUnrelate(problem);
    }

    /**
     * Mirrors the result category's parent chain as problem categories, root first. The root is
     * looked up by unique name on the constraint, and each lower level becomes a sub-category of
     * the one above. Every level's display name, and parent below the root, is set again on each
     * call. Example: C with parent B with parent A gives [A, B, C], and the category for C is
     * returned.
     */
    private ProblemCategory getProblemCategory(
        ResultCategory category,
        Constraint constraint)
    {
        // Create elements starting from the parents of the category.
        List<ResultCategory> ancestTree = new ArrayList<>();

        Optional<ResultCategory> parent = category.getParentCategory();
        int depthRecursionPrevent = 0;
        while (parent.isPresent())
        {
            // Bounds the walk so a cyclic parent chain throws IllegalArgumentException instead of
            // looping forever; up to MAX_PARENT_CATEGORIES + 1 ancestors pass before the check
            // fires.
            if (depthRecursionPrevent > SMCResultCategory.MAX_PARENT_CATEGORIES)
            {
                throw new IllegalArgumentException(
                    "Category " + category.getUniqueName() + " had never-ending parent structure.");
            }
            ResultCategory parentCategory = parent.get();
            // Inserting at the front keeps ancestTree ordered from root to leaf.
            ancestTree.add(0, parentCategory);

            parent = parentCategory.getParentCategory();
            depthRecursionPrevent++;
        }

        // Add the leaf category of the structure last.
        ancestTree.add(category);
        ProblemCategory previousCategoryAtLevel = null;
        for (ResultCategory resultCategory : ancestTree)
        {
            ProblemCategory pCat;
            if (previousCategoryAtLevel != null)
            {
                pCat = constraint.getSubCategory(
                    resultCategory.getUniqueName(),
                    previousCategoryAtLevel);
                pCat.setName(resultCategory.getDisplayName());
                pCat.setParent(previousCategoryAtLevel);
            }
            else
            {
                pCat = constraint.getCategory(resultCategory.getUniqueName());
                pCat.setName(resultCategory.getDisplayName());
            }

            previousCategoryAtLevel = pCat;
        }

        return previousCategoryAtLevel;
    }

    /**
     * Collects into a set, so duplicates collapse and the original order is lost; any null element
     * throws through requireValue.
     */
    private <T> Collection<T> requireAllValues(
        Collection<T> values,
        String valueTypeName,
        String uniqueKey)
    {
        return values.stream()
            .map(value -> requireValue(value, valueTypeName, uniqueKey))
            .collect(Collectors.toSet());
    }
}
