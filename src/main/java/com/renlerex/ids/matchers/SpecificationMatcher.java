/*
 * Checks components against one IDS specification. Components are filtered by its applicability,
 * one ComponentMatcher is built per requirement and run on each applicable component, and each
 * matcher keeps its own Failure, which is collected afterwards. When no requirement failed, the
 * count of matched components is checked against the applicability's minOccurs and maxOccurs. A
 * breach is recorded as this object's own Failure and appended to the list. With a model,
 * getFailures() first checks the IFC schema and gathers both components and types; getPassed
 * reuses getFailures and subtracts every component any failure names.
 */
package com.renlerex.ids.matchers;

import com.renlerex.ids.IdsSyntaxException;
import com.renlerex.ids.xsds.ConditionalCardinality;
import com.renlerex.ids.xsds.EntityType;
import com.renlerex.ids.xsds.RequirementsType;
import com.renlerex.ids.xsds.SimpleCardinality;
import com.renlerex.ids.xsds.SpecificationType;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Model;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;

public class SpecificationMatcher extends Matcher {

    private final SpecificationType specification;

    /**
     * Null when built with the one-argument constructor; then getFailures() returns an empty list,
     * and a cardinality failure without components is attached to nothing.
     */
    private final Model model;

    /**
     * Use when specification does not need model for validation
     * @param specification
     */
    public SpecificationMatcher(SpecificationType specification) {
        this.model = null;
        this.specification = specification;
    }

    /**
     * Use when specification needs model for validation
     *
     * @param specification
     * @param model
     */
    public SpecificationMatcher(SpecificationType specification, Model model) {
        this.specification = specification;
        this.model = model;
    }

    public Collection<Failure> getFailures() {
        // Runs only with a model. The model is skipped only when metadata exists and its schema is
        // not listed; missing metadata counts as a match through orElse(false). Example: schema
        // "IFC4" with versions ["IFC2X3"] gives false, mapped to true, negated, so an empty list
        // is returned.
        if (model != null && !model.getIfcMetaData().map(x -> !checkIfcVersion(x.getSchemaName(), specification.getIfcVersion())).orElse(false)) {
            Set<Component> componentSet = model.getComponents(c -> ApplicabilityMatcher.matches(c, specification.getApplicability()));
            List<Component>  typeSet = model.getTypes().stream().filter(c -> ApplicabilityMatcher.matches(c, specification.getApplicability())).toList();
            // Model components and types are both filtered by applicability and merged in a
            // HashSet, so a component found by both counts once.
            Set<Component> mergedSet = new HashSet<>(componentSet);
            mergedSet.addAll(typeSet);
            return getFailures(mergedSet);
        }
        return List.of();
    }

    /**
     * Check if the given ifc version matches any of the versions in the ids specification
     * @param ifcVersion
     * @param ifcVersions
     * @return boolean, true if matched
     */
    public static boolean checkIfcVersion(String ifcVersion, List<String> ifcVersions) {
        // An empty version list throws instead of returning false.
        if (ifcVersions.isEmpty()){
            throw new IdsSyntaxException("The field for ifcVersion is required in specificationType");
        }
        // Both sides are upper-cased with Locale.ROOT, so "ifc4" matches "IFC4" whatever the
        // default locale is.
        return ifcVersions.stream().map(s -> s.toUpperCase(Locale.ROOT)).anyMatch(ifcVersion.toUpperCase(Locale.ROOT)::equals);
    }

    /**
     * Returns the failures for the provided set of components based on the specification.
     *
     * This method first filters the provided components based on the applicability defined
     * in the specification. Then, it checks the filtered components against each requirement
     * defined in the specification. This method does not check whether component data is
     * appropriate for IFC version.
     *
     * @param componentSet provided set of components to be checked
     *
     * @return collection of failures for the given component set. If no failures are found, collection is empty.
     */
    public Collection<Failure> getFailures(Collection<Component> componentSet) {
        // An empty applicable list is not a shortcut; the cardinality check can still fail it when
        // minOccurs is above zero.
        List<Component> applicable = componentSet.stream().filter(c -> ApplicabilityMatcher.matches(c,specification.getApplicability())).toList();

        Collection<ComponentMatcher> requirementMatchers = createRequirementMatchers();
        List<Failure> failures;
        // Without requirements every applicable component counts as matched, so the number of
        // applicable components is compared with minOccurs and maxOccurs.
        if (requirementMatchers.isEmpty()) {
            // No requirements. Just do the cardinality check and return.
            checkCardinality(applicable, applicable);
            failures = new ArrayList<>();
        } else {
            // Matchers record their failures inside themselves, so collecting must follow
            // matching.
            matchComponents(requirementMatchers, applicable);
            failures = collectFailures(requirementMatchers);
        }

        // The cardinality failure is held by this object, not by a requirement matcher, so it is
        // added separately.
        return appendCardinalityFailure(failures);
    }


