/*
 * Checks a classification facet. It first finds the model's classification systems named by the
 * facet, then classifies the component with each one and compares the resulting classification
 * names with the facet's expected value. Cardinality comes from requirement facets and defaults to
 * REQUIRED otherwise. It decides whether a missing system, a missing classification or a present
 * one passes.
 */
package com.renlerex.ids.matchers;

import static com.renlerex.ids.xsds.ConditionalCardinality.OPTIONAL;
import static com.renlerex.ids.xsds.ConditionalCardinality.PROHIBITED;
import static com.renlerex.ids.xsds.ConditionalCardinality.REQUIRED;

import com.renlerex.ids.xsds.ClassificationType;
import com.renlerex.ids.xsds.ConditionalCardinality;
import com.renlerex.ids.xsds.IdsValue;
import com.renlerex.ids.xsds.RequirementsType;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.model.classification.Classification;
import com.renlerex.smc.api.model.classification.ClassificationResult;

import java.util.Collection;
import java.util.List;

public class ClassificationMatcher extends ComponentMatcher {

    private final ClassificationType classificationType;

    public ClassificationMatcher(ClassificationType classificationType) {
        this.classificationType = classificationType;
    }

    /**
     * Outcomes in order: optional always passes, and prohibited passes when no matching system
     * exists. With no classification results, required fails with componentNotClassified and the
     * rest pass. With no expected value, prohibited fails with classificationAvailable and the
     * rest pass. Otherwise each result is value-matched.
     */
    @Override
    public ResultAndExplanations matches(Component component) {
        ConditionalCardinality cardinality = REQUIRED;
        if (classificationType instanceof RequirementsType.Classification classification) {
            cardinality = classification.getCardinality();
        }
        if (cardinality == OPTIONAL) {
            return ResultAndExplanations.NONE;
        }
        IdsValue system = classificationType.getSystem();
        // The component's model supplies the classification systems that can be searched.
        Model model = component.getModel();
        Collection<Classification> classifications = findClassifications(system, model);
        if (cardinality == PROHIBITED && classifications.isEmpty()) {
            return ResultAndExplanations.NONE;
        }

        // Results from all matching systems are flattened into one list, so two results from one
        // system and one from another give three names to match.
        List<ClassificationResult> classificationResults = classifications.stream()
                                                                         .flatMap(classification -> classification.classify(
                                                                             component).stream())
                                                                         .toList();

        if (classificationResults.isEmpty() && cardinality == REQUIRED) {
            return ResultAndExplanations.of(getString("ClassificationMatcher.componentNotClassified", classifications.stream()
                                                                                                                     .map(Classification::getName)
                                                                                                                     .toList()));
        } else if (classificationResults.isEmpty()) {
            // Component's not classified, allowed.
            return ResultAndExplanations.NONE;
        }

        IdsValue value = classificationType.getValue();
        if (value == null && cardinality == PROHIBITED) {
            return ResultAndExplanations.of(getString("ClassificationMatcher.classificationAvailable",
                                                      classifications.stream()
                                                                     .map(Classification::getName)
                                                                     .toList()));
        } else if (value == null) {
            return ResultAndExplanations.NONE;
        }
        return matchValues(classificationResults, value, cardinality);
    }

    /**
     * Builds one explanation per classification result by matching its name against the expected
     * value, and combines them through ResultAndExplanations.of.
     */
    private static ResultAndExplanations matchValues(Collection<ClassificationResult> classificationResults,
                                                     IdsValue value,
                                                     ConditionalCardinality cardinality) {
        ValueMatcher valueMatcher = new ValueMatcher(value, cardinality);
        return ResultAndExplanations.of(classificationResults.stream()
                                                             .map(classificationResult -> valueMatcher.componentsMatch(
                                                                 classificationResult.getName()))
                                                             .toList());
    }

    /**
     * A system given as a plain name is looked up directly and yields zero or one classification.
     * Otherwise, every classification in the model whose name satisfies the facet's restriction is
     * kept, with the restriction checked as required.
     */
    private static Collection<Classification> findClassifications(IdsValue ids, Model model) {
        String simpleValue = ids.getSimpleValue();
        if (simpleValue != null) {
            return model.getClassification(simpleValue).map(List::of).orElseGet(List::of);
        }
        Collection<Classification> classifications1 = model.getClassifications();
        var restriction = ids.getRestriction();
        List<RestrictionMatcherRequired> restrictionMatchers = List.of(new RestrictionMatcherRequired(restriction));
        return classifications1.stream()
                               .filter(classification -> restrictionMatchers.stream()
                                                                            .anyMatch(restrictionMatcher -> restrictionMatcher.componentsMatch(
                                                                                    classification.getName())
                                                                                                                              .result()))
                               .toList();
    }
}
