/*
 * Collects what went wrong in one failed check under a single description: component results are
 * grouped by their ResultAndExplanations in a multimap, and at most one whole-model result is
 * kept. Both adders are package-private, so only code in this package fills a Failure, while any
 * caller can read it. isEmpty is true only while no component and no model result has been
 * recorded.
 */
package com.renlerex.ids.matchers;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Model;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Optional;

public class Failure
{
    private final String description;
    /**
     * A HashMultimap keeps each distinct key and component pair once, so adding the same component
     * under the same result twice leaves one entry.
     */
    private final Multimap<ResultAndExplanations, Component> resultToComponents =
        HashMultimap.create();
    private FailedModel failedModel;

    /**
     * A failure that concerns a whole model rather than its components.
     */
    public record FailedModel(ResultAndExplanations result, Model model) {
    }

    Failure(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return description;
    }

    void addComponent(ResultAndExplanations resultAndExplanations, Component component)
    {
        resultToComponents.put(resultAndExplanations, component);
    }

    void addModel(ResultAndExplanations resultAndExplanations, Model model)
    {
        // Holds a single model result, so a later call replaces the earlier one.
        failedModel = new FailedModel(resultAndExplanations, model);
    }

    public Optional<FailedModel> getFailedModel()
    {
        return Optional.ofNullable(failedModel);
    }

    /**
     * Hands out the live multimap, so changes made through it also change what isEmpty reports.
     */
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public Multimap<ResultAndExplanations, Component> getResultToComponents()
    {
        return resultToComponents;
    }

    boolean isEmpty()
    {
        return resultToComponents.isEmpty() && failedModel == null;
    }
}