    /**
     * Returns the components that pass all requirements for the provided set of components
     * based on the specification. Components that are not applicable are not considered as passing components.
     * @param componentSet provided set of components to be checked
     *
     * @return collection with all components that passed even though other components might still fail.
     */
    public Collection<Component> getPassed(Collection<Component> componentSet) {
        List<Component> applicable = componentSet.stream().filter(c -> ApplicabilityMatcher.matches(c,specification.getApplicability())).toList();
        Collection<Failure> failures = getFailures(componentSet);
        // Failed components are gathered from all failures, the cardinality one included, so a
        // cardinality failure excludes every component it lists.
        List<Component> failedComponents = failures.stream().flatMap(f -> f.getResultToComponents().values().stream()).toList();
        // Non-applicable components never appear in the result, even though getFailures is given
        // the full set.
        return applicable.stream().filter(c -> !failedComponents.contains(c)).toList();
    }
    
    private List<Failure> appendCardinalityFailure(List<Failure> failures) {
        Failure cardinalityFailure = getFailure();
        if(cardinalityFailure == null || cardinalityFailure.isEmpty()) {
            return failures;
        }
        // collectFailures returns an unmodifiable list, so a copy is made before appending.
        List<Failure> allFailures = new ArrayList<>(failures);
        allFailures.add(cardinalityFailure);
        return allFailures;
    }

    private static List<Failure> collectFailures(Collection<ComponentMatcher> matchers) {
        // Matchers whose failure is null or empty are left out, so a requirement that every
        // component met adds nothing.
        return matchers.stream().map(Matcher::getFailure).filter(f -> f != null && !f.isEmpty()).toList();
    }

    /**
     * Match components against all requirements and collect failures.
     */
    private void matchComponents(Collection<ComponentMatcher> matchers, Collection<Component> components) {
        // A component enters this set as soon as it passes any one requirement, not all of them.
        Set<Component> matchedComponents = new HashSet<>();
        matchers.forEach(matcher -> {
            components.forEach(component -> {
                ResultAndExplanations result = matcher.matches(component);
                if (!result.result()) {
                    matcher.getFailure().addComponent(result, component);
                } else {
                    matchedComponents.add(component);
                }
            });
        });

        // Sums the size of each matcher's result-to-components map; any recorded requirement
        // failure makes it non-zero and skips the cardinality check.
        long failureCount = 0;
        for (ComponentMatcher matcher : matchers) {
            failureCount += matcher.getFailure().getResultToComponents().size();
        }
        // maxOccurs is compared as text, so only the exact string "0" leads to clearing.
        if (matchedComponents.isEmpty() && specification.getApplicability().getMaxOccurs().equals("0")) {
            // No component meets the requirements and none may occur, so the failures are cleared.
            finishAll(matchers);
        } else if (failureCount == 0) {
            // Cardinality is judged only when no requirement failed any component, counting the
            // components that passed a requirement.
            checkCardinality(components, matchedComponents);
        }
    }

    private void finishAll(Collection<ComponentMatcher> failureMatchers) {
        failureMatchers.forEach(Matcher::clearFailure);
    }

    private void checkCardinality(Collection<Component> checkedComponents, Collection<Component> matchedComponents) {
        // Quick range test before building a CardinalityMatcher. "unbounded" becomes
        // Long.MAX_VALUE, and any other maxOccurs is parsed as a long. Example: minOccurs 1 and
        // maxOccurs "2" with three matched components gives 3 > 2, so the full check runs.
        boolean isWithin = matchedComponents.size() >= specification.getApplicability().getMinOccurs().longValue() &&
                matchedComponents.size() <= (specification.getApplicability().getMaxOccurs().equals("unbounded") ?
                        Long.MAX_VALUE : Long.parseLong(specification.getApplicability().getMaxOccurs()));
        if (isWithin) {
            return;
        }
        CardinalityMatcher entityCardinalityMatcher = new CardinalityMatcher(specification.getApplicability().getMinOccurs(), specification.getApplicability().getMaxOccurs(), new ApplicabilityCardinalityReporter());
        // The CardinalityMatcher's result is checked again, and a failure is recorded only when it
        // also fails; its explanations come from ApplicabilityCardinalityReporter.
        ResultAndExplanations result = entityCardinalityMatcher.matchCollection(matchedComponents);
        if (!result.result()) {
            String instructions;
            // Missing or empty instructions fall back to the specification name as the failure
            // text.
            if (specification.getInstructions() != null && !specification.getInstructions().isEmpty()) {
                instructions = specification.getInstructions();
            } else {
                instructions = specification.getName();
            }
            setFailure(instructions);
            Failure cardinalityFailure = getFailure();
            // The failure is attached to every matched component. With none matched, it goes to
            // the first checked component; with neither, to the model. Without a model it names no
            // component.
            if (!matchedComponents.isEmpty()) {
                matchedComponents.forEach(c -> cardinalityFailure.addComponent(result, c));
            } else if (checkedComponents != null && !checkedComponents.isEmpty()) {
                cardinalityFailure.addComponent(result, checkedComponents.iterator().next());
            } else if (model != null) {
                cardinalityFailure.addModel(result, model);
            }
        }
    }

