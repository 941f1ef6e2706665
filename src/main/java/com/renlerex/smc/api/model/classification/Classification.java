/*
 * Describes a classification by name, description, optional edition and source, and a filter of
 * accepted components. classify returns, as a collection, the classes one component falls into.
 */
package com.renlerex.smc.api.model.classification;

import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.smc.api.model.Component;

import java.util.Collection;
import java.util.Optional;

/**
 * A classification of the model: it sorts the components that its filter accepts into classes.
 */
public interface Classification {

    String getName();

    ComponentFilter getFilter();

    String getDescription();

    Optional<String> getEdition();

    Optional<String> getSource();

    /**
     * @return the classes of the classification that the component belongs to
     */
    Collection<ClassificationResult> classify(Component component);
}
