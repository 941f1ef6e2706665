package com.renlerex.api.impl.classification;

import com.renlerex.sae.redox.Entity;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.classification.Classification;
import com.renlerex.smc.api.model.classification.ClassificationResult;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Implementation of Classification backed by the classification plugin.
 * 
 */
public final class ClassificationImpl implements Classification {

    /** The current classification. */
    private final com.renlerex.saf.plugins.classificationplugin.Classification classification;

    /**
     * Convenience constructor that stores the given plugin classification to the field.
     * 
     * @param classification
     *            The classification.
     */
    @SuppressFBWarnings("EI_EXPOSE_REP2")
    public ClassificationImpl(
            com.renlerex.saf.plugins.classificationplugin.Classification classification) {
        // The plugin classification is stored as given, not copied, so later changes to it show
        // through this wrapper.
        this.classification = classification;
    }

    @Override
    public String getName() {
        return classification.getName();
    }

    public ComponentFilter getFilter() {
        return classification.getFilter();
    }

    public String getDescription() {
        return classification.getDescription();
    }

    public Optional<String> getEdition() {
        // The plugin may have no edition; a null is returned as an empty Optional instead of null.
        return Optional.ofNullable(classification.getEdition());
    }

    public Optional<String> getSource() {
        return Optional.ofNullable(classification.getSource());
    }

    @Override
    public Collection<ClassificationResult> classify(Component component) {
        // Only entities accepted by the filter can be classified by the classification plugin.
        if (!(component instanceof Entity) || !getFilter().accept(component)) {
            // Components that are not entities, or that the filter rejects, get an empty list,
            // never null.
            return Collections.emptyList();
        }

        // The plugin may return null, in which case an empty collection is returned.
        if (classification.getClassifications((Entity) component) == null) {
            return Collections.emptyList();
        }

        // Each name returned by the plugin becomes one ClassificationResultImpl, in the plugin's
        // order.
        return Arrays.stream(classification.getClassifications((Entity) component))
                .map(ClassificationResultImpl::new).collect(Collectors.toList());
    }
}
