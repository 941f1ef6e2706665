/*
 * Adapts a classification-plugin Classification to the API Classification interface. The name,
 * filter and description are delegated directly. Edition and source are wrapped in Optional.
 * classify combines the wrapped object's filter with its per-entity classification names, turning
 * each name into a ClassificationResultImpl.
 */
package com.renlerex.smc.api.impl.model.classification;

import com.renlerex.sae.redox.Entity;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.classification.Classification;
import com.renlerex.smc.api.model.classification.ClassificationResult;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Optional;
import java.util.stream.Collectors;

public final class ClassificationImpl
    implements
        Classification
{
    private final com.renlerex.saf.plugins.classificationplugin.Classification classification;

    public ClassificationImpl(
        com.renlerex.saf.plugins.classificationplugin.Classification classification)
    {
        this.classification = classification;
    }

    @Override
    public String getName()
    {
        return this.classification.getName();
    }

    @Override
    public ComponentFilter getFilter()
    {
        return this.classification.getFilter();
    }

    @Override
    public String getDescription()
    {
        return this.classification.getDescription();
    }

    @Override
    public Optional<String> getEdition()
    {
        // A null edition from the wrapped object becomes an empty Optional, as does a null source
        // below.
        return Optional.ofNullable(this.classification.getEdition());
    }

    @Override
    public Optional<String> getSource()
    {
        return Optional.ofNullable(this.classification.getSource());
    }

    @Override
    public Collection<ClassificationResult> classify(Component component)
    {
        // The instanceof test runs first, so the filter is consulted only for Entity components.
        // Any other Component yields an empty list without reaching the filter.
        if (component instanceof Entity && getFilter().accept(component))
        {
            // getClassifications is called here for the null check and again for the stream. If it
            // returns null, the result is an empty list; otherwise each name becomes one result,
            // so an array of two names gives a list of two.
            if (this.classification.getClassifications((Entity)component) != null)
            {
                return Arrays.stream(this.classification.getClassifications((Entity)component))
                    .map(ClassificationResultImpl::new)
                    .collect(Collectors.toList());
            }
            else
            {
                return Collections.emptyList();
            }
        }
        else
        {
            return Collections.emptyList();
        }
    }

}
