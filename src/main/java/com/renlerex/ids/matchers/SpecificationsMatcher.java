package com.renlerex.ids.matchers;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.renlerex.ids.xsds.Ids;
import com.renlerex.ids.xsds.SpecificationType;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.IfcMetaData;
import com.renlerex.smc.api.model.Model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs every specification of all given IDS documents. Results are keyed by specification name in
 * a HashMultimap, so specifications sharing a name merge under one key, and equal failures under a
 * key are stored once.
 */
public class SpecificationsMatcher {
    private static final Logger LOGGER = LoggerFactory.getLogger(SpecificationsMatcher.class);

    private final List<SpecificationType> specifications;

    public SpecificationsMatcher(List<Ids> ids) {
        // Specifications from all documents are flattened into one list in document order.
        specifications = ids.stream().
                flatMap(i -> i.getSpecifications().getSpecification().stream())
                .toList();
    }

    /**
     * The model-aware path checks the IFC version per specification and takes the components from
     * the model.
     */
    public Multimap<String, Failure> getFailures(Model model) {
        Multimap<String, Failure> specFailures = HashMultimap.create();

        specifications.forEach(spec -> {
            LOGGER.debug("Checking specification: {}", spec.getName());
            SpecificationMatcher specificationMatcher = new SpecificationMatcher(spec, model);
            Collection<Failure> failures = specificationMatcher.getFailures();
            if (!failures.isEmpty()) {
                specFailures.putAll(spec.getName(), failures);
            }
        });
        return specFailures;
    }

    public Multimap<String, Failure> getFailures(Model model, Collection<Component> componentSet) {
        // A null set means the whole model is checked, including the IFC version check.
        if (componentSet == null) {
            return getFailures(model);
        }
        // Only components that belong to the model are kept. This path checks no IFC version, and
        // a cardinality failure cannot be attached to the model.
        Set<Component> modelComponents = model.getComponents(ComponentFilter.ACCEPT_ALL);
        Collection<Component> intersectionSet = new ArrayList<>(componentSet);
        intersectionSet.retainAll(modelComponents);
        return getFailures(intersectionSet);
    }

    /**
     * Checks the given components without a model, so the IFC version is never compared.
     */
    public Multimap<String, Failure> getFailures(Collection<Component> componentSet) {
        Multimap<String, Failure> specFailures = HashMultimap.create();

        specifications.forEach(spec -> {
            LOGGER.debug("Checking specification: {}", spec.getName());
            SpecificationMatcher specificationMatcher = new SpecificationMatcher(spec);
            // Specifications with no failures get no key.
            Collection<Failure> failures = specificationMatcher.getFailures(componentSet);
            if (!failures.isEmpty()) {
                specFailures.putAll(spec.getName(), failures);
            }
        });
        return specFailures;
    }


    /**
     * Get a multimap of passing components for all specifications,
     * where the key is the specification name and values consist of the components that have passed the specification successfully.
     *
     * @param componentSet the set of components to be checked
     * @return a multimap where keys are specification names and values are a collection of passed components
     */
    public Multimap<String, Component> getPassed(Collection<Component> componentSet) {
        Multimap<String, Component> passedComponents = HashMultimap.create();
        this.specifications.forEach(specification -> {
            LOGGER.debug("Checking specification (passed): {}", specification.getName());
            SpecificationMatcher specificationMatcher = new SpecificationMatcher(specification);
            Collection<Component> passed = specificationMatcher.getPassed(componentSet);
            // Specifications with no passing component get no key.
            if (!passed.isEmpty()) {
                passedComponents.putAll(specification.getName(), passed);
            }
        });
        return passedComponents;
    }

    /**
     * Check if any of the specifications matches the IFC model schema version
     * @param model Model to be checked for ifc version
     * @return true if any ifc version matches
     */
    public boolean checkAnyMatchIfcVersion(Model model) {
        // Missing metadata gives an empty schema name.
        String ifcVersion = model.getIfcMetaData().map(IfcMetaData::getSchemaName).orElse("");
        // This stops at the first match. Any specification reached with an empty version list
        // throws IdsSyntaxException.
        return specifications.stream().anyMatch(specification -> SpecificationMatcher.checkIfcVersion(ifcVersion, specification.getIfcVersion()));
    }

    public ComponentFilter getFilter() {
        // Accepts a component applicable to at least one specification.
        return c -> specifications.stream().anyMatch(spec -> ApplicabilityMatcher.matches(c, spec.getApplicability()));
    }

    /**
     * Returns true if any of the specifications has requirements.
     */
    public boolean hasRequirements() {
        // A present requirements element counts even if it holds no entries.
        return specifications.stream().anyMatch(spec -> spec.getRequirements() != null);
    }
}
