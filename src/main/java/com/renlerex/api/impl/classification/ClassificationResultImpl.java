/*
 * Holds one classification name as an immutable result, and getName and toString both return that
 * same string.
 */
package com.renlerex.api.impl.classification;

import com.renlerex.smc.api.model.classification.ClassificationResult;

/**
 * Implementation of ClassificationResult.
 */
public class ClassificationResultImpl implements ClassificationResult {

    /** The name. */
    private final String name;

    /**
     * Convenience constructor.
     * 
     * @param name
     *            The name.
     */
    public ClassificationResultImpl(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Printing a result therefore shows its bare name, which may be null if null was passed in.
     */
    @Override
    public String toString() {
        return name;
    }
}