    @SuppressFBWarnings(value = "ITC_INHERITANCE_TYPE_CHECKING", justification = "There's no other way.")
    private Collection<ComponentMatcher> createRequirementMatchers() {
        SpecificationType.Requirements requirements = specification.getRequirements();
        if (requirements == null) {
            return List.of();
        }
        List<Object> requirementsList = requirements.getEntityAndPartOfAndClassification();
        Collection<ComponentMatcher> matchers = new ArrayList<>();
        for (Object requirement : requirementsList) {
            ComponentMatcher matcher;
            String instructions;
            if (requirement instanceof RequirementsType.Attribute attribute) {
                matcher = new AttributeMatcher(attribute);
                instructions = attribute.getInstructions();
            } else if (requirement instanceof RequirementsType.Property property) {
                matcher = new PropertyMatcher(property);
                instructions = property.getInstructions();
            } else if (requirement instanceof RequirementsType.Classification classification) {
                matcher = new ClassificationMatcher(classification);
                instructions = classification.getInstructions();
            } else if (requirement instanceof RequirementsType.Entity entity) {
                matcher = new EntityTypeMatcher(entity);
                // Entity requirements carry no instructions, so an empty string is used.
                instructions = "";
            } else if (requirement instanceof RequirementsType.PartOf partOf) {
                matcher = new PartOfMatcher(partOf);
                instructions = partOf.getInstructions();
            } else if (requirement instanceof RequirementsType.Material material) {
                matcher = new MaterialRequirementMatcher(material);
                instructions = material.getInstructions();
            } else {
                throw new RuntimeException("Matcher for requirement of type " + requirement.getClass().getSimpleName() + " not implemented");
            }
            matcher.setFailure(instructions);
            matchers.add(matcher);
        }
        return matchers;
    }

    /**
     * Supplies the applicability cardinality messages. The simple and conditional explanations are
     * empty, so only explainFailure and getDefaultMessage produce text.
     */
    class ApplicabilityCardinalityReporter implements CardinalityMatcher.CardinalityExplainer{
        @Override
        public String explainSimple(SimpleCardinality simpleCardinality, int foundCount, Object value) {
            return "";
        }

        @Override
        public String explainConditional(ConditionalCardinality conditionalCardinality, int foundCount, Object value) {
            return "";
        }

        @Override
        public String explainFailure(CardinalityMatcher.FailCase failCase, int foundCount, int expectedCount, Object value) {
            // Message keys differ by whether the applicability names an entity; when it does, the
            // EntityTypeMatcher text names what was counted.
            EntityType entityType = specification.getApplicability().getEntity();
            if (entityType == null) {
                return switch (failCase) {
                    case NO_VALUE_AT_LEAST -> getString("ApplicabilityCardinalityReporter.noEntityType.noComponentFound", expectedCount);
                    case AT_LEAST -> getString("ApplicabilityCardinalityReporter.noEntityType.tooFewComponentsFound", foundCount, expectedCount);
                    case AT_MOST -> getString("ApplicabilityCardinalityReporter.noEntityType.tooManyComponentsFound", foundCount, expectedCount);
                    case WRONG_CARDINALITY -> getString("ApplicabilityCardinalityReporter.noEntityType.wrongCardinality", foundCount, expectedCount);
                };
            } else {
                EntityTypeMatcher et = new EntityTypeMatcher(entityType);
                String entityTypeDescription = et.toString();
                return switch (failCase) {
                    case NO_VALUE_AT_LEAST -> getString("ApplicabilityCardinalityReporter.noComponentFound", entityTypeDescription, expectedCount);
                    case AT_LEAST -> getString("ApplicabilityCardinalityReporter.tooFewComponentsFound", foundCount, entityTypeDescription, expectedCount);
                    case AT_MOST -> getString("ApplicabilityCardinalityReporter.tooManyComponentsFound", foundCount, entityTypeDescription, expectedCount);
                    case WRONG_CARDINALITY -> getString("ApplicabilityCardinalityReporter.wrongCardinality", foundCount, entityTypeDescription, expectedCount);
                };
            }
        }

        @Override
        public Optional<String> getDefaultMessage() {
            // The title is chosen the same way as in explainFailure, by whether an entity is
            // named.
            EntityType entityType = specification.getApplicability().getEntity();
            if (entityType == null) {
                return Optional.of(getString("ApplicabilityCardinalityReporter.noEntityType.title"));
            } else {
                EntityTypeMatcher et = new EntityTypeMatcher(entityType);
                String entityTypeDescription = et.toString();
                return Optional.of(getString("ApplicabilityCardinalityReporter.title", entityTypeDescription));
            }
        }
    }

}
