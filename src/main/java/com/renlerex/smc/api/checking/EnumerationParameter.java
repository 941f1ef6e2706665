package com.renlerex.smc.api.checking;

import java.util.List;

/**
 * Represents an enumeration parameter.
 */
public interface EnumerationParameter extends RuleParameter<String> {
    /**
     * Returns the available options in the enumeration.
     * @return the options of the enumeration.
     */
    public List<String> getOptions();
}
