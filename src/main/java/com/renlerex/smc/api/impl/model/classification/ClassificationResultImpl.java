/*
 * Immutable holder for one classification name. toString returns the name itself, so printing a
 * result shows just that name.
 */
package com.renlerex.smc.api.impl.model.classification;

import com.renlerex.smc.api.model.classification.ClassificationResult;

public class ClassificationResultImpl
    implements
        ClassificationResult
{
    private final String name;

    public ClassificationResultImpl(String name)
    {
        this.name = name;
    }

    @Override
    public String getName()
    {
        return this.name;
    }

    @Override
    public String toString()
    {
        return this.name;
    }
}
