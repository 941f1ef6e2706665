package com.renlerex.ids.matchers;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.renlerex.smc.api.model.Component;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

public class Failure
{
    private final String description;
    private final Multimap<ResultAndExplanations, Component> resultToComponents =
        HashMultimap.create();

    Failure(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return description;
    }

    /**
     * Adding the same result and component pair twice keeps one entry, since HashMultimap holds
     * each key and value pair only once.
     */
    void add(ResultAndExplanations resultAndExplanations, Component component)
    {
        resultToComponents.put(resultAndExplanations, component);
    }

    /**
     * Returns the live map, not a copy.
     */
    @SuppressFBWarnings("EI_EXPOSE_REP")
    public Multimap<ResultAndExplanations, Component> getResultToComponents()
    {
        return resultToComponents;
    }

    boolean isEmpty()
    {
        return resultToComponents.isEmpty();
    }
}
